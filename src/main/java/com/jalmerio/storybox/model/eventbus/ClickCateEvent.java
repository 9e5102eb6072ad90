package com.jalmerio.storybox.model.eventbus;

import kotlin.jvm.internal.Intrinsics;
import com.jalmerio.storybox.model.data.ret.CategoryInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Holds one CategoryInfo. The constructor and setter each hand it to Intrinsics.checkParameterIsNotNull first, labelled with
 * the parameter name.
 */
public final class ClickCateEvent {
    @NotNull
    private CategoryInfo categoryInfo;

    public ClickCateEvent(@NotNull CategoryInfo cate) {
        Intrinsics.checkParameterIsNotNull(cate, "cate");
        this.categoryInfo = cate;
    }

    @NotNull
    public final CategoryInfo getCategoryInfo() {
        return this.categoryInfo;
    }

    public final void setCategoryInfo(@NotNull CategoryInfo categoryInfo) {
        Intrinsics.checkParameterIsNotNull(categoryInfo, "<set-?>");
        this.categoryInfo = categoryInfo;
    }
}
