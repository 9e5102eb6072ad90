/*
 * Runs the settings screen: it shows the cache size and clears the cache, toggles Wi-Fi-only
 * playback, shares the app, opens the feedback, account and about pages, and logs the user in or
 * out. onCreate calls initToolbar, which binds the views and creates the CachePresenter. It then
 * asks the presenter to count the cache; the CacheSizeEvent that carries the count is received
 * once onStart has registered sticky, and showError writes it into inputClearAcheTv. The switch
 * listener and the WifiPlayStatusChangeEvent handler share the wifiPlayAllowed flag so that switch
 * flips made by code open no dialog. The login row's text, set in onResume, decides what a tap on
 * it does in onClick.
 */
package com.jalmerio.storybox.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bytedance.bdtracker.ShareManager;
import com.bytedance.bdtracker.ShareChannel;
import com.bytedance.bdtracker.BaseActivity;
import com.bytedance.bdtracker.CachePresenter;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.obdeno.common.popup.view.SlideMenuBottomPopupBM;
import com.obdeno.common.util.ActivityNavigator;
import com.obdeno.common.util.StrUtil;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.base.model.Constant;
import com.jalmerio.storybox.base.model.RedPointControlManager;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.base.model.eventbus.AllNoticeEvent;
import com.jalmerio.storybox.base.model.eventbus.LoginOutEvent;
import com.jalmerio.storybox.base.model.eventbus.WifiPlayStatusChangeEvent;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.UMPoint;
import com.jalmerio.storybox.model.data.ShareInfo;
import com.jalmerio.storybox.model.eventbus.CacheSizeEvent;
import com.jalmerio.storybox.model.eventbus.TencentReturnEvent;
import com.jalmerio.storybox.model.eventbus.WeiboReturnEvent;
import com.jalmerio.storybox.model.eventbus.WeixinReturnEvent;
import com.jalmerio.storybox.model.util.AppUtil;
import com.jalmerio.storybox.model.util.QbtUtil;
import com.jalmerio.storybox.view.activity.login.LoginActivity;
import com.jalmerio.storybox.view.widget.DialogHelper;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SetActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, ActivityView {
    /**
     * Created in initToolbar with this activity as its ActivityView; this class supplies
     * showLoading, hideLoading and showError for it, and it stays null until onCreate has run.
     */
    private CachePresenter presenter;
    private TextView loginOutTv;
    private TextView clearAcheTv;
    /**
     * Holds the cache-size text; it is written only through showError, which posts the write to
     * the UI thread.
     */
    private TextView inputClearAcheTv;
    /**
     * Built during field initialisation with this activity as its Context, before onCreate; its
     * only use here is receiving results forwarded from onActivityResult.
     */
    private final ShareManager shareHelper = new ShareManager((Context) this);
    private SwitchCompat wifiSwitch;
    /**
     * Normally true. The status-event handler lowers it when its coming setChecked will flip the
     * switch, and the listener raises it again when it consumes that one callback.
     */
    private boolean wifiPlayAllowed = true;
    /**
     * The three share-return handlers act only while this is false, and they set it back to true
     * before reading the event.
     */
    private boolean shareReturnPending = true;
    /**
     * Turning the switch on stores true at once. Turning it off stores nothing until the dialog
     * answers: confirm stores false and cancel stores true, and both then call updateWifiSwitch so
     * the switch matches the stored value.
     */
    private final CompoundButton.OnCheckedChangeListener wifiSwitchListener = (CompoundButton.OnCheckedChangeListener) new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // skips the change made by updateWifiSwitch after a status event
            if (!SetActivity.this.wifiPlayAllowed) {
                SetActivity.this.wifiPlayAllowed = true;
                return;
            }
            if (isChecked) {
                Constant.setWifiPlayConstant(true);
            } else {
                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                Context context = (Context) SetActivity.this;
                String value = Constant.NetNotifyTitle.SET.value;
                Intrinsics.checkExpressionValueIsNotNull((Object) value, "Constant.NetNotifyTitle.SET.value");
                // The title comes from Constant.NetNotifyTitle.SET and the two labels are the ok
                // and cancel texts; the buttons are wired below, and a missing button throws.
                final DialogHelper.CustomDialog dialog = dialogHelper.showSimpleConfirmDialog(context, value, "\u5173\u95ed", "\u53d6\u6d88");
                Button confirmButton = dialog.getOkButton();
                if (confirmButton == null) {
                    Intrinsics.throwNpe();
                }
                confirmButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                        Constant.setWifiPlayConstant(false);
                        SetActivity.this.updateWifiSwitch();
                    }
                });
                Button cancelButton = dialog.getCancelButton();
                if (cancelButton == null) {
                    Intrinsics.throwNpe();
                }
                cancelButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // updateWifiSwitch rechecks the switch here, which calls this listener
                        // again with isChecked true, and that call just stores true a second time.
                        Constant.setWifiPlayConstant(true);
                        SetActivity.this.updateWifiSwitch();
                        dialog.dismiss();
                    }
                });
                // A tap outside would close the dialog without either handler, leaving the switch
                // off while the stored value is still on.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    };
    /**
     * onClick compares the row's trimmed text against these two strings to choose logout or login,
     * so onResume must set the row to exactly one of them; the static block assigns the same
     * values again.
     */
    private static String loginText = "立即登录";
    private static String logoutText = "退出登录";
    public static final Companion Companion = new Companion(null);

    @Override
    protected void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolbar, because every findViewById in it depends on
        // it.
        this.setContentView(R.layout.activity_set);
        this.initToolbar();
    }

    public final void initToolbar() {
        this.setToolbarTitle("设置");
        this.clearAcheTv = (TextView)this.findViewById(R.id.clearAche);
        this.inputClearAcheTv = (TextView)this.findViewById(R.id.inputClearAche);
        this.loginOutTv = (TextView)this.findViewById(R.id.setLoginOutTv);
        this.presenter = new CachePresenter((ActivityView)this);
        CachePresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwNpe();
        }

        // A count stored by an earlier opening is dropped, so only this opening's count shows.
        EventBus.getDefault().removeStickyEvent(CacheSizeEvent.class);
        // The result does not come back from this call; it arrives later through
        // onEvent(CacheSizeEvent).
        presenter.calculateCacheSize();
        this.wifiSwitch = (SwitchCompat)this.findViewById(R.id.wifiSwitch);
        SwitchCompat wifiSwitch = this.wifiSwitch;
        if (wifiSwitch == null) {
            Intrinsics.throwNpe();
        }

        // The stored value is applied before the listener is attached below, so restoring it opens
        // no confirm dialog.
        wifiSwitch.setChecked(Constant.getWifiPlayConstant());
        wifiSwitch = this.wifiSwitch;
        if (wifiSwitch == null) {
            Intrinsics.throwNpe();
        }

        wifiSwitch.setOnCheckedChangeListener(wifiSwitchListener);
        // All six rows share this activity as their click listener, and onClick tells them apart
        // by view id.
        View view = this.findViewById(R.id.rlShare);
        View.OnClickListener listener = (View.OnClickListener)this;
        view.setOnClickListener(listener);
        view = this.findViewById(R.id.rl_about);
        view.setOnClickListener(listener);
        view = this.findViewById(R.id.rl_clear_ache);
        view.setOnClickListener(listener);
        view = this.findViewById(R.id.rlFeedBack);
        view.setOnClickListener(listener);
        view = this.findViewById(R.id.setLoginOutTv);
        view.setOnClickListener(listener);
        view = this.findViewById(R.id.rl_account);
        view.setOnClickListener(listener);
    }

    /**
     * setChecked calls the listener only when the checked state actually changes, so a call that
     * finds the switch already in the stored state has no side effects.
     */
    private final void updateWifiSwitch() {
        if (Constant.getWifiPlayConstant()) {
            SwitchCompat wifiSwitch = this.wifiSwitch;
            if (wifiSwitch == null) {
                Intrinsics.throwNpe();
            }

            wifiSwitch.setChecked(true);
        } else {
            SwitchCompat wifiSwitch = this.wifiSwitch;
            if (wifiSwitch == null) {
                Intrinsics.throwNpe();
            }

            wifiSwitch.setChecked(false);
        }

    }

    /**
     * The red-point data is cleared before AllNoticeEvent is posted, and the user info before
     * LoginOutEvent is posted. greenrobot EventBus delivers plain onEvent handlers on the posting
     * thread during post, so those handlers already see the cleared state. The row is then
     * relabelled with R.string.loginAgain.
     */
    private final void applyLoggedOutState() {
        RedPointControlManager.Companion.getInstance().clearAllData();
        EventBus.getDefault().post(new AllNoticeEvent());
        UserInfoModel.clearUserInfo();
        EventBus.getDefault().post(new LoginOutEvent());
        TextView loginOutTv = this.loginOutTv;
        if (loginOutTv == null) {
            Intrinsics.throwNpe();
        }

        loginOutTv.setText((CharSequence)this.getResources().getString(R.string.loginAgain));
        loginOutTv = this.loginOutTv;
        if (loginOutTv == null) {
            Intrinsics.throwNpe();
        }

        loginOutTv.setTextColor(this.getResources().getColor(R.color.common_orange));
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every return to the screen, for example coming back from LoginActivity, so
        // the row reflects the current login state. Both branches use the same colour; only the
        // text differs.
        if (!AppUtil.isLogin()) {
            TextView loginOutTv = this.loginOutTv;
            if (loginOutTv == null) {
                Intrinsics.throwNpe();
            }

            loginOutTv.setText((CharSequence)loginText);
            loginOutTv = this.loginOutTv;
            if (loginOutTv == null) {
                Intrinsics.throwNpe();
            }

            loginOutTv.setTextColor(this.getResources().getColor(R.color.common_orange));
        } else {
            TextView loginOutTv = this.loginOutTv;
            if (loginOutTv == null) {
                Intrinsics.throwNpe();
            }

            loginOutTv.setText((CharSequence)logoutText);
            loginOutTv = this.loginOutTv;
            if (loginOutTv == null) {
                Intrinsics.throwNpe();
            }

            loginOutTv.setTextColor(this.getResources().getColor(R.color.common_orange));
        }

    }

    @Override
    protected void onStart() {
        // onStart runs on every return to the foreground, so registerSticky is called only when
        // isRegistered is false. It comes before BaseActivity's plain register, so the size counted
        // since onCreate arrives. The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered((Object)this)) {
            EventBus.getDefault().registerSticky((Object)this);
        }
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registerSticky call in onStart. onDestroy runs once, so no
        // isRegistered guard is used here.
        EventBus.getDefault().unregister((Object)this);
    }

    @Override
    public void showLoading() {
        this.showLoadingDialog("清理中...");
    }

    /**
     * Besides closing the loading state through dismissLoadingDialog(), this also wipes WebView cookies and web
     * storage.
     */
    @Override
    public void hideLoading() {
        CookieSyncManager.createInstance((Context)this);
        CookieManager cookieManager = CookieManager.getInstance();
        // On API 21 and above, the session cookies are removed without a callback, then all
        // cookies are removed, and flush writes the empty store to disk.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            cookieManager.flush();
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.removeSessionCookies(null);
            }

            // Older versions have no flush, so CookieSyncManager, created above, does the sync.
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }

        // Web storage for all origins is cleared before the dialog is dismissed, so the loading
        // state lasts through the whole wipe.
        WebStorage.getInstance().deleteAllData();
        this.dismissLoadingDialog();
    }

    @Override
    public void showError(@NotNull final String txt) {
        Intrinsics.checkParameterIsNotNull(txt, "txt");
        // The write is posted to the UI thread, so this method can be called from whatever thread
        // delivers CacheSizeEvent or the presenter's callback.
        this.runOnUiThread((Runnable)(new Runnable() {
            @Override
            public final void run() {
                TextView inputClearAcheTv = SetActivity.this.inputClearAcheTv;
                if (inputClearAcheTv == null) {
                    Intrinsics.throwNpe();
                }

                inputClearAcheTv.setText((CharSequence)txt);
            }
        }));
    }

    public final void onEvent(@NotNull CacheSizeEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Shown once: the next opening shows only its own count.
        EventBus.getDefault().removeStickyEvent(event);
        // The checked call that follows throws if null2Str ever returns null, so showError always
        // gets a non-null string.
        String sizeStr = StrUtil.null2Str(event.getSizeStr());
        Intrinsics.checkExpressionValueIsNotNull((Object)sizeStr, "StrUtil.null2Str(event.sizeStr)");
        this.showError(sizeStr);
    }

    /**
     * The flag is lowered before updateWifiSwitch only when setChecked will flip the switch, so
     * that callback is swallowed instead of opening the confirm dialog.
     */
    public final void onEvent(@NotNull WifiPlayStatusChangeEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        SwitchCompat wifiSwitch = this.wifiSwitch;
        if (wifiSwitch == null) {
            Intrinsics.throwNpe();
        }

        // Example: the switch is checked and the stored value is now false, so the flag becomes
        // false. updateWifiSwitch then unchecks the switch, and the listener eats that callback
        // and raises the flag again. If the two already match, the flag stays true and setChecked
        // changes nothing.
        this.wifiPlayAllowed = wifiSwitch.isChecked() == Constant.getWifiPlayConstant();
        this.updateWifiSwitch();
    }

    @Override
    public void onEvent(@Nullable WeixinReturnEvent event) {
        if (!this.shareReturnPending) {
            this.shareReturnPending = true;
            if (event != null) {
                event.getReturnCode();
            }
        }

    }

    public final void onEvent(@Nullable WeiboReturnEvent event) {
        if (!this.shareReturnPending) {
            this.shareReturnPending = true;
            if (event != null) {
                event.getReturnCode();
            }
        }

    }

    public final void onEvent(@Nullable TencentReturnEvent event) {
        if (!this.shareReturnPending) {
            this.shareReturnPending = true;
            // Only the Tencent handler compares the return code with SUCCESS; the other two only
            // read it.
            if (event != null && event.getReturnCode() != TencentReturnEvent.Companion.getSUCCESS()) {
                TencentReturnEvent.Companion.getFALIED();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed to shareHelper after the base class
        // has handled it.
        if (this.shareHelper != null) {
            this.shareHelper.handleActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onClick(@NotNull View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        switch(v.getId()) {
            case R.id.rlFeedBack:
                FeedBackActivity.Launcher.launch((Context)this);
                break;
            case R.id.rlShare:
                // The share uses a fixed title, description and URL, and is sent through QbtUtil
                // to every channel as a URL share with the "分享" label.
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setTitle("听故事兑礼品，就来故事宝盒");
                shareInfo.setDescription("国内外最优质的儿童故事，孩子收听还能获得宝石兑换礼物");
                shareInfo.setUrl("http://share.example/vue/sharewxvoice");
                QbtUtil qbtUtil = QbtUtil.INSTANCE;
                ShareChannel shareChannel = ShareChannel.ALL;
                qbtUtil.shareStory(shareChannel, shareInfo, "分享", (Context)this, Constant.ShareType.URL);
                break;
            case R.id.rl_account:
                AccountSafeActivity.Companion2.start((Context)this);
                break;
            case R.id.rl_about:
                StringBuilder aboutUrlLog = (new StringBuilder()).append(AppConfig.WebConfig.INSTANCE.getABOUT_URL());
                AppConfig.APIConfig apiConfig = AppConfig.APIConfig.INSTANCE;
                Log.i("hhh---", aboutUrlLog.append(apiConfig.getVERSION()).toString());
                // The about URL is ABOUT_URL with the API VERSION appended directly, with no
                // separator; the same string is logged first.
                ActivityWebActivity.Companion.start((Context)this, AppConfig.WebConfig.INSTANCE.getABOUT_URL() + AppConfig.APIConfig.INSTANCE.getVERSION(), "");
                break;
            case R.id.rl_clear_ache:
                CachePresenter presenter = this.presenter;
                if (presenter == null) {
                    Intrinsics.throwNpe();
                }

                presenter.clearCache();
                break;
            case R.id.setLoginOutTv:
                TextView loginOutTv = this.loginOutTv;
                if (loginOutTv == null) {
                    Intrinsics.throwNpe();
                }

                CharSequence text = (CharSequence)loginOutTv.getText().toString();
                // trims characters up to the space from both ends
                int start = 0;
                // Example: "  X " has length 4. start moves from 0 to 2, end moves from 3 to 2,
                // and subSequence(2, 3) gives "X". For empty text, end is -1, the loop never runs,
                // and the result is "".
                int end = text.length() - 1;
                boolean startFound = false;
                while (start <= end) {
                    boolean blank = text.charAt(startFound ? end : start) <= ' ';
                    if (!startFound) {
                        if (!blank) {
                            startFound = true;
                        } else {
                            start++;
                        }
                    } else {
                        if (!blank) {
                            break;
                        }
                        end--;
                    }
                }

                String textControl = text.subSequence(start, end + 1).toString();
                if (Intrinsics.areEqual((Object)textControl, (Object)logoutText)) {
                    // The logout branch asks first in a bottom popup whose title is disabled so it
                    // acts only as a notice.
                    SlideMenuBottomPopupBM slideMenuBottomPopupBM = new SlideMenuBottomPopupBM((Activity)this);
                    slideMenuBottomPopupBM.setTexts("退出登录不会删除任何历史数据", "退出登录", "取消");
                    slideMenuBottomPopupBM.getItemTv().setTextColor(-65536);
                    TextView titleTv = slideMenuBottomPopupBM.getTitleTv();
                    Intrinsics.checkExpressionValueIsNotNull(titleTv, "slideMenuBottomPopupBM.titleTv");
                    titleTv.setEnabled(false);
                    slideMenuBottomPopupBM.setOnItemClickListener((SlideMenuBottomPopupBM.OnItemClickListener)new SlideMenuBottomPopupBM.OnItemClickListener() {
                        @Override
                        public final void onItemClick(int position) {
                            // Only position 1 logs out; any other position closes the popup and
                            // leaves the login state unchanged.
                            if (position == 1) {
                                SetActivity.this.applyLoggedOutState();
                            }

                        }
                    });
                    slideMenuBottomPopupBM.showPopup();
                } else if (Intrinsics.areEqual((Object)textControl, (Object)loginText)) {
                    LoginActivity.Launcher.start((Context)this, "");
                }
                break;
        }

    }

    @Override
    public boolean onLongClick(@NotNull View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        // No view id is handled, so every long click returns false and is not consumed.
        switch(v.getId()) {
            default:
                return false;
        }
    }

    static {
        loginText = "立即登录";
        logoutText = "退出登录";
    }

    /**
     * start calls MobclickAgent.onEvent with UMPoint.Set_Up_Click before opening the screen.
     */
    public static final class Companion {
        /**
         * The analytics event is sent with the App instance as its context, not the caller's,
         * before the screen is opened without a Bundle.
         */
        public static void start(@NotNull Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            MobclickAgent.onEvent((Context)App.getInstance(), UMPoint.Set_Up_Click.value());
            ActivityNavigator.startActivity(context, SetActivity.class, false, (Bundle)null);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Maps a boxed view id to its View, filled lazily by b.
     */
    private HashMap viewCache;

    /**
     * The first call for an id runs findViewById and stores the result; later calls return the
     * stored view. A null result is stored too, but since get then returns null, the lookup is
     * repeated on the next call. It must be called only after setContentView.
     */
    public View b(int id){
        if(viewCache== null){
            viewCache = new HashMap();
        }
        View view = (View)viewCache.get(id);
        if(view == null){
            view = this.findViewById(id);
            viewCache.put(id,view);
        }

        return view;
    }

}
