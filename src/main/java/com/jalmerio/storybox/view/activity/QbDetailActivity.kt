package com.jalmerio.storybox.view.activity

import android.content.Context
import android.content.Intent
import com.bytedance.bdtracker.bor
import com.bytedance.bdtracker.bpe
import com.bytedance.bdtracker.bqb
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.adapter.QbDetailAdapter

class QbDetailActivity : bpe() {

    companion object {


        /**
         * The activity is started with a plain Intent and no extras. Logged-out users are sent to
         * login instead.
         */
        fun start(context: Context) {
            if (AppUtil.isLogin())
                context.startActivity(Intent(context, QbDetailActivity::class.java))
            else
                LoginActivity.start(context)
        }
    }
    private var presenter: bqb? = null
    override fun D(): BaseQuickAdapter<*, *> {
        if (i == null) {
            i = QbDetailAdapter(ArrayList())
        }
        return i as QbDetailAdapter
    }
    override fun x() {
        c("宝石明细")
        c(false)
        b_("暂无记录")
        val commonListView = object : bor {
            override fun a(list: List<MultiItemEntity>, total: Int) {
                this@QbDetailActivity.b(list, total)
            }

            override fun a(code: String, msg: String) {
                this@QbDetailActivity.b(code, msg)
            }
        }
        presenter = bqb(commonListView)
        // The list loads once when set up. A() and h() repeat the same request later.
        loadData()
    }
    override fun A() {
        loadData()
    }
    /**
     * This must not run before x() has assigned the presenter, or the !! throws.
     */
    fun loadData(){
        presenter!!.a(n, o_3)
    }

    override fun h() {
        loadData()
    }

    override fun z() {
    }
}
