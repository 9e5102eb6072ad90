/*
 * Draws a ring-shaped progress indicator: a full circle in the base colour, an optional centred
 * percentage, and an arc or filled wedge sized by progress over max. Colours, sizes, max, text
 * visibility and style are read from the RoundProgressBar styleable attributes when the view is
 * built. setProgress triggers the redraw that shows a new value.
 */
package com.jalmerio.storybox.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jalmerio.storybox.R;

public class GemRoundProgressBar extends View {
    private Paint paint;
    private int cricleColor;
    private int cricleProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    private int max;
    private int progress;
    private boolean showText;
    /**
     * 0 draws an outline arc and 1 a filled wedge; onDraw draws no progress for any other value.
     */
    private int style;


    public GemRoundProgressBar(Context context) {
        this(context, null);
    }

    public GemRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GemRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        // Defaults are max 100 and style 0 (outline arc).
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        cricleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpb_roundColor, -65536);
        cricleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpb_roundProgressColor, -16711936);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpb_textColor, -16711936);
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_rpb_textSize, (float) 15);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_rpb_roundWidth, (float) 5);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_rpb_max, 100);
        showText = mTypedArray.getBoolean(R.styleable.RoundProgressBar_rpb_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_rpb_style, 0);
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centre and radius come from the width alone, so the drawing assumes a square view. The
        // radius is reduced by half the stroke width, which keeps the outer edge of the stroke
        // inside the bounds.
        int centre = this.getWidth() / 2;
        float radius = (float) centre;
        float radius1 = (float) centre;
        int radius2 = (int) ((float) centre - roundWidth / 2.0F);
        paint.setColor(cricleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(radius, radius1, (float) radius2, paint);
        Log.e("log", centre + "");
        paint.setStrokeWidth(0.0F);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Example: progress 17 and max 100 give 17.0, shown as 17%. The cast truncates any
        // fraction toward zero.
        int percent = (int) ((float) progress / (float) max * 100.0F);
        float textWidth = paint.measureText(percent + "%");
        if (showText) {
            // The text is centred horizontally by its measured width. Adding half the text size to
            // the baseline places it roughly at the vertical centre.
            canvas.drawText(percent + "%", (float) centre - textWidth / 2.0F, (float) centre + textSize / 2.0F, paint);
        }

        paint.setStrokeWidth(roundWidth);
        paint.setColor(cricleProgressColor);
        // Uses the same bounds as the base circle's stroke path, so the progress arc overlays the
        // ring.
        RectF oval = new RectF((float) centre - (float) radius2, (float) centre - (float) radius2, (float) centre + (float) radius2, (float) centre + (float) radius2);
        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                // The sweep starts at 0 degrees, on the right-hand side, and uses integer
                // division: progress 17 of 100 gives 6120 / 100 = 61 degrees.
                canvas.drawArc(oval, 0.0F, max == 0 ? 0.0F : (float) (360 * progress / max), false, paint);
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0 && max != 0) {
                    canvas.drawArc(oval, 0.0F, (float) (360 * progress / max), true, paint);
                }
        }

    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Neither redraws nor re-clamps the current progress; the new max appears at the next draw.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        } else {
            this.max = max;
        }
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Values above max are clamped to max and negative values throw. postInvalidate lets this be
     * called from a thread other than the UI thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        } else {
            if (progress > max) {
                progress = max;
            }

            if (progress <= max) {
                this.progress = progress;
                postInvalidate();
            }

        }
    }

    public int getCricleColor() {
        return cricleColor;
    }

    /**
     * Like the other colour and size setters, this only stores the value and asks for no redraw,
     * so the change appears at the next draw.
     */
    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }
}
