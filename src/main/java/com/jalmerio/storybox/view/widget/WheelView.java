/*
 * Works as a ScrollView holding a vertical LinearLayout with one TextView per entry in rows: the
 * items padded with OFFSET empty strings at each end. setItems builds the rows and records
 * itemHeight. onMeasure uses itemHeight to fix the height at five rows, refreshColors to darken
 * the middle row, and draw to place the two divider lines. When a touch ends, settle polls scrollY
 * every 50 ms until it stops changing, then snaps to the nearest row and reports the selection.
 */
package com.jalmerio.storybox.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: OFFSET empty rows pad the items above and below, so the middle of the
 * 2 * OFFSET + 1 visible rows is the selection. selectedIndex counts those padding rows: the first
 * item is OFFSET.
 */
public class WheelView extends ScrollView {
    /**
     * A class with an empty method, so a caller overrides only what it needs.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    /**
     * OFFSET 2 gives 2 * 2 + 1 = 5 visible rows.
     */
    private static final int OFFSET = 2;
    private final LinearLayout views;
    private final Paint linePaint = new Paint();
    /**
     * The list passed to setItems, kept as given; rows holds the padded copy that the views and
     * the listener use.
     */
    private List<String> items = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private int selectedIndex = OFFSET;
    private int itemHeight;
    private OnWheelViewListener onWheelViewListener;
    /**
     * Reset to -1 at every touch end so the first settle pass sees a change and waits another 50
     * ms.
     */
    private int lastScrollY = -1;

    // Snaps to the nearest row once the scrolling has come to rest.
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // Still moving since the last check, e.g. during a fling, so check again in 50 ms.
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            // Before setItems has measured a row there is no row height to snap to.
            if (itemHeight == 0) return;
            // Example: itemHeight 100 and y 260 give round(2.6) = 3, a scroll to 300, and
            // selectedIndex 5, where rows.get(5) is items.get(3).
            int row = Math.round((float) y / itemHeight);
            smoothScrollTo(0, row * itemHeight);
            selectedIndex = row + OFFSET;
            if (onWheelViewListener != null) {
                // The index passed on counts the padding rows; the string is the text of the row
                // now in the middle.
                onWheelViewListener.onSelected(selectedIndex, rows.get(selectedIndex));
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        // The stroke width is 1 dp expressed in pixels.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> list) {
        items = list;
        rows.clear();
        // Example: items [a, b, c] give rows ["", "", a, b, c, "", ""], so row index = item index
        // + 2.
        for (int i = 0; i < OFFSET; i++) rows.add("");
        rows.addAll(list);
        for (int i = 0; i < OFFSET; i++) rows.add("");
        views.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (String item : rows) {
            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setTextSize(18);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine();
            tv.setPadding(0, padding, 0, padding);
            views.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // measure(0, 0) is UNSPECIFIED both ways, giving the natural height with padding; all
            // rows share text size and padding, so the last one measured serves for all.
            tv.measure(0, 0);
            itemHeight = tv.getMeasuredHeight();
        }
        // Triggers a new measure so onMeasure applies the fixed height based on the new
        // itemHeight.
        requestLayout();
        // Converts the stored row index back to an item position, so a new list keeps the old
        // position; the first time this is item 0.
        setSelection(selectedIndex - OFFSET);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Takes a row index (first item is OFFSET) and only stores it; nothing scrolls until setItems
     * or the next snap uses it.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Shows the item at position (0 is the first item) in the middle row.
     */
    public void setSelection(final int position) {
        // The index is set at once, but the scroll is posted so it runs after layout; before
        // layout the content has no height and ScrollView would clamp the scroll to 0.
        selectedIndex = position + OFFSET;
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * itemHeight);
            }
        });
        // Colours are set now from the target offset rather than waiting for the posted scroll.
        refreshColors(position * itemHeight);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: itemHeight 100 gives an EXACTLY spec of 500 px; before any items exist the
        // parent's spec is used unchanged.
        super.onMeasure(widthMeasureSpec, itemHeight == 0 ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(itemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshColors(t);
    }

    private void refreshColors(int scrollY) {
        if (itemHeight == 0) return;
        // Rounds the same way as settle, so the highlighted row is the one the snap will choose.
        int middle = Math.round((float) scrollY / itemHeight) + OFFSET;
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(Color.parseColor(i == middle ? "#333333" : "#BBBBBB"));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the end of a touch starts settling; a fling that continues afterwards is waited out
        // by the polling.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = -1;
            // Drops any pending pass so repeated touches never queue several settle runs.
            removeCallbacks(settle);
            postDelayed(settle, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Lines above and below the middle row.
        float top = getScrollY() + itemHeight * OFFSET;
        // The canvas is already offset by the scroll, so adding getScrollY keeps the lines fixed
        // on screen at the top and bottom of the middle row.
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
