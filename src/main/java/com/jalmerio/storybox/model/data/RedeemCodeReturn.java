/*
 * Adds a single point string to the APIReturn fields. It starts as "" and its setter throws on
 * null, so getPoint never returns null.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.jalmerio.storybox.base.model.data.APIReturn;

import org.jetbrains.annotations.NotNull;

public final class RedeemCodeReturn extends APIReturn {
    @NotNull
    private String point = "";

    @NotNull
    public final String getPoint() {
        return point;
    }

    public final void setPoint(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.point = str;
    }

}
