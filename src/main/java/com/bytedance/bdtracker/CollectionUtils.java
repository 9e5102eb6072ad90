/*
 * Null-tolerant collection helpers, where null counts as empty.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 集合判空与复制
 */
public final class CollectionUtils {

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /** 新的 ArrayList，元素与 collection 相同；null 得到空列表 */
    public static <T> ArrayList<T> copyOf(Collection<? extends T> collection) {
        // The copy is shallow: the new list holds the same element objects as the source.
        return collection == null ? new ArrayList<T>() : new ArrayList<T>(collection);
    }
}
