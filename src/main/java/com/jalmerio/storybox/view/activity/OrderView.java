/*
 * Callbacks an order flow reports to its screen: start, refresh, cancel and completion signals,
 * order details as three strings, an error code with message, and a nullable JsonObject result.
 */
package com.jalmerio.storybox.view.activity;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract interface OrderView
{
  public abstract void onOrderCancel();
  
  public abstract void onOrderComplete();
  
  public abstract void onOrderDetail(@NotNull String dayCount, @NotNull String price, @NotNull String status);
  
  public abstract void onOrderError(@NotNull String code, @NotNull String message);
  
  public abstract void onOrderRefresh();
  
  public abstract void onOrderResult(@Nullable JsonObject payInfo);
  
  public abstract void onOrderStart();
}
