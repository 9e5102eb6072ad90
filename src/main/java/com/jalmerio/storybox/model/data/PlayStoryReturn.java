/*
 * Carries the full detail of one playable story. It holds the Story info, counters, source text
 * and audio fields, the owning user, share data, and wrapped lists of praising users, comments and
 * user recordings. It implements Serializable so an instance can be written with Java object
 * serialization. Non-null fields start as "" or a new Story, and their setters throw on null.
 * Nested objects such as share, user and the list wrappers start null and must be checked before
 * use.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.jalmerio.storybox.model.data.ret.AlbumCommentBean;
import com.jalmerio.storybox.model.data.ret.VoiceItemData;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlayStoryReturn implements Serializable {

    @NotNull
    private Story info = new Story();
    @Nullable
    private ShareInfo share;
    private int id;
    @NotNull
    private String title = "";
    @NotNull
    private String source_url = "";
    @NotNull
    private String recommend = "";
    @NotNull
    private String cover = "";
    /**
     * These four counters start at 0 and are not tied to the nested lists. For example,
     * comment_count may be 25 while comment.getList().size() is smaller.
     */
    private int praise_count;
    private int comment_count;
    private int favorite_count;
    private int play_count;
    @NotNull
    private String source_len = "";
    @NotNull
    private String source_text = "";
    /**
     * Stored as int flags. The class does not limit them to 0 or 1, and it offers no boolean view.
     */
    private int is_favorite;
    private int is_praise;
    private int article_id;
    @Nullable
    private UserInfo user;
    @Nullable
    private ResultListInfo<UserInfo> praise_user;
    /**
     * comment and comment_list are separate fields of the same type. The class never copies one
     * into the other, so callers must read whichever one was filled.
     */
    @Nullable
    private ResultListInfo<AlbumCommentBean> comment;
    @Nullable
    private ResultListInfo<AlbumCommentBean> comment_list;
    /**
     * Like the other wrappers, this field is null until set. Once present, its inner list defaults
     * to empty inside ResultListInfo.
     */
    @Nullable
    private ResultListInfo<VoiceItemData> user_transcribe_list;

    @NotNull
    public final Story getInfo() {
        return info;
    }

    public final void setInfo(@NotNull Story story) {
        // Throws on null, which keeps the guarantee that getInfo never returns null.
        Intrinsics.checkParameterIsNotNull(story, "<set-?>");
        this.info = story;
    }

    @Nullable
    public final ShareInfo getShare() {
        return share;
    }

    public final void setShare(@Nullable ShareInfo shareInfo) {
        this.share = shareInfo;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int i) {
        this.id = i;
    }

    @NotNull
    public final String getTitle() {
        return title;
    }

    public final void setTitle(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.title = str;
    }

    @NotNull
    public final String getSource_url() {
        return source_url;
    }

    public final void setSource_url(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.source_url = str;
    }

    @NotNull
    public final String getRecommend() {
        return recommend;
    }

    public final void setRecommend(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.recommend = str;
    }

    @NotNull
    public final String getCover() {
        return cover;
    }

    public final void setCover(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.cover = str;
    }

    public final int getPraise_count() {
        return praise_count;
    }

    public final void setPraise_count(int i) {
        this.praise_count = i;
    }

    public final int getComment_count() {
        return comment_count;
    }

    public final void setComment_count(int i) {
        this.comment_count = i;
    }

    public final int getFavorite_count() {
        return favorite_count;
    }

    public final void setFavorite_count(int i) {
        this.favorite_count = i;
    }

    public final int getPlay_count() {
        return play_count;
    }

    public final void setPlay_count(int i) {
        this.play_count = i;
    }

    @NotNull
    public final String getSource_len() {
        return source_len;
    }

    public final void setSource_len(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.source_len = str;
    }

    @NotNull
    public final String getSource_text() {
        return source_text;
    }

    public final void setSource_text(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.source_text = str;
    }

    /**
     * This getter/setter pair uses is_ and set_ names rather than get/set. Callers read the flag
     * as is_favorite(), and the same pattern holds for is_praise below.
     */
    public final int is_favorite() {
        return is_favorite;
    }

    public final void set_favorite(int i) {
        this.is_favorite = i;
    }

    public final int is_praise() {
        return is_praise;
    }

    public final void set_praise(int i) {
        this.is_praise = i;
    }

    public final int getArticle_id() {
        return article_id;
    }

    public final void setArticle_id(int i) {
        this.article_id = i;
    }

    @Nullable
    public final UserInfo getUser() {
        return user;
    }

    public final void setUser(@Nullable UserInfo userInfo) {
        this.user = userInfo;
    }

    @Nullable
    public final ResultListInfo<UserInfo> getPraise_user() {
        return praise_user;
    }

    public final void setPraise_user(@Nullable ResultListInfo<UserInfo> resultListInfo) {
        this.praise_user = resultListInfo;
    }

    @Nullable
    public final ResultListInfo<AlbumCommentBean> getComment() {
        return comment;
    }

    public final void setComment(@Nullable ResultListInfo<AlbumCommentBean> resultListInfo) {
        this.comment = resultListInfo;
    }

    @Nullable
    public final ResultListInfo<AlbumCommentBean> getComment_list() {
        return comment_list;
    }

    public final void setComment_list(@Nullable ResultListInfo<AlbumCommentBean> resultListInfo) {
        this.comment_list = resultListInfo;
    }

    @Nullable
    public final ResultListInfo<VoiceItemData> getUser_transcribe_list() {
        return user_transcribe_list;
    }

    public final void setUser_transcribe_list(@Nullable ResultListInfo<VoiceItemData> resultListInfo) {
        this.user_transcribe_list = resultListInfo;
    }
}
