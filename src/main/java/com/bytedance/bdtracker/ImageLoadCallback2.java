package com.bytedance.bdtracker;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * Load progress callback. The drawable passed on success may be null.
 */
public interface ImageLoadCallback2 {
    void onLoadStarted();

    /**
     * 加载成功后调用
     */
    void onResourceReady(@Nullable Drawable loadedImage);
}
