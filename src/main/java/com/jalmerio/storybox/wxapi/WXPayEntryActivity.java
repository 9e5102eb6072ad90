/*
 * Activity that receives pay results from the WeChat SDK. It builds and registers an IWXAPI with
 * the configured app id and hands it the launching intent. In onResp it relays a pay response as a
 * WEIXIN_PAY_ACTION broadcast limited to this package. It also sets WechatPayActivity's shared
 * payResult to 2, so that screen closes when it is next resumed.
 */
package com.jalmerio.storybox.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdeno.common.util.Logger;
import com.jalmerio.storybox.base.model.AppConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug("WXEntryPayActivity onCreate");
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConfig.ThirdPlatform.INSTANCE.getWEIXIN_APPID(), true);
        api.registerApp(AppConfig.ThirdPlatform.INSTANCE.getWEIXIN_APPID());
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.debug("WXEntryPayActivity onReq");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.debug("WXEntryPayActivity onNewIntent");
        super.onNewIntent(intent);
        setIntent(intent);
        // The reused activity dispatches its new intent the same way as onCreate, after setIntent
        // updates getIntent.
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.debug("WXEntryPayActivity onResp");
        // Responses of other types are only logged, and the activity stays open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Set before the broadcast, so WechatPayActivity's next onResume sees 2 and finishes
            // instead of reporting failure.
            WechatPayActivity.setPayResult(2);
            Logger.debug("weixinPay resultCode = " + resp.errCode);
            Intent _i = new Intent();
            _i.setAction("WEIXIN_PAY_ACTION");
            // setPackage limits delivery to receivers inside this app.
            _i.setPackage(getPackageName());
            _i.putExtra("errcode", resp.errCode);
            _i.putExtra("errStr", resp.errStr);
            sendBroadcast(_i);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("WXEntryPayActivity onDestroy");
    }
}
