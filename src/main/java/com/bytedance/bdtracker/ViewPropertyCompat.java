/*
 * Static setters for alpha, pivot and scale that choose, on each call, between
 * ViewPropertyAnimation on legacy SDKs and the View's own property setters otherwise, so callers
 * use one API on every SDK level.
 */
package com.bytedance.bdtracker;

import android.view.View;

public final class ViewPropertyCompat {

    public static void setAlpha(View view, float alpha) {
        if (ViewPropertyAnimation.isLegacy) {
            // forView attaches or reuses the view's emulating animation before the value is set.
            ViewPropertyAnimation.forView(view).setAlpha(alpha);
        } else {
            DirectViewSetter.setAlpha(view, alpha);
        }
    }

    public static void setPivotX(View view, float pivotX) {
        // On legacy SDKs, a pivot change also repaints the parent over the old and new bounds.
        if (ViewPropertyAnimation.isLegacy) {
            ViewPropertyAnimation.forView(view).setPivotX(pivotX);
        } else {
            DirectViewSetter.setPivotX(view, pivotX);
        }
    }

    public static void setPivotY(View view, float pivotY) {
        if (ViewPropertyAnimation.isLegacy) {
            ViewPropertyAnimation.forView(view).setPivotY(pivotY);
        } else {
            DirectViewSetter.setPivotY(view, pivotY);
        }
    }

    public static void setScaleX(View view, float scaleX) {
        if (ViewPropertyAnimation.isLegacy) {
            ViewPropertyAnimation.forView(view).setScaleX(scaleX);
        } else {
            DirectViewSetter.setScaleX(view, scaleX);
        }
    }

    public static void setScaleY(View view, float scaleY) {
        if (ViewPropertyAnimation.isLegacy) {
            ViewPropertyAnimation.forView(view).setScaleY(scaleY);
        } else {
            DirectViewSetter.setScaleY(view, scaleY);
        }
    }

    /**
     * Reached only when isLegacy is false; this is the branch where View's own setAlpha, setPivotX
     * and similar setters are called.
     */
    private static final class DirectViewSetter {
        static void setAlpha(final View view, final float alpha) {
            view.setAlpha(alpha);
        }

        static void setPivotX(final View view, final float pivotX) {
            view.setPivotX(pivotX);
        }

        static void setPivotY(final View view, final float pivotY) {
            view.setPivotY(pivotY);
        }

        static void setScaleX(final View view, final float scaleX) {
            view.setScaleX(scaleX);
        }

        static void setScaleY(final View view, final float scaleY) {
            view.setScaleY(scaleY);
        }
    }
}
