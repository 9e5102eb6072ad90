/*
 * Gives the layout ids for the three status pages and is called when the retry and empty views are
 * inflated.
 */
package com.bytedance.bdtracker;

import android.view.View;

/**
 * 状态页的布局和创建回调，布局id为0时用StatusLayoutManager的默认布局
 */
public interface StatusLayoutProvider {
    int retryLayoutId();

    int emptyLayoutId();

    int loadingLayoutId();

    void onRetryViewCreated(View retryView);

    void onEmptyViewCreated(View emptyView);
}
