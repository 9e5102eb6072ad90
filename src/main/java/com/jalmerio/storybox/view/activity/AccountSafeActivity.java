/*
 * Lets a logged-in user see their account id and bind a phone number or a WeChat account.
 * initToolbar reads the binding state from UserInfoModel and sets the views and click handlers; it
 * runs again after a login, a phone-binding refresh command and the presenter's a() callback.
 * Binding WeChat sends a SendAuth request to the WeChat app, sets wechatAuthPending and shows a
 * loading dialog. The auth code comes back as a WeixinLoginReturnEvent over EventBus and is passed
 * to the presenter, whose l and c_ callbacks show and hide the loading dialog.
 */
package com.jalmerio.storybox.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.bdtracker.ShareManager;
import com.bytedance.bdtracker.BaseActivity;
import com.bytedance.bdtracker.BindWeixinPresenter;
import de.greenrobot.event.EventBus;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.obdeno.common.util.ActivityNavigator;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.base.model.eventbus.LoginInEvent;
import com.jalmerio.storybox.model.eventbus.BindPhoneSuccessEvent;
import com.jalmerio.storybox.model.eventbus.CmdEvent;
import com.jalmerio.storybox.model.eventbus.WeixinLoginCancleEvent;
import com.jalmerio.storybox.model.eventbus.WeixinLoginReturnEvent;
import com.jalmerio.storybox.model.util.AppUtil;
import com.jalmerio.storybox.view.activity.login.LoginActivity;
import com.jalmerio.storybox.view.activity.login.LoginBindPhoneActivity;
import com.jalmerio.storybox.view.widget.DialogHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows the user id plus phone and WeChat binding state. It also receives BindWeixinPresenter.a callbacks from the
 * presenter created in onCreate.
 */
public final class AccountSafeActivity extends BaseActivity implements View.OnClickListener, BindWeixinPresenter.a {


