/*
 * Holds a cash-balance response: an int withdraw flag, nullable amount, message and rules strings,
 * an int total, and a nullable list of ListBean rows that each pair a time string with a text
 * string. The fields are plain storage, and the setters assign without checks.
 */
package com.jalmerio.storybox.model.data;

import com.jalmerio.storybox.base.model.data.APIReturn;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class MyCashReturn extends APIReturn {
    /**
     * The accessors keep the names isWithdraw() and setWithdraw(int); the value is an int, 0 until
     * set, not a boolean.
     */
    private int isWithdraw;
    /**
     * The amount is a String, so callers must parse it before doing any arithmetic.
     */
    @Nullable
    private String cashNum;
    @Nullable
    private String unWithdrawText;
    @Nullable
    private String rulesText;
    /**
     * 0 when never set; it is not derived from the size of list.
     */
    private int total;
    @Nullable
    private List<ListBean> list;

    public final int isWithdraw() {
        return isWithdraw;
    }

    public final void setWithdraw(int i) {
        isWithdraw = i;
    }

    @Nullable
    public final String getCashNum() {
        return cashNum;
    }

    public final void setCashNum(@Nullable String str) {
        cashNum = str;
    }

    @Nullable
    public final String getUnWithdrawText() {
        return unWithdrawText;
    }

    public final void setUnWithdrawText(@Nullable String str) {
        unWithdrawText = str;
    }

    @Nullable
    public final String getRulesText() {
        return rulesText;
    }

    public final void setRulesText(@Nullable String str) {
        rulesText = str;
    }

    public final int getTotal() {
        return total;
    }

    public final void setTotal(int i) {
        total = i;
    }

    @Nullable
    public final List<ListBean> getList() {
        return list;
    }

    public final void setList(@Nullable List<ListBean> list2) {
        list = list2;
    }


    /**
     * Static nested row type with no list view type, unlike the MultiItemEntity rows in the
     * message classes.
     */
    public static final class ListBean {
        @Nullable
        private String time;
        @Nullable
        private String text;

        @Nullable
        public final String getTime() {
            return time;
        }

        public final void setTime(@Nullable String str) {
            time = str;
        }

        @Nullable
        public final String getText() {
            return text;
        }

        public final void setText(@Nullable String str) {
            text = str;
        }
    }
}
