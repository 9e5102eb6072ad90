/*
 * Counts a millisecond value down by 100 on each TickTimer tick and writes it as hours, minutes,
 * seconds and tenths into four TextViews. onFinishInflate builds the timer and its tick listener,
 * setData stores time, paints the fields and starts the timer, and onDetachedFromWindow stops it.
 * time, bestTimer and countDownTimerListener are shared by these callbacks and the public
 * accessors, so setTime changes the value the next tick counts down from. setData and the tick
 * listener split time into fields with the same arithmetic.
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

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Countdown split into hour, minute, second and tenths fields, driven by a TickTimer created on
 * inflation.
 */
public final class LayoutQbTreasureDetailTime extends RelativeLayout {
    
    private Context mContext;
    
    @Nullable
    private TickTimer bestTimer;
    
    /**
     * Remaining milliseconds; the tick listener reads only this field, so it may end below zero on
     * the final tick.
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
    
    
    public LayoutQbTreasureDetailTime(@NotNull Context context) {
        super(context);
        this.mContext = context;
    }
    

    public LayoutQbTreasureDetailTime(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }
    

    public LayoutQbTreasureDetailTime(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A fresh TickTimer replaces any timer given earlier through setBestTimer, and only this
        // one gets the tick listener below.
        this.bestTimer = new TickTimer();
        TickTimer timer = this.bestTimer;
        if (timer == null) {
            Intrinsics.throwNpe();
        }
        timer.setTickListener((TickTimer.TickListener) new TickTimer.TickListener() {
            @Override
            public final void onTick() {
                time = time - 100;
                // For example, time 3,723,456 gives hour 3723456/1000/60/60 = 1; the remainder
                // within the hour, 123,456, gives minutes 2; 3,456 gives seconds 3; and 456/100
                // gives tenths 4, shown as 01, 02, 03 and 4.
                long hour = time / 1000 / 60 / 60;
                long minutes = (time % 3600000) / 60000;
                long seconds = ((time % 3600000) % 60000) / 1000;
                long mill = (((time % 3600000) % 60000) % 1000) / 100;
                TextView tv_time_hour = (TextView) findCachedViewById(R.id.tv_time_hour);
                Intrinsics.checkExpressionValueIsNotNull((Object) tv_time_hour, "tv_time_hour");
                tv_time_hour.setText((CharSequence) formatTimeUnit(hour));
                TextView tv_time_minutes = (TextView) findCachedViewById(R.id.tv_time_minutes);
                Intrinsics.checkExpressionValueIsNotNull((Object) tv_time_minutes, "tv_time_minutes");
                tv_time_minutes.setText((CharSequence) formatTimeUnit(minutes));
                TextView tv_time_seconds = (TextView) findCachedViewById(R.id.tv_time_seconds);
                Intrinsics.checkExpressionValueIsNotNull((Object) tv_time_seconds, "tv_time_seconds");
                tv_time_seconds.setText((CharSequence) formatTimeUnit(seconds));
                TextView tv_time_mill = (TextView) findCachedViewById(R.id.tv_time_mill);
                Intrinsics.checkExpressionValueIsNotNull((Object) tv_time_mill, "tv_time_mill");
                tv_time_mill.setText((CharSequence) String.valueOf(mill));
                // Fields are updated before this check. When time reaches zero or below, the
                // listener, if any, runs before stop() is called on bestTimer.
                if (time <= 0 && getBestTimer() != null) {
                    // For example, after setData(250) the ticks bring time to 150, 50 and then
                    // -50; only the -50 tick reaches onFinish and stop, and it paints all zeros
                    // because each negative remainder divides to 0.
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
        // Pads values up to 9 with a leading 0, so 5 becomes "05", while 12 is returned as "12".
        return time <= 9 ? "0" + time : String.valueOf(time);
    }
    
    /**
     * Shows the value at once, then calls start(100L) on bestTimer. The tenths digit is not padded.
     */
    public final void setData(long time) {
        // The parameter shadows the field, so it is copied into time here; the tick listener reads
        // the field, not this argument.
        this.time = time;
        long hour = time / 1000 / 60 / 60;
        long minutes = (time % 3600000) / 60000;
        long seconds = ((time % 3600000) % 60000) / 1000;
        long mill = (((time % 3600000) % 60000) % 1000) / 100;
        TextView tv_time_hour = (TextView) findCachedViewById(R.id.tv_time_hour);
        Intrinsics.checkExpressionValueIsNotNull((Object) tv_time_hour, "tv_time_hour");
        tv_time_hour.setText((CharSequence) formatTimeUnit(hour));
        TextView tv_time_minutes = (TextView) findCachedViewById(R.id.tv_time_minutes);
        Intrinsics.checkExpressionValueIsNotNull((Object) tv_time_minutes, "tv_time_minutes");
        tv_time_minutes.setText((CharSequence) formatTimeUnit(minutes));
        TextView tv_time_seconds = (TextView) findCachedViewById(R.id.tv_time_seconds);
        Intrinsics.checkExpressionValueIsNotNull((Object) tv_time_seconds, "tv_time_seconds");
        tv_time_seconds.setText((CharSequence) formatTimeUnit(seconds));
        TextView tv_time_mill = (TextView) findCachedViewById(R.id.tv_time_mill);
        Intrinsics.checkExpressionValueIsNotNull((Object) tv_time_mill, "tv_time_mill");
        tv_time_mill.setText((CharSequence) String.valueOf(mill));
        // Unless onFinishInflate has run or setBestTimer supplied a timer, bestTimer is null here,
        // and throwNpe raises NullPointerException after the fields have already been painted.
        TickTimer timer = this.bestTimer;
        if (timer == null) {
            Intrinsics.throwNpe();
        }
        timer.start(100L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps ticks from updating a view that has left the window;
        // onAttachedToWindow here does not start it again, so only another setData call restarts
        // the countdown.
        if (getBestTimer() != null) {
            TickTimer timer = this.bestTimer;
            if (timer == null) {
                Intrinsics.throwNpe();
            }
            timer.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    private HashMap _$_findViewCache;
    
    /**
     * Lazily created map from id to view; the int id is boxed as the key, and a null result is
     * stored but reads back as a miss, so the lookup repeats.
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
