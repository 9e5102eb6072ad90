package com.jalmerio.storybox.model.eventbus;

import com.bytedance.bdtracker.bzf;

import org.jetbrains.annotations.NotNull;

/**
 * The constructor and setter both pass the value to bzf.b, with a label, before storing it.
 */
public final class BindPhoneSuccessEvent {
    @NotNull
    private String res;

    public BindPhoneSuccessEvent(@NotNull String str) {
        bzf.b(str, "str");
        this.res = str;
    }

    @NotNull
    public final String getRes() {
        return this.res;
    }

    public final void setRes(@NotNull String res) {
        bzf.b(res, "<set-?>");
        this.res = res;
    }
}
