package com.jalmerio.storybox.view.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.bdtracker.bpa
import com.bytedance.bdtracker.bpe
import com.bytedance.bdtracker.bqe
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.common.util.ActivityNavigator
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.data.TreasureGoodInfo
import com.jalmerio.storybox.view.adapter.MyLuckPrizeAdapter

class MyQBTreasureListActivity : bpe() {
    override fun z() {

    }


    override fun D(): BaseQuickAdapter<*, *> {
        if (i == null)
            i = MyLuckPrizeAdapter(ArrayList<MultiItemEntity>())
        return i as MyLuckPrizeAdapter
    }

    override fun x() {
        c("夺宝记录")
        c(false)
        a("我的奖品", Color.parseColor("#FF999999"))
        // Tapping the rightTitle view opens MyQBTreasurePrizeListActivity.
        findViewById<TextView>(bpa.a.rightTitle).setOnClickListener {
            MyQBTreasurePrizeListActivity.open(this@MyQBTreasureListActivity)
        }
        B().addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Child clicks are routed by view type first and then by the clicked view's id.
                // Any other type or id is ignored.
                val itemType = adapter!!.getItemViewType(position)
                if (itemType == MyLuckPrizeAdapter.treasureType) {
                    if (view!!.id == R.id.tv_treasure_do) {
                        val item = adapter.getItem(position)
                        if (item is TreasureGoodInfo.GoodsInfoBean) {
                            // noState 1 opens the prize detail by orderId, 2 opens the treasure
                            // detail with goodsId and no, and 3 closes this screen. Any other
                            // value does nothing.
                            when (item.noState) {
                                1 -> MyTreasurePrizeDetailActivity.open(this@MyQBTreasureListActivity, item.orderId)
                                2 -> QbTreasureDetailActivity.launcher.open(this@MyQBTreasureListActivity, item.goodsId, item.no)
                                3 -> finish()
                            }
                        }
                    }
                } else if (itemType == MyLuckPrizeAdapter.treasureHeaderType) {
                    // Only the header's tv_get_qb button reacts, and it opens BoonCenterActivity.
                    if (view!!.id == R.id.tv_get_qb) {
                        BoonCenterActivity.start(this@MyQBTreasureListActivity)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

            }
        })

        // This callback is of type bqe.a rather than bor. Both list and error results are
        // forwarded to this activity's b overloads through the explicit this@ qualifier.
        presenter = bqe(object : bqe.a {
            override fun a(list: List<MultiItemEntity>, listSize: Int) {
                this@MyQBTreasureListActivity.b(list, listSize)
            }

            override fun c(code: String, msg: String) {
                this@MyQBTreasureListActivity.b(code, msg)
            }
        })
    }

    fun loadData() {
        presenter!!.b(n, o_3)
    }

    private var presenter: bqe? = null

    override fun A() {
        loadData()
    }

    override fun h() {
        loadData()
    }

    /**
     * Loading starts here rather than in x(), so every return to the screen fetches the list
     * again.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun F(): RecyclerView.ItemDecoration? {
        return super.F()
    }

    companion object {
        fun open(context: Context) {
            ActivityNavigator.startActivity(context, MyQBTreasureListActivity::class.java, false, Bundle())
        }
    }
}
