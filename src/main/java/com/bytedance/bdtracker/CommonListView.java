/*
 * Receives list results, either a page of multi-type items with the overall item count, or an
 * error code and message.
 */
package com.bytedance.bdtracker;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CommonListView {

    public void showList(@NotNull List<MultiItemEntity> list, int totalNum);
    
    public void showError(@NotNull String code, @NotNull String errorMsg);
}
