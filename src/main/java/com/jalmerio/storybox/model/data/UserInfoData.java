/*
 * Pairs an optional UserInfo with its own item type, so a list row's type can differ from the one
 * stored inside that UserInfo; userInfo starts as null and _itemType as 0.
 */
package com.jalmerio.storybox.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.jetbrains.annotations.Nullable;

public final class UserInfoData implements MultiItemEntity {

  @Nullable
  private UserInfo userInfo;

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

  @Nullable
  public final UserInfo getUserInfo() {
    return userInfo;
  }

  public final void setUserInfo(@Nullable UserInfo userInfo1) {
    userInfo = userInfo1;
  }
}
