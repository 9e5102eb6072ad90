/*
 * Lists the logged-in user's exchange records page by page and opens the matching detail screen
 * when a record is tapped. start() sends users who are not logged in to the login screen instead.
 * onViewReady() sets up the toolbar, a right-hand link to the gem history screen, the click
 * listener and a CommonListView that forwards results to onDataLoaded() or onLoadError(). It
 * creates the presenter last. Every load goes through loadData(), which pages with pageOffset and
 * pageSize and passes along the stored point value.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.bdtracker.CommonListView
import com.bytedance.bdtracker.RefreshListActivity
import com.bytedance.bdtracker.ConversionRecordPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.common.util.ActivityNavigator
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.model.data.ret.QbConRecordRet
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.adapter.QbConversionDetailAdapter

class QbConversionDetailActivity : RefreshListActivity() {
    /**
     * Read from UserInfoModel only when the launching intent carries extras; otherwise loadData()
     * passes its initial value.
     */
    private var point: String = ""
    companion object {
        fun start(context: Context) {
            if (AppUtil.isLogin()){
                ActivityNavigator.startActivity(context, QbConversionDetailActivity::class.java, false, Bundle())
            }else{
                LoginActivity.start(context)
            }
        }
    }
    private var presenter: ConversionRecordPresenter? = null
    /**
     * Builds the adapter once with an empty list and reuses it afterwards.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null)
            mAdapter = QbConversionDetailAdapter(ArrayList())
        return mAdapter as QbConversionDetailAdapter
    }
    override fun onViewReady() {
        setToolbarTitle("兑换记录")
        setPullDownEnabled(false)
        setRightTitleWithColor("宝石明细", Color.parseColor("#FF5343"))
        getRightTitle().setOnClickListener {
            QbDetailActivity.start(this)
        }
        if (intent != null && intent.extras != null)
            point = UserInfoModel.getPoint()
        // Clicks are caught by a touch listener on the RecyclerView, and items that are not
        // QbConRecordRet are ignored.
        getRecyclerView().addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, childView: View?, position: Int) {
                if (adapter!!.getItem(position) is QbConRecordRet) {
                       val obj = adapter.getItem(position) as QbConRecordRet
                    // Product type "1" opens the shop item, anything else the album
                    if ("1" == obj.product_type){
                        QbExchangeShopDetailActivity.launch(this@QbConversionDetailActivity,obj.id)
                    }else{
                        // The album screen gets the record id together with the fixed arguments
                        // "1" and 1.
                        QbExchangeAblumActivity.Companion.start(this@QbConversionDetailActivity,obj.id,"1",1)
                    }
                }

            }
        })
        val listVIew = object : CommonListView {
            override fun showList(list: List<MultiItemEntity>, total: Int) {
                this@QbConversionDetailActivity.onDataLoaded(list, total)
            }

            override fun showError(code: String, msg: String) {
                this@QbConversionDetailActivity.onLoadError(code, msg)
            }
        }
        // No load starts in onViewReady(). The list is filled from onResume, so it also refreshes when the
        // user returns from a detail or gem screen.
        presenter = ConversionRecordPresenter(listVIew)
    }
    override fun loadMore() {
        loadData()
    }
    fun loadData(){
        // Relies on the presenter that onViewReady() assigns; if it is still null, the !! throws.
        presenter!!.loadOrderList(pageOffset, pageSize,point)
    }
    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun refresh() {
    }

    override fun onRetryClick() {
        loadData()
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return super.createItemDecoration()
    }
}
