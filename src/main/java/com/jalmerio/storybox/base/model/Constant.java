/*
 * Gathers shared string and integer codes as enums that pair each constant with a fixed value,
 * along with static helpers that read and write a few settings through
 * PreferenceHelper.getInstance(). Each getter and setter pair uses the same private key string, so
 * a value written by a setter is read back only by its matching getter. The two boolean getters
 * supply their own default when nothing has been stored. Share text is stored as Gson JSON and
 * parsed back into a ShareTxtReturn.
 */
package com.jalmerio.storybox.base.model;

import android.Manifest;

import com.bytedance.bdtracker.PreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.common.util.EnumUtil;
import com.jalmerio.storybox.model.data.ret.ShareTxtReturn;

import java.util.Map;

public class Constant {
    public static final String MSG = "msg";
    public static final String TYPE = "type";

    /**
     * Private preference keys. Changing any of these strings makes previously stored values
     * unreachable under the new key.
     */
    private static final String WIFI_PLAY = "wifi_play";
    private static final String LANCHER_PERMISSION = "LANCHER_PERMISSION";
    private static final String PLAYSTORY_UID = "playstory_uid";
    private static final String RECORD_TIP = "record_tip";
    private static final String SHARE_TXT = "SHARE_TXT";


    /**
     * Fixed string keys, each reached through its value field. Entry names do not always match
     * their values in case; for example, TAG_recipients keeps mixed case in both.
     */
    public enum KeyStatus {
        RANDOM_STORY_TAG("random_story_tag"),
        RANDOM_STORY("random_story"),
        SPECIAL("special"),
        SPECIAL_ID("special_id"),
        VOICE_ID("voice_id"),
        ANCHOR_ID("anchor_id"),
        SOURCE_TYPE("source_type"),
        SOURCE_TYPE_ACTIVITY("source_type_activity"),
        BABY_ID("baby_id"),
        USER_ID("user_id"),
        BABY("baby"),
        SHARE("share"),
        POSITION("position"), KEY("key"), TAB_TYPE("tab_type"),
        LOCATION_ADDRESS("location_address"), SHARE_ID("share_id"),
        IS_NEW_SHARE("is_new_share"), RELATIONSHIP_ID("relationship_id"),
        RELATIONSHIP("relationship"), ARG_PARAM_TITLE("arg_param_title"),
        ARG_PARAM_TAGID("arg_param_tagid"), ARG_PARAM_CATEID("arg_param_cateid"),
        IS_VIP("is_vip"), IS_PUSH("is_push"), TYPE("type"), TAG_recipients("TAG_recipients"),
        TAG_phone("TAG_phone"), TAG_Address("TAG_Address"), TAG_address_desc("TAG_address_desc")
        ;
        public String value;

        KeyStatus(String value) {
            this.value = value;
        }
    }


    /**
     * Integer status codes. HEADER sits at 100, well apart from the 0 to 4 run, so a range check
     * such as value <= 4 excludes it.
     */
    public enum PhoneStatusType {
        UNINVITE_UNREGISTERED(0), UNINVITE_REGISTERED(1),
        INVITE_UNREGISTERED(2), INVITE_REGISTERED(3),
        FRIENDED(4),
        HEADER(100);
        public final int value;

        PhoneStatusType(int value) {
            this.value = value;
        }
    }

    /**
     * The codes are not contiguous: TIME_FEEL is 10, while the rest run from 0 to 4.
     */
    public enum SpecailType {
        FEEL(0),
        PAY(1),
        INVITE(2),
        VIP_FREE(3),
        VIP_DISCOUNT(4),
        TIME_FEEL(10),
        ;

        public int value;

        SpecailType(int type) {
            this.value = type;
        }
    }


    /**
     * Implements EnumUtil.ValueEnum so the int code is exposed as an Integer through getValue().
     */
    public enum ContentLineType implements EnumUtil.ValueEnum<Integer> {
        INIT(0), GONE(1), MORE(2), ALL(3);
        /**
         * Built once when the enum is initialised, from every constant returned by values(),
         * giving an Integer to constant lookup table.
         */
        public static final Map<Integer, ContentLineType> MAP = EnumUtil.toMap(ContentLineType
                .values());
        public final int value;

