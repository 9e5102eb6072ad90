package com.bytedance.bdtracker;

import android.content.Context;

import java.io.File;

/**
 * Keeps API replies by request key in a DiskCache under the app's cache folder, each stored as
 * "time|text".
 */
public final class CacheManager {
    private final DiskCache cache;

    public CacheManager(Context context) {
        cache = DiskCache.getInstance(new File(context.getCacheDir(), "api"));
    }

    public CacheEntry get(String key) {
        String value = cache.read(key);
        int bar = value == null ? -1 : value.indexOf('|');
        if (bar < 0) {
            return new CacheEntry(0, null);
        }
        return new CacheEntry(Long.parseLong(value.substring(0, bar)), value.substring(bar + 1));
    }

    public void put(String key, CacheEntry entry) {
        cache.put(key, entry.getTime() + "|" + entry.getData());
    }
}
