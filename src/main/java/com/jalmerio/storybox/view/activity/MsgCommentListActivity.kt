/*
 * Shows a paged list of message notices, either praise or comments, chosen by a type string that
 * openWithType stores in the launch Bundle and initParams reads back under the same key.
 * onViewReady creates a MsgPresenter whose callback passes each page to onDataLoaded and each
 * error to onLoadError, then requests the first page. loadMore and onRetryClick repeat the same
 * request with the current pageOffset and pageSize. Pull-down is turned off, so refresh() has
 * nothing to do.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.bdtracker.CommonListView
import com.bytedance.bdtracker.RefreshListActivity
import com.bytedance.bdtracker.MsgPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.ActivityNavigator
import com.jalmerio.storybox.base.model.Constant
import com.jalmerio.storybox.view.adapter.MsgAdapter

class MsgCommentListActivity : RefreshListActivity() {
    override fun refresh() {

    }

    /**
     * Starts as "0" (praise) and is replaced by the launch extra in initParams; loadData and the
     * toolbar title both branch on it.
     */
    private var type="0"
    override fun getAdapter(): BaseQuickAdapter<*,*> {
        // The adapter is created on the first call and kept in mAdapter, so later calls return the
        // same MsgAdapter.
        if (mAdapter == null)
            mAdapter = MsgAdapter(ArrayList<MultiItemEntity>())
        return mAdapter as MsgAdapter
    }

    override fun initParams() {
        type = intent.getStringExtra(Constant.KeyStatus.KEY.value)
    }

    override fun onViewReady() {
        setToolbarTitle(if ("0" == type) "赞" else "评论")
        setPullDownEnabled(false)
        // presenter must be set here before loadData runs, because loadMore or onRetryClick
        // arriving earlier would hit the !! on a null presenter.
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

    // Type "0" lists praise notices, any other type lists comment notices.
    fun loadData() {
        if ("0" == type)
            presenter!!.loadPraiseNotices(pageOffset, pageSize)
        else
            presenter!!.loadCommentNotices(pageOffset, pageSize)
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
        fun openWithType(context: Context, type: String) {
            val bundle = Bundle().apply { putString(Constant.KeyStatus.KEY.value, type) }
            ActivityNavigator.startActivity(context, MsgCommentListActivity::class.java, false, bundle)
        }
    }
}
