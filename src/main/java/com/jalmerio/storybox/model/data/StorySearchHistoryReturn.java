/*
 * Carries one search word, which may be null, and a list of hot words that starts empty and cannot
 * be set to null, because its setter throws on a null list.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.jalmerio.storybox.base.model.data.APIReturn;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StorySearchHistoryReturn extends APIReturn {
    @Nullable
    private String SearchWord;
    @NotNull
    private List<String> HotWord = new ArrayList<>();

    @Nullable
    public final String getSearchWord() {
        return SearchWord;
    }

    public final void setSearchWord(@Nullable String searchWord) {
        SearchWord = searchWord;
    }

    @NotNull
    public final List<String> getHotWord() {
        // Returns the stored list itself rather than a copy, so changes made through it alter this
        // object's list.
        return HotWord;
    }

    public final void setHotWord(@NotNull List<String> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        HotWord = list;
    }
}
