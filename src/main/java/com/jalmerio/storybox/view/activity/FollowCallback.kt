/*
 * Handles the reply to a follow request for the author shown in row 0 of the given adapter. On
 * success it posts an AddAttentionEvent with that user's id, or 0 when row 0 is not a story row.
 * It then marks that row followed and redraws it. On error it shows the server message as a toast.
 */
package com.jalmerio.storybox.view.activity

import com.bytedance.bdtracker.ApiCallback
import de.greenrobot.event.EventBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.model.data.ItemStoryData
import com.jalmerio.storybox.model.eventbus.AddAttentionEvent

class FollowCallback(private val adapter: BaseQuickAdapter<*, *>) : ApiCallback<Void>() {

    override fun success(vo: Void?) {
        handleFollowSuccess(vo)
    }

    fun handleFollowSuccess(aVoid: Void?) {
        EventBus.getDefault().post(AddAttentionEvent((adapter.data[0] as? ItemStoryData)?.storyAudioInfo?.user?.id ?: 0, true))
        if (adapter.data[0] is ItemStoryData) {
            (adapter.data[0] as ItemStoryData).storyAudioInfo!!.user!!.is_followed = 1
            adapter.notifyItemChanged(0)
        }
    }

    override fun error(code: String, error: String) {
        super.error(code, error)
        ToastUtil.show(error)
    }


}
