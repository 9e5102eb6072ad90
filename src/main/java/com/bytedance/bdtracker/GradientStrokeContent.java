/*
 * Draws a Lottie gradient stroke. The base class receives cap, join, miter, opacity, width and
 * dash settings and does the stroking, while this class puts a linear or radial gradient shader on
 * its paint before each draw. The color, start-point and end-point keyframe animations are added
 * to the layer, with this object listening for their updates. Shaders are built from the current
 * animation values, placed around the center of the stroke bounds, and cached by a rounded
 * progress key, which is state shared across draw calls.
 */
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

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.BaseStrokeContent;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ValueCallbackKeyframeAnimation;
import com.airbnb.lottie.model.content.GradientColor;
import com.airbnb.lottie.model.content.GradientStroke;
import com.airbnb.lottie.model.content.GradientType;
import com.airbnb.lottie.model.layer.BaseLayer;

/**
 * 渐变渲染
 */
public class GradientStrokeContent extends BaseStrokeContent {
    /**
     * Shaders are cached by progress key, so frames at the same progress reuse one object instead
     * of allocating a new one.
     */
    private final LongSparseArray<LinearGradient> linearCache = new LongSparseArray<>();
    /**
     * Both maps are keyed by getCacheKey results and nothing is removed from them, so each holds
     * one shader per distinct key.
     */
    private final LongSparseArray<RadialGradient> radialCache = new LongSparseArray<>();
    /**
     * Reused on every draw to receive the stroke bounds, so no new RectF is made per frame.
     */
    private final RectF gradientBounds = new RectF();

    private final String name;
    private final GradientType gradientType;
    private final int scale;
    private final BaseKeyframeAnimation<GradientColor, GradientColor> colorAnimation;
    private final BaseKeyframeAnimation<PointF, PointF> startAnimation;
    private final BaseKeyframeAnimation<PointF, PointF> endAnimation;
    /**
     * When non-null, its Integer[] value replaces the keyframe colors in resolveColors. The
     * constructor leaves it null.
     */
    @Nullable
    private ValueCallbackKeyframeAnimation colorStopsAnimation;

    private final boolean hidden;

    public GradientStrokeContent(LottieDrawable lottieDrawable, BaseLayer layer, GradientStroke fill) {
        // Cap, join, miter limit, opacity, width and dashes go to the base class, which strokes
        // with them. This class adds only the shader.
        super(lottieDrawable, layer, fill.getCapType().toPaintCap(), fill.getJoinType().toPaintJoin(),
                fill.getMiterLimit(), fill.getOpacity(), fill.getWidth(), fill.getLineDashPattern(), fill.getDashOffset());
        name = fill.getName();
        gradientType = fill.getGradientType();
        hidden = fill.isHidden();
        // The divisor 32 sets how finely progress is bucketed. A value of 320 gives 10 steps;
        // anything under 32 gives 0.
        scale = (int) (lottieDrawable.getComposition().getDuration() / 32f);
        colorAnimation = fill.getGradientColor().createAnimation();
        // Each animation notifies this object when it changes and is added to the layer, so the
        // layer advances it with the frame.
        colorAnimation.addUpdateListener(this);
        layer.addAnimation(colorAnimation);
        startAnimation = fill.getStartPoint().createAnimation();
        startAnimation.addUpdateListener(this);
        layer.addAnimation(startAnimation);
        endAnimation = fill.getEndPoint().createAnimation();
        endAnimation.addUpdateListener(this);
        layer.addAnimation(endAnimation);
    }


    @Override
    public String getName() {
        return name;
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // A hidden stroke draws nothing, and no shader is built for it.
        if (hidden) {
            return;
        }
        // Bounds are updated first, because the start and end points are offsets from their
        // center.
        getBounds(gradientBounds, parentMatrix, false);
        Shader shader;
        // Any type other than LINEAR takes the radial branch.
        if (gradientType == GradientType.LINEAR) {
            shader = createLinearGradient();
        } else {
            shader = createRadialGradient();
        }
        // The shader is set before the base class draws.
        paint.setShader(shader);
        super.draw(canvas, parentMatrix, parentAlpha);
    }

    private LinearGradient createLinearGradient() {
        int gradientHash = getCacheKey();
        // A cache hit returns the shader built for an earlier frame with the same key, so the
        // points and colors are not read again.
        LinearGradient gradient = linearCache.get(gradientHash);
        if (gradient != null) {
            return gradient;
        }
        PointF startPoint = startAnimation.getValue();
        PointF endPoint = endAnimation.getValue();
        GradientColor gradientColor = colorAnimation.getValue();
        int[] colors = resolveColors(gradientColor.getColors());
        float[] positions = gradientColor.getPositions();
        // Points are offsets from the bounds center. With left 0, width 100 and start x -50,
        // startX is 0.
        int startX = (int) (gradientBounds.left + (gradientBounds.width() / 2) + startPoint.x);
        int startY = (int) (gradientBounds.top + (gradientBounds.height() / 2) + startPoint.y);
        int endX = (int) (gradientBounds.left + (gradientBounds.width() / 2) + endPoint.x);
        int endY = (int) (gradientBounds.top + (gradientBounds.height() / 2) + endPoint.y);
        // CLAMP extends the end colors beyond the start and end points.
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
        PointF startPoint = startAnimation.getValue();
        PointF endPoint = endAnimation.getValue();
        GradientColor gradientColor = colorAnimation.getValue();
        int[] colors = resolveColors(gradientColor.getColors());
        float[] positions = gradientColor.getPositions();
        // Uses the same center-offset mapping as the linear case, with the start point as the
        // circle's center.
        int x1 = (int) (gradientBounds.left + (gradientBounds.width() / 2) + startPoint.x);
        int y1 = (int) (gradientBounds.top + (gradientBounds.height() / 2) + startPoint.y);
        int x2 = (int) (gradientBounds.left + (gradientBounds.width() / 2) + endPoint.x);
        int y2 = (int) (gradientBounds.top + (gradientBounds.height() / 2) + endPoint.y);
        // The radius is the start-to-end distance. Points 30 and 40 apart give r = 50.
        float r = Math.max((float) Math.hypot(x2 - x1, y2 - y1), 1f);
        RadialGradient radialGradient;
        radialGradient = new RadialGradient(x1, y1, r, colors, positions, Shader.TileMode.CLAMP);
        radialCache.put(gradientHash, radialGradient);
        return radialGradient;
    }

    private int getCacheKey() {
        // Progress is multiplied by scale and rounded. With scale 10, 0.46 becomes 5.
        int startPointProgress = Math.round(startAnimation.getProgress() * scale);
        int endPointProgress = Math.round(endAnimation.getProgress() * scale);
        int colorProgress = Math.round(colorAnimation.getProgress() * scale);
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
        // Products beyond int range wrap around, as Java int multiplication does, and the wrapped
        // value is still used as the key.
        return hash;
    }

    private int[] resolveColors(int[] colors) {
        // Without colorStopsAnimation the keyframe's own color array is returned unchanged.
        if (colorStopsAnimation != null){
            Integer[] animatedColors = (Integer[]) colorStopsAnimation.getValue();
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
