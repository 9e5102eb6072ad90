/*
 * Places children left to right and starts a new line whenever the next child would pass the right
 * padding; the children can also be built from a ListAdapter. onMeasure does the wrapping and
 * keeps three parallel per-line lists: the first child index, the tallest child height and the
 * free width at the right. onLayout reads those lists to place children and apply gravity, so it
 * relies on the measure pass before it. maxLines trims only the measured height. Adapter data
 * changes rebuild every child through refreshViews.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalmerio.storybox.R;

import java.util.ArrayList;
import java.util.Iterator;

public class FlowLayout extends ViewGroup {
    private int horizontalSpace;
    private int verticalSpace;
    private int maxLines;
    /**
     * Filled by onMeasure with one entry per line, in line order; lineStartIndices and
     * lineRemainders use the same indexing.
     */
    private ArrayList<Integer> lineHeights = new ArrayList<>();
    // 每行右侧剩余的宽度，用于水平对齐
    private ArrayList<Integer> lineRemainders = new ArrayList<>();
    /**
     * onLayout moves to the next line when the child index reaches one of these values.
     */
    private ArrayList<Integer> lineStartIndices = new ArrayList<>();
    @ViewDebug.ExportedProperty(category = "measurement", flagMapping = {@ViewDebug.FlagToString(mask = -1, equals = -1, name = "NONE"), @ViewDebug.FlagToString(mask = 0, equals = 0, name = "NONE"), @ViewDebug.FlagToString(mask = 48, equals = 48, name = "TOP"), @ViewDebug.FlagToString(mask = 80, equals = 80, name = "BOTTOM"), @ViewDebug.FlagToString(mask = 3, equals = 3, name = "LEFT"), @ViewDebug.FlagToString(mask = 5, equals = 5, name = "RIGHT"), @ViewDebug.FlagToString(mask = 16, equals = 16, name = "CENTER_VERTICAL"), @ViewDebug.FlagToString(mask = 1, equals = 1, name = "CENTER_HORIZONTAL"), @ViewDebug.FlagToString(mask = 17, equals = 17, name = "CENTER")}, formatToHexString = true)
    private int gravity;
    @Nullable
    private ListAdapter adapter;
    /**
     * Registered only with the current adapter; a change or an invalidation rebuilds every child.
     */
    @NonNull
    private DataSetObserver dataSetObserver;

    @NonNull
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return this.createLayoutParams(attrs);
    }

    public FlowLayout(@NonNull Context context) {
        super(context);
        this.gravity = 8388659;
        this.dataSetObserver = new DataSetObserver() {
            public void onChanged() {
                FlowLayout.this.refreshViews();
            }

            public void onInvalidated() {
                FlowLayout.this.refreshViews();
            }
        };
        this.readAttributes(context, (AttributeSet) null);
    }

    public FlowLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gravity = 8388659;
        this.dataSetObserver = new DataSetObserver() {
            public void onChanged() {
                FlowLayout.this.refreshViews();
            }

            public void onInvalidated() {
                FlowLayout.this.refreshViews();
            }
        };
        this.readAttributes(context, attrs);
    }

    public FlowLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.gravity = 8388659;
        this.dataSetObserver = new DataSetObserver() {
            public void onChanged() {
                FlowLayout.this.refreshViews();
            }

            public void onInvalidated() {
                FlowLayout.this.refreshViews();
            }
        };
        this.readAttributes(context, attrs);
    }

    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Without attrs the spacings and maxLines keep their default of 0, and a maxLines of 0
        // turns the trim off.
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.Flowlayout);
            this.horizontalSpace = attributes.getDimensionPixelSize(R.styleable.Flowlayout_horizontalSpace, 0);
            this.verticalSpace = attributes.getDimensionPixelSize(R.styleable.Flowlayout_verticalSpace, 0);
            this.gravity = attributes.getInt(R.styleable.Flowlayout_android_gravity, this.gravity);
            this.maxLines = attributes.getInteger(R.styleable.Flowlayout_android_maxLines, 0);
            attributes.recycle();
        }

    }

    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            this.gravity = gravity;
            this.requestLayout();
        }
    }

    public void setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            this.requestLayout();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        assert MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        // The width is the spec size whatever the mode, so a line's right edge is that width minus
        // the right padding.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childCount = this.getChildCount();
        this.lineStartIndices.clear();
        this.lineHeights.clear();
        this.lineRemainders.clear();
        int fullLineLeft = this.getPaddingLeft();
        int fullLineTop = this.getPaddingTop();
        int lineStartIndex = 0;
        int lineHeight = 0;

        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
                int childWidth = child.getMeasuredWidth();
                if (fullLineLeft + childWidth > width - this.getPaddingRight()) {
                    this.lineStartIndices.add(lineStartIndex);
                    this.lineHeights.add(lineHeight);
                    // fullLineLeft already includes a gap after the last child, so adding
                    // horizontalSpace back gives the true free width. Example: width 300, no
                    // padding, gaps of 10, children 100 wide: after two children fullLineLeft is
                    // 220, the third overflows, and the remainder is 300 - 220 + 10 = 90.
                    this.lineRemainders.add(width - this.getPaddingRight() - fullLineLeft + this.horizontalSpace);
                    fullLineLeft = this.getPaddingLeft();
                    fullLineTop += lineHeight + this.verticalSpace;
                    // This is the raw child index, so GONE children just before it stay inside the
                    // earlier line's range in onLayout.
                    lineStartIndex = i;
                    lineHeight = 0;
                }
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
                fullLineLeft += childWidth + this.horizontalSpace;
            }
        }

        // Closes the last open line. This holds whenever there is at least one child, even if all
        // are GONE, which records a line of height 0. No gap is added after the last line.
        if (lineStartIndex < childCount) {
            this.lineStartIndices.add(lineStartIndex);
            this.lineHeights.add(lineHeight);
            this.lineRemainders.add(width - this.getPaddingRight() - fullLineLeft + this.horizontalSpace);
            fullLineTop += lineHeight;
        }

        if (this.maxLines > 0) {
            // Removes each extra line together with the gap above it. Example: three lines of 40
            // with gaps of 8 and maxLines 2 give 136 - 48 = 88 plus top padding. Children of
            // removed lines are still placed by onLayout, below the measured height.
            for (int i = this.lineHeights.size() - 1; i >= this.maxLines; --i) {
                fullLineTop -= this.lineHeights.get(i) + this.verticalSpace;
            }
        }

        // UNSPECIFIED takes the content height, AT_MOST the smaller of content and limit, and
        // EXACTLY keeps the spec size.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = fullLineTop + this.getPaddingBottom();
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST && fullLineTop + this.getPaddingBottom() < height) {
            height = fullLineTop + this.getPaddingBottom();
        }

        this.setMeasuredDimension(width, height);
    }

    @NonNull
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get MATCH_PARENT width and WRAP_CONTENT height.
        return new FlowLayout.FlowLayoutParams(-1, -2);
    }

    @NonNull
    public FlowLayout.FlowLayoutParams createLayoutParams(AttributeSet attrs) {
        return new FlowLayout.FlowLayoutParams(this.getContext(), attrs);
    }

    @NonNull
    protected LayoutParams generateLayoutParams(@NonNull LayoutParams p) {
        return new FlowLayout.FlowLayoutParams(p);
    }

    protected boolean checkLayoutParams(LayoutParams p) {
        // Only FlowLayoutParams pass, so other params are converted through
        // generateLayoutParams(LayoutParams) when a child is added.
        return p instanceof FlowLayout.FlowLayoutParams;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        int height = b - t;
        int currentLeft = this.getPaddingLeft();
        int currentTop = this.getPaddingTop();
        // Padding plus every line height and the vertical gaps between lines. It is used only for
        // vertical gravity.
        int layoutHeight = this.getPaddingTop() + this.getPaddingBottom() + this.verticalSpace * Math.max(0, this.lineHeights.size() - 1);

        Integer lineHeight;
        // The loop body only reads the value; the update clause adds each line height to
        // layoutHeight.
        for (Iterator iterator = this.lineHeights.iterator(); iterator.hasNext(); layoutHeight += lineHeight) {
            lineHeight = (Integer) iterator.next();
        }
        int indexInLine = 0;

        for (int i = 0; i < childCount; ++i) {
            // Once i reaches the next line's first index, x goes back to the left padding and y
            // moves down by the finished line's height plus the gap.
            if (indexInLine + 1 < this.lineStartIndices.size() && i >= this.lineStartIndices.get(indexInLine + 1)) {
                currentLeft = this.getPaddingLeft();
                currentTop += this.lineHeights.get(indexInLine) + this.verticalSpace;
                ++indexInLine;
            }

            View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int horizontalOffset = 0;
                // The low three bits pick the horizontal case. CENTER_HORIZONTAL shifts by half
                // the line's remainder and RIGHT by all of it; RIGHT then falls through to the
                // empty LEFT/default branch, which keeps that offset.
                switch (this.gravity & 7) {
                    case Gravity.CENTER_HORIZONTAL:
                        horizontalOffset = this.lineRemainders.get(indexInLine) >> 1;
                        break;
                    case Gravity.RIGHT:
                        horizontalOffset = this.lineRemainders.get(indexInLine);
                    case Gravity.LEFT:
                    default:
                }

                int verticalOffset = 0;
                switch (this.gravity & 112) {
                    case Gravity.CENTER_VERTICAL:
                        verticalOffset = height - layoutHeight + (this.lineHeights.get(indexInLine) - childHeight) >> 1;
                        break;
                    case Gravity.BOTTOM:
                        // Puts the block at the bottom and aligns the child with the bottom of its
                        // line; the same example gives 110.
                        verticalOffset = height - layoutHeight + (this.lineHeights.get(indexInLine) - childHeight);
                    case Gravity.TOP:
                    default:
                }

                child.layout(currentLeft + horizontalOffset, currentTop + verticalOffset, currentLeft + childWidth + horizontalOffset, currentTop + childHeight + verticalOffset);
                currentLeft += childWidth + this.horizontalSpace;
            }
        }

    }

    /**
     * The old adapter is unregistered first so only the current one triggers rebuilds; passing
     * null leaves the layout with no children.
     */
    public void setAdapter(@Nullable ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.dataSetObserver);
        }

        if (adapter != null) {
            adapter.registerDataSetObserver(this.dataSetObserver);
        }

        this.adapter = adapter;
        this.refreshViews();
    }

    @Nullable
    public ListAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Each rebuild removes all children and asks the adapter for a new view per position with no
     * convertView, so no view is reused.
     */
    private void refreshViews() {
        this.removeAllViews();
        if (this.adapter != null) {
            int count = this.adapter.getCount();

            for (int i = 0; i < count; ++i) {
                View view = this.adapter.getView(i, null, this);
                this.addView(view);
            }

        }
    }

    /**
     * Adds nothing to ViewGroup.LayoutParams; it exists so checkLayoutParams can accept only
     * params made by this layout.
     */
    public static class FlowLayoutParams extends LayoutParams {
        public FlowLayoutParams(int width, int height) {
            super(width, height);
        }

        public FlowLayoutParams(@NonNull Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public FlowLayoutParams(@NonNull LayoutParams source) {
            super(source);
        }
    }
}
