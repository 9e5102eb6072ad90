/*
 * One int per CmdEvent ordinal; class loading writes 1 into the CON_PRODUCT slot and every other
 * slot stays 0.
 */
package com.jalmerio.storybox.view.activity;

import com.jalmerio.storybox.model.eventbus.CmdEvent;

// Maps CmdEvent values to switch case indexes
public final class ProductListEventMap
{
  public static final int[] $SwitchMap$com$jalmerio$storybox$model$eventbus$CmdEvent = new int[CmdEvent.values().length];
  
  static
  {
    $SwitchMap$com$jalmerio$storybox$model$eventbus$CmdEvent[CmdEvent.CON_PRODUCT.ordinal()] = 1;
  }
}