        @Override
        public Integer getValue() {
            return value;
        }

        ContentLineType(int value) {
            this.value = value;
        }

        /**
         * Returns the numeric code rather than the constant name; for example, MORE prints as "2",
         * not "MORE".
         */
        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }


    /**
     * Follows the same ValueEnum and MAP pattern as ContentLineType, with codes 0, 1 and 2.
     */
    public enum GenderType implements EnumUtil.ValueEnum<Integer> {
        FAMALE(0), MALE(1), NONE(2);
        public static final Map<Integer, GenderType> MAP = EnumUtil.toMap(GenderType
                .values());
        public final int value;

        @Override
        public Integer getValue() {
            return value;
        }

        GenderType(int value) {
            this.value = value;
        }

        /**
         * Like ContentLineType, this prints the code; for example, MALE becomes "1".
         */
        @Override
        public String toString() {
            return value + "";
        }
    }


    public enum AnchorType {
        Ordinary(0), Official(1), Recommend(2);

        public int value;

        AnchorType(int value) {
            this.value = value;
        }
    }

    /**
     * The type codes are not in declaration order (2, 1, 4, 5, 8), so ordinal() must not be used
     * in place of type.
     */
    public enum ItemType {
        SPECAIL(2), STOPRY(1), STORY_VERSION(4), VIDEO(5), VOICE(8);
        public final int type;

        ItemType(int type) {
            this.type = type;
        }
    }

    /**
     * The account codes are sparse: 0, 20, 22 and 26.
     */
    public enum AccountType {
        PHONE(0), SIAN(20), QQ(22), WEIXIN(26);

        public int value;

        AccountType(int value) {
            this.value = value;
        }
    }

    /**
     * The codes are declared out of numeric order and have gaps, so ordinal() differs from type.
     * For example, GOTO_VOICE_PLAY has ordinal 3 but type 9. Look constants up through MAP or type
     * instead.
     */
    public enum OriginType implements EnumUtil.ValueEnum<Integer> {
        OPEN_MAIN(1),
        GOTO_WEB(2),
        GOTO_STORY_PLAY(3),
        GOTO_VOICE_PLAY(9),
        GOTO_MY_WALLET(4),
        GOTO_TAG_RESULT(5),
        GOTO_SPECIAL_RESULT(6),
        GOTO_ANCHOR(7),
        GOTO_VIDEO(8),
        GOTO_LOGIN(100),
        GOTO_RECORD_RESULT(101),
        GOTO_RADIO_PLAY(102),
        ;
        /**
         * Initialised after all constants exist, so MAP holds every constant listed above.
         */
        public static final Map<Integer, OriginType> MAP = EnumUtil.toMap(OriginType
                .values());
        public int type;

        OriginType(int type) {
            this.type = type;
        }

        @Override
        public Integer getValue() {
            return type;
        }
    }


    /**
     * Codes are held as strings ("0" to "10", "100", "101"), so comparisons must be against
     * strings, not ints.
     */
    public enum MsgType {
        NONE("0"), GOTO_INVITE_FATHER("1"), GOTO_INVITE_MOTHER("2"),
        GOTO_RECORD("3"), GOTO_CARMER("4"), GOTO_IVITED("5"),
        GOTO_ACCEPT("6"), GOTO_LIKE("7"), GOTO_HURRY("8"), GOTO_HAPPINESS("9"),GOTO_BABYHOME_NOTICE("10"),
        GOTO_APP("100"), GOTO_WEB("101");
        public final String value;

        MsgType(String value) {
            this.value = value;
        }
    }


