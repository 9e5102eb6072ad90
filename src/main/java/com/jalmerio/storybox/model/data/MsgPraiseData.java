/*
 * Carries one praise-message entry built from four optional nested parts. Info holds a time, an
 * item type and a kind; Transcribe holds an id, title, image and kind; User holds an id, nickname,
 * avatar and time; Comment holds an id and text. Each part is an inner class extending APIReturn,
 * so it needs an enclosing MsgPraiseData, and its String setters reject null. The outer fields are
 * nullable and unchecked, so readers must null-check each part before use. getItemType reports a
 * view type that starts as MsgAdapter's praise-comment type.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;
import com.jalmerio.storybox.view.adapter.MsgAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MsgPraiseData implements MultiItemEntity {
    /**
     * Each of the four parts may be null on its own; the class does not require them to be filled
     * together.
     */
    @Nullable
    private Info info;
    @Nullable
    private Transcribe transcribe;
    @Nullable
    private User user;
    @Nullable
    private Comment comment;

    @Nullable
    public final Comment getComment() {
        return comment;
    }

    public final void setComment(@Nullable Comment comment2) {
        comment = comment2;
    }

    @Nullable
    public final Transcribe getTranscribe() {
        return transcribe;
    }

    public final void setTranscribe(@Nullable Transcribe transcribe2) {
        transcribe = transcribe2;
    }

    @Nullable
    public final Info getInfo() {
        return info;
    }

    public final void setInfo(@Nullable Info info2) {
        info = info2;
    }

    @Nullable
    public final User getUser() {
        return user;
    }

    public final void setUser(@Nullable User user2) {
        user = user2;
    }

    /**
     * Starts as MsgAdapter's praise-comment type and stays that way unless set_itemType changes
     * it.
     */
    private int _itemType = MsgAdapter.Companion.getPraiseCommentType();



    public final int get_itemType() {
        return _itemType;
    }

    public final void set_itemType(int i) {
        _itemType = i;
    }

    @Override
    public int getItemType() {
        return get_itemType();
    }

    /**
     * Inner class, so construction needs an enclosing MsgPraiseData instance, for example
     * outer.new Info().
     */
    public final class Info extends APIReturn {
        @NotNull
        private String create_time = "";
        /**
         * item_type and kind are ints that stay 0 until set; they are plain payload and separate
         * from the list view type in _itemType.
         */
        private int item_type;
        private int kind;

        public final int getItem_type() {
            return item_type;
        }

        public final void setItem_type(int i) {
            item_type = i;
        }

        @NotNull
        public final String getCreate_time() {
            return create_time;
        }

        public final void setCreate_time(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            create_time = str;
        }

        public final int getKind() {
            return kind;
        }

        public final void setKind(int i) {
            kind = i;
        }

    }

    /**
     * The comment id is a String here, unlike the int ids in MsgFansData and MsgSysData, so
     * comparisons must use equals.
     */
    public final class Comment extends APIReturn {
        @NotNull
        private String id = "";
        @NotNull
        private String comment = "";

        @NotNull
        public final String getId() {
            return id;
        }

        public final void setId(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            id = str;
        }

        @NotNull
        public final String getComment() {
            return comment;
        }

        public final void setComment(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            comment = str;
        }
    }
    /**
     * Inner class like Info; kind is an int that defaults to 0, while the id, title and image
     * strings start empty.
     */
    public final class Transcribe extends APIReturn {
        @NotNull
        private String id = "";
        @NotNull
        private String title = "";
        @NotNull
        private String image = "";
        private int kind;



        @NotNull
        public final String getId() {
            return id;
        }

        public final void setId(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            id = str;
        }

        @NotNull
        public final String getTitle() {
            return title;
        }

        public final void setTitle(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            title = str;
        }

        @NotNull
        public final String getImage() {
            return image;
        }

        public final void setImage(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            image = str;
        }

        public final int getKind() {
            return kind;
        }

        public final void setKind(int i) {
            kind = i;
        }
    }
    /**
     * Inner class like Info; all four fields, the id included, are non-null Strings that start
     * empty.
     */
    public final class User extends APIReturn {
        @NotNull
        private String id = "";
        @NotNull
        private String nickname = "";
        @NotNull
        private String avatar = "";
        @NotNull
        private String create_time = "";


        @NotNull
        public final String getId() {
            return id;
        }

        public final void setId(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            id = str;
        }

        @NotNull
        public final String getNickname() {
            return nickname;
        }

        public final void setNickname(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            nickname = str;
        }

        @NotNull
        public final String getAvatar() {
            return avatar;
        }

        public final void setAvatar(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            avatar = str;
        }

        @NotNull
        public final String getCreate_time() {
            return create_time;
        }

        public final void setCreate_time(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            create_time = str;
        }
    }
}
