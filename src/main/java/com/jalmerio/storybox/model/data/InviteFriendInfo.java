/*
 * Holds one invite-reward record: the invited user, a nickname, a creation time, and money/time
 * string pairs for day one, day two and day three. It extends APIReturn and implements
 * MultiItemEntity, so one object can be both a parsed response and a row in a multi-type list.
 * Every string starts as "" and the item type starts at 0. Unlike the other classes here it is not
 * final.
 */
package com.jalmerio.storybox.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;

import org.jetbrains.annotations.NotNull;

/**
 *  描述 : 邀请获宝详情
 *
 *
 */
public class InviteFriendInfo extends APIReturn implements MultiItemEntity {

    /**
     * 0 by default. Both getItemType and get_itemType return it, and set_itemType is its only
     * writer, so the adapter sees 0 until set_itemType is called.
     */
    private int _itemType ;

    @NotNull
    private String invite_user = "";
    /**
     * Each day's money and time are separate strings, set independently. Nothing here checks that
     * a day with a money value also has a time, and neither value is parsed.
     */
    @NotNull
    private String one_day_money = "";
    @NotNull
    private String one_day_time = "";
    @NotNull
    private String two_day_money = "";
    @NotNull
    private String two_day_time = "";
    @NotNull
    private String three_day_money = "";
    @NotNull
    private String three_day_time = "";
    @NotNull
    private String createtime = "";
    @NotNull
    private String user_nick = "";

    @NotNull
    public final String getInvite_user() {
        return this.invite_user;
    }

    public final void setInvite_user(@NotNull String inviteUser) {
        this.invite_user = inviteUser;
    }

    @NotNull
    public final String getOne_day_money() {
        return this.one_day_money;
    }

    public final void setOne_day_money(@NotNull String oneDayMoney) {
        this.one_day_money = oneDayMoney;
    }

    @NotNull
    public final String getOne_day_time() {
        return this.one_day_time;
    }

    public final void setOne_day_time(@NotNull String oneDayTime) {
        this.one_day_time = oneDayTime;
    }

    @NotNull
    public final String getTwo_day_money() {
        return this.two_day_money;
    }

    public final void setTwo_day_money(@NotNull String twoDayMoney) {
        this.two_day_money = twoDayMoney;
    }

    @NotNull
    public final String getTwo_day_time() {
        return this.two_day_time;
    }

    public final void setTwo_day_time(@NotNull String twoDayTime) {
        this.two_day_time = twoDayTime;
    }

    @NotNull
    public final String getThree_day_money() {
        return this.three_day_money;
    }

    public final void setThree_day_money(@NotNull String threeDayMoney) {
        this.three_day_money = threeDayMoney;
    }

    @NotNull
    public final String getThree_day_time() {
        return this.three_day_time;
    }

    public final void setThree_day_time(@NotNull String threeDayTime) {
        this.three_day_time = threeDayTime;
    }

    @NotNull
    public final String getCreatetime() {
        return this.createtime;
    }

    public final void setCreatetime(@NotNull String createtime) {
        this.createtime = createtime;
    }

    @NotNull
    public final String getUser_nick() {
        return this.user_nick;
    }

    public final void setUser_nick(@NotNull String userNick) {
        this.user_nick = userNick;
    }

    @Override
    public int getItemType() {
        return _itemType;
    }

    public final int get_itemType() {
        return this._itemType;
    }

    public final void set_itemType(int itemType) {
        this._itemType = itemType;
    }

    /**
     * Assigns "" to every string field again after the field initializers already did, so both
     * paths leave the same values, and a subclass constructor can rely on these fields being
     * non-null.
     */
    public InviteFriendInfo() {
        this.invite_user = "";
        this.one_day_money = "";
        this.one_day_time = "";
        this.two_day_money = "";
        this.two_day_time = "";
        this.three_day_money = "";
        this.three_day_time = "";
        this.createtime = "";
        this.user_nick = "";
    }
}
