/*
 * Playable story item built on MediaInfo, which supplies the id, type, title and other fields the
 * audio code reads. This class adds nullable related data (user, share, praise users, comments,
 * transcriptions), a background string kept non-null, two reload flags and an int play flag. Being
 * Serializable lets whole items travel as intent extras, and StoryAudioManager stores them as Gson
 * JSON.
 */
package com.jalmerio.storybox.model.audio;

import com.bytedance.bdtracker.MediaInfo;
import kotlin.jvm.internal.Intrinsics;
import com.jalmerio.storybox.model.data.ResultListInfo;
import com.jalmerio.storybox.model.data.ShareInfo;
import com.jalmerio.storybox.model.data.UserInfo;
import com.jalmerio.storybox.model.data.ret.AlbumCommentBean;
import com.jalmerio.storybox.model.data.ret.VoiceItemData;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StoryAudioInfo extends MediaInfo implements Serializable {
    @Nullable
    private UserInfo user;
    @Nullable
    private ShareInfo share;
    @Nullable
    private ResultListInfo<UserInfo> praise_user;
    @Nullable
    private ResultListInfo<AlbumCommentBean> commentList;
    @Nullable
    private ResultListInfo<VoiceItemData> user_transcribe_list;
    /**
     * 功能:是否需要重新加载
     */
    private boolean isNeedReload = true;

    /**
     * 功能:是否强制重置, 默认不重置
     */
    private boolean isForceReset = false;

    /**
     * Starts empty and setBg rejects null, so getBg never returns null.
     */
    @NotNull
    private String bg = "";

    /**
     * An int, not a boolean, despite the getter name; defaults to 1.
     */
    private int isPlay = 1;

    /**
     * StoryAudioManager sets this to true on every item it restores from the saved current item.
     */
    public final boolean isNeedReload() {
        return this.isNeedReload;
    }

    public final void setNeedReload(boolean isNeedReload) {
        this.isNeedReload = isNeedReload;
    }

    public final boolean isForceReset() {
        return this.isForceReset;
    }

    public final void setForceReset(boolean isForceReset) {
        this.isForceReset = isForceReset;
    }

    @NotNull
    public final String getBg() {
        return this.bg;
    }

    public final void setBg(@NotNull String bg) {
        // Throws on null, keeping the @NotNull contract of the field.
        Intrinsics.checkParameterIsNotNull(bg, "<set-?>");
        this.bg = bg;
    }

    public final int isPlay() {
        return this.isPlay;
    }

    public final void setPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    @Nullable
    public final UserInfo getUser() {
        return this.user;
    }

    public final void setUser(@Nullable UserInfo user) {
        this.user = user;
    }

    @Nullable
    public final ShareInfo getShare() {
        return this.share;
    }

    public final void setShare(@Nullable ShareInfo share) {
        this.share = share;
    }

    @Nullable
    public final ResultListInfo<UserInfo> getPraise_user() {
        return this.praise_user;
    }

    public final void setPraise_user(@Nullable ResultListInfo<UserInfo> praise_user) {
        this.praise_user = praise_user;
    }

    @Nullable
    public final ResultListInfo<AlbumCommentBean> getCommentList() {
        return this.commentList;
    }

    public final void setCommentList(@Nullable ResultListInfo<AlbumCommentBean> commentList) {
        this.commentList = commentList;
    }

    @Nullable
    public final ResultListInfo<VoiceItemData> getUser_transcribe_list() {
        return this.user_transcribe_list;
    }

    public final void setUser_transcribe_list(@Nullable ResultListInfo<VoiceItemData> user_transcribe_list) {
        this.user_transcribe_list = user_transcribe_list;
    }


    /**
     * Gson can use this no-arg constructor, in which case the field defaults above apply to keys
     * missing from the JSON.
     */
    public StoryAudioInfo() {
    }

}
