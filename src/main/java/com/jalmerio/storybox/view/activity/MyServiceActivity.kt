/*
 * Fills the customer-service contact screen with four values and lets the user copy each one. The
 * values are WeChat id, official account, email and business WeChat id, parsed from a JSON string
 * kept in PreferenceHelper under LauncherPresenter's contact-info key. Each value replaces its
 * TextView's text only when StringUtils2.isNotEmpty accepts it. Tapping a row reads the text its
 * label holds at that moment, either the stored value or the layout default, and passes it trimmed
 * to copyToClipboard. That method copies it, confirms with a toast and records an analytics event.
 */
package com.jalmerio.storybox.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.bdtracker.PreferenceHelper
import com.bytedance.bdtracker.LauncherPresenter
import com.bytedance.bdtracker.BaseActivity
import com.umeng.analytics.MobclickAgent
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.JsonParser2
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.UMPoint

/**
 * Description: WechatCopy
 */
class MyServiceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_service)
        setToolbarTitle("联系客服")
        // The contact details are read as JSON from PreferenceHelper.getInstance().getString2(...); when parsing yields null, all
        // four labels keep their layout text.
        val json = PreferenceHelper.getInstance().getString2(LauncherPresenter.getContactInfoKey())
        val jsonObject = JsonParser2.parse(json)
        if (jsonObject != null) {
            //json解析
            val WeChatId = jsonObject.get("WeChatId")
            // A missing or null WeChatId leaves its label as it is. The other keys are read
            // without a presence check, so the stored JSON is expected to hold them.
            val wechat = WeChatId?.takeIf { !it.isJsonNull }?.asString
            val GZH = jsonObject.get("GZH")
            // Unlike WeChatId, GZH, Email and CooperationWeChatId have no null or JsonNull check,
            // so the stored JSON is assumed to hold all three.
            val wechataccount = GZH.asString
            val Email = jsonObject.get("Email")
            val email = Email.asString
            val CooperationWeChatId = jsonObject.get("CooperationWeChatId")
            val cooperationWeChatId = CooperationWeChatId.asString
            // Each of the four labels is checked separately, so one empty value leaves only its
            // own label at the layout text.
            if (StringUtils2.isNotEmpty(wechat)) {
                val tv_wechat = findViewById<TextView>(R.id.tv_wechat)
                tv_wechat.text = wechat
            }
            if (StringUtils2.isNotEmpty(wechataccount)) {
                val tv_wechat_account = findViewById<TextView>(R.id.tv_wechat_account)
                tv_wechat_account.text = wechataccount
            }
            if (StringUtils2.isNotEmpty(email)) {
                val tv_wechat_mail = findViewById<TextView>(R.id.tv_wechat_mail)
                tv_wechat_mail.text = email
            }
            if (StringUtils2.isNotEmpty(cooperationWeChatId)) {
                val tv_wechat_business = findViewById<TextView>(R.id.tv_wechat_business)
                tv_wechat_business.text = cooperationWeChatId
            }

        }

        //微信号
        val ll_wechat = findViewById<LinearLayout>(R.id.ll_wechat)
        // The TextView is looked up again when the row is tapped rather than captured here, so the
        // copy reflects the label's text at that time.
        ll_wechat.setOnClickListener {
            val tv_wechat = findViewById<TextView>(R.id.tv_wechat)
            copyToClipboard(tv_wechat.text.toString().trim())
        }

        //微信公众号
        val ll_wechat_account = findViewById<LinearLayout>(R.id.ll_wechat_account)
        ll_wechat_account.setOnClickListener {
            val tv_wechat_account = findViewById<TextView>(R.id.tv_wechat_account)
            copyToClipboard(tv_wechat_account.text.toString().trim())
        }

        //邮箱
        val ll_mail = findViewById<LinearLayout>(R.id.ll_mail)
        ll_mail.setOnClickListener {
            val tv_wechat_mail = findViewById<TextView>(R.id.tv_wechat_mail)
            copyToClipboard(tv_wechat_mail.text.toString().trim())
        }

        //商务合作
        val ll_business = findViewById<LinearLayout>(R.id.ll_business)
        ll_business.setOnClickListener {
            val tv_wechat_business = findViewById<TextView>(R.id.tv_wechat_business)
            copyToClipboard(tv_wechat_business.text.toString().trim())
        }
    }

    /**
     * Replaces the system clipboard's primary clip with plain text under the fixed label "Label",
     * then shows a toast. Every row logs the same Umeng event, Copy_CusService_Information, so the
     * event does not record which value was copied.
     */
    private fun copyToClipboard(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", text)
        clipboard.setPrimaryClip(clip)
        ToastUtil.show("复制成功")
        MobclickAgent.onEvent(App.getInstance(), UMPoint.Copy_CusService_Information.value())
    }

    companion object {
        fun start(context: Context) {
            // Passes null as the Bundle, where the prize list's start passes an empty Bundle.
            ActivityNavigator.startActivity(context, MyServiceActivity::class.java, false, null)
        }
    }
}
