/*
 * Wraps a list of BannerBean items as one multi-type list row. A new instance takes its item type
 * from BoxAdapter's gift-more type, starts with an empty, mutable Data list, and has isStartBanner
 * set to true.
 */
package com.jalmerio.storybox.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.view.adapter.BoxAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 *  描述 : 热门活动Data
 *
 */
public final class HotActiverData implements MultiItemEntity {

    private int _itemType;
    private int resid ;
    /**
     * Set only in the constructor and has no setter, so it stays true for every instance.
     */
    private boolean isStartBanner;

    public final int get_itemType() {
        return this._itemType;
    }

    public final void set_itemType(int itemType) {
        this._itemType = itemType;
    }

    @NotNull
    private List<BannerBean> Data;


    /**
     * Returns _itemType, so calling set_itemType changes which view type the adapter picks.
     */
    @Override
    public int getItemType() {
        return _itemType;
    }

    public final int getResid() {
        return this.resid;
    }

    public final void setResid(int resid) {
        this.resid = resid;
    }

    @NotNull
    public final List<BannerBean> getData() {
        return this.Data;
    }

    public final void setData(@NotNull List<BannerBean> data) {
        this.Data = data;
    }

    public final boolean isStartBanner() {
        return this.isStartBanner;
    }

    public HotActiverData() {
        this._itemType = BoxAdapter.Companion.getTypeGiftMore();
        this.Data = new ArrayList<>();
        this.isStartBanner = true;
    }
}
