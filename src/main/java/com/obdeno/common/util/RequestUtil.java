/*
 * Gates requests on ClickUtil.isClickAllowed and returns its result unchanged.
 */
package com.obdeno.common.util;

/**
 * 防止连续点击重复发请求（间隔见 ClickUtil）。
 */
public class RequestUtil {

    public static boolean canRequest() { return ClickUtil.isClickAllowed(); }
}
