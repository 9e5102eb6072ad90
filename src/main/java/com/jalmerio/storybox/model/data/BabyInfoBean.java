/*
 * Serializable holder for a child's profile, in which every field is a String, even numeric ones
 * such as age and pointTotal. Each field starts as an empty string, so a freshly built object
 * returns non-null values. The setters store their argument unchanged, which leaves the NotNull
 * annotations as a contract for callers rather than a check made here. Because it is Serializable,
 * the whole object can be written with Java serialization.
 */
package com.jalmerio.storybox.model.data;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * @function: 用户孩子的信息
 */
public final class BabyInfoBean implements Serializable {
    /**
     * An empty string marks a value that has not been set. Callers cannot tell it apart from a
     * value that was set to blank on purpose.
     */
    @NotNull private String baby_sex = "";
    @NotNull private String baby_label = "";
    @NotNull private String baby_nickname = "";
    @NotNull private String baby_avatar = "";
    /**
     * Age is kept as text, so any arithmetic needs the caller to parse it, and an empty value
     * would make Integer.parseInt fail.
     */
    @NotNull private String age = "";
    @NotNull private String pointTotal = "";
    @NotNull private String baby_birthday = "";
    @NotNull private String province = "";
    @NotNull private String city = "";
    
    @NotNull public final String getBaby_sex() {
        return this.baby_sex;
    }
    
    public final void setBaby_sex(@NotNull String baby_sex) {
        this.baby_sex = baby_sex;
    }
    
    @NotNull public final String getBaby_label() {
        return this.baby_label;
    }
    
    public final void setBaby_label(@NotNull String baby_label) {
        this.baby_label = baby_label;
    }
    
    @NotNull public final String getBaby_nickname() {
        return this.baby_nickname;
    }
    
    public final void setBaby_nickname(@NotNull String baby_nickname) {
        this.baby_nickname = baby_nickname;
    }
    
    @NotNull public final String getBaby_avatar() {
        return this.baby_avatar;
    }
    
    public final void setBaby_avatar(@NotNull String baby_avatar) {
        this.baby_avatar = baby_avatar;
    }
    
    @NotNull public final String getAge() {
        return this.age;
    }
    
    public final void setAge(@NotNull String age) {
        this.age = age;
    }
    
    @NotNull public final String getPointTotal() {
        return this.pointTotal;
    }
    
    public final void setPointTotal(@NotNull String pointTotal) {
        this.pointTotal = pointTotal;
    }
    
    @NotNull public final String getBaby_birthday() {
        return this.baby_birthday;
    }
    
    public final void setBaby_birthday(@NotNull String baby_birthday) {
        this.baby_birthday = baby_birthday;
    }

    @NotNull
    public final String getProvince() {
        return this.province;
    }

    public final void setProvince(@NotNull String province) {
        this.province = province;
    }

    @NotNull
    public final String getCity() {
        return this.city;
    }

    public final void setCity(@NotNull String city) {
        this.city = city;
    }
}
