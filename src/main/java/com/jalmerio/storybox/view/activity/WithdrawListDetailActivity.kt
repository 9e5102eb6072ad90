/*
 * Shows a paged list of withdrawal records that ConversionRecordPresenter loads into a
 * QbConversionDetailAdapter, with pull-down refresh turned off. onViewReady connects the
 * presenter's callbacks to the base class's onDataLoaded and onLoadError before it makes the first
 * request, so loadData must not run before that. Retry and load-more both request again with the
 * base class's pageOffset and pageSize.
 */
package com.jalmerio.storybox.view.activity

import android.app.Activity
import android.content.Intent

import com.bytedance.bdtracker.CommonListView
import com.bytedance.bdtracker.ConversionRecordPresenter
import com.bytedance.bdtracker.PreferenceHelper
import com.bytedance.bdtracker.RefreshListActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.JsonParser2 as JsonUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.data.ShareInfo
import com.jalmerio.storybox.model.util.QbtUtil
import com.jalmerio.storybox.view.adapter.QbConversionDetailAdapter

import kotlinx.android.synthetic.main.activity_invite_list.*

class WithdrawListDetailActivity : RefreshListActivity() {
    private var presenter: ConversionRecordPresenter? = null
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        // The adapter is built on the first call and reused after that, so the base class and this
        // class share one list.
        if (mAdapter == null) {
            mAdapter = QbConversionDetailAdapter(ArrayList())
        }
        return mAdapter as QbConversionDetailAdapter
    }

    override fun onViewReady() {
        setToolbarTitle("提现明细")
        setPullDownEnabled(false)
        tv_invite_friend.setOnClickListener({
            // The invite share data is stored in preferences as JSON; if parsing it gives null, a
            // tap does nothing.
            val shareInfo = JsonUtil.fromJson(PreferenceHelper.getInstance().getString2("InviteFriendShareInfo"), ShareInfo::class.java)
            if (shareInfo != null) {
                QbtUtil.shareStory(share = shareInfo, context = this@WithdrawListDetailActivity)
            }
        })
        presenter = ConversionRecordPresenter(object : CommonListView {
            override fun showList(list: MutableList<MultiItemEntity>, page: Int) {
                onDataLoaded(list, page)
            }

            override fun showError(code: String, msg: String) {
                onLoadError(code, msg)
            }
        })
        loadData()
    }

    override fun onRetryClick() {
        loadData()
    }

    override fun loadMore() {
        loadData()
    }

    // Left empty because onViewReady disables pull-down.
    override fun refresh() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invite_list
    }

    fun loadData() {
        // The !! throws if this runs before onViewReady has created the presenter.
        presenter!!.loadWithdrawRecords(pageOffset, pageSize)
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, WithdrawListDetailActivity::class.java))
        }
    }
}
