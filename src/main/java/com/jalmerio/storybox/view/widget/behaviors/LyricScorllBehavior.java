/*
 * An AppBarLayout behavior that refuses to start a nested scroll when the scrolling target is a
 * DisInterceptNestedScrollView, so that view scrolls without moving the app bar. It logs the
 * parent, target and child on every start request. Every other callback it overrides passes the
 * same arguments to the parent behavior. The nested Companion holds no state and only supplies the
 * shared Companion instance.
 */
package com.jalmerio.storybox.view.widget.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.android.material.appbar.AppBarLayout;
import com.obdeno.common.util.Logger;

import org.jetbrains.annotations.NotNull;

public final class LyricScorllBehavior extends AppBarLayout.Behavior {
    /**
     * Created through the marker constructor with a null argument, the only public way to make a
     * Companion.
     */
    public static final Companion Companion = new Companion(null);
    private static final String TAG = "LyricScorllBehavior";

    /**
     * Set only by the attribute constructor and stays null when the no-argument constructor is
     * used.
     */
    private Context context;


    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        return handleNestedPreFling(coordinatorLayout, (AppBarLayout) child, target, velocityX, velocityY);
    }

    public LyricScorllBehavior() {
        super();
    }

    public LyricScorllBehavior(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean onLayoutChild(@NotNull CoordinatorLayout parent, @NotNull AppBarLayout abl, int layoutDirection) {

        return super.onLayoutChild(parent, abl, layoutDirection);
    }

    @Override
    public boolean onStartNestedScroll(@NotNull CoordinatorLayout parent, @NotNull AppBarLayout child,
                                       @NotNull View directTargetChild, @NotNull View target,
                                       int nestedScrollAxes, int type) {
        Logger.log("parent=" + parent);
        Logger.log("target=" + target);
        Logger.log("child=" + child);
        // Returning false means this behavior is not given the later nested scroll and fling
        // callbacks for that gesture, so the app bar keeps its position.
        if (target instanceof DisInterceptNestedScrollView) {
            return false;
        }

        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }


    @Override
    public void onStopNestedScroll(@NotNull CoordinatorLayout coordinatorLayout, @NotNull AppBarLayout abl, @NotNull View target, int type) {

        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
    }


    @Override
    public void onNestedPreScroll(@NotNull CoordinatorLayout coordinatorLayout, @NotNull AppBarLayout child, @NotNull View target, int dx, int dy, @NotNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

    }


    /**
     * The result is exactly the parent's pre-fling decision; onNestedPreFling routes here after a
     * cast.
     */
    public boolean handleNestedPreFling(@NotNull CoordinatorLayout coordinatorLayout, @NotNull AppBarLayout child, @NotNull View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * The DefaultConstructorMarker argument is never read. This constructor only gives a second signature that
         * delegates to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


}
