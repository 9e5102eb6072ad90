package com.jalmerio.storybox.model.eventbus;

import com.bytedance.bdtracker.bzf;
import com.jalmerio.storybox.model.data.ret.CategoryInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Holds one CategoryInfo. The constructor and setter each hand it to bzf.b first, labelled with
 * the parameter name.
 */
public final class ClickCateEvent {
    @NotNull
    private CategoryInfo categoryInfo;

    public ClickCateEvent(@NotNull CategoryInfo cate) {
        bzf.b(cate, "cate");
        this.categoryInfo = cate;
    }

    @NotNull
    public final CategoryInfo getCategoryInfo() {
        return this.categoryInfo;
    }

    public final void setCategoryInfo(@NotNull CategoryInfo categoryInfo) {
        bzf.b(categoryInfo, "<set-?>");
        this.categoryInfo = categoryInfo;
    }
}
