/*
 * Lets the user redeem a shop item for delivery. The item id arrives in the intent, the item's
 * title is fetched for display, and the commit button sends the delivery details. All four address
 * fields must be filled before the exchange request goes out. On success the order detail screen
 * opens, an event tells subscribers that an exchange happened, and this screen closes.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.bytedance.bdtracker.ApiCallback
import com.bytedance.bdtracker.BaseActivity
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.data.ShopInfo
import com.jalmerio.storybox.model.data.ret.QbConRecordRet
import com.jalmerio.storybox.model.eventbus.CmdEvent
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.ToastUtil
import de.greenrobot.event.EventBus

/**
 * 实物商品兑换：填写收货信息后兑换，成功后打开兑换详情
 */
class QbExchangeShopActivtiy : BaseActivity() {

    /**
     * Item id from the launching intent; it is empty when the extra is missing and is then sent
     * as-is to both requests.
     */
    private var shopId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qb_exchange_shop)
        setToolbarTitle("兑换商品")
        shopId = intent.getStringExtra("shopId") ?: ""
        // When getApi() returns null no request is made, and the title keeps its layout value.
        ApiHelper.getApi()?.getShopInfo(shopId, object : ApiCallback<ShopInfo>() {
            override fun success(shopInfo: ShopInfo) {
                // The response may wrap the item in info; when info is null, the outer object's
                // own title is used.
                findViewById<TextView>(R.id.tv_exchange_shop_title).text = (shopInfo.info ?: shopInfo).title
            }
        })
        findViewById<TextView>(R.id.tv_exchange_commit).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_exchange_name).text.toString().trim()
            val mobile = findViewById<EditText>(R.id.et_exchange_mobile).text.toString().trim()
            val region = findViewById<EditText>(R.id.et_exchange_region).text.toString().trim()
            val street = findViewById<EditText>(R.id.et_exchange_street).text.toString().trim()
            // Each field is trimmed first, so input made only of spaces counts as empty and blocks
            // the request.
            if (name.isEmpty() || mobile.isEmpty() || region.isEmpty() || street.isEmpty()) {
                ToastUtil.show("请填写完整的收货信息")
                return@setOnClickListener
            }
            ApiHelper.getApi()?.exchange(shopId, "1", name, mobile, region, street, object : ApiCallback<QbConRecordRet>() {
                override fun success(t: QbConRecordRet) {
                    // The order id is read the same way as the title: from info when present,
                    // otherwise from the outer result.
                    QbExchangeShopDetailActivity.launch(this@QbExchangeShopActivtiy, (t.info ?: t).order_id)
                    // Posted before finishing, so subscribers elsewhere can react to the exchange.
                    EventBus.getDefault().post(CmdEvent.CON_PRODUCT)
                    finish()
                }

                // A failure keeps the screen open with the entered details still in the fields.
                override fun error(code: String, msg: String) {
                    ToastUtil.show(msg)
                }
            })
        }
    }

    companion object {
        fun start(context: Context, shopId: String) {
            val bundle = Bundle()
            bundle.putString("shopId", shopId)
            ActivityNavigator.startActivity(context, QbExchangeShopActivtiy::class.java, false, bundle)
        }
    }
}
