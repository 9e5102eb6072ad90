/*
 * Holds seven text values: three share titles, two group share texts and two timeline share texts.
 * Unlike the response classes around it, it does not extend APIReturn and does not implement
 * Serializable or Parcelable, so it is a plain holder. Every field starts empty, and each setter
 * replaces one value.
 */
package com.jalmerio.storybox.model.data.ret;

import org.jetbrains.annotations.NotNull;

public final class AlbumShareBean {

    /**
     * The field names keep their leading capital letters, so anything that maps by field name must
     * use them as spelled. The getters follow the usual pattern, such as getShareTitle0.
     */
    @NotNull
    private String ShareTitle0 = "";
    @NotNull
    private String ShareTitle1 = "";
    @NotNull
    private String ShareTitle2 = "";
    @NotNull
    private String ShareToGroup1 = "";
    @NotNull
    private String ShareToGroup2 = "";
    @NotNull
    private String ShareToTimeline1 = "";
    @NotNull
    private String ShareToTimeline2 = "";


    @NotNull
    public final String getShareTitle0() {
        return ShareTitle0;
    }

    public final void setShareTitle0(@NotNull String str) {
        ShareTitle0 = str;
    }

    @NotNull
    public final String getShareTitle1() {
        return ShareTitle1;
    }

    public final void setShareTitle1(@NotNull String str) {
        ShareTitle1 = str;
    }

    @NotNull
    public final String getShareTitle2() {
        return ShareTitle2;
    }

    public final void setShareTitle2(@NotNull String str) {
        ShareTitle2 = str;
    }

    @NotNull
    public final String getShareToGroup1() {
        return ShareToGroup1;
    }

    public final void setShareToGroup1(@NotNull String str) {
        ShareToGroup1 = str;
    }

    @NotNull
    public final String getShareToGroup2() {
        return ShareToGroup2;
    }

    public final void setShareToGroup2(@NotNull String str) {
        ShareToGroup2 = str;
    }

    @NotNull
    public final String getShareToTimeline1() {
        return ShareToTimeline1;
    }

    public final void setShareToTimeline1(@NotNull String str) {
        ShareToTimeline1 = str;
    }

    @NotNull
    public final String getShareToTimeline2() {
        return ShareToTimeline2;
    }

    public final void setShareToTimeline2(@NotNull String str) {
        ShareToTimeline2 = str;
    }
}
