/*
 * Forwards every call to StringUtils2. isEmpty is true for null or zero-length text, and
 * isNotEmpty is true for a non-null, non-empty collection. nullToEmpty, toSafeString and toUrl
 * each just turn null into "". formatText converts escaped and HTML line breaks, and parseInt
 * gives 0 on failure.
 */
package com.obdeno.common.util;

import java.util.Collection;

/**
 * 字符串工具（实现见 StringUtils2）。
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) { return !StringUtils2.isNotEmpty(str); }

    public static boolean isNotEmpty(Collection<?> list) { return StringUtils2.isNotEmpty(list); }

    public static String nullToEmpty(String str) { return StringUtils2.format(str); }

    public static String toSafeString(String str) { return StringUtils2.format(str); }

    public static String toUrl(String str) { return StringUtils2.format(str); }

    public static String formatText(String str) { return StringUtils2.formatText(str); }

    public static int parseInt(String str) { return StringUtils2.parseInt(str); }
}
