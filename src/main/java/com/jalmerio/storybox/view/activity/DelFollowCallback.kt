package com.jalmerio.storybox.view.activity

import com.bytedance.bdtracker.ApiCallback
import de.greenrobot.event.EventBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.model.data.VhNewStarData
import com.jalmerio.storybox.model.eventbus.AddAttentionEvent

class DelFollowCallback(private val adapter: BaseQuickAdapter<*, *>, private val position: Int) : ApiCallback<Void>(){
    override fun success(ret: Void?) {
        onDelFollowSuccess(ret)
    }

    /**
     * Sends an unfollow AddAttentionEvent, then marks the row unfollowed. It relies on
     * the row still being at the position captured when tapped.
     */
    private fun onDelFollowSuccess(ret: Void?) {
        EventBus.getDefault().post(AddAttentionEvent((adapter.getItem(position) as VhNewStarData).user_id, false))
        val vhNewStarData = (adapter.getItem(position) as VhNewStarData)
        vhNewStarData!!.is_followed = 0
        adapter.notifyItemChanged(position)
    }

    /**
     * On failure the row keeps its follow state; only the message is shown.
     */
    override fun error(code: String, error: String) {
        ToastUtil.show(error)
    }
}
