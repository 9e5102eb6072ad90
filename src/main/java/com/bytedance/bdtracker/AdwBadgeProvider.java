/*
 * Sets an app icon badge count by broadcasting a counter-change intent that carries the package,
 * class and count, for the one launcher package listed in getSupportedPackages. The intent is
 * checked with IntentUtil.isResolvable first, and if nothing resolves it, a BadgeException is
 * thrown instead of sending.
 */
package com.bytedance.bdtracker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

public class AdwBadgeProvider implements BadgeProvider {

    @Override
    public void updateBadgeCount(Context context, ComponentName activityName, int badgeCount) throws BadgeException {
        Intent intent = new Intent("com.anddoes.launcher.COUNTER_CHANGED");
        intent.putExtra("package", activityName.getPackageName());
        intent.putExtra("count", badgeCount);
        intent.putExtra("class", activityName.getClassName());

        if (!IntentUtil.isResolvable(context, intent))
            throw new BadgeException("unable to resolve intent: " + intent.toString());

        context.sendBroadcast(intent);
    }

    @Override
    public List<String> getSupportedPackages() {
        return Arrays.asList("com.anddoes.launcher");
    }
}
