/*
 * Formats timestamps in the device's default time zone, with a new formatter on each call.
 */
package com.obdeno.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示。
 */
public class DateUtil {

    /** yyyy-MM-dd */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
