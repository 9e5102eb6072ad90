/*
 * Lists the current gem-draw goods in a refreshable list, with a header row for the user's gem
 * count and a rule row above them. QbTreasurePresenter loads pages and reports back through the
 * view object built in onViewReady. List data and errors go to the base list's onDataLoaded and
 * onLoadError, while showRule inserts the two header rows into the adapter's data. A tap on a
 * goods row opens its detail, the get-gems button opens the reward centre, and the toolbar's right
 * title opens the draw records.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.view.View
import com.bytedance.bdtracker.QbTreasurePresenter
import com.bytedance.bdtracker.RefreshListActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.data.TreasureGoodInfo
import com.jalmerio.storybox.model.data.VhData
import com.jalmerio.storybox.view.adapter.MyLuckPrizeAdapter
import com.obdeno.common.util.ActivityNavigator

/**
 * 宝石夺宝：本期商品列表，上方是我的宝石与规则；右上角进入夺宝记录
 */
class QinBiTreasureActivity : RefreshListActivity() {

    private lateinit var presenter: QbTreasurePresenter

    /**
     * The adapter is created on the first call and reused afterwards, so the base class and
     * showRule's header insertion work on the same adapter.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null)
            mAdapter = MyLuckPrizeAdapter(ArrayList<MultiItemEntity>())
        return mAdapter as MyLuckPrizeAdapter
    }

    override fun onViewReady() {
        setToolbarTitle("宝石夺宝")
        setRightTitleText("夺宝记录")
        getRightTitle().setOnClickListener { MyQBTreasureListActivity.open(this) }
        getRecyclerView().addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val item = adapter!!.getItem(position)
                // Header rows are VhData rather than goods, so taps on them do nothing.
                if (item is TreasureGoodInfo.GoodsInfoBean) {
                    QbTreasureDetailActivity.start(this@QinBiTreasureActivity, item.goodsId, item.no)
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (view!!.id == R.id.tv_get_qb) {
                    BoonCenterActivity.start(this@QinBiTreasureActivity)
                }
            }
        })
        presenter = QbTreasurePresenter(object : QbTreasurePresenter.QbTreasureView {
            override fun showList(list: List<MultiItemEntity>, total: Int) {
                onDataLoaded(list, total)
            }

            override fun showError(code: String, error: String) {
                onLoadError(code, error)
            }

            /** The first page gets the gem count and the rule on top. */
            override fun showRule(rule: String, coinTotal: String) {
                @Suppress("UNCHECKED_CAST")
                val data = mAdapter.data as MutableList<MultiItemEntity>
                // Checking for any VhData row stops the two headers from being added again when
                // showRule is called for later loads.
                if (data.none { it is VhData }) {
                    data.add(0, headerRow(MyLuckPrizeAdapter.treasureRuleType, rule))
                    // Both rows go in at index 0, so this gem-count row ends up first and the rule
                    // row second, above all goods.
                    data.add(0, headerRow(MyLuckPrizeAdapter.treasureHeaderType, "我的宝石：$coinTotal"))
                    mAdapter.notifyDataSetChanged()
                }
            }
        })
        // First load. refresh and loadMore make the same call with the base class's current offset
        // and size.
        presenter.loadGoodsList(pageOffset, pageSize)
    }

    /**
     * Builds a header row: its item type picks the adapter layout, and its desc is the text shown.
     */
    private fun headerRow(type: Int, desc: String): VhData {
        val row = VhData()
        row._itemType = type
        row.desc = desc
        return row
    }

    override fun refresh() {
        presenter.loadGoodsList(pageOffset, pageSize)
    }

    override fun loadMore() {
        presenter.loadGoodsList(pageOffset, pageSize)
    }

    companion object {
        fun start(context: Context) {
            ActivityNavigator.startActivity(context, QinBiTreasureActivity::class.java, false, null)
        }
    }
}
