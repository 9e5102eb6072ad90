/*
 * Holds a list head entry with an id, a name, a description and a list of BannerBean items, and
 * can serve as a row in a multi-type list. The constructor sets Name and Desc to "" and Banner to
 * an empty ArrayList, and Id starts at 0.
 */
package com.jalmerio.storybox.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ListHeadBean implements MultiItemEntity {

    private int _itemType;

    @Override
    public int getItemType() {
        return _itemType;
    }

    /**
     * Writes the same _itemType field as set_itemType, so the two setters are interchangeable and
     * the later call wins.
     */
    public final void setItemType(int itemType) {
        _itemType = itemType;
    }

    public final int get_itemType() {
        return this._itemType;
    }

    public final void set_itemType(int itemType) {
        this._itemType = itemType;
    }

    private int Id;
    @NotNull
    private String Name;
    @NotNull
    private String Desc;
    /**
     * Starts as an empty mutable list, so callers can add to getBanner() directly. setBanner
     * replaces the reference and does not copy the list passed in.
     */
    @NotNull
    private List<BannerBean> Banner;

    public final int getId() {
        return this.Id;
    }

    public final void setId(int id) {
        this.Id = id;
    }

    @NotNull
    public final String getName() {
        return this.Name;
    }

    public final void setName(@NotNull String name) {
        this.Name = name;
    }

    @NotNull
    public final String getDesc() {
        return this.Desc;
    }

    public final void setDesc(@NotNull String desc) {
        this.Desc = desc;
    }

    @NotNull
    public final List<BannerBean> getBanner() {
        return this.Banner;
    }

    public final void setBanner(@NotNull List<BannerBean> banner) {
        this.Banner = banner;
    }

    public ListHeadBean() {
        this.Name = "";
        this.Desc = "";
        this.Banner = new ArrayList<>();
    }
}
