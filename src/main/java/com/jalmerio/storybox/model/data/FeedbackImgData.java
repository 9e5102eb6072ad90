/*
 * Image slot in the feedback picture picker. It holds an image URL string and a row type used by a
 * multi-type list.
 */
package com.jalmerio.storybox.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.view.adapter.FeedbackImgAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * @function: 我的问题选择图片
 */
public final class FeedbackImgData implements MultiItemEntity {
    @NotNull private String imgUrl = "";
    /**
     * Starts as FeedbackImgAdapter's TYPE_IMG_ADD value. set_itemType switches a slot to another
     * type.
     */
    private int _itemType = FeedbackImgAdapter.Companion.getTYPE_IMG_ADD();
    
    @NotNull public final String getImgUrl() {
        return this.imgUrl;
    }
    
    public final void setImgUrl(@NotNull String str) {
        this.imgUrl = str;
    }
    
    public final int get_itemType() {
        return this._itemType;
    }
    
    public final void set_itemType(int i) {
        _itemType = i;
    }
    public int getItemType() {
        return _itemType;
    }
}
