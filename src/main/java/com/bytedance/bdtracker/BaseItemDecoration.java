/*
 * Gives spacing decorations three fixed spacings and routes RecyclerView's offset and draw calls
 * to the two abstract hooks a subclass supplies.
 */
package com.bytedance.bdtracker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 间距类 ItemDecoration 的基类：子类算出每项的偏移并可画出间隔
 */
public abstract class BaseItemDecoration extends RecyclerView.ItemDecoration {
    protected final int horizontalSpacing;
    protected final int verticalSpacing;
    protected final int bottomSpacing;

    public BaseItemDecoration(int spacing, int spacingTop, int spacingBottom) {
        this.horizontalSpacing = spacing;
        this.verticalSpacing = spacingTop;
        this.bottomSpacing = spacingBottom;
    }

    /**
     * Both hooks are package-private, so only subclasses in com.bytedance.bdtracker can implement
     * them.
     */
    abstract void calculateItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state);

    abstract void drawDecoration(Canvas c, RecyclerView parent, RecyclerView.State state);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        calculateItemOffsets(outRect, view, parent, state);
    }

    /**
     * onDraw paints beneath the item views, so whatever drawDecoration draws appears behind the
     * children.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawDecoration(c, parent, state);
    }
}
