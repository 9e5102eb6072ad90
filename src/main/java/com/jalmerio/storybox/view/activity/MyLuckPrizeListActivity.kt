/*
 * Shows the user's prize list, with a header row added to the first page, loaded through a
 * LuckPrizePresenter. onViewReady only sets up the item touch listener and the presenter. Each
 * onResume resets pageOffset to 0 and loads, while loadMore and onRetryClick continue from the
 * current offset. The presenter callback inserts the header before calling onDataLoaded and passes
 * errors to onLoadError. A copy button on the rows puts the stored contact WeChatId on the
 * clipboard.
 */
package com.jalmerio.storybox.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.bdtracker.PreferenceHelper
import com.bytedance.bdtracker.CommonListView
import com.bytedance.bdtracker.LauncherPresenter
import com.bytedance.bdtracker.RefreshListActivity
import com.bytedance.bdtracker.LuckPrizePresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.JsonParser2
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.data.LuckInfo
import com.jalmerio.storybox.model.data.VhData
import com.jalmerio.storybox.view.adapter.MyLuckPrizeAdapter

class MyLuckPrizeListActivity : RefreshListActivity() {
    override fun refresh() {

    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null)
            // Created once and reused; MyQBTreasureListActivity builds the same adapter type for
            // its own list.
            mAdapter = MyLuckPrizeAdapter(ArrayList<MultiItemEntity>())
        return mAdapter as MyLuckPrizeAdapter
    }

    override fun onViewReady() {
        setToolbarTitle("我的奖品")
        setPullDownEnabled(false)
        getRecyclerView().addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Only the copy button reacts. The WeChatId comes from the JSON returned by
                // PreferenceHelper.getInstance().getString2(...), not from the clicked row, so every row copies the same value.
                if (view!!.id == R.id.tv_copy) {
                    val json = JsonParser2.parseObject(PreferenceHelper.getInstance().getString2(LauncherPresenter.getContactInfoKey()))
                    // When parsing yields null, or WeChatId is missing, JSON null or empty,
                    // nothing is copied and no toast appears.
                    json?.let {
                        val WeChatId = it["WeChatId"]?.takeIf { e -> !e.isJsonNull }?.asString
                        if (StringUtils2.isNotEmpty(WeChatId)) {
                            val copy = ClipData.newPlainText("WeChatId", WeChatId)
                            (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(copy)
                            ToastUtil.show("复制成功")
                        }
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val item = adapter!!.getItem(position)
                if (item is LuckInfo) {

                }
            }
        })
        // Unlike the message lists, onViewReady() does not call loadData. The first load comes from
        // onResume, which also reloads every time the screen comes back to the foreground.
        presenter = LuckPrizePresenter(object : CommonListView {
            override fun showList(list: MutableList<MultiItemEntity>, listSize: Int) {
                // The first page gets a header row in front of the prizes.
                if (pageOffset == 0) {
                    val headerViewData = VhData().apply { _itemType = MyLuckPrizeAdapter.myPrizeHeaderType }
                    // Inserting at index 0 moves every prize down one row. listSize is passed on
                    // unchanged, so it still counts only what the presenter returned: a page of 10
                    // prizes becomes 11 rows with listSize 10.
                    list.add(0, headerViewData)
                }
                onDataLoaded(list, listSize)
            }

            override fun showError(code: String, msg: String) {
                onLoadError(code, msg)
            }
        })
    }

    fun loadData() {
        // presenter is assigned only in onViewReady, so this depends on onViewReady having run
        // before the first onResume; otherwise the !! throws.
        presenter!!.loadLuckPrizes(pageOffset, pageSize)
    }

    private var presenter: LuckPrizePresenter? = null

    override fun loadMore() {
        loadData()
    }

    override fun onRetryClick() {
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // The reset makes each return to the screen ask for the first page, not continue from the
        // last offset reached by loadMore.
        pageOffset = 0
        loadData()
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return super.createItemDecoration()
    }

    companion object {
        fun open(context: Context) {
            ActivityNavigator.startActivity(context, MyLuckPrizeListActivity::class.java, false, Bundle())
        }
    }
}
