/*
 * Callbacks for one drawable load, called when loading begins and when the image is ready.
 */
package com.bytedance.bdtracker;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface DrawableLoadCallback {
    void onLoadStarted();

    /**
     * 加载成功后调用
     */
    void onResourceReady(@Nullable Drawable loadedImage);
}
