/*
 * Shows an earning screen with a banner ad, a collapsing app bar, a withdraw link, an invite image
 * and two ad entries that need the camera permission. Each resume asks the server for the invite
 * config again. The callback stores the image URL and the link URL in fields. On the UI thread it
 * then either shows the invite image at screen width together with the withdrawable balance, or
 * hides the image when its URL is empty. The invite image's click handler reads the stored link.
 * The back key and the back icon both open a confirm dialog, and only its confirm button finishes
 * the activity.
 */
package com.jalmerio.storybox.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.selmedex.sdk.category.gaoead.JieTuAd;
import com.bytedance.bdtracker.ApiCallback;
import com.bytedance.bdtracker.BaseActivity;
import com.bytedance.bdtracker.BannerAdManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.bytedance.bdtracker.FrescoUtils;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.bdtracker.StatusBarUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.obdeno.common.util.ActivityNavigator;
import com.obdeno.common.util.DialogUtil;
import com.obdeno.common.util.MoneyUtil;
import com.obdeno.common.util.ScreenUtil;
import com.obdeno.common.util.StringUtils2;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.base.model.Constant;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.base.model.WebSchemeRedirect;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.data.ret.InviteConfigureRetrun;
import com.jalmerio.storybox.model.util.AppUtil;
import com.jalmerio.storybox.view.activity.login.LoginActivity;
import com.jalmerio.storybox.view.widget.AppBarStateListener;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class MakeMoneyAdActivity extends BaseActivity {
    
    /**
     * Holds the static start entry point; built through the marker constructor with null.
     */
    public static final Companion Companion = new Companion(null);
    
    /**
     * Empty until a config response is stored; an empty value makes the callback hide the invite
     * image.
     */
    private String moneyImageUrl = "";
    
    /**
     * Link opened by the invite image; stays empty if no config response has arrived yet.
     */
    private String moneyUrl = "";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolbar();
        setContentView(R.layout.activity_make_money_ad);
        // This starting look matches the expanded branch of updateToolbarForState; the offset
        // listener below changes it after that.
        StatusBarUtil.setTranslucentForToolbar(this, 0, (Toolbar) findCachedViewById(R.id.toolbar_make_money_ad));
        StatusBarUtil.setLightMode(this);
        ((AppBarLayout) findCachedViewById(R.id.appBarLayout)).addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateListener.State state, int i) {
                // Each offset change reports a state, and the toolbar colours and icons are
                // recomputed for that state.
                updateToolbarForState(state);
            }
        });
        
        // The slot id string goes to the banner manager as it is, and the ad fills the container
        // frame.
        BannerAdManager.Companion.getInstance().loadAd(this, "YOUR_AD_SLOT_ID", (FrameLayout) findCachedViewById(R.id.container));
        ((ImageView) findCachedViewById(R.id.iv_back)).setOnClickListener(view -> showExitDialog());
        ((TextView) findCachedViewById(R.id.tv_to_withdrawl)).setOnClickListener(view -> {
            // The withdraw link opens its screen with no login check of its own.
            WithDrawActivity.Launcher.start(this);
        });
    
        ((SimpleDraweeView) findCachedViewById(R.id.sdv_invite_friend)).setOnClickListener(view -> {
        // Uses the URL from the last successful config load. Before the first one arrives, or
        // when no screen takes the URL, the invite page opens instead.
        if (!WebSchemeRedirect.INSTANCE.handleWebClick(this, getMoneyUrl())) {
            InviteFriendActivity.Companion.start(this);
        }
        });
        
        ((ImageView) findCachedViewById(R.id.sdv_xy_agoe)).setOnClickListener(view -> {
            // Asks for the camera permission with request code 100; only a grant loads the "gaoe"
            // ad, and a denial shows the permission's error message as a toast.
            requestSinglePermission(this,  Constant.PERMISSONURL.CAMERA.value, "", 100, new BaseActivity.PermissionCallback() {
                @Override
                public void onGranted() {
                    loadAd("gaoe");
                }
                @Override
                public void onDenied() {
                    ToastUtil.show(Constant.PERMISSONURL.CAMERA.errorMsg);
                }
            });
        });
        ((ImageView) findCachedViewById(R.id.sdv_xy_cpl)).setOnClickListener(view -> {
            // Same permission flow as the entry above, but a grant loads the "cpl" ad type.
            requestSinglePermission(this,  Constant.PERMISSONURL.CAMERA.value, "", 100, new BaseActivity.PermissionCallback() {
                @Override
                public void onGranted() {
                    loadAd("cpl");

                }
                @Override
                public void onDenied() {
                    ToastUtil.show(Constant.PERMISSONURL.CAMERA.errorMsg);
                }
            });
        });
    }
    /**
     * Builds a JieTuAd from this activity, the app key, the user id as a string and the given
     * type; the new object is not kept, so any effect comes from its constructor.
     */
    public final void loadAd(String type){
        // The numeric id becomes text, e.g. 42 becomes "42".
        String userId = String.valueOf(UserInfoModel.getUserId());
        new JieTuAd(MakeMoneyAdActivity.this, null, AppConfig.XianYu.INSTANCE.getAppkey(),userId, type,false);

    }

    public final void setMoneyImageUrl(@NotNull String moneyImageUrl) {
        this.moneyImageUrl = moneyImageUrl;
    }

    @NotNull
    public final String getMoneyImageUrl() {
        return moneyImageUrl;
    }

    public final void setMoneyUrl(@NotNull String moneyUrl) {
        this.moneyUrl = moneyUrl;
    }

    @NotNull
    public final String getMoneyUrl() {
        return moneyUrl;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Opens the screen with an empty bundle only for a logged-in user; anyone else goes to the
         * login screen with an empty string argument.
         */
        public static void start(Context context) {
            if (AppUtil.isLogin()) {
                ActivityNavigator.startActivity(context, MakeMoneyAdActivity.class, false, new Bundle());
            } else {
                LoginActivity.Launcher.start(context, "");
            }
        }
    }

    /**
     * EXPANDED gives a transparent toolbar, a translucent status bar, and a white back icon and
     * title. Every other state gives a white toolbar and status bar with a black icon and title.
     * Light status bar mode is set in both branches.
     */
    private void updateToolbarForState(AppBarStateListener.State state) {
        if (state == AppBarStateListener.State.EXPANDED) {
            ((Toolbar) findCachedViewById(R.id.toolbar_make_money_ad)).setBackgroundColor(getResources().getColor(R.color.transparent));
            StatusBarUtil.setTranslucentForToolbar(this, 0, (Toolbar) findCachedViewById(R.id.toolbar_make_money_ad));
            StatusBarUtil.setLightMode(this);
            //变成白色icon
            ((ImageView) findCachedViewById(R.id.iv_back)).setImageResource(R.mipmap.ic_back_w);
            ((TextView) findCachedViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.white));
        } else {
            //设置toolbar颜色
            ((Toolbar) findCachedViewById(R.id.toolbar_make_money_ad)).setBackgroundColor(getResources().getColor(R.color.white));
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
            StatusBarUtil.setLightMode(this);
            //变成黑色icon
            ((ImageView) findCachedViewById(R.id.iv_back)).setImageResource(R.mipmap.ic_back_b);
            ((TextView) findCachedViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * 请求邀请助力返回的页面图片地址以及跳转地址
     */
    public final void loadInviteConfig() {
        // Each call sends a new request, so repeated resumes can overlap, and the last response
        // handled sets the fields.
        ApiHelper.getApi().getInviteConfigure(new ApiCallback() {
            @Override
            public void success(Object obj) {
                // The cast expects an InviteConfigureRetrun; any other type throws
                // ClassCastException before the UI is touched.
                this.handleInviteConfig((InviteConfigureRetrun) obj);
            }

            public void handleInviteConfig(InviteConfigureRetrun configureRetrun) {
                Intrinsics.checkParameterIsNotNull(configureRetrun, "configureRetrun");
                // The views are changed inside runOnUiThread, which runs the update at once when
                // already on the UI thread and posts it otherwise.
                MakeMoneyAdActivity.this.runOnUiThread((Runnable) (new Runnable() {
                    public final void run() {
                        MakeMoneyAdActivity activity = MakeMoneyAdActivity.this;
                        InviteConfigureRetrun.ConfigureInfo info = configureRetrun.getInfo();
                        // A response with null info throws here, before either URL field changes.
                        if (info == null) {
                            Intrinsics.throwNpe();
                        }

                        activity.setMoneyImageUrl(info.getMoney_img());
                        activity = MakeMoneyAdActivity.this;
                        info = configureRetrun.getInfo();
                        if (info == null) {
                            Intrinsics.throwNpe();
                        }

                        activity.setMoneyUrl(info.getMoney_url());
                        // Only the image URL decides visibility; with an image but an empty link
                        // the image still shows, and a click falls back to the invite page.
                        if (StringUtils2.isNotEmpty(MakeMoneyAdActivity.this.getMoneyImageUrl())) {
                            SimpleDraweeView inviteFriendView = (SimpleDraweeView) MakeMoneyAdActivity.this.findCachedViewById(R.id.sdv_invite_friend);
                            Intrinsics.checkExpressionValueIsNotNull(inviteFriendView, "sdv_invite_friend");
                            inviteFriendView.setVisibility(View.VISIBLE);
                            TextView userMoneyView = (TextView) MakeMoneyAdActivity.this.findCachedViewById(R.id.tv_user_money);
                            Intrinsics.checkExpressionValueIsNotNull(userMoneyView, "tv_user_money");
                            InviteConfigureRetrun retrun = configureRetrun;
                            if (retrun == null)
                                Intrinsics.throwNpe();
                            info = retrun.getInfo();
                            if (info == null) {
                                Intrinsics.throwNpe();
                            }

                            // The amount is cast to float and divided by 100 before formatting,
                            // e.g. 1234 becomes 12.34.
                            userMoneyView.setText((CharSequence) MoneyUtil.formatMoney((float) info.getCan_takeout_money() / 100F));

                            // The image is loaded at the full screen width in pixels, taken from
                            // the app's display metrics.
                            FrescoUtils.setImageWidth((SimpleDraweeView) MakeMoneyAdActivity.this.findCachedViewById(R.id.sdv_invite_friend), getMoneyImageUrl(), ScreenUtil.getDisplayMetrics(App.getInstance()).widthPixels);
                        } else {
                            SimpleDraweeView inviteFriendView = (SimpleDraweeView) MakeMoneyAdActivity.this.findCachedViewById(R.id.sdv_invite_friend);
                            Intrinsics.checkExpressionValueIsNotNull(inviteFriendView, "sdv_invite_friend");
                            // An empty image URL hides the invite image, and the balance text
                            // keeps whatever it showed before.
                            inviteFriendView.setVisibility(View.GONE);
                        }

                    }
                }));
            }

            // Errors are dropped after the non-null checks, so both URL fields and the views keep
            // their earlier values.
            public void error(String code, String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the balance and URLs when the user comes back from
        // another screen, such as the withdrawal screen.
        loadInviteConfig();
    }

    public final void showExitDialog() {
        // Each call builds and shows a new dialog with its own button listeners.
        DialogUtil.ConfirmDialog dialog = DialogUtil.createConfirm(this, "确认退出吗", "还差一步，就能直接将礼品领回家啦！确定要放弃吗？", "继续", "狠心离开");
        Intrinsics.checkExpressionValueIsNotNull(dialog, "DialogUtil.createConfirm…啦！确定要放弃吗？\", \"继续\", \"狠心离开\")");
        Button cancelButton = dialog.getCancelButton();
        if (cancelButton != null) {
            // The cancel button only dismisses the dialog, and the screen stays open.
            cancelButton.setOnClickListener(new ExitDialogDismissListener(dialog));
        }
        Button confirmButton = dialog.getConfirmButton();
        if (confirmButton != null) {
            // The confirm button dismisses the dialog first and then finishes the activity.
            confirmButton.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                public final void onClick(View it) {
                    dialog.dismiss();
                    finish();
                }
            }));
        }
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the screen directly; only the dialog's
        // confirm button does.
        showExitDialog();
    }
    /**
     * Maps view ids to views; it is created on first use by findCachedViewById.
     */
    private HashMap _$_findViewCache;

    // 按 id 缓存已查找的 View
    @Override
    public View findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        // A null lookup result is stored as well, but get returns null for it again, so such ids
        // are looked up anew on every call.
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
