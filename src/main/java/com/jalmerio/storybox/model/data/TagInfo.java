/*
 * Holds one tag's data as a mutable, Serializable bean. Most String fields are nullable with no
 * default, but bg and labelName start as "" and their setters throw on null. The int ids and type
 * start at 0, and isSelect starts at false.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TagInfo implements Serializable {
    /**
     * Three separate int ids (id, tagId and labelId) are stored independently, and no setter keeps
     * them in step with one another.
     */
    private int id;
    private int tagId;
    @Nullable
    private String tagName;
    @Nullable
    private String cover;
    @Nullable
    private String icon;
    private int type;
    private int labelId;
    @Nullable
    private String txt;
    /**
     * Non-null with a default of "", so getBg never returns null, unlike getCover or getIcon,
     * which return null until they are set.
     */
    @NotNull
    private String bg = "";
    @NotNull
    private String labelName = "";
    /**
     * Plain mutable boolean with no link to any other field; setSelect stores whatever it is
     * given.
     */
    private boolean isSelect;
    /**
     * Stays null until setLinkUrl runs, as txt does, so anyone reading these fields has to allow
     * for null.
     */
    @Nullable
    private String linkUrl;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getTagId() {
        return tagId;
    }

    public final void setTagId(int tagId) {
        this.tagId = tagId;
    }

    @Nullable
    public final String getTagName() {
        return tagName;
    }

    public final void setTagName(@Nullable String tagName) {
        this.tagName = tagName;
    }

    @Nullable
    public final String getCover() {
        return cover;
    }

    public final void setCover(@Nullable String cover) {
        this.cover = cover;
    }

    @NotNull
    public final String getBg() {
        return bg;
    }

    public final void setBg(@NotNull String bg) {
        Intrinsics.checkParameterIsNotNull(bg, "<set-?>");
        this.bg = bg;
    }

    @Nullable
    public final String getIcon() {
        return icon;
    }

    public final void setIcon(@Nullable String icon) {
        this.icon = icon;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getLabelId() {
        return labelId;
    }

    public final void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    @NotNull
    public final String getLabelName() {
        return labelName;
    }

    public final void setLabelName(@NotNull String labelName) {
        Intrinsics.checkParameterIsNotNull(labelName, "<set-?>");
        this.labelName = labelName;
    }

    public final boolean isSelect() {
        return isSelect;
    }

    public final void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Nullable
    public final String getTxt() {
        return txt;
    }

    public final void setTxt(@Nullable String txt) {
        this.txt = txt;
    }

    @Nullable
    public final String getLinkUrl() {
        return linkUrl;
    }

    public final void setLinkUrl(@Nullable String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
