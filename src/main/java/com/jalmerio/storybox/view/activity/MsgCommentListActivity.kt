package com.jalmerio.storybox.view.activity

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.bdtracker.bor
import com.bytedance.bdtracker.bpe
import com.bytedance.bdtracker.bpy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.ActivityNavigator
import com.jalmerio.storybox.base.model.Constant
import com.jalmerio.storybox.view.adapter.MsgAdapter

/**
 * Any value other than "0" selects the comment list, both for the title and for the presenter call
 * in loadData.
 */
class MsgCommentListActivity : bpe() {
    override fun z() {

    }

    private var type="0"
    override fun D(): BaseQuickAdapter<*,*> {
        if (i == null)
            i = MsgAdapter(ArrayList<MultiItemEntity>())
        return i as MsgAdapter
    }

    override fun w() {
        // Replaces the default with the value that openWithType stored under the same key.
        type = intent.getStringExtra(Constant.KeyStatus.KEY.value)
    }

    override fun x() {
        c(if ("0" == type) "赞" else "评论")
        c(false)
        // The presenter has to be assigned before loadData runs, because loadData dereferences it
        // with !!.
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

    // Type "0" lists praise notices, any other type lists comment notices.
    fun loadData() {
        if ("0" == type)
            presenter!!.e(n, o_3)
        else
            presenter!!.d(n, o_3)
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
        /**
         * The type is passed through unchanged, and "0" opens the praise ("赞") list.
         */
        fun openWithType(context: Context, type: String) {
            val bundle = Bundle().apply { putString(Constant.KeyStatus.KEY.value, type) }
            ActivityNavigator.startActivity(context, MsgCommentListActivity::class.java, false, bundle)
        }
    }
}
