/*
 * Activity that starts a pay request through ShareManager, using six strings passed in by launch.
 * On each resume it checks the static payResult to tell whether a result came back. launch resets
 * payResult to 0, the first onResume moves it to 1, and WXPayEntryActivity sets it to 2 on a pay
 * response.
 */
package com.jalmerio.storybox.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.bdtracker.ShareManager;

public class WechatPayActivity extends Activity {

    private ShareManager payApi;
    /**
     * Shared across instances: 0 means just launched, 1 means resumed once with no result, and 2
     * means a result was received.
     */
    public static int payResult;

    public static void launch(Context context,
                              String partnerId,
                              String prepayId,
                              String packageValue,
                              String nonceStr,
                              String timeStamp,
                              String sign) {
        Bundle bundle = new Bundle();
        bundle.putString("partnerId", partnerId);
        bundle.putString("prepayId", prepayId);
        bundle.putString("packageValue", packageValue);
        bundle.putString("nonceStr", nonceStr);
        bundle.putString("timeStamp", timeStamp);
        bundle.putString("sign", sign);
        Intent intent = new Intent();
        intent.setClass(context, WechatPayActivity.class);
        intent.putExtras(bundle);
        // Reset before starting, so a value left from an earlier payment does not close or fail
        // the new screen.
        payResult = 0;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras no request is sent.
        if (bundle != null) {
            payApi = new ShareManager(this);
            ShareManager.sendPayRequest(this,
                    bundle.getString("partnerId"),
                    bundle.getString("prepayId"),
                    bundle.getString("packageValue"),
                    bundle.getString("nonceStr"),
                    bundle.getString("timeStamp"),
                    bundle.getString("sign"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void setPayResult(int result) {
        payResult = result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Trace: the first resume after launch sees 0 and sets 1. On a later resume, 2 finishes
        // quietly, while a value still at 1 means no pay response arrived. In that case a failure
        // broadcast with code 1011 is sent before finishing.
        if (payResult == 2) {
            finish();
        } else if (payResult == 0) {
            payResult = 1;
        } else {
            Intent _i = new Intent();
            _i.setAction("WEIXIN_PAY_ACTION");
            _i.setPackage(getPackageName());
            _i.putExtra("errcode", 1011);
            _i.putExtra("errStr", "支付失败");
            sendBroadcast(_i);
            finish();
        }
    }
}
