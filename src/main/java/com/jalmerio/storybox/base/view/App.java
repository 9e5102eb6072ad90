/*
 * Application class that sets up the process on start and serves as a shared helper. onCreate
 * stores the singleton and builds the activity stack, then configures the device id, channel,
 * analytics, version, API domain, logging, image cache, status layouts and SDKs. Activities are
 * tracked on a static stack that currentActivity, removeActivity, exitApp and openMainActivity
 * read and trim. It also creates the Tencent client lazily and keeps the last pop-up ad in the
 * "tag_ad" preferences together with an opened flag.
 */
package com.jalmerio.storybox.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.bdtracker.AdSdkManager;
import com.umeng.analytics.MobclickAgent;
import com.bytedance.bdtracker.BaseApplication;
import com.bytedance.bdtracker.FrescoUtils;
import com.bytedance.bdtracker.SdkInitializer;
import com.bytedance.bdtracker.StatusLayoutManager;
import com.obdeno.common.util.ActivityNavigator;
import com.obdeno.common.util.ApplicationHelper;
import com.obdeno.common.util.DeviceIdFactory;
import com.obdeno.common.util.DeviceUtils;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.StringUtils;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.base.model.Constant;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.model.data.GetPopAdReturn;
import com.jalmerio.storybox.model.util.AppUtil;
import com.jalmerio.storybox.model.util.QbtUtil;
import com.jalmerio.storybox.view.activity.MainActivity;
import com.tencent.tauth.Tencent;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class App extends BaseApplication {

    /**
     * Set in onCreate and null before that.
     */
    private static App instance;
    public static boolean loggingEnabled = true;
    /** Copied to the playlist manager on each play: when set, disabled entries are played too. */
    public static boolean checkEnable;
    /**
     * 进入应用时间
     */
    public static long launchTime;
    // 应用程序Activity管理类
    private static Stack<Activity> activityStack;

    /**
     * Created on the first getTencent call and reused after that.
     */
    private Tencent tencent;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because the SDK init, initConfig and initQbtUtil below read instance or
        // getInstance().
        instance = this;
        // currentActivity, removeActivity and the finish methods assume the stack is non-null;
        // only pushActivity creates it itself when it is missing.
        activityStack = new Stack<>();
        // Sets only the JVM user.timezone property for code that reads it; it does not change the
        // device time zone.
        System.setProperty("user.timezone", "Asia/Shanghai");
        //初始化sdk
        SdkInitializer.getInstance().init(App.instance);
        initConfig();
        setLogEnabled(true);
        initQbtUtil();
        initLayouts();
        // Device id from DeviceUtils, converted by StringUtils, is stored on UserInfoModel; it
        // comes from a different source than the UUID set in initDeviceId.
        UserInfoModel.setDeviceId(StringUtils.toSafeString(DeviceUtils.getDeviceId(instance)));
        ApplicationHelper.init(this);
        AdSdkManager.init(this);
    }

    private void initQbtUtil() {
        try {
            // Image cache directory is the app cache dir plus the configured subpath; any init
            // error is printed and startup continues.
            QbtUtil.INSTANCE.init(this, App.getInstance().getCacheDir().getAbsolutePath() + AppConfig.CacheConfig.INSTANCE.getIMG_CACHE_PATH());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setLogEnabled(boolean enabled) {
        Logger.setDebug(enabled);
    }

    private void initLayouts() {
        // Layout ids StatusLayoutManager uses for its retry, loading, empty and noAuthor states.
        StatusLayoutManager.retryLayoutId = R.layout.base_retry;
        StatusLayoutManager.loadingLayoutId = R.layout.base_loading;
        StatusLayoutManager.emptyLayoutId = R.layout.base_empty;
        StatusLayoutManager.noAuthorLayoutId = R.layout.base_no_author;
    }

    private void initConfig() {
        // initChannel also starts analytics with the channel it finds.
        initDeviceId(instance);
        initChannel(instance, "storychannel");
        initVersion(instance);
        Logger.debug("version= " + AppConfig.APIConfig.INSTANCE.getVERSION());
        // Non-release builds point API_DOMAIN at the test host, release builds at the release
        // host.
        if (!AppUtil.appIsRelease()) {
            AppConfig.APIConfig.INSTANCE.setAPI_DOMAIN(AppConfig.APIConfig.INSTANCE.getAPI_TEST());
        } else {
            AppConfig.APIConfig.INSTANCE.setAPI_DOMAIN(AppConfig.APIConfig.INSTANCE.getAPI_RELEASE());
        }
    }

    /**
     * Clears the image cache and only requests garbage collection, which the VM may ignore.
     */
    public void clearMemory() {
        FrescoUtils.clearCache();
        System.gc();
    }

    /**
     * 获取设备id
     *
     * @param context
     */
    private void initDeviceId(Context context) {
        // The UUID from DeviceIdFactory is stored as MOBILE_DEVICE_ID in the API config.
        AppConfig.APIConfig.INSTANCE.setMOBILE_DEVICE_ID(new DeviceIdFactory(this).getDeviceUuid().toString());
    }

    /**
     * 获取渠道信息
     *
     * @param context
     */
    private void initChannel(Context context, String startName) {
        // Reads the channel from the installed APK: the first zip entry whose name starts with
        // "META-INF/" plus startName, e.g. startName "storychannel" and entry
        // "META-INF/storychannel_abc" give "abc".
        String channel = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        String startWith = "META-INF/" + startName;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                String entryName = ((ZipEntry) entries.nextElement()).getName();
                if (entryName.startsWith(startWith)) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            // An unreadable APK leaves channel empty; the zip is closed in finally either way.
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Takes the part after the first underscore: "META-INF/storychannel_abc_x" splits into
        // three parts and yields "abc"; with no match, the empty string splits into one part and
        // yields "".
        String[] split = channel.split("_");
        channel = split.length >= 2 ? split[1] : "";
        Logger.debug("channel -> " + channel);
        // An empty result keeps whatever CHANNEL AppConfig already holds.
        if (!TextUtils.isEmpty(channel)) {
            AppConfig.APIConfig.INSTANCE.setCHANNEL(channel);
        }
        // Analytics start here, after the channel is settled, so they use that channel.
        MobclickAgent.startWithConfigure(
                new MobclickAgent.UMAnalyticsConfig(this,
                        "ANALYTICS_APP_KEY_PLACEHOLDER",
                        AppConfig.APIConfig.INSTANCE.getCHANNEL())
        );

    }

    /**
     * 获取版本号
     *
     * @param context
     */
    private void initVersion(Context context) {
        try {
            // versionName of the installed package; any lookup failure stores an empty version
            // instead.
            PackageInfo manager = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            AppConfig.APIConfig.INSTANCE.setVERSION(manager.versionName);
        } catch (Exception e) {
            AppConfig.APIConfig.INSTANCE.setVERSION("");
        }
    }

    /**
     * 添加Activity到堆栈
     */
    public void pushActivity(Activity activity) {
        // Duplicates are not checked, so pushing the same activity twice stores it twice.
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }


    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        // Returns the most recently pushed activity, or null when the stack is empty.
        int size = activityStack.size();
        if (size > 0) {
            return activityStack.get(size - 1);
        }
        return null;
    }

    /**
     * 结束指定的Activity
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            // Stack.remove drops only the first matching entry, and then the activity is finished.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束所有Activity
     */
    private void finishAllActivities() {
        // Finishes activities from bottom to top, skipping null entries, then empties the stack.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 应用退出，结束所有的activity
     */
    public void exitApp() {
        try {
            finishAllActivities();
            // Kills the app process after finishing activities; any exception is swallowed, so
            // exitApp never throws.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
        }
    }

    /**
     * 打开主界面
     *
     * @return 如果打开了, 返回true; 否则返回false
     */
    public boolean openMainActivity(int tab2, Bundle bundle) {
        // Walks the stack from top to bottom: every activity above the first MainActivity found is
        // finished and removed, and that MainActivity switches to tab2. Removing index i while
        // counting down leaves lower indices unchanged. If no MainActivity exists, the stack ends
        // up empty and a new MainActivity is started with tab2 in the bundle; only then does it
        // return true. E.g. the stack [Main, A, B] finishes B and A and returns false.
        int size = activityStack.size();
        boolean needStart = true;

        //检测Main Activity
        for (int i = size - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity instanceof MainActivity) {
                //找到了Main Activity
                needStart = false;
                MainActivity mainActivity = (MainActivity) activity;

                //跳转到分页
                mainActivity.setCurrentTab2(tab2);
                break;
            } else {
                //清除Activity栈
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                activityStack.remove(i);
            }
        }

        //处于后台
        if (needStart) {
            // Callers may pass null; a new Bundle then carries just the tab.
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt(Constant.KeyStatus.KEY.value, tab2);
            ActivityNavigator.startActivity(this, MainActivity.class, false, bundle);
        }

        return needStart;
    }

    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public synchronized Tencent getTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance(AppConfig.ThirdPlatform.INSTANCE.getQQ_APPID(), App.getInstance().getApplicationContext());
        }
        return tencent;
    }

    public void markAdOpened() {
        // Marks the stored pop-up ad as opened; apply writes asynchronously.
        getSharedPreferences("tag_ad", MODE_PRIVATE).edit().putBoolean("ad_tag_opened", true).apply();
    }

    public void savePopAd(GetPopAdReturn ad) {
        SharedPreferences sharedPreferences = getSharedPreferences("tag_ad", MODE_PRIVATE);
        // A null ad or image URL stores an empty image, and title and link fall back to empty when
        // ad is null.
        String img = ad == null || ad.getImgUrl() == null ? "" : ad.getImgUrl();
        // The stored image is read before apply, so the comparison below sees the previous ad's
        // image: the same URL keeps the opened flag, a new URL resets it to false.
        SharedPreferences.Editor editor = sharedPreferences.edit().putString("ad_tag_image", img)
                .putString("ad_tag_title", ad == null ? "" : ad.getTitle()).putString("ad_tag_link", ad == null ? "" : ad.getLink());
        // A new picture is a new ad, not opened yet.
        if (!img.equals(sharedPreferences.getString("ad_tag_image", ""))) {
            editor.putBoolean("ad_tag_opened", false);
        }
        editor.apply();
    }

    /**
     * Rebuilds the saved ad from preferences; an empty stored image means no ad and returns null,
     * so savePopAd(null) in effect clears it.
     */
    public GetPopAdReturn getPopAd() {
        SharedPreferences sharedPreferences = getSharedPreferences("tag_ad", MODE_PRIVATE);
        String img = sharedPreferences.getString("ad_tag_image", "");
        if (TextUtils.isEmpty(img)) {
            return null;
        }
        GetPopAdReturn gpar = new GetPopAdReturn();
        gpar.setTitle(sharedPreferences.getString("ad_tag_title", ""));
        gpar.setImgUrl(sharedPreferences.getString("ad_tag_image", ""));
        gpar.setLink(sharedPreferences.getString("ad_tag_link", ""));
        // Defaults to not opened when no flag has been written.
        gpar.setOpened(sharedPreferences.getBoolean("ad_tag_opened", false));
        return gpar;
    }
}
