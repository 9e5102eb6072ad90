/*
 * Shows a paged list of activity notices on top of the base refresh-list screen. onViewReady turns
 * off pull-down and builds a CommonListView bridge that forwards presenter results to onDataLoaded
 * and errors to onLoadError. It then creates MsgPresenter with that bridge and requests the first
 * page. The initial load, loadMore and retry all call loadData, which asks the presenter for the
 * base class's pageOffset and pageSize. refresh does nothing, which matches the disabled
 * pull-down.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.bdtracker.CommonListView
import com.bytedance.bdtracker.RefreshListActivity
import com.bytedance.bdtracker.MsgPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.ActivityNavigator
import com.jalmerio.storybox.view.adapter.MsgAdapter

class MsgActivityListActivity : RefreshListActivity() {

    /**
     * Builds the adapter once and caches it in mAdapter. Later calls return the same instance.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null) {
            mAdapter = MsgAdapter(ArrayList<MultiItemEntity>())
        }
        return mAdapter as MsgAdapter
    }

    private var presenter: MsgPresenter? = null
    override fun onViewReady() {
        setToolbarTitle("活动福利")
        setPullDownEnabled(false)

        // Links MsgPresenter to the base class's load handling and passes total through unchanged.
        val listView = object : CommonListView {
            override fun showList(list: List<MultiItemEntity>, total: Int) {
                onDataLoaded(list, total)
            }

            override fun showError(code: String, msg: String) {
                onLoadError(code, msg)
            }
        }
        // Must be created before loadData runs. loadMore() and onRetryClick() also call loadData, and presenter!!
        // throws if they run before onViewReady().
        presenter = MsgPresenter(listView)
        loadData()
    }

    override fun loadMore() {
        loadData()
    }

    fun loadData() {
        presenter!!.loadActivityNotices(pageOffset, pageSize)
    }

    override fun onRetryClick() {
        loadData()
    }

    override fun refresh() {

    }

    /**
     * Delegates to the base class, so the list keeps the base item decoration.
     */
    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return super.createItemDecoration()
    }

    companion object {
        fun start(context: Context) {
            ActivityNavigator.startActivity(context, MsgActivityListActivity::class.java, false, null)
        }
    }
}
