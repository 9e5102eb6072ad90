/*
 * Describes one row of an invite detail list: four Strings and an int item type, which a
 * multi-type list adapter reads through getItemType() to choose the row's layout.
 */
package com.jalmerio.storybox.model.data.ret;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;
import com.jalmerio.storybox.view.adapter.QbConversionDetailAdapter;

import org.jetbrains.annotations.NotNull;

public final class InviteFriendPacketRet extends APIReturn implements MultiItemEntity {
    @NotNull
    private String Money = "";
    @NotNull
    private String Type = "";
    @NotNull
    private String CreateTime = "";
    @NotNull
    private String TypeName = "";

    /**
     * The default comes from QbConversionDetailAdapter.Companion.getInviteDetailItemType(), so a
     * row built without set_itemType reports that value.
     */
    private int _itemType = QbConversionDetailAdapter.Companion.getInviteDetailItemType();

    @NotNull
    public final String getMoney() {
        return this.Money;
    }

    public final void setMoney(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.Money = string;
    }

    @NotNull
    public final String getType() {
        return this.Type;
    }

    public final void setType(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.Type = string;
    }

    @NotNull
    public final String getCreateTime() {
        return this.CreateTime;
    }

    public final void setCreateTime(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.CreateTime = string;
    }

    @NotNull
    public final String getTypeName() {
        return this.TypeName;
    }

    public final void setTypeName(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.TypeName = string;
    }

    public final int get_itemType() {
        return this._itemType;
    }

    public final void set_itemType(int n) {
        this._itemType = n;
    }

    /**
     * The MultiItemEntity hook returns the same _itemType that get_itemType exposes, so
     * set_itemType is the only way to change the layout this row maps to.
     */
    @Override
    public int getItemType() {
        return this._itemType;
    }
}
