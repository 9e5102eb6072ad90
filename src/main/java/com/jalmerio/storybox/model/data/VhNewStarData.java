/*
 * Describes one user entry together with that user's list of story entries, for a list whose
 * adapter tells row kinds apart through MultiItemEntity. Neither the outer class nor the nested
 * TranInfoMult stores a type code: each getItemType asks SpeakListAdapter's companion on every
 * call, so the row kind comes from the adapter, not from the data. Most fields are nullable and
 * unchecked; only avatar and source_len start as empty strings and reject null in their setters.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;
import com.jalmerio.storybox.view.adapter.SpeakListAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VhNewStarData extends APIReturn implements MultiItemEntity {
    /**
     * An int here, while TranInfoMult keeps its user_id as a String, so comparing the two needs a
     * conversion.
     */
    private int user_id;
    @Nullable
    private String nickname;
    @NotNull
    private String avatar = "";
    @Nullable
    private String followed;
    @Nullable
    private String transcribe_count;
    @Nullable
    private String set_count;
    /**
     * Boxed Integer, so null (never set) is distinct from 0; it is read through is_followed() and
     * written through set_followed.
     */
    @Nullable
    private Integer is_followed;
    /**
     * Null until set, so callers that iterate it must check for null first.
     */
    @Nullable
    private List<TranInfoMult> tran_list;

    /**
     * There is no field or setter behind this value, so it cannot be changed per instance.
     */
    @Override
    public int getItemType() {
        return SpeakListAdapter.Companion.getNewStarUserType();
    }

    /**
     * One story entry in tran_list; it is itself a MultiItemEntity, so entries can be placed
     * directly in the same multi-type list as their owning user entry.
     */
    public static final class TranInfoMult implements MultiItemEntity {
        @Nullable
        private String user_id;
        private int id;
        @Nullable
        private String title;
        @Nullable
        private String source_url;
        /**
         * The only String field in the entry that starts non-null; setSource_len throws on null.
         */
        @NotNull
        private String source_len = "";
        @Nullable
        private String play_count;
        @Nullable
        private String cover;

        @Override
        public int getItemType() {
            return SpeakListAdapter.Companion.getNewStarStoryType();
        }

        @Nullable
        public final String getUser_id() {
            return this.user_id;
        }

        public final void setUser_id(@Nullable String user_id) {
            this.user_id = user_id;
        }

        public final int getId() {
            return this.id;
        }

        public final void setId(int id) {
            this.id = id;
        }

        @Nullable
        public final String getTitle() {
            return this.title;
        }

        public final void setTitle(@Nullable String title) {
            this.title = title;
        }

        @Nullable
        public final String getSource_url() {
            return this.source_url;
        }

        public final void setSource_url(@Nullable String source_url) {
            this.source_url = source_url;
        }

        @NotNull
        public final String getSource_len() {
            return this.source_len;
        }

        public final void setSource_len(@NotNull String source_len) {
            Intrinsics.checkParameterIsNotNull(source_len, "<set-?>");
            this.source_len = source_len;
        }

        @Nullable
        public final String getPlay_count() {
            return this.play_count;
        }

        public final void setPlay_count(@Nullable String play_count) {
            this.play_count = play_count;
        }

        @Nullable
        public final String getCover() {
            return this.cover;
        }

        public final void setCover(@Nullable String cover) {
            this.cover = cover;
        }
    }

    public final int getUser_id() {
        return this.user_id;
    }

    public final void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Nullable
    public final String getNickname() {
        return this.nickname;
    }

    public final void setNickname(@Nullable String nickname) {
        this.nickname = nickname;
    }

    @NotNull
    public final String getAvatar() {
        return this.avatar;
    }

    public final void setAvatar(@NotNull String avatar) {
        Intrinsics.checkParameterIsNotNull(avatar, "<set-?>");
        this.avatar = avatar;
    }

    @Nullable
    public final String getFollowed() {
        return this.followed;
    }

    public final void setFollowed(@Nullable String followed) {
        this.followed = followed;
    }

    @Nullable
    public final String getTranscribe_count() {
        return this.transcribe_count;
    }

    public final void setTranscribe_count(@Nullable String transcribe_count) {
        this.transcribe_count = transcribe_count;
    }

    @Nullable
    public final String getSet_count() {
        return this.set_count;
    }

    public final void setSet_count(@Nullable String set_count) {
        this.set_count = set_count;
    }

    @Nullable
    public final Integer is_followed() {
        return this.is_followed;
    }

    public final void set_followed(@Nullable Integer is_followed) {
        this.is_followed = is_followed;
    }

    @Nullable
    public final List<TranInfoMult> getTran_list() {
        return this.tran_list;
    }

    public final void setTran_list(@Nullable List<TranInfoMult> tran_list) {
        this.tran_list = tran_list;
    }
}
