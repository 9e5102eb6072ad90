/*
 * Holds a user profile: token, id, nickname, image, contact and location strings, three counts, a
 * point value and a money value. Most fields are nullable and start as null. wx_unionid, head_img
 * and money are @NotNull and get defaults in the constructor, so their getters return a value even
 * when nothing has been set. Every accessor only reads or writes its own field.
 */
package com.jalmerio.storybox.model.data;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GetUserInfoReturn {
    /**
     * On a fresh instance any of these nullable strings may be null, so callers must check before
     * use.
     */
    @Nullable
    private String token;
    @Nullable
    private String id;
    @Nullable
    private String nickname;
    @Nullable
    private String avatar;
    @Nullable
    private String other_head;
    @Nullable
    private String mobile;
    @Nullable
    private String gender;
    @Nullable
    private String birthday;
    /**
     * A boxed Integer rather than an int, so an absent count stays null and can be told apart from
     * 0. Unboxing a null here into an int throws NullPointerException.
     */
    @Nullable
    private Integer liked;
    @Nullable
    private Integer followed;
    @Nullable
    private Integer follow;
    @Nullable
    private String province;
    @Nullable
    private String city;
    /**
     * point is a string, like money, so numeric use needs parsing first.
     */
    @Nullable
    private String point;
    @NotNull
    private String wx_unionid;
    @NotNull
    private String head_img;
    @NotNull
    private String money;

    @Nullable
    public final String getToken() {
        return this.token;
    }

    public final void setToken(@Nullable String token) {
        this.token = token;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    @Nullable
    public final String getNickname() {
        return this.nickname;
    }

    public final void setNickname(@Nullable String nickname) {
        this.nickname = nickname;
    }

    @Nullable
    public final String getAvatar() {
        return this.avatar;
    }

    public final void setAvatar(@Nullable String avatar) {
        this.avatar = avatar;
    }

    @Nullable
    public final String getOther_head() {
        return this.other_head;
    }

    public final void setOther_head(@Nullable String otherHead) {
        this.other_head = otherHead;
    }

    @Nullable
    public final String getMobile() {
        return this.mobile;
    }

    public final void setMobile(@Nullable String mobile) {
        this.mobile = mobile;
    }

    @Nullable
    public final String getGender() {
        return this.gender;
    }

    public final void setGender(@Nullable String gender) {
        this.gender = gender;
    }

    @Nullable
    public final String getBirthday() {
        return this.birthday;
    }

    public final void setBirthday(@Nullable String birthday) {
        this.birthday = birthday;
    }

    @Nullable
    public final Integer getLiked() {
        return this.liked;
    }

    public final void setLiked(@Nullable Integer liked) {
        this.liked = liked;
    }

    @Nullable
    public final Integer getFollowed() {
        return this.followed;
    }

    public final void setFollowed(@Nullable Integer followed) {
        this.followed = followed;
    }

    @Nullable
    public final Integer getFollow() {
        return this.follow;
    }

    public final void setFollow(@Nullable Integer follow) {
        this.follow = follow;
    }

    @Nullable
    public final String getProvince() {
        return this.province;
    }

    public final void setProvince(@Nullable String province) {
        this.province = province;
    }

    @Nullable
    public final String getCity() {
        return this.city;
    }

    public final void setCity(@Nullable String city) {
        this.city = city;
    }

    @Nullable
    public final String getPoint() {
        return this.point;
    }

    public final void setPoint(@Nullable String point) {
        this.point = point;
    }

    @NotNull
    public final String getWx_unionid() {
        return this.wx_unionid;
    }

    public final void setWx_unionid(@NotNull String wxUnionid) {
        this.wx_unionid = wxUnionid;
    }

    @NotNull
    public final String getHead_img() {
        return this.head_img;
    }

    public final void setHead_img(@NotNull String headImg) {
        this.head_img = headImg;
    }

    @NotNull
    public final String getMoney() {
        return this.money;
    }

    public final void setMoney(@NotNull String money) {
        this.money = money;
    }

    public GetUserInfoReturn() {
        this.wx_unionid = "";
        this.head_img = "";
        this.money = "0.0";
    }
}
