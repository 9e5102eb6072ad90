/*
 * Holds one search-history entry as a multi-item list item, with viewType doubling as the item
 * type and a list that can hold further entries of the same class.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class StoryHistoryData extends APIReturn implements MultiItemEntity {
    @NotNull
    private String searchContent = "";
    private int position;
    private long time;
    /**
     * Starts as an empty ArrayList, so getLocalHistoryDisplaylist never returns null. The setter
     * keeps the caller's list itself rather than a copy, so later changes to that list show up
     * here.
     */
    @NotNull
    private List<StoryHistoryData> localHistoryDisplaylist = new ArrayList<>();
    private int viewType;

    @NotNull
    public final String getSearchContent() {
        return searchContent;
    }

    public final void setSearchContent(@NotNull String searchContent) {
        Intrinsics.checkParameterIsNotNull(searchContent, "<set-?>");
        this.searchContent = searchContent;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final long getTime() {
        return time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    @NotNull
    public final List<StoryHistoryData> getLocalHistoryDisplaylist() {
        // Returns the live list, so adding to or removing from the result changes this object's
        // contents.
        return localHistoryDisplaylist;
    }

    public final void setLocalHistoryDisplaylist(@NotNull List<StoryHistoryData> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        localHistoryDisplaylist = list;
    }

    public final int getViewType() {
        return viewType;
    }

    public final void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Returns viewType, so setViewType is how a caller chooses the item type; it is 0 by default.
     */
    @Override
    public int getItemType() {
        return viewType;
    }
}
