package com.jalmerio.storybox.base.model.eventbus;

/**
 * Asks MainActivity to select the tab at index.
 */
public class ToMainTabEvent {
    private final int index;

    public ToMainTabEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
