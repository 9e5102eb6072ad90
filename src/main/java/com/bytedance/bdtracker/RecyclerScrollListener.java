/*
 * Two callbacks pass a child list's position, scroll offset and scroll state to its host.
 */
package com.bytedance.bdtracker;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 子页面列表滚动时通知宿主
 */
public interface RecyclerScrollListener {
    void onScrollChanged(int position, int scrollOffset);

    void onScrollStateChanged(RecyclerView recyclerView, int newState);
}
