package com.jalmerio.storybox.view.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.bdtracker.RefreshListActivity
import com.bytedance.bdtracker.QbTreasurePresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.common.util.ActivityNavigator
import com.jalmerio.storybox.model.data.TreasureGoodInfo
import com.jalmerio.storybox.view.adapter.MyLuckPrizeAdapter

class QBTreasureHistoryListActivity : RefreshListActivity()  {

    private var goodsId: String = ""
    private var openPrizeType: String = ""
    companion object {

        /**
         * These keys must match the ones read in onViewReady(). Note that the second key is
         * "open_prize_type", not the parameter name.
         */
        fun start(context: Context,goodsId:String,openPrizeType: String) {

            var bundle = Bundle()
            bundle.putString("goodsId",goodsId)
            bundle.putString("open_prize_type",openPrizeType)
            ActivityNavigator.startActivity(context, QBTreasureHistoryListActivity::class.java, false, bundle)
        }
    }
    private var presenter: QbTreasurePresenter? = null
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null)
            mAdapter = MyLuckPrizeAdapter(ArrayList())
        return mAdapter as MyLuckPrizeAdapter
    }
    override fun onViewReady() {
        setToolbarTitle("往期揭晓")
        setPullDownEnabled(false)

        // Both values are read before the presenter is built, so every load below uses them.
        goodsId = intent.getStringExtra("goodsId")
        openPrizeType = intent.getStringExtra("open_prize_type")

        getRecyclerView().addOnItemTouchListener(object : OnItemClickListener() {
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
        val treasureView = object : QbTreasurePresenter.QbTreasureView {
            override fun showList(list: List<MultiItemEntity>, total: Int) {
                this@QBTreasureHistoryListActivity.onDataLoaded(list, total)
            }

            override fun showError(code: String, msg: String) {
                this@QBTreasureHistoryListActivity.onLoadError(code, msg)
            }
        }

        presenter = QbTreasurePresenter(treasureView)


        // The first load starts here. loadMore() and onRetryClick() reload later with the same goodsId and
        // openPrizeType.
        loadData()
    }
    override fun loadMore() {
        loadData()
    }
    fun loadData(){
        // This must not run before onViewReady() has assigned the presenter, or the !! throws.
        presenter!!.loadNoHistory(goodsId,openPrizeType,pageOffset, pageSize)
    }


    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return super.createItemDecoration()
    }

    override fun onRetryClick() {
        loadData()
    }

    override fun refresh() {
    }
}
