/*
 * Keeps the logged-in user's profile and a few app-wide values as static accessors over a shared
 * preference store. The device id and restart flag live instead in small disk caches under the
 * internal files folder. setUserInfo copies a server profile into the store, and clearUserInfo
 * writes empty or zero values back for logout. Login state depends only on whether the auth token
 * is non-empty. Most string getters turn null into an empty string; getXYTOKEN, getActivityUrl,
 * getPoint, getMoney and getLastLoginPhone return the stored value as it is.
 */
package com.jalmerio.storybox.base.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.bdtracker.DiskCache;
import com.bytedance.bdtracker.NetworkUtil;
import com.bytedance.bdtracker.PreferenceHelper;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.data.GetUserInfoReturn;

import java.io.File;

/**
 * 类描述：这个类用来保存当前登陆用户的信息
 */
public class UserInfoModel {
    /**
     * These are persisted preference keys; renaming one orphans the data already stored under it.
     */
    private static final String AUTH = "auth";
    private static final String USERID = "userid";
    private static final String USER_NICK = "user_nick";
    private static final String LAST_LOGIN_PHONE = "Last_login_phone";
    private static final String USERAGENT = "UserAgent";
    private static final String DEVICEID = "deviceId";
    private static final String BIRTHDAY = "birthday";
    private static final String AVATAR_URL = "avatar_url";
    private static final String GENDER = "gender";
    private static final String WX_unionid = "wx_unionid";
    /**
     * Taken from the application instance when the class loads; only setUserAgent uses it, to read
     * the network type.
     */
    private static Context context = App.getInstance();
    private static final String IS_AVATAR = "is_avatar";
    private static final String LOGIN_PHONE = "login_phone";
    private static final String OTHER_HEAD = "other_head";
    private static final String LOGIN_TYPE = "login_type";
    private static final String PROVINCE = "province";
    private static final String NEW_VERSION = "new_version";
    private static final String LOWVERCODE = "LowVerCode";
    private static final String RESTART = "RESTART";
    private static final String XYTOKEN = "xytoken";
    private static final String ACTIVITY_URL = "activity_url";
    private static final String POINT = "point";
    private static final String MONEY = "money";


    /**
     * 清空当前的用户信息
     */
    public static void clearUserInfo() {
        PreferenceHelper.getInstance().put(AUTH, "");
        PreferenceHelper.getInstance().put(USERID, 0);
        PreferenceHelper.getInstance().put(USER_NICK, "");
        PreferenceHelper.getInstance().put(GENDER, "");
        PreferenceHelper.getInstance().put(PROVINCE, "");
        PreferenceHelper.getInstance().put(BIRTHDAY, "");
        PreferenceHelper.getInstance().put(AVATAR_URL, "");
        PreferenceHelper.getInstance().put(OTHER_HEAD, "");//第三方
        PreferenceHelper.getInstance().put(IS_AVATAR, "");
        PreferenceHelper.getInstance().put(LOGIN_TYPE, 0);
        PreferenceHelper.getInstance().put(WX_unionid, "");
        PreferenceHelper.getInstance().put(LOGIN_PHONE, "");
        PreferenceHelper.getInstance().put(ACTIVITY_URL, "");
        PreferenceHelper.getInstance().put(POINT, "0");
        PreferenceHelper.getInstance().put(MONEY, "0");
        PreferenceHelper.getInstance().put(XYTOKEN, "");
    }
    /**
     * 保存当前登陆的用户信息
     *
     * @param userInfoReturn
     */
    public static void setUserInfo(GetUserInfoReturn userInfoReturn) {
        PreferenceHelper.getInstance().put(AUTH, userInfoReturn.getToken());
        PreferenceHelper.getInstance().put(USERID, userInfoReturn.getId());
        PreferenceHelper.getInstance().put(USER_NICK, userInfoReturn.getNickname());
        PreferenceHelper.getInstance().put(LOGIN_PHONE, userInfoReturn.getMobile());
        PreferenceHelper.getInstance().put(AVATAR_URL, userInfoReturn.getAvatar());
        PreferenceHelper.getInstance().put(OTHER_HEAD, userInfoReturn.getOther_head());//第三方
        PreferenceHelper.getInstance().put(WX_unionid, userInfoReturn.getWx_unionid());
        PreferenceHelper.getInstance().put(BIRTHDAY, userInfoReturn.getBirthday());
        PreferenceHelper.getInstance().put(GENDER, userInfoReturn.getGender());
        PreferenceHelper.getInstance().put(PROVINCE, userInfoReturn.getProvince());
        PreferenceHelper.getInstance().put(POINT, userInfoReturn.getPoint());
        PreferenceHelper.getInstance().put(MONEY, userInfoReturn.getMoney());
    }
    public static String getXYTOKEN() {
        String str = PreferenceHelper.getInstance().getString2(XYTOKEN);
        return str;
    }
    public static void setXYTOKEN(String value) {
        PreferenceHelper.getInstance().put(XYTOKEN,value);
    }
    public static void setActivityUrl(String value) {
        PreferenceHelper.getInstance().put(ACTIVITY_URL,value);
    }
    public static String getActivityUrl() {
        String str = PreferenceHelper.getInstance().getString2(ACTIVITY_URL);
        return str;
    }
    public static void setPoint(String value) {
        PreferenceHelper.getInstance().put(POINT,value);
    }
    public static String getPoint() {
        String str = PreferenceHelper.getInstance().getString2(POINT);
        return str;
    }
    public static void setMoney(String value) {
        PreferenceHelper.getInstance().put(MONEY,value);
    }
    public static String getMoney() {
        String str = PreferenceHelper.getInstance().getString2(MONEY);
        return str;
    }
    public static void setIsAvatar(String value) {
        PreferenceHelper.getInstance().put(IS_AVATAR,value);
    }
    public static String getIsAvatar() {
        String str = PreferenceHelper.getInstance().getString2(IS_AVATAR);
        return StringUtil.nullToEmpty(str);
    }

