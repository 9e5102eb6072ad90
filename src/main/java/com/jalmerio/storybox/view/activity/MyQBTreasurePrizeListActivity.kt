/*
 * Shows the user's prize list, paging through it with QbTreasurePresenter. onViewReady sets the
 * title, wires a child-click handler that opens a prize's detail screen by its orderId, and
 * creates the presenter. The presenter's view callback passes each page or error back to the base
 * class's onDataLoaded and onLoadError. loadMore, the retry button and onResume all go through
 * loadPrizes, and onResume first resets pageOffset to 0. A pull-down refresh does nothing on this
 * screen.
 */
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
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.data.TreasureGoodInfo
import com.jalmerio.storybox.view.adapter.MyLuckPrizeAdapter

/**
 * Description: 我的奖品列表
 */
class MyQBTreasurePrizeListActivity : RefreshListActivity() {

    /**
     * Left empty, so refresh() starts no request here; the first page comes from onResume, which
     * resets pageOffset and calls loadPrizes.
     */
    override fun refresh() {

    }

    override fun loadMore() {
        loadPrizes()
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        // Creates the adapter once and keeps it in mAdapter, so later calls return the same
        // instance; the cast assumes mAdapter still holds a MyLuckPrizeAdapter.
        if (mAdapter == null) {
            mAdapter = MyLuckPrizeAdapter(ArrayList<MultiItemEntity>())
        }
        return mAdapter as MyLuckPrizeAdapter
    }

    override fun onViewReady() {
        setToolbarTitle("我的奖品")
        getRecyclerView().addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            // Only the tv_treasure_do child view acts; clicks on any other child id match no
            // branch of the when and are ignored.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                when (view!!.id) {
                    R.id.tv_treasure_do -> {
                        // The item at the clicked position is cast to GoodsInfoBean, so the button
                        // is assumed to appear only on rows backed by that type; any other
                        // MultiItemEntity there would throw ClassCastException.
                        val bean = adapter!!.getItem(position) as TreasureGoodInfo.GoodsInfoBean
                        MyTreasurePrizeDetailActivity.start(this@MyQBTreasurePrizeListActivity, bean.orderId)
                    }
                }
            }

        })
        // The anonymous view only forwards results, so paging state and list updates stay in the
        // base class's onDataLoaded and onLoadError.
        presenter = QbTreasurePresenter(object : QbTreasurePresenter.QbTreasureView {
            override fun showList(list: List<MultiItemEntity>, errCode: Int) {
                this@MyQBTreasurePrizeListActivity.onDataLoaded(list, errCode)
            }

            override fun showError(code: String, msg: String) {
                this@MyQBTreasurePrizeListActivity.onLoadError(code, msg)
            }
        })
    }

    private var presenter: QbTreasurePresenter? = null

    /**
     * 加载我的奖品列表
     */
    fun loadPrizes() {
        // presenter is assigned only in onViewReady(), so calling this before onViewReady() has run throws a
        // NullPointerException.
        presenter!!.loadMyPrizeList(pageOffset, pageSize)
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return super.createItemDecoration()
    }

    /**
     * Retry loads again at the current pageOffset, without resetting it, so a failed page is
     * requested again.
     */
    override fun onRetryClick() {
        loadPrizes()
    }

    override fun onResume() {
        // Reloads from the first page on every resume, so the list is fetched again when returning
        // from the prize detail screen.
        super.onResume()
        pageOffset = 0
        loadPrizes()
    }

    companion object {

        fun start(context: Context) {
            ActivityNavigator.startActivity(context, MyQBTreasurePrizeListActivity::class.java, false, Bundle())
        }
    }

}
