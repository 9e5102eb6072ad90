/*
 * Holds one row of a multi-type list: six text fields, two flags and a settable type code. The
 * type code lives in _itemType and is returned both by get_itemType and by the MultiItemEntity
 * method getItemType, so the adapter sees whatever set_itemType last stored, or 0 if it was never
 * called. Every String field starts as an empty string and its setter rejects null, so readers
 * never need a null check on these getters.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.jetbrains.annotations.NotNull;

public class VhData implements MultiItemEntity {
    /**
     * Defaults to 0, so entries built without set_itemType all report type 0 and share whichever
     * layout the adapter maps to it.
     */
    private int _itemType;
    @NotNull
    private String desc = "";
    @NotNull
    private String title = "";
    @NotNull
    private String moreDesc = "";
    @NotNull
    private String linkUrl = "";
    private boolean isSelect;
    private boolean isLock;
    @NotNull
    private String friendTotal = "";
    @NotNull
    private String invitGetMoney = "";

    public final int get_itemType() {
        return _itemType;
    }

    public final void set_itemType(int i) {
        this._itemType = i;
    }

    @NotNull
    public final String getDesc() {
        return this.desc;
    }

    /**
     * checkParameterIsNotNull throws before the assignment when given null, so the field keeps its
     * old value; each String setter in this class has the same guard.
     */
    public final void setDesc(@NotNull String desc) {
        Intrinsics.checkParameterIsNotNull(desc, "<set-?>");
        this.desc = desc;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    @NotNull
    public final String getMoreDesc() {
        return this.moreDesc;
    }

    public final void setMoreDesc(@NotNull String moreDesc) {
        Intrinsics.checkParameterIsNotNull(moreDesc, "<set-?>");
        this.moreDesc = moreDesc;
    }

    @NotNull
    public final String getLinkUrl() {
        return this.linkUrl;
    }

    public final void setLinkUrl(@NotNull String linkUrl) {
        Intrinsics.checkParameterIsNotNull(linkUrl, "<set-?>");
        this.linkUrl = linkUrl;
    }

    public final boolean isSelect() {
        return this.isSelect;
    }

    public final void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public final boolean isLock() {
        return this.isLock;
    }

    public final void setLock(boolean isLock) {
        this.isLock = isLock;
    }

    @NotNull
    public final String getFriendTotal() {
        return this.friendTotal;
    }

    public final void setFriendTotal(@NotNull String friendTotal) {
        Intrinsics.checkParameterIsNotNull(friendTotal, "<set-?>");
        this.friendTotal = friendTotal;
    }

    @NotNull
    public final String getInvitGetMoney() {
        return this.invitGetMoney;
    }

    public final void setInvitGetMoney(@NotNull String invitGetMoney) {
        Intrinsics.checkParameterIsNotNull(invitGetMoney, "<set-?>");
        this.invitGetMoney = invitGetMoney;
    }

    /**
     * Reads the same field as get_itemType; the library's multi-type adapter calls this to choose
     * a layout for the row.
     */
    @Override
    public int getItemType() {
        return this._itemType;
    }
}
