/*
 * Computes item spacing for a RecyclerView laid out by a StaggeredGridLayoutManager. The first
 * line gets a leading gap and every item a trailing gap along the scroll axis. Cross-axis gaps are
 * split between neighbouring spans so that edges and gutters come out equal. getLineCount
 * estimates which line an item sits on, and nothing is drawn.
 */
package com.bytedance.bdtracker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredGridItemDecoration extends BaseItemDecoration {

    public StaggeredGridItemDecoration(int spacing, int spacingTop, int spacingBottom) {
        super(spacing, spacingTop, spacingBottom);
    }

    @Override
    void calculateItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view); //取子元素位置
        int count = staggeredGridLayoutManager.getSpanCount();
        // Width of this item in spans: all spans when it is full-span, else one.
        int count2;
        if(layoutParams.isFullSpan()) {
            count2 = staggeredGridLayoutManager.getSpanCount();
        } else {
            count2 = 1;
        }
        if (staggeredGridLayoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
            if (getLineCount(position, count, count2) == 0) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
            if (layoutParams.isFullSpan()) {
                //被占满了之后，等于这一栏只有一个元素一样，只要设置左右就行
                outRect.left = horizontalSpacing;
                outRect.right = horizontalSpacing;
            } else {
                // Each span gets a left share that falls from the full spacing and a right share
                // that rises, the two summing to spacing*(count+1)/count. With 2 spans and spacing
                // 20, span 0 gets 20 and 10 and span 1 gets 10 and 20, giving 20 at both edges and
                // 10+10 between them.
                float aSpace = (count - layoutParams.getSpanIndex()) / (float) count * horizontalSpacing;
                outRect.left = (int)aSpace;
                float bSpace  = (float) horizontalSpacing * (count + 1) / count - outRect.left;
                outRect.right = (int)bSpace;
            }
        } else {
            //水平布局
            if (getLineCount(position, count, count2) == 0) {
                outRect.left = horizontalSpacing;
            }
            outRect.right = horizontalSpacing;
            if (layoutParams.isFullSpan()) {
                //被占满了之后，等于这一栏只有一个元素一样，只要设置上下就行
                outRect.top = verticalSpacing;
                outRect.bottom = verticalSpacing;

            } else {
                // Same split along the vertical axis for horizontal grids.
                float aSpace = (count - layoutParams.getSpanIndex()) / (float) count * verticalSpacing;
                outRect.top =  (int)aSpace;
                float bSpace = (float) verticalSpacing * (count + 1) / count - outRect.top;
                outRect.bottom = (int)bSpace;
            }
        }
    }

    @Override
    void drawDecoration(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }

    public int getLineCount(int position, int count, int count2) {
        int a = 0;
        int line = 0;
        for (int i = 0; i < position; i++) {
            a += count2;
            if (a == count) {
                line++;
                a = 0;
            } else if (a > count) {
                line++;
                a = count2;
            }
        }
        // The item itself moves to the next line when it does not fit in what is left of the
        // current one.
        if (a + count2 > count) {
            return line + 1;
        } else {
            return line;
        }
    }
}
