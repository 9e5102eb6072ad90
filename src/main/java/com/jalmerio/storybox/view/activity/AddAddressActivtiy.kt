/*
 * Collects a shipping address for the order id passed to start. It checks that name, phone, city
 * and detail are all non-empty after trimming, then sends them with updateMyExpress. On success it
 * shows a toast, posts CmdEvent.REFRESH_ADDRESS so other screens can reload, and closes. On error
 * it only shows the message and leaves the form filled for another try.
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
import com.jalmerio.storybox.model.eventbus.CmdEvent
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.ToastUtil
import de.greenrobot.event.EventBus

/**
 * 填写夺宝奖品的收货地址
 */
class AddAddressActivtiy : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_address)
        setToolbarTitle("填写收货地址")
        // Without the extra, the order id is empty and is still sent as is.
        val orderId = intent.getStringExtra("orderId") ?: ""
        findViewById<TextView>(R.id.tv_address_commit).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_address_name).text.toString().trim()
            val phone = findViewById<EditText>(R.id.et_address_phone).text.toString().trim()
            val city = findViewById<EditText>(R.id.et_address_city).text.toString().trim()
            val address = findViewById<EditText>(R.id.et_address_detail).text.toString().trim()
            // Because of trimming, a field of only spaces counts as empty and blocks the request.
            if (name.isEmpty() || phone.isEmpty() || city.isEmpty() || address.isEmpty()) {
                ToastUtil.show("请填写完整的收货信息")
                return@setOnClickListener
            }
            // If getApi() returns null, nothing is sent and no message is shown.
            ApiHelper.getApi()?.updateMyExpress(orderId, name, phone, city, address, object : ApiCallback<String>() {
                override fun success(res: String) {
                    ToastUtil.show("提交成功")
                    EventBus.getDefault().post(CmdEvent.REFRESH_ADDRESS)
                    finish()
                }

                override fun error(code: String, msg: String) {
                    ToastUtil.show(msg)
                }
            })
        }
    }

    companion object {
        fun start(context: Context, orderId: String) {
            val bundle = Bundle()
            // The key must match the one read in onCreate.
            bundle.putString("orderId", orderId)
            ActivityNavigator.startActivity(context, AddAddressActivtiy::class.java, false, bundle)
        }
    }
}
