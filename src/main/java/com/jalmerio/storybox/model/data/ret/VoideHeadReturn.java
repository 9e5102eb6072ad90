/*
 * Holds a header response made of an optional ActivityBean, giving a cover image and a link, and
 * an optional list of UserInfo entries under star_list. Both fields start null and change only
 * through their setters.
 */
package com.jalmerio.storybox.model.data.ret;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;
import com.jalmerio.storybox.model.data.UserInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VoideHeadReturn extends APIReturn {

    /**
     * Inner multi-type item whose itemType has no setter in this class, so an instance built with
     * new (which needs an enclosing VoideHeadReturn) reports type 0. Its two strings start empty
     * and their setters refuse null.
     */
    public final class  ActivityBean implements MultiItemEntity {
        private int itemType;

        @Override
        public int getItemType() {
            return itemType;
        }

        @NotNull
        private String cover_image = "";
        @NotNull
        private String url = "";

        @NotNull
        public final String getCover_image() {
            return cover_image;
        }

        public final void setCover_image(@NotNull String cover_image) {
            Intrinsics.checkParameterIsNotNull(cover_image, "<set-?>");
            this.cover_image = cover_image;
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

    @Nullable
    private ActivityBean activity;
    @Nullable
    private List<UserInfo> star_list;

    @Nullable
    public final ActivityBean getActivity() {
        return activity;
    }

    public final void setActivity(@Nullable ActivityBean activity) {
        this.activity = activity;
    }

    @Nullable
    public final List<UserInfo> getStar_list() {
        return star_list;
    }

    public final void setStar_list(@Nullable List<UserInfo> star_list) {
        this.star_list = star_list;
    }
}
