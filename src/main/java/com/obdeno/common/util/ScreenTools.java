/*
 * Lazily creates one shared instance that holds the screen size in pixels and converts dp to
 * pixels. The size is read once from the display metrics when the instance is created.
 */
package com.obdeno.common.util;

import android.content.Context;

/**
 * 屏幕宽高与 dp 换算（实例方式）。
 */
public class ScreenTools {
    private static ScreenTools instance;
    private final Context context;
    public final int widthPixels;
    public final int heightPixels;

    private ScreenTools(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        // Width and height are captured once here and not read again afterwards.
        widthPixels = ScreenUtil.getDisplayMetrics(this.context).widthPixels;
        heightPixels = ScreenUtil.getDisplayMetrics(this.context).heightPixels;
    }

    /**
     * synchronized so two threads cannot both create an instance. Later calls ignore the context
     * they pass.
     */
    public static synchronized ScreenTools instance(Context context) {
        if (instance == null) instance = new ScreenTools(context);
        return instance;
    }

    public static ScreenTools getInstance(Context context) {
        return instance(context);
    }

    public int getScreenHeight() {
        return heightPixels;
    }

    public int dp2px(int dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
