/*
 * Holds the data used for sharing: a title, description, url, cover and meidaUrl. It implements
 * JsonInterface and Serializable. The first four fields start null and accept null, so callers
 * must null-check them. meidaUrl alone is non-null: it starts as "" and its setter rejects null.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.obdeno.common.util.JsonInterface;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShareInfo implements JsonInterface, Serializable {
    @Nullable
    private String title;
    @Nullable
    private String description;
    @Nullable
    private String url;
    @Nullable
    private String cover;
    /**
     * An unset value reads as "", not null, so any check for absence must test for the empty
     * string.
     */
    @NotNull
    private String meidaUrl = "";

    @Nullable
    public final String getTitle() {
        return title;
    }

    public final void setTitle(@Nullable String str) {
        this.title = str;
    }

    @Nullable
    public final String getDescription() {
        return description;
    }

    public final void setDescription(@Nullable String str) {
        this.description = str;
    }

    @Nullable
    public final String getUrl() {
        return url;
    }

    public final void setUrl(@Nullable String str) {
        this.url = str;
    }

    @Nullable
    public final String getCover() {
        return cover;
    }

    public final void setCover(@Nullable String str) {
        this.cover = str;
    }

    @NotNull
    public final String getMeidaUrl() {
        return meidaUrl;
    }

    public final void setMeidaUrl(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.meidaUrl = str;
    }
}
