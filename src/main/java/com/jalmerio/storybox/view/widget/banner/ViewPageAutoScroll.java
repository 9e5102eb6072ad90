/*
 * Advances a ViewPager by one page at a fixed interval using a java.util.Timer whose task switches
 * to the UI thread through an Activity. The timer starts on attach and in startAutoScroll, stops
 * on detach, and is paused by touches while the finger is down. onTouchEvent stops the parent from
 * intercepting a drag that is mainly horizontal, so the pager keeps it.
 */
package com.jalmerio.storybox.view.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obdeno.common.util.Logger;
import com.jalmerio.storybox.base.view.App;

import java.util.Timer;
import java.util.TimerTask;

public class ViewPageAutoScroll extends ViewPager {

    /**
     * Period in ms; when startTimer finds 0 it uses 3000.
     */
    private int interval = 0;//两次展示ViewPager的时间间隔
    private Timer timer;
    private TimerTask timerTask;
    private float downX;
    private float moveX;
    private float downY;

    public ViewPageAutoScroll(Context context) {
        super(context);
    }

    public ViewPageAutoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }




    /**
     * 开始轮播(手动控制自动轮播与否，便于资源控制)
     */
    public void startAutoScroll(int interval) {
        this.interval = interval;
        // getAdapter() must be non-null here. The touch listener is installed only for a non-zero
        // interval and more than one page.
        if (interval != 0 && getAdapter().getCount() > 1) {
            //开始计时
            startTimer();
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch pauses auto-scroll. Lifting the finger or a cancelled gesture
                    // restarts it with the full initial delay.
                    if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        startTimer();
                    } else {
                        stopTimer();
                    }
                    return false;
                }
            });
        }

    }

    public void startTimer() {
        // Cancels and nulls any current timer first, so each call replaces the schedule instead of
        // adding a second one.
        stopTimer();
        if (timer == null) {
            timer = new Timer();
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's background thread, so paging goes through
                    // runOnUiThread. App's current activity is used when the view's context isn't
                    // an Activity.
                    if (getContext() != null && getContext() instanceof Activity) {
                        scrollToNext((Activity) getContext());

                    }else if (App.getInstance().currentActivity() != null) {
                        scrollToNext( App.getInstance().currentActivity());
                    }
                }
            };

            Logger.debug(timer+"--"+timerTask+"---="+interval);
            if(interval==0){
                interval=3000;
            }
            // The first advance comes after 2000 ms and then one every interval; with 3000 the
            // pager moves at 2 s, 5 s, 8 s and so on.
            timer.schedule(timerTask, 2000, interval);
        }


    }

    private void scrollToNext(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getAdapter() == null) {
                    return;
                }
                int scrollIndex = getCurrentItem() + 1;
                // Wraps to the first page after the last; with the adapter's Integer.MAX_VALUE
                // count this is effectively never reached.
                if (scrollIndex >= getAdapter().getCount()) {
                    scrollIndex = 0;
                }
                setCurrentItem(scrollIndex);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching starts the timer even when startAutoScroll was never called, using the 3000 ms
        // default.
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    PointF downPoint = new PointF();
    PointF movePoint = new PointF();

    @Override
    public boolean onTouchEvent(MotionEvent ev) {



        movePoint.x = ev.getX();
        movePoint.y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = ev.getX();
            downPoint.y = ev.getY();
            downX=ev.getX();
            downY=ev.getY();
            // On touch-down the parent is told not to intercept, so the pager holds the gesture
            // from its start.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        if(ev.getAction()==MotionEvent.ACTION_MOVE){
            moveX=ev.getX();
            // Horizontal travel must beat vertical travel and exceed 2px. Example: dx 10 and dy 4
            // keep the gesture; dx 3 and dy 8 hand it back to the parent for vertical scrolling.
            if(Math.abs(ev.getY()-downY)<Math.abs(moveX-downX)&&Math.abs(moveX-downX)>2){
                if(Math.abs(moveX-downX)>2){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else{
                    return false;
                }
            }else{
                getParent().requestDisallowInterceptTouchEvent(false);

            }
        }

        return super.onTouchEvent(ev);
    }
}
