/*
 * Parses trimmed text as a long. Null, empty, non-numeric or out-of-range text gives 0.
 */
package com.obdeno.common.util;

/**
 * 数字解析：null 或非数字得 0。
 */
public class NumberUtil {

    public static long parseLong(String str) {
        try {
            return Long.parseLong(StringUtils2.format(str).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
