/*
 * Holds a title and a prompt as a multi-item list entry. Both strings start as "" and their
 * setters throw on null, and the item type is whatever setItemType last stored, 0 by default.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;

import org.jetbrains.annotations.NotNull;

public final class StoryResultTitleData extends APIReturn implements MultiItemEntity {
    @NotNull
    private String title = "";
    @NotNull
    private String prompt = "";
    private int itemType;

    @NotNull
    public final String getTitle() {
        return title;
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    @NotNull
    public final String getPrompt() {
        return prompt;
    }

    public final void setPrompt(@NotNull String prompt) {
        Intrinsics.checkParameterIsNotNull(prompt, "<set-?>");
        this.prompt = prompt;
    }

    public final void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * There is no separate getter for itemType, so this override is the only way to read it back.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
