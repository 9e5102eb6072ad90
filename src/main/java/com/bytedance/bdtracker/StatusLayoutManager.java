package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 在页面的内容之上切换加载中、空、重试状态页，状态页按需创建
 */
public class StatusLayoutManager {
    public static int retryLayoutId;
    public static int loadingLayoutId;
    public static int emptyLayoutId;
    public static int noAuthorLayoutId;

    private final ViewGroup parent;
    private final StatusLayoutProvider provider;
    private View retryView;
    private View emptyView;
    private View loadingView;

    private StatusLayoutManager(ViewGroup parent, StatusLayoutProvider provider) {
        this.parent = parent;
        this.provider = provider;
    }

    /**
     * @param rootView Activity（用其内容区）或作为父布局的ViewGroup
     */
    public static StatusLayoutManager create(Object rootView, StatusLayoutProvider provider) {
        ViewGroup parent = rootView instanceof Activity
                ? (ViewGroup) ((Activity) rootView).findViewById(android.R.id.content) : (ViewGroup) rootView;
        return new StatusLayoutManager(parent, provider);
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        if (loadingView == null)
            loadingView = inflate(provider.loadingLayoutId(), loadingLayoutId);
        show(loadingView);
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = inflate(provider.emptyLayoutId(), emptyLayoutId);
            provider.onEmptyViewCreated(emptyView);
        }
        show(emptyView);
    }

    public void showRetry() {
        if (retryView == null) {
            retryView = inflate(provider.retryLayoutId(), retryLayoutId);
            provider.onRetryViewCreated(retryView);
        }
        show(retryView);
    }

    private View inflate(int layoutId, int defaultId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId == 0 ? defaultId : layoutId, parent, false);
        view.setVisibility(View.GONE);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * 显示一个状态页并隐藏其余子View；status为null时显示内容
     */
    private void show(View status) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            boolean isStatus = child == retryView || child == emptyView || child == loadingView;
            child.setVisibility(child == status || (status == null && !isStatus) ? View.VISIBLE : View.GONE);
        }
    }
}
