/*
 * Groups the data of one shop response: a point String, two optional ResultListInfo<ShopInfo>
 * lists, an optional Task_info holding a tag and its own point, and a list of user Strings. Each
 * accessor only stores or returns its field, and nothing is derived.
 */
package com.jalmerio.storybox.model.data.ret;

import kotlin.jvm.internal.Intrinsics;
import com.jalmerio.storybox.base.model.data.APIReturn;
import com.jalmerio.storybox.model.data.ResultListInfo;
import com.jalmerio.storybox.model.data.ShopInfo;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QbShopReturn extends APIReturn {
    @NotNull
    private String point = "";
    /**
     * real and head start null and their setters accept null, so callers must check each one
     * before reading its ShopInfo entries.
     */
    @Nullable
    private ResultListInfo<ShopInfo> real;
    @Nullable
    private ResultListInfo<ShopInfo> head;
    @Nullable
    private Task_info task_info;

    /**
     * Starts as an empty list. getUser_list returns this same object, so edits made by callers
     * change it in place.
     */
    @NotNull
    private ArrayList<String> user_list = new ArrayList<String>();

    @NotNull
    public final String getPoint() {
        return this.point;
    }

    public final void setPoint(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.point = string;
    }

    @Nullable
    public final ResultListInfo<ShopInfo> getReal() {
        return this.real;
    }

    public final void setReal(@Nullable ResultListInfo<ShopInfo> resultListInfo) {
        this.real = resultListInfo;
    }

    @Nullable
    public final ResultListInfo<ShopInfo> getHead() {
        return this.head;
    }

    public final void setHead(@Nullable ResultListInfo<ShopInfo> resultListInfo) {
        this.head = resultListInfo;
    }

    @Nullable
    public final Task_info getTask_info() {
        return this.task_info;
    }

    public final void setTask_info(@Nullable Task_info task_info) {
        this.task_info = task_info;
    }

    @NotNull
    public final ArrayList<String> getUser_list() {
        return this.user_list;
    }

    public final void setUser_list(@NotNull ArrayList<String> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "<set-?>");
        this.user_list = arrayList;
    }

    /**
     * A non-static inner class, so in Java each Task_info is created through an enclosing
     * QbShopReturn. Its point field is separate from the outer point field, and tag starts at 0.
     */
    public final class Task_info extends APIReturn {
        private int tag;
        @NotNull
        private String point = "";

        @NotNull
        public final String getPoint() {
            return this.point;
        }

        public final void setPoint(@NotNull String string) {
            Intrinsics.checkParameterIsNotNull(string, "<set-?>");
            this.point = string;
        }

        public final int getTag() {
            return this.tag;
        }

        public final void setTag(int n) {
            this.tag = n;
        }


    }

}
