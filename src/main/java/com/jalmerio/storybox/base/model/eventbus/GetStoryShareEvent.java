/*
 * Event carrying two share strings, miniAppShare and h5, both required to be non-null: the
 * constructor and each setter pass them through Kotlin's parameter null check, which throws on
 * null, so the getters never return null.
 */
package com.jalmerio.storybox.base.model.eventbus;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class GetStoryShareEvent {
    @NotNull
    private String miniAppShare;
    @NotNull
    private String h5;

    public GetStoryShareEvent(@NotNull String miniAppShare, @NotNull String h5) {
        Intrinsics.checkParameterIsNotNull(miniAppShare, "miniAppShare");
        Intrinsics.checkParameterIsNotNull(h5, "h5");
        this.miniAppShare = miniAppShare;
        this.h5 = h5;
    }


    @NotNull
    public final String getH5() {
        return this.h5;
    }


    @NotNull
    public final String getMiniAppShare() {
        return this.miniAppShare;
    }


    public final void setH5(@NotNull String h5) {
        // "<set-?>" is only the parameter label used in the exception message.
        Intrinsics.checkParameterIsNotNull(h5, "<set-?>");
        this.h5 = h5;
    }


    public final void setMiniAppShare(@NotNull String miniAppShare) {
        Intrinsics.checkParameterIsNotNull(miniAppShare, "<set-?>");
        this.miniAppShare = miniAppShare;
    }
}
