package com.obdeno.common.util;

/**
 * 标记：可由 Gson 与 JSON 互转的数据类。
 */
public interface JsonInterface {
}
