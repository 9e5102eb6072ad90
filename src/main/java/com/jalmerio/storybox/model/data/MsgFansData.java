/*
 * Carries one follower-message entry: an int id and an int follow flag, non-null nickname, avatar
 * and time strings, and a view type. The view type starts as MsgAdapter's fans type and can be
 * reassigned. The String setters reject null through the Kotlin runtime check, while the int
 * fields default to 0.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.view.adapter.MsgAdapter;

import org.jetbrains.annotations.NotNull;

public final class MsgFansData implements MultiItemEntity {
    private int id;
    @NotNull
    private String nickname = "";
    @NotNull
    private String avatar = "";
    @NotNull
    private String create_time = "";
    private int is_followed;

    public final int getId() {
        return id;
    }

    public final void setId(int i) {
        id = i;
    }

    @NotNull
    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        nickname = str;
    }

    @NotNull
    public final String getAvatar() {
        return avatar;
    }

    public final void setAvatar(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        avatar = str;
    }

    @NotNull
    public final String getCreate_time() {
        return create_time;
    }

    public final void setCreate_time(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        create_time = str;
    }

    /**
     * The getter and setter keep the names is_followed and set_followed; the value is an int, 0
     * until set, not a boolean.
     */
    public final int is_followed() {
        return is_followed;
    }

    public final void set_followed(int i) {
        is_followed = i;
    }

    /**
     * Defaults to MsgAdapter's fans type; getItemType returns whatever this field currently holds.
     */
    private int _itemType = MsgAdapter.Companion.getFansType();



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
