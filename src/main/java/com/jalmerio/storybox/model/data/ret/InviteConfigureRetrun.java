/*
 * Carries one response whose only own content is an optional ConfigureInfo, a flat holder of int
 * counters, String fields and three String lists. A reader reaches the nested data through
 * getInfo(), which may return null, and then uses the nested getters. Nothing is computed: each
 * getter returns the stored value and each setter replaces it. Non-null String and list fields
 * start as empty values, and their setters refuse null through the Kotlin runtime check, so values
 * set only through these setters can be read without null checks.
 */
package com.jalmerio.storybox.model.data.ret;

import kotlin.jvm.internal.Intrinsics;
import com.jalmerio.storybox.base.model.data.APIReturn;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InviteConfigureRetrun extends APIReturn {
    /**
     * Stays null until setInfo is given a value, so every reader must handle the null case before
     * touching any ConfigureInfo field.
     */
    @Nullable
    private ConfigureInfo info;

    @Nullable
    public final ConfigureInfo getInfo() {
        return this.info;
    }

    /**
     * Accepts null and stores the reference it is given without copying, so later changes made to
     * that ConfigureInfo show through getInfo().
     */
    public final void setInfo(@Nullable ConfigureInfo configureInfo) {
        this.info = configureInfo;
    }

    /**
     * A non-static inner class, so in Java each instance must be created through an enclosing
     * InviteConfigureRetrun instance. It also extends APIReturn, so it carries whatever state that
     * base type holds alongside these fields.
     */
    public final class ConfigureInfo extends APIReturn {
        /**
         * The int fields have no initialiser and start at 0, so a freshly built ConfigureInfo
         * reports getCoin_number() == 0 and getFriend_total() == 0 until a setter runs.
         */
        private int coin_number;
        private int coin_one;
        private int coin_three;
        private int coin_two;
        private int series_login_day;
        private int can_takeout_money;
        private int user_pack_switch;
        private int referee_pack_switch;
        private int friend_total;
        private int total_points;

        @NotNull
        private String invite = "";
        @NotNull
        private String invite_get_money = "";
        @NotNull
        private String is_receive = "";

        @NotNull
        private String money_one = "";
        @NotNull
        private String money_two = "";
        @NotNull
        private String money_three = "";

        @NotNull
        private String img = "";
        @NotNull
        private String money_url = "";
        @NotNull
        private String money_img = "";


        public final int getCoin_one() {
            return this.coin_one;
        }

        public final void setCoin_one(int n) {
            this.coin_one = n;
        }

        @NotNull
        public final String getMoney_one() {
            return this.money_one;
        }

        public final void setMoney_one(@NotNull String string) {
            // The runtime check throws before the assignment when string is null, so a rejected
            // call leaves money_one at its previous value. "<set-?>" is only the parameter name
            // placed in the exception message. Every other String and list setter in this class
            // follows the same rule.
            Intrinsics.checkParameterIsNotNull(string, "<set-?>");
            this.money_one = string;
        }

        public final int getCoin_two() {
            return this.coin_two;
        }

        public final void setCoin_two(int n) {
            this.coin_two = n;
        }

        @NotNull
        public final String getMoney_two() {
            return this.money_two;
        }

        public final void setMoney_two(@NotNull String string) {
            Intrinsics.checkParameterIsNotNull(string, "<set-?>");
            this.money_two = string;
        }

        public final int getCoin_three() {
            return this.coin_three;
        }

        public final void setCoin_three(int n) {
            this.coin_three = n;
        }

        @NotNull
        public final String getMoney_three() {
            return this.money_three;
        }

        public final void setMoney_three(@NotNull String string) {
            Intrinsics.checkParameterIsNotNull(string, "<set-?>");
            this.money_three = string;
        }

        public final int getCoin_number() {
            return this.coin_number;
        }

        public final void setCoin_number(int n) {
            this.coin_number = n;
        }

        public final int getUser_pack_switch() {
            return this.user_pack_switch;
        }

        public final void setUser_pack_switch(int n) {
            this.user_pack_switch = n;
        }

        public final int getReferee_pack_switch() {
            return this.referee_pack_switch;
        }

        public final void setReferee_pack_switch(int n) {
            this.referee_pack_switch = n;
        }

        /**
         * Each instance gets its own three empty lists, so adding to one object's list never
         * touches another object's list.
         */
        @NotNull
        private ArrayList<String> money = new ArrayList<String>();
        @NotNull
        private ArrayList<String> day = new ArrayList<String>();
        @NotNull
        private ArrayList<String> tips = new ArrayList<String>();

        @NotNull
        public final ArrayList<String> getMoney() {
            // Returns the stored list itself, not a copy, so items a caller adds or removes change
            // this object's state directly.
            return this.money;
        }

        public final void setMoney(@NotNull ArrayList<String> arrayList) {
            Intrinsics.checkParameterIsNotNull(arrayList, "<set-?>");
            // After the null check, keeps the caller's list by reference, so from then on the
            // caller and this object share one list.
            this.money = arrayList;
        }

        @NotNull
        public final ArrayList<String> getDay() {
            return this.day;
        }

        public final void setDay(@NotNull ArrayList<String> arrayList) {
            Intrinsics.checkParameterIsNotNull(arrayList, "<set-?>");
            this.day = arrayList;
        }

        @NotNull
        public final ArrayList<String> getTips() {
            return this.tips;
        }

        public final void setTips(@NotNull ArrayList<String> arrayList) {
            Intrinsics.checkParameterIsNotNull(arrayList, "<set-?>");
            this.tips = arrayList;
        }

        @NotNull
        private String cash_rule = "";

        @NotNull
        public final String getCash_rule() {
            return this.cash_rule;
        }

        public final void setCash_rule(@NotNull String string) {
            Intrinsics.checkParameterIsNotNull(string, "<set-?>");
            this.cash_rule = string;
        }

        public final int getSeries_login_day() {
            return this.series_login_day;
        }

        public final void setSeries_login_day(int n) {
            this.series_login_day = n;
        }


        /**
         * These four Strings follow the same rule as the others: they default to "", and their
         * setters throw on null and leave the old value in place.
         */
        @NotNull
        private String title = "";
        @NotNull
        private String description = "";
        @NotNull
        private String url = "";
        @NotNull
        private String rule = "";

        @NotNull
        public final String getTitle() {
            return this.title;
        }

        public final void setTitle(@NotNull String string) {
            Intrinsics.checkParameterIsNotNull(string, "<set-?>");
            this.title = string;
        }

        @NotNull
        public final String getDescription() {
            return this.description;
        }

        public final void setDescription(@NotNull String string) {
            Intrinsics.checkParameterIsNotNull(string, "<set-?>");
            this.description = string;
        }

        @NotNull
        public final String getUrl() {
            return this.url;
        }

        public final void setUrl(@NotNull String string) {
            Intrinsics.checkParameterIsNotNull(string, "<set-?>");
            this.url = string;
        }

        @NotNull
        public final String getRule() {
            return this.rule;
        }

        public final void setRule(@NotNull String string) {
            Intrinsics.checkParameterIsNotNull(string, "<set-?>");
            this.rule = string;
        }

        public final int getTotal_points() {
            return this.total_points;
        }

        public final void setTotal_points(int n) {
            this.total_points = n;
        }

        /**
         * Held as an int, unlike money_one, money_two, money_three and invite_get_money, which are
         * Strings. A value that was never set reads as 0.
         */
        public final int getCan_takeout_money() {
            return this.can_takeout_money;
        }

        public final void setCan_takeout_money(int n) {
            this.can_takeout_money = n;
        }

        @NotNull
        public final String getInvite() {
            return this.invite;
        }

        public final void setInvite(@NotNull String string) {
            Intrinsics.checkParameterIsNotNull(string, "<set-?>");
            this.invite = string;
        }

        @NotNull
        public final String getInvite_get_money() {
            return this.invite_get_money;
        }

        public final void setInvite_get_money(@NotNull String string) {
            Intrinsics.checkParameterIsNotNull(string, "<set-?>");
            this.invite_get_money = string;
        }

        public final int getFriend_total() {
            return this.friend_total;
        }

        public final void setFriend_total(int n) {
            this.friend_total = n;
        }

        /**
         * Unlike the other getters, this one keeps the field's is_ prefix as its name, and its
         * setter is set_receive. Callers must use these exact names rather than a
         * getIs_receive/setIs_receive pair.
         */
        @NotNull
        public final String is_receive() {
            return this.is_receive;
        }

        public final void set_receive(@NotNull String string) {
            Intrinsics.checkParameterIsNotNull(string, "<set-?>");
            this.is_receive = string;
        }

        @NotNull
        public final String getImg() {
            return this.img;
        }

        public final void setImg(@NotNull String string) {
            Intrinsics.checkParameterIsNotNull(string, "<set-?>");
            this.img = string;
        }

        @NotNull
        public final String getMoney_url() {
            return this.money_url;
        }

        public final void setMoney_url(@NotNull String string) {
            Intrinsics.checkParameterIsNotNull(string, "<set-?>");
            this.money_url = string;
        }

        @NotNull
        public final String getMoney_img() {
            return this.money_img;
        }

        public final void setMoney_img(@NotNull String string) {
            Intrinsics.checkParameterIsNotNull(string, "<set-?>");
            this.money_img = string;
        }


    }

}
