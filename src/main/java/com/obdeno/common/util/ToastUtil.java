/*
 * Shows short toasts using the application context from ApplicationHelper. Nothing is shown when
 * that context is null or the text is null or empty.
 */
package com.obdeno.common.util;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * 短时 Toast，使用 ApplicationHelper 的 Context；空文本不显示。
 */
public class ToastUtil {

    public static void show(String msg) {
        if (ApplicationHelper.getContext() == null || TextUtils.isEmpty(msg)) return;
        Toast.makeText(ApplicationHelper.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        if (ApplicationHelper.getContext() == null) return;
        // The resource id is resolved to text, which then goes through the same empty check.
        show(ApplicationHelper.getContext().getString(resId));
    }

    public static void showShort(String msg) {
        show(msg);
    }
}
