/*
 * Callback pair for requests returning an APIReturn subtype: data on success, code and message on
 * error.
 */
package com.bytedance.bdtracker;

import com.jalmerio.storybox.base.model.data.APIReturn;

import org.jetbrains.annotations.NotNull;

public interface DataCallback<T extends APIReturn> {
    void onSuccess(@NotNull T data);
    void onError(@NotNull String code, @NotNull String errorMsg);
}
