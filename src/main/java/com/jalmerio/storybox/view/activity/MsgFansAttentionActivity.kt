/*
 * Lists new-follower notices one page at a time through a MsgPresenter created in onViewReady,
 * whose callback passes pages to onDataLoaded and failures to onLoadError. loadMore and
 * onRetryClick call loadFansNotices again with the current pageOffset and pageSize. An
 * AddAttentionEvent makes the list start over from the first page.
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
import com.jalmerio.storybox.model.eventbus.AddAttentionEvent
import com.jalmerio.storybox.view.adapter.MsgAdapter

class MsgFansAttentionActivity : RefreshListActivity() {
    override fun refresh() {

    }

    /**
     * Builds the MsgAdapter only on the first call and returns the cached one after that.
     */
    override fun getAdapter(): BaseQuickAdapter<*,*> {
        if (mAdapter == null)
            mAdapter = MsgAdapter(ArrayList<MultiItemEntity>())
        return mAdapter as MsgAdapter
    }

    override fun onViewReady() {
        setToolbarTitle("新增粉丝")
        setPullDownEnabled(false)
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
        // presenter is assigned in onViewReady, so the !! throws if this runs before that.
        presenter!!.loadFansNotices(pageOffset, pageSize)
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

    companion object {
        fun open(context: Context) {
            ActivityNavigator.startActivity(context, MsgFansAttentionActivity::class.java, false, null)
        }
    }

    fun onEvent(event: AddAttentionEvent) {
        // Setting pageOffset to 0 before loading makes the request fetch the first page again
        // instead of the next one.
        pageOffset = 0
        loadData()
    }
}
