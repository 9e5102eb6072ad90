/*
 * Shows the withdrawal screen, with a three-column grid of cash amounts, the withdrawable balance
 * and the rules for the chosen amount, and sends a withdrawal request for the chosen amount. Each
 * onResume asks the presenter for the configuration. showInviteConfig stores it in configureInfo,
 * derives isLocked and rebuilds the adapter, and the item-click listener and onClick then read
 * these, so both expect a configuration to have arrived. The listener and refreshWxBindState
 * switch between the lock button, the withdraw button and the bind prompt. Presenter results come
 * back through showError, showInviteResult and showInviteCode.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bytedance.bdtracker.PreferenceHelper
import com.bytedance.bdtracker.SpaceItemDecoration
import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.WithdrawPresenter
import com.bytedance.bdtracker.BannerAdManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.reflect.TypeToken
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.JsonParser2
import com.obdeno.common.util.Logger
import com.obdeno.common.util.MoneyUtil
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.base.model.WebSchemeRedirect
import com.jalmerio.storybox.model.data.ShareInfo
import com.jalmerio.storybox.model.data.WithdrawMoneyData
import com.jalmerio.storybox.model.data.ret.InviteConfigureRetrun
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.model.util.QbtUtil
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.adapter.WithdrawCashAdapter
import com.jalmerio.storybox.view.widget.DialogHelper
import kotlinx.android.synthetic.main.activity_withdraw.*
import org.json.JSONObject

class WithDrawActivity : BaseActivity(), View.OnClickListener, InviteView {
    /**
     * Last configuration from the presenter, replaced on every load and null until the first
     * response arrives.
     */
    var configureInfo: InviteConfigureRetrun.ConfigureInfo? = null
        private set
    /**
     * True while total points are below the coin number needed for a first withdrawal; only
     * showInviteConfig sets it.
     */
    var isLocked = false
        private set
    /**
     * Amount in yuan of the selected item, read from the adapter just before a withdrawal request.
     */
    private var selectedMoney = 0f
    private var adapter: WithdrawCashAdapter? = null
    private val presenter = WithdrawPresenter(this)
    /**
     * Index of the clicked amount, or -1 while nothing has been chosen; it outlives reloads, so
     * showInviteConfig can mark the same index as selected again.
     */
    var selectedPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle("我的提现")
        setContentView(R.layout.activity_withdraw)
        setRightTitleWithColor("提现明细", Color.parseColor("#FFB600"))
        tv_to_bind_wx.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        getRightTitle().setOnClickListener(this)
        iv_withdraw_rule.setOnClickListener(this)
        tv_to_bind_wx.setOnClickListener(this)
        iv_withdraw_wx.setOnClickListener(this)
        iv_withdraw_lock.setOnClickListener(this)
        tv_get_more_money.setOnClickListener(this)
        iv_withdraw_to_listen.setOnClickListener(this)

        BannerAdManager.instance.loadAd(this@WithDrawActivity, "YOUR_BANNER_AD_ID", fl_banner)

        showLoading3()
        rv_withdrawal.layoutManager = GridLayoutManager(this@WithDrawActivity, 3)
        // Removes an earlier decoration first, so the RecyclerView keeps at most one and the
        // spacing is not stacked.
        if (rv_withdrawal.itemDecorationCount > 0) {
            rv_withdrawal.removeItemDecorationAt(0)
        }
        rv_withdrawal.addItemDecoration(SpaceItemDecoration(DensityUtil.dipToPx(this, 15f), DensityUtil.dipToPx(this, 15f), resources.getColor(R.color.white)))

        rv_withdrawal.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                selectedPosition = position
                // Clears the selection and lock flags on every amount item so that only the
                // clicked item keeps them; items of other types are skipped.
                for (i in 0 until adapter!!.data.size) {
                    if (adapter.getItem(i) is WithdrawMoneyData) {
                        (adapter.getItem(i) as WithdrawMoneyData).isSelect = false
                        (adapter.getItem(i) as WithdrawMoneyData).isLock = false
                    }
                }
                (adapter.getItem(position) as WithdrawMoneyData).isSelect = true
                (adapter.getItem(position) as WithdrawMoneyData).isLock = isLocked
                adapter.notifyDataSetChanged()
                // money holds the plain number string, while moneyStr holds the label with the
                // currency sign in front.
                val money = java.lang.Float.parseFloat((adapter.getItem(position) as WithdrawMoneyData).money)
                // can_takeout_money is stored in cents, so it is divided by 100 as for the balance
                // label before it is compared with the amount in yuan.
                if (configureInfo!!.can_takeout_money / 100f < money)
                    // Dims the withdraw button when the balance cannot cover the amount. For
                    // example, 1500 cents is 15.0, which is below 20.0, so alpha becomes 0.6. The
                    // bind check further down may set alpha again.
                    iv_withdraw_wx.alpha = 0.6f
                else
                    iv_withdraw_wx.alpha = 1.0f
                tv_rules.visibility = View.VISIBLE//规则
                tv_rule_title.visibility = View.VISIBLE
                tv_rule_title.text = money.toString() + "元提现说明:"
                // Tips and day are indexed by position, in step with the money list. The first tip
                // is shown unchanged, with no day count.
                if (position == 0) {
                    tv_rules.text = configureInfo!!.getTips()[position]
                } else {
                    // Replaces each * in the tip with the number of consecutive login days this
                    // amount requires.
                    val str = configureInfo!!.getTips()[position].replace("*", configureInfo!!.day[position], false)
                    if (configureInfo!!.series_login_day >= Integer.parseInt(configureInfo!!.day[position])) {//连续签到天数满足提现
                        tv_rules.text = "$str(当前可提现1次)"
                    } else {
                        // Appends the missing day count. For example, 7 days required and
                        // series_login_day 3 gives 7 − 3 = 4.
                        tv_rules.text = str + "(还需连续登录" + (Integer.parseInt(configureInfo!!.day[position]) - configureInfo!!.series_login_day) + "天)"
                    }
                    iv_withdraw_to_listen.visibility = View.GONE
                }

                // The locked state overwrites the rule text set above with the first-withdrawal
                // gem requirement and hides the bind prompt.
                if (isLocked) {//未达到额度进行锁定操作
                    iv_withdraw_wx.visibility = View.GONE
                    iv_withdraw_lock.visibility = View.VISIBLE
                    ll_bind_wx.visibility = View.GONE
                    tv_rules.text = "首次提现需宝石达到" + configureInfo!!.getCoin_number() + "才可解锁提现操作"
                    tv_rule_title.text = "首次提现说明:"
                } else {
                    iv_withdraw_lock.visibility = View.GONE
                    iv_withdraw_wx.visibility = View.VISIBLE
                    // Uses the same visibility rules as refreshWxBindState: a non-empty WX unionid
                    // string counts as bound.
                    if (!TextUtils.isEmpty(UserInfoModel.getWX_unionid().toString())) {
                        iv_withdraw_wx.alpha = 1.0f
                        ll_bind_wx.visibility = View.GONE
                    } else {
                        iv_withdraw_wx.alpha = 0.6f
                        ll_bind_wx.visibility = View.VISIBLE
                    }
                    if (selectedPosition == -1)
                        iv_withdraw_wx.alpha = 0.6f
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the grid, balance and lock state are rebuilt each time the
        // screen returns to the foreground.
        presenter.loadInviteConfigure()
    }

    override fun showInviteConfig(configureRes: InviteConfigureRetrun) {
        configureInfo = configureRes.info
        // can_takeout_money is in cents, so 1550 becomes 15.5 before formatting.
        tv_balance.text = MoneyUtil.formatMoney(configureInfo!!.getCan_takeout_money().toFloat() / 100)
        // For example, 800 total points against a coin number of 1000 locks withdrawal.
        isLocked = configureInfo!!.getTotal_points() < configureInfo!!.getCoin_number()
        // The rule text is always filled in, but it is made visible only while locked.
        tv_rules.text = "首次提现需宝石达到" + configureInfo!!.getCoin_number() + "才可解锁提现操作"
        tv_rule_title.text = "首次提现说明:"
        if (isLocked) {
            tv_rules.visibility = View.VISIBLE
            tv_rule_title.visibility = View.VISIBLE
        } else {
            tv_rules.visibility = View.GONE
            tv_rule_title.visibility = View.GONE
        }
        iv_withdraw_to_listen.visibility = View.GONE
        refreshWxBindState()
        val list = ArrayList<MultiItemEntity>()
        // Creates a new adapter on every load. The click listener works through the adapter it is
        // handed, so it follows the new one.
        adapter = WithdrawCashAdapter(list)
        rv_withdrawal.adapter = adapter
        val data = ArrayList<MultiItemEntity>()
        for (i in 0 until configureInfo!!.getMoney().size) {
            val str = configureInfo!!.getMoney()[i]
            val d = WithdrawMoneyData()
            d.set_itemType(WithdrawCashAdapter.itemType)
            d.moneyStr = "￥$str"
            d.money = str
            // Restores the earlier selection by index. The lock flag is not restored here.
            if (selectedPosition == i)
                d.isSelect = true
            data.add(d)
        }
        adapter!!.setNewData(data)

        showContentState()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rightTitle -> {
                WithdrawListDetailActivity.start(this)
            }
            R.id.iv_withdraw_rule -> {
                if (configureInfo != null)
                    DialogHelper.showWithdrawRulesDialog(this, configureInfo!!.cash_rule).show()
            }
            R.id.iv_withdraw_to_listen -> {//赚取金币-跳转听书
                WebSchemeRedirect.handleWebClick(this, "storyapp://storyapp.example/rankListInHot")
            }
            R.id.tv_to_bind_wx -> {
                AccountSafeActivity.Companion2.start(this)
            }
            R.id.iv_withdraw_lock -> {//未达到额度进行锁定操作
                BoonCenterActivity.start(this)
            }
            R.id.iv_withdraw_wx -> {
                // A request is sent only with a bound WX account, enough balance and a selected
                // item. Otherwise a toast is shown, or nothing happens when no item is selected.
                if (!TextUtils.isEmpty(UserInfoModel.getWX_unionid().toString())) {
                    // Takes the amount from the item flagged as selected. If no item is flagged,
                    // selectedMoney keeps its previous value.
                    for (i in 0 until adapter!!.data.size) {
                        if (adapter!!.getItem(i) is WithdrawMoneyData && (adapter!!.getItem(i) as WithdrawMoneyData).isSelect) {
                            selectedMoney = (adapter!!.getItem(i) as WithdrawMoneyData).money.toFloat()
                        }
                    }
                    // The balance must be at least the amount; a smaller balance shows the
                    // insufficient-funds toast.
                    if (configureInfo!!.can_takeout_money / 100f >= selectedMoney) {
                        if (selectedPosition != -1)
                            presenter.withdraw(selectedMoney.toString())
                    } else ToastUtil.show("余额不足")
                } else
                    ToastUtil.show("请绑定微信后再使用此功能")
            }
            R.id.tv_get_more_money -> {//分享赚钱
                val shareInfo = ShareInfo()
                shareInfo.setTitle(configureInfo!!.getTitle())
                shareInfo.setDescription(configureInfo!!.getDescription())
                // Joins shareUserId with & when the URL already has query parameters and with ?
                // otherwise. For example, a URL ending in ?a=1 gets &shareUserId= added.
                var url = if (Uri.parse(configureInfo!!.getUrl()) != null) {
                    val uri = Uri.parse(configureInfo!!.getUrl())
                    if (StringUtils2.isNotEmpty(uri.queryParameterNames)) {
                        configureInfo!!.getUrl() + "&shareUserId=" + UserInfoModel.getUserId()
                    } else {
                        configureInfo!!.getUrl() + "?shareUserId=" + UserInfoModel.getUserId()
                    }
                } else {
                    configureInfo!!.getUrl() + "?shareUserId=" + UserInfoModel.getUserId()
                }
                Logger.log("邀请链接-url=$url")
                shareInfo.setUrl(url)
                QbtUtil.shareStory(share = shareInfo, context = this)
                // After the share starts, the share info is serialized to JSON and stored in
                // preferences under InviteFriendShareInfo.
                val shareInfoJson = JsonParser2.toJson(shareInfo, StringTypeToken().type)//保存邀请好友分享信息
                PreferenceHelper.getInstance().put("InviteFriendShareInfo", shareInfoJson)
            }
        }
    }

    /**
     * Type token passed to the JSON serializer when the share info is saved.
     */
    internal inner class StringTypeToken : TypeToken<String>()

    /**
     * Shows either the lock button or the withdraw button. When unlocked, the withdraw button is
     * dimmed and the bind prompt shown if there is no WX unionid, and the button is also dimmed
     * while no amount is selected.
     */
    fun refreshWxBindState() {
        if (isLocked) {
            iv_withdraw_wx.visibility = View.GONE
            iv_withdraw_lock.visibility = View.VISIBLE
            ll_bind_wx.visibility = View.GONE
        } else {
            iv_withdraw_lock.visibility = View.GONE
            iv_withdraw_wx.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(UserInfoModel.getWX_unionid().toString())) {
                iv_withdraw_wx.alpha = 1.0f
                ll_bind_wx.visibility = View.GONE
            } else {
                iv_withdraw_wx.alpha = 0.6f
                ll_bind_wx.visibility = View.VISIBLE
            }
            if (selectedPosition == -1)
                iv_withdraw_wx.alpha = 0.6f
        }
    }

    /**
     * Parses the raw response text. If it has a response object, the returned message and total
     * are shown in a result dialog and the configuration is reloaded. Otherwise money is read in
     * cents, MyWithDrawActivity is opened with yuan (500 becomes 5.0) and this screen closes.
     */
    override fun showError(res: String) {
        if (!JSONObject(res).isNull("response")) {
            val jsonObject = JSONObject(res).getJSONObject("response")
            val message = jsonObject.getString("message")
            val totalMoney = jsonObject.getString("total_money")
            DialogHelper.showWithdrawResultDialog(this, totalMoney, message).show()
            presenter.loadInviteConfigure()
        } else {
            val money = JSONObject(res).getString("money")
            MyWithDrawActivity.start(this, money.toFloat()/100, "")
            finish()
        }
    }

    /**
     * Replaces the content with the empty state, using the error text as its prompt.
     */
    override fun showInviteResult(code: String, error: String) {
        setEmptyPrompt(error)
        showEmptyState()
    }

    override fun showInviteCode(code: String, error: String) {
        // Code "220" shows a hint dialog; any other code shows a toast.
        if (code == "220") {
            DialogHelper.showWithdrawHintDialog(this, error).show()
        } else {
            ToastUtil.show(error)
        }
    }

    companion object Launcher {
        /**
         * Opens this screen only for a logged-in user and sends others to the login screen. The
         * bundle carries no extras.
         */
        fun start(context: Context) {
            if (AppUtil.isLogin()) {
                val bundle = Bundle()
                ActivityNavigator.start(context, WithDrawActivity::class.java, false, bundle)
            } else {
                LoginActivity.start(context)
            }
        }
    }
}