    /**
     * Each value string equals its constant's name exactly, including the lower-case "search"
     * prefixes.
     */
    public enum TabsConfigParams {
        ListenerList("ListenerList"), FollowList("FollowList"), searchTag("searchTag"), searchUser(
                "searchUser"), searchStory("searchStory"), searchAlbum("searchAlbum"), searchVideo(
                "searchVideo"), searchLyric("searchLyric"), StoryOtherAnchor(
                "StoryOtherAnchor"), SearchOtherEmcee("SearchOtherEmcee");
        public final String value;

        TabsConfigParams(String value) {
            this.value = value;
        }
    }

    /**
     * As with TabsConfigParams, each value string equals its constant name.
     */
    public enum MsgSetType {
        EnableNotice("EnableNotice"), CommentNotice("CommentNotice"), PraiseNotice(
                "PraiseNotice"), AnchorUpdate("AnchorUpdate"), FollowNotice("FollowNotice");
        public final String value;

        MsgSetType(String value) {
            this.value = value;
        }
    }

    public enum ModifyStatus {
        ALLOW_NOT(0), ALLOW(1);
        public final int value;

        ModifyStatus(int value) {
            this.value = value;
        }
    }


    public enum SexStatus {
        FEMALE(0), MALE(1), OTHER(2);
        public final int value;

        SexStatus(int id) {
            this.value = id;
        }
    }

    public enum ConType {
        ALBUM("album"), Entity("entity");
        public String type;

        ConType(String type) {
            this.type = type;
        }
    }

    public enum MediaType {
        VIDEO("video"), VOICE("voice"), ALBUM("album"), AUDIO("audio");
        public String type;

        MediaType(String type) {
            this.type = type;
        }
    }

    public enum FavoriteType {
        SHARE("1");
        public String type;

        FavoriteType(String type) {
            this.type = type;
        }
    }


    /**
     * The share type codes run from 1 to 7, with no 0.
     */
    public enum ShareType {
        TXT(1), IMG(2), URL(3), VIDEO(4), RECORD(5), VOICE(6), AUDIO(7);
        public final int type;

        ShareType(int type) {
            this.type = type;
        }
    }

    /**
     * Serialises the whole object to JSON with a new Gson instance and stores it under SHARE_TXT.
     * getShareTxt() reverses this.
     */
    public static void setShareTxt(ShareTxtReturn shareTxtReturn){
        PreferenceHelper.getInstance().put(SHARE_TXT, new Gson().toJson(shareTxtReturn));
    }
    /**
     * Never returns null. A stored value that parses to null, or any exception while reading or
     * parsing, yields a new ShareTxtReturn instead.
     */
    public static ShareTxtReturn getShareTxt(){
        try{
            ShareTxtReturn shareTxtModel = new Gson().fromJson(PreferenceHelper.getInstance().getString2(SHARE_TXT), new TypeToken<ShareTxtReturn>() {
            }.getType());
            // Gson yields null rather than throwing when given a null JSON string, so this covers
            // the case where nothing was stored yet.
            if(null==shareTxtModel){
                return new ShareTxtReturn();
            }else{
                return shareTxtModel;
            }
        }catch (Exception e){
            return new ShareTxtReturn();
        }
    }

