/*
 * Formats a duration as a time of day in GMT, so 65000 ms with "mm:ss" gives "01:05"; a new
 * formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
 */
package com.obdeno.common.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 把一段时长（毫秒）按格式显示，如 "mm:ss"；按 GMT 计算，不受时区影响。
 */
public class DateFormatter {

    public static String format(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(millis);
    }
}
