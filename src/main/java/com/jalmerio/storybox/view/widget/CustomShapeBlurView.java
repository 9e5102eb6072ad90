/*
 * Draws the blur supplied by RealtimeBlurView inside a shape with rounded right-hand corners and
 * square left-hand ones. On each draw the blurred bitmap is stretched to the view through a shader
 * and filled into the rounded path, then the overlay color fills the same path on top.
 */
package com.jalmerio.storybox.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.github.mmin18.widget.RealtimeBlurView;

public class CustomShapeBlurView extends RealtimeBlurView {
    /**
     * Corner radii as x,y pairs for top-left, top-right, bottom-right and bottom-left; indices 2
     * to 5 are overwritten before each use.
     */
    private float[] radii = new float[]{0, 0, 50, 50, 50, 50, 0, 0};

    Paint paint = new Paint();
    RectF rect = new RectF();
    Path path = new Path();

    public CustomShapeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawBlurredBitmap(Canvas canvas, Bitmap bitmap, int overlayColor) {
        if (bitmap != null) {
            rect.right = getWidth();
            rect.bottom = getHeight();
            rect.left = 0;
            rect.top = 0;
            // With a density of 2 this gives 100 * 2 + 0.5 = 200.5 pixels for each right-hand
            // corner.
            float dimen = dpToPx(100);
            radii[2] = dimen;
            radii[3] = dimen;
            radii[4] = dimen;
            radii[5] = dimen;
            paint.reset();
            paint.setAntiAlias(true);
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Stretches the bitmap to the view: a 100x50 bitmap in a 400x200 view is scaled by 4
            // on both axes.
            matrix.postScale(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
            bitmapShader.setLocalMatrix(matrix);
            paint.setShader(bitmapShader);

            path.reset();
            path.addRoundRect(rect, radii, Path.Direction.CCW);

            canvas.drawPath(path, paint);
            // The reset drops the shader, so the second fill uses only the overlay color.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(overlayColor);
            canvas.drawPath(path, paint);
        }
    }

    private float dpToPx(float dp) {
        // The 0.5 stays in the float result rather than rounding it to a whole number.
        float px = dp * getContext().getResources().getDisplayMetrics().density + 0.5f;
        return px;
    }
}
