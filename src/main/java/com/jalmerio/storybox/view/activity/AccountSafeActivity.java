package com.jalmerio.storybox.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.bdtracker.bnw;
import com.bytedance.bdtracker.bpa;
import com.bytedance.bdtracker.bpc;
import com.bytedance.bdtracker.bph;
import com.bytedance.bdtracker.bwz;
import com.bytedance.bdtracker.bzc;
import com.bytedance.bdtracker.bzf;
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
 * Shows the user id plus phone and WeChat binding state. It also receives bph.a callbacks from the
 * presenter created in onCreate.
 */
public final class AccountSafeActivity extends bpc implements View.OnClickListener, bph.a {


    public static final AccountSafeActivity.Launcher Companion2 = new AccountSafeActivity.Launcher((bzc)null);



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with bwz.a().d(this) in onDestroy. The onEvent methods below
        // depend on it.
        bwz.a().a(this);
        this.setContentView(R.layout.activity_account_safe);
        this.c("账号安全");
        // The presenter must exist before any WeChat response event arrives, because onEvent
        // passes the auth code to it.
        this.presenter = new bph((bph.a)this);
        this.initToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bwz.a().d(this);
    }

    private final void initToolbar() {
        TextView textView = (TextView)b(bpa.a.tv_account_id);
        bzf.a((Object) textView, "tv_account_id");
        textView.setText((CharSequence) String.valueOf(UserInfoModel.getUserId()));
        // With no phone stored, the number is hidden and iv_change shows the bind icon. With a
        // phone, iv_change is hidden instead.
        if (TextUtils.isEmpty((CharSequence)UserInfoModel.getLoginPhone().toString())) {
            textView = (TextView)b(bpa.a.tv_bind_phone);
            bzf.a((Object) textView, "tv_bind_phone");
            textView.setVisibility(8);
            ((ImageView)b(bpa.a.iv_change)).setImageResource(R.mipmap.bangding3x);
        } else {
            textView = (TextView)b(bpa.a.tv_bind_phone);
            bzf.a((Object) textView, "tv_bind_phone");
            textView.setVisibility(0);
            textView = (TextView)b(bpa.a.tv_bind_phone);
            bzf.a((Object) textView, "tv_bind_phone");
            textView.setText((CharSequence)UserInfoModel.getLoginPhone().toString());
            ImageView changeView = (ImageView)b(bpa.a.iv_change);
            bzf.a((Object) changeView, "iv_change");
            changeView.setVisibility(8);
        }

        ImageView wechatView;
        // The icon only reflects whether a WeChat unionid is stored. Clicking does something only
        // while it is empty.
        if (TextUtils.isEmpty((CharSequence)UserInfoModel.getWX_unionid().toString())) {
            wechatView = (ImageView)this.b(bpa.a.iv_change_wechat);
            wechatView.setImageResource(R.mipmap.bangding3x);
        } else {
            wechatView = (ImageView)this.b(bpa.a.iv_change_wechat);
            wechatView.setImageResource(R.mipmap.yibangding3x);
        }

        ((ImageView)b(bpa.a.iv_change)).setOnClickListener((View.OnClickListener)this);
        ((ImageView)b(bpa.a.iv_change_wechat)).setOnClickListener((View.OnClickListener)this);
    }

    @Override
    public void onClick(@Nullable View v) {
        if (v == null) {
            bzf.a();
        }

        switch(v.getId()) {
            case R.id.iv_change:
                // A phone can be bound but not replaced. An existing number only produces a toast.
                if (TextUtils.isEmpty((CharSequence)UserInfoModel.getLoginPhone().toString())) {
                    LoginBindPhoneActivity.Companion.start((Context)this, true);
                } else {
                    ToastUtil.show("暂不支持更换绑定的手机号功能");
                }
                break;
            case R.id.iv_change_wechat:
                // An already bound WeChat account ignores the click.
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
            this.wechatAuthPending = false;
            o();
        }

    }

    private final void startWechatLogin() {
        Context context = (Context)this;
        // When bnw.a(context) is false, no request is sent and a toast asks the user to install
        // WeChat.
        if (bnw.a(context)) {
            b("加载中...");
            // The flag is set before the request is sent, so onResume calls o() exactly once when
            // the user comes back from WeChat. A cancel event calls o() as well.
            this.wechatAuthPending = true;
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            bnw.b(context).sendReq((BaseReq)req);
        } else {
            ToastUtil.show("请安装微信app以后再使用此功能");
        }

    }

    public final void onEvent(@NotNull WeixinLoginReturnEvent event) {
        bzf.b(event, "event");
        bph presenter = this.presenter;
        if (presenter == null) {
            bzf.a();
        }

        SendAuth.Resp resp = event.getResp();
        if (resp == null) {
            bzf.a();
        }

        // The authorization code from the WeChat response is handed to presenter.a.
        String code = resp.code;
        bzf.a((Object)code, "event.resp!!.code");
        presenter.a(code);
    }

    public final void onEvent(@NotNull LoginInEvent event) {
        bzf.b(event, "event");
        this.initToolbar();
    }

    public final void onEvent(@NotNull CmdEvent event) {
        bzf.b(event, "event");
        // Of the CmdEvent values, only REFRESH_BIND_PHONE rebuilds the rows.
        if (event == CmdEvent.REFRESH_BIND_PHONE) {
            this.initToolbar();
        }

    }

    public final void onEvent(@NotNull WeixinLoginCancleEvent event) {
        bzf.b(event, "event");
        o();
        ToastUtil.show("取消绑定");
    }

    public final void onEvent(@NotNull BindPhoneSuccessEvent event) {
        bzf.b(event, "event");
        DialogHelper.INSTANCE.showTaskCompleteDialog(event.getRes());
    }

    @Override
    public void c_() {
        o();
    }

    @Override
    public void l() {
        b("加载中...");
    }

    /**
     * Rebuilds both binding rows, so a finished binding shows without reopening the screen.
     */
    @Override
    public void a() {
        initToolbar();
    }

    @Override
    public void a(@NotNull String code, @NotNull String errorMsg) {
        bzf.b(code, "code");
        bzf.b(errorMsg, "errorMsg");
    }

    // Looks up views by id once and caches them
    @Override
    public View b(int resId) {
        if (this.viewCache3 == null) {
            this.viewCache3 = new HashMap();
        }

        View cached = (View)this.viewCache3.get(resId);
        View view;
        // findViewById returning null stores null, and the next call then looks the id up again.
        if (cached == null) {
            view = this.findViewById(resId);
            this.viewCache3.put(resId, view);
        } else {
            view = cached;
        }

        return view;
    }

    private bph presenter;
    private boolean wechatAuthPending;
    private HashMap viewCache3;

    /**
     * Logged-in users open this screen. Everyone else is sent to login.
     */
    public static final class Launcher {
        public final void start(@NotNull Context context) {
            bzf.b(context, "context");
            if (AppUtil.isLogin()) {
                ActivityNavigator.startActivity(context, AccountSafeActivity.class, false, null);
            } else {
                // Mask 2 leaves the second, String, parameter at its default.
                LoginActivity.Launcher.start$default(LoginActivity.Companion, context, (String)null, 2, (Object)null);
            }

        }

        private Launcher() {
        }

        public Launcher(bzc $constructor_marker) {
            this();
        }
    }
}
