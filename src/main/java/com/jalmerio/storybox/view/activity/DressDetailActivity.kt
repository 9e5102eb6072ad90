/*
 * Shows one avatar frame loaded by ShopPresenter.loadShopInfo and offers one button whose action
 * depends on the possessed flag. When the flag is false, the button exchanges the frame through
 * ShopPresenter; when it is true, the button wears it through HeadPresenter. Both presenters
 * report to this screen through their view interfaces. A successful exchange flips the flag in
 * place, and a successful wear posts CmdEvent.CON_PRODUCT and closes.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.HeadPresenter
import com.bytedance.bdtracker.ShopPresenter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.data.ShopInfo
import com.jalmerio.storybox.model.data.ret.HeardListReturn
import com.jalmerio.storybox.model.data.ret.QbConRecordRet
import com.jalmerio.storybox.model.eventbus.CmdEvent
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import de.greenrobot.event.EventBus

/**
 * 头像框详情：未拥有时用宝石兑换，拥有后佩戴
 */
class DressDetailActivity : BaseActivity(), ShopPresenter.ShopView, HeadPresenter.HeadView {

    private val shopPresenter = ShopPresenter(this)
    private val headPresenter = HeadPresenter(this)
    private var dressId = ""
    /**
     * False until the shop info arrives, so a tap before loading finishes tries an exchange.
     */
    private var possessed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dress_detail)
        setToolbarTitle("头像框")
        dressId = intent.getStringExtra("id") ?: ""
        findViewById<TextView>(R.id.tv_dress_do).setOnClickListener {
            if (possessed) headPresenter.saveUserHead(dressId) else shopPresenter.exchangeShop(dressId)
        }
        // Loaded after the click listener is set; the id is empty if the extra is missing.
        shopPresenter.loadShopInfo(dressId)
    }

    override fun showShopInfo(shopInfo: ShopInfo) {
        // Uses the nested info when the reply carries one, otherwise the reply itself.
        val info = shopInfo.info ?: shopInfo
        findViewById<SimpleDraweeView>(R.id.sdv_dress_cover).setImageURI(info.cover)
        findViewById<TextView>(R.id.tv_dress_title).text = info.title
        findViewById<TextView>(R.id.tv_dress_point).text = "${info.point}宝石"
        findViewById<TextView>(R.id.tv_dress_content).text = StringUtils2.fromHtml(info.content)
        setPossessed(info.isPossess)
    }

    override fun showExchangeResult(res: QbConRecordRet) {
        ToastUtil.show("兑换成功")
        EventBus.getDefault().post(CmdEvent.CON_PRODUCT)
        // The button switches to wear without reloading the info.
        setPossessed(true)
    }

    override fun showError(errorMsg: String) {
        ToastUtil.show(errorMsg)
    }

    /**
     * Required by HeadView; this screen shows no head list.
     */
    override fun showUserHead(headList: HeardListReturn) {
    }

    override fun showSavedHead(headList: HeardListReturn) {
        ToastUtil.show("佩戴成功")
        EventBus.getDefault().post(CmdEvent.CON_PRODUCT)
        finish()
    }

    /**
     * Keeps the flag and the button text in step; every change of possessed goes through here.
     */
    private fun setPossessed(possessed: Boolean) {
        this.possessed = possessed
        findViewById<TextView>(R.id.tv_dress_do).text = if (possessed) "佩戴" else "兑换"
    }

    companion object {
        fun start(context: Context, id: String) {
            val bundle = Bundle()
            bundle.putString("id", id)
            ActivityNavigator.startActivity(context, DressDetailActivity::class.java, false, bundle)
        }
    }
}
