package com.jalmerio.storybox.view.activity

import android.content.Context
import android.os.Bundle
import android.view.View

import com.bytedance.bdtracker.bpe
import com.bytedance.bdtracker.bpo
import com.bytedance.bdtracker.bqu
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

class NewStarListActivity : bpe(){
    private var presenter : bpo? = null

    // The adapter is built once and reused, so later calls return the same SpeakListAdapter.
    override fun D(): BaseQuickAdapter<*, *> {
        if (i == null)
            i = SpeakListAdapter(ArrayList())
        return i as SpeakListAdapter
    }

    override fun x() {
        q()
        a(iv_back)
        basePullRV.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when(view.id){
                    // Following needs a login; a tap without one opens login and leaves the row
                    // unchanged.
                    R.id.tv_attention -> if (!AppUtil.isLogin()){LoginActivity.start(this@NewStarListActivity)}
                    else {

                            // Only new-star user rows carry follow data, so both the view type and
                            // the item type are checked before the cast.
                            if (adapter.getItemViewType(position) == SpeakListAdapter.typeNewStarUser && adapter.getItem(position) is VhNewStarData) {
                                val vhNewStarData = adapter.getItem(position) as VhNewStarData
                                // Any value other than 1 counts as not followed, so the tap
                                // toggles between follow and unfollow.
                                if (vhNewStarData.is_followed != 1)
                                {
                                    // The row's adapter and position go to the callback so it can
                                    // update that one row when the request succeeds.
                                    ApiHelper.getApi()?.addFollow(vhNewStarData.user_id.toString(),AddFollowCallback(adapter,position))
                                }else {
                                    ApiHelper.getApi()?.delFollow(vhNewStarData.user_id.toString(),DelFollowCallback(adapter,position))
                                }
                            }


                    }
                }
            }
        })
        // Created before loadData(), which dereferences presenter with !!.
        presenter = bpo(object : bqu<ResultListInfo<VhNewStarData>>() {
            override fun a(result: ResultListInfo<VhNewStarData>) {
                this@NewStarListActivity.b(result.list, result.total)
            }

            override fun a(code: String, error: String) {
                this@NewStarListActivity.b(code, error)
            }
        })
        loadData()
    }


    // z(), A() and h() all reload through the same request using the current n and o.
    override fun z() {
        loadData()
    }

    override fun A() {
      loadData()
    }
    fun loadData(){
        presenter!!.a(n, o)
    }
    override fun h() {
        loadData()
    }

    companion object {

        fun start(context: Context) {
            ActivityNavigator.startActivity(context, NewStarListActivity::class.java, false, Bundle())
        }
    }

    override fun v(): Int  = R.layout.activity_new_star
}
