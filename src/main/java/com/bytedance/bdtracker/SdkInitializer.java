/*
 * Keeps one shared instance whose init sets up Fresco with the given Context, and does nothing if
 * Fresco is already initialized.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 启动时初始化第三方库
 */
public final class SdkInitializer {
    private static final SdkInitializer instance = new SdkInitializer();

    public static SdkInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (!Fresco.hasBeenInitialized())
            Fresco.initialize(context);
    }
}
