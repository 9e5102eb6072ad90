/*
 * Holds a title and an int point value as a Serializable bean. The title starts as "" and its
 * setter throws on null, while point starts at 0 and accepts any int.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class TaskCompleteBean implements Serializable {
    @NotNull
    private String title = "";
    private int point;

    @NotNull
    public final String getTitle() {
        return title;
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    public final int getPoint() {
        return point;
    }

    public final void setPoint(int point) {
        this.point = point;
    }
}
