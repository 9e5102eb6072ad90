/*
 * Base activity for a paged list: it shows one RecyclerView, wrapped in a SwipeRefreshLayout when
 * one exists. Subclasses supply the adapter and implement refresh and loadMore, then report back
 * through onDataLoaded or onLoadError. The private flags loading, hasMore and refreshPending link
 * the pull-down and scroll-to-end triggers to those callbacks. A pull-down that arrives while a
 * load-more is running is held and replayed when that load ends.
 */
package com.bytedance.bdtracker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdeno.common.util.ToastUtil;

import java.util.List;

/**
 * 下拉刷新、滑到底部加载更多的列表页；数据按 pageOffset/pageSize 分页加载
 */
public abstract class RefreshListActivity extends BaseActivity {

    /**
     * Raw type, so setNewData and addAll take the List<?> results with no casts.
     */
    protected BaseQuickAdapter mAdapter;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    /**
     * The number of items shown so far and the offset the subclass should request next; 0 means
     * the next result replaces the list instead of being appended.
     */
    protected int pageOffset = 0;
    protected int pageSize = 20;
    private boolean pullUpEnabled = true;
    /**
     * Set true only when a load-more starts, and cleared by either result callback; while it is
     * true, further load-mores are blocked and pull-downs are deferred.
     */
    private boolean loading = false;
    private boolean hasMore = true;
    /**
     * Records a pull-down that came during a load-more; the next result is discarded and the first
     * page is requested instead.
     */
    private boolean refreshPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParams runs before getLayoutId and getAdapter, so both may depend on launch
        // arguments.
        initParams();
        View content;
        if (getLayoutId() != 0) {
            // Inflated without a parent, so the root's own layout params are not applied;
            // setContentView gives it MATCH_PARENT in both directions.
            content = LayoutInflater.from(this).inflate(getLayoutId(), null, false);
        } else {
            refreshLayout = new SwipeRefreshLayout(this);
            refreshLayout.addView(new RecyclerView(this), -1, -1);
            content = refreshLayout;
        }
        setContentView(content, new ViewGroup.LayoutParams(-1, -1));
        // With a custom layout the refresh layout is optional; if none is found, pull-down is
        // simply not wired.
        if (refreshLayout == null)
            refreshLayout = findView(content, SwipeRefreshLayout.class);
        // Searching from the refresh layout picks the list it wraps; without one, the whole
        // content is searched.
        recyclerView = findView(refreshLayout != null ? refreshLayout : content, RecyclerView.class);
        setupRecyclerView();
        onViewReady();
    }

    /** 广度优先找到第一个该类型的View */
    private static <T extends View> T findView(View root, Class<T> type) {
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            // The root is tested first, and breadth-first order means a shallower match wins over
            // a deeper one that comes earlier in child order.
            if (type.isInstance(view)) return type.cast(view);
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    queue.add(((ViewGroup) view).getChildAt(i));
        }
        return null;
    }

    private void setupRecyclerView() {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Running the refresh now would let its page and the pending load-more page
                    // both write the list, so the request is recorded and replayed from
                    // onDataLoaded or onLoadError.
                    if (loading) {
                        refreshPending = true;
                        return;
                    }
                    // Resetting the offset before refresh tells onDataLoaded to replace the list.
                    pageOffset = 0;
                    refresh();
                }
            });
        }
        recyclerView.setLayoutManager(createLayoutManager());
        mAdapter = getAdapter();
        recyclerView.setAdapter(mAdapter);
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null)
            recyclerView.addItemDecoration(decoration);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires only on a downward scroll once canScrollVertically(1) is false, i.e.
                // nothing is left below; loading is set before loadMore so the following scroll
                // events do not start a second request.
                if (dy > 0 && pullUpEnabled && hasMore && !loading && !view.canScrollVertically(1)) {
                    loading = true;
                    loadMore();
                }
            }
        });
    }

    /** 页面布局，0 时用只含列表的默认布局 */
    protected int getLayoutId() {
        return 0;
    }

    /** 在 onViewReady 之前读取启动参数 */
    protected void initParams() {
    }

    protected void onViewReady() {
    }

    protected abstract BaseQuickAdapter<?, ?> getAdapter();

    protected void refresh() {
    }

    protected void loadMore() {
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setPullDownEnabled(boolean enabled) {
        if (refreshLayout != null) refreshLayout.setEnabled(enabled);
    }

    public void setPullUpEnabled(boolean enabled) {
        pullUpEnabled = enabled;
    }

    @Override
    public void onRetryClick() {
        // Retry always starts again from the first page.
        pageOffset = 0;
        refresh();
    }

    /**
     * 显示一页数据：offset 为 0 时替换，否则追加；pageOffset 前进这页的条数，至多请求的条数（页首的标题行不算）；不足一页时不再加载更多
     */
    @SuppressWarnings("unchecked")
    public void onDataLoaded(List<?> list, int total) {
        loading = false;
        // A deferred pull-down wins: this result is dropped, the spinner keeps running, and the
        // first page is requested.
        if (runPendingRefresh()) return;
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
        if (pageOffset == 0) {
            mAdapter.setNewData(list);
        } else {
            // Appends in place to the adapter's own list, then redraws every row.
            mAdapter.getData().addAll(list);
            mAdapter.notifyDataSetChanged();
        }
        // With pageSize 20: a page of 20 moves pageOffset from 20 to 40 and keeps hasMore set; a
        // page of 21 that includes a header still adds only 20; a page of 12 adds 12 and clears
        // hasMore until a later result sets it again.
        pageOffset += Math.min(list.size(), pageSize);
        hasMore = list.size() >= pageSize;
        // The state depends on the whole adapter list, so an empty later page leaves the content
        // showing.
        if (mAdapter.getData().isEmpty()) showEmptyState();
        else showContentState();
    }

    private boolean runPendingRefresh() {
        if (!refreshPending) return false;
        refreshPending = false;
        pageOffset = 0;
        refresh();
        return true;
    }

    public void onLoadError(String code, String msg) {
        loading = false;
        if (runPendingRefresh()) return;
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
        // Only a failed first page replaces the screen with the retry state. A failed later page
        // just shows a toast, and because pageOffset is unchanged, the next scroll to the end asks
        // for the same page again.
        if (pageOffset == 0) {
            showRetryState();
            if (baseMsgView != null) baseMsgView.setText(msg);
        } else {
            ToastUtil.show(msg);
        }
    }
}
