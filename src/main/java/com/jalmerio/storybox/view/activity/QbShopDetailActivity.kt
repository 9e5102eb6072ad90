/*
 * Shows one points-shop item and lets a logged-in user exchange points for it. `start` passes
 * `shopId` and `totalPoints` in the bundle, `onCreate` reads them and asks the presenter to load
 * the item, and the `showShopInfo` callback fills in the cover, price, stock or validity, the buy
 * button state and an HTML description in a WebView. A tap on the buy button repeats the points
 * check, then either sends type "1" items to a separate exchange screen or calls the exchange API
 * directly and opens the result screen. EventBus is registered in `onStart` and unregistered in
 * `onDestroy`, and a `CON_PRODUCT` event closes the screen.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.bytedance.bdtracker.StatusBarUtil
import com.bytedance.bdtracker.ApiCallback
import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.ShopInfoPresenter
import de.greenrobot.event.EventBus
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.DialogUtil
import com.obdeno.common.util.StringUtils2 as HtmlUtil
import com.obdeno.common.util.Logger
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.AppConfig
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.data.ShopInfo
import com.jalmerio.storybox.model.data.ret.QbConRecordRet
import com.jalmerio.storybox.model.eventbus.CmdEvent
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.widget.AppBarStateListener
import com.jalmerio.storybox.view.widget.AppBarStateListener.State
import com.jalmerio.storybox.view.widget.DialogHelper
import com.jalmerio.storybox.view.widget.MarqueeSimpeText
import kotlinx.android.synthetic.main.activity_qb_shop_detail.*
import java.net.URISyntaxException

class QbShopDetailActivity : BaseActivity(), View.OnClickListener, ShopInfoPresenter.ShopInfoView {

    /**
     * Stays null until the presenter calls `showShopInfo`, and `onClick` checks it, so a tap
     * before loading finishes does nothing.
     */
    private var shopInfo: ShopInfo? = null
    companion object {
        /**
         * Logged-out users go to the login screen instead. The bundle keys here must match the
         * ones `onCreate` reads.
         */
        fun start(context: Context, shopId: String, totalPoints: String) {
            if (AppUtil.isLogin()) {
                val bundle = Bundle()
                bundle.putString("shopId", shopId)
                bundle.putString("totalPoints", totalPoints)
                ActivityNavigator.startActivity(context, QbShopDetailActivity::class.java, false, bundle)
            } else {
                LoginActivity.start(context)
            }
        }
    }

    /**
     * Both keep their empty defaults when the intent has no extras. `totalPoints` is later parsed
     * with `toInt`, so callers are expected to pass a numeric string.
     */
    private var shopId = ""
    private var totalPoints: String = ""

    /**
     * When the app bar is fully expanded, the toolbar is transparent with a white back icon and no
     * title. Any other state shows the title with black text and a black back icon.
     */
    private fun applyToolbarState(state: State?) {

        if (state == State.EXPANDED) {
            findViewById<Toolbar>(R.id.toolbar_qb_shop_detail).setBackgroundColor(resources.getColor(R.color.transparent))
            iv_back.setImageResource(R.mipmap.ic_back_w)
            findViewById<MarqueeSimpeText>(R.id.mt_title)!!.text = ""
            findViewById<MarqueeSimpeText>(R.id.mt_title)!!.setTextColor(resources.getColor(R.color.white))
        } else {
            findViewById<MarqueeSimpeText>(R.id.mt_title)!!.text = "商品详情"
            iv_back.setImageResource(R.mipmap.ic_back_b)
            findViewById<MarqueeSimpeText>(R.id.mt_title)!!.setTextColor(resources.getColor(R.color.black))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar()
        setContentView(R.layout.activity_qb_shop_detail)
        // Makes the status bar translucent over the toolbar with alpha 0, so the cover image can
        // show behind it.
        StatusBarUtil.setTranslucentForToolbar(this@QbShopDetailActivity, 0, findViewById<Toolbar>(R.id.toolbar_qb_shop_detail))
        StatusBarUtil.setLightMode(this)
        if (intent != null) {
            if (intent.extras != null) {
                shopId = intent.extras.getString("shopId")
                totalPoints = intent.extras.getString("totalPoints")
            }
        }
        Logger.d("totalPoints=" + totalPoints)
        // Called on every app bar offset change with the state the listener works out, which keeps
        // the toolbar look in step with scrolling.
        appBarLayout!!.addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State, i: Int) {
                applyToolbarState(state)
            }
        })
        findViewById<TextView>(R.id.tv_qb_shop_detail_buy).setOnClickListener(this)
        bindBackButton(iv_back)

        // The result comes back asynchronously through `showShopInfo` or `showError`.
        presenter!!.loadShopInfo(shopId)
    }

    /**
     * This is built when the activity object is created, before `onCreate` runs, so it is non-null
     * by the time `loadShopInfo` is called.
     */
    private var presenter: ShopInfoPresenter? = ShopInfoPresenter(this)
    override fun showShopInfo(t: ShopInfo) {
        shopInfo = t
        if (shopInfo == null) {
            return
        }
        findViewById<SimpleDraweeView>(R.id.sdvCover).setImageURI(shopInfo!!.info!!.cover)
        // Makes the cover a square as wide as the device, for example 1080 x 1080 on a screen 1080
        // pixels wide.
        val layoutParams = findViewById<SimpleDraweeView>(R.id.sdvCover).layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = AppConfig.DeviceConfig.WIDTH
        layoutParams.height = AppConfig.DeviceConfig.WIDTH
        findViewById<SimpleDraweeView>(R.id.sdvCover).layoutParams = layoutParams
        findViewById<TextView>(R.id.tv_qb_shop_detail_price).text = shopInfo!!.info!!.point
        findViewById<TextView>(R.id.tv_qb_shop_detail_title).text = shopInfo!!.info!!.title

        // Type "1" items hide the validity row and show stock, unless stock is -1. Other types
        // show validity in days (for example 30 gives "30天") and hide the stock text.
        if ("1" == shopInfo?.info!!.type) {
            findViewById<LinearLayout>(R.id.ll_qb_shop_detail_validity_time).visibility = View.GONE
            if (shopInfo?.info!!.stock == -1) {
                findViewById<TextView>(R.id.tv_qb_shop_detail_validity_num).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_qb_shop_detail_validity_num).visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tv_qb_shop_detail_validity_num).text = "库存：" + shopInfo?.info!!.stock
        } else {
            findViewById<TextView>(R.id.tv_qb_shop_detail_validity_day).text = shopInfo?.info!!.validity_time.toString() + "天"
            findViewById<TextView>(R.id.tv_qb_shop_detail_validity_num).visibility = View.GONE
        }
        // The points check comes first. For example, a point price of "500" against totalPoints
        // "300" gives the not-enough-gems label, and the button stays clickable because `onClick`
        // then just finishes. Otherwise `can_exchange` 0 dims and disables the button, 1 enables
        // it, and any other value disables it.
        if (shopInfo!!.info!!.point.toInt() > totalPoints.toInt()) {
            findViewById<TextView>(R.id.tv_qb_shop_detail_buy).text = "宝石不足，快去攒吧"
        } else if (shopInfo!!.info!!.can_exchange == 0) {
            findViewById<TextView>(R.id.tv_qb_shop_detail_buy).alpha = 0.6f
            findViewById<TextView>(R.id.tv_qb_shop_detail_buy).isClickable = false
            findViewById<TextView>(R.id.tv_qb_shop_detail_buy).text = "已兑换"
        } else if (shopInfo!!.info!!.can_exchange == 1) {
            findViewById<TextView>(R.id.tv_qb_shop_detail_buy).text = "马上兑换"
            findViewById<TextView>(R.id.tv_qb_shop_detail_buy).isClickable = true
        } else {
            findViewById<TextView>(R.id.tv_qb_shop_detail_buy).text = "无法兑换"
            findViewById<TextView>(R.id.tv_qb_shop_detail_buy).isClickable = false
        }

        setupWebView(shopInfo!!.info!!.content)


        // Passes the task data from the response to the dialog helper.
        DialogHelper.showTaskCompleteDialog(t.task)
    }

    /**
     * The error message is shown both as a toast and as the page's empty prompt.
     */
    override fun showError(code: String, msg: String) {
        ToastUtil.show(msg);
        setEmptyPrompt(msg)
    }

    override fun showList(list: MutableList<MultiItemEntity>, recordTotal: Int) {
        super<ShopInfoPresenter.ShopInfoView>.showList(list, recordTotal)
    }

    /**
     * Returns without doing anything if the layout has no WebView. Otherwise it sets up a
     * single-column layout with JavaScript and zoom, then loads the description.
     */
    private fun setupWebView(s: String) {
        if (findViewById<WebView>(R.id.webView_qb_shop_detail) == null) {
            return
        }
        val wSet = findViewById<WebView>(R.id.webView_qb_shop_detail).settings
        wSet.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        wSet.javaScriptEnabled = true
        wSet.setSupportZoom(true)
        //滚动条取消现实
        webView_qb_shop_detail.isHorizontalScrollBarEnabled = false
        webView_qb_shop_detail.isVerticalScrollBarEnabled = true//是否显示竖滚动条

        webView_qb_shop_detail.settings.defaultTextEncodingName = "utf-8"

        webView_qb_shop_detail.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean {
                Logger.i("webapp shouldOverrideUrlLoading = " + s!!)
                if (s.startsWith("weixin://")) { //如果是微信等第三方的scheme地址
                    try {
                        val intent = Intent.parseUri(s, Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        startActivity(intent)
                        return true
                    } catch (e: URISyntaxException) {
                        e.printStackTrace()
                    }

                }
                view!!.loadUrl(s)
                return true
            }

            // After a 1000 ms delay, the view height is set to the content height times the scale.
            // For example, 800 × 2.0 gives 1600 px, so the WebView becomes as tall as its content.
            override fun onPageFinished(view: WebView?, url: String?) {
                if (view != null) {
                    // 页面加载完成后按内容高度调整 WebView 高度
                    view.postDelayed({
                        val height = (view.contentHeight * view.scale)
                        val params = view.layoutParams
                        Log.e("test", "height -> ${(view.contentHeight * view.scale)}")
                        params.height = height.toInt()
                        view.layoutParams = params
                    },1000)
                }
            }
        }
        loadHtmlContent(s)
    }

    /**
     * Empty content loads nothing. Otherwise the HTML is formatted by `HtmlUtil` and loaded with a
     * null base URL and UTF-8 encoding.
     */
    fun loadHtmlContent(contentData: String) {
        if (contentData.isNotEmpty()) {
            // The charset is given as the encoding argument.
            findViewById<WebView>(R.id.webView_qb_shop_detail).loadDataWithBaseURL(null, HtmlUtil.format(contentData), "text/html", "UTF-8", null)
        }
    }

    /**
     * This repeats the points comparison from `showShopInfo`, so the button that shows the
     * not-enough-gems label just closes the screen.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.tv_qb_shop_detail_buy -> {
                    if (shopInfo != null) {
                        if (shopInfo?.info != null) {
                            if (shopInfo!!.info!!.point.toInt() > totalPoints.toInt()) {
                                finish()
                            } else {
                                if ("1" == shopInfo?.info!!.type) {
                                    // Both a login phone and a WeChat unionid must be non-empty.
                                    // The unionid is checked through its `toString` value.
                                    if (!TextUtils.isEmpty(UserInfoModel.getLoginPhone())
                                            && !TextUtils.isEmpty(UserInfoModel.getWX_unionid().toString())) {
                                        QbExchangeShopActivtiy.start(this@QbShopDetailActivity, shopId)
                                    } else {
                                        initToolbar()
                                    }
                                } else {
                                    // Other item types are exchanged straight away with this
                                    // shopId, "2" and four empty strings. Success opens the result
                                    // screen, and failure shows the error as a toast.
                                    ApiHelper.getApi()?.exchange(shopId, "2", "", "", "", "", object : ApiCallback<QbConRecordRet>() {
                                        override fun success(t: QbConRecordRet) {
                                            showExchangeResult(t as QbConRecordRet)
                                        }

                                        override fun error(code: String, errorMsg: String) {
                                            ToastUtil.show(errorMsg)
                                        }
                                    })
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Builds the binding prompt. When both phone and WeChat are missing, the WeChat message is
     * assigned last and replaces the phone one. Confirming opens `AccountSafeActivity` and closing
     * only dismisses the dialog.
     */
    fun initToolbar() {
        var s = ""
        if (TextUtils.isEmpty(UserInfoModel.getLoginPhone())) {
            s = "你还未绑定手机，需要绑定手机才能兑换"
        }
        if (TextUtils.isEmpty(UserInfoModel.getWX_unionid().toString())) {
            s = "你还未绑定微信，需要绑定微信才能兑换"
        }
        if (!TextUtils.isEmpty(UserInfoModel.getLoginPhone()) && !TextUtils.isEmpty(UserInfoModel.getWX_unionid().toString())) {
        }
        val dialog = DialogUtil.createConfirm(this, "绑定手机", s, "关闭", "去绑定")
        if (dialog.confirmButton() != null) {
            dialog.confirmButton()!!.setOnClickListener {
                AccountSafeActivity.Companion2.start(this@QbShopDetailActivity)
                dialog.dismiss()
            }
        }
        if (dialog.cancelButton() != null) {
            dialog.cancelButton()!!.setOnClickListener { dialog.dismiss() }
        }
        dialog.show()
    }


    /**
     * Passes the order id twice and a 0 to the next screen. It then posts `CON_PRODUCT` so
     * EventBus subscribers, including this activity's own `onEvent`, finish, and finishes this
     * screen.
     */
    private fun showExchangeResult(t: QbConRecordRet) {
        QbExchangeAblumActivity.Companion.start(this@QbShopDetailActivity, t.info!!.order_id, t.info!!.order_id, 0)
        EventBus.getDefault().post(CmdEvent.CON_PRODUCT)
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * `onStart` runs each time the activity comes back to the foreground, so the `isRegistered`
     * check stops EventBus from registering the same subscriber twice.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Under this EventBus library's convention, a public method named `onEvent` receives posted
     * events. Only `CON_PRODUCT` closes the screen, and every other command is ignored.
     */
    fun onEvent(event: CmdEvent) {
        when (event) {
            CmdEvent.CON_PRODUCT -> finish()
            else -> {}
        }
    }
}
