/*
 * Shows the details of one exchange order, fetched by the id that launch() stores in the starting
 * Bundle under "order_id". onCreate reads that id back and fills the support contact line from
 * contact JSON kept in preferences. It then requests the order through ApiHelper, and on success
 * bindShopInfo turns the status code into an icon and a label and copies the order fields into the
 * layout. The copy control, shown only for some statuses, puts the remark text on the clipboard
 * through onClick.
 */
package com.jalmerio.storybox.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.bytedance.bdtracker.StatusBarUtil
import com.bytedance.bdtracker.ApiCallback
import com.bytedance.bdtracker.PreferenceHelper
import com.bytedance.bdtracker.LauncherPresenter
import com.bytedance.bdtracker.BaseActivity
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

class QbExchangeShopDetailActivity : BaseActivity() ,View.OnClickListener{


    companion object {

        /**
         * The key "order_id" must match the key onCreate reads, or the order id arrives empty.
         */
        fun launch(context: Context, orderId: String) {
            val bundle = Bundle()
            bundle.putString("order_id", orderId)
            ActivityNavigator.startActivity(context, QbExchangeShopDetailActivity::class.java, false, bundle)
        }
    }

    /**
     * Stays empty when the activity starts without an "order_id" extra, and that empty value is
     * still passed to getShopConInfo.
     */
    private var orderId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar()
        setContentView(R.layout.activity_exchange_shop_detail)
        // Runs after setContentView so that findViewById can find the toolbar in the inflated
        // layout.
        StatusBarUtil.setTranslucentForToolbar(this, 0, findViewById<Toolbar>(R.id.qb_exchange_toolbar))
        StatusBarUtil.setLightMode(this)
        if (intent != null && intent.extras != null) {
            orderId = intent.extras.getString("order_id", "")
        }

        // Reads the stored contact JSON under the key from LauncherPresenter.getContactInfoKey();
        // when parseObject gives null, the contact step is skipped.
        val jsonParser2 = JsonParser2.parseObject(PreferenceHelper.getInstance().getString2(LauncherPresenter.getContactInfoKey()))
        if (jsonParser2 != null) {
            val jsonElement = jsonParser2.get("WeChatId")
            // A missing field or a JSON null becomes a Kotlin null here instead of reaching
            // asString, which would throw on JsonNull.
            val orDefault = jsonElement?.takeIf { !it.isJsonNull }?.asString
            // The contact line is replaced only when StringUtils2.isNotEmpty accepts the "WeChatId" value;
            // otherwise the layout text stays.
            if (StringUtils2.isNotEmpty(orDefault)) {
                findViewById<TextView>(R.id.tv_kf_info).text = "如有疑问可添加客服微信咨询：" + orDefault
            }

        }
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State, offset: Int) {
                applyAppBarState(state)
            }
        })


        bindBackButton(findViewById<ImageView>(R.id.iv_back))

        // The ?. sends the request only when getApi() returns non-null; otherwise the views keep
        // their layout defaults.
        ApiHelper.getApi()?.getShopConInfo(orderId,object :ApiCallback<QbConRecordRet>(){
            override fun success(r: QbConRecordRet) {
                bindShopInfo(r)
            }

            override fun error(code: String, errorMsg: String) {
            }

            // Pairs t.info.status with a label and an icon, starting from the pending icon: "-1"
            // switches to the failure icon, while "5" and any unknown code switch to the success
            // icon. For example, "4" keeps the pending icon, sets its label and reveals the copy
            // control.
            private fun bindShopInfo(t: QbConRecordRet ) {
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
                        // Only codes "4" and "5" make the copy control visible; for other codes it
                        // keeps the visibility set in the layout.
                        findViewById<TextView>(R.id.iv_exchange_status_remark_copy).visibility=View.VISIBLE
                    }
                    "5" -> {
                        status="兑换成功"
                        findViewById<TextView>(R.id.iv_exchange_status_remark_copy).visibility=View.VISIBLE
                        drawableId=R.mipmap.ic_exchannge_order_s
                    }
                    else -> {
                        drawableId=R.mipmap.ic_exchannge_order_s
                    }
                }
                findViewById<ImageView>(R.id.iv_exchange_status).setImageResource(drawableId)
                // For an unknown code, status is still "", so the label is cleared.
                findViewById<TextView>(R.id.iv_exchange_status_tx).text=status
                findViewById<TextView>(R.id.tv_order_no).text="订单号:"+t.info!!.order_no
               // The cover string is handed to the Fresco SimpleDraweeView as an image URI.
               findViewById<SimpleDraweeView>(R.id.sdvCover).setImageURI(t.info!!.cover)
                findViewById<TextView>(R.id.tv_shop_title).text=t.info!!.product_name

                findViewById<TextView>(R.id.tv_shop_time).text=t.info!!.create_time
                findViewById<TextView>(R.id.tv_shop_price).text=t.info!!.money
                findViewById<TextView>(R.id.tv_recipients).text=t.info!!.true_name
                findViewById<TextView>(R.id.tv_phone).text=t.info!!.mobile
                findViewById<TextView>(R.id.tv_address).text=t.info!!.region_str
                findViewById<TextView>(R.id.tv_address_desc).text=t.info!!.street
                findViewById<TextView>(R.id.iv_exchange_status_remark).text=t.info!!.remark
            }
        })
        // The listener is attached whether or not the control is visible; before the response
        // arrives, a click copies the remark view's layout text.
        findViewById<TextView>(R.id.iv_exchange_status_remark_copy).setOnClickListener(this)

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
                // Replaces the current primary clip with a plain-text clip labelled "text" that
                // holds the remark view's current text.
                cmbs.primaryClip=ClipData.newPlainText("text",findViewById<TextView>(R.id.iv_exchange_status_remark).text)
                ToastUtil.show("复制成功")
            }
        }
    }

}
