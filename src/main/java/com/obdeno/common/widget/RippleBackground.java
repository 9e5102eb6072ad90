/*
 * Shows concentric circles that repeatedly grow and fade behind this layout's content.
 * initAttributes reads color, radius, stroke, duration, count, scale and fill style from XML. It
 * then adds that many centered RippleView children and builds one AnimatorSet in which each child
 * scales up and fades out on a staggered delay. startRippleAnimation makes the children visible
 * and starts the set, stopRippleAnimation ends it, and the animating flag keeps each from acting
 * twice. Without XML attributes no children or animators exist, and start does nothing.
 */
package com.obdeno.common.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.jalmerio.storybox.R;

import java.util.ArrayList;

/**
 * 描述: 韵律背景view
 */
public class RippleBackground extends RelativeLayout {

    /**
     * 动画生效与否
     */
    private boolean animating = false;

    /**
     * 动画器
     *
     */
    private AnimatorSet animatorSet;
    /**
     * Holds three animators per ripple: X scale, Y scale and alpha.
     */
    private ArrayList<Animator> animators;

    /**
     * 韵律效果view
     */
    private ArrayList<RippleView> rippleViews = new ArrayList<>();;

    /**
     * 韵律属性
     */
    private int rippleAmount;
    private int duration;
    private int color;
    private int startDelay;
    private float radius;
    private float strokeWidth;
    private float scale;
    /**
     * A type of 0 draws filled circles; any other value draws outlined rings.
     */
    private int type;

    /**
     * 韵律画笔
     */
    private Paint ripplePaint;
    /**
     * One shared params object sizes and centers every ripple child.
     */
    private RelativeLayout.LayoutParams rippleParams;


    public RippleBackground(Context context) {
        // This constructor skips initAttributes, so animatorSet stays null and
        // startRippleAnimation does nothing.
        super(context);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 从XML属性中获取属性值
     *
     * @param attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {

        // In layout previews nothing is built, so the editor shows only the declared children.
        if (isInEditMode()) {
            return;
        }

        if (attrs == null) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);
        color = a.getColor(R.styleable.RippleBackground_rb_color, getResources().getColor(R.color.rippelColor));
        strokeWidth = a.getDimension(R.styleable.RippleBackground_rb_strokeWidth, getResources().getDimension(R.dimen.rippleStrokeWidth));
        radius = a.getDimension(R.styleable.RippleBackground_rb_radius, getResources().getDimension(R.dimen.rippleRadius));
        duration = a.getInt(R.styleable.RippleBackground_rb_duration, 3000);
        rippleAmount = a.getInt(R.styleable.RippleBackground_rb_rippleAmount, 6);
        scale = a.getFloat(R.styleable.RippleBackground_rb_scale, 6.0f);
        type = a.getInt(R.styleable.RippleBackground_rb_type, 0);
        a.recycle();

        // Spreads the ripples evenly over one cycle: 3000 ms with 6 ripples gives 500 ms between
        // starts.
        startDelay = duration / rippleAmount;
        ripplePaint = new Paint();
        ripplePaint.setAntiAlias(true);
        // Filled circles need no stroke, so strokeWidth is zeroed; this also removes the stroke
        // allowance from the child size below and the inset in RippleView.onDraw.
        if (type == 0) {
            strokeWidth = 0;
            ripplePaint.setStyle(Paint.Style.FILL);
        } else {
            ripplePaint.setStyle(Paint.Style.STROKE);
        }
        ripplePaint.setColor(color);
        // Each child is a square whose side is the circle's diameter plus room for the stroke; for
        // example, radius 20 and stroke 2 give 44.
        rippleParams = new LayoutParams((int) (2 * (radius + strokeWidth)), (int) (2 * (radius + strokeWidth)));
        rippleParams.addRule(CENTER_IN_PARENT, TRUE);

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animators = new ArrayList<Animator>();
        for (int i = 0; i < rippleAmount; i++) {
            RippleView rippleView = new RippleView(getContext());
            addView(rippleView, rippleParams);
            rippleViews.add(rippleView);

            // The property names resolve to the view's setScaleX, setScaleY and setAlpha; every
            // ripple grows from 1 to scale while fading from opaque to transparent.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, scale);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            // Ripple i begins i * startDelay after the set starts and then repeats every duration,
            // which produces the stagger.
            scaleXAnimator.setStartDelay(i * startDelay);
            scaleXAnimator.setDuration(duration);
            animators.add(scaleXAnimator);

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, scale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * startDelay);
            scaleYAnimator.setDuration(duration);
            animators.add(scaleYAnimator);

            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0.0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * startDelay);
            alphaAnimator.setDuration(duration);
            animators.add(alphaAnimator);
        }

        // All animators start together, and their own delays produce the offsets.
        animatorSet.playTogether(animators);
    }

    /**
     * Start the ripple animation.
     */
    public void startRippleAnimation() {
        if (!isRippleAnimating() && animatorSet != null) {
            for (RippleView rippleView : rippleViews) {
                // The ripples are created invisible, so nothing shows before the first start.
                rippleView.setVisibility(VISIBLE);
            }
            animatorSet.start();
            animating = true;
        }
    }

    /**
     * Stop the ripple animation.
     */
    public void stopRippleAnimation() {
        if (isRippleAnimating()) {
            // end() finishes every child animator at once, and clearing the flag lets a later
            // start run again.
            animatorSet.end();
            animating = false;
        }
    }

    /**
     * Check if the ripple animation is running.
     *
     * @return is ripple animation running or not
     */
    public boolean isRippleAnimating() {
        return animating;
    }

    private class RippleView extends View {
        public RippleView(Context context) {
            super(context);
            this.setVisibility(INVISIBLE);
        }

        /**
         * The circle is centered in the square child using half its smaller side and inset by
         * strokeWidth, so an outlined ring stays inside the view.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            // 韵律半径
            int radius = (Math.min(getWidth(), getHeight())) / 2;
            // 画韵律
            canvas.drawCircle(radius, radius, radius - strokeWidth, ripplePaint);
        }
    }
}
