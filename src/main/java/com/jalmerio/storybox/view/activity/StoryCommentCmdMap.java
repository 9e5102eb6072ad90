/*
 * Lookup array sized to all CmdEvent values; class loading sets REFRESH_STORY_COMMENT to 1 and
 * leaves every other ordinal at 0.
 */
package com.jalmerio.storybox.view.activity;

import com.jalmerio.storybox.model.eventbus.CmdEvent;

// Maps CmdEvent values to switch case indexes
public final class StoryCommentCmdMap
{
  public static final int[] $SwitchMap$com$jalmerio$storybox$model$eventbus$CmdEvent = new int[CmdEvent.values().length];
  
  static
  {
    $SwitchMap$com$jalmerio$storybox$model$eventbus$CmdEvent[CmdEvent.REFRESH_STORY_COMMENT.ordinal()] = 1;
  }
}
