/*
 * Lists system notices page by page. onViewReady sets the toolbar, attaches an item click listener
 * that ignores simple clicks, creates a MsgPresenter whose callback passes pages to onDataLoaded
 * and errors to onLoadError, and loads the first page. Later pages and retries go through loadData
 * with the current pageOffset and pageSize. Pull-down is disabled, so refresh() does nothing.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.bdtracker.CommonListView
import com.bytedance.bdtracker.RefreshListActivity
import com.bytedance.bdtracker.MsgPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.common.util.ActivityNavigator
import com.jalmerio.storybox.view.adapter.MsgAdapter

class MsgListActivity : RefreshListActivity() {
    override fun refresh() {

    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null) {
            mAdapter = MsgAdapter(ArrayList<MultiItemEntity>())
        }
        return mAdapter as MsgAdapter
    }

    override fun onViewReady() {
        setToolbarTitle("系统通知")
        setPullDownEnabled(false)
        // Registered as a touch listener, so rows get OnItemClickListener handling and simple
        // clicks are then ignored.
        getRecyclerView().addOnItemTouchListener(EmptyItemClickListener())
        presenter = MsgPresenter(object : CommonListView {
            override fun showList(list: MutableList<MultiItemEntity>, listSize: Int) {
                onDataLoaded(list, listSize)
            }

            override fun showError(code: String, msg: String) {
                onLoadError(code, msg)
            }
        })
        loadData()
    }

    fun loadData() {
        // Relies on presenter having been created in onViewReady, because the !! throws on null.
        presenter!!.loadSysNotices(pageOffset, pageSize)
    }

    private var presenter: MsgPresenter? = null

    override fun loadMore() {
        loadData()
    }

    override fun onRetryClick() {
        loadData()
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return super.createItemDecoration()
    }

    /**
     * Item click listener that does nothing on a simple item click.
     */
    class EmptyItemClickListener : OnItemClickListener() {
        override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}
    }

    companion object {
        fun open(context: Context) {
            ActivityNavigator.startActivity(context, MsgListActivity::class.java, false, null)
        }
    }
}
