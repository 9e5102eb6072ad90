/*
 * Holds one record with a type, tag, remark, points and creation time, all kept as strings, and
 * reports a row type for a multi-item list. Every string starts as "" and its setter throws on
 * null, so readers never need null checks on these fields.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.JsonInterface;

import org.jetbrains.annotations.NotNull;

public final class QbDealInfo implements MultiItemEntity, JsonInterface {
    @NotNull
    private String type = "";
    @NotNull
    private String tag = "";
    @NotNull
    private String remark = "";
    /**
     * Kept as a String rather than a number. Any arithmetic needs parsing by the caller, and ""
     * must be handled as a possible value.
     */
    @NotNull
    private String points = "";
    @NotNull
    private String create_time = "";

    /**
     * Starts at 513, so every record uses that row type until set_itemType changes it. getItemType
     * and get_itemType both read this one field.
     */
    private int _itemType = 513;

    @Override
    public int getItemType() {
        return _itemType;
    }

    @NotNull
    public final String getType() {
        return type;
    }

    public final void setType(@NotNull String str) {
        // Throws on null; the same check guards every string setter in the class.
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.type = str;
    }

    @NotNull
    public final String getTag() {
        return tag;
    }

    public final void setTag(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.tag = str;
    }

    @NotNull
    public final String getRemark() {
        return remark;
    }

    public final void setRemark(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.remark = str;
    }

    @NotNull
    public final String getPoints() {
        return points;
    }

    public final void setPoints(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.points = str;
    }

    @NotNull
    public final String getCreate_time() {
        return create_time;
    }

    public final void setCreate_time(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.create_time = str;
    }

    public final int get_itemType() {
        return _itemType;
    }

    public final void set_itemType(int i) {
        this._itemType = i;
    }
}
