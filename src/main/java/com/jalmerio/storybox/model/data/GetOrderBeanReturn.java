/*
 * Holds a record-list response that extends APIReturn: a total count, bean and txt strings, and a
 * list of BaodouEntity rows. Every field is a plain nullable value with its own getter and setter,
 * so callers must null-check bean, txt and list before use. total defaults to 0.
 */
package com.jalmerio.storybox.model.data;

import com.jalmerio.storybox.base.model.data.APIReturn;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 *  描述: 获取宝豆记录
 *
 */
public final class GetOrderBeanReturn extends APIReturn{

    /**
     * Set independently of list, so it is not guaranteed to match list.size().
     */
    private int total;
    @Nullable
    private String bean;
    @Nullable
    private String txt;
    @Nullable
    private List<BaodouEntity> list;

    public final int getTotal() {
        return this.total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    @Nullable
    public final String getBean() {
        return this.bean;
    }

    public final void setBean(@Nullable String bean) {
        this.bean = bean;
    }

    @Nullable
    public final String getTxt() {
        return this.txt;
    }

    public final void setTxt(@Nullable String txt) {
        this.txt = txt;
    }

    @Nullable
    public final List<BaodouEntity> getList() {
        return this.list;
    }

    public final void setList(@Nullable List<BaodouEntity> list) {
        this.list = list;
    }

    /**
     * One record row. Unlike GemTradBean it is not a MultiItemEntity, so its itemType is only a
     * stored int and plays no part in adapter view selection here.
     */
    public static final class BaodouEntity {
        private int orderId;
        private int itemId;
        private int itemType;
        /**
         * amount and createTime are kept as strings, so any arithmetic or date handling must parse
         * them first and cope with null.
         */
        @Nullable
        private String amount;
        @Nullable
        private String createTime;
        @Nullable
        private String title;

        public final int getOrderId() {
            return this.orderId;
        }

        public final void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public final int getItemId() {
            return this.itemId;
        }

        public final void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public final int getItemType() {
            return this.itemType;
        }

        public final void setItemType(int itemType) {
            this.itemType = itemType;
        }

        @Nullable
        public final String getAmount() {
            return this.amount;
        }

        public final void setAmount(@Nullable String amount) {
            this.amount = amount;
        }

        @Nullable
        public final String getCreateTime() {
            return this.createTime;
        }

        public final void setCreateTime(@Nullable String createTime) {
            this.createTime = createTime;
        }

        @Nullable
        public final String getTitle() {
            return this.title;
        }

        public final void setTitle(@Nullable String title) {
            this.title = title;
        }
    }
}
