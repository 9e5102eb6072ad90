/*
 * Shows the logged-in user's gem history as a paged list with an empty-list prompt. start() opens
 * the screen with a plain Intent when AppUtil reports a login, and opens the login screen
 * otherwise. onViewReady() builds a CommonListView that passes presenter results to onDataLoaded()
 * or onLoadError(). It then wraps that view in a PointListPresenter before the first load.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.content.Intent
import com.bytedance.bdtracker.CommonListView
import com.bytedance.bdtracker.RefreshListActivity
import com.bytedance.bdtracker.PointListPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.adapter.QbDetailAdapter

class QbDetailActivity : RefreshListActivity() {

    companion object {


        fun start(context: Context) {
            if (AppUtil.isLogin())
                context.startActivity(Intent(context, QbDetailActivity::class.java))
            else
                LoginActivity.start(context)
        }
    }
    private var presenter: PointListPresenter? = null
    /**
     * Created on the first call and reused on every later call.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null) {
            mAdapter = QbDetailAdapter(ArrayList<MultiItemEntity>())
        }
        return mAdapter as QbDetailAdapter
    }
    override fun onViewReady() {
        setToolbarTitle("宝石明细")
        setPullDownEnabled(false)
        setEmptyPrompt("暂无记录")
        val commonListView = object : CommonListView {
            override fun showList(list: List<MultiItemEntity>, total: Int) {
                this@QbDetailActivity.onDataLoaded(list, total)
            }

            override fun showError(code: String, msg: String) {
                this@QbDetailActivity.onLoadError(code, msg)
            }
        }
        presenter = PointListPresenter(commonListView)
        // The list loads once when set up. loadMore() and onRetryClick() repeat the same request later.
        loadData()
    }
    /**
     * Later pages use the same request with the current pageOffset and pageSize from the base
     * class.
     */
    override fun loadMore() {
        loadData()
    }
    /**
     * This must not run before onViewReady() has assigned the presenter, or the !! throws.
     */
    fun loadData(){
        presenter!!.loadPointList(pageOffset, pageSize)
    }

    override fun onRetryClick() {
        loadData()
    }

    /**
     * Does nothing, and pull-down is turned off in onViewReady().
     */
    override fun refresh() {
    }
}
