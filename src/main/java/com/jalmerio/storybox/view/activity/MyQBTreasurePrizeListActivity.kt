package com.jalmerio.storybox.view.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.bdtracker.bpe
import com.bytedance.bdtracker.bqe
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.common.util.ActivityNavigator
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.data.TreasureGoodInfo
import com.jalmerio.storybox.view.adapter.MyLuckPrizeAdapter

/**
 * Description: 我的奖品列表
 */
class MyQBTreasurePrizeListActivity : bpe() {

    override fun z() {

    }

    override fun A() {
        loadPrizes()
    }

    override fun D(): BaseQuickAdapter<*, *> {
        // Created once and cached, so every call returns the same adapter instance.
        if (i == null) {
            i = MyLuckPrizeAdapter(ArrayList<MultiItemEntity>())
        }
        return i as MyLuckPrizeAdapter
    }

    override fun x() {
        c("我的奖品")
        B().addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                when (view!!.id) {
                    R.id.tv_treasure_do -> {
                        // Assumes any row carrying tv_treasure_do holds a GoodsInfoBean; another
                        // item type at this position fails the cast.
                        val bean = adapter!!.getItem(position) as TreasureGoodInfo.GoodsInfoBean
                        MyTreasurePrizeDetailActivity.start(this@MyQBTreasurePrizeListActivity, bean.orderId)
                    }
                }
            }

        })
        // Both callbacks only forward to the base class's b overloads: one takes a loaded list
        // with its error code, the other a failure code and message.
        presenter = bqe(object : bqe.a {
            override fun a(list: List<MultiItemEntity>, errCode: Int) {
                this@MyQBTreasurePrizeListActivity.b(list, errCode)
            }

            override fun c(code: String, msg: String) {
                this@MyQBTreasurePrizeListActivity.b(code, msg)
            }
        })
    }

    private var presenter: bqe? = null

    /**
     * 加载我的奖品列表
     */
    fun loadPrizes() {
        // presenter is assigned only in x(), so calling this before x() has run throws a
        // NullPointerException.
        presenter!!.c(n, o_3)
    }

    override fun F(): RecyclerView.ItemDecoration? {
        return super.F()
    }

    override fun h() {
        loadPrizes()
    }

    override fun onResume() {
        // Reloads on every resume, so the list is fetched again when returning from the prize
        // detail screen.
        super.onResume()
        loadPrizes()
    }

    companion object {

        fun start(context: Context) {
            ActivityNavigator.startActivity(context, MyQBTreasurePrizeListActivity::class.java, false, Bundle())
        }
    }

}
