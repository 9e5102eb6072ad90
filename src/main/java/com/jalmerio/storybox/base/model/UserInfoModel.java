package com.jalmerio.storybox.base.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.bdtracker.blt;
import com.bytedance.bdtracker.bns;
import com.bytedance.bdtracker.bnu;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.data.GetUserInfoReturn;

import java.io.File;

/**
 * 类描述：这个类用来保存当前登陆用户的信息
 */
public class UserInfoModel {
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
        bnu.a().a(AUTH, "");
        bnu.a().a(USERID, 0);
        bnu.a().a(USER_NICK, "");
        bnu.a().a(GENDER, "");
        bnu.a().a(PROVINCE, "");
        bnu.a().a(BIRTHDAY, "");
        bnu.a().a(AVATAR_URL, "");
        bnu.a().a(OTHER_HEAD, "");//第三方
        bnu.a().a(IS_AVATAR, "");
        bnu.a().a(LOGIN_TYPE, 0);
        bnu.a().a(WX_unionid, "");
        bnu.a().a(LOGIN_PHONE, "");
        bnu.a().a(ACTIVITY_URL, "");
        bnu.a().a(POINT, "0");
        bnu.a().a(MONEY, "0");
        bnu.a().a(XYTOKEN, "");
    }
    /**
     * 保存当前登陆的用户信息
     *
     * @param userInfoReturn
     */
    public static void setUserInfo(GetUserInfoReturn userInfoReturn) {
        bnu.a().a(AUTH, userInfoReturn.getToken());
        bnu.a().a(USERID, userInfoReturn.getId());
        bnu.a().a(USER_NICK, userInfoReturn.getNickname());
        bnu.a().a(LOGIN_PHONE, userInfoReturn.getMobile());
        bnu.a().a(AVATAR_URL, userInfoReturn.getAvatar());
        bnu.a().a(OTHER_HEAD, userInfoReturn.getOther_head());//第三方
        bnu.a().a(WX_unionid, userInfoReturn.getWx_unionid());
        bnu.a().a(BIRTHDAY, userInfoReturn.getBirthday());
        bnu.a().a(GENDER, userInfoReturn.getGender());
        bnu.a().a(PROVINCE, userInfoReturn.getProvince());
        bnu.a().a(POINT, userInfoReturn.getPoint());
        bnu.a().a(MONEY, userInfoReturn.getMoney());
    }
    public static String getXYTOKEN() {
        String str = bnu.a().b(XYTOKEN);
        return str;
    }
    public static void setXYTOKEN(String value) {
        bnu.a().a(XYTOKEN,value);
    }
    public static void setActivityUrl(String value) {
        bnu.a().a(ACTIVITY_URL,value);
    }
    public static String getActivityUrl() {
        String str = bnu.a().b(ACTIVITY_URL);
        return str;
    }
    public static void setPoint(String value) {
        bnu.a().a(POINT,value);
    }
    public static String getPoint() {
        String str = bnu.a().b(POINT);
        return str;
    }
    public static void setMoney(String value) {
        bnu.a().a(MONEY,value);
    }
    public static String getMoney() {
        String str = bnu.a().b(MONEY);
        return str;
    }
    public static void setIsAvatar(String value) {
        bnu.a().a(IS_AVATAR,value);
    }
    public static String getIsAvatar() {
        String str = bnu.a().b(IS_AVATAR);
        return StringUtil.nullToEmpty(str);
    }

    public static String getAuth() {
        String auth = bnu.a().b(AUTH);
        return StringUtil.nullToEmpty(auth);
    }

    public static boolean isLogin() {
        return StringUtil.nullToEmpty(getAuth()).length() > 0 ? true : false;
    }


    public static void setAuth(String value) {
        bnu.a().a(AUTH, value);

    }

    public static String getLastLoginPhone() {
        String str = bnu.a().b(LAST_LOGIN_PHONE);
        return str;
    }


    public static void setLastLoginPhone(String value) {
        bnu.a().a(LAST_LOGIN_PHONE, value);
    }


    public static int getUserId() {
        try {
            return bnu.a().a(USERID);
        } catch (ClassCastException e) {
            int userId = StringUtil.toInt(bnu.a().b(USERID));
            setUserId(userId);
            return userId;
        }
    }

    public static void setUserId(int userId) {
        bnu.a().a(USERID, userId);
    }

    public static String getUserNick() {
        String userNick = bnu.a().b(USER_NICK);
        return StringUtil.nullToEmpty(userNick);
    }

    public static void setUserNick(String userNick) {
        bnu.a().a(USER_NICK, userNick);
    }


    public static String getUserAgent() {
        String userAgent = StringUtil.nullToEmpty(bnu.a().b(USERAGENT));
        if (userAgent.length() == 0) {
            setUserAgent();
            userAgent = StringUtil.nullToEmpty(bnu.a().b(USERAGENT));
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

        ua.append(bns.c(context));
        bnu.a().a(USERAGENT, ua.toString());
    }

    public static String getDeviceId() {
        String path = App.getInstance().getFilesDir().getAbsolutePath() + AppConfig.CacheConfig.INSTANCE.getDEVICE_ID_CACHE_PATH();
        File cacheFolder = new File(path);
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        String str = blt.a(cacheFolder).a(DEVICEID);
        return StringUtil.nullToEmpty(str);
    }
    public static void setDeviceId(String value) {
        String path = App.getInstance().getFilesDir().getAbsolutePath() + AppConfig.CacheConfig.INSTANCE.getDEVICE_ID_CACHE_PATH();
        File cacheFolder = new File(path);
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        blt.a(cacheFolder).a(DEVICEID, value);
    }

    public static void setBirthday(String birthday) {
        bnu.a().a(BIRTHDAY, birthday);
    }

    public static String getBirthday() {
        String birthday = bnu.a().b(BIRTHDAY);
        return StringUtil.nullToEmpty(birthday);
    }
    public static void setAvatarurl(String avatarurl) {
        bnu.a().a(AVATAR_URL, avatarurl);
    }

    public static String getAvatarurl() {
        String avatarurl = bnu.a().b(AVATAR_URL);
        return StringUtil.nullToEmpty(avatarurl);
    }
    public static String getOtherHead() {
        String otherhead = bnu.a().b(OTHER_HEAD);
        return StringUtil.nullToEmpty(otherhead);
    }
    public static void setGender(String geender) {
        bnu.a().a(GENDER, geender);
    }

    public static String getGender() {
        String value = bnu.a().b(GENDER);
        return StringUtil.nullToEmpty(value);
    }
    public static void setWX_unionid(String value) {
        bnu.a().a(WX_unionid, value);
    }

    public static String getWX_unionid() {
        String value = bnu.a().b(WX_unionid);
        return StringUtil.nullToEmpty(value);
    }
    public static String getLoginPhone() {
        String value = bnu.a().b(LOGIN_PHONE);
        return StringUtil.nullToEmpty(value);
    }
    public static void setLoginPhone(String geender) {
        bnu.a().a(LOGIN_PHONE, geender);
    }
    public static int getLoginType() {
        return bnu.a().a(LOGIN_TYPE);
    }
    public static void setLoginType(int type) {
        bnu.a().a(LOGIN_TYPE,type);
    }

    public static void setNewVersion(String value) {
        bnu.a().a(NEW_VERSION,value);
    }

    public static String getNewVersion() {
        String value = bnu.a().b(NEW_VERSION);
        return StringUtil.nullToEmpty(value);
    }

    public static void setLowVerCode(String value) {
        bnu.a().a(LOWVERCODE,value);
    }

    public static String getLowVerCode() {
        String value = bnu.a().b(LOWVERCODE);
        return StringUtil.nullToEmpty(value);
    }

    public static void setProvince(String value) {
        bnu.a().a(PROVINCE,value);
    }
    public static String getProvince() {
        String value = bnu.a().b(PROVINCE);
        return StringUtil.nullToEmpty(value);
    }
    public static String getRestart() {
        String path = App.getInstance().getFilesDir().getAbsolutePath() + AppConfig.CacheConfig.INSTANCE.getRESTART_CACHE_PATH();
        File cacheFolder = new File(path);
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        String str = blt.a(cacheFolder).a(RESTART);
        return StringUtil.nullToEmpty(str);
    }
    public static void setRestart(String value) {
        String path = App.getInstance().getFilesDir().getAbsolutePath() + AppConfig.CacheConfig.INSTANCE.getRESTART_CACHE_PATH();
        File cacheFolder = new File(path);
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        blt.a(cacheFolder).a(RESTART, value);
    }

    public static boolean isUserInfoFull() {
        return !(TextUtils.isEmpty(bnu.a().b(AVATAR_URL)) || TextUtils.isEmpty(bnu.a().b(USER_NICK)) || TextUtils.isEmpty(bnu.a().b(GENDER)) || TextUtils.isEmpty(bnu.a().b(BIRTHDAY)));
    }
}
