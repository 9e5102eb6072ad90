/*
 * Shows the points shop as a paged grid list that opens only for logged-in users and sends other
 * users to LoginActivity. onCreate styles the status bar and the collapsing app bar, registers
 * with EventBus and builds a ShopListPresenter whose view callbacks pass results to the base list
 * through onDataLoaded and onLoadError. loadData always restarts at offset zero through
 * loadShopList, and loadMore continues through loadRealShopList. showShopData also updates the
 * points balance, the adapter's sourceTag and the task hint header. A CON_PRODUCT event reloads
 * from the first page.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.bdtracker.StatusBarUtil
import com.bytedance.bdtracker.RefreshListActivity
import com.bytedance.bdtracker.ShopListPresenter
import de.greenrobot.event.EventBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.util.ActivityNavigator
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.data.ret.QbShopReturn
import com.jalmerio.storybox.model.eventbus.CmdEvent
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.adapter.QbShopAdapter
import com.jalmerio.storybox.view.widget.AppBarStateListener

class QbShopActivity : RefreshListActivity() ,View.OnClickListener {
    companion object {

        fun launch(context: Context) {
            if (AppUtil.isLogin()) {
                ActivityNavigator.startActivity(context, QbShopActivity::class.java, false, null)
            } else {
                LoginActivity.start(context)
            }
        }
    }
    /**
     * Holds the last balance string that showShopData delivered.
     */
    private var points: String=""
    /**
     * Built lazily by getAdapter() and returned by getAdapter3(); it stays null until getAdapter()
     * has run.
     */
    private var adapter5: QbShopAdapter? = null
    /**
     * Assigned in onCreate just before loadData; reading it earlier, for example from refresh() or
     * loadMore(), throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: ShopListPresenter
    private lateinit var commonListView: ShopListPresenter.ShopListView
    override fun getLayoutId(): Int {
        return R.layout.activity_qb_shop
    }

    fun getAdapter3(): QbShopAdapter? {
        return adapter5
    }

    fun setPoints(points: String) {
        this.points = points
    }

    /**
     * EventBus calls this through its onEvent naming convention after register(this) in onCreate;
     * only CON_PRODUCT triggers a reload, and other commands are ignored.
     */
    fun onEvent(event: CmdEvent) {
        when (event) {
            CmdEvent.CON_PRODUCT -> this.loadData()
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the registration made with EventBus.getDefault().register(this) in onCreate, so the two calls stay
        // paired.
        EventBus.getDefault().unregister(this)
    }


    /**
     * When the app bar is expanded, the toolbar is transparent over a translucent status bar with
     * a white back icon and title. In any other state, the toolbar and status bar turn white with
     * a black icon and title. setLightMode is applied in both branches.
     */
    private fun applyAppBarState(state: AppBarStateListener.State) {
        if (state == AppBarStateListener.State.EXPANDED) {
            findViewById<Toolbar>(R.id.toolbar_qb_shop).setBackgroundColor(resources.getColor(R.color.transparent))
            StatusBarUtil.setTranslucentForToolbar(this@QbShopActivity, 0, findViewById<Toolbar>(R.id.toolbar_qb_shop))
            StatusBarUtil.setLightMode(this@QbShopActivity)
            findViewById<ImageView>(R.id.iv_shop_back).setImageResource(R.mipmap.ic_back_w)
            findViewById<TextView>(R.id.tv_shop_title).setTextColor(resources.getColor(R.color.white))

        } else {
            findViewById<Toolbar>(R.id.toolbar_qb_shop).setBackgroundColor(resources.getColor(R.color.white))
            StatusBarUtil.setColor(this@QbShopActivity, resources.getColor(R.color.white), 0)
            StatusBarUtil.setLightMode(this@QbShopActivity)
            findViewById<ImageView>(R.id.iv_shop_back).setImageResource(R.mipmap.ic_back_b)
            findViewById<TextView>(R.id.tv_shop_title).setTextColor(resources.getColor(R.color.black))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar()
        StatusBarUtil.setTranslucentForToolbar(this@QbShopActivity, 0, findViewById<Toolbar>(R.id.toolbar_qb_shop))
        StatusBarUtil.setLightMode(this@QbShopActivity)
        bindBackButton(findViewById<ImageView>(R.id.iv_shop_back))
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State, offset: Int) {
                applyAppBarState(state)
            }
        })
        findViewById<TextView>(R.id.tv_qb_detail_list).setOnClickListener {
            QbDetailActivity.start(this@QbShopActivity)
        }
        EventBus.getDefault().register(this)
        setPullDownEnabled(false)


        val mgr=assets
        // The font is loaded from the app's assets each time onCreate runs; createFromAsset throws
        // if the file is missing, which would abort onCreate.
        val tf=Typeface.createFromAsset(mgr, "fonts/din_condensed_bold.woff.ttf");
        findViewById<TextView>(R.id.tv_boon_qb_num).typeface=tf


        findViewById<TextView>(R.id.tv_qb_shop_list).setOnClickListener {
            QbConversionDetailActivity.start(this)
        }
        commonListView=object : ShopListPresenter.ShopListView{
            override fun showShopData(list: List<MultiItemEntity>, page: Int, points: String,  task_info: QbShopReturn.Task_info) {
                // Needs getAdapter() to have built the adapter first, because getAdapter3() returns null
                // before that.
                getAdapter3()!!.sourceTag = points
                onDataLoaded(list,page)
                setPoints(points)
                findViewById<TextView>(R.id.tv_boon_qb_num).text=points

                // The head hint is visible only when task_info.tag is 0, and any other tag hides
                // it; the hint text is set either way, with task_info.point inserted into the
                // message.
                findViewById<RelativeLayout>(R.id.rl_head_hint).visibility= if(task_info.tag==0)  View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.tv_hint).text="查看任意一件喜欢的商场礼物，可获"+task_info.point+"宝石"
            }
            override fun showList(list: List<MultiItemEntity>,page:Int) {
               onDataLoaded(list,page)

            }

            override fun showError(code: String, msg: String) {
                onLoadError(code,msg)
            }

        }
        // Must be created before the loadData call below, because loadData calls
        // presenter.loadShopList.
        presenter=ShopListPresenter(commonListView)



        loadData()

    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    /**
     * Shared by onCreate, the CON_PRODUCT event and refresh().
     */
    private fun loadData() {
        // Setting pageOffset to 0 makes every reload start from the first page, whatever offset
        // earlier loads reached.
        showLoading3()
        pageOffset = 0
        presenter.loadShopList(pageOffset,pageSize)
    }

    override fun refresh() {
        loadData()
    }

    override fun loadMore() {
        // Unlike loadData, this keeps the current pageOffset and calls loadRealShopList instead of
        // loadShopList.
        presenter.loadRealShopList(pageOffset,pageSize)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // The grid has two columns. TYPE_SHOP_ALT items take one span, so two of them sit side by
        // side, while every other view type takes both spans and fills its row. For example, one
        // other item followed by four TYPE_SHOP_ALT items gives one full row and then two rows of
        // two.
        val horizontalLayoutManager = GridLayoutManager(this, 2)
        horizontalLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // getAdapter3()!! throws if span sizes are requested before getAdapter() has built
                // the adapter.
                return if (getAdapter3()!!.getItemViewType(position) == QbShopAdapter.TYPE_SHOP_ALT) {
                    1
                } else {
                    2
                }
            }
        }
        return horizontalLayoutManager
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        // Creates the adapter once over an empty list; later calls return the same instance, so
        // the base class and getAdapter3() always share one adapter.
        if (adapter5 == null) {
            val list: MutableList<MultiItemEntity> = ArrayList<MultiItemEntity>()
            adapter5 = QbShopAdapter(list)

        }
        return adapter5!!
    }
}
