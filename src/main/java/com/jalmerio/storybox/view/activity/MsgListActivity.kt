package com.jalmerio.storybox.view.activity

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.bdtracker.bor
import com.bytedance.bdtracker.bpe
import com.bytedance.bdtracker.bpy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.common.util.ActivityNavigator
import com.jalmerio.storybox.view.adapter.MsgAdapter

class MsgListActivity : bpe() {
    override fun z() {

    }

    /**
     * Creates the MsgAdapter once, and later calls return the same instance cast back to
     * MsgAdapter.
     */
    override fun D(): BaseQuickAdapter<*, *> {
        if (i == null) {
            i = MsgAdapter(ArrayList<MultiItemEntity>())
        }
        return i as MsgAdapter
    }

    override fun x() {
        c("系统通知")
        c(false)
        // The registered listener has an empty simple-click handler, so tapping a notice row
        // starts no action.
        B().addOnItemTouchListener(EmptyItemClickListener())
        // As in the other message lists, the presenter is set before the !! dereference in
        // loadData.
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
        presenter!!.a(n, o_3)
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

    /**
     * Item click listener that does nothing on a simple item click.
     */
    class EmptyItemClickListener : OnItemClickListener() {
        override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}
    }

    companion object {
        fun open(context: Context) {
            ActivityNavigator.startActivity(context, MsgListActivity::class.java, false, null)
        }
    }
}
