/*
 * Carousel banner entry for a multi-type list. It holds image and link strings, which default to
 * empty, and a view type code.
 */
package com.jalmerio.storybox.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.jetbrains.annotations.NotNull;

/**
 * @function: 轮播广告
 */
public final class BannerBean implements MultiItemEntity {
    /**
     * Two image and link pairs sit side by side: BgUrl with LinkUrl, and image with link. Each
     * getter returns its own field on its own.
     */
    @NotNull private String BgUrl = "";
    @NotNull private String LinkUrl = "";
    @NotNull private String image = "";
    @NotNull private String link = "";
    @NotNull private String title = "";
    /**
     * Backs both getItemType and get_itemType. It stays 0 until set_itemType changes it, so every
     * banner shares one view type unless set.
     */
    private int _itemType;
    
    public final int getItemType() {
        return _itemType;
    }
    
    @NotNull public final String getBgUrl() {
        return BgUrl;
    }
    
    public final void setBgUrl(@NotNull String bgUrl) {
        BgUrl = bgUrl;
    }
    
    @NotNull public final String getLinkUrl() {
        return LinkUrl;
    }
    
    public final void setLinkUrl(@NotNull String linkUrl) {
        LinkUrl = linkUrl;
    }
    
    public final int get_itemType() {
        return this._itemType;
    }
    
    public final void set_itemType(int i) {
        _itemType = i;
    }
    
    @NotNull public final String getImage() {
        return this.image;
    }
    
    public final void setImage(@NotNull String str) {
        image = str;
    }
    
    @NotNull public final String getLink() {
        return this.link;
    }
    
    public final void setLink(@NotNull String str) {
        link = str;
    }
    
    @NotNull public final String getTitle() {
        return this.title;
    }
    
    public final void setTitle(@NotNull String str) {
        title = str;
    }
}
