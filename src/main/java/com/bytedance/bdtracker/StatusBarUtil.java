/*
 * Changes the status bar through window flags and decor system UI flags: a solid color, a
 * see-through bar with content drawn under it, or light or dark icons. The color methods go
 * through prepare, which does nothing for a null activity or below Lollipop; the icon methods need
 * Marshmallow. setTranslucentForToolbar tags the view it pushes down, so calling it again does not
 * push that view twice.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：纯色、透明并让出标题栏位置、深色/浅色图标
 */
public final class StatusBarUtil {

    /** 状态栏设为 color，statusBarAlpha(0-255) 为叠加的黑色透明度；内容不延伸到状态栏下 */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        Window window = prepare(activity);
        if (window == null) return;
        // mixAlpha darkens the color and always returns it opaque: for example, alpha 51 keeps 80
        // percent of each channel, so a red value of 200 becomes 160.
        window.setStatusBarColor(mixAlpha(color, statusBarAlpha));
        View decor = window.getDecorView();
        // Clearing these flags undoes an earlier setTranslucentForToolbar, so content is laid out
        // below the bar again.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
    }

    /**
     * 透明状态栏，内容延伸到状态栏下；needOffsetView（一般是标题栏）下移一个状态栏高度，只移一次
     */
    public static void setTranslucentForToolbar(Activity activity, int statusBarAlpha, View needOffsetView) {
        Window window = prepare(activity);
        if (window == null) return;
        // Plain black at the given alpha; 0 gives a fully clear bar.
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Any existing tag blocks the shift, not only TAG_OFFSET, and views whose layout params
        // carry no margins are left where they are.
        if (needOffsetView != null && needOffsetView.getTag() == null
                && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            params.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(params);
            needOffsetView.setTag(TAG_OFFSET);
        }
    }

    /** 状态栏深色图标（用于浅色背景） */
    public static void setLightMode(Activity activity) {
        setLightIcons(activity, false);
    }

    /** 状态栏浅色图标（用于深色背景） */
    public static void setDarkMode(Activity activity) {
        setLightIcons(activity, true);
    }

    private static final String TAG_OFFSET = "statusBarOffset";

    private static void setLightIcons(Activity activity, boolean lightIcons) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark icons, so light icons mean clearing it.
        decor.setSystemUiVisibility(lightIcons ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static Window prepare(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return null;
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when FLAG_TRANSLUCENT_STATUS is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        return window;
    }

    private static int mixAlpha(int color, int alpha) {
        float a = 1 - alpha / 255f;
        return Color.argb(255, (int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a));
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform's status_bar_height dimension by name; the result is 0 when the
        // resource is not found.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
