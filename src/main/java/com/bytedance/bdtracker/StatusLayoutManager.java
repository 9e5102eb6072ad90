/*
 * Shows one of three status pages (loading, empty, retry) in place of a screen's content, and
 * switches back to the content. create picks one of two modes. With a ViewGroup, every page is
 * inflated into it at once and kept hidden. With an Activity, pages are inflated unattached, and
 * attach() finds where they go the first time one is shown. The empty page is built in create so
 * that onEmptyViewCreated can fill it before any show call. Loading and retry pages are built on
 * first use.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalmerio.storybox.R;

import java.util.ArrayDeque;

/**
 * 在页面的内容之上切换加载中、空、重试状态页，状态页按需创建（空页面在创建时就建好，先设的提示不丢）
 */
public class StatusLayoutManager {
    public static int retryLayoutId;
    public static int loadingLayoutId;
    public static int emptyLayoutId;
    public static int noAuthorLayoutId;

    private final Activity activity;
    /**
     * In Activity mode this is null until attach() picks the container or the list's parent. Until
     * then show() returns early, so showContent() before any status page has been shown does
     * nothing.
     */
    private ViewGroup parent;
    /** 状态页替换的View；为null时替换parent的其余子View */
    private View content;
    private final StatusLayoutProvider provider;
    private View retryView;
    private View emptyView;
    private View loadingView;

    private StatusLayoutManager(Activity activity, ViewGroup parent, StatusLayoutProvider provider) {
        this.activity = activity;
        this.parent = parent;
        this.provider = provider;
    }

    /**
     * @param rootView Activity（状态页在标题栏下，替换其列表，没有列表时替换其内容）或作为父布局的ViewGroup
     */
    public static StatusLayoutManager create(Object rootView, StatusLayoutProvider provider) {
        StatusLayoutManager manager = rootView instanceof Activity
                ? new StatusLayoutManager((Activity) rootView, null, provider)
                : new StatusLayoutManager(null, (ViewGroup) rootView, provider);
        manager.emptyView = manager.inflate(provider.emptyLayoutId(), emptyLayoutId);
        provider.onEmptyViewCreated(manager.emptyView);
        return manager;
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
        // A provider id of 0 falls back to the matching static default; for example,
        // loadingLayoutId() returning 0 inflates StatusLayoutManager.loadingLayoutId.
        int id = layoutId == 0 ? defaultId : layoutId;
        View view = parent == null ? LayoutInflater.from(activity).inflate(id, null)
                : LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
        // Views start hidden, so in ViewGroup mode adding them to the parent changes nothing on
        // screen until show() picks one.
        view.setVisibility(View.GONE);
        if (parent != null)
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Activity的状态页在第一次显示时放入：列表（SwipeRefreshLayout）所在处，没有列表时放入标题栏下的内容区
     */
    private void attach(View status) {
        if (parent == null) {
            // R.id.layContainer must exist in the activity's layout: ArrayDeque rejects null, so a
            // missing container throws on the next line.
            ViewGroup container = (ViewGroup) activity.findViewById(R.id.layContainer);
            ArrayDeque<View> queue = new ArrayDeque<>();
            queue.add(container);
            // Breadth-first search: the SwipeRefreshLayout nearest the container's top wins, and
            // the loop stops as soon as content is set.
            while (!queue.isEmpty() && content == null) {
                View view = queue.poll();
                if (view instanceof SwipeRefreshLayout) content = view;
                else if (view instanceof ViewGroup)
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                        queue.add(((ViewGroup) view).getChildAt(i));
            }
            parent = content == null ? container : (ViewGroup) content.getParent();
        }
        // Without a list, the page covers the whole parent. With one, it is inserted right after
        // the list (a list at index 2 puts the page at 3) with a copy of the list's layout params,
        // so a LinearLayout weight or size carries over and the page fills the same slot.
        if (content == null)
            parent.addView(status, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        else
            parent.addView(status, parent.indexOfChild(content) + 1, content.getLayoutParams() instanceof LinearLayout.LayoutParams
                    ? new LinearLayout.LayoutParams((LinearLayout.LayoutParams) content.getLayoutParams()) : new ViewGroup.LayoutParams(content.getLayoutParams()));
    }

    /**
     * 显示一个状态页并隐藏其余子View（替换列表时只隐藏列表）；status为null时显示内容
     */
    private void show(View status) {
        if (status != null && status.getParent() == null) attach(status);
        if (parent == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            boolean isStatus = child == retryView || child == emptyView || child == loadingView;
            // When content is set, siblings such as a header keep their visibility; only the list
            // and the status pages are toggled.
            if (content == null || isStatus || child == content)
                child.setVisibility(child == status || (status == null && !isStatus) ? View.VISIBLE : View.GONE);
        }
    }
}
