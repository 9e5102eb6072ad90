/*
 * Runs the login screen, which offers two ways in: WeChat authorization and a phone number with an
 * SMS code. Button clicks go to LoginPresenter. The presenter reports back through the anonymous
 * TreasureView, which shows or hides the loading dialog, starts the code countdown, or ends the
 * screen. WeChat results arrive as EventBus events between register in onCreate and unregister in
 * onDestroy. A successful login either posts LoginInEvent or opens AddBabyActivtiy when no
 * birthday is stored, then finishes.
 */
package com.jalmerio.storybox.view.activity.login

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.umeng.analytics.MobclickAgent
import com.bytedance.bdtracker.BaseActivity
import de.greenrobot.event.EventBus
import com.bytedance.bdtracker.LoginPresenter
import com.bytedance.bdtracker.ShareManager
import com.bytedance.bdtracker.StatusBarUtil
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.AppConfig
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.base.model.eventbus.LoginInEvent
import com.jalmerio.storybox.model.UMPoint
import com.jalmerio.storybox.model.eventbus.CancelLoginEvent
import com.jalmerio.storybox.model.eventbus.WeixinLoginCancleEvent
import com.jalmerio.storybox.model.eventbus.WeixinLoginReturnEvent
import com.jalmerio.storybox.view.activity.ActivityWebActivity
import com.jalmerio.storybox.view.activity.AddBabyActivtiy
import com.jalmerio.storybox.view.activity.TreasureView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), View.OnClickListener {
    // Assigned near the end of onCreate; any use before that throws
    // UninitializedPropertyAccessException.
    lateinit var loginPresenter: LoginPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar()
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to this
        // finished activity.
        EventBus.getDefault().register(this)
        // The synthetic view properties used below resolve only after the layout is set, so this
        // call must come first.
        setContentView(R.layout.activity_login)
        StatusBarUtil.setTranslucentForToolbar(this,Color.TRANSPARENT, toolbar_login)
        StatusBarUtil.setLightMode(this)
        setupViews()
        loginPresenter = LoginPresenter(object : TreasureView {
            override fun onTreasureEmpty() {
                // Stores the phone field's text so setupViews can prefill it on the next visit.
                val  name =loginQbbVEt.qbbValidatorEt.text.toString()
                UserInfoModel.setLastLoginPhone(name)
                // A stored birthday means child info already exists, so login can be announced;
                // otherwise the user is sent to add a child first.
                if(StringUtils2.isNotEmpty(UserInfoModel.getBirthday()) ){
                    EventBus.getDefault().post(LoginInEvent())
                }else{
                    //需要添加小孩子信息
                    AddBabyActivtiy.start(this@LoginActivity)
                }
                finish()
            }

            override fun onTreasureDone() {
                 // Starts the countdown on the verification-code button.
                 loginTimeBtn.startCountdown()
            }

            override fun onTreasureRefresh() {
                showLoadingDialog("登录中...")
            }

            override fun onTreasureLoaded() {
                dismissLoadingDialog()
            }
            override fun onTreasureStart() {
                // Logs the same analytics event as the WeChat button before the same birthday
                // routing used by onTreasureEmpty, without saving a phone number.
                MobclickAgent.onEvent(this@LoginActivity, UMPoint.Login_Weixin_Click.value())
                if(StringUtils2.isNotEmpty(UserInfoModel.getBirthday()) ){
                    EventBus.getDefault().post(LoginInEvent())
                }else{
                    //需要添加小孩子信息
                    AddBabyActivtiy.start(this@LoginActivity)
                }
                finish()
            }
            override fun onTreasureError(code: String, error: String) {
                // Only hides the dialog; code and error are not shown to the user.
                dismissLoadingDialog()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    // Greenrobot EventBus 2 delivers events to public methods named onEvent by parameter type, so
    // these names must stay as they are.
    fun onEvent(event: LoginInEvent) {
        finish()
    }

    fun onEvent(event: CancelLoginEvent) {
        finish()
    }

    /**
     * 取消了微信登录
     */
    fun onEvent(event: WeixinLoginCancleEvent) {
        // The dialog was shown when the WeChat request was sent; this is the cancel path that
        // hides it.
        dismissLoadingDialog()
    }


    /**
     * 微信登录回调  授权成功
     */
    fun onEvent(event: WeixinLoginReturnEvent) {
        // The event must carry a response, since a null resp throws here; the authorization code
        // is then exchanged by the presenter.
        val code = event.resp!!.code
        loginPresenter.thirdLogin(code)
    }

    companion object Launcher {
        fun start(context: Context, activity: String = "") {
            // Saved before navigation; calling start without the argument still overwrites the
            // stored value with the default.
            UserInfoModel.setActivityUrl(activity)
            ActivityNavigator.start(context, LoginActivity::class.java, false, null)
        }
    }
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
          }
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
          // Reads the code field on each edit, but the value is not used.
          val pwd = edit_auth.text.toString()
        }
    }
    private fun setupViews() {
        tv_right_title.setOnClickListener(this)
        ll_weixin_login.setOnClickListener(this)
        tv_phone_login.setOnClickListener(this)
        tvUserProduce.setOnClickListener(this)
        // Prefills the phone saved by onTreasureEmpty after an earlier phone login.
        loginQbbVEt.setPhone(UserInfoModel.getLastLoginPhone())
        loginTimeBtn.setIdleText("获取验证码").setOnClickListener(this)
        edit_auth.addTextChangedListener(textWatcher)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_right_title -> finish()
            R.id.ll_weixin_login -> {
                MobclickAgent.onEvent(this, UMPoint.Login_Weixin_Click.value())
                // The loading dialog is shown only when the request is actually sent to WeChat;
                // otherwise a toast asks the user to install it.
                if (ShareManager.isWeixinInstalled(this)) {
                    showLoadingDialog("登录中...")
                    val req = SendAuth.Req()
                    // snsapi_userinfo asks WeChat for a code that can be exchanged for the user's
                    // profile; the reply comes back as WeixinLoginReturnEvent or
                    // WeixinLoginCancleEvent.
                    req.scope = "snsapi_userinfo"
                    req.state = "wechat_sdk_demo_test"
                    ShareManager.getWxApi(this).sendReq(req)
                } else {
                    ToastUtil.show( "请安装微信app以后再使用此功能")
                }
            }
            R.id.loginTimeBtn -> {
                val name = loginQbbVEt.qbbValidatorEt.text.toString()
                // A code is requested only for a non-empty phone field.
                if(StringUtils2.isNotEmpty(name)){
                    loginPresenter.sendLoginCode(name)
                }else{
                    ToastUtil.show("请输入手机号码")
                }
            }
            R.id.tvUserProduce -> {
                //用户协议
                ActivityWebActivity.start(this,AppConfig.WebConfig.PRIVACY_URL)
            }
            R.id.tv_phone_login -> {
                val  name =loginQbbVEt.qbbValidatorEt.text.toString()
                val  pwd =edit_auth.text.toString()
                // The phone is checked before the code, so with both fields empty only the phone
                // toast appears.
                if(!StringUtils2.isNotEmpty(name)){
                    ToastUtil.show("请输入手机号码")
                    return
                }
                if(!StringUtils2.isNotEmpty(pwd)){
                    ToastUtil.show("请输入验证码")
                    return
                }
                // The check above uses the untrimmed text, while the presenter receives the code
                // trimmed.
                loginPresenter.loginByPhone(name,edit_auth.text.toString().trim())
            }


        }
    }
}
