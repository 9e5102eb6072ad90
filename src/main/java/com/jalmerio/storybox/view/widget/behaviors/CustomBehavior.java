/*
 * An AppBarLayout behavior that can stop a running fling as soon as a new nested pre-scroll
 * arrives. When it is built from XML attributes, it uses reflection to place its own OverScroller
 * into a field two superclasses up. Each nested pre-scroll first aborts that scroller if it is
 * animating. It then ends a non-touch nested scroll when the top/bottom offset is zero, and
 * finally hands the call to the parent behavior. Touch events go to the parent's handling
 * unchanged.
 */
package com.jalmerio.storybox.view.widget.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public final class CustomBehavior extends AppBarLayout.Behavior {
    /**
     * Stays null for instances built with the no-argument constructor, because only the attribute
     * constructor calls initScroller; onNestedPreScroll checks for null for that reason.
     */
    private OverScroller scroller;

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return handleTouchEvent(parent, (AppBarLayout) child, ev);
    }

    /**
     * No scroller is created here, so the abort step in onNestedPreScroll is skipped for instances
     * made this way.
     */
    public CustomBehavior() {
        super();
    }

    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    private void initScroller(Context context) {
        // The early return means the field is replaced at most once per instance.
        if (scroller != null)
            return;
        scroller = new OverScroller(context);
        // Put our own scroller into the inherited "mScroller" field so running flings can be aborted
        try {
            // If the lookup or the assignment throws, the catch ignores it, and the new scroller
            // exists without being placed in that field.
            Field field = getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (Exception e) {
        }

    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // computeScrollOffset is true only while an animation is still running, so only an active
        // fling is aborted before the new scroll is handled.
        if (scroller != null && scroller.computeScrollOffset()) {
            scroller.abortAnimation();
        }
        // Stop a non-touch nested scroll once the bar has no top/bottom offset left
        if (type == ViewCompat.TYPE_NON_TOUCH && getTopAndBottomOffset() == 0) {
            ViewCompat.stopNestedScroll(target, type);
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    /**
     * Returns the parent behavior's touch result for every event.
     */
    public boolean handleTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        int action = ev.getActionMasked();
        return super.onTouchEvent(parent, child, ev);
    }
}
