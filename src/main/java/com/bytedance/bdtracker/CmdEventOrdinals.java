/*
 * Maps CmdEvent ordinals to switch case numbers: REFRESH_BOON maps to 1, every other event stays
 * 0.
 */
package com.bytedance.bdtracker;

import com.jalmerio.storybox.model.eventbus.CmdEvent;

public final class CmdEventOrdinals {
    public static final int[] $SwitchMap$com$jalmerio$storybox$model$eventbus$CmdEvent = new int[CmdEvent.values().length];

    static {
        $SwitchMap$com$jalmerio$storybox$model$eventbus$CmdEvent[CmdEvent.REFRESH_BOON.ordinal()] = 1;
    }
}
