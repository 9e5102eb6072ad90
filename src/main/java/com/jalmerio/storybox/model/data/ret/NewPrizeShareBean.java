/*
 * A plain holder for six share-related Strings, with no base class and no behaviour beyond storing
 * and returning each value. Every field starts as the empty string. Each setter throws on null
 * through the Kotlin runtime check and leaves the old value in place.
 */
package com.jalmerio.storybox.model.data.ret;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Unlike the response classes beside it, this is not an APIReturn subtype. It is reached as the
 * NewPrizeShare field of ShareTxtReturn.
 */
public final class NewPrizeShareBean {
    @NotNull
    private String ShareText = "";
    @NotNull
    private String ShareTitle0 = "";
    @NotNull
    private String ShareTitle1 = "";
    @NotNull
    private String ShareOutTitle = "";
    @NotNull
    private String ShareOutImgUrl = "";
    @NotNull
    private String ShareOutPages = "";

    @NotNull
    public final String getShareText() {
        return this.ShareText;
    }

    public final void setShareText(@NotNull String string) {
        // A null argument throws before the assignment, so ShareText stays as it was. An empty
        // string is accepted and stored like any other value.
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.ShareText = string;
    }

    @NotNull
    public final String getShareTitle0() {
        return this.ShareTitle0;
    }

    public final void setShareTitle0(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.ShareTitle0 = string;
    }

    @NotNull
    public final String getShareTitle1() {
        return this.ShareTitle1;
    }

    public final void setShareTitle1(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.ShareTitle1 = string;
    }

    @NotNull
    public final String getShareOutTitle() {
        return this.ShareOutTitle;
    }

    public final void setShareOutTitle(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.ShareOutTitle = string;
    }

    @NotNull
    public final String getShareOutImgUrl() {
        return this.ShareOutImgUrl;
    }

    public final void setShareOutImgUrl(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.ShareOutImgUrl = string;
    }

    @NotNull
    public final String getShareOutPages() {
        return this.ShareOutPages;
    }

    public final void setShareOutPages(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.ShareOutPages = string;
    }
}
