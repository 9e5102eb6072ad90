/*
 * Shows the invite-friends screen: InvitePresenter loads an invite configuration and a notice
 * list, and its callbacks fill the reward texts, the marquee, a share link, a QR code and a poster
 * image. The share link is the configured URL plus the user's id, nick and avatar as query values.
 * It is stored as JSON in PreferenceHelper under "InviteFriendShareInfo", and the QR step and the
 * three share buttons read it back from there. So those buttons use whatever showInviteConfigure
 * last stored. The toolbar style follows the app bar state, a bottom share bar appears after
 * scrolling past 50dp, and EventBus registration is tied to onStart and onDestroy.
 */
package com.jalmerio.storybox.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView

import com.bytedance.bdtracker.BaseActivity
import com.facebook.drawee.backends.pipeline.Fresco
import de.greenrobot.event.EventBus
import com.bytedance.bdtracker.BitmapUtils
import com.bytedance.bdtracker.InvitePresenter
import com.bytedance.bdtracker.PreferenceHelper
import com.bytedance.bdtracker.QrCodeUtils
import com.bytedance.bdtracker.ShareChannel
import com.bytedance.bdtracker.ShareManager
import com.bytedance.bdtracker.StatusBarUtil
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.reflect.TypeToken
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.CommonUtils
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.JsonParser2
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.widget.marquee.MarQueeBean
import com.obdeno.common.widget.marquee.MarqueeView
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.Constant
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.base.model.eventbus.LoginInEvent
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.data.ShareInfo
import com.jalmerio.storybox.model.data.ret.InviteConfigureRetrun
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.model.util.QbtUtil
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.widget.AppBarStateListener
import com.jalmerio.storybox.view.widget.DialogHelper
import kotlinx.android.synthetic.main.activity_invite_friend.*

class InviteFriendActivity : BaseActivity(), View.OnClickListener {
    // Created once in onCreate; onCreate and every onResume call loadInviteConfigure through it.
    private var presenter: InvitePresenter? = null
    // Null until the first showInviteConfigure; the detail and rules clicks return early while it
    // is null.
    var configureInfo: InviteConfigureRetrun.ConfigureInfo? = null
    // Built at 800 by 800 from the stored share URL, then replaced by the same code with the logo
    // overlaid.
    var qrCodeBitmap: Bitmap? = null
    // Stays null until the posted capture in showInviteConfigure runs; the save button skips a
    // null poster, while the share dialog receives it as it is.
    var posterBitmap: Bitmap? = null