    public static String getAuth() {
        String auth = PreferenceHelper.getInstance().getString2(AUTH);
        return StringUtil.nullToEmpty(auth);
    }

    /**
     * True exactly when a non-empty auth token is stored; after clearUserInfo it is false.
     */
    public static boolean isLogin() {
        return StringUtil.nullToEmpty(getAuth()).length() > 0 ? true : false;
    }


    public static void setAuth(String value) {
        PreferenceHelper.getInstance().put(AUTH, value);

    }

    public static String getLastLoginPhone() {
        String str = PreferenceHelper.getInstance().getString2(LAST_LOGIN_PHONE);
        return str;
    }


    public static void setLastLoginPhone(String value) {
        PreferenceHelper.getInstance().put(LAST_LOGIN_PHONE, value);
    }


    /**
     * Reads the id as an int. If the stored value is not an int and the read throws
     * ClassCastException, it is read as a string, parsed and written back as an int so the next
     * read succeeds. Example: a stored "42" returns 42 and is rewritten as the int 42.
     */
    public static int getUserId() {
        try {
            return PreferenceHelper.getInstance().getInt2(USERID);
        } catch (ClassCastException e) {
            int userId = StringUtil.toInt(PreferenceHelper.getInstance().getString2(USERID));
            setUserId(userId);
            return userId;
        }
    }

    public static void setUserId(int userId) {
        PreferenceHelper.getInstance().put(USERID, userId);
    }

    public static String getUserNick() {
        String userNick = PreferenceHelper.getInstance().getString2(USER_NICK);
        return StringUtil.nullToEmpty(userNick);
    }

    public static void setUserNick(String userNick) {
        PreferenceHelper.getInstance().put(USER_NICK, userNick);
    }


    /**
     * Built lazily on first use and cached afterwards, so the network type in it is the one seen
     * at that first build.
     */
    public static String getUserAgent() {
        String userAgent = StringUtil.nullToEmpty(PreferenceHelper.getInstance().getString2(USERAGENT));
        if (userAgent.length() == 0) {
            setUserAgent();
            userAgent = StringUtil.nullToEmpty(PreferenceHelper.getInstance().getString2(USERAGENT));
            return userAgent;
        } else {
            return userAgent;
        }

    }

    /**
     * Builds the user agent from device and OS information and stores it.
     */
    public static void setUserAgent() {
        StringBuffer ua = new StringBuffer();

        // Device
        ua.append(Build.PRODUCT);
        ua.append(",");
        ua.append(Build.MODEL);
        ua.append(",");

        // OS Version
        ua.append("Android " + Build.VERSION.RELEASE);
        ua.append(",");

        ua.append(NetworkUtil.getNetworkType(context));
        PreferenceHelper.getInstance().put(USERAGENT, ua.toString());
    }

    /**
     * The device id lives in a disk cache under the internal files folder, not in preferences. The
     * folder is created first so the cache has somewhere to read from, and the result is empty if
     * no id was ever set.
     */
    public static String getDeviceId() {
        String path = App.getInstance().getFilesDir().getAbsolutePath() + AppConfig.CacheConfig.INSTANCE.getDEVICE_ID_CACHE_PATH();
        File cacheFolder = new File(path);
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        String str = DiskCache.getInstance(cacheFolder).read(DEVICEID);
        return StringUtil.nullToEmpty(str);
    }
    /**
     * Writes to the same cache folder that getDeviceId reads, creating it if needed.
     */
    public static void setDeviceId(String value) {
        String path = App.getInstance().getFilesDir().getAbsolutePath() + AppConfig.CacheConfig.INSTANCE.getDEVICE_ID_CACHE_PATH();
        File cacheFolder = new File(path);
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        DiskCache.getInstance(cacheFolder).put(DEVICEID, value);
    }

