/*
 * Turns bytes into a single-line Base64 string using Android's NO_WRAP flag.
 */
package com.obdeno.common.util;

import android.util.Base64;

/**
 * Base64 编码（不换行）。
 */
public class EncodeUtil {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
