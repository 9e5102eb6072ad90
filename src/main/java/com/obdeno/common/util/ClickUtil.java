/*
 * Uses one timestamp for all callers: a click passes only 500 ms or more after the last passed
 * click, and rejected clicks don't move it. Clicks at 0, 300 and 600 ms: pass, reject, pass.
 */
package com.obdeno.common.util;

/**
 * 防重复点击：距上次放行不足 500 毫秒的点击不放行。
 */
public class ClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) return false;
        lastClickTime = now;
        return true;
    }
}
