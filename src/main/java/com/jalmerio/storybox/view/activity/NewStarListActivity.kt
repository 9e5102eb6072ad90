/*
 * Shows new star users in a pull-to-refresh list backed by SpeakListAdapter and lets the user
 * follow or unfollow each one. onViewReady wires the follow button and creates a StarListPresenter
 * whose results go to onDataLoaded or onLoadError. It then starts the first load. A tap on follow
 * sends a logged-out user to login. Otherwise it calls addFollow or delFollow, depending on
 * is_followed, and AddFollowCallback or DelFollowCallback then updates that row in place.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.os.Bundle
import android.view.View

import com.bytedance.bdtracker.RefreshListActivity
import com.bytedance.bdtracker.StarListPresenter
import com.bytedance.bdtracker.DataCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.common.util.ActivityNavigator
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.data.ResultListInfo
import com.jalmerio.storybox.model.data.VhNewStarData
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.adapter.SpeakListAdapter
import kotlinx.android.synthetic.main.activity_new_star.*

class NewStarListActivity : RefreshListActivity(){
    // Created in onViewReady; loadData dereferences it with !!, so no load may start before that.
    private var presenter : StarListPresenter? = null

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        // Created once on first call and then reused, so every caller gets the same adapter
        // instance.
        if (mAdapter == null)
            mAdapter = SpeakListAdapter(ArrayList())
        return mAdapter as SpeakListAdapter
    }

    override fun onViewReady() {
        hideToolbar()
        bindBackButton(iv_back)
        basePullRV.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when(view.id){
                    // Only the tv_attention child view is handled; other child clicks do nothing.
                    R.id.tv_attention -> if (!AppUtil.isLogin()){LoginActivity.start(this@NewStarListActivity)}
                    else {

                            // Both checks guard the cast below: rows of other view types or item
                            // classes are ignored.
                            if (adapter.getItemViewType(position) == SpeakListAdapter.typeNewStarUser && adapter.getItem(position) is VhNewStarData) {
                                val vhNewStarData = adapter.getItem(position) as VhNewStarData
                                // Any value other than 1 counts as not followed, so the tap
                                // follows; a value of 1 unfollows.
                                if (vhNewStarData.is_followed != 1)
                                {
                                    // The callback keeps this position and later reads the item at
                                    // it again to flip is_followed.
                                    ApiHelper.getApi()?.addFollow(vhNewStarData.user_id.toString(),AddFollowCallback(adapter,position))
                                }else {
                                    ApiHelper.getApi()?.delFollow(vhNewStarData.user_id.toString(),DelFollowCallback(adapter,position))
                                }
                            }


                    }
                }
            }
        })
        // Both results go to the base class, which fills or extends the list with result.list and
        // result.total, or shows the error state.
        presenter = StarListPresenter(object : DataCallback<ResultListInfo<VhNewStarData>> {
            override fun onSuccess(result: ResultListInfo<VhNewStarData>) {
                this@NewStarListActivity.onDataLoaded(result.list, result.total)
            }

            override fun onError(code: String, error: String) {
                this@NewStarListActivity.onLoadError(code, error)
            }
        })
        loadData()
    }


    // refresh(), loadMore() and onRetryClick() all reload through the same request using the current pageOffset and pageSize.
    override fun refresh() {
        loadData()
    }

    override fun loadMore() {
      loadData()
    }
    fun loadData(){
        presenter!!.loadStarList(pageOffset, pageSize)
    }
    override fun onRetryClick() {
        loadData()
    }

    companion object {

        fun start(context: Context) {
            ActivityNavigator.startActivity(context, NewStarListActivity::class.java, false, Bundle())
        }
    }

    override fun getLayoutId(): Int  = R.layout.activity_new_star
}
