/*
 * Fragment version of the paged list base: createContentView inflates or builds the page and finds
 * the list. onViewCreated then wires the list before calling initViews and initData, and the
 * subclass's refresh and loadMore answer through onDataLoaded or onLoadError. Whether a result is
 * appended depends on moreAwaited as well as pageOffset, so reloads that keep a non-zero offset
 * still replace the list. Scroll distance is summed in scrollOffset and passed to subclass hooks,
 * and showFromTop marks the reloads that should return the list to its first row.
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
 * 下拉刷新、滑到底部加载更多的列表Fragment；数据按 pageOffset/pageSize 分页加载
 */
public abstract class RefreshListFragment extends BaseFragment {

    protected BaseQuickAdapter mAdapter;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected int pageOffset = 0;
    protected int pageSize = 20;
    /** 列表已向下滚动的距离 */
    protected int scrollOffset = 0;
    /** 子类记下的列表总数 */
    protected int totalCount = 0;
    private boolean pullUpEnabled = true;
    /**
     * Set true only when a scroll-triggered load-more starts; it blocks further load-mores until
     * either result callback clears it.
     */
    private boolean loading = false;
    /** 等着的是加载更多的一页：离线时缓存的那页在报错之后才到，也要追加 */
    private boolean moreAwaited = false;
    private boolean hasMore = true;
    /** 人要的重载（下拉、重试、换排序或分类、登录登出）从第一行显示；其余的重载（回到页面时等）列表留在原处 */
    protected boolean showFromTop = false;
    /** 宿主实现 TabChangeListener 时，列表滚动距离报给它 */
    protected com.jalmerio.storybox.view.widget.qbtab.TabChangeListener tabListener;

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        // tabListener stays null unless the host context implements the listener.
        if (context instanceof com.jalmerio.storybox.view.widget.qbtab.TabChangeListener)
            tabListener = (com.jalmerio.storybox.view.widget.qbtab.TabChangeListener) context;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content;
        if (getLayoutRes() != 0) {
            content = inflater.inflate(getLayoutRes(), container, false);
            // A custom layout gets pull-down only if it contains a SwipeRefreshLayout.
            refreshLayout = findView(content, SwipeRefreshLayout.class);
        } else {
            refreshLayout = new SwipeRefreshLayout(inflater.getContext());
            refreshLayout.addView(new RecyclerView(inflater.getContext()), -1, -1);
            content = refreshLayout;
        }
        // Searching from the refresh layout picks the list it wraps; without one, the whole
        // content is searched.
        recyclerView = findView(refreshLayout != null ? refreshLayout : content, RecyclerView.class);
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter and layout manager are set before initViews and initData, so subclasses can
        // use mAdapter and start a load from there.
        setupRecyclerView();
        initViews();
        initData();
    }

    /** 广度优先找到第一个该类型的View */
    private static <T extends View> T findView(View root, Class<T> type) {
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View view = queue.poll();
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
                    // Zeroing the offset and setting showFromTop makes the result replace the list
                    // and scroll back to the first row.
                    pageOffset = 0;
                    showFromTop = true;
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
                // Summed before the hook runs, so onListScrolled already sees the new total.
                scrollOffset += dy;
                onListScrolled(view, dx, dy);
                // Fires only on a downward scroll with nothing left below; loading is set first so
                // the following scroll events do not start a second request.
                if (dy > 0 && pullUpEnabled && hasMore && !loading && !view.canScrollVertically(1)) {
                    loading = true;
                    moreAwaited = true;
                    loadMore();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                onListScrollStateChanged(view, newState);
            }
        });
    }

    /** 页面布局，0 时用只含列表的默认布局 */
    protected int getLayoutRes() {
        return 0;
    }

    /** 列表设置好之后初始化其余的View */
    protected void initViews() {
    }

    protected abstract void initData();

    protected void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    protected void onListScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void fetchData() {
    }

    protected abstract BaseQuickAdapter<?, ?> getAdapter();

    protected void refresh() {
    }

    protected void loadMore() {
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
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

    /** 关掉时列表不随手指滑动 */
    public void setScrollEnabled(boolean enabled) {
        // Consuming ACTION_MOVE keeps drags from reaching the RecyclerView while taps still get
        // through; null removes the block.
        recyclerView.setOnTouchListener(enabled ? null : (v, event) -> event.getActionMasked() == android.view.MotionEvent.ACTION_MOVE);
    }

    /** 回到顶部：列表回到第一行，滚动距离从 0 算起并报给标签栏（列表已在顶部时不会再滚动） */
    @Override
    public void onHiddenLoad() {
        scrollOffset = 0;
        recyclerView.scrollToPosition(0);
        onListScrolled(recyclerView, 0, 0);
    }

    @Override
    protected void onRetry() {
        pageOffset = 0;
        showFromTop = true;
        refresh();
    }

    /**
     * 显示一页数据：加载更多的一页追加，其余（首次、刷新、重试）替换，人要的重载从第一行显示，几次刷新同时在途也不重复；
     * pageOffset 前进这页的条数，至多请求的条数（页首的标题行不算）；不足一页时不再加载更多
     */
    @SuppressWarnings("unchecked")
    public void onDataLoaded(List<?> list, int total) {
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
        // Example: after two pages pageOffset is 40; a reload that leaves pageOffset at 40 and
        // returns 20 rows has moreAwaited false, so it still replaces the list, and pageOffset
        // goes to 0 and then to 20.
        if (pageOffset == 0 || !moreAwaited) {
            mAdapter.setNewData(list);
            // Zeroed so the count below restarts even when the reload left a non-zero offset.
            pageOffset = 0;
            // Only reloads the user asked for jump to the top; others keep the scroll position
            // while the rows under it are replaced.
            if (showFromTop) onHiddenLoad();
            showFromTop = false;
        } else {
            mAdapter.getData().addAll(list);
            mAdapter.notifyDataSetChanged();
        }
        // With pageSize 20, a 21-row page that includes a header adds 20, and an 8-row page adds 8
        // and clears hasMore.
        pageOffset += Math.min(list.size(), pageSize);
        loading = false;
        moreAwaited = false;
        hasMore = list.size() >= pageSize;
        if (mAdapter.getData().isEmpty()) showEmptyState();
        else showContentState();
    }

    public void onLoadError(String code, String msg) {
        // pageOffset is left unchanged, so after a failed later page the next scroll to the end
        // asks for the same page again.
        loading = false;
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
        // Only a failed first page shows the retry state with the message; a failed later page
        // just shows a toast and keeps the rows.
        if (pageOffset == 0) {
            showRetryState();
            setBaseMsg(msg);
        } else {
            ToastUtil.show(msg);
        }
    }
}
