/*
 * Forwards to StringUtils2: null becomes "", text parses to an int with 0 on failure, and an int
 * becomes its decimal text.
 */
package com.obdeno.common.util;

/**
 * 字符串与数字互转（实现见 StringUtils2）。
 */
public class StrUtil {

    public static String null2Str(String str) { return StringUtils2.format(str); }

    public static int toInt(String str) { return StringUtils2.parseInt(str); }

    public static String Int2Str(int number) { return StringUtils2.format(number); }
}
