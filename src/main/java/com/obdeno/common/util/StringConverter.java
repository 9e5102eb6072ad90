package com.obdeno.common.util;

/**
 * null 转为 ""（实现见 StringUtils2）。
 */
public class StringConverter {

    public static String orEmpty(String str) { return StringUtils2.format(str); }
}
