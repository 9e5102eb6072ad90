/*
 * Callback pair for user-info requests: GetUserInfoReturn on success, code and message on error.
 */
package com.bytedance.bdtracker;

import com.jalmerio.storybox.model.data.GetUserInfoReturn;

import org.jetbrains.annotations.NotNull;

public interface UserInfoCallback {
    void onSuccess(@NotNull GetUserInfoReturn data);
    void onError(@NotNull String code, @NotNull String errorMsg);
}
