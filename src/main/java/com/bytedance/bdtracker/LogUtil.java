/*
 * Writes messages to the Android log at info level under one fixed tag, split into 1024-character
 * chunks, and does nothing while enabled is false.
 */
package com.bytedance.bdtracker;

import android.util.Log;

import androidx.annotation.NonNull;

public class  LogUtil {

    public static boolean enabled = true;

    public static void logLong(@NonNull String msg) {
        if (!enabled)//发布
            return;

        int p = 1024;
        String tag = "=====com.example.app=====";
        if (msg.length() > p) {
            // The chunk count rounds up: 2500 characters give 2 full chunks plus 1 for the
            // remaining 452, so Log.i is called three times.
            int length = msg.length() / p;
            if (msg.length() % p > 0) length = length + 1;
            for (int i = 0; i < length; i++) {
                if (((i + 1) * p) >= msg.length()) {
                    Log.i( tag , msg.substring(i * p, msg.length()));
                } else {
                    Log.i( tag , msg.substring(i * p, ((i + 1) * p)));
                }
            }
        } else {
            Log.i( tag , msg);
        }
    }

}
