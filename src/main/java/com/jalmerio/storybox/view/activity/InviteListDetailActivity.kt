/*
 * Lists invite records page by page. onViewReady builds a ConversionRecordPresenter whose
 * CommonListView forwards results to onDataLoaded and errors to onLoadError, then requests the
 * first page at once. loadMore and onRetryClick both reuse loadInvites, which pages with the base
 * class's pageOffset and pageSize through the presenter's loadPacketRecords call. The share button
 * parses its payload from the InviteFriendShareInfo preference on every tap.
 */
package com.jalmerio.storybox.view.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.bdtracker.CommonListView
import com.bytedance.bdtracker.ConversionRecordPresenter
import com.bytedance.bdtracker.PreferenceHelper
import com.bytedance.bdtracker.RefreshListActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.JsonParser2
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.data.ShareInfo
import com.jalmerio.storybox.model.util.QbtUtil
import com.jalmerio.storybox.view.adapter.QbConversionDetailAdapter
import java.util.ArrayList

class InviteListDetailActivity : RefreshListActivity() {
    companion object {
        fun start(activity: Activity) {
            ActivityNavigator.startActivity(activity, InviteListDetailActivity::class.java, false, null)
        }
    }

    private var presenter: ConversionRecordPresenter? = null
    /**
     * Created on the first call and reused afterwards.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null) {
            mAdapter = QbConversionDetailAdapter(ArrayList())
        }
        return mAdapter as QbConversionDetailAdapter
    }

    override fun onViewReady() {
        setToolbarTitle("邀请明细")
        // Pull-down refresh is disabled to match the empty refresh override.
        setPullDownEnabled(false)
        findViewById<TextView>(R.id.tv_invite_friend).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                val shareInfo = JsonParser2.fromJson(PreferenceHelper.getInstance().getString2("InviteFriendShareInfo"), ShareInfo::class.java)
                QbtUtil.shareStory(share = shareInfo, context = this@InviteListDetailActivity)
            }

        })
        // Unlike the friend list, this one keeps the share button visible whatever totalCount is.
        val commonListView: CommonListView = object: CommonListView {
            override fun showList(list: List<MultiItemEntity>, totalCount: Int) {
                this@InviteListDetailActivity.onDataLoaded(list, totalCount)
            }

            override fun showError(errorCode: String, errorMessage: String) {
                this@InviteListDetailActivity.onLoadError(errorCode, errorMessage);
            }

        }
        presenter = ConversionRecordPresenter(commonListView);
        loadInvites()
    }

    override fun refresh() {

    }




    override fun loadMore() {
        loadInvites()
    }

    fun loadInvites() {
        // presenter is assigned in onViewReady; calling this earlier would reach the !! on null.
        presenter!!.loadPacketRecords(pageOffset, pageSize)
    }

    override fun onRetryClick() {
        loadInvites()
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return super.createItemDecoration()
    }
    override fun getLayoutId(): Int = R.layout.activity_invite_list


}
