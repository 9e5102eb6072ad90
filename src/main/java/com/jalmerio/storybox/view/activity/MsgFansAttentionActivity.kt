package com.jalmerio.storybox.view.activity

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.bdtracker.bor
import com.bytedance.bdtracker.bpe
import com.bytedance.bdtracker.bpy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.ActivityNavigator
import com.jalmerio.storybox.model.eventbus.AddAttentionEvent
import com.jalmerio.storybox.view.adapter.MsgAdapter

class MsgFansAttentionActivity : bpe() {
    override fun z() {

    }

    /**
     * Creates the adapter on the first call only and returns the same instance after that.
     */
    override fun D(): BaseQuickAdapter<*,*> {
        if (i == null)
            i = MsgAdapter(ArrayList<MultiItemEntity>())
        return i as MsgAdapter
    }

    override fun x() {
        c("新增粉丝")
        c(false)
        // Assigned before loadData, which dereferences presenter with !! and would throw while it
        // is still null.
        presenter = bpy(object : bor {
            override fun a(list: MutableList<MultiItemEntity>, listSize: Int) {
                b(list, listSize)
            }

            override fun a(code: String, msg: String) {
                b(code, msg)
            }
        })
        loadData()
    }

    fun loadData() {
        presenter!!.c(n, o_3)
    }

    private var presenter: bpy? = null

    override fun A() {
        loadData()
    }

    override fun h() {
        loadData()
    }


    override fun F(): RecyclerView.ItemDecoration? {
        return super.F()
    }

    companion object {
        fun open(context: Context) {
            ActivityNavigator.startActivity(context, MsgFansAttentionActivity::class.java, false, null)
        }
    }

    /**
     * Reloads the whole list whenever an AddAttentionEvent reaches this method.
     */
    fun onEvent(event: AddAttentionEvent) {
        loadData()
    }
}