    // Builds an android.resource URI from the resource's package, type and entry names, e.g.
    // package/mipmap/shouzhidianji3x, so Fresco can load a packaged resource through a URI.
    private fun getResourceUri(resId: Int): String {
        val r = resources
        val uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + r.getResourcePackageName(resId)
                + "/" + r.getResourceTypeName(resId) + "/" + r.getResourceEntryName(resId))
        return uri.toString()
    }

    // Escapes only what would end or split a query value, so a nick or avatar URL stays one value.
    private fun queryValue(value: String?): String = "$value".replace("%", "%25").replace("&", "%26")
            .replace("#", "%23").replace("+", "%2B").replace(" ", "%20").replace("=", "%3D")


    // The expanded state gets a transparent toolbar, a translucent status bar and white back icon
    // and titles. Every other state reported by AppBarStateListener gets a white toolbar and
    // status bar with black icon and titles. Light status-bar mode is set in both branches.
    private fun applyAppBarStyle(state: AppBarStateListener.State) {
        if (state === AppBarStateListener.State.EXPANDED) {
            toolbar_invite.setBackgroundColor(resources.getColor(R.color.transparent))
            StatusBarUtil.setTranslucentForToolbar(this, 0, toolbar_invite)
            StatusBarUtil.setLightMode(this)
            iv_back.setImageResource(R.mipmap.ic_back_w)
            tv_title.setTextColor(resources.getColor(R.color.white))
            tv_right_title.setTextColor(resources.getColor(R.color.white))
        } else {
            toolbar_invite.setBackgroundColor(resources.getColor(R.color.white))
            StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
            StatusBarUtil.setLightMode(this)
            iv_back.setImageResource(R.mipmap.ic_back_b)
            tv_title.setTextColor(resources.getColor(R.color.black))
            tv_right_title.setTextColor(resources.getColor(R.color.black))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base toolbar is hidden before setContentView; this layout brings its own
        // toolbar_invite, which is styled here and in applyAppBarStyle.
        hideToolbar()
        setContentView(R.layout.activity_invite_friend)
        bindBackButton(iv_back)

        // Gives the expanded style until the listener first reports a state.
        StatusBarUtil.setTranslucentForToolbar(this, 0, toolbar_invite)
        StatusBarUtil.setLightMode(this)

        // Called on every app bar offset change and passes the state on, so the style is reapplied
        // each time.
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateListener() {

            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateListener.State, offset: Int) {
                applyAppBarStyle(state)
            }
        })

        // Loads the animated mipmap through its resource URI so the drawee can autoplay it.
        val uri = Uri.parse(getResourceUri(R.mipmap.shouzhidianji3x))
        val draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true) //自动播放gif动画
                .build()
        sdv_invite_friend_gif.controller = draweeController

        dins_scorll.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(view: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                Logger.log("scrollY=$scrollY")
                Logger.log("oldScrollY=$oldScrollY")
                Logger.log("50dp=" + DensityUtil.dp2px(this@InviteFriendActivity, 50f))
                // Compares scrollY with the pixel value of 50dp, recomputed on every scroll event.
                // Past it, the bottom share bar shows and cl_invite gets a 115dp bottom margin,
                // which keeps it clear of the bar. At or below it, the bar is gone and the margin
                // drops to 5dp.
                if (scrollY > DensityUtil.dp2px(this@InviteFriendActivity, 50f)) {

                    ll_invite_friend_b_share.visibility = View.VISIBLE

                    // The cast needs cl_invite's layout params to be RelativeLayout params, which
                    // they are only under a RelativeLayout parent; any other parent throws
                    // ClassCastException here.
                    var param = cl_invite.layoutParams as RelativeLayout.LayoutParams
                    param.bottomMargin = DensityUtil.dp2px(this@InviteFriendActivity, 115f)
                    cl_invite.layoutParams = param

                } else {
                    ll_invite_friend_b_share.visibility = View.GONE

                    var param = cl_invite.layoutParams as RelativeLayout.LayoutParams
                    param.bottomMargin = DensityUtil.dp2px(this@InviteFriendActivity, 5f)
                    cl_invite.layoutParams = param
                }
            }
        })
        // All screen content comes from these callbacks; showList just delegates to the
        // interface's default method.
        presenter = InvitePresenter(object : InvitePresenter.InviteView {

            override fun showList(list: MutableList<MultiItemEntity>, type: Int) {
                super<InvitePresenter.InviteView>.showList(list, type)
            }

            // Replaces the marquee data on every call; item clicks only log the position.
            override fun showInviteNotice(list: MutableList<MarQueeBean>) {
                qbt_marquee_cash_notice.setData(list)

                qbt_marquee_cash_notice.setOnItemClickListener(object : MarqueeView.OnItemClickListener {
                    override fun onItemClick(position: Int, v: View?) {
                        Logger.log("position=$position")

                    }
                })
            }

            override fun showError(code: String, msg: String) {

            }

            // Runs after each configure load, so the link, stored share info, QR code and poster
            // are all rebuilt on every resume.
            override fun showInviteConfigure(configureRes: InviteConfigureRetrun) {
                configureInfo = configureRes.info
                tv_my_invite_code.text = "我的邀请码：" + UserInfoModel.getUserId()
                var shareInfo = ShareInfo()
                shareInfo.title = configureInfo!!.title
                shareInfo.description = configureInfo!!.description

                var url: String


                // Picks the separator for the appended parameters. If the configured URL already
                // has query parameters it joins with "&", else with "?". For example, .../p?a=1
                // becomes .../p?a=1&shareUserId=7&..., and .../p becomes .../p?shareUserId=7&...
                if (Uri.parse(configureInfo!!.url) != null && StringUtils2.isNotEmpty(Uri.parse(configureInfo!!.url).queryParameterNames)) {
                    url = configureInfo!!.url + "&shareUserId=" + UserInfoModel.getUserId() + "&shareUserNick=" + queryValue(UserInfoModel.getUserNick()) + "&shareUserAvatar=" + queryValue(UserInfoModel.getAvatarurl())
                } else {
                    url = configureInfo!!.url + "?shareUserId=" + UserInfoModel.getUserId() + "&shareUserNick=" + queryValue(UserInfoModel.getUserNick()) + "&shareUserAvatar=" + queryValue(UserInfoModel.getAvatarurl())
                }
                Logger.log("邀请链接-url=" + url)
                shareInfo.url = url

                // Persisting the link means the share buttons can build ShareInfo without holding
                // configureInfo themselves.
                var jsonStr = JsonParser2.toJson(shareInfo, object : TypeToken<String>() {}.type)
                PreferenceHelper.getInstance().putString("InviteFriendShareInfo", jsonStr)

                // The value is divided by 100 before formatting, e.g. invite_get_money 1250 is
                // passed as 12.5.
                tv_invite_cash.text = CommonUtils.formatMoney(configureInfo!!.invite_get_money.toFloat() / 100)
                tv_invite_num.text = configureInfo!!.friend_total.toString()
                // The invited-friends row appears only when friend_total is above zero.
                if (configureInfo!!.friend_total > 0) {
                    rl_invite_friend.visibility = View.VISIBLE
                } else {
                    rl_invite_friend.visibility = View.GONE
                }
                tv_coin_one.text = "好友:" + configureInfo!!.coin_one + "宝石"
                tv_money_one.text = configureInfo!!.money_one
                tv_coin_two.text = "好友:" + configureInfo!!.coin_two + "宝石"
                tv_money_two.text = configureInfo!!.money_two
                tv_coin_three.text = "好友:" + configureInfo!!.coin_three + "宝石"
                tv_money_three.text = configureInfo!!.money_three

                // one, two and three are running sums of the three money strings. For example,
                // "1", "2" and "3" give three = 6.0, and the rule text shows 6.0 per friend and
                // 60.0 for ten. A string that is not a number throws NumberFormatException here.
                var one = configureInfo!!.money_one.toFloat()
                var two = one + configureInfo!!.money_two.toFloat()
                var three = two + configureInfo!!.money_three.toFloat()
                tv_invite_get_money_rule.text = "每成功邀请1名好友可获得￥" + three + "，邀请10位立赚￥" + three * 10 + "。好友前3天每天完成任务累计获得相对应得宝石数，您可获得以下奖励："
                // Reads back the JSON stored just above rather than using shareInfo directly; its
                // url must be non-null because of the !! below.
                val shareInfo1 = JsonParser2.fromJson(PreferenceHelper.getInstance().getString2("InviteFriendShareInfo"), ShareInfo::class.java)
                qrCodeBitmap = QrCodeUtils.createQrCode(shareInfo1.url!!, 800, 800, "UTF-8",
                        "H",
                        "1", Color.BLACK, Color.WHITE)
                val logo = BitmapFactory.decodeResource(resources, R.mipmap.logo)
                // overlayCenter draws the logo bitmap onto the QR code with the factor 0.20f; the
                // result replaces the plain code.
                qrCodeBitmap = QrCodeUtils.overlayCenter(qrCodeBitmap, logo, 0.20f)
                iv_share_code.setImageBitmap(qrCodeBitmap)


                sdv_avatar.setImageURI(UserInfoModel.getAvatarurl())
                tv_name.text = UserInfoModel.getUserNick()
                tv_share_my_code_id.text = "我的邀请码：" + UserInfoModel.getUserId()
                tv_share_code_money.text = CommonUtils.formatMoney(configureInfo!!.can_takeout_money / 100f)

                // The runnable runs after the view is laid out, so the logged width is measured.
                // Inside it the view is set GONE, captured into posterBitmap, then set VISIBLE
                // again.
                rl_share_invite_code_my.post(Runnable {
                    Logger.log("ll_answer_code_view =" + rl_share_invite_code_my.width)
                    // 以你的控件为widget的bitmap
                    rl_share_invite_code_my.visibility = View.GONE

                    posterBitmap = BitmapUtils.captureView(rl_share_invite_code_my)
                    rl_share_invite_code_my.visibility = View.VISIBLE
                })
            }

        })

        tv_invite_friend_share.setOnClickListener(this@InviteFriendActivity)
        tv_copy.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        tv_copy.setOnClickListener(this@InviteFriendActivity)
        tv_invite_friend_detail.setOnClickListener(this@InviteFriendActivity)
        tv_right_title.setOnClickListener(this@InviteFriendActivity)
        ll_b_share_wx.setOnClickListener(this@InviteFriendActivity)
        ll_b_share_wx_friend.setOnClickListener(this@InviteFriendActivity)
        ll_b_share_qq.setOnClickListener(this@InviteFriendActivity)
        ll_b_share_save.setOnClickListener(this@InviteFriendActivity)
        // A missing app only dims its share buttons to 0.4 alpha; the buttons still take clicks.
        if (!ShareManager.isWeixinInstalled(this)) {
            ll_b_share_wx.alpha = 0.4f
            ll_b_share_wx_friend.alpha = 0.4f
        }
        // Needs App's tencent instance to be set; a null instance throws here.
        if (!App.getInstance().tencent!!.isQQInstalled(this)) {
            ll_b_share_qq.alpha = 0.4f
        }
        // Both loads start here. onResume, which follows onCreate, calls loadInviteConfigure
        // again.
        presenter!!.loadInviteConfigure()
        presenter!!.loadInviteNotice()
    }

    companion object {
        /**
         * A logged-out user is sent to LoginActivity instead of this screen.
         */
        fun start(context: Context) {
            if (AppUtil.isLogin()) {
                ActivityNavigator.startActivity(context, InviteFriendActivity::class.java, false, Bundle())
            } else {
                LoginActivity.start(context)
            }
        }
    }

    // The null check guards the reload; it refreshes counts and money when the user comes back to
    // this screen.
    override fun onResume() {
        super.onResume()
        if (presenter != null) {
            presenter!!.loadInviteConfigure()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_invite_friend_detail -> {
                // Nothing happens until the configuration has loaded.
                if (configureInfo == null) return
                InviteFrienndListDetailActivity.start(this, configureInfo!!.friend_total.toString() + "", configureInfo!!.invite_get_money)
            }

            R.id.tv_right_title -> {
                if (configureInfo == null) return
                // Shows the configured rule text in the withdraw-rules dialog; the helper's result
                // is force-unwrapped before show.
                DialogHelper.showWithdrawRulesDialog(this@InviteFriendActivity, configureInfo!!.rule)!!.show()

            }
            R.id.tv_copy -> {
                val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the user id, the same value shown as the invite code, as plain text
                // labelled invite_code.
                cmb.setPrimaryClip(ClipData.newPlainText("invite_code", UserInfoModel.getUserId().toString()))
                ToastUtil.show("复制成功")
            }
            R.id.tv_invite_friend_share -> {
                // If the posted capture has not run yet, the dialog receives a null poster.
                DialogHelper.showInviteShareDialog(this@InviteFriendActivity, posterBitmap, null).show()
            }

            R.id.ll_b_share_wx -> {
                // Each share button parses the stored JSON afresh, so it sends the link saved by
                // the latest showInviteConfigure; only the channel differs between the three.
                var selectShareInfo = JsonParser2.fromJson(PreferenceHelper.getInstance().getString2("InviteFriendShareInfo"), ShareInfo::class.java)
                QbtUtil.shareStory(ShareChannel.WEIXIN_FRIEND, selectShareInfo, "分享", this)


            }
            R.id.ll_b_share_wx_friend -> {
                var selectShareInfo = JsonParser2.fromJson(PreferenceHelper.getInstance().getString2("InviteFriendShareInfo"), ShareInfo::class.java)
                QbtUtil.shareStory(ShareChannel.WEIXIN_FRIEND_CIRCLE, selectShareInfo, "分享", this)
            }
            R.id.ll_b_share_qq -> {
                var selectShareInfo = JsonParser2.fromJson(PreferenceHelper.getInstance().getString2("InviteFriendShareInfo"), ShareInfo::class.java)
                QbtUtil.shareStory(ShareChannel.QQ_FRIEND, selectShareInfo, "分享", this)
            }
            R.id.ll_b_share_save -> {
                //保存图片
                if (!CommonUtils.isSdCardAvailable()) {
                    return
                } else {
                    // Asks for storage permission with request code 100 and an empty rationale;
                    // the saving happens only in onGranted.
                    requestSinglePermission(this, Constant.PERMISSONURL.EXTRA_STORAGE.value, "", 100, object : BaseActivity.PermissionCallback {
                        override fun onGranted() {
                            // With no poster captured yet, nothing is saved and no toast appears.
                            if (posterBitmap != null) {
                                var fileName = BitmapUtils.saveToGallery(this@InviteFriendActivity, posterBitmap, "qbinvitesharecode.jpg")

                                Logger.log("fileName=$fileName")
                                // The success toast appears only when saveToGallery returns a
                                // non-empty result. Otherwise nothing is shown.
                                if (StringUtils2.isNotEmpty(fileName)) {
                                    ToastUtil.show("保存相册成功")
                                }
                            }

                        }

                        // Shows the permission's configured error message when it is refused.
                        override fun onDenied() {
                            ToastUtil.show(Constant.PERMISSONURL.EXTRA_STORAGE.errorMsg)
                        }
                    })
                }
            }
        }
    }


    override fun onDestroy() {
        // Unregisters before super.onDestroy. onStart registers only when not already registered,
        // so repeated starts do not register twice.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    // EventBus of this package finds subscriber methods by the onEvent name; this one receives
    // LoginInEvent and does nothing with it.
    fun onEvent(event: LoginInEvent) {
    }

}
