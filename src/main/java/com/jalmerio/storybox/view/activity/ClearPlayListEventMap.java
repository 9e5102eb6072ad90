/*
 * Lookup array with one slot per CmdEvent ordinal; REFRESH_CLEAR_PLAY_LIST is set to 1 at class
 * load, all other slots stay 0.
 */
package com.jalmerio.storybox.view.activity;

import com.jalmerio.storybox.model.eventbus.CmdEvent;

// Maps CmdEvent values to switch case indexes
public final class ClearPlayListEventMap
{
  public static final int[] $SwitchMap$com$jalmerio$storybox$model$eventbus$CmdEvent = new int[CmdEvent.values().length];
  
  static
  {
    $SwitchMap$com$jalmerio$storybox$model$eventbus$CmdEvent[CmdEvent.REFRESH_CLEAR_PLAY_LIST.ordinal()] = 1;
  }
}
