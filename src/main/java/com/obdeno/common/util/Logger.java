/*
 * Writes through android.util.Log under one fixed tag. debug is a shared static switch that starts
 * on, and setDebug(false) silences every method. The named aliases forward to d, i or e. A null
 * message is logged as "null" via String.valueOf.
 */
package com.obdeno.common.util;

import android.util.Log;

/**
 * 日志工具：调试开关打开时才输出（setDebug）。
 */
public class Logger {
    private static final String TAG = "storybox";
    private static boolean debug = true;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void verbose(String msg) {
        if (debug) Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (debug) Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (debug) Log.e(TAG, String.valueOf(msg));
    }

    public static void log(String msg) { d(msg); }

    public static void print(String msg) { d(msg); }

    public static void debug(String msg) { d(msg); }

    public static void logDebug(String msg) { d(msg); }

    public static void info(String msg) { i(msg); }

    public static void logInfo(String msg) { i(msg); }

    public static void error(String msg) { e(msg); }
}
