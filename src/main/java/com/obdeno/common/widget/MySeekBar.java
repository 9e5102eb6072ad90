/*
 * Draws a horizontal seek bar by hand and turns touch drags into a progress value. initView takes
 * colors, track height, the thumb drawable and starting values from resources and optional XML
 * attributes, clamps them and builds three fill paints. onDraw recomputes the padded geometry on
 * every pass, then paints the background track, the secondary bar, the progress bar and the thumb
 * in that order. Touches flow from onTouchEvent through handleTouchMove to setProgressInternal,
 * which clamps, notifies the listener and requests a redraw. handleTouchMove reads paddingLeft and
 * thumbRange as last stored by onDraw, so the touch mapping follows the most recently drawn
 * layout.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalmerio.storybox.R;

/**
 * 自定义mySeekBar
 */
public class MySeekBar extends View {

    private static final String TAG = "MySeekBar";
    /**
     * A progress of -1 is treated as no value: both internal setters return without changing
     * anything, so setProgress(-1) leaves the bar as it was instead of clamping it to 0.
     */
    private static int INVALID_VALUE = -1;
    /**
     * 进度的最大值
     */
    private int max = 100;
    /**
     * 当前进度
     */
    private int progress = 0;

    /**
     * 第二进度条
     */
    private int secondProgress = 0;

    /**
     * 是否可用
     */
    private boolean enabled = true;

    /**
     * 自定义的拖动图片
     */
    private Drawable thumb;

    /**
     * 画笔分类（三种）
     */
    private Paint trackPaint, progressPaint, secondaryPaint;

    /**
     * 视图内容距左边要空出来的位置大小
     */
    int paddingLeft;

    /**
     * 视图内容距顶部要空出来的位置大小
     */
    int paddingTop;

    /**
     * 视图内容画的右边距
     */
    int contentRight;

    /**
     * 视图内容的下边距
     */
    int contentBottom;
    /**
     * 拖动范围
     */
    int thumbRange;

    /**
     * These rectangles are reused on every draw and only reset with set, so onDraw allocates no
     * objects.
     */
    private RectF backgroundRect = new RectF();
    private RectF progressRect = new RectF();
    private RectF secondaryRect = new RectF();

    /**
     * Set to contentRight in onDraw; the secondary bar's right edge is a fraction of this value.
     */
    int trackEnd;
    /**
     * Track height in pixels, read from XML as a plain integer. onDraw halves it with integer
     * division on each side of the center line, so the default 5 yields a bar from center-2 to
     * center+2.
     */
    private int trackSize = 0;
    private int spare = 0;

    /**
     * Receives the start, change and stop callbacks; while null, none are sent.
     */
    private OnSeekChangeListener seekChangeListener;


