package com.jalmerio.storybox.model.audio;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One timer choice of TimerPopup: the mode and its value for StoryTimerManager, the shown name and
 * the row type of TimerAdatper.
 */
public class TimerItem implements MultiItemEntity {
    private TimerManager.Type type;
    private int data;
    private String name;
    private int itemType;
    private boolean selected;

    public TimerItem(TimerManager.Type type, int data, String name, int itemType) {
        this.type = type;
        this.data = data;
        this.name = name;
        this.itemType = itemType;
    }

    public TimerManager.Type getType() {
        return type;
    }

    public int getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
