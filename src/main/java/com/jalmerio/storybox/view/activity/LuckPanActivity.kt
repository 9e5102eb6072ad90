/*
 * Runs a nine-cell prize wheel screen. Each resume that is not mid-draw fetches the page data,
 * reorders the prizes into wheel order through remapPosition, and fills the wheel, balance,
 * remaining-draw label, rules text and marquee. onLuckPanStart gates a draw: it checks the balance
 * and the daily limit, deducts both locally, sets loading and sends luckDraw. Success stores the
 * result type and the server balance and gives the wheel the winning cell, while error restores
 * the deductions. onLuckPanEnd clears loading and shows a win or fail dialog, and that dialog's
 * header repeats the same gate-then-start path.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.bytedance.bdtracker.StatusBarUtil
import com.bytedance.bdtracker.ApiCallback
import com.bytedance.bdtracker.BaseActivity
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.StrUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.widget.marquee.MarQueeBean
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.data.LuckInfo
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.widget.NineLuckPan
import com.jalmerio.storybox.view.widget.DialogHelper
import com.jalmerio.storybox.view.widget.layout.QbtLuckMarquee
import org.json.JSONObject

/**
 * description 抽奖转盘页面
 */

class LuckPanActivity : BaseActivity() {
    @Suppress("PrivatePropertyName")
    private val TAG = "NineLuckPanActivity"
    /**
     * Null until the first getLuckPanData success, and onLuckPanStart refuses to draw while it is
     * null. Its limit is decremented and restored locally around each draw.
     */
    var luckInfo: LuckInfo? = null // 页面数据
    /**
     * True from sending luckDraw until onLuckPanEnd. While it is set, onResume skips reloading, so
     * the list the wheel indexes into and the locally deducted balance are not replaced mid-draw.
     */
    var loading: Boolean = false // 是否正在抽奖
    var userPoint: Int = 0 // 用户亲币数量
    /**
     * Stays 100 only until loadLuckPanData replaces it with the server's point value.
     */
    var qbExpend: Int = 100 // 抽奖消耗亲币数量
    /**
     * Held in wheel-cell order rather than server order, so a wheel position can index it
     * directly.
     */
    var luckItems: MutableList<LuckInfo.LuckItem> = ArrayList() // 服务端返回的奖项列表
    var text: String = "" // 抽奖规则
    val marqueeItems = ArrayList<MarQueeBean>() //跑马灯数据

    /**
     * Overwritten by each successful luckDraw response's Type. Until then, the default 1 sends
     * onLuckPanEnd to the no-prize branch.
     */
    var type = 1  //2、中奖，其他为未中奖
    /**
     * Overwritten by each successful luckDraw response's Again field.
     */
    var again = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar()
        setContentView(R.layout.activity_luckpan)
        bindBackButton(findViewById<ImageView>(R.id.iv_back))
        StatusBarUtil.setTranslucentForToolbar(this, 0, findViewById<Toolbar>(R.id.toolbar_luck_pan))
        StatusBarUtil.setLightMode(this)
        findViewById<TextView>(R.id.tv_my_luck).setOnClickListener { MyLuckPrizeListActivity.open(this) }
        val luckPanBgIv = findViewById<ImageView>(R.id.iv_luck_bg)
        // The cast requires iv_luck_bg's drawable to be an AnimationDrawable; any other drawable
        // throws ClassCastException during onCreate.
        val animationDrawable = luckPanBgIv.drawable as AnimationDrawable
        animationDrawable.start()

        //抽奖规则
        findViewById<TextView>(R.id.tv_luck_rule).setOnClickListener {
            DialogHelper.showLuckPanTipsDialog(this@LuckPanActivity, text).show()
        }
        //钱包
        findViewById<LinearLayout>(R.id.ll_pan_qb).setOnClickListener {
            BoonCenterActivity.start(this)
        }

