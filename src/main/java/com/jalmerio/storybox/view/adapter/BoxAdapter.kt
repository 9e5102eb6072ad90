/*
 * Binds a home-screen list that mixes section rows, task rows, exchangeable goods and a banner,
 * picking the layout and binder from each item's view type. The section rows typeTitle,
 * typeTitleAlt and typeConGiftRv hold a list of children. Binding one builds a new BoxAdapter over
 * that list and puts it in a nested RecyclerView, so this class draws both the outer and the inner
 * level. Task sections re-tag their children's item type first and hand the parent's listener
 * down, while the gift section hands down totalPoints, which bindShopInfo compares against each
 * price. Taps open shop screens, a web-scheme redirect or login depending on login state, and
 * banner scrolling is broadcast over EventBus.
 */
package com.jalmerio.storybox.view.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.greenrobot.event.EventBus
import com.bytedance.bdtracker.SpaceItemDecoration
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.drawee.view.SimpleDraweeView
import com.bytedance.bdtracker.CollectionUtils
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringUtils2
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.WebSchemeRedirect
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.data.BannerBean
import com.jalmerio.storybox.model.data.HotActiverData
import com.jalmerio.storybox.model.data.ShopInfo
import com.jalmerio.storybox.model.data.VhListData
import com.jalmerio.storybox.model.data.ret.BoonReturn
import com.jalmerio.storybox.model.eventbus.BannerTouchEvent
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.QbShopActivity
import com.jalmerio.storybox.view.activity.QbShopDetailActivity
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.widget.banner.BannerView
import kotlin.math.pow

/**
 * 描述：首页适配器
 */
