/*
 * Callback interface that receives a non-null Bitmap once it has been loaded.
 */
package com.bytedance.bdtracker;

import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;

/**
 * Callback 用于获取Bitmap资源后的回调接口
 */
public interface BitmapCallback {
    void onBitmapLoaded(@NotNull Bitmap bitmap);
}
