/*
 * Emulates alpha, pivot and scale on SDK levels below 11 by attaching a zero-duration, fill-after
 * Animation to the view. On each pass, applyTransformation applies the stored alpha and a matrix
 * built from those values. forView keeps one instance per view in a weak map. Each setter that
 * changes bounds records the view's transformed bounds, changes the value, then invalidates the
 * parent over the union of the old and new bounds, so both areas repaint.
 */
package com.bytedance.bdtracker;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * 旧版本系统上通过 Animation 设置 View 的透明度、中心点和缩放。
 */
public final class ViewPropertyAnimation extends Animation {
    public static final boolean isLegacy;

    static {
        // Parses the SDK level from the string form of Build.VERSION.SDK.
        final int INT_SDK = Integer.valueOf(Build.VERSION.SDK);
        isLegacy = INT_SDK < 11;
    }

    /**
     * Weak, so this animation does not keep the view alive, and every use checks for null.
     */
    private final WeakReference<View> target;
    private final Camera camera = new Camera();
    private float alpha = 1;
    private float pivotX;
    private float pivotY;
    private boolean pivotSet;
    private float rotationX;
    private float rotationY;
    private float rotationZ;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float translationX;
    private float translationY;
    private final RectF bounds = new RectF();
    private final RectF tempBounds = new RectF();
    private final Matrix matrix = new Matrix();

    private static final WeakHashMap<View, ViewPropertyAnimation> animators = new WeakHashMap<View, ViewPropertyAnimation>();

    //每个View复用同一个实例，View的动画被替换后重新创建
    public static ViewPropertyAnimation forView(final View view) {
        ViewPropertyAnimation ani = animators.get(view);
        if (ani == null || ani != view.getAnimation()) {
            ani = new ViewPropertyAnimation(view);
            animators.put(view, ani);
        }
        return ani;
    }

    private ViewPropertyAnimation(final View view) {
        // Zero duration with fill-after keeps the final transformation applied once the animation
        // ends.
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        target = new WeakReference<View>(view);
    }

    public void setAlpha(final float alpha) {
        // Alpha does not move the view's bounds, so only the view itself is invalidated.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            final View view = target.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    public void setPivotX(final float pivotX) {
        // The first call always proceeds because pivotSet starts false. Once either pivot is set,
        // the other defaults to 0 rather than the view centre, so after only setPivotX(10), pY is
        // 0.
        if (!pivotSet || this.pivotX != pivotX) {
            captureBounds();
            pivotSet = true;
            this.pivotX = pivotX;
            invalidateBounds();
        }
    }

    public void setPivotY(final float pivotY) {
        if (!pivotSet || this.pivotY != pivotY) {
            captureBounds();
            pivotSet = true;
            this.pivotY = pivotY;
            invalidateBounds();
        }
    }

    public void setScaleX(final float scaleX) {
        if (this.scaleX != scaleX) {
            captureBounds();
            this.scaleX = scaleX;
            invalidateBounds();
        }
    }

    public void setScaleY(final float scaleY) {
        if (this.scaleY != scaleY) {
            captureBounds();
            this.scaleY = scaleY;
            invalidateBounds();
        }
    }

    private void captureBounds() {
        final View view = target.get();
        if (view != null) {
            computeBounds(bounds, view);
        }
    }

    private void invalidateBounds() {
        final View view = target.get();
        if (view != null && view.getParent() != null) {
            final RectF bounds = tempBounds;
            computeBounds(bounds, view);
            bounds.union(this.bounds);
            ((View) view.getParent()).invalidate((int) Math.floor(bounds.left), (int) Math.floor(bounds.top), (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom));
        }
    }

    private void computeBounds(final RectF bounds, final View view) {
        bounds.set(0, 0, view.getWidth(), view.getHeight());

        final Matrix matrix = this.matrix;
        matrix.reset();
        buildMatrix(matrix, view);
        matrix.mapRect(bounds);

        bounds.offset(view.getLeft(), view.getTop());

        // Keeps left <= right and top <= bottom even if the matrix mirrors the rectangle.
        if (bounds.right < bounds.left) {
            final float f = bounds.right;
            bounds.right = bounds.left;
            bounds.left = f;
        }
        if (bounds.bottom < bounds.top) {
            final float f = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = f;
        }
    }

    private void buildMatrix(final Matrix matrix, final View view) {
        final float width = view.getWidth();
        final float height = view.getHeight();
        final boolean hasPivot = pivotSet;
        final float pX = hasPivot ? pivotX : width / 2.0f;
        final float pY = hasPivot ? pivotY : height / 2.0f;
        final float rX = rotationX;
        final float rY = rotationY;
        final float rZ = rotationZ;
        // Rotates around the pivot by moving the pivot to the origin, rotating with Camera, and
        // moving it back. The Z rotation is negated.
        if ((rX != 0) || (rY != 0) || (rZ != 0)) {
            final Camera camera = this.camera;
            camera.save();
            camera.rotateX(rX);
            camera.rotateY(rY);
            camera.rotateZ(-rZ);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-pX, -pY);
            matrix.postTranslate(pX, pY);
        }
        final float sX = scaleX;
        final float sY = scaleY;
        if ((sX != 1.0f) || (sY != 1.0f)) {
            matrix.postScale(sX, sY);
            // Shifts the result so the pivot stays fixed. For width 100, pivot 50 and scale 2, the
            // shift is -(50/100) × (200 - 100) = -50, which keeps x = 50 in place.
            matrix.postTranslate(-(pX / width) * ((sX * width) - width), -(pY / height) * ((sY * height) - height));
        }
        matrix.postTranslate(translationX, translationY);
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation trans) {
        final View view = target.get();
        if (view != null) {
            // The transformation's matrix is filled from the current field values on each call.
            trans.setAlpha(alpha);
            buildMatrix(trans.getMatrix(), view);
        }
    }

}
