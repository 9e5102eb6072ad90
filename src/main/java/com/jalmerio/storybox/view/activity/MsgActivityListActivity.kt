package com.jalmerio.storybox.view.activity

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.bdtracker.bor
import com.bytedance.bdtracker.bpe
import com.bytedance.bdtracker.bpy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.ActivityNavigator
import com.jalmerio.storybox.view.adapter.MsgAdapter

class MsgActivityListActivity : bpe() {

    /**
     * Builds the adapter once and caches it in i. Later calls return the same instance.
     */
    override fun D(): BaseQuickAdapter<*, *> {
        if (i == null) {
            i = MsgAdapter(ArrayList<MultiItemEntity>())
        }
        return i as MsgAdapter
    }

    private var presenter: bpy? = null
    override fun x() {
        c("活动福利")
        c(false)

        // Forwards presenter results, both the list and the error code with message, to the base
        // list handling.
        val listView = object : bor {
            override fun a(list: List<MultiItemEntity>, total: Int) {
                b(list, total)
            }

            override fun a(code: String, msg: String) {
                b(code, msg)
            }
        }
        // Must be created before loadData runs. A() and h() also call loadData, and presenter!!
        // throws if they run before x().
        presenter = bpy(listView)
        loadData()
    }

    override fun A() {
        loadData()
    }

    fun loadData() {
        presenter!!.b(n, o_3)
    }

    override fun h() {
        loadData()
    }

    override fun z() {

    }

    override fun F(): RecyclerView.ItemDecoration? {
        return super.F()
    }

    companion object {
        fun start(context: Context) {
            ActivityNavigator.startActivity(context, MsgActivityListActivity::class.java, false, null)
        }
    }
}
