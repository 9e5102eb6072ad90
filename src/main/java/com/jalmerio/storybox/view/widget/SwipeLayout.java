/*
 * Lets the first child, the main content, be dragged left to uncover the second child, a menu,
 * using ViewDragHelper. onMeasure records the menu width, which bounds the drag and decides where
 * a released drag settles; computeScroll then drives the settle animation. onTouchEvent feeds
 * every event to the drag helper while canSwipe is true. It also posts sticky SwipeEvent objects
 * on the EventBus: open true once a horizontal move passes 10dp, and open false when the finger
 * lifts or the gesture is cancelled.
 */
package com.jalmerio.storybox.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import de.greenrobot.event.EventBus;
import com.obdeno.common.util.ScreenTools;

public class SwipeLayout extends LinearLayout {

    private float downY;
    private float downX;
    private float moveY;
    private float moveX;
    /**
     * Set on release from the drag position; setOpen only stores the flag and moves neither child.
     */
    private boolean open;
    private ViewDragHelper dragHelper;
    private View mainView;
    private View menuView;
    /**
     * Measured width of the menu plus its left margin, recomputed on every measure pass.
     */
    private int menuWidth;
    /**
     * Starts false, so nothing can be captured or dragged until setCanSwipe(true) is called.
     */
    private boolean canSwipe;

    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;

    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /**
     * Inner (non-static) class; each instance carries one open flag for EventBus subscribers.
     */
    public class SwipeEvent {
        private boolean open;

        public boolean getOpen() {
            return open;
        }

        public void setOpen2(boolean open) {
            this.open = open;
        }
    }

    @Override
    protected void onFinishInflate() {
        // Expects exactly the XML child order main then menu; with fewer than two children
        // menuView is null and the next line throws.
        mainView = getChildAt(0);
        menuView = getChildAt(1);
        menuView.setVisibility(VISIBLE);
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LayoutParams menuParam = (LayoutParams) menuView.getLayoutParams();
        // Example: a menu measured at 120px with an 8px leftMargin gives menuWidth 128, the
        // furthest the main view can slide.
        menuWidth = menuView.getMeasuredWidth() + menuParam.leftMargin;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Lets the drag helper take the gesture away from child views once it detects a drag.
        if (dragHelper.shouldInterceptTouchEvent(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With swiping off every event is consumed, but none reaches the drag helper or the
        // EventBus.
        if (!canSwipe) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                // Only horizontal distance from the down point counts. Each move past 10dp posts a
                // fresh sticky event, so subscribers can receive many during one drag.
                if (Math.abs(moveX - downX) > ScreenTools.instance(getContext()).dp2px(10)) {
                    SwipeEvent swipeEvent = new SwipeEvent();
                    swipeEvent.setOpen2(true);
                    EventBus.getDefault().postSticky(swipeEvent);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Posted on every lift or cancel, even when the finger never moved far enough to
                // post open true.
                SwipeEvent swipeEvent = new SwipeEvent();
                swipeEvent.setOpen2(false);
                EventBus.getDefault().postSticky(swipeEvent);
                break;
        }
        // Runs after the switch for every action, including ACTION_DOWN, which the helper needs in
        // order to start tracking a drag.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances the settle started in onViewReleased; re-invalidating keeps computeScroll being
        // called until settling finishes.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    protected SwipeLayout() {
        super(null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drags the main view left over the menu, at most the menu's width, and lets it settle
        // open or closed.
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the main view is captured; the menu is moved by offsets in
                // onViewPositionChanged.
                return canSwipe && child == mainView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return menuWidth;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left in the range from -menuWidth to 0. Example with menuWidth 128: left
                // -200 becomes -128, and left 30 becomes 0.
                return Math.max(-menuWidth, Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Shifting the menu by the same dx keeps it directly to the right of the main view
                // as it slides.
                menuView.offsetLeftAndRight(dx);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Example with menuWidth 128: a release at left -70 gives 70 > 64, so the row
                // opens and settles at -128; a release at -50 closes it to 0. Velocity is ignored.
                open = -releasedChild.getLeft() > menuWidth / 2;
                dragHelper.settleCapturedViewAt(open ? -menuWidth : 0, 0);
                // Starts the computeScroll loop that animates the settle.
                invalidate();
            }
        });
    }
}
