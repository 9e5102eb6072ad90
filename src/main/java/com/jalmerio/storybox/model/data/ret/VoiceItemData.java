/*
 * Describes one voice entry for a multi-type list: nullable ids and strings, several plain int
 * fields, a nested UserInfo author and a ShareInfo block. Its view type starts as
 * SpeakListAdapter's index-speak type and can be overwritten with setItemType, so the same class
 * can be shown under another layout. Apart from praise_count, which is non-null and starts at "0",
 * every String and boxed field here may be null.
 */
package com.jalmerio.storybox.model.data.ret;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;
import com.jalmerio.storybox.model.data.ShareInfo;
import com.jalmerio.storybox.model.data.UserInfo;
import com.jalmerio.storybox.view.adapter.SpeakListAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VoiceItemData extends APIReturn implements MultiItemEntity {
    /**
     * Evaluated once per instance at construction, so a later change in what SpeakListAdapter
     * returns does not affect instances already built.
     */
    private int itemType = SpeakListAdapter.Companion.getIndexSpeakType();

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Lets a caller show this object under another row layout; getItemType returns whatever was
     * last stored.
     */
    public final void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * id and article_id are boxed and nullable, while user_id is a primitive that reads 0 when
     * never set, so an unset user id cannot be told apart from 0.
     */
    @Nullable
    private Integer id;
    private int user_id;
    @Nullable
    private Integer article_id;
    @Nullable
    private String title;
    @Nullable
    private String source_url;
    @Nullable
    private String recommend;
    @Nullable
    private String cover;
    private int salt;
    /**
     * The one non-null count: it starts at "0" instead of null and its setter throws on null, so
     * callers can read it without a null check. The other counts below may be null.
     */
    @NotNull
    private String praise_count = "0";
    @Nullable
    private String play_count;
    @Nullable
    private String repost_count;
    /**
     * Praise flag stored as an int; its accessors are is_praise() and set_praise() instead of
     * get/set names.
     */
    private int is_praise;
    @Nullable
    private String comment_count;
    @Nullable
    private String favorite_count;
    @Nullable
    private String source_len;
    @Nullable
    private String source_text;
    @Nullable
    private String createtime;
    /**
     * These UserInfo and ShareInfo types are the ones imported from
     * com.jalmerio.storybox.model.data, not the nested ShareInfo inside UserPageReturn.
     */
    @Nullable
    private UserInfo user;
    @Nullable
    private ShareInfo share;

    @Nullable
    public final Integer getId() {
        return id;
    }

    public final void setId(@Nullable Integer id) {
        this.id = id;
    }

    public final int getUser_id() {
        return user_id;
    }

    public final void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Nullable
    public final Integer getArticle_id() {
        return article_id;
    }

    public final void setArticle_id(@Nullable Integer article_id) {
        this.article_id = article_id;
    }

    @Nullable
    public final String getTitle() {
        return title;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    @Nullable
    public final String getSource_url() {
        return source_url;
    }

    public final void setSource_url(@Nullable String source_url) {
        this.source_url = source_url;
    }

    @Nullable
    public final String getRecommend() {
        return recommend;
    }

    public final void setRecommend(@Nullable String recommend) {
        this.recommend = recommend;
    }

    @Nullable
    public final String getCover() {
        return cover;
    }

    public final void setCover(@Nullable String cover) {
        this.cover = cover;
    }

    public final int getSalt() {
        return salt;
    }

    public final void setSalt(int salt) {
        this.salt = salt;
    }

    @NotNull
    public final String getPraise_count() {
        return praise_count;
    }

    public final void setPraise_count(@NotNull String praise_count) {
        Intrinsics.checkParameterIsNotNull(praise_count, "<set-?>");
        this.praise_count = praise_count;
    }

    @Nullable
    public final String getPlay_count() {
        return play_count;
    }

    public final void setPlay_count(@Nullable String play_count) {
        this.play_count = play_count;
    }

    @Nullable
    public final String getRepost_count() {
        return repost_count;
    }

    public final void setRepost_count(@Nullable String repost_count) {
        this.repost_count = repost_count;
    }

    public final int is_praise() {
        return is_praise;
    }

    public final void set_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    @Nullable
    public final String getComment_count() {
        return comment_count;
    }

    public final void setComment_count(@Nullable String comment_count) {
        this.comment_count = comment_count;
    }

    @Nullable
    public final String getFavorite_count() {
        return favorite_count;
    }

    public final void setFavorite_count(@Nullable String favorite_count) {
        this.favorite_count = favorite_count;
    }

    @Nullable
    public final String getSource_len() {
        return source_len;
    }

    public final void setSource_len(@Nullable String source_len) {
        this.source_len = source_len;
    }

    @Nullable
    public final String getSource_text() {
        return source_text;
    }

    public final void setSource_text(@Nullable String source_text) {
        this.source_text = source_text;
    }

    @Nullable
    public final String getCreatetime() {
        return createtime;
    }

    public final void setCreatetime(@Nullable String createtime) {
        this.createtime = createtime;
    }

    @Nullable
    public final UserInfo getUser() {
        return user;
    }

    public final void setUser(@Nullable UserInfo user) {
        this.user = user;
    }

    @Nullable
    public final ShareInfo getShare() {
        return share;
    }

    public final void setShare(@Nullable ShareInfo share) {
        this.share = share;
    }
}
