/*
 * Holds a trading-record response that extends APIReturn: a total, a qCoin int, a txt string and
 * an ArrayList of TradingRecord rows. TradingRecord and Exchange are inner, non-static classes, so
 * each instance is tied to an enclosing GetOrderReturn and cannot be created with a bare new
 * outside one. Callers reach the rows through getList, which may return null.
 */
package com.jalmerio.storybox.model.data;

import com.jalmerio.storybox.base.model.data.APIReturn;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 *  描述: 获取交易记录
 *
 */
public final class GetOrderReturn extends APIReturn{
    private int total;
    /**
     * 0 until setQCoin is called.
     */
    private int qCoin;
    /**
     * Declared as ArrayList rather than List, so setList accepts only an ArrayList and getList
     * hands back that exact type.
     */
    @Nullable
    private ArrayList<GetOrderReturn.TradingRecord> list;
    @Nullable
    private String txt;

    public final int getTotal() {
        return this.total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final int getQCoin() {
        return this.qCoin;
    }

    public final void setQCoin(int qCoin) {
        this.qCoin = qCoin;
    }

    @Nullable
    public final ArrayList<TradingRecord> getList() {
        return this.list;
    }

    public final void setList(@Nullable ArrayList<TradingRecord> list) {
        this.list = list;
    }

    @Nullable
    public final String getTxt() {
        return this.txt;
    }

    public final void setTxt(@Nullable String txt) {
        this.txt = txt;
    }

    /**
     * Inner class holding an open value, a txt and a link. open is an int, so what counts as open
     * is decided by whoever compares its value.
     */
    public final class Exchange {
        private int open;
        @Nullable
        private String txt;
        @Nullable
        private String link;

        public final int getOpen() {
            return this.open;
        }

        public final void setOpen(int open) {
            this.open = open;
        }

        @Nullable
        public final String getTxt() {
            return this.txt;
        }

        public final void setTxt(@Nullable String txt) {
            this.txt = txt;
        }

        @Nullable
        public final String getLink() {
            return this.link;
        }

        public final void setLink(@Nullable String link) {
            this.link = link;
        }
    }

    /**
     * Inner class for one record. price and realPrice are both strings, so comparing them needs
     * parsing first, and title, price, realPrice and createTime may each be null.
     */
    public final class TradingRecord {
        private int orderId;
        private int goodsId;
        private int type;
        @Nullable
        private String title;
        @Nullable
        private String price;
        @Nullable
        private String realPrice;
        @Nullable
        private String createTime;

        public final int getOrderId() {
            return this.orderId;
        }

        public final void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public final int getGoodsId() {
            return this.goodsId;
        }

        public final void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public final int getType() {
            return this.type;
        }

        public final void setType(int type) {
            this.type = type;
        }

        @Nullable
        public final String getTitle() {
            return this.title;
        }

        public final void setTitle(@Nullable String title) {
            this.title = title;
        }

        @Nullable
        public final String getPrice() {
            return this.price;
        }

        public final void setPrice(@Nullable String price) {
            this.price = price;
        }

        @Nullable
        public final String getRealPrice() {
            return this.realPrice;
        }

        public final void setRealPrice(@Nullable String realPrice) {
            this.realPrice = realPrice;
        }

        @Nullable
        public final String getCreateTime() {
            return this.createTime;
        }

        public final void setCreateTime(@Nullable String createTime) {
            this.createTime = createTime;
        }
    }
}
