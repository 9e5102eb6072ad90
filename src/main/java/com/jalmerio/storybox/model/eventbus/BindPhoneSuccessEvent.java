package com.jalmerio.storybox.model.eventbus;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * The constructor and setter both pass the value to Intrinsics.checkParameterIsNotNull, with a label, before storing it.
 */
public final class BindPhoneSuccessEvent {
    @NotNull
    private String res;

    public BindPhoneSuccessEvent(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "str");
        this.res = str;
    }

    @NotNull
    public final String getRes() {
        return this.res;
    }

    public final void setRes(@NotNull String res) {
        Intrinsics.checkParameterIsNotNull(res, "<set-?>");
        this.res = res;
    }
}
