/*
 * Handles broadcasts from the push SDK, chosen by the integer action in the intent extras. A
 * message payload is acknowledged to the SDK, parsed as JSON into type, text and data fields, and
 * shown as a notification through NotificationHelper. A client id is sent to the backend with
 * addDeviceToken, and other actions are ignored.
 */
package com.jalmerio.storybox.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.bytedance.bdtracker.ApiCallback;
import com.bytedance.bdtracker.BadgeManager;
import com.google.gson.JsonObject;
import com.obdeno.common.util.JsonParser2;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.ApiHelper;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.log("onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
            case 10001: //推送消息
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                Logger.log("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // The payload bytes are decoded with the platform default charset, which is
                    // UTF-8 on Android; if the JSON cannot be parsed, the method returns without a
                    // notification.
                    String data = new String(payload);
                    Logger.info("push --- " + data);

                    JsonObject msg = JsonParser2.parse(data);
                    if (msg == null) return;
                    // Type defaults to 1 when the key is missing; otherwise its int value is used.
                    int type = msg.has("Type") ? !msg.get("Type").equals(1) ? msg.get("Type").getAsInt() : 1 : 1;
                    // A missing or JSON null Msg or Data becomes an empty string.
                    String msg_con = msg.get("Msg") != null && !msg.get("Msg").isJsonNull() ? msg.get("Msg").getAsString() : "";
                    msg_con = StringUtil.nullToEmpty(msg_con);
                    String Data = msg.get("Data") != null && !msg.get("Data").isJsonNull() ? msg.get("Data").getAsString() : "";
                    Data = StringUtil.nullToEmpty(Data);
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("type", type);
                    bundle1.putString("msg", msg_con);
                    bundle1.putString("DATA", Data);

                    //跳转
                    ensureAppStarted(context);
                    // The notification is built with the application instance rather than the
                    // receiver's context.
                    NotificationHelper.showNotification(App.getInstance(), bundle1, msg_con);
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                Logger.info("cid = "+cid);
                // An empty or missing client id is not sent.
                if(StringUtil.nullToEmpty(cid).length() > 0){
                    ApiHelper.getApi().addDeviceToken(cid, new ApiCallback() {
                        @Override
                        public void success(Object result) {
                            onCidUpdated((Void) result);
                        }

                        ;

                        public void onCidUpdated(Void result) {
                            Logger.info("更新cid成功");
                        }
                    });
                }
                break;
            case 10006:
                break;
            default:
                break;
        }
    }

    /**
     * Only applies a launcher badge count of 1 and starts no activity.
     */
    private void ensureAppStarted(Context context) {
        // The icon badge is set when there is no current activity or when loggingEnabled is false.
        if (App.getInstance().currentActivity() == null || !App.loggingEnabled) {
            BadgeManager.applyCount(context, 1);
        }
    }
}
