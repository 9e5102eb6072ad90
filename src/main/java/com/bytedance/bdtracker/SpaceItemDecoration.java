/*
 * Sets item offsets for horizontal linear lists, vertical lists and grids, and can paint that
 * space in one color. getItemOffsets chooses the spacing for each position from the layout
 * manager's kind and span count. onDraw fills each child's decorated bounds outside the child's
 * own rectangle, and draws nothing when the color is transparent.
 */
package com.bytedance.bdtracker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间留出横向/纵向间距并以 color 填充；includeEdge 为 true 时首尾也留间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;
    private final boolean includeEdge;
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this(horizontalSpace, verticalSpace, Color.TRANSPARENT, false);
    }

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace, int color) {
        this(horizontalSpace, verticalSpace, color, false);
    }

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace, int color, boolean includeEdge) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.includeEdge = includeEdge;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offset.
        if (position == RecyclerView.NO_POSITION) return;
        int count = state.getItemCount();
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // GridLayoutManager is a subclass of LinearLayoutManager, so it is excluded here; only
        // horizontal linear lists take this branch, and horizontal grids go to the grid branch.
        if (manager instanceof LinearLayoutManager && !(manager instanceof GridLayoutManager)
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.left = position == 0 && includeEdge ? horizontalSpace : 0;
            // Example with 3 items and no edges: positions 0 and 1 get a right gap and position 2
            // gets none; with includeEdge every item gets a right gap and position 0 also gets a
            // left one.
            outRect.right = position < count - 1 || includeEdge ? horizontalSpace : 0;
            return;
        }
        // A vertical linear list counts as one column: both sides get horizontalSpace with edges,
        // and neither does without them.
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int column = position % spanCount;
        if (includeEdge) {
            // Example with spanCount 3, horizontalSpace 30 and edges: column 0 gets 30 left and 10
            // right, column 1 gets 20 and 20, column 2 gets 10 and 30, so both outer edges and
            // each inner gap are 30 wide and every cell loses 40.
            outRect.left = horizontalSpace - column * horizontalSpace / spanCount;
            outRect.right = (column + 1) * horizontalSpace / spanCount;
            outRect.top = position < spanCount ? verticalSpace : 0;
            outRect.bottom = verticalSpace;
        } else {
            // The same numbers without edges: column 0 gets 0 and 20, column 1 gets 10 and 10,
            // column 2 gets 20 and 0, so inner gaps stay 30 and the outer edges are 0.
            outRect.left = column * horizontalSpace / spanCount;
            outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
            // Space goes above every row except the first, and nothing goes below.
            outRect.top = position >= spanCount ? verticalSpace : 0;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (paint.getColor() == Color.TRANSPARENT) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            canvas.save();
            // Clipping out the child's own rectangle leaves only its margins and offsets for
            // drawRect to paint, so the item content is not covered; save and restore drop the
            // clip before the next child.
            canvas.clipRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), android.graphics.Region.Op.DIFFERENCE);
            canvas.drawRect(bounds, paint);
            canvas.restore();
        }
    }
}
