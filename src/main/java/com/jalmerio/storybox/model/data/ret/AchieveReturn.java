/*
 * Holds a response made of a total, kept as text, and a list of award entries, each with a date, a
 * nickname, an image and a name as strings. Every field starts as an empty string or an empty
 * list, so the getters return those defaults until something sets them. The entry type implements
 * MultiItemEntity, so the list can be given straight to a multi-type adapter.
 */
package com.jalmerio.storybox.model.data.ret;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;

import java.io.Serializable;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class AchieveReturn extends APIReturn {
    @NotNull
    private String total = "";
    @NotNull
    private ArrayList<MedaInfo> list = new ArrayList<>();

    @NotNull
    public final String getTotal() {
        return total;
    }

    public final void setTotal(@NotNull String str) {
        total = str;
    }

    @NotNull
    public final ArrayList<MedaInfo> getList() {
        return list;
    }

    public final void setList(@NotNull ArrayList<MedaInfo> arrayList) {
        list = arrayList;
    }

    /**
     * This is a non-static inner class, so in Java an instance can only be created through an
     * enclosing AchieveReturn.
     */
    public final class MedaInfo implements MultiItemEntity, Serializable {
        @NotNull
        private String award_date = "";
        @NotNull
        private String baby_nickname = "";
        @NotNull
        private String prize_award_image = "";
        @NotNull
        private String prize_award_name = "";

        @NotNull
        public final String getAward_date() {
            return award_date;
        }

        public final void setAward_date(@NotNull String str) {
            award_date = str;
        }

        @NotNull
        public final String getBaby_nickname() {
            return baby_nickname;
        }

        public final void setBaby_nickname(@NotNull String str) {
            baby_nickname = str;
        }

        @NotNull
        public final String getPrize_award_image() {
            return prize_award_image;
        }

        public final void setPrize_award_image(@NotNull String str) {
            prize_award_image = str;
        }

        @NotNull
        public final String getPrize_award_name() {
            return prize_award_name;
        }

        public final void setPrize_award_name(@NotNull String str) {
            prize_award_name = str;
        }

        /**
         * Always 0, so every entry maps to the same view type in a multi-type adapter.
         */
        @Override
        public int getItemType() {
            return 0;
        }
    }
}
