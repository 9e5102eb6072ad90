/*
 * A generic list row that carries either a Story or a StoryAudioInfo, plus search text, a divider
 * flag and a position. Both single-argument constructors call the no-argument one first, so
 * searchContent is "" for every instance built here, and whichever object was not passed stays
 * null.
 */
package com.jalmerio.storybox.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.model.audio.StoryAudioInfo;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 *  描述 :通用类型的Item Data
 */
public final class ItemStoryData implements MultiItemEntity, Serializable {

    /**
     * 0 until setItemType is called; getItemType returns it for multi-type layout selection.
     */
    private int itemType ;
    @Nullable
    private Story story;
    /**
     * Because the class is Serializable, serializing an instance also writes story and
     * storyAudioInfo. Their classes must therefore be Serializable, or the write throws
     * NotSerializableException.
     */
    @Nullable
    private StoryAudioInfo storyAudioInfo;
    @NotNull
    private String searchContent;
    private boolean isHideDivider;
    private int itemPosition;


    @Nullable
    public final Story getStory() {
        return this.story;
    }

    public final void setStory(@Nullable Story story) {
        this.story = story;
    }

    @Nullable
    public final StoryAudioInfo getStoryAudioInfo() {
        return this.storyAudioInfo;
    }

    /**
     * Java callers must use this exact name; there is no plain setStoryAudioInfo.
     */
    public final void setStoryAudioInfo$app__defaultRelease(@Nullable StoryAudioInfo storyAudioInfo) {
        this.storyAudioInfo = storyAudioInfo;
    }

    @NotNull
    public final String getSearchContent() {
        return this.searchContent;
    }

    public final void setSearchContent(@NotNull String searchContent) {
        this.searchContent = searchContent;
    }

    public final boolean isHideDivider() {
        return this.isHideDivider;
    }

    public final void setHideDivider(boolean isHideDivider) {
        this.isHideDivider = isHideDivider;
    }

    public final int getItemPosition() {
        return this.itemPosition;
    }

    public final void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }


    public ItemStoryData() {
        this.searchContent = "";
    }

    /**
     * Calls this() first so searchContent is set before the story is stored.
     */
    public ItemStoryData( @NotNull Story story) {
        this();
        this.story = story;
    }

    public ItemStoryData( @NotNull StoryAudioInfo storyAudioInfo) {
        this();
        this.storyAudioInfo = storyAudioInfo;
    }

    public final void setItemType(int itemType) {
         this.itemType = itemType;
    }
    @Override
    public int getItemType() {
        return itemType;
    }

}
