/*
 * Carries a string id and a praise flag. id is never left null: the no-arg constructor sets "0",
 * and the two-argument constructor and setId both reject a null id through Kotlin's parameter
 * check.
 */
package com.jalmerio.storybox.model.eventbus;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PraiseEvent {
    private boolean isPraise;
    @NotNull
    private String id;

    public final boolean isPraise() {
        return this.isPraise;
    }

    public final void setPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    public final void setId(@NotNull String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        this.id = id;
    }

    public PraiseEvent(boolean isPraise, @NotNull String id) {
        this();
        Intrinsics.checkParameterIsNotNull(id, "id");
        this.id = "0";
        this.isPraise = isPraise;
        this.id = id;
    }

    public PraiseEvent() {
        this.id = "0";
    }
}
