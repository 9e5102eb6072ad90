package com.jalmerio.storybox.model.eventbus;

import kotlin.jvm.internal.Intrinsics;
import com.jalmerio.storybox.model.data.ret.CharNumInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Holds one CharNumInfo. The constructor and setter each pass the value to Intrinsics.checkParameterIsNotNull, with a label,
 * before assigning it.
 */
public final class ClickCharNumEvent {
    @NotNull
    private CharNumInfo charNumInfo;

    public ClickCharNumEvent(@NotNull CharNumInfo charNumInfo) {
        Intrinsics.checkParameterIsNotNull(charNumInfo, "charNumInfo");
        this.charNumInfo = charNumInfo;
    }

    @NotNull
    public final CharNumInfo getCharNumInfo() {
        return this.charNumInfo;
    }

    public final void setCharNumInfo(@NotNull CharNumInfo charNumInfo) {
        Intrinsics.checkParameterIsNotNull(charNumInfo, "<set-?>");
        this.charNumInfo = charNumInfo;
    }
}
