/*
 * Converts dp to px. toPixels uses TypedValue.applyDimension, which multiplies by the display
 * density. dip2px adds 0.5 and truncates, rounding to nearest for positive values. The other three
 * methods are aliases of dip2px.
 */
package com.obdeno.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp 与 px 换算，按屏幕 DisplayMetrics 计算。
 */
public class DensityUtil {

    public static float toPixels(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int dip2px(Context context, float dp) {
        // Example: density 2.75 and 10 dp give 27.5 + 0.5 = 28.
        return (int) (toPixels(context.getResources(), dp) + 0.5f);
    }

    public static int dp2px(Context context, float dp) { return dip2px(context, dp); }

    public static int dpToPx(Context context, float dp) { return dip2px(context, dp); }

    public static int dipToPx(Context context, float dp) { return dip2px(context, dp); }
}
