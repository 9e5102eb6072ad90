/*
 * Shares text and an optional bitmap through the Weibo SDK. The constructor creates and registers
 * the API client once, using the configured app id. shareWeibo checks that the client app is
 * installed and new enough, builds a multi-message from the listener's title, summary and the
 * image set through setImage, sends it through the context, and then reacts to the response codes
 * with toasts. Success is also posted as a WeiboReturnEvent on the default EventBus. The context
 * must be an Activity for sending to work.
 */
package com.bytedance.bdtracker;

import de.greenrobot.event.EventBus;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.obdeno.common.util.ToastUtil;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.model.eventbus.WeiboReturnEvent;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.*;

public class WeiboShareHelper {

    /**
     * Set in initApi from the constructor; shareWeibo calls it without a null check.
     */
    private WeiboApi weiboApi;
    private Context context;
    private ShareManager.ShareItem listener;
    private Bitmap image;

    public WeiboShareHelper(Context context, ShareManager.ShareItem listener) {
        this.context = context;
        this.listener = listener;

        initApi();
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setListener(ShareManager.ShareItem listener) {
        this.listener = listener;
    }

    /**
     * Creates and registers the client only when none exists, so repeated calls reuse it; the
     * constructor ignores the returned value.
     */
    private WeiboApi initApi() {
        if (weiboApi == null) {
            weiboApi = WeiboApiFactory.createApi(context, AppConfig.ThirdPlatform.INSTANCE.getWEIBO_APPID());
            weiboApi.registerApp();
        }
        return weiboApi;
    }

    /**
     * Returns false both when no client was created and when the client app is not installed.
     */
    public boolean isApiAvailable() {
        return weiboApi != null ? weiboApi.isAppInstalled() : false;
    }

    /**
     * Both failure paths, not installed and too old, show the same hint.
     */
    public void shareWeibo() {
        if (weiboApi.isAppInstalled()) {
            int supportApi = weiboApi.getSupportApiLevel();
            // minimum client API level able to receive this share
            if (supportApi >= 10351) {
                share(true, true, true);
            } else {
                ToastUtil.show(R.string.weibosdk_not_support_api_hint);

            }
        } else {
            ToastUtil.show(R.string.weibosdk_not_support_api_hint);

        }
    }

    /**
     * Each flag selects a message part or the actual send; shareWeibo passes true for all three.
     */
    private void share(boolean text, boolean image, boolean send) {

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (text) {
            weiboMessage.textObject = buildTextObject();
        }
        if (image) {
            weiboMessage.imageObject = buildImageObject();
        }

        MultiMessageRequest request = new MultiMessageRequest();
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;


        if (send) {
            // The cast throws ClassCastException when the helper was built with a non-Activity
            // context.
            weiboApi.sendRequest((Activity) context, request);

            Intent intent = new Intent();
            weiboApi.handleWeiboResponse(intent, new WeiboHandler.ResponseListener() {
                @Override
                public void onResponse(WeiboResponse baseResponse) {
                    // Codes other than 0, 1 and 2 show nothing, and only code 0 posts an event.
                    switch (baseResponse.errCode) {
                        case 0: // success

                            Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
                            WeiboReturnEvent weiboReturnEvent = new WeiboReturnEvent();
                            weiboReturnEvent.setReturnCode(0);
                            EventBus.getDefault().post(weiboReturnEvent);
                            break;

                        case 1: // cancelled
                            Toast.makeText(context, "分享取消", Toast.LENGTH_LONG).show();
                            break;

                        case 2: // failed
                            Toast.makeText(context, "分享失败", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            });
        }

    }

    @NonNull
    private TextObject buildTextObject() {
        // Null parts are written back into the listener as "" and " ", so later reads of the
        // listener see them too; title "A" with a null summary gives the text "A ".
        if (listener.getTitle() == null) {
            listener.setTitle("");
        }

        if (listener.getSummary() == null) {
            listener.setSummary(" ");
        }

        TextObject textObject = new TextObject();
        textObject.text = listener.getTitle() + listener.getSummary();
        return textObject;
    }

    @NonNull
    private ImageObject buildImageObject() {
        ImageObject imageObject = new ImageObject();
        // Holds null when setImage was never called.
        imageObject.setImageObject(image);
        return imageObject;
    }
}
