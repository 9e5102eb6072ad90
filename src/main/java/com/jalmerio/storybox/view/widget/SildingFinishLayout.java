/*
 * Makes the layout's content follow a rightward drag on whichever view is passed to setTouchView.
 * onTouch measures the raw X distance from the down point and, once it passes the touch slop,
 * scrolls the content to a negative X so it moves right. On up or cancel, a Scroller animates
 * either fully off-screen or back to zero over 300 ms. computeScroll steps that animation and
 * calls the listener when it ends off-screen.
 */
package com.jalmerio.storybox.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * Layout whose content follows a rightward drag on the touch view. Let go past half the width it
 * slides out and reports onSildingFinish; otherwise it slides back.
 */
public class SildingFinishLayout extends RelativeLayout implements View.OnTouchListener {
    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

    private final Scroller scroller;
    private final int touchSlop;
    private OnSildingFinishListener onSildingFinishListener;
    /**
     * Raw screen X of the last ACTION_DOWN; raw coordinates stay correct while the content moves
     * under the finger.
     */
    private float downX;
    private boolean sliding;
    /**
     * Set on release and read in computeScroll to decide whether the finished animation should
     * report.
     */
    private boolean finishing;

    public SildingFinishLayout(Context context) {
        this(context, null);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
        this.onSildingFinishListener = onSildingFinishListener;
    }

    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float dx = event.getRawX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once sliding turns true it stays true until the next down, even if the finger
                // comes back inside the slop.
                if (dx > touchSlop) sliding = true;
                // A leftward drag is clamped to 0, so the content never moves left of its rest
                // position.
                if (sliding) scrollTo(-(int) Math.max(0, dx), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: with width 1080 and scrollX -600, 600 > 540, so it finishes; with
                // scrollX -400 it slides back to 0.
                finishing = -getScrollX() > getWidth() / 2;
                int target = finishing ? -getWidth() : 0;
                // The distance is the target minus the current position, e.g. from -600 to -1080
                // it is -480.
                scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 300);
                invalidate();
                break;
        }
        // Returning true consumes every event, so the touch view's own click handling never sees
        // it.
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            // isFinished turns true on the call that returns the last step, and the next call
            // returns false, so the listener fires once per finishing slide.
            if (scroller.isFinished() && finishing && onSildingFinishListener != null) {
                onSildingFinishListener.onSildingFinish();
            }
        }
    }
}
