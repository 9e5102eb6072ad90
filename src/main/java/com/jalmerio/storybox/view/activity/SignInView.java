/*
 * Callbacks for sign-in data: a SignInfo to show, an error code with message, and a list of
 * multi-type items with its BoonReturn and an int view type.
 */
package com.jalmerio.storybox.view.activity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.model.data.SignInfo;
import com.jalmerio.storybox.model.data.ret.BoonReturn;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract interface SignInView
{
  public abstract void showBoonList(@NotNull List<MultiItemEntity> list, @NotNull BoonReturn boonReturn, int viewType);
  
  public abstract void showSignError(@NotNull String code, @NotNull String message);
  
  public abstract void showSignInfo(@NotNull SignInfo signInfo);
}
