/*
 * Holds one shop entry as a mutable bean that can also be shown as a row in a multi-item list.
 * Every String field starts non-null with a default, and each String setter throws on null through
 * Intrinsics.checkParameterIsNotNull, so the getters never return null for those fields. Two
 * reference fields carry further data: another ShopInfo in info and a TaskCompleteBean in task.
 * Both may stay null and their setters accept null without a check.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.JsonInterface;
import com.jalmerio.storybox.base.model.data.APIReturn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShopInfo extends APIReturn implements MultiItemEntity, JsonInterface {
    @NotNull
    private String id = "";
    @NotNull
    private String title = "";
    /**
     * Kept as text with a default of "0" rather than "", so a numeric parse of an untouched
     * instance yields 0 instead of failing on an empty string; type and validity_time follow the
     * same pattern.
     */
    @NotNull
    private String point = "0";
    @NotNull
    private String fare = "";
    @NotNull
    private String cover = "";
    @NotNull
    private String buy_num = "";
    /**
     * Starts at -1, unlike the other int fields, which start at 0, so a fresh instance reports -1
     * from getStock until setStock is called.
     */
    private int stock = -1;
    @NotNull
    private String content = "";
    /**
     * Plain int with a default of 0; setCan_exchange stores any value without checking, so nothing
     * here limits it to 0 or 1.
     */
    private int can_exchange;
    @NotNull
    private String type = "0";
    @NotNull
    private String validity_time = "0";
    /**
     * Same type nested one level down, and that nested entry can hold its own info in turn, so
     * code walking the chain has to stop at the first null.
     */
    @Nullable
    private ShopInfo info;
    @Nullable
    private TaskCompleteBean task;
    private boolean isPossess;
    private int _ItemType;

    @NotNull
    public final String getId() {
        return id;
    }

    public final void setId(@NotNull String id) {
        // A null argument throws here before the field is written, which keeps the @NotNull
        // promise made by getId; each String setter below repeats the same check.
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        this.id = id;
    }

    @NotNull
    public final String getTitle() {
        return title;
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    @NotNull
    public final String getPoint() {
        return point;
    }

    public final void setPoint(@NotNull String point) {
        Intrinsics.checkParameterIsNotNull(point, "<set-?>");
        this.point = point;
    }

    @NotNull
    public final String getFare() {
        return fare;
    }

    public final void setFare(@NotNull String fare) {
        Intrinsics.checkParameterIsNotNull(fare, "<set-?>");
        this.fare = fare;
    }

    @NotNull
    public final String getCover() {
        return cover;
    }

    public final void setCover(@NotNull String cover) {
        Intrinsics.checkParameterIsNotNull(cover, "<set-?>");
        this.cover = cover;
    }

    @NotNull
    public final String getBuy_num() {
        return buy_num;
    }

    public final void setBuy_num(@NotNull String buy_num) {
        Intrinsics.checkParameterIsNotNull(buy_num, "<set-?>");
        this.buy_num = buy_num;
    }

    public final int getStock() {
        return stock;
    }

    public final void setStock(int stock) {
        this.stock = stock;
    }

    @NotNull
    public final String getContent() {
        return content;
    }

    public final void setContent(@NotNull String content) {
        Intrinsics.checkParameterIsNotNull(content, "<set-?>");
        this.content = content;
    }

    public final int getCan_exchange() {
        return can_exchange;
    }

    public final void setCan_exchange(int can_exchange) {
        this.can_exchange = can_exchange;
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
    public final String getValidity_time() {
        return validity_time;
    }

    public final void setValidity_time(@NotNull String validity_time) {
        Intrinsics.checkParameterIsNotNull(validity_time, "<set-?>");
        this.validity_time = validity_time;
    }

    @Nullable
    public final ShopInfo getInfo() {
        return info;
    }

    public final void setInfo(@Nullable ShopInfo shopInfo) {
        info = shopInfo;
    }

    @Nullable
    public final TaskCompleteBean getTask() {
        return task;
    }

    public final void setTask(@Nullable TaskCompleteBean taskCompleteBean) {
        task = taskCompleteBean;
    }

    public final boolean isPossess() {
        return isPossess;
    }

    public final void setPossess(boolean isPossess) {
        this.isPossess = isPossess;
    }

    /**
     * Reads the same field as getItemType, and set_ItemType is the only writer, so the two getters
     * always agree.
     */
    public final int get_ItemType() {
        return _ItemType;
    }

    public final void set_ItemType(int itemType) {
        _ItemType = itemType;
    }

    /**
     * Required by MultiItemEntity; returns whatever set_ItemType last stored, or 0 if it was never
     * called.
     */
    @Override
    public int getItemType() {
        return _ItemType;
    }
}
