/*
 * Adapts MarqueeView to a list of MarQueeBean. setData reuses existing child views through
 * bindView, creates missing ones with createView and removes any extras. It then calls
 * onItemsChanged to rewire clicks and to start or stop flipping.
 */
package com.obdeno.common.widget.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 以 MarQueeBean 列表为数据的跑马灯：子类用 createView 生成条目视图；再次设置数据时已有视图交给 bindView 复用。
 */
public abstract class BaseMarqueeView extends MarqueeView {

    public BaseMarqueeView(Context context) {
        super(context);
    }

    public BaseMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract View createView(MarQueeBean data);

    /**
     * The default does nothing, so a reused view keeps its old content unless a subclass overrides
     * this.
     */
    public void bindView(View view, MarQueeBean data) {
    }

    public void setData(List<MarQueeBean> data) {
        // Null data is treated as empty, which removes every child.
        int size = data == null ? 0 : data.size();
        for (int i = 0; i < size; i++) {
            if (i < getChildCount()) bindView(getChildAt(i), data.get(i));
            else addView(createView(data.get(i)));
        }
        // Drops the children beyond the new size; for example, 5 children and 3 items remove the
        // views at indexes 3 and 4.
        if (getChildCount() > size) removeViews(size, getChildCount() - size);
        onItemsChanged();
    }

    public void setItems(List<MarQueeBean> data) {
        setData(data);
    }
}
