package com.bytedance.bdtracker;

import android.content.Context;
import android.content.Intent;

/**
 * Intent checks for the badge providers.
 */
public class IntentUtil {
    /**
     * True when some receiver of the system answers the broadcast intent.
     */
    public static boolean isResolvable(Context context, Intent intent) {
        return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
    }
}
