/*
 * Provides launch helpers: startActivity, navigate and the four-argument start all call the
 * five-argument start with requestCode -1. That method builds an explicit Intent, adds the
 * bundle's extras and launches it from an Activity or, otherwise, in a new task. setCurrentPage
 * and onAppForeground both go to applyBadgeCount, which finds this package's launcher component
 * and asks the badge provider to show the count.
 */
package com.obdeno.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.bdtracker.AdwBadgeProvider;
import com.bytedance.bdtracker.BadgeException;

/**
 * 页面跳转：带参数启动 Activity，finish 为 true 时关闭当前页；另负责清除桌面角标。
 */
public class ActivityNavigator {

    public static void startActivity(Context context, Class<?> cls, boolean finish, Bundle bundle) {
        start(context, cls, finish, bundle, -1);
    }

    public static void start(Context context, Class<?> cls, boolean finish, Bundle bundle) {
        start(context, cls, finish, bundle, -1);
    }

    public static void navigate(Context context, Class<?> cls, boolean finish, Bundle bundle) {
        start(context, cls, finish, bundle, -1);
    }

    /** requestCode >= 0 且 context 为 Activity 时以 startActivityForResult 启动 */
    public static void start(Context context, Class<?> cls, boolean finish, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, cls);
        // A null bundle just sends no extras.
        if (bundle != null) intent.putExtras(bundle);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Any negative request code, such as the -1 from the overloads, means a plain start
            // with no result.
            if (requestCode >= 0) activity.startActivityForResult(intent, requestCode);
            else activity.startActivity(intent);
            // finish runs after the new activity is started.
            if (finish) activity.finish();
        } else {
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; finish and
            // requestCode are ignored on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** 进入首页时设置桌面角标数 */
    public static void setCurrentPage(Context context, int badgeCount) {
        applyBadgeCount(context, badgeCount);
    }

    /** 应用回到前台时设置桌面角标数 */
    public static void onAppForeground(Context context, int badgeCount) {
        applyBadgeCount(context, badgeCount);
    }

    private static void applyBadgeCount(Context context, int badgeCount) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        // No launch intent or no component means nothing to badge, so it returns quietly.
        if (component == null) return;
        try {
            new AdwBadgeProvider().updateBadgeCount(context, component, badgeCount);
        } catch (BadgeException e) {
            // A BadgeException is only logged; the caller is not told the badge failed.
            Logger.d(e.getMessage());
        }
    }
}
