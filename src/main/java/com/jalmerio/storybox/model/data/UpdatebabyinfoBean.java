/*
 * Extends APIReturn with a user's profile and account data kept entirely as text fields, from
 * avatar and nickname to province and city, counters, a token, wx_avatar and wx_unionid, plus an
 * optional TaskCompleteBean. Every string field starts empty and its setter rejects null through
 * Kotlin's Intrinsics check, so those getters never return null; task alone is nullable and is
 * stored without a check. No method parses or validates content, so numeric-looking values stay
 * raw text.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.jalmerio.storybox.base.model.data.APIReturn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declared final, so it cannot be extended; its fields add to whatever APIReturn itself carries.
 */
public final class UpdatebabyinfoBean extends APIReturn {

  @NotNull
  private String avatar = "";

  @NotNull
  private String bio = "";

  @NotNull
  private String birthday = "";

  @NotNull
  private String city = "";

  /**
   * follow and followed are two separate strings; neither is derived from or updated with the
   * other.
   */
  @NotNull
  private String follow = "";

  @NotNull
  private String followed = "";

  @NotNull
  private String gender = "";

  /**
   * A string here, while UserInfo holds id and user_id as ints, so matching the two requires
   * converting one side.
   */
  @NotNull
  private String id = "";

  @NotNull
  private String liked = "";

  @NotNull
  private String loginfailure = "";

  @NotNull
  private String mobile = "";

  /**
   * money and point are text; an empty string means unset, so parsing them as numbers must handle
   * that case first.
   */
  @NotNull
  private String money = "";

  @NotNull
  private String nickname = "";

  @NotNull
  private String other_head = "";

  @NotNull
  private String point = "";

  @NotNull
  private String province = "";

  /**
   * Returned exactly as stored; nothing in this bean reads or changes it.
   */
  @NotNull
  private String token = "";

  @NotNull
  private String wx_avatar = "";

  @NotNull
  private String wx_unionid = "";

  /**
   * Null until set; callers must check it before reading task details.
   */
  @Nullable
  private TaskCompleteBean task;

  @NotNull
  public final String getAvatar() {
    return avatar;
  }

  public final void setAvatar(@NotNull String avatar) {
    // Throws if given null, keeping the non-null promise of getAvatar; the second argument only
    // names the parameter in the error.
    Intrinsics.checkParameterIsNotNull(avatar, "<set-?>");
    this.avatar = avatar;
  }

  @NotNull
  public final String getBio() {
    return bio;
  }

  public final void setBio(@NotNull String bio) {
    Intrinsics.checkParameterIsNotNull(bio, "<set-?>");
    this.bio = bio;
  }

  @NotNull
  public final String getBirthday() {
    return birthday;
  }

  public final void setBirthday(@NotNull String birthday) {
    Intrinsics.checkParameterIsNotNull(birthday, "<set-?>");
    this.birthday = birthday;
  }

  @NotNull
  public final String getCity() {
    return city;
  }

  public final void setCity(@NotNull String city) {
    Intrinsics.checkParameterIsNotNull(city, "<set-?>");
    this.city = city;
  }

  @NotNull
  public final String getFollow() {
    return follow;
  }

  public final void setFollow(@NotNull String follow) {
    Intrinsics.checkParameterIsNotNull(follow, "<set-?>");
    this.follow = follow;
  }

  @NotNull
  public final String getFollowed() {
    return followed;
  }

  public final void setFollowed(@NotNull String followed) {
    Intrinsics.checkParameterIsNotNull(followed, "<set-?>");
    this.followed = followed;
  }

  @NotNull
  public final String getGender() {
    return gender;
  }

  public final void setGender(@NotNull String gender) {
    Intrinsics.checkParameterIsNotNull(gender, "<set-?>");
    this.gender = gender;
  }

  @NotNull
  public final String getId() {
    return id;
  }

  public final void setId(@NotNull String id) {
    Intrinsics.checkParameterIsNotNull(id, "<set-?>");
    this.id = id;
  }

  @NotNull
  public final String getLiked() {
    return liked;
  }

  public final void setLiked(@NotNull String liked) {
    Intrinsics.checkParameterIsNotNull(liked, "<set-?>");
    this.liked = liked;
  }

  @NotNull
  public final String getLoginfailure() {
    return loginfailure;
  }

  public final void setLoginfailure(@NotNull String loginfailure) {
    Intrinsics.checkParameterIsNotNull(loginfailure, "<set-?>");
    this.loginfailure = loginfailure;
  }

  @NotNull
  public final String getMobile() {
    return mobile;
  }

  public final void setMobile(@NotNull String mobile) {
    Intrinsics.checkParameterIsNotNull(mobile, "<set-?>");
    this.mobile = mobile;
  }

  @NotNull
  public final String getMoney() {
    return money;
  }

  public final void setMoney(@NotNull String money) {
    Intrinsics.checkParameterIsNotNull(money, "<set-?>");
    this.money = money;
  }

  @NotNull
  public final String getNickname() {
    return nickname;
  }

  public final void setNickname(@NotNull String nickname) {
    Intrinsics.checkParameterIsNotNull(nickname, "<set-?>");
    this.nickname = nickname;
  }

  @NotNull
  public final String getOther_head() {
    return other_head;
  }

  public final void setOther_head(@NotNull String other_head) {
    Intrinsics.checkParameterIsNotNull(other_head, "<set-?>");
    this.other_head = other_head;
  }

  @NotNull
  public final String getPoint() {
    return point;
  }

  public final void setPoint(@NotNull String point) {
    Intrinsics.checkParameterIsNotNull(point, "<set-?>");
    this.point = point;
  }

  @NotNull
  public final String getProvince() {
    return province;
  }

  public final void setProvince(@NotNull String province) {
    Intrinsics.checkParameterIsNotNull(province, "<set-?>");
    this.province = province;
  }

  @NotNull
  public final String getToken() {
    return token;
  }

  public final void setToken(@NotNull String token) {
    Intrinsics.checkParameterIsNotNull(token, "<set-?>");
    this.token = token;
  }

  @NotNull
  public final String getWx_avatar() {
    return wx_avatar;
  }

  public final void setWx_avatar(@NotNull String wx_avatar) {
    Intrinsics.checkParameterIsNotNull(wx_avatar, "<set-?>");
    this.wx_avatar = wx_avatar;
  }

  @NotNull
  public final String getWx_unionid() {
    return wx_unionid;
  }

  public final void setWx_unionid(@NotNull String wx_unionid) {
    Intrinsics.checkParameterIsNotNull(wx_unionid, "<set-?>");
    this.wx_unionid = wx_unionid;
  }

  @Nullable
  public final TaskCompleteBean getTask() {
    return task;
  }

  public final void setTask(@Nullable TaskCompleteBean task) {
    // Stores null as given, since task is the one nullable field in this bean.
    this.task = task;
  }
}
