/*
 * Collects the share texts and settings of one response: ten String fields, the int ShareSW, and
 * four optional nested objects (ImgBean, AlbumShareBean, NewPrizeShareBean and ShareInfo). Every
 * accessor only stores or returns its field. The Strings default to "" and their setters reject
 * null. The nested objects start null and their setters accept null, so readers must check those
 * four before use.
 */
package com.jalmerio.storybox.model.data.ret;

import kotlin.jvm.internal.Intrinsics;
import com.jalmerio.storybox.base.model.data.APIReturn;
import com.jalmerio.storybox.model.data.ShareInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShareTxtReturn extends APIReturn {
    /**
     * Each String here starts as "", so a value that is never set reads as empty, not null.
     */
    @NotNull
    private String Details = "";
    @NotNull
    private String AlbumDetails = "";
    @NotNull
    private String Payment2 = "";
    /**
     * Img, AlbumShare, NewPrizeShare and Share have no initialiser and stay null until their
     * setters run.
     */
    @Nullable
    private ImgBean Img;
    @Nullable
    private AlbumShareBean AlbumShare;
    @Nullable
    private NewPrizeShareBean NewPrizeShare;
    @Nullable
    private ShareInfo Share;
    @NotNull
    private String AppFreeAlbum = "";
    @NotNull
    private String AppInviteAlbum = "";
    @NotNull
    private String AppPaymentAlbum = "";
    @NotNull
    private String ShareGain = "";
    @NotNull
    private String ShareListen = "";
    @NotNull
    private String VipCard = "";
    @NotNull
    private String MyCash = "";
    /**
     * ShareSW is the only numeric field and starts at 0. It is stored and returned unchanged, and
     * this class gives no meaning to any particular value.
     */
    private int ShareSW;

    @NotNull
    public final String getDetails() {
        return this.Details;
    }

    public final void setDetails(@NotNull String string) {
        // A null argument throws before the assignment, so Details keeps its previous value. The
        // same rule holds for every String setter in this class.
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.Details = string;
    }

    @NotNull
    public final String getAlbumDetails() {
        return this.AlbumDetails;
    }

    public final void setAlbumDetails(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.AlbumDetails = string;
    }

    @NotNull
    public final String getPayment2() {
        return this.Payment2;
    }

    public final void setPayment2(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.Payment2 = string;
    }

    @NotNull
    public final String getAppFreeAlbum() {
        return this.AppFreeAlbum;
    }

    public final void setAppFreeAlbum(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.AppFreeAlbum = string;
    }

    @NotNull
    public final String getAppInviteAlbum() {
        return this.AppInviteAlbum;
    }

    public final void setAppInviteAlbum(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.AppInviteAlbum = string;
    }

    @NotNull
    public final String getAppPaymentAlbum() {
        return this.AppPaymentAlbum;
    }

    public final void setAppPaymentAlbum(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.AppPaymentAlbum = string;
    }

    @Nullable
    public final ImgBean getImg() {
        return this.Img;
    }

    /**
     * Stores the reference as passed, with no copy, so later changes to that ImgBean are seen
     * through getImg().
     */
    public final void setImg(@Nullable ImgBean imgBean) {
        this.Img = imgBean;
    }

    @NotNull
    public final String getShareGain() {
        return this.ShareGain;
    }

    public final void setShareGain(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.ShareGain = string;
    }

    @NotNull
    public final String getShareListen() {
        return this.ShareListen;
    }

    public final void setShareListen(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.ShareListen = string;
    }

    @NotNull
    public final String getVipCard() {
        return this.VipCard;
    }

    public final void setVipCard(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.VipCard = string;
    }

    @NotNull
    public final String getMyCash() {
        return this.MyCash;
    }

    public final void setMyCash(@NotNull String string) {
        Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.MyCash = string;
    }

    public final int getShareSW() {
        return this.ShareSW;
    }

    public final void setShareSW(int n) {
        this.ShareSW = n;
    }

    @Nullable
    public final AlbumShareBean getAlbumShare() {
        return this.AlbumShare;
    }

    public final void setAlbumShare(@Nullable AlbumShareBean albumShareBean) {
        this.AlbumShare = albumShareBean;
    }

    @Nullable
    public final NewPrizeShareBean getNewPrizeShare() {
        return this.NewPrizeShare;
    }

    /**
     * Passing null clears NewPrizeShare. A non-null bean is kept by reference, so calls to its own
     * setters change what getNewPrizeShare() returns.
     */
    public final void setNewPrizeShare(@Nullable NewPrizeShareBean newPrizeShareBean) {
        this.NewPrizeShare = newPrizeShareBean;
    }

    @Nullable
    public final ShareInfo getShare() {
        return this.Share;
    }

    public final void setShare(@Nullable ShareInfo shareInfo) {
        this.Share = shareInfo;
    }

}
