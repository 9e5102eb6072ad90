/*
 * Activity that the WeChat SDK opens with its callbacks. onCreate and onNewIntent hand the intent
 * to an IWXAPI from ShareManager, which calls back onReq or onResp on this object. Requests of
 * type 4 carry a message whose messageExt is routed into the app, either directly through
 * WebSchemeRedirect or by starting LancherActivity. Share and login responses become toasts and
 * EventBus events for other screens, and the activity then finishes.
 */
package com.jalmerio.storybox.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.bdtracker.ShareManager;
import de.greenrobot.event.EventBus;
import com.obdeno.common.util.ActivityNavigator;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.Constant;
import com.jalmerio.storybox.base.model.WebSchemeRedirect;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.eventbus.WeixinLoginCancleEvent;
import com.jalmerio.storybox.model.eventbus.WeixinLoginReturnEvent;
import com.jalmerio.storybox.model.eventbus.WeixinReturnEvent;
import com.jalmerio.storybox.view.activity.LancherActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = ShareManager.getWxApi(this);
        // Passing this as the handler makes the SDK dispatch the parsed request or response to
        // onReq or onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.debug("WXEntryActivity onReq" + baseReq);
        // Only this type is handled; any other request is only logged and leaves the activity
        // open.
        if (4 == baseReq.getType()) {
            ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage wxMsg = showReq.message;
            Log.i("hhh---", "wxMsg = " + wxMsg);
            Log.i("hhh---", "wxMsg.description = " + wxMsg.description);
            Log.i("hhh---", "wxMsg.mediaTagName = " + wxMsg.mediaTagName);
            Log.i("hhh---", "wxMsg.messageAction = " + wxMsg.messageAction);
            Log.i("hhh---", "wxMsg.messageExt = " + wxMsg.messageExt);
            Log.i("hhh---", "wxMsg.title = " + wxMsg.title);
            Log.i("hhh---", "wxMsg.mediaObject = " + wxMsg.mediaObject);
            // If an activity is already running, the link in messageExt is opened in place.
            // Otherwise LancherActivity is started with the link under DATA and type set to
            // GOTO_ANCHOR's value.
            if (App.getInstance().currentActivity() != null) {
                WebSchemeRedirect.INSTANCE.handleWebClick(this, wxMsg.messageExt, false);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", wxMsg.messageExt);
                bundle.putInt("type", Constant.OriginType.GOTO_ANCHOR.type);
                ActivityNavigator.startActivity(this, LancherActivity.class, false, bundle);
            }
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for the reused activity before the new intent is
        // dispatched.
        setIntent(intent);
        api.handleIntent(intent, this);
        Logger.debug("WXEntryActivity onNewIntent");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.debug("WXEntryActivity onResp -》" + baseResp.errCode);
        // Type 2 goes to the share handler and type 1 to the login handler. A mini-program launch
        // response is only logged and does not finish the activity.
        switch (baseResp.getType()) {
            case 2:
                handleShareResult(baseResp);
                break;
            case 1:
                handleLoginResult(baseResp);
                break;
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
                Logger.debug("WXEntryActivity onResp -》" + launchMiniProgramResp.extMsg);
                break;
        }
    }

    private void handleShareResult(BaseResp baseResp) {

        int result;
        // Each outcome picks a string resource for the toast, and any code other than the three
        // listed shows the unknown-error text.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.send_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Logger.info("weixin onCancel");
                result = R.string.send_canceled;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.send_deny;
                break;
            default:
                result = R.string.send_error_unknown;
                break;
        }
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        WeixinReturnEvent returnEvent = new WeixinReturnEvent();
        returnEvent.setReturnCode(baseResp.errCode);
        // The raw errCode is posted rather than the chosen message, so subscribers decide per
        // code. The activity finishes in every case.
        EventBus.getDefault().post(returnEvent);
        finish();
    }

    private void handleLoginResult(BaseResp baseResp) {
        // Success casts to SendAuth.Resp and posts it whole, and -2 posts a cancel event and shows
        // a toast. Any other code posts no event, so listeners hear nothing, but the activity
        // still finishes.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp weChat = (SendAuth.Resp) baseResp;
            WeixinLoginReturnEvent event = new WeixinLoginReturnEvent();
            event.setResp(weChat);
            EventBus.getDefault().post(event);
        } else if (-2 == baseResp.errCode) {
            EventBus.getDefault().post(new WeixinLoginCancleEvent());
            ToastUtil.show("取消登录");
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("WXEntryActivity onDestroy");
    }
}
