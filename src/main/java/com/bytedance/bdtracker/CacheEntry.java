package com.bytedance.bdtracker;

/**
 * A stored reply text with the time (ms) it was stored; data is null when nothing is stored.
 */
public final class CacheEntry {
    private final long time;
    private final String data;

    public CacheEntry(long time, String data) {
        this.time = time;
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public String getData() {
        return data;
    }
}
