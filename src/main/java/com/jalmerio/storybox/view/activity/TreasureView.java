/*
 * Callbacks for a treasure load: start, loaded, empty, done and refresh signals, plus an error
 * code with its message.
 */
package com.jalmerio.storybox.view.activity;

import org.jetbrains.annotations.NotNull;

public abstract interface TreasureView
{
  public abstract void onTreasureDone();
  
  public abstract void onTreasureEmpty();
  
  public abstract void onTreasureError(@NotNull String code, @NotNull String message);
  
  public abstract void onTreasureLoaded();
  
  public abstract void onTreasureRefresh();
  
  public abstract void onTreasureStart();
}
