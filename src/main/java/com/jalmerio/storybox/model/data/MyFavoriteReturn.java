/*
 * Holds a paged response of favorited entries: a total count and an optional list of ListBean
 * rows. Each row reports its own row type, so a multi-item list adapter can pick a layout for each
 * entry. The outer class adds only total and list to what APIReturn carries. All members are plain
 * get/set state with no validation, so callers fill an instance and then read it back.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MyFavoriteReturn extends APIReturn {
    /**
     * Starts at 0. Nothing ties it to the size of list, so a response may report a larger total
     * than the rows it holds.
     */
    private int total;
    @Nullable
    private List<ListBean> list;

    public final int getTotal() {
        return total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    @Nullable
    public final List<ListBean> getList() {
        return list;
    }

    public final void setList(@Nullable List<ListBean> list) {
        this.list = list;
    }

    @NotNull
    @Override
    public String toString() {
        // Prints list through List.toString, which calls ListBean.toString on each element; a null
        // list prints as "null".
        return "MyFavoriteReturn{" +
                "total=" + total +
                ", list=" + list +
                '}';
    }

    /**
     * One favorite entry. Most fields are nullable strings or ints that default to 0.
     */
    public final static class ListBean implements MultiItemEntity {

        private int playCount;
        private int type;
        @Nullable
        private String timeLen;
        private int userId;
        @Nullable
        private String userNick;
        @Nullable
        private String recommend;
        @NotNull
        private String contentType = "0";
        private int albumType;
        private int itemLength;
        @Nullable
        private String newItemTitle;

        private int itemId;
        /**
         * Kept apart from type: this value is what getItemType returns. It stays 0 until
         * setItemType runs, so every unset row shares row type 0.
         */
        private int ItemType;
        @Nullable
        private String title;
        @Nullable
        private String cover;

        public final int getItemId() {
            return itemId;
        }

        public final void setItemId(int ItemId) {
            this.itemId = ItemId;
        }

        @Nullable
        public final String getTitle() {
            return title;
        }

        public final void setTitle(@Nullable String title) {
            this.title = title;
        }

        @Nullable
        public final String getCover() {
            return cover;
        }

        public final void setCover(@Nullable String cover) {
            this.cover = cover;
        }

        public final int getPlayCount() {
            return playCount;
        }

        public final void setPlayCount(int PlayCount) {
            this.playCount = PlayCount;
        }

        public final int getType() {
            return type;
        }

        public final void setType(int type) {
            this.type = type;
        }

        @Nullable
        public final String getTimeLen() {
            return timeLen;
        }

        public final void setTimeLen(@Nullable String TimeLen) {
            this.timeLen = TimeLen;
        }

        public final int getUserId() {
            return userId;
        }

        public final void setUserId(int userId) {
            this.userId = userId;
        }

        @Nullable
        public final String getUserNick() {
            return userNick;
        }

        public final void setUserNick(@Nullable String userNick) {
            this.userNick = userNick;
        }

        @Nullable
        public final String getRecommend() {
            return recommend;
        }

        public final void setRecommend(@Nullable String recommend) {
            this.recommend = recommend;
        }

        @NotNull
        public final String getContentType() {
            return contentType;
        }

        public final void setContentType(@NotNull String contentType) {
            // Throws at runtime when given null, which keeps contentType non-null.
            Intrinsics.checkParameterIsNotNull(contentType, "<set-?>");
            this.contentType = contentType;
        }

        public final int getAlbumType() {
            return albumType;
        }

        public final void setAlbumType(int albumType) {
            this.albumType = albumType;
        }

        public final int getItemLength() {
            return itemLength;
        }

        public final void setItemLength(int itemLength) {
            this.itemLength = itemLength;
        }

        @Nullable
        public final String getNewItemTitle() {
            return newItemTitle;
        }

        public final void setNewItemTitle(@Nullable String newItemTitle) {
            this.newItemTitle = newItemTitle;
        }

        /**
         * Returns ItemType, not type, so the adapter's row choice depends only on what setItemType
         * stored.
         */
        @Override
        public int getItemType() {
            return ItemType;
        }

        public final void setItemType(int ItemType) {
            this.ItemType = ItemType;
        }

        @NotNull
        @Override
        public String toString() {
            // Covers only the first nine fields. recommend, contentType, albumType, itemLength and
            // newItemTitle do not appear in the output.
            return "ListBean{" +
                    "ItemId=" + itemId +
                    ", ItemType=" + ItemType +
                    ", Title='" + title + '\'' +
                    ", Cover='" + cover + '\'' +
                    ", PlayCount=" + playCount +
                    ", type=" + type +
                    ", TimeLen='" + timeLen + '\'' +
                    ", UserId=" + userId +
                    ", UserNick='" + userNick + '\'' +
                    '}';
        }
    }
}
