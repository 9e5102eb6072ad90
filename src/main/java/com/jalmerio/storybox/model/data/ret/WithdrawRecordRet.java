/*
 * One withdrawal record row for a multi-type list: the status as both an int and a display string,
 * the amount and creation time as strings, and a view type that defaults to
 * QbConversionDetailAdapter's withdraw type.
 */
package com.jalmerio.storybox.model.data.ret;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;
import com.jalmerio.storybox.view.adapter.QbConversionDetailAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * 提现记录数据
 */
public final class WithdrawRecordRet extends APIReturn implements MultiItemEntity{

    /**
     * status and status_name are stored independently; setting one does not update the other, so
     * they disagree if only one is changed.
     */
    private int status;
    /**
     * The amount is kept as a string, empty until set; its setter throws on null like the other
     * String setters here.
     */
    @NotNull
    private String money = "";
    @NotNull
    private String createtime = "";
    @NotNull
    private String status_name = "";
    /**
     * Read once at construction. getItemType and get_itemType return this same field, so
     * set_itemType changes the layout the adapter picks.
     */
    private int _itemType = QbConversionDetailAdapter.Companion.getWithdrawItemType();

    @Override
    public int getItemType() {
        return _itemType;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    @NotNull
    public final String getMoney() {
        return money;
    }

    public final void setMoney(@NotNull String money) {
        Intrinsics.checkParameterIsNotNull(money, "<set-?>");
        this.money = money;
    }

    @NotNull
    public final String getCreatetime() {
        return createtime;
    }

    public final void setCreatetime(@NotNull String createtime) {
        Intrinsics.checkParameterIsNotNull(createtime, "<set-?>");
        this.createtime = createtime;
    }

    @NotNull
    public final String getStatus_name() {
        return status_name;
    }

    public final void setStatus_name(@NotNull String status_name) {
        Intrinsics.checkParameterIsNotNull(status_name, "<set-?>");
        this.status_name = status_name;
    }

    public final int get_itemType() {
        return _itemType;
    }

    public final void set_itemType(int itemType) {
        _itemType = itemType;
    }
}
