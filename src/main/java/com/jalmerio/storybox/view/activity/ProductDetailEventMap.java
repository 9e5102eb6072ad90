/*
 * Lookup array with a slot for each CmdEvent ordinal; only CON_PRODUCT is set, to 1, when the
 * class loads, the others stay 0.
 */
package com.jalmerio.storybox.view.activity;

import com.jalmerio.storybox.model.eventbus.CmdEvent;

// Maps CmdEvent values to switch case indexes
public final class ProductDetailEventMap
{
  public static final int[] $SwitchMap$com$jalmerio$storybox$model$eventbus$CmdEvent = new int[CmdEvent.values().length];
  
  static
  {
    $SwitchMap$com$jalmerio$storybox$model$eventbus$CmdEvent[CmdEvent.CON_PRODUCT.ordinal()] = 1;
  }
}
