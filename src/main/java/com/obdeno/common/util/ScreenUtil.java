/*
 * Returns the display metrics of the context's resources, which carry the density and the pixel
 * size.
 */
package com.obdeno.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸。
 */
public class ScreenUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
