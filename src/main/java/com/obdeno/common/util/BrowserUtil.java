/*
 * Opens a URL with ACTION_VIEW in a new task.
 */
package com.obdeno.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 用系统浏览器打开网页。
 */
public class BrowserUtil {

    public static void open(Context context, String url) {
        // Returns without doing anything unless StringUtils2.isNotEmpty accepts the URL.
        if (!StringUtils2.isNotEmpty(url)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app that can open the link, the failure is only logged.
            Logger.e(e.getMessage());
        }
    }
}
