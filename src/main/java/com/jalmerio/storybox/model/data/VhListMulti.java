/*
 * Generic holder that pairs a list of T with two int ids, two strings and a type code for one
 * multi-type list row. getItemType and get_itemType both read _itemType, which is 0 until set.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VhListMulti<T> implements MultiItemEntity {
    private int _itemType;
    @NotNull
    private List<T> list = new ArrayList<>();
    /**
     * fid and sid default to 0 and are plain stored values with no checks.
     */
    private int fid;
    private int sid;
    @NotNull
    private String fStr = "";
    @NotNull
    private String sStr = "";

    public final int get_itemType() {
        return this._itemType;
    }

    public final void set_itemType(int i) {
        this._itemType = i;
    }

    @NotNull
    public final List<T> getList() {
        return this.list;
    }

    public final void setList(@NotNull List<T> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        this.list = list;
    }

    @Override
    public int getItemType() {
        return this._itemType;
    }

    public final int getFid() {
        return this.fid;
    }

    public final void setFid(int fid) {
        this.fid = fid;
    }

    public final int getSid() {
        return this.sid;
    }

    public final void setSid(int sid) {
        this.sid = sid;
    }

    @NotNull
    public final String getFStr() {
        return this.fStr;
    }

    public final void setFStr(@NotNull String fStr) {
        Intrinsics.checkParameterIsNotNull(fStr, "<set-?>");
        this.fStr = fStr;
    }

    @NotNull
    public final String getSStr() {
        return this.sStr;
    }

    public final void setSStr(@NotNull String sStr) {
        Intrinsics.checkParameterIsNotNull(sStr, "<set-?>");
        this.sStr = sStr;
    }
}