    /**
     * Static entry point; its start method sends logged-out users to LoginActivity instead of this
     * screen.
     */
    public static final AccountSafeActivity.Launcher Companion2 = new AccountSafeActivity.Launcher((DefaultConstructorMarker)null);



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with EventBus.getDefault().unregister(this) in onDestroy. The onEvent methods below
        // depend on it.
        EventBus.getDefault().register(this);
        this.setContentView(R.layout.activity_account_safe);
        this.setToolbarTitle("账号安全");
        // The presenter gets this activity as its BindWeixinPresenter.a listener, so its callbacks
        // arrive in l, c_ and the two a methods below.
        this.presenter = new BindWeixinPresenter((BindWeixinPresenter.a)this);
        this.initToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the views from UserInfoModel on every call and reattaches the click listeners, so
     * repeated calls just refresh the screen.
     */
    private final void initToolbar() {
        TextView textView = (TextView)b(R.id.tv_account_id);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView, "tv_account_id");
        textView.setText((CharSequence) String.valueOf(UserInfoModel.getUserId()));
        // With no stored phone, the phone text gets visibility 8 and the change icon shows
        // bangding3x, the image also used for an unbound WeChat account. With a phone, the number
        // is shown and the change icon gets visibility 8.
        if (TextUtils.isEmpty((CharSequence)UserInfoModel.getLoginPhone().toString())) {
            textView = (TextView)b(R.id.tv_bind_phone);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView, "tv_bind_phone");
            textView.setVisibility(8);
            ((ImageView)b(R.id.iv_change)).setImageResource(R.mipmap.bangding3x);
        } else {
            textView = (TextView)b(R.id.tv_bind_phone);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView, "tv_bind_phone");
            textView.setVisibility(0);
            textView = (TextView)b(R.id.tv_bind_phone);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView, "tv_bind_phone");
            textView.setText((CharSequence)UserInfoModel.getLoginPhone().toString());
            ImageView changeView = (ImageView)b(R.id.iv_change);
            Intrinsics.checkExpressionValueIsNotNull((Object) changeView, "iv_change");
            changeView.setVisibility(8);
        }

        ImageView wechatView;
        // An empty WX unionid means WeChat is not bound yet; a bound account shows yibangding3x
        // instead.
        if (TextUtils.isEmpty((CharSequence)UserInfoModel.getWX_unionid().toString())) {
            wechatView = (ImageView)this.b(R.id.iv_change_wechat);
            wechatView.setImageResource(R.mipmap.bangding3x);
        } else {
            wechatView = (ImageView)this.b(R.id.iv_change_wechat);
            wechatView.setImageResource(R.mipmap.yibangding3x);
        }

        ((ImageView)b(R.id.iv_change)).setOnClickListener((View.OnClickListener)this);
        ((ImageView)b(R.id.iv_change_wechat)).setOnClickListener((View.OnClickListener)this);
    }

    @Override
    public void onClick(@Nullable View v) {
        // A null view throws through Intrinsics.throwNpe before the switch is reached.
        if (v == null) {
            Intrinsics.throwNpe();
        }

        switch(v.getId()) {
            case R.id.iv_change:
                // Phone binding starts only when no phone is stored. For an existing number the
                // toast says that changing the bound phone is not supported yet.
                if (TextUtils.isEmpty((CharSequence)UserInfoModel.getLoginPhone().toString())) {
                    LoginBindPhoneActivity.Companion.start((Context)this, true);
                } else {
                    ToastUtil.show("暂不支持更换绑定的手机号功能");
                }
                break;
            case R.id.iv_change_wechat:
                // A tap on an already bound WeChat icon does nothing.
                if (TextUtils.isEmpty((CharSequence)UserInfoModel.getWX_unionid().toString())) {
                    this.startWechatLogin();
                }
                break;
            default:
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the WeChat app: hide the loading dialog shown before the auth request
        if (this.wechatAuthPending) {
            // Clearing the flag means the dialog is dismissed once per auth request, not on every
            // later resume.
            this.wechatAuthPending = false;
            dismissLoadingDialog();
        }

    }

    private final void startWechatLogin() {
        Context context = (Context)this;
        // When ShareManager.isWeixinInstalled(context) is false, no request is sent and a toast asks the user to install
        // WeChat.
        if (ShareManager.isWeixinInstalled(context)) {
            showLoadingDialog("加载中...");
            // Set before sendReq so that onResume, when the WeChat app hands control back, knows a
            // loading dialog is open.
            this.wechatAuthPending = true;
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo is the WeChat OAuth scope for the user's profile; the resulting code
            // arrives later as a WeixinLoginReturnEvent.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            ShareManager.getWxApi(context).sendReq((BaseReq)req);
        } else {
            ToastUtil.show("请安装微信app以后再使用此功能");
        }

    }

    /**
     * Handles the WeChat auth result. Both the presenter and the event's response must be
     * non-null, or Intrinsics.throwNpe throws. The auth code is then handed to presenter.a.
     */
    public final void onEvent(@NotNull WeixinLoginReturnEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        BindWeixinPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwNpe();
        }

        SendAuth.Resp resp = event.getResp();
        if (resp == null) {
            Intrinsics.throwNpe();
        }

        String code = resp.code;
        Intrinsics.checkExpressionValueIsNotNull((Object)code, "event.resp!!.code");
        presenter.a(code);
    }

    public final void onEvent(@NotNull LoginInEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // A login can change the user id and both bindings, so the views are rebuilt.
        this.initToolbar();
    }

    public final void onEvent(@NotNull CmdEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Every other CmdEvent value is ignored here.
        if (event == CmdEvent.REFRESH_BIND_PHONE) {
            this.initToolbar();
        }

    }

    public final void onEvent(@NotNull WeixinLoginCancleEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Cancelled WeChat auth: the loading dialog is hidden and a toast says the binding was
        // cancelled.
        dismissLoadingDialog();
        ToastUtil.show("取消绑定");
    }

    public final void onEvent(@NotNull BindPhoneSuccessEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Shows DialogHelper's task-complete dialog built from the event's res payload.
        DialogHelper.INSTANCE.showTaskCompleteDialog(event.getRes());
    }

    @Override
    public void c_() {
        // Presenter callback that closes the loading dialog opened by l.
        dismissLoadingDialog();
    }

    @Override
    public void l() {
        // Presenter callback that opens the loading dialog; c_ closes it.
        showLoadingDialog("加载中...");
    }

    @Override
    public void a() {
        // Presenter callback that rereads UserInfoModel so a new binding shows on screen.
        initToolbar();
    }

    @Override
    public void a(@NotNull String code, @NotNull String errorMsg) {
        // Error callback that only null-checks its arguments and takes no other action.
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
    }

    // Looks up views by id once and caches them
    public View b(int resId) {
        // The map is created on first use, and its keys are autoboxed ids.
        if (this.viewCache3 == null) {
            this.viewCache3 = new HashMap();
        }

        View cached = (View)this.viewCache3.get(resId);
        View view;
        // A cached null counts as a miss, so an id with no view is looked up again on every call.
        if (cached == null) {
            view = this.findViewById(resId);
            this.viewCache3.put(resId, view);
        } else {
            view = cached;
        }

        return view;
    }

    private BindWeixinPresenter presenter;
    /**
     * True from sending a WeChat auth request until the next onResume.
     */
    private boolean wechatAuthPending;
    private HashMap viewCache3;

    public static final class Launcher {
        public final void start(@NotNull Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // AppUtil.isLogin picks the destination; logged-out users go to LoginActivity with an
            // empty string argument.
            if (AppUtil.isLogin()) {
                ActivityNavigator.startActivity(context, AccountSafeActivity.class, false, null);
            } else {
                LoginActivity.Launcher.start(context, "");
            }

        }

        private Launcher() {
        }

        /**
         * The marker argument is ignored and construction delegates to the private constructor;
         * Companion2 is built this way.
         */
        public Launcher(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
