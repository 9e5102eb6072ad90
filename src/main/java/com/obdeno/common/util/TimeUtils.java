/*
 * Formats seconds as minutes and seconds; for example, 3725 gives 62:05. Negative input shows
 * 00:00.
 */
package com.obdeno.common.util;

import java.util.Locale;

/**
 * 秒数显示为 "mm:ss"（超过一小时分钟数继续累加）。
 */
public class TimeUtils {

    public static String formatTime(int seconds) {
        if (seconds < 0) seconds = 0;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatDuration(int seconds) { return formatTime(seconds); }
}
