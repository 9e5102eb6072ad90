/*
 * Shows one period of a points-based treasure draw: the goods, a countdown, the user's own draw
 * codes, the winner and a paged list of join records. onCreate wires the views, reads the goods id
 * and period number that Launcher.start put in the intent, builds QbTreasurePresenter around
 * listCallback, then loadData asks for the goods info and the first page of records. The presenter
 * answers through listCallback: showGoodsInfo stores treasureInfo and calls bindDetail, and
 * showList hands each page to onDataLoaded. A successful order posts REFRESH_TREASURE on EventBus,
 * which onEvent turns back into loadData; the bus registration made in onCreate ends in onDestroy.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.bytedance.bdtracker.CountDownTimerListener
import de.greenrobot.event.EventBus
import com.bytedance.bdtracker.FrescoUtils
import com.bytedance.bdtracker.QbTreasurePresenter
import com.bytedance.bdtracker.QbTreasurePresenter.QbTreasureView
import com.bytedance.bdtracker.RefreshListActivity
import com.bytedance.bdtracker.SpaceItemDecoration
import com.bytedance.bdtracker.StatusBarUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.ScreenUtil as DisplayUtil
import com.obdeno.common.util.TextUtil
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.AppConfig
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.data.TreasureGoodInfo
import com.jalmerio.storybox.model.data.VhData
import com.jalmerio.storybox.model.eventbus.CmdEvent
import com.jalmerio.storybox.view.adapter.MyLuckPrizeAdapter
import com.jalmerio.storybox.view.widget.AppBarStateListener
import com.jalmerio.storybox.view.widget.DialogHelper
import kotlinx.android.synthetic.main.activity_treasure_detail.*

class QbTreasureDetailActivity : RefreshListActivity(), View.OnClickListener {
    // Stays null until the presenter's first showGoodsInfo, so every click handler that reads it
    // checks it first.
    var treasureInfo: TreasureGoodInfo? = null
    // Created lazily by getAdapter and kept apart from luckAdapter, which drives only the grid of
    // the user's draw codes.
    private var cachedAdapter: MyLuckPrizeAdapter? = null
    /*开奖号码列表*/
    var showAll = false
    // Every draw code of the user for this period, plus a trailing pack-up item when there are
    // more than nine; rebuilt on each bindDetail.
    var drawItems = ArrayList<MultiItemEntity>()
    // Replaced again in onCreate before it is attached to rv_treasure_join_num.
    var luckAdapter = MyLuckPrizeAdapter(ArrayList<MultiItemEntity>())
    // Filled in onCreate from the "goodsId" and "no" extras and sent with every presenter request.
    var goodsId: String = ""
    var periodNo: String = ""
    // Both are set in onCreate and must exist before loadData, refresh or loadMore reads
    // presenter.
    private lateinit var presenter: QbTreasurePresenter
    private lateinit var listCallback: QbTreasureView

    // Stretches the empty view's scroll container to the device height from AppConfig less 200,
    // e.g. 1920 gives 1720.
    override fun bindEmptyView(emptyView: View?) {
        super.bindEmptyView(emptyView)
        if (emptyView != null) {
            val rl_base_empty_scoll = emptyView.findViewById(R.id.rl_base_empty_scoll) as RelativeLayout
            val layoutParams = rl_base_empty_scoll!!.layoutParams
            layoutParams.height = AppConfig.DeviceConfig.HEIGHT - 200
            rl_base_empty_scoll!!.layoutParams = layoutParams
        }
    }

    // EventBus of this library delivers to methods named onEvent; only REFRESH_TREASURE reloads,
    // any other command is ignored.
    fun onEvent(event: CmdEvent) {
        when (event) {
            CmdEvent.REFRESH_TREASURE -> loadData()
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so the bus stops holding this activity.
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_treasure_detail
    }

    // EXPANDED gives a transparent toolbar over the cover with white icons; any other state gives
    // a white toolbar with dark icons. Pull-up loading is enabled only when fully COLLAPSED, so
    // join records page in only once the header is out of the way.
    private fun applyAppBarState(state: AppBarStateListener.State) {
        if (state == AppBarStateListener.State.EXPANDED) {
            toolbar_qb_treasure!!.setBackgroundColor(resources.getColor(R.color.transparent))
            StatusBarUtil.setTranslucentForToolbar(this, 0, toolbar_qb_treasure)
            StatusBarUtil.setLightMode(this)
            iv_back.setImageResource(R.mipmap.ic_back_w)
            tv_title.setTextColor(resources.getColor(R.color.white))
            iv_my_prize.setImageResource(R.mipmap.ic_my_prize_g)
            //展开
            setPullUpEnabled(false)
        } else {
            toolbar_qb_treasure!!.setBackgroundColor(resources.getColor(R.color.white))
            StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
            StatusBarUtil.setLightMode(this)
            iv_back!!.setImageResource(R.mipmap.ic_back_b)
            tv_title!!.setTextColor(resources.getColor(R.color.black))
            iv_my_prize.setImageResource(R.mipmap.ic_my_prize_r)
            if (state == AppBarStateListener.State.COLLAPSED) {
                //收起
                setPullUpEnabled(true)
            } else {
                //中间
                setPullUpEnabled(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base toolbar is hidden and both pull directions start off; applyAppBarState is what
        // later turns pull-up on.
        hideToolbar()
        StatusBarUtil.setTranslucentForToolbar(this, 0, toolbar_qb_treasure)
        StatusBarUtil.setLightMode(this)
        EventBus.getDefault().register(this)
        setPullDownEnabled(false)
        setPullUpEnabled(false)
        bindBackButton(iv_back)
        // Both extras must be present: a null from getStringExtra assigned to these non-null
        // String fields throws.
        goodsId = intent.getStringExtra("goodsId")
        periodNo = intent.getStringExtra("no")
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State, verticalOffset: Int) {
                applyAppBarState(state)
            }
        })
        tv_treasure_detail_rule.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The rule screen opens only after goods info arrived and its rule text passes
                // TextUtil.isValidate.
                if (null != treasureInfo && TextUtil.isValidate(treasureInfo!!.rule))
                    QBRuleListActivity.start(this@QbTreasureDetailActivity, treasureInfo!!.rule)
            }
        })
        tv_luck_rule.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                TreasureRuleActivtiy.Companion.start(this@QbTreasureDetailActivity, goodsId, periodNo)
            }
        })
        ll_qb_treasure_history.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (null != treasureInfo)
                    // Relies on goodsInfo and its openPrizeType being non-null once treasureInfo
                    // is set.
                    QBTreasureHistoryListActivity.start(this@QbTreasureDetailActivity, goodsId,
                            treasureInfo!!.goodsInfo!!.openPrizeType!!)
            }
        })
        iv_my_prize.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MyQBTreasurePrizeListActivity.start(this@QbTreasureDetailActivity)
            }
        })
        ll_treasure_join.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Joining needs both goodsInfo and userInfo, since the dialog is fed from each.
                if (null != treasureInfo && null != treasureInfo!!.goodsInfo && null != treasureInfo!!.userInfo) {
                    // An openPrizeType of "1" gives dialog type 2, anything else 7; bindDetail
                    // uses the same "1" test to choose the day or week icon.
                    val type = if ("1".equals(treasureInfo!!.goodsInfo!!.openPrizeType)) {
                        2
                    } else {
                        7
                    }
                    val dialog = DialogHelper.showTreasureJoinDialog(this@QbTreasureDetailActivity,
                            treasureInfo!!.userGold.toInt(), treasureInfo!!.goodsInfo!!.payPoint!!.toInt(), type, treasureInfo!!.userInfo!!.loginCount.toInt())
                    // setOnClickListener makes the button clickable again, so the dialog's refusal is put back after it.
                    val joinable = dialog.footerView!!.isClickable
                    dialog.footerView!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The header view holds the number of entries the user asked for.
                            var eggNum = (dialog.headerView as TextView).text.toString()
                            // Integer division, e.g. userGold 250 and payPoint 100 give 2; asking
                            // for 3, for "0" or for empty text does nothing and the dialog stays
                            // open.
                            val maxJoinCount = treasureInfo!!.userGold.toInt() / treasureInfo!!.goodsInfo!!.payPoint!!.toInt()
                            if (TextUtil.isValidate(eggNum) && !"0".equals(eggNum) && eggNum.toInt() <= maxJoinCount) {
                                // The order targets this period's number from noInfo; its outcome
                                // returns through showOrder or showOrderError.
                                presenter!!.createOrder(treasureInfo!!.goodsInfo!!.goodsId,
                                        treasureInfo!!.noInfo!!.no, eggNum)
                                dialog.dismiss()
                            }
                        }
                    })
                    dialog.footerView!!.isClickable = joinable
                    dialog.show()
                }
            }
        })
        luckAdapter = MyLuckPrizeAdapter(ArrayList<MultiItemEntity>())
        // Four codes per row; nested scrolling is off so the grid moves with the outer page
        // instead of scrolling by itself.
        val gridLayoutManager = GridLayoutManager(this, 4)
        rv_treasure_join_num!!.addItemDecoration(SpaceItemDecoration(DensityUtil.dip2px(this, 15f), 20, resources
                .getColor(R.color.white)))
        rv_treasure_join_num!!.layoutManager = gridLayoutManager
        rv_treasure_join_num!!.adapter = luckAdapter
        rv_treasure_join_num!!.isNestedScrollingEnabled = false
        rv_treasure_join_num!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The More cell swaps in drawItems, which ends with the pack-up cell; pack-up
                // swaps back to displayItems. Plain code cells do nothing.
                val type = adapter!!.getItemViewType(position)
                if (type == MyLuckPrizeAdapter.luckNumMoreType) {
                    //更多
                    showAll = false
                    luckAdapter!!.setNewData(drawItems)
                } else if (type == MyLuckPrizeAdapter.luckNumMorePackUpType) {
                    //收起
                    showAll = true
                    luckAdapter!!.setNewData(displayItems)
                } else if (type == MyLuckPrizeAdapter.luckNumType) {

                }
            }
        })
        // Bridges presenter results into this screen; the presenter receives it at construction,
        // so it must be built first.
        listCallback = object : QbTreasureView {
            override fun showGoodsInfo(treasureInfo: TreasureGoodInfo) {
                this@QbTreasureDetailActivity.treasureInfo = treasureInfo
                bindDetail()
            }

            override fun showList(list: List<MultiItemEntity>, allCount: Int) {
                // The header shows the period's total join count while onDataLoaded gets only the
                // current page.
                tv_join_p_total.text = "本期参与记录 (" + allCount + ")"
                onDataLoaded(list, allCount)
            }

            override fun showError(code: String, msg: String) {
                onLoadError(code, msg)
            }

            override fun showOrder(goodInfo: TreasureGoodInfo.GoodsInfoBean) {
                // A successful order reloads both the goods info and the join records, so the new
                // codes and the updated count show up, here and on any other open treasure screen.
                EventBus.getDefault().post(CmdEvent.REFRESH_TREASURE)
            }

            override fun showOrderError(code: String, error: String) {
                // A failed order is only toasted; nothing reloads.
                ToastUtil.show(error)
            }
        }
        presenter = QbTreasurePresenter(listCallback)
        loadData()
    }

    /*界面数据展示*/
    fun bindDetail() {
        // Nothing to draw until goods info has arrived.
        if (null == treasureInfo) {
            return
        }
        val goodsInfo = treasureInfo!!.goodsInfo
        if ("1".equals(goodsInfo!!.openPrizeType)) {
            iv_treasure_type.setImageResource(R.mipmap.ic_treasure_day)
        } else {
            iv_treasure_type.setImageResource(R.mipmap.ic_treasure_week)
        }
        val noInfo = treasureInfo!!.noInfo
        // Time left until the draw, multiplied by 1000 for the countdown view, e.g. a gap of 90
        // gives 90000.
        val l = noInfo!!.noOpenPrizeTime - AppConfig.APIConfig.serverTime
        // A positive gap means the period is running and the lucky section stays hidden until the
        // countdown's onFinish shows it and disables joining. Otherwise a prizeCode means ended
        // and its absence means awaiting the draw; both dim and disable the join button.
        if (l > 0) {
            mLayoutQbTreasureDetailTime.setData(l * 1000)
            mLayoutQbTreasureDetailTime.setCountDownTimerListener(object : CountDownTimerListener {
                override fun onFinish() {
                    tv_treasure_statue.text = "已结束"
                    tv_treasure_join.alpha = 0.4f
                    tv_treasure_join.text = "已结束"
                    tv_treasure_join.isClickable = false
                    ll_luck.visibility = View.VISIBLE
                }
            })
            ll_luck.visibility = View.GONE
        } else {
            if (TextUtil.isValidate(noInfo.prizeCode)) {
                tv_treasure_statue.text = "已结束"
                tv_treasure_join.text = "已结束"
                ll_luck.visibility = View.VISIBLE
                ll_open_luck.visibility = View.GONE
            } else {
                tv_treasure_statue.text = "待开奖"
                tv_treasure_join.text = "待开奖"
                ll_luck.visibility = View.VISIBLE
                ll_open_luck.visibility = View.VISIBLE
            }
            tv_treasure_join.alpha = 0.4f
            tv_treasure_join.isClickable = false
        }
        // The cover uses the first banner and is sized to the full screen width.
        val bannerUrl = if (TextUtil.isValidate(goodsInfo.bannerArr)) goodsInfo.bannerArr.get(0) else ""
        FrescoUtils.setImageWidth(sdv_cover, bannerUrl, DisplayUtil.getDisplayMetrics(App.getInstance()).widthPixels)
        tv_treasure_title.text = goodsInfo.goodsName
        tv_treasure_desc.text = goodsInfo.goodsIntro
        tv_db_no.text = "期号：" + noInfo.no
        tv_db_no_time.text = noInfo.noStartTime
        tv_qb_no.text = "期号：" + noInfo.no
        tv_no_start_time.text = noInfo.noStartTime + "开始"
        // A fresh list on every bind keeps a reload from duplicating codes.
        drawItems = ArrayList()
        if (null != noInfo.drawCodeList && TextUtil.isValidate(noInfo.drawCodeList!!.drawCodeArr)) {
            val drawCodeList = noInfo.drawCodeList
            tv_my_join_num.text = "您参与了" + drawCodeList!!.drawCodeTotal + "次，夺宝号码如下"
            for (code in drawCodeList.drawCodeArr) {
                val luckPrizeInfo = VhData()
                luckPrizeInfo._itemType = MyLuckPrizeAdapter.luckNumType
                luckPrizeInfo.desc = code
                drawItems!!.add(luckPrizeInfo)
            }
            displayItems = ArrayList()
            //当数据长度大于9时，默认显示7个，最后一个是更多，>9时最后一个是收起
            if (TextUtil.isValidate(drawItems) && drawItems!!.size > 9) {
                for (pos in 0..6) {
                    showAll = true
                    displayItems!!.add(drawItems!![pos])
                }
                //添加更多按钮
                val moreBtn = VhData()
                moreBtn._itemType = MyLuckPrizeAdapter.luckNumMoreType
                displayItems!!.add(moreBtn)
                //添加收起按钮
                val packBtn = VhData()
                packBtn._itemType = MyLuckPrizeAdapter.luckNumMorePackUpType
                drawItems!!.add(packBtn)
            } else {
                displayItems = drawItems
            }
            // The code grid and the my-prize icon appear only when the user holds codes for this
            // period.
            luckAdapter!!.setNewData(displayItems)
            rv_treasure_join_num.visibility = View.VISIBLE
            iv_my_prize.visibility = View.VISIBLE
        } else {
            tv_my_join_num.text = "您尚未参与本期夺宝"
            rv_treasure_join_num.visibility = View.GONE
            iv_my_prize.visibility = View.GONE
        }
        // The winner block shows only when a winner with a nickname exists, and pairs it with the
        // period's prizeCode.
        if (null != treasureInfo!!.winUserInfo && null != treasureInfo!!.winUserInfo!!.nickname) {
            val winningUserInfo = treasureInfo!!.winUserInfo
            ll_luck_people.visibility = View.VISIBLE
            sdv_luck_cover.setImageURI(winningUserInfo!!.headimgurl)
            tv_luck_name.text = winningUserInfo.nickname
            tv_luck_num.text = noInfo!!.prizeCode
        } else {
            ll_luck_people.visibility = View.GONE
        }
    }

    // Has no cases; each view gets its own listener in onCreate.
    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    // What the code grid shows while collapsed: all codes, or the first seven plus a More cell.
    var displayItems: MutableList<MultiItemEntity> = ArrayList()

    override fun getEmptyLayoutId(): Int {
        // This layout contains the rl_base_empty_scoll container that bindEmptyView resizes.
        return R.layout.base_empty_scoll
    }

    private fun loadData() {
        // A reload (after an order) takes the join records from their first page again.
        pageOffset = 0
        // The two requests are independent; goods info and records come back through separate
        // callbacks.
        presenter.loadGoodsInfo(goodsId, periodNo)
        presenter.loadJoinRecord(goodsId, periodNo, pageOffset, pageSize)
    }

    override fun refresh() {
        // Pull-down refresh is the same full reload as after an order.
        loadData()
    }

    override fun loadMore() {
        // Reads pageOffset as it stands; this class only resets it, in loadData.
        presenter.loadJoinRecord(goodsId, periodNo, pageOffset, pageSize)
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        // The same instance is returned on every call after the first.
        if (null == cachedAdapter) {
            cachedAdapter = MyLuckPrizeAdapter(ArrayList<MultiItemEntity>())
        }
        return cachedAdapter as MyLuckPrizeAdapter
    }

    companion object Launcher {
        /**
         * Puts the extras under the keys onCreate reads, so this is the way to open the screen.
         */
        fun start(context: Context, goodsId: String, no: String) {
            val bundle = Bundle()
            bundle.putString("goodsId", goodsId)
            bundle.putString("no", no)
            ActivityNavigator.startActivity(context, QbTreasureDetailActivity::class.java, false, bundle)
        }
    }
}
