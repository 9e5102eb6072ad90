/*
 * Runs a listener on the main thread every interval milliseconds, with the first call one interval
 * after start(), until stop().
 */
package com.bytedance.bdtracker;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程上每隔 interval 毫秒回调一次，直到 stop
 */
public final class TickTimer {
    public interface TickListener {
        void onTick();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TickListener listener;
    private long interval;
    private boolean stopped = true;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (stopped) return;
            // Rescheduling before onTick lets the listener call stop() or start() inside onTick,
            // which removes or replaces the pending tick.
            handler.postDelayed(this, interval);
            if (listener != null) listener.onTick();
        }
    };

    public void setTickListener(TickListener listener) {
        this.listener = listener;
    }

    /** 开始（或以新的间隔重新开始）计时 */
    public void start(long interval) {
        this.interval = interval;
        // Clears any pending tick so that a restart never leaves two chains running.
        handler.removeCallbacks(tick);
        stopped = false;
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        stopped = true;
        handler.removeCallbacks(tick);
    }

    public boolean isStopped() {
        return stopped;
    }
}
