/*
 * Shows the friends the user has invited, with a share button and a title link to
 * InviteListDetailActivity. start passes two strings as Intent extras, and onViewReady copies them
 * into companion fields. It then builds a CommonListView that forwards results to the base class's
 * onDataLoaded and onLoadError, and asks a ConversionRecordPresenter for the first page. Later
 * pages and retries reuse loadInvites with the base class's pageOffset and pageSize. On each tap
 * of a share button, the share payload is parsed from JSON stored in preferences under
 * InviteFriendShareInfo.
 */
package com.jalmerio.storybox.view.activity

import android.app.Activity
import android.os.Bundle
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

class InviteFrienndListDetailActivity : RefreshListActivity(){
    companion object {
        /**
         * Held in the companion, so these values are shared by every instance and outlive any one
         * of them; onViewReady overwrites them from the Intent on each launch.
         */
        private var friendTotal: String = ""
        private var invitGetMoney: String = ""

        fun start(activity: Activity,friendTotal:String,invitGetMoney :String) {
            val bundle = Bundle()
            bundle.putString("friendTotal", friendTotal)
            bundle.putString("invitGetMoney", invitGetMoney)
            ActivityNavigator.startActivity(activity, InviteFrienndListDetailActivity::class.java, false, bundle)
        }
    }

    private var presenter: ConversionRecordPresenter? = null
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        // Created on the first call; later calls return the same adapter.
        if (mAdapter == null) {
            mAdapter = QbConversionDetailAdapter(ArrayList())
        }
        return mAdapter as QbConversionDetailAdapter
    }

    override fun getEmptyLayoutId() = R.layout.empty_invite_friend

    /**
     * The empty layout gets its own share button because showList hides the main one when the
     * total is zero or less.
     */
    override fun bindEmptyView(v: View?) {
        if (v != null) {
            v.findViewById<TextView>(R.id.tv_empty_invite_friend).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View) {
                    // Parsed on each click, so it reflects whatever share info was last stored.
                    val shareInfo = JsonParser2.fromJson(PreferenceHelper.getInstance().getString2("InviteFriendShareInfo"), ShareInfo::class.java)
                    QbtUtil.shareStory(share = shareInfo, context = this@InviteFrienndListDetailActivity)
                }

            })
        }
    }
    override fun onViewReady() {
        setToolbarTitle("邀请好友")
        setRightTitleText("邀请明细")
        getRightTitle().setOnClickListener { InviteListDetailActivity.start(this) }
        // Pull-down refresh is disabled to match the empty refresh override.
        setPullDownEnabled(false)
        friendTotal = intent.getStringExtra("friendTotal")
        invitGetMoney = intent.getStringExtra("invitGetMoney")
        findViewById<TextView>(R.id.tv_invite_friend).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                val shareInfo = JsonParser2.fromJson(PreferenceHelper.getInstance().getString2("InviteFriendShareInfo"), ShareInfo::class.java)
                QbtUtil.shareStory(share = shareInfo, context = this@InviteFrienndListDetailActivity)
            }

        })
        val commonListView: CommonListView = object: CommonListView {
            override fun showList(list: List<MultiItemEntity>, totalCount: Int) {
                // With no invites, the top share button is hidden. runOnUiThread keeps this view
                // change on the main thread whichever thread calls showList.
                if (totalCount<=0){
                    runOnUiThread(object : Runnable{
                        override fun run() {
                            findViewById<TextView>(R.id.tv_invite_friend).visibility=View.GONE
                        }

                    })
                }
                this@InviteFrienndListDetailActivity.onDataLoaded(list, totalCount)

            }

            override fun showError(errorCode: String, errorMessage: String) {
                this@InviteFrienndListDetailActivity.onLoadError(errorCode, errorMessage);
            }

        }
        presenter = ConversionRecordPresenter(commonListView);
        loadInvites()
    }

    /**
     * Left empty; the first page is not reloaded here.
     */
    override fun refresh() {

    }




    override fun loadMore() {
        loadInvites()
    }

    fun loadInvites() {
        // presenter is assigned in onViewReady, so this must not run before it. The two totals
        // from the Intent go along with each page request.
        presenter!!.loadInviteFriends(pageOffset, pageSize,friendTotal,invitGetMoney)
    }

    override fun onRetryClick() {
        loadInvites()
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return super.createItemDecoration()
    }
    override fun getLayoutId(): Int = R.layout.activity_invite_list



}
