package com.bytedance.bdtracker;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface BadgeProvider {
    // update badge count for environments supported by provider
    void updateBadgeCount(Context context, ComponentName componentName, int badgeCount) throws BadgeException;
    /**
     * Launcher package names this provider can badge.
     */
    List<String> getSupportedPackages();
}
