/*
 * Holds one story's data as a mutable, Serializable bean that also serves as a multi-item list
 * entry. Every String field starts as "" and its setter throws on null, while the int counters and
 * flags start at 0, except IsPlay, which starts at 1. The item type lives in _itemType, which has
 * two setters (set_itemType and setItemType) and two getters (get_itemType and getItemType), all
 * working on that one field. user_transcribe_list is the only field that may be null.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.model.data.ret.VoiceItemData;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Story implements MultiItemEntity, Serializable {
    @NotNull
    private String collect_title = "";
    @NotNull
    private String source_url = "";
    @NotNull
    private String recommend = "";
    @NotNull
    private String voice_len = "";
    @NotNull
    private String collectimg = "";
    /**
     * The only int with a non-zero default, so a fresh Story reports 1 from getIsPlay until
     * setIsPlay changes it.
     */
    private int IsPlay = 1;
    private int _itemType;
    private int type;
    /**
     * Counters and flags all start at 0, and their setters store any int without checking, so
     * negative counts are kept exactly as given.
     */
    private int play_count;
    private int voiceid;
    private int comment_count;
    private int favorite_count;
    private int is_favorite;
    private int is_praise;
    private int isListen;
    @NotNull
    private String voice_text = "";
    /**
     * Nullable, unlike every other field in this class. When it is non-null, Java serialization
     * writes it out along with the Story, so the objects it holds have to be serializable as well.
     */
    @Nullable
    private ResultListInfo<VoiceItemData> user_transcribe_list;
    @NotNull
    private String growid = "";
    private int praise_count;

    public final int get_itemType() {
        return _itemType;
    }

    /**
     * Writes the same field as setItemType, so either setter changes what getItemType returns, and
     * whichever is called last wins.
     */
    public final void set_itemType(int itemType) {
        _itemType = itemType;
    }

    public final int getVoiceid() {
        return voiceid;
    }

    public final void setVoiceid(int voiceid) {
        this.voiceid = voiceid;
    }

    @NotNull
    public final String getCollect_title() {
        return collect_title;
    }

    public final void setCollect_title(@NotNull String collect_title) {
        Intrinsics.checkParameterIsNotNull(collect_title, "<set-?>");
        this.collect_title = collect_title;
    }

    @NotNull
    public final String getSource_url() {
        return source_url;
    }

    public final void setSource_url(@NotNull String source_url) {
        Intrinsics.checkParameterIsNotNull(source_url, "<set-?>");
        this.source_url = source_url;
    }

    public final int getFavorite_count() {
        return favorite_count;
    }

    public final void setFavorite_count(int favorite_count) {
        this.favorite_count = favorite_count;
    }

    public final int getComment_count() {
        return comment_count;
    }

    public final void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public final int getPraise_count() {
        return praise_count;
    }

    public final void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    @NotNull
    public final String getVoice_text() {
        return voice_text;
    }

    public final void setVoice_text(@NotNull String voice_text) {
        Intrinsics.checkParameterIsNotNull(voice_text, "<set-?>");
        this.voice_text = voice_text;
    }

    /**
     * Returns the int flag itself; despite the is-prefix it is not a boolean, and is_praise below
     * works the same way.
     */
    public final int is_favorite() {
        return is_favorite;
    }

    public final void set_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public final int is_praise() {
        return is_praise;
    }

    public final void set_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    @NotNull
    public final String getCollectimg() {
        return collectimg;
    }

    public final void setCollectimg(@NotNull String collectimg) {
        Intrinsics.checkParameterIsNotNull(collectimg, "<set-?>");
        this.collectimg = collectimg;
    }

    @NotNull
    public final String getVoice_len() {
        return voice_len;
    }

    public final void setVoice_len(@NotNull String voice_len) {
        Intrinsics.checkParameterIsNotNull(voice_len, "<set-?>");
        this.voice_len = voice_len;
    }

    public final int getPlay_count() {
        return play_count;
    }

    public final void setPlay_count(int play_count) {
        this.play_count = play_count;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    @NotNull
    public final String getRecommend() {
        return recommend;
    }

    public final void setRecommend(@NotNull String recommend) {
        Intrinsics.checkParameterIsNotNull(recommend, "<set-?>");
        this.recommend = recommend;
    }

    /**
     * Also an int despite the is-prefix; setListen stores any value, so callers cannot assume only
     * 0 or 1 comes back.
     */
    public final int isListen() {
        return isListen;
    }

    public final void setListen(int isListen) {
        this.isListen = isListen;
    }

    @NotNull
    public final String getGrowid() {
        return growid;
    }

    public final void setGrowid(@NotNull String growid) {
        Intrinsics.checkParameterIsNotNull(growid, "<set-?>");
        this.growid = growid;
    }

    @Nullable
    public final ResultListInfo<VoiceItemData> getUser_transcribe_list() {
        return user_transcribe_list;
    }

    public final void setUser_transcribe_list(@Nullable ResultListInfo<VoiceItemData> resultListInfo) {
        user_transcribe_list = resultListInfo;
    }

    public final int getIsPlay() {
        return IsPlay;
    }

    public final void setIsPlay(int isPlay) {
        IsPlay = isPlay;
    }

    /**
     * Required by MultiItemEntity; returns _itemType, which stays 0 until one of the two setters
     * runs.
     */
    @Override
    public int getItemType() {
        return _itemType;
    }

    public final void setItemType(int itemType) {
        _itemType = itemType;
    }
}
