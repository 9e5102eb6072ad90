/*
 * Generic list response built on APIReturn. It holds a total, a main list, a second list rec of
 * the same element type, and four string fields. Both lists start as new empty ArrayLists and
 * every non-int setter rejects null, so callers can iterate list and rec without null checks.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.jalmerio.storybox.base.model.data.APIReturn;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ResultListInfo<T> extends APIReturn {
    /**
     * Independent of list.size(). For example, total may be 40 while list holds 10 entries.
     */
    private int total;
    @NotNull
    private List<T> list = (List) new ArrayList();
    @NotNull
    private String Rule = "";
    @NotNull
    private String UserGold = "";
    @NotNull
    private String PrizeCode = "";
    @NotNull
    private String HeZhi = "";
    /**
     * Starts empty like list and is replaced only through setRec, so a response that never sets it
     * yields an empty list rather than null.
     */
    @NotNull
    private List<T> rec = (List) new ArrayList();

    public final int getTotal() {
        return this.total;
    }

    public final void setTotal(int i) {
        this.total = i;
    }

    @NotNull
    public final List<T> getList() {
        return this.list;
    }

    public final void setList(@NotNull List<T> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        this.list = list;
    }

    @NotNull
    public final String getRule() {
        return this.Rule;
    }

    public final void setRule(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Rule = str;
    }

    @NotNull
    public final String getUserGold() {
        return this.UserGold;
    }

    public final void setUserGold(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.UserGold = str;
    }

    @NotNull
    public final String getPrizeCode() {
        return this.PrizeCode;
    }

    public final void setPrizeCode(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.PrizeCode = str;
    }

    @NotNull
    public final String getHeZhi() {
        return this.HeZhi;
    }

    public final void setHeZhi(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.HeZhi = str;
    }

    @NotNull
    public final List<T> getRec() {
        return this.rec;
    }

    public final void setRec(@NotNull List<T> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        this.rec = list;
    }
}
