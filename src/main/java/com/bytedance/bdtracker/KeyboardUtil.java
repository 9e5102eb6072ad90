/*
 * Shows and hides the soft keyboard for an EditText through the InputMethodManager system service.
 * Showing asks for forced display twice: directly for the view, then through a toggle. Hiding uses
 * the view's window token, so the view must be attached to a window.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obdeno.common.util.Logger;

/**
 * 打开/关闭软键盘
 */
public class KeyboardUtil {

    public static void showSoftInput(EditText et, Context cx) {
        Logger.print("soft open");
        InputMethodManager inputManager = (InputMethodManager) cx.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void hideSoftInput(EditText et, Context cx) {
        InputMethodManager inputManager = (InputMethodManager) cx.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }
}