        findViewById<NineLuckPan>(R.id.luckpan).onLuckPanAnimEndListener = object: NineLuckPan.OnLuckPanAnimEndListener {
            override fun onLuckPanEnd(position: Int, msg: String) {
                // Cleared before the dialog opens, so onResume may reload and another draw may
                // start.
                loading = false
                if (type == 2) {
                    //中奖
                    findViewById<TextView>(R.id.tv_qb_num).text = "$userPoint"
                    // position is a wheel cell index, and it matches luckItems because that list
                    // was reordered into wheel order.
                    val dialog = DialogHelper.showWinPrizeDialog(this@LuckPanActivity, luckItems[position])
                    dialog.show()
                    // The header acts as the draw-again button. It runs the same onLuckPanStart
                    // gate before startLuckPan, so repeat draws go through the same balance and
                    // limit checks and deductions.
                    dialog.headerView!!.setOnClickListener {
                        dialog.dismiss()
                        //再抽一次
                        if (findViewById<NineLuckPan>(R.id.luckpan).onLuckPanAnimEndListener!!.onLuckPanStart()) {
                            findViewById<NineLuckPan>(R.id.luckpan).startLuckPan()
                        }
                    }
                    dialog.footerView!!.setOnClickListener {
                        //查看中奖记录
                        MyLuckPrizeListActivity.open(this@LuckPanActivity)
                    }

                } else {
                    //未中奖
                    val dialog = DialogHelper.showFailPrizeDialog(this@LuckPanActivity, luckItems[position])
                    dialog.show()
                    // Same draw-again path as in the win dialog; this dialog sets no footer
                    // handler.
                    dialog.headerView!!.setOnClickListener {
                        dialog.dismiss()
                        //再抽一次
                        if (findViewById<NineLuckPan>(R.id.luckpan).onLuckPanAnimEndListener!!.onLuckPanStart()) {
                            findViewById<NineLuckPan>(R.id.luckpan).startLuckPan()
                        }
                    }
                }
            }

            /**
             * 点击开始抽奖
             * @return 是否立即开始 true 开始，false 不开始
             */
            override fun onLuckPanStart(): Boolean {
                //亲币足够且页面数据已加载才继续，否则提示亲币不够
                if (userPoint >= qbExpend && null != luckInfo) {
                    //检测用户剩余抽奖次数，如果大于0则继续，否则退出
                    if (luckInfo!!.limit <= 0) {
                        ToastUtil.show("今日参与次数用完了，明天再来抽吧")
                        return false
                    }
                    // Deducted before the request is sent, and error() adds it back. Example:
                    // balance 250 and cost 100 show 150 at once.
                    userPoint -= qbExpend
                    findViewById<TextView>(R.id.tv_qb_num).text = "$userPoint"
                    // The limit also drops locally, e.g. 3 to 2. The label is rebuilt with the new
                    // count passed to formatColorSearchStr, and the result is parsed as HTML.
                    luckInfo!!.limit -= 1
                    var str = ("今日剩余" + luckInfo!!.limit + "抽奖")
                    str = AppUtil.formatColorSearchStr("#FFF8E71C", str, luckInfo!!.limit.toString())
                    val s = Html.fromHtml(str)
                    findViewById<TextView>(R.id.tv_qb_luck_num).text = s

                    // Set before the request, so onResume cannot reload the page data while the
                    // draw is pending.
                    loading = true
                    ApiHelper.getApi()!!
                            .luckDraw(object : ApiCallback<String>() {
                                override fun success(data: String?) {
                                    handleLuckResult(data as String?)
                                }

                                private fun handleLuckResult(data: String?) {
                                    // JSONObject throws on null or malformed data. A response
                                    // lacking Id, Type or Again leaves type, again, userPoint and
                                    // the wheel target unchanged.
                                    val obj = JSONObject(data)
                                    if (!obj.has("Id") || !obj.has("Type") || !obj.has("Again")) {
                                        return
                                    }
                                    val prizeId = JSONObject(data).getInt("Id")
                                    type = JSONObject(data).getInt("Type")
                                    again = JSONObject(data).getInt("Again")
                                    // The server balance replaces the locally deducted one, and
                                    // onLuckPanEnd's win branch displays it.
                                    userPoint = JSONObject(data).getInt("Point")
                                    val result = luckItems.size
                                    var i = 0
                                    // Searches the wheel-ordered list for the prize id and passes
                                    // the matching cell index to the wheel. If no item matches,
                                    // setMyLuckNum is not called.
                                    while (i < result) {
                                        if (luckItems[i].id == prizeId) {
                                            findViewById<NineLuckPan>(R.id.luckpan).setMyLuckNum(i)
                                            break
                                        }
                                        ++i
                                    }

                                }

                                override fun error(code: String?, msg: String?) {
                                    // Undoes what onLuckPanStart changed: the wheel gets -1, the
                                    // cost is refunded and the limit rises again, e.g. balance 150
                                    // back to 250 and limit 2 back to 3.
                                    findViewById<NineLuckPan>(R.id.luckpan).setMLuckNum(-1)
                                    userPoint += qbExpend
                                    findViewById<TextView>(R.id.tv_qb_num).text = "$userPoint"
                                    luckInfo!!.limit
                                    ++luckInfo!!.limit
                                    var str1 = ("今日剩余" + luckInfo!!.limit + "抽奖")
                                    str1 = AppUtil.formatColorSearchStr("#FFF8E71C", str1, luckInfo!!.limit.toString())
                                    val s = Html.fromHtml(str1)
                                    if (null != s) {
                                        findViewById<TextView>(R.id.tv_qb_luck_num).text = s
                                    }
                                }
                            })
                    // true lets the caller start the wheel, while the draw result arrives
                    // asynchronously through the callback above.
                    return true
                }

                // Reached both when the balance is below the cost and when page data has not
                // loaded yet, so both cases show this same toast.
                ToastUtil.show("亲币不够了，快去充值吧！")
                return false
            }
        }

