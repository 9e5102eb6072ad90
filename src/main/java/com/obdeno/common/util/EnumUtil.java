/*
 * Builds a lookup map from each constant's getValue() to the constant. When two constants share a
 * value, the later one in the array wins.
 */
package com.obdeno.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 带取值的枚举：按取值建立查找表。
 */
public class EnumUtil {

    public interface ValueEnum<V> {
        V getValue();
    }

    public static <V, E extends ValueEnum<V>> Map<V, E> toMap(E[] values) {
        Map<V, E> map = new HashMap<>();
        for (E e : values) map.put(e.getValue(), e);
        return map;
    }
}
