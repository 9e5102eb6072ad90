/*
 * Guards a single process-wide initialization of TTAdSdk. init builds a fixed TTAdConfig,
 * initializes the SDK and sets the static initialized flag. getAdManager refuses to return the
 * SDK's manager until that has happened, so init must run first. Later init calls are ignored, so
 * only the first call's context takes effect.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.jetbrains.annotations.NotNull;

public final class AdSdkManager {
    /**
     * Static, so it holds one value for the whole process even though the methods reach it through
     * instance.
     */
    private static boolean initialized;
    public static final AdSdkManager instance = new AdSdkManager();

    @NotNull
    public final TTAdManager getAdManager() {
        if (!this.initialized) {
            // Fails fast instead of returning a manager from an SDK that was never initialized.
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }

        TTAdManager adManager = TTAdSdk.getAdManager();
        Intrinsics.checkExpressionValueIsNotNull(adManager, "TTAdSdk.getAdManager()");
        return adManager;
    }

    public static final void init(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        instance.initSdk(context);
    }

    private final void initSdk(Context context) {
        if (!this.initialized) {
            TTAdSdk.init(context, buildConfig(context));
            this.initialized = true;
        }
    }

    private final TTAdConfig buildConfig(Context context) {
        // Every builder setting is a constant; to change one, edit it here, and it applies only on
        // the first init call.
        TTAdConfig config = new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(true)
                .appName("示例应用")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(true)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false).build();
        Intrinsics.checkExpressionValueIsNotNull(config, "TTAdConfig.Builder() // \u2026\n                .build()");
        return config;
    }

    private AdSdkManager() {}
}
