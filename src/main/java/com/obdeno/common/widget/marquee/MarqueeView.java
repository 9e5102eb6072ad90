/*
 * A ViewFlipper that scrolls its children upward. Every 3000 ms the next child slides in from
 * below while the current one slides out through the top, and each animation lasts 500 ms. Click
 * positions are the child indexes captured in onItemsChanged, which subclasses call after changing
 * the children.
 */
package com.obdeno.common.widget.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * 竖向滚动的跑马灯：子视图每 3 秒向上切换一次，点击回调当前条目的位置。
 */
public class MarqueeView extends ViewFlipper {
    private static final int INTERVAL = 3000;
    private static final int DURATION = 500;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Offsets are fractions of the view's own height. 1 to 0 enters from one full height below,
     * and 0 to -1 leaves one full height upward.
     */
    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** 放入子视图后调用：设置点击，多于一条时开始滚动 */
    protected void onItemsChanged() {
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            // The listener is read at click time, so setting it after onItemsChanged still takes
            // effect.
            getChildAt(i).setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(position, v);
            });
        }
        // With one child or none there is nothing to flip to, so flipping stops.
        if (getChildCount() > 1) startFlipping();
        else stopFlipping();
    }
}
