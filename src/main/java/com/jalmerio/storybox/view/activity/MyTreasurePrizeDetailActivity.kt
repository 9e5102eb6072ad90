/*
 * Shows the details of one won prize order, found by the orderId extra. onCreate sets up the
 * screen and builds a QbTreasurePresenter. Its view callback stores the result in goodsInfo and
 * draws it with showGoodsInfo, and onCreate then requests the details. An error shows an
 * empty-state prompt instead. The activity registers on EventBus in onStart and unregisters in
 * onDestroy, so a REFRESH_ADDRESS CmdEvent reloads the order while the activity is alive. The
 * companion start sends users who are not logged in to the login screen instead.
 */
package com.jalmerio.storybox.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.View

import com.bytedance.bdtracker.StatusBarUtil
import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.QbTreasurePresenter
import de.greenrobot.event.EventBus
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.model.data.TreasureGoodInfo
import com.jalmerio.storybox.model.eventbus.CmdEvent
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.login.LoginActivity
import kotlinx.android.synthetic.main.activity_treasure_prize_detail.*

class MyTreasurePrizeDetailActivity : BaseActivity() {

    // Set from the intent in onCreate; each detail request and the add-address screen use it.
    var orderId = ""
    // Null until the presenter's first showMyPrize callback; showGoodsInfo dereferences it with
    // !!, so it must only run after that.
    var goodsInfo : TreasureGoodInfo.GoodsInfoBean ?= null
    private lateinit var presenter : QbTreasurePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar()
        setContentView(R.layout.activity_treasure_prize_detail)
        bindBackButton(iv_back)
        StatusBarUtil.setTranslucentForToolbar(this, 0, toolbar_redeem)
        StatusBarUtil.setLightMode(this)
        // start() puts this value in the bundle under the same "orderId" key.
        orderId = intent.getStringExtra("orderId")
        tv_prize_get_rule.text  = StringUtils2.fromHtml("1.中奖奖品需填写你的个人地址信息，示例故事盒会直接发货将奖品寄往你填写的地址；<br>2.奖品非质量问题不予退换，请在签收包裹时仔细检查；<br>3.如需修改订单信息或有其他问题请添加客服微信demo_service01咨询相关问题；")
        tv_to_tian_xie.setOnClickListener {
            AddAddressActivtiy.start(this, orderId)
        }
        // Puts the express (tracking) number on the clipboard as plain text.
        tv_copy.setOnClickListener {
            val cmb : ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // While the details are not yet loaded, goodsInfo is null and an empty string is
            // copied.
            val clip = ClipData.newPlainText("Label", goodsInfo?.expressNo ?: "")
            cmb.setPrimaryClip(clip)
            ToastUtil.show("复制成功")
        }
        tv_copy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        presenter = QbTreasurePresenter(object : QbTreasurePresenter.QbTreasureView {
            override fun showMyPrize(goodInfo: TreasureGoodInfo.GoodsInfoBean) {
                goodsInfo = goodInfo
                showGoodsInfo()
            }

            override fun showError(code: String, msg: String) {
                setEmptyPrompt(msg)
            }
        })
        // This must come after the presenter is created, since requestDetail uses the lateinit
        // presenter.
        requestDetail()

    }

    fun requestDetail() {
        presenter.loadMyPrizeInfo(orderId)
    }

    fun showGoodsInfo(){
        sdv_cover.setImageURI(goodsInfo!!.goodsImage)
        tv_title.text = goodsInfo!!.goodsName
        tv_treasure_no.text  = "期号：${goodsInfo!!.no}"
        tv_name.text  = UserInfoModel.getUserNick()
        tv_phone.text = goodsInfo!!.receivePhone
        // Exactly one of two states is shown: with an address, ll_address and ll_post are visible
        // and ll_post_no is hidden; with no address, the reverse.
        if (StringUtils2.isNotEmpty(goodsInfo!!.receiveAddress)) {
            tv_address_desc.text = goodsInfo!!.receiveAddress
            ll_address.visibility = View.VISIBLE
            ll_post_no.visibility = View.GONE
            ll_post.visibility = View.VISIBLE
        } else {
            ll_address.visibility = View.GONE
            ll_post_no.visibility = View.VISIBLE
            ll_post.visibility = View.GONE
        }
        // For example, expressName "X" and expressNo "123" show "X：123" with the copy link and the
        // issued text; an empty number hides both and shows the pending text.
        if (StringUtils2.isNotEmpty(goodsInfo!!.expressNo)) {
            tv_express_num.text = "${goodsInfo!!.expressName}：${goodsInfo!!.expressNo}"
            tv_express_num.visibility = View.VISIBLE
            tv_copy.visibility = View.VISIBLE
            tv_prize_send_state.text = "奖品已发放"
        } else {
            tv_express_num.visibility = View.GONE
            tv_copy.visibility = View.GONE
            tv_prize_send_state.text = "奖品待发放"
        }
    }

    companion object {

        fun start(context: Context, orderId: String) {
            if (AppUtil.isLogin()) {
                val bundle = Bundle()
                bundle.putString("orderId", orderId)
                ActivityNavigator.startActivity(context, MyTreasurePrizeDetailActivity::class.java, false, bundle)
            } else {
                LoginActivity.start(context)
            }
        }
    }
    override fun onStart() {
        super.onStart()
        // The check avoids registering twice when onStart runs again after the activity was
        // stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // Reloads the order details after the address was edited
    fun onEvent(event: CmdEvent) {
        when (event) {
            // Other commands are ignored.
            CmdEvent.REFRESH_ADDRESS -> requestDetail()
            else -> {}
        }

    }

}
