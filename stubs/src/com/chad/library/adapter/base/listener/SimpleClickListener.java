// Small replacement for BaseRecyclerViewAdapterHelper 2.x: a RecyclerView touch listener that turns taps into item and child clicks.
package com.chad.library.adapter.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Set;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private GestureDetector detector;

    public abstract void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv) {
            recyclerView = rv;
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent ev) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    return dispatch(ev, false);
                }

                @Override
                public void onLongPress(MotionEvent ev) {
                    dispatch(ev, true);
                }
            });
        }
        // Unlike the library's listener, which also marks the touched row or child as pressed,
        // this one only detects taps; it returns false so the RecyclerView still scrolls.
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean dispatch(MotionEvent e, boolean longPress) {
        View item = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (item == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) return false;
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(item);
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return false;
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        if (holder instanceof BaseViewHolder) {
            BaseViewHolder vh = (BaseViewHolder) holder;
            Set<Integer> ids = longPress ? vh.getItemChildLongClickViewIds() : vh.getChildClickViewIds();
            for (int id : ids) {
                View child = item.findViewById(id);
                if (child != null && child.isShown() && hit(item, child, e)) {
                    if (longPress) onItemChildLongClick(adapter, child, position);
                    else onItemChildClick(adapter, child, position);
                    return true;
                }
            }
        }
        if (longPress) onItemLongClick(adapter, item, position);
        else onItemClick(adapter, item, position);
        return true;
    }

    /** Whether the touch falls on the child, in the coordinates of its row. */
    private boolean hit(View item, View child, MotionEvent e) {
        float x = e.getX() - item.getLeft() - item.getTranslationX();
        float y = e.getY() - item.getTop() - item.getTranslationY();
        for (View v = child; v != item; v = (View) v.getParent()) {
            x -= v.getLeft();
            y -= v.getTop();
        }
        return x >= 0 && x < child.getWidth() && y >= 0 && y < child.getHeight();
    }
}
