/*
 * Counts a millisecond value down by 100 on each TickTimer tick and writes it as one formatted
 * string into tv_buy_time. onFinishInflate builds the timer and its listener, setData stores time
 * and starts the timer, onDetachedFromWindow stops it, and onAttachedToWindow starts it again
 * while time is still positive. Once time reaches zero or below, a fixed zero string is shown,
 * countDownTimerListener is notified and the timer is stopped.
 */
package com.jalmerio.storybox.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.TickTimer;
import com.jalmerio.storybox.R;
import com.bytedance.bdtracker.CountDownTimerListener;
import kotlin.jvm.internal.Intrinsics;
import com.obdeno.common.util.Logger;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Countdown shown as one "HH: MM: SS: t" string in tv_buy_time, driven by a TickTimer created on
 * inflation.
 */
public final class LayoutQbTreasureTime extends RelativeLayout {
    
    private Context mContext;
    
    @Nullable
    private TickTimer bestTimer;
    
    /**
     * Remaining milliseconds, shared by setData, the tick listener and onAttachedToWindow, which
     * reads it to decide whether to restart.
     */
    private long time;
    
    @Nullable
    private CountDownTimerListener countDownTimerListener;
    
    @Nullable
    
    public final TickTimer getBestTimer() {
        return this.bestTimer;
    }
    
    public final void setBestTimer(@Nullable TickTimer bestTimer) {
        this.bestTimer = bestTimer;
    }
    
    
    public final long getTime() {
        return this.time;
    }
    
    public final void setTime(long j) {
        this.time = j;
    }
    
    @Nullable
    
    public final CountDownTimerListener getCountDownTimerListener() {
        return this.countDownTimerListener;
    }
    
    public final void setCountDownTimerListener(@Nullable CountDownTimerListener listener) {
        this.countDownTimerListener = listener;
    }
    
    
    public LayoutQbTreasureTime(@NotNull Context context) {
        super(context);
        this.mContext = context;
    }
    
    public LayoutQbTreasureTime(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }
    
    public LayoutQbTreasureTime(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Built on each inflation; setData throws NullPointerException through throwNpe when this
        // is null, while the two window callbacks simply skip their work.
        this.bestTimer = new TickTimer();
        TickTimer timer = this.bestTimer;
        if (timer == null) {
            Intrinsics.throwNpe();
        }
        timer.setTickListener((TickTimer.TickListener) new TickTimer.TickListener() {
            @Override
            public final void onTick() {
                time = time - 100;
                // For example, time 65,300 gives hour 0, minutes 65300/60000 = 1, seconds
                // 5300/1000 = 5 and tenths 300/100 = 3, written as "00: 01: 05: 3", and the tenths
                // digit is never padded.
                long hour = time / 1000 / 60 / 60;
                long minutes = (time % 3600000) / 60000;
                long seconds = ((time % 3600000) % 60000) / 1000;
                long mill = (((time % 3600000) % 60000) % 1000) / 100;
                // Only a positive time is formatted, logged through Logger.log and shown; the
                // early return keeps these ticks off the finish path below.
                if (time > 0) {
                    Logger.log(formatTimeUnit(hour) + ": " + formatTimeUnit(minutes) + ": " + formatTimeUnit(seconds) + ": " + mill);

                    TextView tv_buy_time = (TextView) findCachedViewById(R.id.tv_buy_time);
                    Intrinsics.checkExpressionValueIsNotNull((Object) tv_buy_time, "tv_buy_time");
                    tv_buy_time.setText((CharSequence) (formatTimeUnit(hour) + ": " + formatTimeUnit(minutes) + ": " + formatTimeUnit(seconds) + ": " + mill));
                    return;
                }

                // At zero or below, the fixed zero string replaces the computed fields, so a value
                // that went negative, such as -50 after ticks from 250, is never displayed.
                TextView tv_buy_time = (TextView) findCachedViewById(R.id.tv_buy_time);
                Intrinsics.checkExpressionValueIsNotNull((Object) tv_buy_time, "tv_buy_time");
                tv_buy_time.setText((CharSequence) "00: 00: 00: 0");

                // The listener, if set, is notified before stop() is called on bestTimer.
                if (getBestTimer() != null) {
                    if (getCountDownTimerListener() != null) {
                        CountDownTimerListener countDownTimerListener = getCountDownTimerListener();
                        if (countDownTimerListener == null) {
                            Intrinsics.throwNpe();
                        }
                        countDownTimerListener.onFinish();
                    }
                    TickTimer bestTimer = getBestTimer();
                    if (bestTimer == null) {
                        Intrinsics.throwNpe();
                    }
                    bestTimer.stop();
                }


            }
        });
    }
    
    @NotNull
    public final String formatTimeUnit(long time) {
        // Pads values up to 9 with a leading 0, so 7 becomes "07", and returns 10 and above
        // unchanged.
        return time <= 9 ? "0" + time : String.valueOf(time);
    }
    
    /**
     * Writes the text at once instead of waiting for the first callback, then calls start(100L) on
     * bestTimer. Must run after inflation.
     */
    public final void setData(long time) {
        // The parameter shadows the field, so it is copied into time for the tick listener, which
        // reads only the field.
        this.time = time;
        long hour = time / 1000 / 60 / 60;
        long minutes = (time % 3600000) / 60000;
        long seconds = ((time % 3600000) % 60000) / 1000;
        long mill = (((time % 3600000) % 60000) % 1000) / 100;
        TextView tv_buy_time = (TextView) findCachedViewById(R.id.tv_buy_time);
        Intrinsics.checkExpressionValueIsNotNull((Object) tv_buy_time, "tv_buy_time");
        tv_buy_time.setText((CharSequence)  (formatTimeUnit(hour) + ": " + formatTimeUnit(minutes) + ": " + formatTimeUnit(seconds) + ": " + mill));

        TickTimer timer = this.bestTimer;
        if (timer == null) {
            Intrinsics.throwNpe();
        }
        timer.start(100L);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping leaves time at its last value, which onAttachedToWindow uses to start the
        // countdown again from that point.
        if (getBestTimer() != null) {
            TickTimer timer = this.bestTimer;
            if (timer == null) {
                Intrinsics.throwNpe();
            }
            timer.stop();
        }
    }
    
    /**
     * On reattach, start(100L) is called again, the same call setData makes, but only when
     * bestTimer.isStopped() returns true and time is still positive.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.bestTimer != null) {
            TickTimer timer = this.bestTimer;
            if (timer == null) {
                Intrinsics.throwNpe();
            }
            // A timer stopped by finishing leaves time at zero or below, so a finished countdown
            // is not restarted by reattaching.
            if (timer.isStopped() && this.time > 0) {
                TickTimer restartTimer = this.bestTimer;
                if (restartTimer == null) {
                    Intrinsics.throwNpe();
                }
                restartTimer.start(100L);
            }
        }
    }
    
    private HashMap _$_findViewCache;
    
    /**
     * Lazily created map from id to view; a missing id stores null, which reads back as a miss, so
     * findViewById runs again on each call.
     */
    public View findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        Object obj = this._$_findViewCache.get(i);
        if (obj == null) {
            obj = findViewById(i);
            this._$_findViewCache.put(i, obj);
        }
        return (View) obj;
    }
}
