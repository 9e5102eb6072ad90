/*
 * Carries seven String values through plain getters and setters, with no logic and no checks on
 * their format. Every field starts as an empty string and each setter throws on null, so a freshly
 * made object reports empty values rather than null.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class WxPayPackage {
    @NotNull
    private String appid = "";
    @NotNull
    private String partnerid = "";
    @NotNull
    private String prepayid = "";
    /**
     * Named package_ because package is a reserved word in Java; its accessors are getPackage and
     * setPackage.
     */
    @NotNull
    private String package_ = "";
    @NotNull
    private String noncestr = "";
    /**
     * Held as a String, not a number, so no parsing or range check happens here.
     */
    @NotNull
    private String timestamp = "";
    /**
     * Stored as given; nothing here computes it or checks it against the other fields.
     */
    @NotNull
    private String sign = "";

    @NotNull
    public final String getAppid() {
        return this.appid;
    }

    public final void setAppid(@NotNull String appid) {
        Intrinsics.checkParameterIsNotNull(appid, "<set-?>");
        this.appid = appid;
    }

    @NotNull
    public final String getPartnerid() {
        return this.partnerid;
    }

    public final void setPartnerid(@NotNull String partnerid) {
        Intrinsics.checkParameterIsNotNull(partnerid, "<set-?>");
        this.partnerid = partnerid;
    }

    @NotNull
    public final String getPrepayid() {
        return this.prepayid;
    }

    public final void setPrepayid(@NotNull String prepayid) {
        Intrinsics.checkParameterIsNotNull(prepayid, "<set-?>");
        this.prepayid = prepayid;
    }

    @NotNull
    public final String getPackage() {
        return this.package_;
    }

    public final void setPackage(@NotNull String package_) {
        Intrinsics.checkParameterIsNotNull(package_, "<set-?>");
        this.package_ = package_;
    }

    @NotNull
    public final String getNoncestr() {
        return this.noncestr;
    }

    public final void setNoncestr(@NotNull String noncestr) {
        Intrinsics.checkParameterIsNotNull(noncestr, "<set-?>");
        this.noncestr = noncestr;
    }

    @NotNull
    public final String getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(@NotNull String timestamp) {
        Intrinsics.checkParameterIsNotNull(timestamp, "<set-?>");
        this.timestamp = timestamp;
    }

    @NotNull
    public final String getSign() {
        return this.sign;
    }

    public final void setSign(@NotNull String sign) {
        Intrinsics.checkParameterIsNotNull(sign, "<set-?>");
        this.sign = sign;
    }
}
