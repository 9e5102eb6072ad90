/*
 * toInt delegates to StringUtils2.
 */
package com.obdeno.common.util;

/**
 * 类型与地址转换。
 */
public class ConvertUtil {

    public static int toInt(String str) { return StringUtils2.parseInt(str); }

    /** 去掉包在网页地址外面的自定义 scheme 部分，从最后一个 http(s):// 起返回 */
    public static String removeScheme(String url) {
        String str = StringUtils2.format(url);
        int index = Math.max(str.lastIndexOf("http://"), str.lastIndexOf("https://"));
        return index > 0 ? str.substring(index) : str;
    }
}