class BoxAdapter(data: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * View-type ids used by addItemType and bindItem. Every id here must match the itemType
     * reported by the items placed in this adapter, or the matching branch never runs.
     */
    companion object {
        val typeTitle = 3//新手任务列表
        private val typeNewTask = 49 //新手任务
        val typeTitleAlt = 4//每日任务列表
        private val typeDailyTask = 65//每日任务
        val typeConGiftRv = 6//（标题+RV）
        val typeConversion = 97//商品、兑换
        val typeGiftMore = 98//更多礼品
        private val typeLuckpan = 8//转盘
        val typeHotActive = 9//banner
    }
    /**
     * Point balance as a decimal string. bindShopInfo calls toInt() on it for each goods row, so
     * it must hold a number before those rows bind. bindConGiftList copies it into the nested gift
     * adapter.
     */
    var totalPoints:String=""
    /**
     * Passed unchanged into the nested task adapters built by bindDailyTaskList and
     * bindNewTaskList.
     */
    private var listener: AdapterListener? = null

    /**
     * Registers one layout per view type. typeTitle and typeTitleAlt share the same
     * title-plus-list layout, and only their binders differ.
     */
    init {
        addItemType(typeTitle, R.layout.vh_rv_title_img)
        addItemType(typeNewTask, R.layout.vh_boon_new_task)
        addItemType(typeTitleAlt, R.layout.vh_rv_title_img)
        addItemType(typeDailyTask, R.layout.vh_boon_daily_task)
        addItemType(typeConGiftRv, R.layout.vh_box_con_gift_rv)
        addItemType(typeConversion, R.layout.vh_boon_conversion)
        addItemType(typeGiftMore, R.layout.vh_box_gift_more)
        addItemType(typeLuckpan, R.layout.vh_treasure_luckpan)
        addItemType(typeHotActive, R.layout.vh_box_hot_active)
    }

    /**
     * Every row, including rows in the nested child adapters, goes through bindItem.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        bindItem(helper, item)
    }

    fun setListener(l: AdapterListener?) {
        listener = l
    }

    /**
     * 绑定item数据
     */
    protected fun bindItem(helper: BaseViewHolder, item: MultiItemEntity) {
        // Each branch casts to the model its type id implies. A type id paired with the wrong
        // model class throws ClassCastException here. typeLuckpan binds nothing beyond its
        // inflated layout.
        when (helper.itemViewType) {
            typeTitle-> {
                val mult = item as VhListData
                bindNewTaskList(helper, mult)
            }
            typeNewTask -> {
                val mult = item as BoonReturn.TaskInfoMult
                bindNewTask(helper, mult)
            }
            typeTitleAlt-> {
                val mult = item as VhListData
                bindDailyTaskList(helper, mult)
            }
            typeDailyTask -> {
                val mult = item as BoonReturn.TaskInfoMult
                bindDailyTask(helper, mult)
            }
            typeConGiftRv-> {
                val mult = item as VhListData
                bindConGiftList(helper, mult)
            }
            typeConversion -> {
                val mult = item as ShopInfo
                bindShopInfo(helper, mult)
            }
            typeGiftMore -> {
                helper.itemView.setOnClickListener {
                    QbShopActivity.launch(mContext)
                }
            }
            typeLuckpan -> {
            }
            typeHotActive -> {
                val mult = item as HotActiverData
                bindHotActive(helper, mult)
            }
        }
    }

    /**
     * 最新抢兑
     */
    private fun bindConGiftList(holder: BaseViewHolder, data: VhListData) {
        // A fresh child adapter is built on every bind over the same child list. The parent's
        // current totalPoints is copied in so each goods row can compare it against its price.
        val adapter = BoxAdapter(data.multiItemEntitys!!)
        adapter.totalPoints=totalPoints
        holder.getView<ImageView>(R.id.iv_vh_rv_title).setOnClickListener {
            QbShopActivity.launch(mContext)
        }
        holder.getView<RecyclerView>(R.id.vh_rv).apply {
            isNestedScrollingEnabled = false
            this.adapter = adapter
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // Rebinding a recycled holder would otherwise stack another decoration on the same
            // RecyclerView. Removing index 0 first keeps the count at one.
            if (itemDecorationCount > 0)
                removeItemDecorationAt(0)
            adapter.isFirstOnly(true)
            addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(mContext, 10f), 30, Color.parseColor("#FF484B"), true))
        }
    }
    /**
     * 兑换商品
     */
    private fun bindShopInfo(holder: BaseViewHolder, b: ShopInfo) {
        holder.getView<SimpleDraweeView>(R.id.sdv_gift_cover).setImageURI(b.cover)
        holder.setText(R.id.tv_gift_title, b.title)
        holder.setText(R.id.tv_gift_price, b.point + "宝石")
        var text = b.buy_num.toString() + "人已兑换"
        holder.setText(R.id.tv_con_p_num,text)
        holder.itemView.setOnClickListener {
            QbShopDetailActivity.start(
                mContext,
                b.id,
                totalPoints
            )
        }
        var getTv = holder.getView<TextView>(R.id.tv_to_get)
        var getPrice = holder.getView<TextView>(R.id.tv_to_get_price)
        Logger.log("totalPoints="+totalPoints)
        // Both sides are parsed as Int. If the balance covers the price, only tv_to_get shows.
        // Otherwise the price view shows the shortfall.
        if (totalPoints.toInt() >= b.point.toInt()) {
            getTv.visibility=View.VISIBLE
            getPrice.visibility=View.GONE
        } else {
            getTv.visibility=View.GONE
            getPrice.visibility=View.VISIBLE
            // In this branch the balance is below the price. Example: balance "300" and price
            // "500" give -200, which displays as "还差200宝石".
            val diffPrice = StringUtils2.parseInt(totalPoints) - (b.point.toInt())
            if (diffPrice > 0) {
                getPrice.text = "可兑换"
            } else {
                getPrice.text = "还差" +Math.abs(diffPrice)+ "宝石"
            }
        }
    }
    /**
     * 每日任务列表
     */
    private fun bindDailyTaskList(holder: BaseViewHolder, data: VhListData) {
        // Each child's itemType is overwritten with typeDailyTask. This changes the shared model
        // objects, so the child adapter picks the daily-task layout for them.
        val taskList = ArrayList<MultiItemEntity>()
        for(task in data.multiItemEntitys!!){
            (task as BoonReturn.TaskInfoMult).setItemType(typeDailyTask)
            taskList.add(task)
        }
        // The section header image hides when the list is empty and shows otherwise. It uses the
        // drawable from data.resid when one is set.
        holder.getView<ImageView>(R.id.iv_vh_rv_title).visibility=if(taskList.size>0){View.VISIBLE}else{View.GONE}
        val adapter = BoxAdapter(taskList)
        adapter.setListener(listener)
        val layoutManager = LinearLayoutManager(mContext)
        data.resid?.let { holder.getView<ImageView>(R.id.iv_vh_rv_title).setImageResource(it) }
        holder.getView<RecyclerView>(R.id.vh_rv).apply {
            isNestedScrollingEnabled = false
            this.adapter = adapter
            this.layoutManager = layoutManager
            if (itemDecorationCount > 0)
                removeItemDecorationAt(0)
            addItemDecoration(SpaceItemDecoration(0,DensityUtil.dp2px(mContext, 0.5f), mContext.resources.getColor(R.color.line)))
        }
    }

    /**
     * 每日任务
     */
    private fun bindDailyTask(holder: BaseViewHolder, mult: BoonReturn.TaskInfoMult) {
        holder.setText(R.id.tv_task_title, mult.title)
        holder.setText(R.id.tv_task_qb, "+"+mult.points)
        holder.setText(R.id.tv_task_desc, mult.content)
        var status=holder.getView<TextView>(R.id.tv_get_task)
        // down == 1 gives the greyed style. Any other value gives the yellow actionable style.
        if(mult.down==1) {
            status.setTextColor(Color.parseColor("#FFFFFF"))
            status.setBackgroundResource(R.drawable.bg_e5e5e8_24)
        }else{
            status.setTextColor(Color.parseColor("#7E4B43"))
            status.setBackgroundResource(R.drawable.bg_ffc900_15)
        }
        status.text=mult.button_name
        status.setOnClickListener {
            // Only down == 0 reacts to taps. A logged-in user is sent through WebSchemeRedirect
            // with the task url, and anyone else goes to LoginActivity. Both use the app's current
            // activity.
            if(mult.down==0) {
                if(AppUtil.isLogin()){
                    WebSchemeRedirect.handleWebClick(App.getInstance().currentActivity(),mult.url)
                }else{
                    LoginActivity.start(App.getInstance().currentActivity())
                }
            }
        }
    }

    /**
     * 新手任务列表
     */
    private fun bindNewTaskList(holder: BaseViewHolder, data: VhListData) {
        // Same flow as bindDailyTaskList, but children are tagged typeNewTask and laid out
        // vertically.
        val taskList = ArrayList<MultiItemEntity>()
        for(task in data.multiItemEntitys!!){
            (task as BoonReturn.TaskInfoMult).setItemType(typeNewTask)
            taskList.add(task)
        }
        holder.getView<ImageView>(R.id.iv_vh_rv_title).visibility=if(taskList.size>0){View.VISIBLE}else{View.GONE}
        val adapter = BoxAdapter(taskList)
        adapter.setListener(listener)
        data.resid?.let { holder.getView<ImageView>(R.id.iv_vh_rv_title).setImageResource(it) }
        holder.getView<RecyclerView>(R.id.vh_rv).apply {
            isNestedScrollingEnabled = false
            this.adapter = adapter
            this.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            if (itemDecorationCount > 0)
                removeItemDecorationAt(0)
            addItemDecoration(SpaceItemDecoration(0,DensityUtil.dp2px(mContext, 0.5f), mContext.resources.getColor(R.color.line)))
        }
    }

    /**
     * 新手任务
     */
    private fun bindNewTask(holder: BaseViewHolder, mult: BoonReturn.TaskInfoMult) {
        // Title, points, description and button are written only when down == 0. For other values
        // the recycled holder keeps whatever it showed before.
        if(mult.down==0) {
            holder.setText(R.id.tv_new_task_title, mult.title)
            holder.setText(R.id.tv_new_task_qb, "+" + mult.points)
            holder.setText(R.id.tv_new_task_desc, mult.content)
            val status = holder.getView<TextView>(R.id.tv_status)
            if (mult.down == 1) {
                status.alpha = 0.6f
                status.setTextColor(Color.parseColor("#ffffff"))
                status.background = ContextCompat.getDrawable(mContext, R.drawable.bg_ff4b3a_27)
            } else {
                status.setTextColor(Color.parseColor("#7E4B43"))
                status.background = ContextCompat.getDrawable(mContext, R.drawable.bg_ffc900_15)
            }
            status.text = mult.button_name
            // The click is handled as in bindDailyTask: the web redirect when logged in, the login
            // screen otherwise.
            status.setOnClickListener {
                if (mult.down == 0){
                    if(AppUtil.isLogin()){
                        WebSchemeRedirect.handleWebClick(
                            App.getInstance().currentActivity(),
                            mult.url
                        )
                    }else{
                        LoginActivity.start(App.getInstance().currentActivity())
                    }
                }
            }
        }
    }
    //热门活动banner
    private fun bindHotActive(holder: BaseViewHolder, data: HotActiverData) {
        // Each BannerBean is tagged typeHotActive before being copied into a local list. The
        // listener below indexes that list by banner position.
        val banners = ArrayList<BannerBean>()
        for(banner in data.data){
            banner.set_itemType(typeHotActive)
            banners.add(banner)
        }
        val bannerView = holder.getView<BannerView>(R.id.bannerView)
        bannerView.setButtonPanelMarginBottom(10)
        // A non-empty list configures and fills the banner. An empty list takes the teardown path
        // at the bottom.
        if(CollectionUtils.isNotEmpty(banners)) {
            bannerView.setOnBannerListener(object : BannerView.OnBannerListener {

                override fun getTitle(position: Int): String {
                    // The image field is returned as the title for each position.
                    return banners[position].image
                }
                override fun onItemClick(view: View?, position: Int) {
                    val banner = banners[position]
                    // mContext is cast to Activity for the redirect. The trailing true is
                    // forwarded to handleWebClick.
                    WebSchemeRedirect.handleWebClick(mContext as Activity, banner.link,true)
                }
                // Scroll start and scroll end each post a new BannerTouchEvent, with touchDown
                // true at the start and false at the end. This lets EventBus subscribers react to
                // the user dragging the banner.
                override fun onScrollStart() {
                    val touchEvent = BannerTouchEvent()
                    touchEvent.setTouchDown(true);
                    EventBus.getDefault().post(touchEvent)
                }
                override fun onScrollEnd() {
                    val touchEvent = BannerTouchEvent()
                    touchEvent.setTouchDown(false);
                    EventBus.getDefault().post(touchEvent)
                }
            })
            bannerView.setRoundRadius(15)
            bannerView.setDatas(banners.toMutableList())
            bannerView.refresh()
            // The start index is the banner count raised to the tenth power, converted to Int. For
            // 2 banners this is 1024.
            bannerView.setCurrentItem(bannerView.getBannerList().size.toDouble().pow(10.0).toInt())
            bannerView.visibility=View.VISIBLE
            // Whether the banner auto-scrolls is decided by data.isStartBanner on every bind, not
            // kept by the view.
            if (data.isStartBanner) {
                bannerView.startAutoScroll();
            } else {
                bannerView.stopAutoScroll();
            }
        }else{
            // With no banners, scrolling stops and the view is cleared and refreshed. Any
            // exception from these calls is printed and not rethrown.
            try {
                bannerView.stopAutoScroll()
                bannerView.clearBanners()
                bannerView.refresh()
                bannerView.destroyDrawingCache()
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * The type handed to setListener and passed on to the child adapters.
     */
    interface AdapterListener {

    }
}
