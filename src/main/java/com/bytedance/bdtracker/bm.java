package com.bytedance.bdtracker;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

/**
 * 渐变渲染
 */
public class bm extends be {
    /**
     * Shaders are cached by progress key, so frames at the same progress reuse one object instead
     * of allocating a new one.
     */
    private final LongSparseArray<LinearGradient> linearCache = new LongSparseArray<>();
    private final LongSparseArray<RadialGradient> radialCache = new LongSparseArray<>();
    private final RectF gradientBounds = new RectF();

    private final String name;
    private final dp gradientType;
    private final int scale;
    private final bx<dm, dm> colorAnimation;
    private final bx<PointF, PointF> startAnimation;
    private final bx<PointF, PointF> endAnimation;
    @Nullable
    private cm colorStopsAnimation;

    private final boolean hidden;

    public bm(com.airbnb.lottie.f lottieDrawable, eb layer, do_ fill) {
        super(lottieDrawable, layer, fill.h().a(), fill.i().a(),
                fill.l(), fill.d(), fill.g(), fill.j(), fill.k());
        name = fill.a();
        gradientType = fill.b();
        hidden = fill.m();
        // The divisor 32 sets how finely progress is bucketed. A value of 320 gives 10 steps;
        // anything under 32 gives 0.
        scale = (int) (lottieDrawable.r().e() / 32f);
        colorAnimation = fill.c().a();
        colorAnimation.a(this);
        layer.a(colorAnimation);
        startAnimation = fill.e().a();
        startAnimation.a(this);
        layer.a(startAnimation);
        endAnimation = fill.f().a();
        endAnimation.a(this);
        layer.a(endAnimation);
    }


    @Override
    public void a(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (hidden) {
            return;
        }
        // Bounds are updated first, because the start and end points are offsets from their
        // center.
        a(gradientBounds, parentMatrix, false);
        Shader shader;
        if (gradientType == dp.LINEAR) {
            shader = createLinearGradient();
        } else {
            shader = createRadialGradient();
        }
        // The shader is set before the base class draws.
        b.setShader(shader);
        super.a(canvas, parentMatrix, parentAlpha);
    }

    private LinearGradient createLinearGradient() {
        int gradientHash = getCacheKey();
        LinearGradient gradient = linearCache.get(gradientHash);
        if (gradient != null) {
            return gradient;
        }
        PointF startPoint = startAnimation.g();
        PointF endPoint = endAnimation.g();
        dm gradientColor = colorAnimation.g();
        int[] colors = resolveColors(gradientColor.b());
        float[] positions = gradientColor.a();
        // Points are offsets from the bounds center. With left 0, width 100 and start x -50,
        // startX is 0.
        int startX = (int) (gradientBounds.left + (gradientBounds.width() / 2) + startPoint.x);
        int startY = (int) (gradientBounds.top + (gradientBounds.height() / 2) + startPoint.y);
        int endX = (int) (gradientBounds.left + (gradientBounds.width() / 2) + endPoint.x);
        int endY = (int) (gradientBounds.top + (gradientBounds.height() / 2) + endPoint.y);
        LinearGradient linearGradient = new LinearGradient(startX, startY, endX, endY, colors, positions, Shader.TileMode.CLAMP);
        linearCache.put(gradientHash, linearGradient);
        return linearGradient;
    }

    private RadialGradient createRadialGradient() {
        int gradientHash = getCacheKey();
        RadialGradient gradient = radialCache.get(gradientHash);
        if (gradient != null) {
            return gradient;
        }
        PointF startPoint = startAnimation.g();
        PointF endPoint = endAnimation.g();
        dm gradientColor = colorAnimation.g();
        int[] colors = resolveColors(gradientColor.b());
        float[] positions = gradientColor.a();
        int x1 = (int) (gradientBounds.left + (gradientBounds.width() / 2) + startPoint.x);
        int y1 = (int) (gradientBounds.top + (gradientBounds.height() / 2) + startPoint.y);
        int x2 = (int) (gradientBounds.left + (gradientBounds.width() / 2) + endPoint.x);
        int y2 = (int) (gradientBounds.top + (gradientBounds.height() / 2) + endPoint.y);
        // The radius is the start-to-end distance. Points 30 and 40 apart give r = 50.
        float r = (float) Math.hypot(x2 - x1, y2 - y1);
        RadialGradient radialGradient;
        radialGradient = new RadialGradient(x1, y1, r, colors, positions, Shader.TileMode.CLAMP);
        radialCache.put(gradientHash, radialGradient);
        return radialGradient;
    }

    private int getCacheKey() {
        // Progress is multiplied by scale and rounded. With scale 10, 0.46 becomes 5.
        int startPointProgress = Math.round(startAnimation.h() * scale);
        int endPointProgress = Math.round(endAnimation.h() * scale);
        int colorProgress = Math.round(colorAnimation.h() * scale);
        int hash = 17;
        // A zero factor is skipped so that one progress at 0 does not zero the whole key.
        if (startPointProgress != 0) {
            hash = hash * 31 * startPointProgress;
        }
        if (endPointProgress != 0) {
            hash = hash * 31 * endPointProgress;
        }
        if (colorProgress != 0) {
            hash = hash * 31 * colorProgress;
        }
        return hash;
    }

    private int[] resolveColors(int[] colors) {
        if (colorStopsAnimation != null){
            Integer[] animatedColors = (Integer[]) colorStopsAnimation.g();
            // When the lengths match, the incoming array is overwritten in place. Otherwise a new
            // array replaces it.
            if (colors.length == animatedColors.length) {
                for (int i = 0; i < colors.length; i++) {
                    colors[i] = animatedColors[i];
                }
            } else {
                colors = new int[animatedColors.length];
                for (int i = 0; i < animatedColors.length; i++) {
                    colors[i] = animatedColors[i];
                }
            }
        }
        return colors;
    }
}
