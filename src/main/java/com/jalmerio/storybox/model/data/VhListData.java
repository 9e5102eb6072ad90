/*
 * Wraps a nested list of multi-type entries, an optional resource number and a settable type code,
 * so one row of an outer list can carry a whole inner list. Unlike the other holders here, both
 * the list and resid may be null and their setters do no checks.
 */
package com.jalmerio.storybox.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class VhListData implements MultiItemEntity {
    @Nullable
    private List<MultiItemEntity> multiItemEntitys;
    @Nullable
    private Integer resid;
    private int _itemType;

    @Nullable
    public final Integer getResid() {
        return this.resid;
    }

    public final void setResid(@Nullable Integer resid) {
        this.resid = resid;
    }

    public final int get_itemType() {
        return this._itemType;
    }

    public final void set_itemType(int i) {
        this._itemType = i;
    }

    @Nullable
    public final List<MultiItemEntity> getMultiItemEntitys() {
        // Returns the stored reference, not a copy.
        return this.multiItemEntitys;
    }

    public final void setMultiItemEntitys(@Nullable List<MultiItemEntity> multiItemEntitys) {
        this.multiItemEntitys = multiItemEntitys;
    }

    @Override
    public int getItemType() {
        return this._itemType;
    }
}
