/*
 * Holds an id, a play count, six strings and a settable type code for one row of a multi-type
 * list. Unlike VhNewStarData, the type code is plain per-instance state: setItemType stores it and
 * getItemType returns it, defaulting to 0. All String fields start empty and their setters throw
 * on null, so the getters never return null.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;

import org.jetbrains.annotations.NotNull;

public final class VoiceInfo extends APIReturn implements MultiItemEntity {
    private int voice_id;
    @NotNull
    private String title = "";
    @NotNull
    private String cover = "";
    /**
     * Kept as an int while voice_len is a String; this class does no formatting or conversion of
     * either.
     */
    private int play_count;
    @NotNull
    private String recommend = "";
    @NotNull
    private String voice_len = "";
    @NotNull
    private String play_url = "";
    /**
     * Separate from itemType: this String is only stored and returned and has no link to what
     * getItemType reports.
     */
    @NotNull
    private String type = "";
    private int itemType;

    public final int getVoice_id() {
        return this.voice_id;
    }

    public final void setVoice_id(int voice_id) {
        this.voice_id = voice_id;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    @NotNull
    public final String getCover() {
        return this.cover;
    }

    public final void setCover(@NotNull String cover) {
        Intrinsics.checkParameterIsNotNull(cover, "<set-?>");
        this.cover = cover;
    }

    public final int getPlay_count() {
        return this.play_count;
    }

    public final void setPlay_count(int play_count) {
        this.play_count = play_count;
    }

    @NotNull
    public final String getRecommend() {
        return this.recommend;
    }

    public final void setRecommend(@NotNull String recommend) {
        Intrinsics.checkParameterIsNotNull(recommend, "<set-?>");
        this.recommend = recommend;
    }

    @NotNull
    public final String getVoice_len() {
        return this.voice_len;
    }

    public final void setVoice_len(@NotNull String voice_len) {
        Intrinsics.checkParameterIsNotNull(voice_len, "<set-?>");
        this.voice_len = voice_len;
    }

    @NotNull
    public final String getPlay_url() {
        return this.play_url;
    }

    public final void setPlay_url(@NotNull String play_url) {
        Intrinsics.checkParameterIsNotNull(play_url, "<set-?>");
        this.play_url = play_url;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    /**
     * The one way to change what getItemType reports; the value is read fresh on each call.
     */
    public final void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    public final void setType(@NotNull String type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.type = type;
    }
}
