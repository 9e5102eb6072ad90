/*
 * Lets a logged-in user redeem a friend's invite code. The companion start sends users who are not
 * logged in to LoginActivity instead, and onCreate does no login check of its own. onCreate builds
 * the screen and keeps the submit button disabled until inviteCodeWatcher sees text in the code
 * field. On click, the trimmed code is sent through ApiHelper's shareInvite call. Its callback
 * closes the loading dialog, then shows either a success dialog with the returned points or a
 * failure dialog with the server's error message.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.bytedance.bdtracker.ApiCallback
import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.StatusBarUtil
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.data.RedeemCodeReturn
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.widget.DialogHelper
import com.jalmerio.storybox.view.widget.QbbValidatorEtPassWord

class InvitationCodeActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            if (AppUtil.isLogin()) {
                ActivityNavigator.startActivity(context, InvitationCodeActivity::class.java, false, null)
            } else {
                LoginActivity.start(context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar()
        setContentView(R.layout.activity_invite_code)

        bindBackButton(findViewById<ImageView>(R.id.iv_back))
        // Starts disabled; inviteCodeWatcher enables it once the field has any text, so an
        // untouched screen cannot submit.
        findViewById<TextView>(R.id.tv_next).isEnabled=false
        StatusBarUtil.setTranslucentForToolbar(this,Color.TRANSPARENT,findViewById<Toolbar>(R.id.toolbar_redeem))
        StatusBarUtil.setLightMode(this)
        // The helper's output is parsed as HTML on the next line, so it is expected to carry
        // markup that colours the "3000" part in #ff8900.
        val invite = AppUtil.formatColorSearchStr("#ff8900", "输入好友的邀请码，可得3000宝石", "3000")
        val inviteMoney = Html.fromHtml(invite)
        findViewById<TextView>(R.id.tv_invite_qb_num).text = inviteMoney
        findViewById<TextView>(R.id.tv_next).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                val editTextView: QbbValidatorEtPassWord = findViewById<QbbValidatorEtPassWord>(R.id.loginQbbVEt)
                val editText = editTextView.getQbbValidatorEt()
                // Trimmed so that a code of only spaces counts as empty and takes the toast
                // branch. The watcher does not trim, so it may already have enabled the button for
                // those spaces.
                val code = editText.text.toString().trim()
                if (StringUtils2.isNotEmpty(code)){
                    // The dialog stays up until either success or error calls
                    // dismissLoadingDialog.
                    showLoadingDialog("正在提交邀请...")
                    ApiHelper.getApi()!!.shareInvite(code,object : ApiCallback<RedeemCodeReturn>(){
                        // 提交完成
                        fun showRedeemSuccess(redeem :RedeemCodeReturn) {
                            dismissLoadingDialog()
                            DialogHelper.showInviteSuccessDialog(this@InvitationCodeActivity,redeem.point).show()
                        }
                        override fun success(result: RedeemCodeReturn?) {
                            // The nullable result is cast to a non-null type before its point
                            // value is shown.
                            showRedeemSuccess(result as RedeemCodeReturn)
                        }

                        // This code parameter shadows the invite code of the enclosing listener;
                        // only the error message reaches the dialog.
                        override fun error(code: String, error: String) {
                            dismissLoadingDialog()
                            DialogHelper.showInviteFailDialog(this@InvitationCodeActivity,error).show()
                        }

                    })
                } else{
                   ToastUtil.show("请输入正确的邀请码")

                }
            }

        })
        val editTextView: QbbValidatorEtPassWord = findViewById<QbbValidatorEtPassWord>(R.id.loginQbbVEt)
        editTextView.getQbbValidatorEt().addTextChangedListener(inviteCodeWatcher)
        // The numbered rules are joined with <br> so that each one renders on its own line.
        findViewById<TextView>(R.id.tv_invite_code_mpt).text=StringUtils2.formatHtml("1.下载软件后的3天内可以输入邀请码，超过时间不能输入<br>" +
                "2.一个手机只能输入一次邀请码，已输入过邀请码的手机，切换账号也无法输入其他邀请码<br>" +
                "3.可在朋友圈、微信群向已经成功注册故事宝盒的好友索要邀请码<br>" +
                "4.使用APP分身软件、高危手机号、使用过的社保等非正常用户不能输入邀请码，且会被系统记录")

    }



    /**
     * As a property initializer, this is created when the activity is constructed, before onCreate
     * registers it on the field.
     */
    private val inviteCodeWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Reads the field by the qbbValidatorEt id rather than from s, and re-evaluates it on
            // every keystroke.
            findViewById<TextView>(R.id.tv_next).isEnabled = findViewById<EditText>(R.id.qbbValidatorEt).text.toString().isNotEmpty()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable) {

        }
    }


}
