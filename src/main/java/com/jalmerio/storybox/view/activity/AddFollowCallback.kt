/*
 * Handles the reply to a follow request for one list row: on success it posts a follow
 * AddAttentionEvent for that row's user, marks the row followed and redraws it. On failure it
 * shows the error as a toast.
 */
package com.jalmerio.storybox.view.activity

import com.bytedance.bdtracker.ApiCallback
import de.greenrobot.event.EventBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.model.data.VhNewStarData
import com.jalmerio.storybox.model.eventbus.AddAttentionEvent

class AddFollowCallback(private val adapter: BaseQuickAdapter<*, *>, private val position: Int): ApiCallback<Void>(){
    override fun success(ret: Void?) {
            onAddFollowSuccess(ret)
    }

    private fun onAddFollowSuccess(ret: Void?) {
        // The row is read again at the position captured when tapped, so the list must not have
        // shifted since then.
        EventBus.getDefault().post(AddAttentionEvent((adapter.getItem(position) as VhNewStarData).user_id, true))
        val vhNewStarData = (adapter.getItem(position) as VhNewStarData)
        vhNewStarData!!.is_followed = 1
        adapter.notifyItemChanged(position)
    }

    override fun error(code: String, error: String) {
        ToastUtil.show(error)
    }
}
