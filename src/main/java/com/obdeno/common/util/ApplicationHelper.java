/*
 * Keeps the Application passed to init in a static field; getContext returns null until init has
 * run.
 */
package com.obdeno.common.util;

import android.app.Application;
import android.content.Context;

/**
 * 保存应用 Context，供公共模块（如 ToastUtil）使用。
 */
public class ApplicationHelper {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
