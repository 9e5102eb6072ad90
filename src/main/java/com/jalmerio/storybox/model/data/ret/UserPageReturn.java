/*
 * Holds the parsed result of a user-page request: a User_info block with profile strings and a
 * follow flag, and a Tran_list block with a total and a list of UserPageInfo entries, each of
 * which may carry a nested ShareInfo. The outer class extends APIReturn and keeps both blocks
 * nullable, so callers must check each before reading it. Inside the blocks, every String field
 * starts as an empty string and every String setter rejects null, so those getters never return
 * null. UserPageInfo is also a multi-type list item whose view type comes from
 * UserPageActivity.VoiceAdapter.
 */
package com.jalmerio.storybox.model.data.ret;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.JsonInterface;
import com.jalmerio.storybox.base.model.data.APIReturn;
import com.jalmerio.storybox.view.activity.UserPageActivity;

import java.io.Serializable;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserPageReturn extends APIReturn {

    /**
     * Profile block for the viewed user. The follow, followed and liked values are kept as strings
     * exactly as set, so any arithmetic on them needs parsing first, and an unset one reads as an
     * empty string, not "0".
     */
    public static final class User_info implements JsonInterface, Serializable {
        @NotNull
        private String id = "";
        @NotNull
        private String nickname = "";
        @NotNull
        private String avatar = "";
        @NotNull
        private String follow = "";
        @NotNull
        private String followed = "";
        @NotNull
        private String liked = "";
        @NotNull
        private String other_head = "";
        /**
         * Follow state kept as an int, not a boolean; it reads 0 until set, and its accessors are
         * named is_followed() and set_followed() instead of following the get/set pattern.
         */
        private int is_followed;

        @NotNull
        public final String getId() {
            return id;
        }

        public final void setId(@NotNull String id) {
            // Kotlin runtime null check: passing null throws instead of storing it, which is what
            // lets getId keep its non-null promise. The same check guards every other String
            // setter in this file.
            Intrinsics.checkParameterIsNotNull(id, "<set-?>");
            this.id = id;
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
        public final String getAvatar() {
            return avatar;
        }

        public final void setAvatar(@NotNull String avatar) {
            Intrinsics.checkParameterIsNotNull(avatar, "<set-?>");
            this.avatar = avatar;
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
        public final String getLiked() {
            return liked;
        }

        public final void setLiked(@NotNull String liked) {
            Intrinsics.checkParameterIsNotNull(liked, "<set-?>");
            this.liked = liked;
        }

        @NotNull
        public final String getOther_head() {
            return other_head;
        }

        public final void setOther_head(@NotNull String other_head) {
            Intrinsics.checkParameterIsNotNull(other_head, "<set-?>");
            this.other_head = other_head;
        }

        public final int is_followed() {
            return is_followed;
        }

        public final void set_followed(int is_followed) {
            this.is_followed = is_followed;
        }
    }

    /**
     * total is stored on its own and is never derived from list.size(), so the two can differ, for
     * example a total of 40 alongside 10 list entries. list starts as an empty ArrayList, so
     * getList is non-null even when nothing was set.
     */
    public static final class Tran_list implements JsonInterface, Serializable {

        /**
         * Declared as a non-static inner class, so a UserPageInfo created with new needs an
         * enclosing Tran_list instance. Java serialization of an entry also writes that enclosing
         * instance, which is why Tran_list being Serializable matters here.
         */
        public final class UserPageInfo implements MultiItemEntity, Serializable {
            private int id;
            @NotNull
            private String user_id = "";
            @NotNull
            private String title = "";
            @NotNull
            private String source_url = "";
            @NotNull
            private String recommend = "";
            @NotNull
            private String cover = "";
            @NotNull
            private String salt = "";
            /**
             * The only nullable field in this entry; it has no empty default like the strings, so
             * callers must handle a missing share block.
             */
            @Nullable
            private ShareInfo share;
            /**
             * The count fields below are strings that default to empty, not numbers, so an unset
             * count reads as "" and must be handled before any parsing.
             */
            @NotNull
            private String praise_count = "";
            @NotNull
            private String play_count = "";
            @NotNull
            private String repost_count = "";
            @NotNull
            private String comment_count = "";
            @NotNull
            private String favorite_count = "";
            @NotNull
            private String source_len = "";
            @NotNull
            private String createtime = "";

            /**
             * Asks the companion of UserPageActivity.VoiceAdapter on every call, so all entries
             * report the same view type and a change there changes them all together. The
             * multi-item adapter uses this value to choose the row layout.
             */
            @Override
            public int getItemType() {
                return UserPageActivity.VoiceAdapter.Companion.getItemType();
            }

            public final int getId() {
                return id;
            }

            public final void setId(int id) {
                this.id = id;
            }

            @NotNull
            public final String getUser_id() {
                return user_id;
            }

            public final void setUser_id(@NotNull String user_id) {
                Intrinsics.checkParameterIsNotNull(user_id, "<set-?>");
                this.user_id = user_id;
            }

            @NotNull
            public final String getTitle() {
                return title;
            }

            public final void setTitle(@NotNull String title) {
                Intrinsics.checkParameterIsNotNull(title, "<set-?>");
                this.title = title;
            }

            @NotNull
            public final String getSource_url() {
                return source_url;
            }

            public final void setSource_url(@NotNull String source_url) {
                Intrinsics.checkParameterIsNotNull(source_url, "<set-?>");
                this.source_url = source_url;
            }

            @NotNull
            public final String getRecommend() {
                return recommend;
            }

            public final void setRecommend(@NotNull String recommend) {
                Intrinsics.checkParameterIsNotNull(recommend, "<set-?>");
                this.recommend = recommend;
            }

            @NotNull
            public final String getCover() {
                return cover;
            }

            public final void setCover(@NotNull String cover) {
                Intrinsics.checkParameterIsNotNull(cover, "<set-?>");
                this.cover = cover;
            }

            @NotNull
            public final String getSalt() {
                return salt;
            }

            public final void setSalt(@NotNull String salt) {
                Intrinsics.checkParameterIsNotNull(salt, "<set-?>");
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

            @NotNull
            public final String getPlay_count() {
                return play_count;
            }

            public final void setPlay_count(@NotNull String play_count) {
                Intrinsics.checkParameterIsNotNull(play_count, "<set-?>");
                this.play_count = play_count;
            }

            @NotNull
            public final String getRepost_count() {
                return repost_count;
            }

            public final void setRepost_count(@NotNull String repost_count) {
                Intrinsics.checkParameterIsNotNull(repost_count, "<set-?>");
                this.repost_count = repost_count;
            }

            @NotNull
            public final String getComment_count() {
                return comment_count;
            }

            public final void setComment_count(@NotNull String comment_count) {
                Intrinsics.checkParameterIsNotNull(comment_count, "<set-?>");
                this.comment_count = comment_count;
            }

            @NotNull
            public final String getFavorite_count() {
                return favorite_count;
            }

            public final void setFavorite_count(
                    @NotNull String favorite_count) {
                Intrinsics.checkParameterIsNotNull(favorite_count, "<set-?>");
                this.favorite_count = favorite_count;
            }

            @NotNull
            public final String getSource_len() {
                return source_len;
            }

            public final void setSource_len(@NotNull String source_len) {
                Intrinsics.checkParameterIsNotNull(source_len, "<set-?>");
                this.source_len = source_len;
            }

            @NotNull
            public final String getCreatetime() {
                return createtime;
            }

            public final void setCreatetime(@NotNull String createtime) {
                Intrinsics.checkParameterIsNotNull(createtime, "<set-?>");
                this.createtime = createtime;
            }

            @Nullable
            public final ShareInfo getShare() {
                return share;
            }

            public final void setShare(@Nullable ShareInfo share) {
                this.share = share;
            }

            /**
             * Also an inner class, of UserPageInfo this time, so building one with new needs an
             * enclosing entry. All four fields start empty and their setters refuse null.
             */
            public final class ShareInfo implements Serializable {
                @NotNull
                private String cover = "";
                @NotNull
                private String description = "";
                @NotNull
                private String title = "";
                @NotNull
                private String url = "";

                @NotNull
                public final String getCover() {
                    return cover;
                }

                public final void setCover(@NotNull String cover) {
                    Intrinsics.checkParameterIsNotNull(cover, "<set-?>");
                    this.cover = cover;
                }

                @NotNull
                public final String getDescription() {
                    return description;
                }

                public final void setDescription(@NotNull String description) {
                    Intrinsics.checkParameterIsNotNull(description, "<set-?>");
                    this.description = description;
                }

                @NotNull
                public final String getTitle() {
                    return title;
                }

                public final void setTitle(@NotNull String title) {
                    Intrinsics.checkParameterIsNotNull(title, "<set-?>");
                    this.title = title;
                }

                @NotNull
                public final String getUrl() {
                    return url;
                }

                public final void setUrl(@NotNull String url) {
                    Intrinsics.checkParameterIsNotNull(url, "<set-?>");
                    this.url = url;
                }
            }
        }

        /**
         * Defaults to 0 until set.
         */
        private int total;
        @NotNull
        private ArrayList<UserPageInfo> list = new ArrayList<>();

        public final int getTotal() {
            return total;
        }

        public final void setTotal(int total) {
            this.total = total;
        }

        @NotNull
        public final ArrayList<UserPageInfo> getList() {
            return list;
        }

        /**
         * Replaces the list reference wholesale instead of copying into the existing one, so a
         * caller still holding the list returned earlier by getList keeps seeing the old contents.
         */
        public final void setList(@NotNull ArrayList<UserPageInfo> list) {
            Intrinsics.checkParameterIsNotNull(list, "<set-?>");
            this.list = list;
        }
    }

    /**
     * Both top-level blocks start null and stay null until their setters are called, so either
     * getter can return null.
     */
    @Nullable
    private User_info user_info;
    @Nullable
    private Tran_list tran_list;

    @Nullable
    public final User_info getUser_info() {
        return user_info;
    }

    public final void setUser_info(@Nullable User_info user_info) {
        this.user_info = user_info;
    }

    @Nullable
    public final Tran_list getTran_list() {
        return tran_list;
    }

    public final void setTran_list(@Nullable Tran_list tran_list) {
        this.tran_list = tran_list;
    }
}
