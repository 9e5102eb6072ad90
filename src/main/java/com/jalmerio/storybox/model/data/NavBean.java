/*
 * Describes one navigation entry (name, icon, type, link and a resource id) that also carries its
 * own row type for a multi-item list. All four string fields start as "" and their setters reject
 * null, so readers never see a null string. resId and _itemType start at 0.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.jetbrains.annotations.NotNull;

public final class NavBean implements MultiItemEntity {
    /**
     * Backs both get_itemType and getItemType, so set_itemType directly changes the row type the
     * list adapter sees.
     */
    private int _itemType;

    public final int get_itemType() {
        return _itemType;
    }

    public final void set_itemType(int _itemType) {
        this._itemType = _itemType;
    }

    @NotNull
    private String name = "";
    @NotNull
    private String icon = "";
    @NotNull
    private String type = "";
    @NotNull
    private String navLink = "";
    private int resId;

    @Override
    public int getItemType() {
        return _itemType;
    }

    @NotNull
    public final String getName() {
        return name;
    }

    public final void setName(@NotNull String name) {
        // Throws on null; the same check guards icon, type and navLink below.
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    @NotNull
    public final String getIcon() {
        return icon;
    }

    public final void setIcon(@NotNull String icon) {
        Intrinsics.checkParameterIsNotNull(icon, "<set-?>");
        this.icon = icon;
    }

    @NotNull
    public final String getType() {
        return type;
    }

    public final void setType(@NotNull String type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.type = type;
    }

    @NotNull
    public final String getNavLink() {
        return navLink;
    }

    public final void setNavLink(@NotNull String navLink) {
        Intrinsics.checkParameterIsNotNull(navLink, "<set-?>");
        this.navLink = navLink;
    }

    public final int getResId() {
        return resId;
    }

    public final void setResId(int resId) {
        this.resId = resId;
    }
}
