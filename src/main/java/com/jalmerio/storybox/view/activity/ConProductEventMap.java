/*
 * Lookup array with one slot per CmdEvent ordinal, where class loading marks CON_PRODUCT as 1 and
 * leaves the rest 0.
 */
package com.jalmerio.storybox.view.activity;

import com.jalmerio.storybox.model.eventbus.CmdEvent;

// Maps CmdEvent values to switch case indexes
public final class ConProductEventMap
{
  public static final int[] $SwitchMap$com$jalmerio$storybox$model$eventbus$CmdEvent = new int[CmdEvent.values().length];
  
  static
  {
    $SwitchMap$com$jalmerio$storybox$model$eventbus$CmdEvent[CmdEvent.CON_PRODUCT.ordinal()] = 1;
  }
}
