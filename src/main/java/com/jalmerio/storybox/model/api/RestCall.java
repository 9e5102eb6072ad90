/*
 * Adapts the shared API request to the main backend. It adds app, channel, time and device query
 * parameters plus an MD5 signature, sets the token and user-agent headers, and forms the base URL.
 * It also unwraps the server's JSON envelope: successful responses pass only their data field on
 * to the parent class. Error codes go to both error callbacks, and codes 551 to 553 end the local
 * session.
 */
package com.jalmerio.storybox.model.api;

import com.bytedance.bdtracker.ApiRequest;
import com.bytedance.bdtracker.ResponseCode;
import de.greenrobot.event.EventBus;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.Md5Util;
import com.obdeno.common.util.NumberUtil;
import com.jalmerio.storybox.base.model.AppConfig.APIConfig;
import com.jalmerio.storybox.base.model.RedPointControlManager;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.base.model.eventbus.AllNoticeEvent;
import com.jalmerio.storybox.base.model.eventbus.LoginOutEvent;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.view.activity.login.LoginActivity;

import java.security.NoSuchAlgorithmException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 亲宝听API请求
 */
public final class RestCall extends ApiRequest {
    @Override
    protected void addCommonQuery() {
        setQueryNameAndValue("appid", APIConfig.INSTANCE.getAPP_ID());
        setQueryNameAndValue("channel", APIConfig.INSTANCE.getCHANNEL());
        // The clock is read once and the same value goes into the time parameter and the hash, so
        // both hold the same second; two separate reads could fall on either side of a second
        // boundary and disagree.
        String time = getRealTime();
        setQueryNameAndValue("time", time);
        setQueryNameAndValue("deviceid", UserInfoModel.getDeviceId());
        setQueryNameAndValue("hash", buildHash(this.service, APIConfig.INSTANCE.getCHANNEL(), time));
    }

    private String getRealTime(){
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    @Override
    protected void addCommonHead() {
        setHeadNameAndValue("Token", UserInfoModel.getAuth());
        setHeadNameAndValue("User-Agent", buildUserAgent());
    }

    @NotNull
    @Override
    protected String getBaseUrl() {
        // Domain and version are joined with slashes; for example, domain "d" and version "v2"
        // give "d/v2/".
        return APIConfig.INSTANCE.getAPI_DOMAIN()+"/"+APIConfig.INSTANCE.getAPI_VER()+"/";
    }

    @Override
    protected void respFilter(@Nullable String responseStr) {
        try {
            JSONObject jsonRet = new JSONObject(responseStr);
            int code = jsonRet.optInt("code");
            // The server time is recorded from every parsed response, successful or not.
            APIConfig.INSTANCE.setServerTime(NumberUtil.parseLong(jsonRet.optString("time")));
            if (code == 200) {
                // opt returns null when the data field is absent, so toString throws a
                // NullPointerException, which is handled below.
                super.respFilter(jsonRet.opt("data").toString());
            } else {
                doErrWithJson(String.valueOf(code), jsonRet.optString("msg"));
                doError(String.valueOf(code), jsonRet.optString("msg"));
                switch (code) {
                    // 登录状态失效：清除用户数据并跳转登录
                    case 551:
                    case 552:
                    case 553:
                        // Clears stored user data and red-point state, notifies listeners, opens
                        // the login screen with an empty argument, then posts the logout event.
                        UserInfoModel.clearUserInfo();
                        RedPointControlManager.Companion.getInstance().clearAllData();
                        EventBus.getDefault().post(new AllNoticeEvent());
                        LoginActivity.Launcher.start(App.getInstance(), "");
                        EventBus.getDefault().post(new LoginOutEvent());
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            doError(""+ ResponseCode.HTTP_JSON_ERROR.getCode(), ResponseCode.HTTP_JSON_ERROR.getMessage());
        } catch (NullPointerException e) {
            e.printStackTrace();
            doErrWithJson(""+ ResponseCode.HTTP_UNDEFINE.getCode(), ResponseCode.HTTP_UNDEFINE.getMessage());
        }
    }


    private String buildUserAgent(){
        String s = UserInfoModel.getUserAgent();
        return s;
    }

    private String buildHash(String service, String channel, String time) {
        String hash = "";
        try {
            // The signature input is the app key, API version, service, app id, device id, channel
            // and time, joined with no separators; changing the order or any part changes the
            // hash.
            String keyStr = APIConfig.INSTANCE.getAPP_KEY() + APIConfig.INSTANCE.getAPI_VER() + service +
                    APIConfig.INSTANCE.getAPP_ID() + UserInfoModel.getDeviceId() + channel + time;
            Logger.d("buildHash " + service);
            return Md5Util.getMD5(keyStr);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }
}
