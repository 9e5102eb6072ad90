/*
 * Carries one comment-message entry for a multi-type list: nullable voice, cover, comment, count
 * and user details, plus an int user id. The view type is taken from MsgAdapter's comment type
 * when the object is created, can be overridden with set_itemType, and is reported by getItemType.
 * None of the setters check their input, so every field except UserId and _itemType may be null.
 */
package com.jalmerio.storybox.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.view.adapter.MsgAdapter;

import org.jetbrains.annotations.Nullable;

public final class MsgCommentData implements MultiItemEntity {
    /**
     * Boxed Integer rather than int, so a missing value stays distinct from 0; unboxing a null
     * from this getter throws NullPointerException.
     */
    @Nullable
    private Integer VoiceId;
    @Nullable
    private String Cover;
    @Nullable
    private Integer Type;
    @Nullable
    private String Comment;
    /**
     * ListenerNum, FollowNum and ProductNum are counts held as Strings, with a separate
     * ListenerNumTxt; nothing here parses them or keeps them in sync.
     */
    @Nullable
    private String ListenerNum;
    @Nullable
    private String FollowNum;
    @Nullable
    private String UserNick;
    @Nullable
    private String Brief;
    @Nullable
    private String ProductNum;
    @Nullable
    private String ListenerNumTxt;
    /**
     * Primitive int, so it is 0 when never set, unlike the nullable fields around it.
     */
    private int UserId;
    @Nullable
    private String AvatarUrl;
    /**
     * Nullable Integer flag, so it can hold null, 0 or another value; compare it with equals, or
     * unbox it only after a null check.
     */
    @Nullable
    private Integer IsFollow;
    @Nullable
    private String CreateTime;

    public final int getUserId() {
        return UserId;
    }

    public final void setUserId(int i) {
        UserId = i;
    }

    @Nullable
    public final String getUserNick() {
        return UserNick;
    }

    public final void setUserNick(@Nullable String str) {
        UserNick = str;
    }

    @Nullable
    public final String getAvatarUrl() {
        return AvatarUrl;
    }

    public final void setAvatarUrl(@Nullable String str) {
        AvatarUrl = str;
    }

    @Nullable
    public final Integer getIsFollow() {
        return IsFollow;
    }

    public final void setIsFollow(@Nullable Integer integer) {
        IsFollow = integer;
    }

    @Nullable
    public final String getCreateTime() {
        return CreateTime;
    }

    public final void setCreateTime(@Nullable String str) {
        CreateTime = str;
    }

    @Nullable
    public final String getBrief() {
        return Brief;
    }

    public final void setBrief(@Nullable String str) {
        Brief = str;
    }

    @Nullable
    public final String getListenerNumTxt() {
        return ListenerNumTxt;
    }

    public final void setListenerNumTxt(@Nullable String str) {
        ListenerNumTxt = str;
    }

    @Nullable
    public final String getListenerNum() {
        return ListenerNum;
    }

    public final void setListenerNum(@Nullable String str) {
        ListenerNum = str;
    }

    @Nullable
    public final String getFollowNum() {
        return FollowNum;
    }

    public final void setFollowNum(@Nullable String str) {
        FollowNum = str;
    }



    @Nullable
    public final String getProductNum() {
        return ProductNum;
    }

    public final void setProductNum(@Nullable String str) {
        ProductNum = str;
    }

    @Nullable
    public final Integer getType() {
        return Type;
    }

    public final void setType(@Nullable Integer num) {
        Type = num;
    }

    @Nullable
    public final String getComment() {
        return Comment;
    }

    public final void setComment(@Nullable String str) {
        Comment = str;
    }

    @Nullable
    public final Integer getVoiceId() {
        return VoiceId;
    }

    public final void setVoiceId(@Nullable Integer num) {
        VoiceId = num;
    }

    @Nullable
    public final String getCover() {
        return Cover;
    }

    public final void setCover(@Nullable String str) {
        Cover = str;
    }

    /**
     * Set for each instance from MsgAdapter's comment type during construction, even though it is
     * declared after the getters.
     */
    private int _itemType = MsgAdapter.Companion.getCommentType();



    public final int get_itemType() {
        return _itemType;
    }

    public final void set_itemType(int i) {
        _itemType = i;
    }

    @Override

    public int getItemType() {
        return get_itemType();
    }
}
