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
import com.jalmerio.storybox.model.data.TreasureGoodInfo
import com.jalmerio.storybox.view.adapter.MyLuckPrizeAdapter

class QBTreasureHistoryListActivity : bpe()  {

    private var goodsId: String = ""
    private var openPrizeType: String = ""
    companion object {

        /**
         * These keys must match the ones read in x(). Note that the second key is
         * "open_prize_type", not the parameter name.
         */
        fun start(context: Context,goodsId:String,openPrizeType: String) {

            var bundle = Bundle()
            bundle.putString("goodsId",goodsId)
            bundle.putString("open_prize_type",openPrizeType)
            ActivityNavigator.startActivity(context, QBTreasureHistoryListActivity::class.java, false, bundle)
        }
    }
    private var presenter: bqe? = null
    override fun D(): BaseQuickAdapter<*, *> {
        if (i == null)
            i = MyLuckPrizeAdapter(ArrayList())
        return i as MyLuckPrizeAdapter
    }
    override fun x() {
        c("往期揭晓")
        c(false)

        // Both values are read before the presenter is built, so every load below uses them.
        goodsId = intent.getStringExtra("goodsId")
        openPrizeType = intent.getStringExtra("open_prize_type")

        B().addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, childView: View?, position: Int) {
                // Only join-record rows open the detail screen. Clicks on other item types do
                // nothing.
                if (adapter!!.getItem(position) is TreasureGoodInfo.JoinRecordInfo) {
                    val obj = adapter.getItem(position) as TreasureGoodInfo.JoinRecordInfo
                    QbTreasureDetailActivity.start(this@QBTreasureHistoryListActivity,obj.goodsId,obj.no)
                }

            }
        })

        // Only the list and error callbacks are handled here; the others keep their default behaviour
        val treasureView = object : bqe.a {
            override fun a(list: List<MultiItemEntity>, total: Int) {
                this@QBTreasureHistoryListActivity.b(list, total)
            }

            override fun c(code: String, msg: String) {
                this@QBTreasureHistoryListActivity.b(code, msg)
            }
        }

        presenter = bqe(treasureView)


        // The first load starts here. A() and h() reload later with the same goodsId and
        // openPrizeType.
        loadData()
    }
    override fun A() {
        loadData()
    }
    fun loadData(){
        // This must not run before x() has assigned the presenter, or the !! throws.
        presenter!!.b(goodsId,openPrizeType,n, o_3)
    }


    override fun F(): RecyclerView.ItemDecoration? {
        return super.F()
    }

    override fun h() {
        loadData()
    }

    override fun z() {
    }
}
