package com.jalmerio.storybox.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.blq;
import com.bytedance.bdtracker.bpa;
import com.bytedance.bdtracker.brh;
import com.bytedance.bdtracker.bzf;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Countdown split into hour, minute, second and tenths fields, driven by a blq created on
 * inflation.
 */
public final class LayoutQbTreasureDetailTime extends RelativeLayout {
    
    private Context mContext;
    
    @Nullable
    private blq bestTimer;
    
    private long time;
    
    @Nullable
    private brh countDownTimerListener;
    
    @Nullable
    
    public final blq getBestTimer() {
        return this.bestTimer;
    }
    
    public final void setBestTimer(@Nullable blq bestTimer) {
        this.bestTimer = bestTimer;
    }
    
    
    public final long getTime() {
        return this.time;
    }
    
    public final void setTime(long j) {
        this.time = j;
    }
    
    @Nullable
    
    public final brh getCountDownTimerListener() {
        return this.countDownTimerListener;
    }
    
    public final void setCountDownTimerListener(@Nullable brh listener) {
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

    /**
     * bestTimer is created only here, so setData must not run before inflation has finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.bestTimer = new blq();
        blq timer = this.bestTimer;
        if (timer == null) {
            bzf.a();
        }
        timer.a((blq.a) new blq.a() {
            @Override
            public final void a() {
                // Each callback takes a fixed 100 off time, matching the 100L passed in setData,
                // so the last field steps in tenths.
                time = time - 100;
                // Time is in milliseconds. Example: 3725400 gives hour 1, minutes 2, seconds 5,
                // tenths 4, shown as 01, 02, 05 and 4. Hours are not wrapped at 24.
                long hour = time / 1000 / 60 / 60;
                long minutes = (time % 3600000) / 60000;
                long seconds = ((time % 3600000) % 60000) / 1000;
                long mill = (((time % 3600000) % 60000) % 1000) / 100;
                TextView tv_time_hour = (TextView) findCachedViewById(bpa.a.tv_time_hour);
                bzf.a((Object) tv_time_hour, "tv_time_hour");
                tv_time_hour.setText((CharSequence) formatTimeUnit(hour));
                TextView tv_time_minutes = (TextView) findCachedViewById(bpa.a.tv_time_minutes);
                bzf.a((Object) tv_time_minutes, "tv_time_minutes");
                tv_time_minutes.setText((CharSequence) formatTimeUnit(minutes));
                TextView tv_time_seconds = (TextView) findCachedViewById(bpa.a.tv_time_seconds);
                bzf.a((Object) tv_time_seconds, "tv_time_seconds");
                tv_time_seconds.setText((CharSequence) formatTimeUnit(seconds));
                TextView tv_time_mill = (TextView) findCachedViewById(bpa.a.tv_time_mill);
                bzf.a((Object) tv_time_mill, "tv_time_mill");
                tv_time_mill.setText((CharSequence) String.valueOf(mill));
                // Fields are updated before this check. When time reaches zero or below, the
                // listener, if any, runs before a() is called on bestTimer.
                if (time <= 0 && getBestTimer() != null) {
                    if (getCountDownTimerListener() != null) {
                        brh countDownTimerListener = getCountDownTimerListener();
                        if (countDownTimerListener == null) {
                            bzf.a();
                        }
                        countDownTimerListener.a();
                    }
                    blq bestTimer = getBestTimer();
                    if (bestTimer == null) {
                        bzf.a();
                    }
                    bestTimer.a();
                }
            }
        });
    }
    
    /**
     * Only 0 to 9 are padded to two digits: 7 becomes "07", 42 stays "42".
     */
    @NotNull
    public final String formatTimeUnit(long time) {
        return time <= 9 ? "0" + time : String.valueOf(time);
    }
    
    /**
     * Shows the value at once, then calls a(100L) on bestTimer. The tenths digit is not padded.
     */
    public final void setData(long time) {
        this.time = time;
        long hour = time / 1000 / 60 / 60;
        long minutes = (time % 3600000) / 60000;
        long seconds = ((time % 3600000) % 60000) / 1000;
        long mill = (((time % 3600000) % 60000) % 1000) / 100;
        TextView tv_time_hour = (TextView) findCachedViewById(bpa.a.tv_time_hour);
        bzf.a((Object) tv_time_hour, "tv_time_hour");
        tv_time_hour.setText((CharSequence) formatTimeUnit(hour));
        TextView tv_time_minutes = (TextView) findCachedViewById(bpa.a.tv_time_minutes);
        bzf.a((Object) tv_time_minutes, "tv_time_minutes");
        tv_time_minutes.setText((CharSequence) formatTimeUnit(minutes));
        TextView tv_time_seconds = (TextView) findCachedViewById(bpa.a.tv_time_seconds);
        bzf.a((Object) tv_time_seconds, "tv_time_seconds");
        tv_time_seconds.setText((CharSequence) formatTimeUnit(seconds));
        TextView tv_time_mill = (TextView) findCachedViewById(bpa.a.tv_time_mill);
        bzf.a((Object) tv_time_mill, "tv_time_mill");
        tv_time_mill.setText((CharSequence) String.valueOf(mill));
        blq timer = this.bestTimer;
        if (timer == null) {
            bzf.a();
        }
        timer.a(100L);
    }

    /**
     * Calls a() on bestTimer, as the end of the count does. onAttachedToWindow adds nothing, so
     * after reattaching only another setData calls a(100L) again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getBestTimer() != null) {
            blq timer = this.bestTimer;
            if (timer == null) {
                bzf.a();
            }
            timer.a();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    private HashMap _$_findViewCache;
    
    /**
     * Per-view cache of child lookups. Null results are not reused, so a missing id is searched
     * again on each call.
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
