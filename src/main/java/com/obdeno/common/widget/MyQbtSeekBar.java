/*
 * Custom seek bar drawn entirely in onDraw: a full track, a secondary bar sized as a percentage, a
 * progress bar, and a time label from an inflated layout that follows the end of the progress. A
 * touch maps its x position to a progress value through applyProgress, which clamps it, updates
 * the label text, notifies OnSeekChangeListener and redraws. Each draw stores trackLength and
 * touch handling reads it, so touch results depend on the last drawn size. The label view has no
 * parent; this view positions and draws it itself.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmerio.storybox.R;
import com.obdeno.common.util.TimeUtils;

public class MyQbtSeekBar extends View {

    private int max = 100;
    private int progress = 0;
    private int secondProgress = 0;
    private boolean enabled = true;

    private RectF trackRect = new RectF();
    private RectF progressRect =new RectF();
    private RectF secondRect =new RectF();

    private Paint trackPaint;
    private Paint progressPaint;
    private Paint secondPaint;

    private int trackHeight = 0;
    private final static String TAG = "MyQbtSeekBar";



    private OnSeekChangeListener onSeekChangeListener;
    private LinearLayout thumbView;
    private TextView timeText;
    /**
     * -1 acts as a skip value: applyProgress and applySecondProgress return at once when given it.
     */
    private static int unchangedValue = -1;
    private int pendingProgress = 0;

    /**
     * Track bounds and length, recomputed on every draw.
     */
    int trackLeft ;
    int trackTop ;
    int trackRight ;
    int trackBottom;

    int trackLength;
    int rightEdge;

    int thumbWidth = 0;
    int thumbHeight = 0;

    public MyQbtSeekBar(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public MyQbtSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public MyQbtSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        Resources res = getResources();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;

        thumbWidth = dpToPx(context, 92);
        thumbHeight = dpToPx(context, 35);
        Log.d(TAG, "mThumbV.getWidth()="+thumbWidth+"--mThumbV.getHeight()="+thumbHeight);

        int defaultTrackColor = res.getColor(R.color.gray);
        int defaultReadTrackColor = res.getColor(R.color.seekbar);
        int defaultSecondTrackColor = res.getColor(R.color.gray_b5b8b1);

        thumbView = (LinearLayout) View.inflate(context, R.layout.my_seekbar_time, null);
        timeText =  thumbView.findViewById(R.id.tv_seekbar_time);
        // Raw pixels: the trackSize attribute is read as an integer, not as a dimension, so
        // density does not scale it.
        trackHeight = 5;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MySeekBar, defStyle, 0);
            trackHeight = typedArray.getInteger(R.styleable.MySeekBar_trackSize, trackHeight);
            defaultTrackColor = typedArray.getColor(R.styleable.MySeekBar_trackColor, defaultTrackColor);
            defaultReadTrackColor = typedArray.getColor(R.styleable.MySeekBar_readTrackColor, defaultReadTrackColor);
            defaultSecondTrackColor = typedArray.getColor(R.styleable.MySeekBar_secondTrackColor, defaultSecondTrackColor);

            max = typedArray.getInteger(R.styleable.MySeekBar_max, max);
            progress = typedArray.getInteger(R.styleable.MySeekBar_c_progress, progress);
            secondProgress = typedArray.getInteger(R.styleable.MySeekBar_secondProgress, secondProgress);
            enabled = typedArray.getBoolean(R.styleable.MySeekBar_enabled, enabled);
            typedArray.recycle();
        }

        // progress is clamped to 0..max, while secondProgress is treated as a percentage and
        // clamped to 0..100.
        progress = progress > max ? max : progress;
        progress = progress < 0 ? 0 : progress;
        secondProgress = secondProgress > 100 ? 100 : secondProgress;
        secondProgress = secondProgress < 0 ? 0 : secondProgress;
        trackPaint = new Paint();
        trackPaint.setColor(defaultTrackColor);
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setStrokeWidth(2);

        progressPaint = new Paint();
        progressPaint.setColor(defaultReadTrackColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStrokeWidth(2);

        secondPaint = new Paint();
        secondPaint.setColor(defaultSecondTrackColor);
        secondPaint.setAntiAlias(true);
        secondPaint.setStyle(Paint.Style.FILL);
        secondPaint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = canvas.getClipBounds().width();
        int height = canvas.getClipBounds().height();
        trackLeft = getPaddingLeft();
        trackTop = getPaddingTop();
        trackRight = width - getPaddingRight();
        trackBottom = height - getPaddingBottom();
        // draw default track
        trackRect.set(trackLeft, height / 2 - trackHeight / 2,
                trackRight, height / 2 + trackHeight / 2);
        // trackHeight / 2 is integer division, so the default 5 gives a band from height/2 - 2 to
        // height/2 + 2.
        canvas.drawRect(trackRect, trackPaint);
        // draw secondary progress track
        trackLength = trackRight - trackLeft;
        rightEdge = trackRight;
        // Measured from x 0 to trackRight, not over trackLength. Example: width 400 with padding
        // 20 on each side and secondProgress 50 gives 0.5 × 380 = 190.
        float secondLength = secondProgress * 1f * rightEdge / 100;

        secondRect.set(trackLeft, height / 2 - trackHeight / 2,
                secondLength, height / 2 + trackHeight / 2);
        canvas.drawRect(secondRect, secondPaint);
        // draw progress track
        int progressLength = (int) (progress * 1f * trackLength /max);
        int controlLeft = trackTop;
        int controlTop = thumbWidth / 2;
        // progressLength is scaled by trackLength but used as an absolute x, with 5 added at the
        // right. Example: progress 30, max 100 and trackLength 360 give 108, so the bar runs from
        // trackLeft to 113.
        progressRect.set(trackLeft, height / 2 - trackHeight / 2,
                progressLength + 5, height / 2 + trackHeight / 2);
        canvas.drawRect(progressRect, progressPaint);

        int l = progressLength;
        int r = controlLeft + thumbWidth;
        int halfWidth = thumbWidth / 2;

        // Only timeText is measured and given bounds here, in this view's coordinates.
        timeText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        //头部
        if (l <= halfWidth) {
            // Near the left end the label is pinned to 0..thumbWidth so it does not start
            // off-screen.
            l = 0;
            r = thumbWidth;
            timeText.layout(l, 0, r, thumbHeight);
        } else if (width - l <= thumbWidth / 2) {//尾部
            // Near the right end the label is pinned to end at the view width.
            l = width - thumbWidth;
            r = width;
            timeText.layout(l, 0, r, thumbHeight);
        } else {//中间
            // Otherwise the label is centred on progressLength. Example: thumbWidth 92 and
            // progressLength 108 give 62..154.
            r = l + thumbWidth / 2;
            l = l - halfWidth;
            timeText.layout(l, 0, r, thumbHeight);
        }

        //绘制缩略图
        thumbView.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false so the gesture goes to other handlers.
        if (!enabled) {
            return false;
        }

        // The parent is kept from intercepting for the whole gesture and released on UP or CANCEL,
        // so a scrolling parent cannot take over a drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                notifyStartTracking();
                updateProgressFromTouch(event);
                break;

            case MotionEvent.ACTION_MOVE:
                updateProgressFromTouch(event);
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
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws when setPressed changes the pressed state.
        invalidate();
    }

    private void notifyStartTracking() {
        if (onSeekChangeListener != null) {
            onSeekChangeListener.onStartTrackingTouch(this);
        }
    }

    private void notifyStopTracking() {
        if (onSeekChangeListener != null) {
            onSeekChangeListener.onStopTrackingTouch(this);
        }
    }

    private void updateProgressFromTouch(MotionEvent event) {
        if (isTouchInTrack(event)) {
            setPressed(true);
            // x includes the left padding and is scaled by trackLength from the last draw.
            // Example: x 100, max 200 and trackLength 400 give 50. Negative values are clamped to
            // 0 here, larger ones in applyProgress.
            progress = Math.max(0, (int) (event.getX() * 1f * max / trackLength));
            // applyProgress clamps the value to max. Before the first draw trackLength is 0, and
            // the float division gives NaN or infinity, which the int cast turns into 0 or
            // Integer.MAX_VALUE before clamping.
            setProgressInternal(progress, true);
        }
    }

    private void setProgressInternal(int progress, boolean fromUser) {
        applyProgress(progress, fromUser);
    }

    private void applyProgress(int progress, boolean fromUser) {
        // -1 is skipped rather than clamped; other values are forced into 0..max. The listener is
        // called even when the value did not change.
        if (progress == unchangedValue) {
            return;
        }
        if (progress > max){
            progress = max;
        }
        if (progress < 0 ){
            progress = 0;
        }
        this.progress = progress;
        if(timeText!=null){
            // The label shows current and maximum, both formatted by TimeUtils.formatTime.
            timeText.setText(TimeUtils.formatTime(this.progress)+"/"+TimeUtils.formatTime(max));
        }
        if (onSeekChangeListener != null) {
            onSeekChangeListener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    private void applySecondProgress(int secondProgress, boolean fromUser) {
        if (secondProgress == unchangedValue) {
            return;
        }
        // Stored as given, without the 0..100 clamp that initView applies.
        this.secondProgress = secondProgress;
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener onSeekChangeListener) {
        this.onSeekChangeListener = onSeekChangeListener;
    }

    public void setProgress(int progress) {
        // Programmatic changes reach the listener with fromUser false.
        applyProgress(progress,false);
    }

    public int getProgress() {
        return progress;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // Only this field changes; onTouchEvent checks it, while the View's own enabled state is
        // left as it is.
        this.enabled = enabled;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Progress is not re-clamped and nothing is redrawn; the new max is used at the next draw
        // or touch.
        this.max = max;
    }

    public int getSecondProgress() {
        return secondProgress;
    }

    public void setSecondProgress(int secondProgress) {
        applySecondProgress(secondProgress, false);
    }

    public int dpToPx(Context context, float dpValue) {
        // Example: 92 dp at density 2 gives 184 pixels; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 判断点击的点是否在轨迹上，目前始终返回true
     */
    private boolean isTouchInTrack(MotionEvent event) {
        return true;
    }

    /**
     * Start and stop come from touch down and from up or cancel; onProgressChanged comes from down
     * and move with fromUser true and from setProgress with false.
     */
    public interface OnSeekChangeListener {
        void onStartTrackingTouch(MyQbtSeekBar seekBar);
        void onProgressChanged(MyQbtSeekBar seekBar, int progress, boolean fromUser);
        void onStopTrackingTouch(MyQbtSeekBar seekBar);
    }

}
