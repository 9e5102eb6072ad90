/*
 * Reads ANDROID_ID through the content resolver and returns it unchanged.
 */
package com.obdeno.common.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识：Android ID。
 */
public class DeviceUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
