/*
 * Shows a confirmation screen for a submitted withdrawal: the amount and an optional description
 * come from the launching intent, and one tap opens the withdrawal detail list and closes this
 * screen.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.bytedance.bdtracker.BaseActivity
import com.jalmerio.storybox.R
import com.obdeno.common.util.ActivityNavigator

/**
 * 提现申请已提交：显示金额（元），可查看提现明细
 */
class MyWithDrawActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_withdraw)
        setToolbarTitle("提现")
        // The amount is shown with two decimals after ¥, so 12.5 becomes ¥12.50; a missing extra
        // shows ¥0.00.
        findViewById<TextView>(R.id.tv_my_withdraw_money).text = String.format("¥%.2f", intent.getFloatExtra("money", 0f))
        val desc = intent.getStringExtra("desc")
        // An empty or missing description leaves the layout's own text in place.
        if (!desc.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_my_withdraw_desc).text = desc
        }
        findViewById<TextView>(R.id.tv_my_withdraw_record).setOnClickListener {
            WithdrawListDetailActivity.start(this)
            finish()
        }
    }

    companion object {
        fun start(context: Context, money: Float, desc: String) {
            val bundle = Bundle()
            bundle.putFloat("money", money)
            bundle.putString("desc", desc)
            // The keys "money" and "desc" must match the ones onCreate reads back.
            ActivityNavigator.startActivity(context, MyWithDrawActivity::class.java, false, bundle)
        }
    }
}