    public MySeekBar(Context context) {
        super(context);
        // Each constructor funnels into initView, so defaults and XML values are applied the same
        // way.
        initView(context, null, 0);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * 初始化View
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    private void initView(Context context, AttributeSet attrs, int defStyle) {

        // Resource colors and the thumb drawable act as defaults; the XML attributes below
        // override them only when present.
        Resources resources = this.getResources();
        float density = context.getResources().getDisplayMetrics().density;
        int normalColor = resources.getColor(R.color.gray);
        int readedColor = resources.getColor(R.color.seekbar);
        int secondaryColor = resources.getColor(R.color.gray_b5b8b1);
        thumb = resources.getDrawable(R.drawable.seek_thumb);
        trackSize = 5;
        if (attrs != null) {
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.MySeekBar, defStyle, 0);
            // This local thumb shadows the field and replaces the resource default only when the
            // attribute supplies a drawable.
            Drawable thumb = typeArray.getDrawable(R.styleable.MySeekBar_thumb);
            if (thumb != null)
                this.thumb = thumb;
            trackSize = typeArray.getInteger(R.styleable.MySeekBar_trackSize, trackSize);
            normalColor = typeArray.getColor(R.styleable.MySeekBar_trackColor, normalColor);
            readedColor = typeArray.getColor(R.styleable.MySeekBar_readTrackColor, readedColor);
            secondaryColor = typeArray.getColor(R.styleable.MySeekBar_secondTrackColor, secondaryColor);
            max = (int) typeArray.getInteger(R.styleable.MySeekBar_max, max);
            progress = typeArray.getInteger(R.styleable.MySeekBar_c_progress, progress);
            secondProgress = typeArray.getInteger(R.styleable.MySeekBar_secondProgress, secondProgress);
            enabled = (boolean) typeArray.getBoolean(R.styleable.MySeekBar_enabled, enabled);
            typeArray.recycle();
        }
        // Clamps progress into 0..max; for example, an XML progress of 150 with max 100 becomes
        // 100, and -5 becomes 0.
        progress = (progress > max ? max : progress);
        progress = (progress < 0 ? 0 : progress);
        // The secondary value is a percentage kept in 0..100 whatever max is, because onDraw
        // divides it by 100 rather than by max.
        secondProgress = (secondProgress <= 100 ? secondProgress : 100);
        secondProgress = (secondProgress >= 0 ? secondProgress : 0);

        trackPaint = new Paint();
        trackPaint.setColor(normalColor);//设置画笔颜色
        trackPaint.setAntiAlias(true);//设置画笔抗锯齿
        trackPaint.setStyle(Paint.Style.FILL);//设置画笔风格（空心或者实心）
        trackPaint.setStrokeWidth(2.0f);//当画笔样式为STROKE（空心）或FILL_OR_STROKE（实心）时，设置笔刷

        progressPaint = new Paint();
        progressPaint.setColor(readedColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStrokeWidth(2.0f);

        secondaryPaint = new Paint();
        secondaryPaint.setColor(secondaryColor);
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setStyle(Paint.Style.FILL);
        secondaryPaint.setStrokeWidth(2.0f);
    }

    /**
     * 以视图的中间线为准绘制进度条和拖动图片
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The clip bounds give the drawing area's size, which all the geometry below uses as the
        // full view size.
        int mWidth = canvas.getClipBounds().width();
        int mHeight = canvas.getClipBounds().height();
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        contentRight = mWidth - getPaddingRight();
        contentBottom = mHeight - getPaddingBottom();

        // The background spans the padded width and sits on the vertical center line.
        backgroundRect.set(paddingLeft, mHeight / 2 - trackSize / 2, contentRight, mHeight / 2 + trackSize / 2);
        canvas.drawRect(backgroundRect, trackPaint);//先画一个灰色的条，作为开始位置

        // Horizontal distance the thumb's left edge can travel, so the thumb stays inside the
        // content at full progress; for example, width 320, no padding and a 40 pixel thumb give
        // 280.
        thumbRange = contentRight - paddingLeft - thumb.getIntrinsicWidth();
        trackEnd = contentRight;

        // Right edge of the secondary bar as a fraction of trackEnd; secondProgress 50 with
        // trackEnd 320 gives 160.
        float secondtrackEnd = (secondProgress * 1.0f) * trackEnd / 100f;
        secondaryRect.set(paddingLeft, mHeight / 2 - trackSize / 2, secondtrackEnd, mHeight / 2 + trackSize / 2);
        canvas.drawRect(secondaryRect, secondaryPaint);

        // Thumb's left edge: progress 50, max 100, thumbRange 280 and paddingLeft 0 give x 140;
        // handleTouchMove applies the inverse mapping.
        int x = paddingLeft + (int) (progress * 1f * thumbRange / max);//计算进度的开始点

        int y = paddingTop + (mHeight / 2 - thumb.getIntrinsicHeight() / 2);//计算拖动图片的顶部位置

        // The progress fill stops 5 pixels past the thumb's left edge, so it runs under the thumb
        // rather than ending at its side.
        progressRect.set(paddingLeft, mHeight / 2 - trackSize / 2, x + 5, mHeight / 2 + trackSize / 2);
        canvas.drawRect(progressRect, progressPaint);//画从开始位置到当前进度的线

        thumb.setBounds(x, y, x + thumb.getIntrinsicWidth(), y + thumb.getIntrinsicHeight());//计算拖动图片的位置
        thumb.draw(canvas);//画拖动图片
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, the view declines the gesture, so the touch can go to other views.
        if (!enabled)
            return false;
        // Keeps a scrolling parent from taking over the drag; the request is released on up or
        // cancel.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down both starts tracking and jumps progress to the touched point before any
                // move arrives.
                notifyStartTracking();
                handleTouchMove(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                notifyStopTracking();
                setPressed(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                notifyStopTracking();
                setPressed(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Returning true for every action while enabled keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Passes the pressed state set during drags to a stateful thumb, then redraws so the
        // change shows.
        if (thumb != null && thumb.isStateful()) {
            int[] state = getDrawableState();
            thumb.setState(state);
        }
        invalidate();
    }

    /**
     * Every touch counts as being on the thumb, so handleTouchMove never returns early.
     */
    private boolean isTouchOnThumb(MotionEvent event) {
        return true;
    }

    /**
     * Notifies the listener that tracking has started.
     */
    private void notifyStartTracking() {
        if (seekChangeListener != null)
            seekChangeListener.onStartTrackingTouch(this);
    }

    /**
     * Notifies the listener that tracking has been stopped.
     */
    private void notifyStopTracking() {
        if (seekChangeListener != null)
            seekChangeListener.onStopTrackingTouch(this);
    }

    private void handleTouchMove(MotionEvent event) {
        if (!isTouchOnThumb(event)) {
            return;
        }
        // Marks the view pressed, which drawableStateChanged forwards to the thumb.
        setPressed(true);
        // This is the inverse of the x formula in onDraw. For example, touch X 140, max 100 and
        // thumbRange 280 give 50. Negative results are clamped to 0 here, larger ones in
        // setProgressInternal.
        int progress = Math.max(0, (int) (((event.getX() - paddingLeft) * 1f * max) / thumbRange));
        applyProgress(progress, true);
    }

    private void applyProgress(int progress, boolean triggerListener) {
        // Touch input passes triggerListener true, which reaches onProgressChanged as isFromuser.
        setProgressInternal(progress, triggerListener);
    }

    private void setProgressInternal(int progress, boolean triggerListener) {
        if (progress == INVALID_VALUE)
            return;
        // Values above max become max and negatives become 0 before they are stored.
        if (progress > this.max) {
            progress = this.max;
        }
        if (progress < 0) {
            progress = 0;
        }

        this.progress = progress;
        // The listener gets the clamped value and is called on every set, even when the value is
        // unchanged.
        if (seekChangeListener != null) {
            seekChangeListener.onProgressChanged(this, progress, triggerListener);
        }
        invalidate();
    }

    private void setSecondProgressInternal(int progress, boolean triggerListener) {
        if (progress == INVALID_VALUE)
            return;
        // The value is stored as given and redrawn; no listener call is made for the secondary
        // value.
        this.secondProgress = progress;
        invalidate();
    }

    /**
     * The interface through which we receive callbacks from the {@link MySeekBar}
     */
    public interface OnSeekChangeListener {

        public void onStartTrackingTouch(MySeekBar seekBar);

        /**
         * Notification that the progress level has changed.
         *
         * @param progress The current progress level. This will be in the range 0..max where max
         *                 was set by {@link MySeekBar#setMax(int)}.
         * @param isFromuser True if the progress change was initiated by the user.
         */
        public void onProgressChanged(MySeekBar seekBar, int progress, boolean isFromuser);

        public void onStopTrackingTouch(MySeekBar seekBar);

    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.seekChangeListener = listener;
    }

    /**
     * Sets the current progress to the specified value, clamped between 0 and {@link #getMax()}.
     *
     * @param progress The new progress
     */
    public void setProgress(int progress) {
        // Programmatic changes report isFromuser false to the listener.
        setProgressInternal(progress, false);
    }

    /**
     * Return the current progress of the SeekBar.
     *
     * @return The current progress, between 0 and {@link #getMax()}
     */
    public int getProgress() {
        return progress;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Stores the flag that onTouchEvent checks before handling any touch.
        this.enabled = enabled;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // The new max is used by the next onDraw and the next touch conversion.
        this.max = max;
    }

    public int getSecondProgress() {
        return secondProgress;
    }

    public void setSecondProgress(int secondProgress) {
        setSecondProgressInternal(secondProgress, false);
    }

}
