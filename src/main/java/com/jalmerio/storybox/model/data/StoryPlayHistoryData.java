/*
 * Holds one play-history record as a mutable bean that can be used as a multi-item list entry.
 * Unlike most of the classes here, every String field is nullable with no default, so each getter
 * returns null until its setter runs, and those setters accept null without any check. id and
 * ItemType are ints that start at 0.
 */
package com.jalmerio.storybox.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.jetbrains.annotations.Nullable;

public final class StoryPlayHistoryData implements MultiItemEntity {
    /**
     * Stays 0 until setId runs; nothing in this class checks that an id is unique or positive.
     */
    private int id;
    @Nullable
    private String userId;
    @Nullable
    private String storyId;
    @Nullable
    private String type;
    @Nullable
    private String storyName;
    @Nullable
    private String title;
    /**
     * Dates, file paths and lengths are kept as raw text, and nothing in this class parses or
     * validates them, so any string, including an empty one, is stored as given.
     */
    @Nullable
    private String lastDate;
    @Nullable
    private String filePath;
    @Nullable
    private String userName;
    @Nullable
    private String storyTxt;
    @Nullable
    private String storyLen;
    @Nullable
    private String cover;
    /**
     * Has no getter of its own: setItemType writes it and getItemType reads it back, and it is 0
     * if setItemType was never called.
     */
    private int ItemType;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    @Nullable
    public final String getUserId() {
        return userId;
    }

    public final void setUserId(@Nullable String userId) {
        this.userId = userId;
    }

    @Nullable
    public final String getStoryId() {
        return storyId;
    }

    public final void setStoryId(@Nullable String storyId) {
        this.storyId = storyId;
    }

    @Nullable
    public final String getType() {
        return type;
    }

    public final void setType(@Nullable String type) {
        this.type = type;
    }

    @Nullable
    public final String getStoryName() {
        return storyName;
    }

    public final void setStoryName(@Nullable String storyName) {
        this.storyName = storyName;
    }

    @Nullable
    public final String getTitle() {
        return title;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    @Nullable
    public final String getLastDate() {
        return lastDate;
    }

    public final void setLastDate(@Nullable String lastDate) {
        this.lastDate = lastDate;
    }

    @Nullable
    public final String getFilePath() {
        return filePath;
    }

    public final void setFilePath(@Nullable String filePath) {
        this.filePath = filePath;
    }

    @Nullable
    public final String getUserName() {
        return userName;
    }

    public final void setUserName(@Nullable String userName) {
        this.userName = userName;
    }

    @Nullable
    public final String getStoryTxt() {
        return storyTxt;
    }

    public final void setStoryTxt(@Nullable String storyTxt) {
        this.storyTxt = storyTxt;
    }

    @Nullable
    public final String getStoryLen() {
        return storyLen;
    }

    public final void setStoryLen(@Nullable String storyLen) {
        this.storyLen = storyLen;
    }

    @Nullable
    public final String getCover() {
        return cover;
    }

    public final void setCover(@Nullable String cover) {
        this.cover = cover;
    }

    public final void setItemType(int itemType) {
        ItemType = itemType;
    }

    /**
     * Required by MultiItemEntity; hands back exactly the value last given to setItemType.
     */
    @Override
    public int getItemType() {
        return ItemType;
    }
}
