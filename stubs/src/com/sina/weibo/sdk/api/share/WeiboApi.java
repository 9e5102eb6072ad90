// Stand-in for the Weibo SDK: sees whether the Weibo client is installed; a request cannot be handed to it, and only an answer carried in an intent is reported.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WeiboApi {
    public static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private final Context context;
    private final String appKey;

    WeiboApi(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public boolean registerApp() {
        return isAppInstalled();
    }

    public boolean isAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The client's share API level; 0 when it is not installed (its version is not known here). */
    public int getSupportApiLevel() {
        return 0;
    }

    /** Nothing is sent: this stand-in has no channel to the client. */
    public boolean sendRequest(Activity activity, MultiMessageRequest request) {
        return false;
    }

    public boolean handleWeiboResponse(Intent intent, WeiboHandler.ResponseListener listener) {
        if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) return false;
        WeiboResponse response = new WeiboResponse();
        response.errCode = intent.getIntExtra(EXTRA_ERRCODE, 2);
        response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
        listener.onResponse(response);
        return true;
    }
}