    /**
     * Pairs each Android Manifest permission name (value) with a message string (errorMsg) that
     * tells the user the permission was refused and should be enabled in settings.
     */
    public enum PERMISSONURL {
        SYSTEM_ALERT_WINDOW(Manifest.permission.SYSTEM_ALERT_WINDOW, "你已拒绝----弹窗提示，请在设置或安全中心里开启"),
        EXTRA_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, "你已拒绝存储权限，请在设置或安全中心里开启"),
        RECORD(Manifest.permission.RECORD_AUDIO, "你已拒绝录音权限，请在设置或安全中心里开启"),
        CAMERA(Manifest.permission.CAMERA, "你已拒绝拍照权限，请在设置或安全中心里开启"),
        READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE, "你已拒绝读取手机状态的权限，请在设置或安全中心里开启"),
        READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, "你已拒绝读取手机存储的权限，请在设置或安全中心里开启"),
        PROCESS_OUTGOING_CALLS(Manifest.permission.PROCESS_OUTGOING_CALLS, "你已拒绝了电话呼出监听权限，这影响到您播放故事时接到或打出电话时的体验，请在设置或安全中心里开启");

        public final String value;

        public final String errorMsg;

        PERMISSONURL(String value, String msg) {
            this.value = value;
            this.errorMsg = msg;
        }
    }

    /**
     * Stores the flag under LANCHER_PERMISSION, overwriting any earlier value.
     */
    public static void setLancherPermission(boolean permission) {
        PreferenceHelper.getInstance().put(LANCHER_PERMISSION, permission);
    }


    /**
     * Returns false until setLancherPermission has stored a value.
     */
    public static boolean getLancherPermission() {
        return PreferenceHelper.getInstance().getBooleanOrDefault(LANCHER_PERMISSION, false);
    }

    /**
     * Stores the string under PLAYSTORY_UID. getPlayStoryUidConstant reads it back through
     * getString2.
     */
    public static void setPlayStoryUidConstant(String uid) {
        PreferenceHelper.getInstance().put(PLAYSTORY_UID, uid);
    }

    public static String getPlayStoryUidConstant() {
        return PreferenceHelper.getInstance().getString2(PLAYSTORY_UID);
    }

    public static void setWifiPlayConstant(boolean wifiPlay) {
        PreferenceHelper.getInstance().put(WIFI_PLAY, wifiPlay);
    }

    /**
     * Defaults to true when nothing is stored, so Wi-Fi play counts as on until
     * setWifiPlayConstant(false) is called.
     */
    public static boolean getWifiPlayConstant() {
        return PreferenceHelper.getInstance().getBooleanOrDefault(WIFI_PLAY, true);
    }

    /**
     * Each constant carries a prompt string about mobile data use. PLAY, DOWNLOAD, UPLOAD and SET
     * each have their own wording.
     */
    public enum NetNotifyTitle {
        PLAY("当前为非wifi网络，继续播放可能会产生流量费用哦~"),
        DOWNLOAD("当前为移动网络，继续下载要关闭“wifi播放和下载上传”功能，是否关闭？"),
        UPLOAD("当前为移动网络，继续上传要关闭“wifi播放和下载上传”功能，是否关闭？"),
        SET("移动数据流量播放和下载上传可能会导致超额流量，确认关闭？");

        public final String value;

        NetNotifyTitle(String value) {
            this.value = value;
        }
    }


    public static final int LIMIT = 10;

    public static final String HOME_FUN_GUIDE_KEY="home_fun_guide_key";//新手引导key

    public static final String HOME_GUIDE_KEY="home_guide_key";//新手引导key

    /**
     * 选择照片的界面跳转引导
     */
    public static final String PHOTO_GUIDE_KEY="photo_guide_key";

    private static final String QCOIN_KEY= "qcoin_key";
    private static final String CHECKiN_COIN_KEY= "checkin_coin_key";
    private static final String LAST_RADIOID = "LAST_RADIOID";
    private static final String IS_RADIO_PLAY = "IS_RADIO_PLAY";

    //下载id
    private static final String DOWNLOAD_ID= "download_id";
    /**
     * Reads the string stored under DOWNLOAD_ID through getString2, the same call used for
     * PLAYSTORY_UID and SHARE_TXT.
     */
    public static String getDownloadId(){
        return PreferenceHelper.getInstance().getString2(DOWNLOAD_ID);
    }
    /**
     * Despite its parameter name, this stores the given string under DOWNLOAD_ID, which is the key
     * read by getDownloadId.
     */
    public static void setDownloadId(String qcoin){
        PreferenceHelper.getInstance().put(DOWNLOAD_ID, qcoin);
    }


    //类型内容
    public static final String DATA="DATA";
    /**
     * Public key strings whose values equal their own names, alongside DATA just above.
     */
    public static final String THIRDDATA="THIRDDATA";
    public static final String FOURDATA="FOURDATA";
    public static final String SECDATA="SECDATA";




}
