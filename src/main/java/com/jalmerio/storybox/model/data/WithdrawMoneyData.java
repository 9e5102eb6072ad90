/*
 * Holds one choosable amount for a multi-type list: a display string, a money string, select and
 * lock flags, and a type code. getItemType and get_itemType both return _itemType, which is 0
 * until set; both Strings start empty and reject null in their setters.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.jetbrains.annotations.NotNull;

public final class WithdrawMoneyData implements MultiItemEntity {
    private int _itemType;
    @NotNull
    private String moneyStr = "";
    @NotNull
    private String money = "";
    /**
     * Both flags start false and are independent, so nothing here stops an entry from being
     * selected and locked at once.
     */
    private boolean isSelect;
    private boolean isLock;

    @Override
    public int getItemType() {
        return this._itemType;
    }

    public final int get_itemType() {
        return this._itemType;
    }

    public final void set_itemType(int i) {
        this._itemType = i;
    }

    @NotNull
    public final String getMoneyStr() {
        return this.moneyStr;
    }

    public final void setMoneyStr(@NotNull String moneyStr) {
        Intrinsics.checkParameterIsNotNull(moneyStr, "<set-?>");
        this.moneyStr = moneyStr;
    }

    @NotNull
    public final String getMoney() {
        return this.money;
    }

    public final void setMoney(@NotNull String money) {
        Intrinsics.checkParameterIsNotNull(money, "<set-?>");
        this.money = money;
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
}
