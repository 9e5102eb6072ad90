// Small replacement for FlexibleDivider (recyclerview-flexibledivider): the base divider decoration and its builder.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    protected final Paint mPaint = new Paint();
    protected final int mSize;
    protected final VisibilityProvider mVisibilityProvider;
    protected final boolean mShowLastDivider;

    protected FlexibleDividerDecoration(Builder builder) {
        mPaint.setColor(builder.color);
        mSize = builder.size;
        mVisibilityProvider = builder.visibilityProvider;
        mShowLastDivider = builder.showLastDivider;
    }

    /** Where the divider below/after this child goes, in the parent's coordinates. */
    protected abstract Rect getDividerBound(int position, RecyclerView parent, View child);

    /** Makes room for the divider after the item. */
    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    private boolean hasDivider(int position, RecyclerView parent) {
        if (position == RecyclerView.NO_POSITION) return false;
        if (!mShowLastDivider && position >= parent.getAdapter().getItemCount() - 1) return false;
        return mVisibilityProvider == null || !mVisibilityProvider.shouldHideDivider(position, parent);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The stub only fills a plain rectangle with the paint colour and has no drawable or
            // per-position paint support.
            if (hasDivider(position, parent)) c.drawRect(getDividerBound(position, parent, child), mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasDivider(position, parent)) setItemOffsets(outRect, position, parent);
        else outRect.set(0, 0, 0, 0);
    }

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder> {
        protected final Context mContext;
        /**
         * Fixed grey by default, whereas the library draws the theme's list divider drawable when
         * neither colour nor drawable is given.
         */
        private int color = 0xFFE0E0E0;
        private int size = 2;
        private VisibilityProvider visibilityProvider;
        private boolean showLastDivider;

        public Builder(Context context) {
            mContext = context;
        }

        public T color(int color) {
            this.color = color;
            return (T) this;
        }

        public T colorResId(int colorId) {
            return color(mContext.getResources().getColor(colorId));
        }

        public T size(int size) {
            this.size = size;
            return (T) this;
        }

        public T sizeResId(int sizeId) {
            return size(mContext.getResources().getDimensionPixelSize(sizeId));
        }

        public T visibilityProvider(VisibilityProvider provider) {
            visibilityProvider = provider;
            return (T) this;
        }

        public T showLastDivider() {
            showLastDivider = true;
            return (T) this;
        }
    }
}
