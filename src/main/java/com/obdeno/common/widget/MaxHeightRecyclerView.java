/*
 * RecyclerView with an optional height cap: a positive maxHeight replaces the parent's height spec
 * with an AT_MOST spec of that size, so the list wraps its content up to the cap.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MaxHeightRecyclerView extends RecyclerView {
    private int maxHeight = 0;


    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

    }

    /**
     * 设置最大高度
     */
    public void setmMaxHeight(int maxHeight){
        // A value of 0 or less turns the cap off, and the parent's height spec is used as given.
        this.maxHeight = maxHeight;
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST):heightMeasureSpec);
    }
}
