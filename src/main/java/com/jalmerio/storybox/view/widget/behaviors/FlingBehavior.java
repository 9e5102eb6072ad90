/*
 * An AppBarLayout behavior that remembers the vertical direction of the latest nested pre-scroll
 * and uses it to adjust the next nested fling. Each pre-scroll updates scrollingDown after the
 * parent has handled it. A later fling whose sign disagrees with that flag is flipped. For upward
 * flings from a RecyclerView, the consumed flag is then recomputed from the first child's adapter
 * position before the parent behavior runs.
 */
package com.jalmerio.storybox.view.widget.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.obdeno.common.util.Logger;

public final class FlingBehavior extends AppBarLayout.Behavior {
    /**
     * True when the last pre-scroll had a positive dy; it starts false, so a fling before any
     * pre-scroll is treated as following an upward scroll.
     */
    private boolean scrollingDown;

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        return handleNestedFling(coordinatorLayout, (AppBarLayout) child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        handleNestedPreScroll(coordinatorLayout, (AppBarLayout) child, target, dx, dy, consumed);
    }

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean handleNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // Invert the fling velocity when it points against the last scroll direction
        if ((velocityY > 0 && !scrollingDown) || (velocityY < 0 && scrollingDown)) {
            velocityY = -velocityY;
        }

        Logger.log("target=" + target );

        if (target instanceof RecyclerView && velocityY < 0) {

            RecyclerView rvViewGroup = (RecyclerView) target;
            View view = rvViewGroup.getChildAt(0);

            // consumed becomes true only when the child at index 0 sits past adapter position 3,
            // so position 5 gives true and position 2 gives false.
            consumed = rvViewGroup.getChildAdapterPosition(view) > 3;
        }

        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    public void handleNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Set after the parent call from the sign of dy; a dy of 0 counts as not scrolling down.
        scrollingDown = dy > 0;
    }
}
