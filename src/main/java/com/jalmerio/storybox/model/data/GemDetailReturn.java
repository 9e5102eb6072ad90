/*
 * Holds a gem-detail response on top of APIReturn: a total count, a point string and a list of
 * GemTradBean rows. Each row implements MultiItemEntity, so a BaseRecyclerViewAdapterHelper
 * multi-type adapter reads getItemType to pick the row layout. Every value is read and written
 * through plain getters and setters that do no checks.
 */
package com.jalmerio.storybox.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 *  描述: 宝石明细
 *
 */
public final class GemDetailReturn extends APIReturn {

    /**
     * Starts at 0 and is set separately from list, so it is not guaranteed to equal list.size(),
     * and list may still be null while this is non-zero.
     */
    private int total;
    @Nullable
    private String point;
    @Nullable
    private List<GemTradBean> list;

    public final int getTotal() {
        return this.total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    @Nullable
    public final String getPoint() {
        return this.point;
    }

    public final void setPoint(@Nullable String point) {
        this.point = point;
    }

    @Nullable
    public final List<GemTradBean> getList() {
        return this.list;
    }

    public final void setList(@Nullable List<GemTradBean> list) {
        this.list = list;
    }

    /**
     * One row of the list. itemType is whatever setItemType last stored, 0 by default. It is the
     * value the adapter uses to choose a layout, and it is independent of the separate type field.
     */
    public static final class GemTradBean implements MultiItemEntity {
        private int itemType;
        private int type;
        private int tag;
        private int remark;
        @Nullable
        private String points;
        @Nullable
        private String create_time;

        public final void setItemType(int itemType){
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public final int getType() {
            return this.type;
        }

        public final void setType(int type) {
            this.type = type;
        }

        public final int getTag() {
            return this.tag;
        }

        public final void setTag(int tag) {
            this.tag = tag;
        }

        public final int getRemark() {
            return this.remark;
        }

        public final void setRemark(int remark) {
            this.remark = remark;
        }

        @Nullable
        public final String getPoints() {
            return this.points;
        }

        public final void setPoints(@Nullable String points) {
            this.points = points;
        }

        @Nullable
        public final String getCreate_time() {
            return this.create_time;
        }

        public final void setCreate_time(@Nullable String createTime) {
            this.create_time = createTime;
        }
    }
}
