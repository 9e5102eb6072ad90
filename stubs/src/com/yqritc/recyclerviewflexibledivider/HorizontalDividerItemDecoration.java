// Small replacement for FlexibleDivider (recyclerview-flexibledivider): a divider line under each row of a vertical list, with margins.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    private final MarginProvider mMarginProvider;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        mMarginProvider = builder.marginProvider;
    }

    @Override
    protected Rect getDividerBound(int position, RecyclerView parent, View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = parent.getPaddingLeft() + mMarginProvider.dividerLeftMargin(position, parent);
        int right = parent.getWidth() - parent.getPaddingRight() - mMarginProvider.dividerRightMargin(position, parent);
        int top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
        return new Rect(left, top, right, top + mSize);
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // The gap always goes below the item, while the library puts it above for a reversed
        // layout.
        outRect.set(0, 0, 0, mSize);
    }

    public interface MarginProvider {
        int dividerLeftMargin(int position, RecyclerView parent);

        int dividerRightMargin(int position, RecyclerView parent);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        private MarginProvider marginProvider = new MarginProvider() {
            @Override
            public int dividerLeftMargin(int position, RecyclerView parent) {
                return 0;
            }

            @Override
            public int dividerRightMargin(int position, RecyclerView parent) {
                return 0;
            }
        };

        public Builder(Context context) {
            super(context);
        }

        public Builder marginProvider(MarginProvider provider) {
            marginProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
