/*
 * Receives download and install status callbacks for app-download ads and only logs them, at error
 * level under the tag ExpressView. Each callback first requires non-null file and app names and
 * throws if either is null. It then writes a fixed status message. Byte counts are never included,
 * so the log shows changes of state but not progress.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import org.jetbrains.annotations.NotNull;

public class AppDownloadListener implements TTAppDownloadListener {
    @Override
    public void onIdle() {
        Log.e("ExpressView","点击开始下载");
    }

    @Override
    public void onDownloadActive(long currBytes, long totalBytes, @NotNull String fileName, @NotNull String appName) {
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(appName, "appName");
        // The message leaves out currBytes and totalBytes, so every active-download callback logs
        // the same line.
        Log.e("ExpressView","下载中，点击暂停:");
    }

    @Override
    public void onDownloadPaused(long currBytes, long totalBytes, @NotNull String fileName, @NotNull String appName) {
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(appName, "appName");
        Log.e("ExpressView","下载暂停，点击继续:");
    }

    @Override
    public void onDownloadFailed(long currBytes, long totalBytes, @NotNull String fileName, @NotNull String appName) {
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(appName, "appName");
        // A failed download is only logged; nothing here retries or reports it elsewhere.
        Log.e("ExpressView","下载失败，点击重新下载:");
    }

    @Override
    public void onInstalled(@NotNull String fileName, @NotNull String appName) {
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(appName, "appName");
        Log.e("ExpressView","安装完成，点击图片打开:");
    }

    @Override
    public void onDownloadFinished(long totalBytes, @NotNull String fileName, @NotNull String appName) {
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(appName, "appName");
        Log.e("ExpressView","点击安装:");
    }
}
