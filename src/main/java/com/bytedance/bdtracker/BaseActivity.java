/*
 * Gives every screen a shared frame: a toolbar layout whose container receives all setContentView
 * calls, plus loading, empty and retry pages run by a status layout manager. onCreate builds this
 * frame before initData so subclasses can add content there, and creates a default status layout
 * over the whole activity only if initData did not. Lifecycle callbacks register with EventBus,
 * report to the analytics agent, track leaving and re-entering the foreground through
 * App.loggingEnabled and App.launchTime, and hold a playback network listener only while resumed.
 * One stored callback and request code route permission results back to the caller.
 */
package com.bytedance.bdtracker;

import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obdeno.common.util.ActivityNavigator;
import com.obdeno.common.util.ImagePicker2;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.base.model.Constant;
import com.jalmerio.storybox.base.model.eventbus.WifiPlayStatusChangeEvent;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.audio.AudioModel;
import com.jalmerio.storybox.model.audio.StoryAudioInfo;
import com.jalmerio.storybox.model.eventbus.WeixinReturnEvent;
import com.jalmerio.storybox.view.StoryAudioService;
import com.jalmerio.storybox.view.activity.AudioPlayerActivity;
import com.jalmerio.storybox.view.activity.MainActivity;
import com.jalmerio.storybox.view.activity.PhotoPickerActivity;
import com.jalmerio.storybox.view.widget.DialogHelper;
import com.jalmerio.storybox.view.widget.DialogHelper.CustomDialog;
import com.jalmerio.storybox.view.widget.PlayerHorizontalExpandMenu;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 带标题栏、状态页和权限请求的基础Activity
 */
public abstract class BaseActivity extends PhotoPickerActivity {

