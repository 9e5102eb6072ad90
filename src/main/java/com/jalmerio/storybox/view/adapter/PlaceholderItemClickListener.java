/*
 * Item click listener that only null-checks the adapter and reads the clicked item's view type
 * without using it, so taps reach only the items' own click listeners.
 */
package com.jalmerio.storybox.view.adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.jetbrains.annotations.Nullable;

public final class PlaceholderItemClickListener extends OnItemClickListener {
    @Override
    public void onSimpleItemClick(@Nullable BaseQuickAdapter<?, ?> adapter, @Nullable View view, int position) {
        if (adapter == null) {
            Intrinsics.throwNpe();
        }
        adapter.getItemViewType(position);
    }
}
