/*
 * Array indexed by CmdEvent ordinal in which class loading stores 1 for CON_PRODUCT; every other
 * entry keeps 0.
 */
package com.jalmerio.storybox.view.activity;

import com.jalmerio.storybox.model.eventbus.CmdEvent;

// Maps CmdEvent values to switch case indexes
public final class ProductEventMap
{
  public static final int[] $SwitchMap$com$jalmerio$storybox$model$eventbus$CmdEvent = new int[CmdEvent.values().length];
  
  static
  {
    $SwitchMap$com$jalmerio$storybox$model$eventbus$CmdEvent[CmdEvent.CON_PRODUCT.ordinal()] = 1;
  }
}
