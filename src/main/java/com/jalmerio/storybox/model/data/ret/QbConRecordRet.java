/*
 * Models one exchange record as a list row. It holds twenty String fields, an optional nested
 * record of the same type, optional payment data, and the int item type the list adapter reads.
 * Because it implements MultiItemEntity, a multi-type adapter calls getItemType() on each row to
 * choose its layout. The default type is taken from QbConversionDetailAdapter when the object is
 * built. String fields start empty and their setters reject null, while prepay_id, pay_package and
 * info start null and accept null freely.
 */
package com.jalmerio.storybox.model.data.ret;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;
import com.jalmerio.storybox.model.data.WxPayPackage;
import com.jalmerio.storybox.view.adapter.QbConversionDetailAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Because info is typed as this same class, a record can hold another full record, including that
 * record's own info, payment fields and item type.
 */
public final class QbConRecordRet extends APIReturn implements MultiItemEntity {
    /**
     * All twenty String fields start as empty strings, so an unset value reads as "" rather than
     * null.
     */
    @NotNull
    private String id = "";
    @NotNull
    private String trade_no = "";
    /**
     * money, product_price and the id and number fields are kept as Strings, so any arithmetic or
     * numeric comparison needs an explicit parse by the caller.
     */
    @NotNull
    private String money = "";
    @NotNull
    private String status = "";
    @NotNull
    private String product_name = "";
    @NotNull
    private String type = "";
    @NotNull
    private String cover = "";
    @NotNull
    private String mobile = "";
    @NotNull
    private String true_name = "";
    @NotNull
    private String region_str = "";
    @NotNull
    private String street = "";
    @NotNull
    private String validity_time = "";
    @NotNull
    private String remark = "";
    @NotNull
    private String create_time = "";
    @NotNull
    private String order_no = "";
    @NotNull
    private String order_id = "";
    @NotNull
    private String product_id = "";
    @NotNull
    private String product_price = "";
    @NotNull
    private String product_type = "";
    /**
     * createtime and create_time are separate fields with separate accessors, so setting one
     * leaves the other at its own value.
     */
    @NotNull
    private String createtime = "";

    @Nullable
    private String prepay_id;
    /**
     * Holds the WxPayPackage reference as given. It is null until set, and setPay_package(null)
     * clears it.
     */
    @Nullable
    private WxPayPackage pay_package;

    // 兑换记录
    @Nullable
    private QbConRecordRet info;

    /**
     * Initialised on construction from QbConversionDetailAdapter.Companion.getConDetailItemType(),
     * so every new record reports that type until set_itemType overrides it.
     */
    private int _itemType = QbConversionDetailAdapter.Companion.getConDetailItemType();

    @NotNull
    public final String getId() {
        return this.id;
    }

    public final void setId(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.id = string;
    }

    @NotNull
    public final String getTrade_no() {
        return this.trade_no;
    }

    public final void setTrade_no(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.trade_no = string;
    }

    @NotNull
    public final String getMoney() {
        return this.money;
    }

    /**
     * A null argument throws before the assignment and leaves money unchanged. An empty string or
     * non-numeric text is stored as given.
     */
    public final void setMoney(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.money = string;
    }

    @NotNull
    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.status = string;
    }

    @NotNull
    public final String getProduct_name() {
        return this.product_name;
    }

    public final void setProduct_name(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.product_name = string;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    public final void setType(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.type = string;
    }

    @NotNull
    public final String getCover() {
        return this.cover;
    }

    public final void setCover(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.cover = string;
    }

    @NotNull
    public final String getMobile() {
        return this.mobile;
    }

    public final void setMobile(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.mobile = string;
    }

    @NotNull
    public final String getTrue_name() {
        return this.true_name;
    }

    public final void setTrue_name(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.true_name = string;
    }

    @NotNull
    public final String getRegion_str() {
        return this.region_str;
    }

    public final void setRegion_str(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.region_str = string;
    }

    @NotNull
    public final String getStreet() {
        return this.street;
    }

    public final void setStreet(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.street = string;
    }

    @NotNull
    public final String getValidity_time() {
        return this.validity_time;
    }

    public final void setValidity_time(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.validity_time = string;
    }

    @NotNull
    public final String getRemark() {
        return this.remark;
    }

    public final void setRemark(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.remark = string;
    }

    @NotNull
    public final String getCreate_time() {
        return this.create_time;
    }

    public final void setCreate_time(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.create_time = string;
    }

    @NotNull
    public final String getOrder_no() {
        return this.order_no;
    }

    public final void setOrder_no(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.order_no = string;
    }

    @NotNull
    public final String getOrder_id() {
        return this.order_id;
    }

    public final void setOrder_id(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.order_id = string;
    }

    @NotNull
    public final String getProduct_id() {
        return this.product_id;
    }

    public final void setProduct_id(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.product_id = string;
    }

    @NotNull
    public final String getProduct_price() {
        return this.product_price;
    }

    public final void setProduct_price(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.product_price = string;
    }

    @NotNull
    public final String getProduct_type() {
        return this.product_type;
    }

    public final void setProduct_type(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.product_type = string;
    }

    @NotNull
    public final String getCreatetime() {
        return this.createtime;
    }

    public final void setCreatetime(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.createtime = string;
    }

    @Nullable
    public final String getPrepay_id() {
        return this.prepay_id;
    }

    public final void setPrepay_id(@Nullable String string) {
        this.prepay_id = string;
    }

    @Nullable
    public final WxPayPackage getPay_package() {
        return this.pay_package;
    }

    public final void setPay_package(@Nullable WxPayPackage wxPayPackage) {
        this.pay_package = wxPayPackage;
    }

    /**
     * Returns the nested record or null. Since that record may have its own info, walking the
     * chain needs a null check at each step.
     */
    @Nullable
    public final QbConRecordRet getInfo() {
        return this.info;
    }

    /**
     * Stores the given reference as is and accepts null.
     */
    public final void setInfo(@Nullable QbConRecordRet qbConRecordRet) {
        this.info = qbConRecordRet;
    }

    public final int get_itemType() {
        return this._itemType;
    }

    public final void set_itemType(int n) {
        this._itemType = n;
    }

    /**
     * Returns _itemType to the adapter, so a row whose type was changed with set_itemType is
     * matched against the new value rather than the default.
     */
    @Override
    public int getItemType() {
        return this._itemType;
    }
}