    protected Toolbar toolbar;
    protected TextView toolbarTitle;
    protected TextView emptyPrompt;
    protected TextView baseMsgView;
    private TextView rightTitle;
    private View topLine;
    protected ImagePicker2 imagePicker;
    /**
     * 加载中显示
     */
    private CustomDialog loadingDialog;
    /**
     * Set once a playback network notice has been handled, so further audio notices are ignored
     * until one of the dialog buttons clears it again.
     */
    private boolean wifiPlayPrompted = false;
    private boolean firstLoad = true;
    private String pageName = "";
    private String pageSource = "";
    /**
     * Result of requestPermissions: onGranted runs at once when nothing needs asking, otherwise
     * one of the two runs from onRequestPermissionsResult.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Only one request is tracked at a time; a new request replaces the callback and code of any
     * request still waiting for its answer.
     */
    private PermissionCallback permissionCallback;
    private int permissionRequestCode;
    protected boolean shouldRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the parent directly because the setContentView overrides below add into
        // contentLayout, which stays null until the next line finds it inside this layout.
        super.setContentView(R.layout.top_layout);
        contentLayout = (LinearLayout) findViewById(R.id.layContainer);
        // Found before initToolbar, which makes this divider visible.
        topLine = findViewById(R.id.topLine);
        playerExpandMenu = findViewById(R.id.layout_player_expand_menu);
        playerExpandLayout = findViewById(R.id.ll_player_expand_menu);
        initToolbar();
        // Runs after the frame and toolbar exist, so a subclass can call setContentView, set
        // titles or call initStatusLayout with its own root here.
        initData(savedInstanceState);
        // A non-null manager means initData already chose a root; otherwise the whole activity
        // becomes the root and the content page is shown first.
        if (statusLayoutManager == null) {
            initStatusLayout(this);
            showContentState();
        }
        //保存打开的Activity
        App.getInstance().pushActivity(this);
        //默认状态栏样式，子类可单独设置
        applyStatusBarStyle();
    }

    /**
     * Makes the given view act as a back button through finish, so the exit animation in finish is
     * played; a null view is ignored.
     */
    protected void bindBackButton(View view) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //返回退出当前页面动画
                    finish();
                }
            });
        }

    }

    protected PlayerHorizontalExpandMenu playerExpandMenu;
    //nothing to do
    protected void initData(Bundle savedInstanceState) {
    }

    private RelativeLayout playerExpandLayout;
    private LinearLayout contentLayout;
    private ImageView userRightIcon;

    /**
     * While true, each onResume either asks for storage permission or, if it is already granted,
     * starts the image picker.
     */
    protected boolean needStoragePermission = true;

    /**
     * Creates a fresh picker on each call; a picked path is logged and shown in the feedback
     * screenshot dialog. The picker is stopped in onPause and onDestroy.
     */
    protected void openImagePicker() {
        imagePicker = ImagePicker2.create(this);
        imagePicker.setListener(new ImagePicker2.ImagePickListener() {
            @Override
            public void onImagePicked(String path) {
                Logger.debug("imagePath=" + path);
                DialogHelper.INSTANCE.showFeedbackScreenshotDialog(BaseActivity.this, path).show();
            }
        });
        imagePicker.start();
    }

    protected void requestReadStoragePermission() {
        // Uses request code 100 and an empty rationale; a grant starts the image picker.
        requestSinglePermission(BaseActivity.this, Constant.PERMISSONURL.READ_EXTERNAL_STORAGE.value, "", 100, new PermissionCallback() {
            @Override
            public void onGranted() {
                openImagePicker();
            }

            @Override
            public void onDenied() {
                // Not asked again on this screen's next resume, which the answered prompt itself brings.
                needStoragePermission = false;
                // The denial toast appears only when Constant.getLancherPermission returns false.
                if (!Constant.getLancherPermission())
                    ToastUtil.show(Constant.PERMISSONURL.READ_EXTERNAL_STORAGE.errorMsg);
            }
        });
    }

    /**
     * Only makes the player menu visible; nothing here hides it again, and a finishing activity is
     * left unchanged.
     */
    public void showPlayerExpandMenu() {
        if(!isFinishing()){
            playerExpandLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * The icon is returned even when the activity is finishing, in which case its visibility is
     * not changed.
     */
    public ImageView showUserRightIcon(){
        if(!isFinishing()){
            userRightIcon.setVisibility(View.VISIBLE);
        }
        return userRightIcon;
    }

    /*******************
     * about Status
     ******************/
    private StatusLayoutManager statusLayoutManager;

    protected void initStatusLayout(Object rootView) {
        // The root may be the activity or a view. Each layout id falls back to the base layout
        // when the subclass getter returns 0, e.g. getEmptyLayoutId() returning 0 yields
        // R.layout.base_empty.
        statusLayoutManager = StatusLayoutManager.create(rootView, new StatusLayoutProvider() {
            @Override
            public int retryLayoutId() {
                return getRetryLayoutId() == 0 ? R.layout.base_retry : getRetryLayoutId();
            }

            @Override
            public int emptyLayoutId() {
                return getEmptyLayoutId() == 0 ? R.layout.base_empty : getEmptyLayoutId();
            }

            @Override
            public int loadingLayoutId() {
                return getLoadingLayoutId() == 0 ? R.layout.base_loading : getLoadingLayoutId();
            }

            // Views are bound when the manager creates them, so baseMsgView and emptyPrompt stay
            // null until the retry or empty page first exists.
            @Override
            public void onRetryViewCreated(View retryView) {
                bindStatusView(retryView);
            }


            @Override
            public void onEmptyViewCreated(View emptyView) {
                bindEmptyView(emptyView);
            }
        });
    }

    /**
     * A custom retry layout must contain tvButton, since its lookup is used without a null check;
     * pressing it switches to the loading page before onRetry runs.
     */
    protected void bindStatusView(View retryView) {
        if (retryView != null) {
            baseMsgView = (TextView) retryView.findViewById(R.id.tvBaseMsg);
            retryView.findViewById(R.id.tvButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusLayoutManager.showLoading();
                    onRetryClick();
                }
            });
        }
    }

    protected void bindEmptyView(View emptyView) {
        if (emptyView != null) {
            emptyPrompt = (TextView) emptyView.findViewById(R.id.baseEmptyPrompt);
        }
    }

    /**
     * Public entry point that only forwards to onRetry, the hook subclasses override to reload.
     */
    public void onRetryClick() {
        onRetry();
    }

    /**
     * 设置空页面的提示
     *
     * @param prompt
     */
    public void setEmptyPrompt(String prompt) {
        // Has no effect until the empty page has been created and bound.
        if (emptyPrompt != null)
            emptyPrompt.setText(prompt);
    }

    /**
     * Zero means the default layout is used; a subclass returns its own id to replace it.
     */
    protected int getRetryLayoutId() {
        return 0;
    }

    protected int getEmptyLayoutId() {
        return 0;
    }

    protected int getLoadingLayoutId() {
        return 0;
    }

    protected void onRetry() {
    }

    /**
     * Each of these show methods does nothing before initStatusLayout has run.
     */
    protected void showEmptyState() {
        if (statusLayoutManager != null) {
            Log.e(getClass().getSimpleName(), "showEmpty");
            statusLayoutManager.showEmpty();
        }
    }

    protected void showContentState() {
        if (statusLayoutManager != null) {
            Log.e(getClass().getSimpleName(), "showContent");
            statusLayoutManager.showContent();
        }
    }

    protected void showLoading3() {
        if (statusLayoutManager != null) {
            Log.e(getClass().getSimpleName(), "showLoading");
            statusLayoutManager.showLoading();
        }
    }

    protected void showRetryState() {
        if (statusLayoutManager != null) {
            Log.e(getClass().getSimpleName(), "showRetry");
            statusLayoutManager.showRetry();
        }
    }

    public void applyStatusBarStyle() {
        // Colors the status bar with colorPrimary through StatusBarUtil, then asks for dark status
        // bar text.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary), 0);
        setDarkStatusBar(true);
    }


    public void setDarkStatusBar(boolean darkStatusBar) {
        // Below API 23 nothing changes. From 23 the light status bar flag is set whatever the
        // argument, replacing all other system UI visibility flags on the decor view.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // MIUI 的深色状态栏字体
            try {
                // The class and method are found by reflection, so on systems without them the
                // lookup throws and the catch ignores it. The argument picks the value,
                // darkModeFlag or 0, while darkModeFlag is always passed as the mask.
                Class<?> instance = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = instance.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(instance);
                Class<?> layoutParamsCla = getWindow().getClass();
                Method extraFlagField = layoutParamsCla.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(getWindow(), darkStatusBar ? darkModeFlag : 0, darkModeFlag);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Creates the dialog once and reuses it, so the title only takes effect when no dialog is
     * held; outside touches do not close it. Showing is skipped while it already shows or the
     * activity is finishing.
     */
    public CustomDialog showLoadingDialog(String title) {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.INSTANCE.showProgressDialog(BaseActivity.this, title);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing() && !isFinishing())
            runOnUiThread(new Thread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.show();
                }
            }));
        return loadingDialog;
    }

    /**
     * Dismisses and drops the dialog on the UI thread, so the next showLoadingDialog builds a new
     * one with its new title; when the dialog is not showing or the activity is finishing, the
     * field is kept.
     */
    public void dismissLoadingDialog() {
        runOnUiThread(new Thread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }));
    }

    /**
     * Uses the toolbar as the action bar with its built-in title off, since toolbarTitle shows
     * titles, and with an up arrow; the divider is shown only when an action bar exists.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        rightTitle = (TextView) findViewById(R.id.rightTitle);
        userRightIcon = (ImageView) findViewById(R.id.userRightIcon);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            topLine.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Removes the up arrow for screens that offer no back navigation.
     */
    protected void disableHomeUp() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {
            // The up arrow is handled as a back press; any exception here is dropped and the item
            // falls through to the default handling.
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
                return true;
            }
        } catch (Exception e) {

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // 关闭加载框
        this.dismissLoadingDialog();
        super.onDestroy();
        //取消eventBus
        EventBus.getDefault().unregister(this);
        //清理打开的Activity
        App.getInstance().removeActivity(this);
        // Stops the picker only if one was started.
        if (imagePicker != null)
            imagePicker.stop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the activity returns from being stopped, so the check prevents a
        // second registration; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void hideToolbar() {
        // The divider is hidden together with the action bar, and both stay as they are when there
        // is no action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
            topLine.setVisibility(View.GONE);
        }
    }

    public void hideTopLine() {
        if (topLine != null) {
            topLine.setVisibility(View.GONE);
        }
    }


    /**
     * 设置头部标题
     *
     * @param msg
     */
    public void setToolbarTitle(String msg) {
        // toolbarTitle is used without a null check, so this needs the toolbar layout built in
        // onCreate.
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(msg);
    }

    public void setRightTitleWithColor(String title, int color) {
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText(title);
        rightTitle.setTextColor(color);
    }

    public void setRightTitleText(String title) {
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText(title);
    }

    public TextView getRightTitle() {
        return rightTitle;
    }

    @Override
    public void setTitle(@StringRes int msg) {
        // Sends the framework title to the custom title view, since the action bar's own title is
        // turned off in initToolbar.
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(msg);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with contentLayout as parent so its layout params fit, then attaches by
        // addView; repeated calls append views after earlier ones instead of replacing them.
        contentLayout.addView(LayoutInflater.from(getBaseContext()).inflate(layoutResID, contentLayout, false));
    }

    @Override
    public void setContentView(View view) {
        contentLayout.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentLayout.addView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Also routed into the container, after any content already added.
        contentLayout.addView(view, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(BaseActivity.this);
        // Screen size is stored only while the recorded width is 0, so the first resume that finds
        // it unset measures the default display in pixels.
        if (AppConfig.DeviceConfig.INSTANCE.getWIDTH() == 0) {
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            AppConfig.DeviceConfig.INSTANCE.setWIDTH(metric.widthPixels);
            AppConfig.DeviceConfig.INSTANCE.setHEIGHT(metric.heightPixels);
        }
        // A missing write permission leads to the read permission request; an existing one opens
        // the picker straight away.
        if (needStoragePermission) {
            if (ContextCompat.checkSelfPermission(BaseActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestReadStoragePermission();
            } else {
                openImagePicker();
            }
        }


        // loggingEnabled is false only after onStop found the app in the background, so this
        // branch marks a return to the foreground.
        if(!App.loggingEnabled){
            //锁屏页面直接返回
            if(getClass().getName().contains("LockScreenActivity")) return;
            Logger.info("baseActivity onResume = " + App.loggingEnabled);
            App.loggingEnabled = true;
            ActivityNavigator.onAppForeground(this,0);
            // Time away, measured from the launchTime stored in onStop; e.g. stopped at 1,000,000
            // and resumed at 1,150,000 gives 150,000 ms, above the 120,000 ms limit, so
            // onResumeAfterLongPause runs. A launchTime of 0 makes the difference the whole
            // current time.
            long usTime = System.currentTimeMillis() - App.launchTime;
            App.launchTime = 0;
            if(usTime > 2L * 60 * 1000){
                onResumeAfterLongPause();
            }
        }
        // Registered on each resume and cleared in onPause, so only the screen in front receives
        // audio notices.
        StoryAudioService.Companion.setNetNotifyListener(new StoryAudioService.StoryAudioListener() {
            @Override
            public void onAudioInfo(StoryAudioInfo storyAudioInfo) {
                // Only the first notice after the flag clears is handled; the flag is set even
                // when no dialog is shown because the activity is finishing.
                if(!wifiPlayPrompted) {
                    if (!isFinishing()) {
                        showWifiPlayDialog(storyAudioInfo);
                    }
                    wifiPlayPrompted = true;
                }
            }
        });
    }

    /**
     * Outside touches do not close this dialog, so one of its two buttons must be pressed, and
     * each clears wifiPlayPrompted.
     */
    private void showWifiPlayDialog(StoryAudioInfo storyAudioInfo) {
        CustomDialog wifiPlayDialog = DialogHelper.INSTANCE.showSimpleConfirmDialog(this,
                Constant.NetNotifyTitle.PLAY.value, "", "");

        wifiPlayDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK stores true and closes this screen when it was started for
                // AudioPlayerActivity.
                Constant.setWifiPlayConstant(true);
                wifiPlayDialog.dismiss();
                wifiPlayPrompted = false;
                if(getIntent().getComponent() != null && getIntent().getComponent().getClassName().equals(AudioPlayerActivity.class.getName())
                ) finish();
            }
        });

        wifiPlayDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel stores false, plays the held audio with the application context and posts
                // WifiPlayStatusChangeEvent for other subscribers.
                Constant.setWifiPlayConstant(false);
                AudioModel.execPlay(App.getInstance(), storyAudioInfo);
                EventBus.getDefault().post(new WifiPlayStatusChangeEvent());
                wifiPlayDialog.dismiss();
                wifiPlayPrompted = false;
            }
        });

        wifiPlayDialog.setCanceledOnTouchOutside(false);
        wifiPlayDialog.show();
    }

    /**
     * Hook for subclasses, called from onResume when the app comes back after more than two
     * minutes away.
     */
    protected void onResumeAfterLongPause() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the listener registration in onResume.
        StoryAudioService.Companion.clearNetNotifyListener();
        MobclickAgent.onPause(BaseActivity.this);
        if(imagePicker != null) imagePicker.stop();
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Starts from an activity use the push-right-in and push-left-out animation; finish uses
        // the reverse pair.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    protected void requestSinglePermission(BaseActivity activity, String permission, CharSequence rationale, int requestCode, @NonNull PermissionCallback callback) {
        requestPermissions(activity, new String[]{permission}, rationale, requestCode, callback);
    }


    /**
     * Collects the permissions not yet granted; when none remain, onGranted runs synchronously
     * before this method returns and no prompt appears.
     */
    protected void requestPermissions(BaseActivity activity, String[] permissions, CharSequence rationale, int requestCode, @NonNull PermissionCallback callback) {
        this.permissionCallback = callback;
        this.permissionRequestCode = requestCode;
        List<String> needRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needRequest.add(permission);
            }
        }

        if (needRequest.isEmpty()) {
            this.permissionCallback.onGranted();
            return;
        }

        // Only the missing permissions are requested; the answer arrives in
        // onRequestPermissionsResult under the same request code.
        ActivityCompat.requestPermissions(activity, needRequest.toArray(new String[needRequest.size()]), requestCode);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as for an interrupted request, runs neither callback. Only the
        // first result decides, so with several permissions the rest are not checked.
        if (requestCode == permissionRequestCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意授权
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                }
            } else {
                //拒绝授权
                if (permissionCallback != null) {
                    permissionCallback.onDenied();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When stopping leaves no foreground process for this package, the app is marked as
        // backgrounded and the time is saved for the next onResume.
        if(!isAppInForeground()){
            App.loggingEnabled = false;
            App.launchTime = System.currentTimeMillis();
        }
    }

    /**
     * True when a running process named like the package has foreground importance; a null process
     * list counts as background.
     */
    public boolean isAppInForeground(){
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        //level >= TRIM_MEMORY_MODERATE
        if (level >= 60) {
            App.getInstance().clearMemory();
        }
    }

    /**
     * Called by EventBus, which finds handler methods by the onEvent name and event type.
     */
    public void onEvent(WeixinReturnEvent event) {
        if (App.getInstance().currentActivity() instanceof MainActivity) {
            if (event != null) {
                event.getReturnCode();
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Logs when the garbage collector finalizes an instance, which shows whether finished
        // screens are released.
        LogUtil.logLong("finalize in " + getClass().getName());
    }
}
