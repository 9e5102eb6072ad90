/*
 * Shows a grid of avatar frame decorations that the logged-in user can select and then wear, buy
 * or reset to the default. The presenter's loadUserHead result arrives in showUserHead, which
 * stores it in listReturn and rebuilds the adapter with a default entry placed first. Each grid
 * tap works out the selection's state from listReturn, stores it in tabType and updates the action
 * button and preview. The button then acts on tabType. A successful save, or a CON_PRODUCT event,
 * reloads the list so the worn, owned and price labels are refreshed.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.HeadPresenter
import com.bytedance.bdtracker.SpaceItemDecoration
import com.bytedance.bdtracker.StatusBarUtil
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.data.ret.HeardInfo
import com.jalmerio.storybox.model.data.ret.HeardListReturn
import com.jalmerio.storybox.model.eventbus.CmdEvent
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.widget.AppBarStateListener

class HeadListActivity : BaseActivity(), HeadPresenter.HeadView {

    /**
     * Action code for the current selection: 0 means owned (save its id), 1 means not owned (open
     * its detail screen), 2 means the default entry (save "0"), and -1 means already worn, so the
     * button does nothing.
     */
    var tabType: Int = 0
    /**
     * Set by the first grid tap; until then the action button only shows a toast instead of acting
     * on tabType.
     */
    var hasSelection: Boolean = false

    companion object {

        /**
         * 代码启动
         */
        fun launch(context: Context) {
            // Users who are not logged in are sent to the login screen instead of this list.
            if (AppUtil.isLogin()) {
                ActivityNavigator.startActivity(context, HeadListActivity::class.java, false, null)
            } else {
                LoginActivity.start(context)
            }
        }
    }

    /**
     * Keeps only the input's alpha, scaled by ratio, and always returns white; for example alpha
     * 255 with ratio 0.5 gives alpha 127.
     */
    fun scaleAlpha(color: Int, ratio: Float): Int {
        val newAlpha = (Color.alpha(color) * ratio).toInt()
        val newRed = 255
        val newGreen = 255
        val newBlue = 255

        return Color.argb(newAlpha, newRed, newGreen, newBlue)

    }

    var presenter: HeadPresenter? = HeadPresenter(this)
        private set

    var adapter: HeadListAdapter? = null
        private set

    var listReturn: HeardListReturn? = null
        private set

    /**
     * The tapped grid entry; it is null until the first tap, which the action button's
     * hasSelection check relies on.
     */
    var selectedInfo: HeardInfo? = null


    /**
     * Placeholder entry of item type 11, rebuilt on each load and kept at index 0 so that position
     * 0 always means the default frame.
     */
    private var defaultHeadInfo: HeardInfo? = null  // 默认参数


    /**
     * Expanded state gives a translucent status bar with a white title and back icon; every other
     * state gives a white status bar with a black title and back icon.
     */
    private fun applyAppBarState(state: AppBarStateListener.State) {
        if (state === AppBarStateListener.State.EXPANDED) {
            StatusBarUtil.setTranslucentForToolbar(this@HeadListActivity, 0, findViewById<Toolbar>(R.id.toolbar))
            StatusBarUtil.setLightMode(this@HeadListActivity)
            findViewById<TextView>(R.id.tv_title).setTextColor(resources.getColor(R.color.white))
            findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_back_w)
        } else {
            StatusBarUtil.setColor(this@HeadListActivity, resources.getColor(R.color.white), 0)
            StatusBarUtil.setLightMode(this@HeadListActivity)
            findViewById<TextView>(R.id.tv_title).setTextColor(resources.getColor(R.color.black))
            findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_back_b)
        }
    }

    /**
     * Backing list shared with the adapter; showUserHead clears and refills it on every load.
     */
    private var items: ArrayList<MultiItemEntity> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar()
        setContentView(R.layout.activity_head_list)
        bindBackButton(findViewById<ImageView>(R.id.iv_back))
        StatusBarUtil.setTranslucentForToolbar(this, 0, findViewById<Toolbar>(R.id.toolbar))
        StatusBarUtil.setLightMode(this@HeadListActivity)
        // The toolbar background fades in as the header collapses, and the bar state switches
        // title and icon colours.
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: AppBarStateListener.State?, i: Int) {
                applyAppBarState(state!!)
            }

            override fun onScrolled(i: Int) {
                // Fraction of the collapse: an offset of -150 with a 300 px scroll range gives
                // 0.5, so the white background gets alpha 127.
                val alpha = Math.abs(i).toFloat() / findViewById<AppBarLayout>(R.id.appBarLayout).totalScrollRange.toFloat()

                val color = resources.getColor(R.color.white)

                val newColor = scaleAlpha(color, Math.abs(alpha))

                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(newColor)
            }
        })

        // Three-column grid; the decoration adds an 8 dp gap in a light grey colour.
        findViewById<RecyclerView>(R.id.rv_head_list).layoutManager = GridLayoutManager(this, 3)

        findViewById<RecyclerView>(R.id.rv_head_list).addItemDecoration(SpaceItemDecoration(0, DensityUtil.dp2px(this, 8f), Color.parseColor("#F5F5F8")))


        findViewById<RecyclerView>(R.id.rv_head_list).addOnItemTouchListener(object : OnItemClickListener() {

            // Each branch sets the button text, its clickability and background, the preview
            // overlay and tabType, with priority default, then worn, then owned, then not owned.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (StringUtils2.isNotEmpty(adapter!!.data)) {
                    selectedInfo = adapter.data[position] as HeardInfo
                    val achieve_title = view!!.findViewById<TextView>(R.id.tv_achieve_title)
                    // Position 0 holds the placeholder, so the overlay is hidden to preview the
                    // bare avatar.
                    if (position == 0) {    // 默认图片
                        findViewById<TextView>(R.id.tv_get_head).text = "\u66f4\u6362"
                        findViewById<TextView>(R.id.tv_get_head).setClickable(true)
                        achieve_title.setTextColor(Color.parseColor("#333333"))
                        findViewById<TextView>(R.id.tv_get_head).setBackgroundResource(R.drawable.bg_ffc900_27)
                        findViewById<SimpleDraweeView>(R.id.sdv_user_avatar_head).setVisibility(View.INVISIBLE)
                        tabType = 2
                    } else if (listReturn != null && selectedInfo!!.id == listReturn!!.head_id) {// 已更换
                        findViewById<TextView>(R.id.tv_get_head).text = "\u5df2\u4f69\u6234"
                        findViewById<TextView>(R.id.tv_get_head).setClickable(false)
                        achieve_title.setTextColor(Color.parseColor("#333333"))
                        findViewById<TextView>(R.id.tv_get_head).setBackgroundResource(R.drawable.bg_e5e5e8_24)
                        findViewById<SimpleDraweeView>(R.id.sdv_user_avatar_head).setVisibility(View.VISIBLE)
                        findViewById<SimpleDraweeView>(R.id.sdv_user_avatar_head).setImageURI(selectedInfo!!.cover)
                        tabType = -1
                    } else if (listReturn != null && listReturn!!.user_list.contains(selectedInfo!!.id)) { // 已拥有
                        findViewById<TextView>(R.id.tv_get_head).text = "\u66f4\u6362"
                        findViewById<TextView>(R.id.tv_get_head).setClickable(true)
                        findViewById<TextView>(R.id.tv_get_head).setBackgroundResource(R.drawable.bg_ffc900_27)
                        findViewById<SimpleDraweeView>(R.id.sdv_user_avatar_head).setVisibility(View.VISIBLE)
                        findViewById<SimpleDraweeView>(R.id.sdv_user_avatar_head).setImageURI(selectedInfo!!.cover)
                        tabType = 0
                    } else {
                        findViewById<TextView>(R.id.tv_get_head).text = "\u53bb\u5151\u6362"
                        findViewById<TextView>(R.id.tv_get_head).setBackgroundResource(R.drawable.bg_ffc900_27)
                        findViewById<TextView>(R.id.tv_get_head).setClickable(true)
                        findViewById<SimpleDraweeView>(R.id.sdv_user_avatar_head).setVisibility(View.VISIBLE)
                        findViewById<SimpleDraweeView>(R.id.sdv_user_avatar_head).setImageURI(selectedInfo!!.cover)
                        tabType = 1
                    }


                    // Only one entry may be marked at a time: all flags are cleared before the
                    // tapped one is set, and the full redraw lets convertHeadInfo pick the
                    // highlighted background.
                    for (item in adapter.data) {
                        (item as HeardInfo).isSelected = false
                    }
                    selectedInfo!!.isSelected = true

                    hasSelection = true
                    this@HeadListActivity.adapter!!.notifyDataSetChanged()
                }
            }


        })

        findViewById<TextView>(R.id.tv_get_head).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Nothing happens for tabType -1, where the button was also made unclickable.
                if (hasSelection) {
                    if (tabType == 0) {
                        presenter!!.saveUserHead("" + selectedInfo!!.id)
                    } else if (tabType == 1) {
                        DressDetailActivity.start(App.getInstance().baseContext, selectedInfo!!.id.toString())
                    } else if (tabType == 2) {
                        // "0" is sent as the id when the user resets to the default frame.
                        presenter!!.saveUserHead("0")
                    }
                } else {
                    ToastUtil.show("\u8bf7\u5148\u9009\u62e9\u9700\u8981\u66f4\u6362\u7684\u5934\u50cf\u6846\uff01")
                }
            }
        })



        // Avatar is shown straight away from the cached user model, before the list has loaded.
        findViewById<SimpleDraweeView>(R.id.sdv_user_avatar).setImageURI(UserInfoModel.getAvatarurl())
        presenter!!.loadUserHead()

    }

    /**
     * Called with each load result; it replaces listReturn, which both the click logic and the row
     * binding read for worn and owned checks.
     */
    override fun showUserHead(t: HeardListReturn) {
        listReturn = t
        findViewById<SimpleDraweeView>(R.id.sdv_user_avatar).setImageURI(UserInfoModel.getAvatarurl())
        // The overlay is hidden when the user wears no frame (empty other_head).
        findViewById<SimpleDraweeView>(R.id.sdv_user_avatar_head).setVisibility(if (TextUtils.isEmpty(t.other_head)) View.GONE else View.VISIBLE)
        findViewById<SimpleDraweeView>(R.id.sdv_user_avatar_head).setImageURI(t.other_head)
        // Counter of owned to total frames, shown in an orange font span; for example 3 owned of
        // 20 gives "3/20".
        findViewById<TextView>(R.id.tv_head_icon_num).text = Html.fromHtml("\u5f53\u524d\u5934\u50cf\u6302\u4ef6\u5df2\u6536\u96c6<font color='#FFBC4E'>" + t.user_list.size + "/" + t.total + "</font>")
        items.clear()


        // A fresh placeholder is put at index 0 ahead of the server list, so the adapter's
        // positions are offset by one from t.list.
        defaultHeadInfo = HeardInfo()
        defaultHeadInfo!!.set_itemType(11)
        items.add(0, defaultHeadInfo!!)
        items.addAll(t.list)
        // A new adapter is built on each load, which drops the highlight from earlier taps.
        adapter = HeadListAdapter(items)
        findViewById<RecyclerView>(R.id.rv_head_list).adapter = adapter

    }

    /**
     * After a successful save the list is reloaded so that head_id and the labels match the new
     * choice.
     */
    override fun showSavedHead(t: HeardListReturn) {
        ToastUtil.show("\u4fee\u6539\u5934\u50cf\u6846\u6210\u529f")
        presenter!!.loadUserHead()
    }


    /**
     * A CON_PRODUCT event reloads the list; all other events are ignored.
     */
    fun onEvent(event: CmdEvent) {
        when (event) {
            CmdEvent.CON_PRODUCT -> {
                presenter!!.loadUserHead()
            }

            else -> {
            }
        }
    }

    /**
     * Binds the placeholder (type 11) and frame entries (type 12) to separate layouts and reads
     * listReturn from the outer activity for each row.
     */
    inner class HeadListAdapter(datas: ArrayList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(datas) {


        init {
            addItemType(11, R.layout.vh_heard_list_deault)
            addItemType(12, R.layout.vh_heard_list)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            val headInfo = item as HeardInfo
            convertHeadInfo(helper, headInfo)
        }


        /**
         * ll and achieve_title are used for every row, so both layouts need those views; the cover
         * and status label are only set for rows after the first.
         */
        fun convertHeadInfo(helper: BaseViewHolder, bean: HeardInfo) {
            val ll = helper.getView<LinearLayout>(R.id.ll_vh_achieve)
            val sdv = helper.getView<SimpleDraweeView>(R.id.sdv_achieve_cover)
            val achieve_title = helper.getView<TextView>(R.id.tv_achieve_title)
            val tv_achieve_time = helper.getView<TextView>(R.id.tv_achieve_time)


            achieve_title.text = bean.title

            // Row 0 is the placeholder, so its title is replaced with a fixed label and no cover
            // or status is set.
            if (helper.position == 0) {     // 默认图片展示
                achieve_title.text = "\u9ed8\u8ba4"
            } else {

                sdv.setImageURI(bean.cover)

                // The status label follows the same order as the click logic: worn, then owned,
                // otherwise the price, for example point 50 gives "50" followed by the currency
                // suffix.
                if (listReturn != null && bean.id == listReturn!!.head_id) {  // 已更换
                    tv_achieve_time.text = "\u5df2\u4f69\u6234"
                } else if (listReturn != null && listReturn!!.user_list.contains(bean.id)) {// 已拥有
                    tv_achieve_time.text = "\u5df2\u62e5\u6709"
                } else {   // 需要金币兑换
                    tv_achieve_time.text = bean.point.toString() + "\u4eb2\u5e01"
                }
            }


            // The highlight comes only from isSelected, which the grid click handler sets.
            if (bean.isSelected) {
                ll.setBackgroundResource(R.drawable.bg_head_view2)
            } else {
                ll.setBackgroundResource(R.drawable.bg_head_view)
            }

        }

    }


}