        findViewById<NineLuckPan>(R.id.luckpan).setOnClickListener(LuckPanClickLogger)
        findViewById<QbtLuckMarquee>(R.id.qbt_luck_marquee).setOnItemClickListener(LuckPanItemClickLogger())
    }


    /**
     * 加载转盘页面数据
     * */
    fun loadLuckPanData() {
        // getApi()!! throws if no API instance is available.
        ApiHelper.getApi()!!
                .getLuckPanData(object : ApiCallback<LuckInfo>() {
                    override fun success(data: LuckInfo?) {
                        handleLuckInfo(data as LuckInfo?)
                    }

                    private fun handleLuckInfo(data: LuckInfo?) {
                        // A null response is stored here and then makes data!! throw, which leaves
                        // luckInfo null so onLuckPanStart refuses draws.
                        this@LuckPanActivity.luckInfo = data
                        luckItems = ArrayList()
                        val dataL = data!!
                        // This copy sizes luckItems to match the server list, so the loop below
                        // can overwrite each slot by index.
                        for (item in dataL.list) {
                            luckItems.add(item)
                        }

                        //按转盘格子顺序重排奖项
                        for (i in 0 until dataL.list.size) {
                            // Cell i shows server item remapPosition(i). For example, cell 3 gets
                            // server item 4 and cell 7 gets server item 3.
                            luckItems[i] = dataL.list[remapPosition(i)]
                        }
                        findViewById<NineLuckPan>(R.id.luckpan).setLuckPanListData(luckItems)
                        //规则文字、亲币个数和抽奖消耗
                        text = StrUtil.null2Str(dataL.text)
                        // Balance and cost are parsed from the server strings and override the
                        // defaults and any local deduction.
                        userPoint = StrUtil.toInt(dataL.userPoint)
                        qbExpend = StrUtil.toInt(dataL.point)
                        findViewById<TextView>(R.id.tv_qb_num).text = "$userPoint"
                        var str = "今日剩余" + dataL.limit + "抽奖"
                        str = (AppUtil.formatColorSearchStr("#FFF8E71C", str, ("" + dataL.limit)))
                        val s = Html.fromHtml(str)
                        findViewById<TextView>(R.id.tv_qb_luck_num).text = s

                        //跑马灯
                        marqueeItems.clear()
                        for (item in dataL.user) {
                            val marquee = MarQueeBean()
                            marquee.title = item.name
                            marquee.cover = item.img
                            marquee.prize = item.prize
                            marqueeItems.add(marquee)
                        }
                        findViewById<QbtLuckMarquee>(R.id.qbt_luck_marquee).setItems(marqueeItems)

                        //抽奖消耗亲币数量
                        findViewById<NineLuckPan>(R.id.luckpan).setQbExpend(qbExpend)
                    }
                })

    }

    /**
     * 把服务端奖项的下标映射到转盘格子的位置，超出范围的取0
     * */
    fun remapPosition(i: Int): Int {
        // Indices 0 to 2 and negatives pass through unchanged, and 3 to 7 are permuted (3→4, 4→7,
        // 5→6, 6→5, 7→3), so 0 to 7 map onto 0 to 7 without repeats. Any index of 8 or more
        // returns 0.
        var j = i
        if (i > 2) {
            when (i) {
                3 -> j = 4
                4 -> j = 7
                5 -> j = 6
                6 -> j = 5
                7 -> j = 3
                else -> j = 0
            }
        }
        return j
    }


    override fun onResume() {
        super.onResume()
        // Runs on first show and each time the screen returns, e.g. from the wallet or the prize
        // records, to refresh the balance and limit; it is skipped while a draw is pending.
        if (!loading) {
            loadLuckPanData()
        }
    }

    companion object {
        fun start(context: Context) {
            // Users who are not logged in go to LoginActivity instead of this screen.
            if (AppUtil.isLogin())
                ActivityNavigator.startActivity(context, LuckPanActivity::class.java, false, null)
            else
                LoginActivity.start(context)

        }
    }

}
