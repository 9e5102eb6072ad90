/*
 * Holds a lookup array sized to every CmdEvent ordinal; class loading sets REFRESH_ADDRESS to 1
 * and leaves every other slot 0.
 */
package com.jalmerio.storybox.view.activity;

import com.jalmerio.storybox.model.eventbus.CmdEvent;

// Maps CmdEvent values to switch case indexes
public final class AddressEventMap
{
  public static final int[] $SwitchMap$com$jalmerio$storybox$model$eventbus$CmdEvent = new int[CmdEvent.values().length];
  
  static
  {
    $SwitchMap$com$jalmerio$storybox$model$eventbus$CmdEvent[CmdEvent.REFRESH_ADDRESS.ordinal()] = 1;
  }
}
