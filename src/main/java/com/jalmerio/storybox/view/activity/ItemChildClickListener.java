/*
 * Gets child-click callbacks from the adapter when added as an item touch listener, but has an
 * empty handler, so every child tap in the list does nothing.
 */
package com.jalmerio.storybox.view.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import org.jetbrains.annotations.Nullable;

public final class ItemChildClickListener extends OnItemChildClickListener {
    ItemChildClickListener() {
    }

    /**
     * Empty body: the adapter, view and position are all ignored, whatever row was tapped.
     */
    @Override
    public void onSimpleItemChildClick(@Nullable BaseQuickAdapter<?, ?> baseQuickAdapter, @Nullable View view, int i) {
    }
}
