/*
 * Holds one praising user's id, nickname and avatar address, and is tagged with JsonInterface. It
 * has only getters and setters: the strings stay null and userId stays 0 until set.
 */
package com.jalmerio.storybox.model.data;

import com.obdeno.common.util.JsonInterface;

import org.jetbrains.annotations.Nullable;

public final class PraiseItem implements JsonInterface {
    private int userId;
    @Nullable
    private String userNick;
    @Nullable
    private String avatarUrl;

    public final int getUserId() {
        return userId;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    @Nullable
    public final String getUserNick() {
        return userNick;
    }

    public final void setUserNick(@Nullable String userNick) {
        this.userNick = userNick;
    }

    @Nullable
    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final void setAvatarUrl(@Nullable String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
