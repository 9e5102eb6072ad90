/*
 * Callbacks for a prize list: a count, an error code with message, and multi-type items with their
 * total count.
 */
package com.jalmerio.storybox.view.activity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract interface PrizeListView
{
  public abstract void showPrizeCount(int count);
  
  public abstract void showPrizeError(@NotNull String code, @NotNull String message);
  
  public abstract void showPrizeList(@NotNull List<MultiItemEntity> list, int totalCount);
}
