/*
 * Lookup array sized to all CmdEvent values; REFRESH_TREASURE is set to 1 once at class load,
 * every other ordinal stays 0.
 */
package com.jalmerio.storybox.view.activity;

import com.jalmerio.storybox.model.eventbus.CmdEvent;

// Maps CmdEvent values to switch case indexes
public final class TreasureEventMap
{
  public static final int[] $SwitchMap$com$jalmerio$storybox$model$eventbus$CmdEvent = new int[CmdEvent.values().length];
  
  static
  {
    $SwitchMap$com$jalmerio$storybox$model$eventbus$CmdEvent[CmdEvent.REFRESH_TREASURE.ordinal()] = 1;
  }
}
