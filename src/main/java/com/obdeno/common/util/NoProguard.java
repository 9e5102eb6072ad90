package com.obdeno.common.util;

/**
 * 标记：混淆时保留的类。
 */
public interface NoProguard {
}
