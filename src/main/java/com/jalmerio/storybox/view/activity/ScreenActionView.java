/*
 * Two argument-free callbacks that an implementing screen reacts to.
 */
package com.jalmerio.storybox.view.activity;

public abstract interface ScreenActionView
{
  public abstract void onActionOne();
  
  public abstract void onActionTwo();
}
