package com.bytedance.bdtracker;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Fragment-scoped image loading. Every load reports its progress through an DrawableLoadCallback.
 */
public interface ImageLoader {

    void initialize(@NonNull Context context);

    /**
     * 承接fragment 加载 生命周期
     */
    void bindFragment(@NonNull Fragment fragment);

    void loadImage(@NonNull Fragment fragment, @NonNull String uri, ImageView imageView, @NonNull DrawableLoadCallback callback);

    /**
     * 预加载指定uri
     */
    void preloadImage(@NonNull Fragment fragment, @NonNull String uri, ImageView imageView, @NonNull DrawableLoadCallback callback);
}
