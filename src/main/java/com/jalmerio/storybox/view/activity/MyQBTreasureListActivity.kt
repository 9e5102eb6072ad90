/*
 * Shows the user's treasure-draw join records and reuses MyLuckPrizeAdapter for the header and
 * record rows. onViewReady adds a right-hand toolbar link to the prize list, a child-click
 * listener that routes by row type and button id, and a QbTreasurePresenter. Loading happens in
 * onResume from offset 0, while loadMore and onRetryClick continue from the current pageOffset.
 * Results come back through onDataLoaded and onLoadError.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.bdtracker.RefreshListActivity
import com.bytedance.bdtracker.QbTreasurePresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.common.util.ActivityNavigator
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.data.TreasureGoodInfo
import com.jalmerio.storybox.view.adapter.MyLuckPrizeAdapter

class MyQBTreasureListActivity : RefreshListActivity() {
    override fun refresh() {

    }


    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null)
            mAdapter = MyLuckPrizeAdapter(ArrayList<MultiItemEntity>())
        return mAdapter as MyLuckPrizeAdapter
    }

    override fun onViewReady() {
        setToolbarTitle("夺宝记录")
        setPullDownEnabled(false)
        // The right title is the TextView with id rightTitle, and its click listener opens
        // MyQBTreasurePrizeListActivity.
        setRightTitleWithColor("我的奖品", Color.parseColor("#FF999999"))
        findViewById<TextView>(R.id.rightTitle).setOnClickListener {
            MyQBTreasurePrizeListActivity.start(this@MyQBTreasureListActivity)
        }
        getRecyclerView().addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The view type is checked first, so a button id is handled only on the row type
                // listed for it.
                val itemType = adapter!!.getItemViewType(position)
                if (itemType == MyLuckPrizeAdapter.treasureType) {
                    if (view!!.id == R.id.tv_treasure_do) {
                        val item = adapter.getItem(position)
                        if (item is TreasureGoodInfo.GoodsInfoBean) {
                            // noState picks the action: 1 opens the prize detail by orderId, 2
                            // opens QbTreasureDetailActivity with goodsId and no, and 3 closes
                            // this screen. Any other value does nothing, so a row with noState 4
                            // ignores the tap.
                            when (item.noState) {
                                1 -> MyTreasurePrizeDetailActivity.start(this@MyQBTreasureListActivity, item.orderId)
                                2 -> QbTreasureDetailActivity.start(this@MyQBTreasureListActivity, item.goodsId, item.no)
                                3 -> finish()
                            }
                        }
                    }
                } else if (itemType == MyLuckPrizeAdapter.treasureHeaderType) {
                    // On the header row only the tv_get_qb button reacts, and it opens
                    // BoonCenterActivity.
                    if (view!!.id == R.id.tv_get_qb) {
                        BoonCenterActivity.start(this@MyQBTreasureListActivity)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

            }
        })

        // This callback is of type QbTreasurePresenter.QbTreasureView rather than CommonListView. Both list and error results are
        // forwarded to this activity's b overloads through the explicit this@ qualifier.
        presenter = QbTreasurePresenter(object : QbTreasurePresenter.QbTreasureView {
            override fun showList(list: List<MultiItemEntity>, listSize: Int) {
                this@MyQBTreasureListActivity.onDataLoaded(list, listSize)
            }

            override fun showError(code: String, msg: String) {
                this@MyQBTreasureListActivity.onLoadError(code, msg)
            }
        })
    }

    fun loadData() {
        // presenter is assigned in onViewReady, so the !! throws if loadData runs before that.
        presenter!!.loadMyJoinRecord(pageOffset, pageSize)
    }

    private var presenter: QbTreasurePresenter? = null

    override fun loadMore() {
        loadData()
    }

    override fun onRetryClick() {
        loadData()
    }

    /**
     * Loading starts here rather than in onViewReady(), so every return to the screen fetches the list
     * again.
     */
    override fun onResume() {
        super.onResume()
        pageOffset = 0
        loadData()
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return super.createItemDecoration()
    }

    companion object {
        fun open(context: Context) {
            ActivityNavigator.startActivity(context, MyQBTreasureListActivity::class.java, false, Bundle())
        }
    }
}
