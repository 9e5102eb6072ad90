/*
 * Hides the soft keyboard for a view, and tests whether a Uri uses http or https.
 */
package com.obdeno.common.util;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘与地址判断。
 */
public class Utility {

    public static void hideSoftInput(Context context, View view) {
        // The window token comes from the view, so a null view returns without touching the
        // keyboard.
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** http 或 https 地址 */
    public static boolean isNetworkUri(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        // The scheme comparison ignores case, so HTTPS also matches. A null Uri or scheme gives
        // false.
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
