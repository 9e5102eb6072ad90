/*
 * Forwards to StringUtils2. Both string methods turn null into "", and toInt parses trimmed text,
 * giving 0 on failure.
 */
package com.obdeno.common.util;

/**
 * 字符串工具（实现见 StringUtils2）。
 */
public class StringUtil {

    public static String nullToEmpty(String str) { return StringUtils2.format(str); }

    public static String format(String str) { return StringUtils2.format(str); }

    public static int toInt(String str) { return StringUtils2.parseInt(str); }
}
