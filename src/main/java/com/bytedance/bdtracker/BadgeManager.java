package com.bytedance.bdtracker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Shows a count on the app's launcher icon through the provider of the current home launcher.
 */
public class BadgeManager {
    private static final List<BadgeProvider> PROVIDERS = Arrays.<BadgeProvider>asList(new AdwBadgeProvider());

    /**
     * Returns false when no provider serves the launcher or the launcher refuses the count.
     */
    public static boolean applyCount(Context context, int badgeCount) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ResolveInfo home = context.getPackageManager().resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        if (launch == null || launch.getComponent() == null || home == null || home.activityInfo == null) return false;
        for (BadgeProvider provider : PROVIDERS) {
            if (provider.getSupportedPackages().contains(home.activityInfo.packageName)) {
                try {
                    provider.updateBadgeCount(context, launch.getComponent(), badgeCount);
                    return true;
                } catch (BadgeException e) {
                    return false;
                }
            }
        }
        return false;
    }
}