    public static void setBirthday(String birthday) {
        PreferenceHelper.getInstance().put(BIRTHDAY, birthday);
    }

    public static String getBirthday() {
        String birthday = PreferenceHelper.getInstance().getString2(BIRTHDAY);
        return StringUtil.nullToEmpty(birthday);
    }
    public static void setAvatarurl(String avatarurl) {
        PreferenceHelper.getInstance().put(AVATAR_URL, avatarurl);
    }

    public static String getAvatarurl() {
        String avatarurl = PreferenceHelper.getInstance().getString2(AVATAR_URL);
        return StringUtil.nullToEmpty(avatarurl);
    }
    public static String getOtherHead() {
        String otherhead = PreferenceHelper.getInstance().getString2(OTHER_HEAD);
        return StringUtil.nullToEmpty(otherhead);
    }
    public static void setGender(String geender) {
        PreferenceHelper.getInstance().put(GENDER, geender);
    }

    public static String getGender() {
        String value = PreferenceHelper.getInstance().getString2(GENDER);
        return StringUtil.nullToEmpty(value);
    }
    public static void setWX_unionid(String value) {
        PreferenceHelper.getInstance().put(WX_unionid, value);
    }

    public static String getWX_unionid() {
        String value = PreferenceHelper.getInstance().getString2(WX_unionid);
        return StringUtil.nullToEmpty(value);
    }
    public static String getLoginPhone() {
        String value = PreferenceHelper.getInstance().getString2(LOGIN_PHONE);
        return StringUtil.nullToEmpty(value);
    }
    public static void setLoginPhone(String geender) {
        PreferenceHelper.getInstance().put(LOGIN_PHONE, geender);
    }
    /**
     * Stored as an int; clearUserInfo sets it to 0, and setUserInfo never writes it.
     */
    public static int getLoginType() {
        return PreferenceHelper.getInstance().getInt2(LOGIN_TYPE);
    }
    public static void setLoginType(int type) {
        PreferenceHelper.getInstance().put(LOGIN_TYPE,type);
    }

    public static void setNewVersion(String value) {
        PreferenceHelper.getInstance().put(NEW_VERSION,value);
    }

    public static String getNewVersion() {
        String value = PreferenceHelper.getInstance().getString2(NEW_VERSION);
        return StringUtil.nullToEmpty(value);
    }

    public static void setLowVerCode(String value) {
        PreferenceHelper.getInstance().put(LOWVERCODE,value);
    }

    public static String getLowVerCode() {
        String value = PreferenceHelper.getInstance().getString2(LOWVERCODE);
        return StringUtil.nullToEmpty(value);
    }

    public static void setProvince(String value) {
        PreferenceHelper.getInstance().put(PROVINCE,value);
    }
    public static String getProvince() {
        String value = PreferenceHelper.getInstance().getString2(PROVINCE);
        return StringUtil.nullToEmpty(value);
    }
    /**
     * Uses the same folder-then-disk-cache pattern as the device id, under its own restart cache
     * path.
     */
    public static String getRestart() {
        String path = App.getInstance().getFilesDir().getAbsolutePath() + AppConfig.CacheConfig.INSTANCE.getRESTART_CACHE_PATH();
        File cacheFolder = new File(path);
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        String str = DiskCache.getInstance(cacheFolder).read(RESTART);
        return StringUtil.nullToEmpty(str);
    }
    public static void setRestart(String value) {
        String path = App.getInstance().getFilesDir().getAbsolutePath() + AppConfig.CacheConfig.INSTANCE.getRESTART_CACHE_PATH();
        File cacheFolder = new File(path);
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        DiskCache.getInstance(cacheFolder).put(RESTART, value);
    }

    /**
     * True only when avatar URL, nickname, gender and birthday are all non-empty;
     * TextUtils.isEmpty treats null as empty. Province and phone are not checked.
     */
    public static boolean isUserInfoFull() {
        return !(TextUtils.isEmpty(PreferenceHelper.getInstance().getString2(AVATAR_URL)) || TextUtils.isEmpty(PreferenceHelper.getInstance().getString2(USER_NICK)) || TextUtils.isEmpty(PreferenceHelper.getInstance().getString2(GENDER)) || TextUtils.isEmpty(PreferenceHelper.getInstance().getString2(BIRTHDAY)));
    }
}
