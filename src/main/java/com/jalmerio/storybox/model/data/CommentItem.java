/*
 * A single comment as returned by the API. It extends APIReturn and can serve as a row in a
 * multi-type list through its settable item type.
 */
package com.jalmerio.storybox.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;

import org.jetbrains.annotations.NotNull;

/**
 * @function: 评论
 */
public final class CommentItem extends APIReturn implements MultiItemEntity {
    /**
     * View type code read by the adapter. It is 0 unless setItemType is called.
     */
    private int itemType;
    private int id;
    @NotNull private String comment = "";
    @NotNull private String create_time = "";
    /**
     * The like count and the praise flag are separate ints, and nothing here keeps them in step
     * when one of them changes.
     */
    private int like_count;
    private int is_praise;
    @NotNull private String nickname = "";
    @NotNull private String avatar = "";
    
    public final int getItemType() {
        return this.itemType;
    }
    
    public final void setItemType(int i) {
        this.itemType = i;
    }
    
    public final int getId() {
        return this.id;
    }
    
    public final void setId(int i) {
        this.id = i;
    }
    
    @NotNull public final String getComment() {
        return this.comment;
    }
    
    public final void setComment(@NotNull String str) {
        this.comment = str;
    }
    
    @NotNull public final String getCreate_time() {
        return this.create_time;
    }
    
    public final void setCreate_time(@NotNull String str) {
        this.create_time = str;
    }
    
    public final int getLike_count() {
        return this.like_count;
    }
    
    public final void setLike_count(int i) {
        this.like_count = i;
    }
    
    /**
     * Returns the praise field as an int rather than a boolean. The getter keeps the field's name,
     * is_praise, while the setter is named set_praise.
     */
    public final int is_praise() {
        return this.is_praise;
    }
    
    public final void set_praise(int i) {
        this.is_praise = i;
    }
    
    @NotNull public final String getNickname() {
        return this.nickname;
    }
    
    public final void setNickname(@NotNull String str) {
        this.nickname = str;
    }
    
    @NotNull public final String getAvatar() {
        return this.avatar;
    }
    
    public final void setAvatar(@NotNull String str) {
        this.avatar = str;
    }
}
