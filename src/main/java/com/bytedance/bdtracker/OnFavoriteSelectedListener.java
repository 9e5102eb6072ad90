/*
 * A single callback through which a list hands its host a media type and an int value.
 */
package com.bytedance.bdtracker;

import com.jalmerio.storybox.base.model.Constant;

/**
 * 收藏/历史列表的宿主页实现，接收列表报出的媒体类型和数值
 */
public interface OnFavoriteSelectedListener {
    void onFavoriteSelected(Constant.MediaType mediaType, int value);
}
