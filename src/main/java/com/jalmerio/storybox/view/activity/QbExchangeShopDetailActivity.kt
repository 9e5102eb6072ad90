package com.jalmerio.storybox.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.bytedance.bdtracker.blk
import com.bytedance.bdtracker.bmf
import com.bytedance.bdtracker.bnu
import com.bytedance.bdtracker.bpa
import com.bytedance.bdtracker.bpb
import com.bytedance.bdtracker.bpc
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.JsonParser2
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.data.ret.QbConRecordRet
import com.jalmerio.storybox.view.widget.AppBarStateListener

class QbExchangeShopDetailActivity : bpc() ,View.OnClickListener{


    companion object {

        /**
         * Passes the id under "order_id", the same key onCreate reads back.
         */
        fun launch(context: Context, orderId: String) {
            val bundle = Bundle()
            bundle.putString("order_id", orderId)
            ActivityNavigator.a(context, QbExchangeShopDetailActivity::class.java, false, bundle)
        }
    }

    private var orderId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        q()
        setContentView(R.layout.activity_exchange_shop_detail)
        blk.b(this, 0, findViewById<Toolbar>(bpa.a.qb_exchange_toolbar))
        blk.a(this)
        // Without extras orderId stays "", and the request below is still sent with that empty id.
        if (intent != null && intent.extras != null) {
            orderId = intent.extras.getString("order_id", "")
        }

        val jsonParser2 = JsonParser2.a(bnu.a().b(bpb.a.b()))
        if (jsonParser2 != null) {
            val jsonElement = jsonParser2.get("WeChatId")
            val orDefault = jsonElement.asString
            // The contact line is replaced only when StringUtils2.a accepts the "WeChatId" value;
            // otherwise the layout text stays.
            if (StringUtils2.a(orDefault)) {
                findViewById<TextView>(bpa.a.tv_kf_info).text = "如有疑问可添加客服微信咨询：" + orDefault
            }

        }
        findViewById<AppBarLayout>(bpa.a.appBarLayout).addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State, offset: Int) {
                applyAppBarState(state)
            }
        })


        a(findViewById<ImageView>(bpa.a.iv_back))

        // error() does nothing, so on failure every field keeps its layout default.
        ApiHelper.getApi()?.getShopConInfo(orderId,object :bmf<QbConRecordRet>{
            override fun success(r: QbConRecordRet) {
                bindShopInfo(r)
            }

            override fun error(code: String, errorMsg: String) {
            }

            private fun bindShopInfo(t: QbConRecordRet ) {
                // Defaults used when a status sets nothing: statuses "1" to "3" keep this icon,
                // and an unknown status gets the success icon with empty status text.
                var drawableId=R.mipmap.ic_exchannge_order_w
               var status=""
                when(  t.info!!. status) {

                    "-1" -> {
                        status="兑换失败"
                        drawableId=R.mipmap.ic_exchannge_order_f
                    }
                    "1" -> {
                        status="未付款"

                    }
                    "2" -> {
                        status="兑换申请已提交，请耐心等候客服审核"
                    }
                    "3" -> {
                        status="待发货"

                    }
                    "4" -> {
                        status="待收货"
                        // The copy button is shown only for statuses "4" and "5", and nothing here
                        // hides it again.
                        findViewById<TextView>(bpa.a.iv_exchange_status_remark_copy).visibility=View.VISIBLE
                    }
                    "5" -> {
                        status="兑换成功"
                        findViewById<TextView>(bpa.a.iv_exchange_status_remark_copy).visibility=View.VISIBLE
                        drawableId=R.mipmap.ic_exchannge_order_s
                    }
                    else -> {
                        drawableId=R.mipmap.ic_exchannge_order_s
                    }
                }
                findViewById<ImageView>(bpa.a.iv_exchange_status).setImageResource(drawableId)
                findViewById<TextView>(bpa.a.iv_exchange_status_tx).text=status
                findViewById<TextView>(bpa.a.tv_order_no).text="订单号:"+t.info!!.order_no
               findViewById<SimpleDraweeView>(bpa.a.sdvCover).setImageURI(t.info!!.cover)
                findViewById<TextView>(bpa.a.tv_shop_title).text=t.info!!.product_name

                findViewById<TextView>(bpa.a.tv_shop_time).text=t.info!!.create_time
                findViewById<TextView>(bpa.a.tv_shop_price).text=t.info!!.money
                findViewById<TextView>(bpa.a.tv_recipients).text=t.info!!.true_name
                findViewById<TextView>(bpa.a.tv_phone).text=t.info!!.mobile
                findViewById<TextView>(bpa.a.tv_address).text=t.info!!.region_str
                findViewById<TextView>(bpa.a.tv_address_desc).text=t.info!!.street
                findViewById<TextView>(bpa.a.iv_exchange_status_remark).text=t.info!!.remark
            }
        })
        // The listener is attached whatever the status, but the button can only be tapped once it
        // is visible.
        findViewById<TextView>(bpa.a.iv_exchange_status_remark_copy).setOnClickListener(this)

    }
    private fun applyAppBarState(state: AppBarStateListener.State) {
        if (state == AppBarStateListener.State.EXPANDED) {

        } else {
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_exchange_status_remark_copy->{
                val cmbs= getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the remark exactly as shown in its view, under the clip label "text".
                cmbs.primaryClip=ClipData.newPlainText("text",findViewById<TextView>(bpa.a.iv_exchange_status_remark).text)
                ToastUtil.a("复制成功")
            }
        }
    }

}
