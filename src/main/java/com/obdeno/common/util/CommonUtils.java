/*
 * formatMoney delegates to MoneyUtil.
 */
package com.obdeno.common.util;

import android.os.Environment;

/**
 * 通用工具。
 */
public class CommonUtils {

    public static String formatMoney(float money) { return MoneyUtil.formatMoney(money); }

    /** 外部存储已挂载且可写 */
    public static boolean isSdCardAvailable() {
        // MEDIA_MOUNTED means read-write; a read-only mount reports a different state and gives
        // false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
