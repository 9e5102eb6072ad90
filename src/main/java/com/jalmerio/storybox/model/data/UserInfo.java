/*
 * Extends APIReturn with a user's ids, nickname, avatar, a transcribe count and two follow fields,
 * and implements MultiItemEntity so the same object can be shown as a row in a multi-type list.
 * Unlike the other beans in this package shown here, it is not final, and its _itemType defaults
 * to 0 rather than to a value read from an adapter.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UserInfo extends APIReturn implements MultiItemEntity {

  /**
   * 用户公开信息
   */
  private int user_id;

  /**
   * Separate from user_id; both default to 0 and nothing keeps them equal.
   */
  private int id;

  /**
   * Nickname may be null, while avatar starts empty and its setter rejects null.
   */
  @Nullable
  private String nickname;

  @NotNull
  private String avatar = "";

  private int transcribe_count;

  private int followed;

  public final int getUser_id() {
    return user_id;
  }

  public final void setUser_id(int userId) {
    user_id = userId;
  }

  public final int getId() {
    return id;
  }

  public final void setId(int id1) {
    id = id1;
  }

  @Nullable
  public final String getNickname() {
    return nickname;
  }

  public final void setNickname(@Nullable String nickname1) {
    nickname = nickname1;
  }

  @NotNull
  public final String getAvatar() {
    return avatar;
  }

  public final void setAvatar(@NotNull String avatar1) {
    Intrinsics.checkParameterIsNotNull(avatar1, "<set-?>");
    avatar = avatar1;
  }

  public final int getTranscribe_count() {
    return transcribe_count;
  }

  public final void setTranscribe_count(int transcribeCount) {
    transcribe_count = transcribeCount;
  }

  public final int getFollowed() {
    return followed;
  }

  public final void setFollowed(int followed1) {
    followed = followed1;
  }

  private int _itemType;

  @Override
  public int getItemType() {
    return _itemType;
  }

  public final int get_itemType() {
    return _itemType;
  }

  public final void set_itemType(int itemType) {
    _itemType = itemType;
  }

  /**
   * Kept apart from followed; setting either leaves the other unchanged, and its accessors are
   * named is_followed and set_followed.
   */
  private int is_followed;

  public final int is_followed() {
    return is_followed;
  }

  public final void set_followed(int is_followed) {
    this.is_followed = is_followed;
  }
}
