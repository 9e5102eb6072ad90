/*
 * Models one comment in a list: its text, creation time, author id, nickname and avatar, plus like
 * and praise counters. It implements MultiItemEntity with a mutable item type, so the same bean
 * can be drawn with different layouts by the comment adapter.
 */
package com.jalmerio.storybox.model.data.ret;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;
import com.jalmerio.storybox.view.adapter.CommentAdapter;

import org.jetbrains.annotations.NotNull;

public final class AlbumCommentBean extends APIReturn implements MultiItemEntity {
    /**
     * Kept apart from praise_count. Each has its own getter and setter, and nothing here links the
     * two.
     */
    private int like_count;
    private int id;
    private int transcribe_id;
    @NotNull
    private String comment = "";
    @NotNull
    private String create_time = "";
    /**
     * Stored as an int rather than a boolean. It is read through is_praise() and written through
     * set_praise().
     */
    private int is_praise;
    private int praise_count;
    private int uid;
    @NotNull
    private String nickname = "";
    @NotNull
    private String avatar = "";
    /**
     * Defaults to the comment adapter's default comment type. setItemType lets a caller switch one
     * entry to another layout without a separate class.
     */
    private int itemType = CommentAdapter.Companion.getTypeCommentDefault();

    /**
     * Returns whatever setItemType last stored, or the default above.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public final void setItemType(int i) {
        itemType = i;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int i) {
        id = i;
    }

    public final int getTranscribe_id() {
        return transcribe_id;
    }

    public final void setTranscribe_id(int i) {
        transcribe_id = i;
    }

    @NotNull
    public final String getComment() {
        return comment;
    }

    public final void setComment(@NotNull String str) {
        comment = str;
    }

    @NotNull
    public final String getCreate_time() {
        return create_time;
    }

    public final void setCreate_time(@NotNull String str) {
        create_time = str;
    }

    public final int getLike_count() {
        return like_count;
    }

    public final void setLike_count(int i) {
        like_count = i;
    }

    public final int is_praise() {
        return is_praise;
    }

    public final void set_praise(int i) {
        is_praise = i;
    }

    public final int getPraise_count() {
        return praise_count;
    }

    public final void setPraise_count(int i) {
        praise_count = i;
    }

    public final int getUid() {
        return uid;
    }

    public final void setUid(int i) {
        uid = i;
    }

    @NotNull
    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(@NotNull String str) {
        nickname = str;
    }

    @NotNull
    public final String getAvatar() {
        return avatar;
    }

    public final void setAvatar(@NotNull String str) {
        avatar = str;
    }
}
