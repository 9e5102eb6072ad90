/*
 * Carries one expand flag, read through getIsExpand and false by default.
 */
package com.jalmerio.storybox.model.eventbus;

public final class PlayerExpandMenuEvent {
    private boolean IsExpand;

    public final boolean getIsExpand() {
        return this.IsExpand;
    }

    public final void setIsExpand(boolean isExpand) {
        this.IsExpand = isExpand;
    }
}
