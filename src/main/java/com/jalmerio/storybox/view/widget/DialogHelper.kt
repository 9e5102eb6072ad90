/*
 * Builds the app's dialogs. Most builder methods create a CustomDialog with a style, inflate a
 * layout and fill its views from the arguments, and many wire a close control to a small listener
 * object. They then return the dialog unshown, so the caller can attach its own actions and call
 * show(). Views the caller needs later are exposed through CustomDialog's okButton, cancelButton,
 * gridView, headerView and footerView fields, which the caller reads after the builder returns and
 * before showing. The task-complete and share-gem methods instead parse a JSON reply, build the
 * dialog and show it themselves, but only while an owning Activity is alive. CustomDialog.show()
 * widens full-width dialogs to the screen and skips showing when the Activity behind its context
 * is finishing.
 */
package com.jalmerio.storybox.view.widget

import kotlin.jvm.internal.Ref
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.bdtracker.BitmapCallback
import com.bytedance.bdtracker.SpaceItemDecoration
import com.bytedance.bdtracker.WeiboShareHelper
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.JsonParser
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.Logger
import com.obdeno.common.util.ScreenTools
import com.obdeno.common.util.StringUtils2
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.data.LuckInfo
import com.jalmerio.storybox.model.data.SignInfo
import com.jalmerio.storybox.model.data.TaskCompleteBean
import com.jalmerio.storybox.model.data.ret.AchieveReturn
import com.jalmerio.storybox.model.data.ret.AnswerInfoReturn
import com.jalmerio.storybox.model.util.AppUtil

import java.text.SimpleDateFormat
import java.util.Random

/**
 * Holds no state of its own. Every call creates a new dialog and keeps no reference to it, so the
 * caller owns the returned dialog and decides when it is shown and dismissed.
 */
object DialogHelper {
    /**
     * Single-button notice. An empty title hides the title view instead of leaving the layout's
     * default text. The message is set even when it is empty. setCancelable(true) lets the back
     * key cancel it.
     */
    fun showAlertDialog(context: Context, title: String, content: String): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomAlertDialog)
        dialog.setContentView(R.layout.qbb_dialog_alert)
        val window = dialog.window
        val lp1 = window!!.attributes
        lp1.gravity = Gravity.CENTER
        dialog.setCancelable(true)
        val tvTitle = dialog.findViewById(R.id.alert_title) as TextView
        if (TextUtils.isEmpty(title)) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.text = title
        }
        val tvMsg = dialog.findViewById(R.id.alert_msg) as TextView
        tvMsg.text = content
        // okButton must be assigned before setOkClickListener, because that method does nothing
        // while okButton is null. The default listener only dismisses, and a caller may replace it
        // with its own.
        dialog.okButton = dialog.findViewById(R.id.btnAlertOK) as Button
        dialog.setOkClickListener(View.OnClickListener {
            dialog.dismiss()
        })
        return dialog
    }

    //    温馨提示
    fun showAttentionDialog(context: Context, title: String = "温馨提示", content: String): CustomDialog {
        // Two-button notice whose title defaults to the text given in the signature; passing an
        // empty title hides the title view. Both buttons get dismissing listeners here, so a
        // caller that wants OK to do more must replace its listener through okButton or
        // setOkClickListener.
        val dialog = CustomDialog(context, R.style.CustomAlertDialog)
        dialog.setContentView(R.layout.qbb_dialog_attention)
        val window = dialog.window
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        dialog.setCancelable(true);
        val tvTitle = dialog.findViewById(R.id.confirm_title) as TextView
        if (TextUtils.isEmpty(title)) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.text = title
        }
        val tvMsg = dialog.findViewById(R.id.confirm_msg) as TextView
        tvMsg.text = content
        val cancel = dialog.findViewById(R.id.cancelConfirm) as Button
        cancel.setOnClickListener(DismissDialogClickListener(dialog))
        dialog.okButton = dialog.findViewById(R.id.btnConfirm) as Button
        dialog.okButton!!.setOnClickListener(DismissShareDialogClickListener(dialog))
        return dialog
    }

    /**
     * Non-cancelable confirm dialog: the back key does not close it, so one of the buttons must.
     * Only the cancel button gets a listener here. The OK button has none until the caller sets
     * one, for example with setOkClickListener.
     */
    fun showConfirmDialog(context: Context?, title: String, content: String, btnOKCaption: String,
                          _btnCancelCaption: String): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(R.layout.qbb_dialog_confirm2)
        val window = dialog.window
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        dialog.setCancelable(false)
        val tvTitle = dialog.findViewById(R.id.confirm_title) as TextView
        // An empty title keeps whatever text the layout defines, while an empty message hides the
        // message view entirely.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.text = title
        }
        val tvMsg = dialog.findViewById(R.id.confirm_msg) as TextView
        if (!TextUtils.isEmpty(content)) {
            tvMsg.text = content
        } else {
            tvMsg.visibility = View.GONE
        }
        dialog.okButton = dialog.findViewById(R.id.btnConfirm) as Button
        // Empty captions keep the layout's default button labels; only non-empty strings replace
        // them.
        if (btnOKCaption.isEmpty() == false) {
            dialog.okButton!!.setText(btnOKCaption)
        }
        dialog.cancelButton = dialog.findViewById(R.id.btnCancelConfirm) as Button
        if (_btnCancelCaption.isEmpty() == false) {
            dialog.cancelButton!!.setText(_btnCancelCaption)
        }
        dialog.cancelButton!!.setOnClickListener(DismissPanelClickListener(dialog))
        return dialog
    }

    /**
     * Same construction and the same title, message and caption rules as showConfirmDialog, but on
     * the update layout with a different dismissing listener on cancel. OK is again left to the
     * caller, and back does not dismiss.
     */
    fun showUpdateAppDialog(context: Context, title: String, content: String, btnOKCaption: String,
                            _btnCancelCaption: String): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(R.layout.qbb_dialog_confirm_update_app)
        val window = dialog.window
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        dialog.setCancelable(false)
        val tvTitle = dialog.findViewById(R.id.confirm_title) as TextView
        if (!TextUtils.isEmpty(title)) {
            tvTitle.text = title
        }
        val tvMsg = dialog.findViewById(R.id.confirm_msg) as TextView
        if (!TextUtils.isEmpty(content)) {
            tvMsg.text = content
        } else {
            tvMsg.visibility = View.GONE
        }
        dialog.okButton = dialog.findViewById(R.id.btnConfirm) as Button
        if (btnOKCaption.isEmpty() == false) {
            dialog.okButton!!.setText(btnOKCaption)
        }
        dialog.cancelButton = dialog.findViewById(R.id.btnCancelConfirm) as Button
        if (_btnCancelCaption.isEmpty() == false) {
            dialog.cancelButton!!.setText(_btnCancelCaption)
        }
        dialog.cancelButton!!.setOnClickListener(DismissDialogTenthClickListener(dialog))
        return dialog
    }

    /**
     * 显示带消息内容的自定义的提示对话框
     */
    fun showSimpleConfirmDialog(context: Context, content: String,
                                btnOKCaption: String, _btnCancelCaption: String): CustomDialog {
        // Message-only confirm with no title handling. Unlike showConfirmDialog, an empty message
        // leaves the layout's default text visible rather than hiding the view.
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(R.layout.qbb_dialog_confirm)
        val window = dialog.window
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        dialog.setCancelable(false)
        val tvMsg = dialog.findViewById(R.id.confirm_msg) as TextView
        if (!TextUtils.isEmpty(content)) {
            tvMsg.text = content
        }
        dialog.okButton = dialog.findViewById(R.id.btnConfirm) as Button
        if (btnOKCaption.isEmpty() == false) {
            dialog.okButton!!.setText(btnOKCaption)
        }
        dialog.cancelButton = dialog.findViewById(R.id.btnCancelConfirm) as Button
        if (_btnCancelCaption.isEmpty() == false) {
            dialog.cancelButton!!.setText(_btnCancelCaption)
        }
        dialog.cancelButton!!.setOnClickListener(DismissMenuClickListener(dialog))
        return dialog
    }

    /**
     * Full-width grid chooser. gravity goes both to the constructor, which calls
     * window.setGravity, and to the window attributes below. Because it is created with fullWidth
     * true, show() sets the screen width again at display time.
     */
    fun showGridDialog(ctx: Context, title: String, adapter: ListAdapter,
                        listener: AdapterView.OnItemClickListener?, @StyleRes styleRes: Int, @StyleRes gravity: Int,
                        @ColorRes colorRes1: Int, @ColorRes colorRes2: Int): CustomDialog {
        val dialog = CustomDialog(ctx, R.style.DialogCommonStyle, gravity, true)
        dialog.setContentView(R.layout.dialog_gridview_layout)

        val window = dialog.window
        val lp1 = window!!.attributes
        lp1.gravity = gravity
        val w1 = dialog.window
        val d = w1!!.attributes
        // The three window lookups return the same attributes object, so setting the width on d
        // and writing d back applies it at once. show() repeats this because fullWidth is true.
        d.width = ScreenTools.instance(ctx).widthPixels// 设置宽度
        val w2 = dialog.window
        w2!!.attributes = d
        val gridView = dialog.findViewById(R.id.gridview_dialog) as GridView
        val cancle = dialog.findViewById(R.id.cancel) as TextView
        // A null listener leaves the grid without item clicks. A caller can still add one later
        // through setGridItemClickListener, which uses the gridView field stored below.
        if (listener != null) {
            gridView.onItemClickListener = listener
        }
        gridView.setSelector(R.drawable.click_drawable_selector)
        cancle.setOnClickListener(CancelDialogClickListener(dialog))
        // Cancelling by back key or by an outside tap also ends in dismiss through this listener,
        // as the cancel text does through its own.
        dialog.setOnCancelListener(DialogInterface.OnCancelListener { it.dismiss() })
        gridView.adapter = adapter
        dialog.gridView = gridView
        return dialog
    }

    /**
     * Bottom, full-width join panel. The share count starts at 1 and the button text shows count
     * times price, so price 20 at count 1 reads 20. The minus and plus views get the price, the
     * coin total (plus only) and holders for the count and both views.
     */
    fun showTreasureJoinDialog(context: Context, totalCoin: Int, price: Int, minDays: Int, userDays: Int): CustomDialog {
        val dialog = CustomDialog(context, R.style.DialogCommonStyle, Gravity.BOTTOM, true)
        dialog.setContentView(R.layout.dialog_treasure_join)
        val d = dialog.window.attributes
        d.width = ScreenTools.instance(context).widthPixels// 设置宽度
        dialog.window.attributes = d
        var joinNum = 1
        val tv_total_coin = dialog.findViewById(R.id.tv_total_coin) as TextView//宝石数量
        val tv_join_num = dialog.findViewById(R.id.tv_join_num) as TextView//参与份数
        tv_total_coin.text = totalCoin.toString()
        tv_join_num.text = joinNum.toString()
        val tv_join_do = dialog.findViewById(R.id.tv_join_do) as TextView//用宝石参与
        // The button text is computed once here for joinNum 1. Later values come only from the
        // minus and plus listeners.
        tv_join_do.text = "花费" + (joinNum * price) + "亲币参与夺宝"
        // Both buttons share one count and the two views.
        val count = Ref.IntRef().apply { element = joinNum }
        val countView = Ref.ObjectRef<Any?>().apply { element = tv_join_num }
        val totalView = Ref.ObjectRef<Any?>().apply { element = tv_join_do }
        (dialog.findViewById(R.id.tv_mins) as TextView).setOnClickListener(DecreaseCountPriceClickListener(count, countView, totalView, price))
        (dialog.findViewById(R.id.tv_add) as TextView).setOnClickListener(IncreaseCountPriceClickListener(count, totalCoin, price, countView, totalView))
        val tvJionMpt = dialog.findViewById(R.id.tv_join_mpt) as TextView//提示语
        tvJionMpt.setText("累计登陆天数超过" + minDays + "天以上老用户才可以参与")
        // The join action is enabled only when userDays is strictly greater than minDays and
        // joinNum is at most totalCoin / price. That is integer division, so totalCoin 100 and
        // price 30 give 3, and joinNum 1 enables it. A price of zero throws ArithmeticException here.
        if (userDays > minDays && joinNum <= totalCoin / price) {
            tv_join_do.setAlpha(1.0f)
            tv_join_do.isClickable = true
        } else {
            tv_join_do.alpha = 0.6f
            tv_join_do.isClickable = false
        }
        // The hint about the minimum login days shows exactly when userDays is not above minDays,
        // which is also when the join action is disabled for that reason. userDays equal to
        // minDays still counts as too few: with minDays 7, userDays 7 shows the hint and 8 hides
        // it.
        if (userDays > minDays) {
            tvJionMpt.visibility = View.GONE
        } else {
            tvJionMpt.visibility = View.VISIBLE
        }
        val cancle = dialog.findViewById(R.id.cancel) as ImageView
        // The close view receives the dialog through a holder object, the same way the count
        // listeners receive their shared state.
        cancle.setOnClickListener(DismissDialogFromHolderClickListener(Ref.ObjectRef<Any?>().apply { element = dialog }))
        // The join action and the count view are exposed so the caller can attach the real join
        // request and read the current count text.
        dialog.footerView = tv_join_do
        dialog.headerView = tv_join_num
        return dialog
    }

    /**
     * Centered, full-width dialog. Its only wired part is the round progress bar, returned as
     * headerView so the caller can update progress while the upload runs.
     */
    fun showUploadMp3Dialog(context: Context, shareTitle: String, extra: Int): CustomDialog {
        val dialog = CustomDialog(context, R.style.DialogCommonStyle, Gravity.CENTER, true)
        dialog.setContentView(R.layout.dialog_upload_mp3)
        val d = dialog.window.attributes
        d.width = ScreenTools.instance(context).widthPixels// 设置宽度
        dialog.window.attributes = d
        val roundProgressBar = dialog.findViewById(R.id.progressBar) as GemRoundProgressBar
        dialog.headerView = roundProgressBar
        return dialog
    }

    /**
     * Centered progress dialog that an outside tap can cancel, as set in the four-argument
     * constructor. An empty content keeps the layout's default message. The message view is stored
     * in the dialog's private textView field.
     */
    fun showProgressDialog(ctx: Context, content: String): CustomDialog {
        val dialog = CustomDialog(ctx, R.style.DialogCommonStyle, Gravity.CENTER, true)
        dialog.setContentView(R.layout.qbb_progress_dialog)
        val tvMsg = dialog.findViewById(R.id.tvMsg) as TextView
        if (!TextUtils.isEmpty(content)) {
            tvMsg.text = content
        }
        dialog.setTextView(tvMsg)
        return dialog
    }

    /**
     * Rules text shown as given. Outside taps do not close it, so the close text (or the back key)
     * is the way out.
     */
    fun showWithdrawRulesDialog(context: Context, hint: String): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_withdraw_rules, null)
        dialog.setContentView(root)
        val tvHint = dialog.findViewById(R.id.tv_hint) as TextView
        tvHint.setText(hint)
        val tvClost = dialog.findViewById(R.id.tv_close) as TextView
        tvClost.setOnClickListener(DismissDialogFourteenthClickListener(dialog))
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * The close view is only exposed as headerView and gets no listener here, so the dialog closes
     * through whatever the caller wires to it or through the back key.
     */
    fun showPermissionsDialog(context: Context): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_permissions, null)
        dialog.setContentView(root)
        val tvClost = dialog.findViewById(R.id.tv_close) as TextView
        dialog.headerView = tvClost
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Withdraw hint: hint is set as given and the close icon dismisses. Outside taps are ignored.
     */
    fun showWithdrawHintDialog(context: Context, hint: String): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_withdrawlal_hint, null)
        dialog.setContentView(root)
        val tvHint = dialog.findViewById(R.id.tv_hint) as TextView
        tvHint.setText(hint)
        val ivClose = dialog.findViewById(R.id.iv_close) as ImageView
        ivClose.setOnClickListener(DismissDialogTwelfthClickListener(dialog))
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * hint goes through StringUtils2.formatText before display, unlike the withdraw dialogs, which
     * set their hint unchanged.
     */
    fun showLuckPanTipsDialog(context: Context, hint: String): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_luck_pan_tips, null)
        dialog.setContentView(root)
        val tvHint = dialog.findViewById(R.id.tv_hint) as TextView
        tvHint.text = StringUtils2.formatText(hint)
        val ivClose = dialog.findViewById(R.id.iv_close) as ImageView
        ivClose.setOnClickListener(DismissDialogThirdClickListener(dialog))
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Prize result dialog: colored prize name, prize image loaded by Fresco from luckInfo.img, and
     * two exposed action views.
     */
    fun showWinPrizeDialog(context: Context, luckInfo: LuckInfo.LuckItem): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_win_prize_tips, null)
        dialog.setContentView(root)
        val tvPrizeName = dialog.findViewById(R.id.tv_prize_name) as TextView
        val start = "获得"
        val end = luckInfo.title
        val spannable = SpannableString(start + end)
        // The prefix is two characters long, so the color span runs from index 2 to 2 plus the
        // title length and covers only the title. A 6-character title is colored over indices 2 to
        // 8. The 2s are tied to the prefix length and must change with it.
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#FFFFC000")), 2, end.length + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvPrizeName.setText(spannable)
        val ivPrizeLogo = dialog.findViewById(R.id.iv_prize_logo) as SimpleDraweeView
        ivPrizeLogo.setImageURI(luckInfo.img)
        // The look-at-prize and win-again views are exposed as footerView and headerView for the
        // caller's navigation. Only the close icon is wired here.
        val tvLookPrize = dialog.findViewById(R.id.tv_look_my_prize) as TextView
        tvLookPrize.paint.flags = Paint.UNDERLINE_TEXT_FLAG // 下划线
        dialog.footerView = tvLookPrize
        val tvWinIt = dialog.findViewById(R.id.tv_win_again) as TextView
        dialog.headerView = tvWinIt
        val ivClose = dialog.findViewById(R.id.iv_close) as ImageView
        ivClose.setOnClickListener(DismissDialogEleventhClickListener(dialog))
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Static failure dialog. The retry view is exposed as headerView for the caller, and only the
     * close icon is wired here.
     */
    fun showFailPrizeDialog(context: Context, luckInfo: LuckInfo.LuckItem): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_fail_prize_tips, null)
        dialog.setContentView(root)
        val tvWinIt = dialog.findViewById(R.id.tv_again) as TextView
        dialog.headerView = tvWinIt
        val ivClose = dialog.findViewById(R.id.iv_close) as ImageView
        ivClose.setOnClickListener(DismissPopupClickListener(dialog))
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * The main button becomes okButton and also gets a listener built from the context. A caller
     * that calls setOkClickListener replaces that listener. message fills the text view.
     */
    fun showWithdrawResultDialog(context: Context, totalMoney: String, message: String): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_withdrawlal_result, null)
        dialog.setContentView(root)
        val tvHint = dialog.findViewById(R.id.tv_kf) as TextView
        tvHint.setText(message)
        val tvInviteFris = dialog.findViewById(R.id.tv_invite_friend) as Button
        dialog.okButton = tvInviteFris
        tvInviteFris.setOnClickListener(FinishActivityClickListener(context))
        val ivClose = dialog.findViewById(R.id.iv_close) as ImageView
        ivClose.setOnClickListener(DismissDialogThirteenthClickListener(dialog))
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Non-cancelable, so back does not close it, leaving the image tap and the close icon as the
     * ways out. The image listener receives both the context and the dialog.
     */
    fun showNewUserGemDialog(context: Context): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(R.layout.dialog_new_user_gem)
        val window = dialog.window
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        val d = dialog.window!!.attributes
        d.width = ScreenTools.instance(context).widthPixels// 设置宽度
        dialog.setCancelable(false)
        val image = dialog.findViewById(R.id.sdv_new_user_gem) as SimpleDraweeView
        image.setOnClickListener(OpenNewUserGemDismissClickListener(context, dialog))
        val ivClose = dialog.findViewById(R.id.iv_close) as ImageView
        ivClose.setOnClickListener(DismissDialogFourthClickListener(dialog))
        return dialog
    }

    /**
     * Screenshot action dialog. The preview is loaded from a file-scheme URI built from imgPath,
     * and the same path goes, with the dialog, to the share and feedback listeners.
     * setCancelable(false) leaves the cancel icon as the way out.
     */
    fun showFeedbackScreenshotDialog(context: Context, imgPath: String): CustomDialog {
        val dialog = CustomDialog(context, R.style.screenConfirmDialog)
        dialog.setContentView(R.layout.dialog_feedback_screenshot)
        val window = dialog.window
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        dialog.window!!.attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.setCancelable(false)
        val image = dialog.findViewById(R.id.sdv_feedback) as SimpleDraweeView
        val builder = Uri.Builder()
        image.setImageURI(builder.scheme("file").path(imgPath).build().toString())
        val llShare = dialog.findViewById(R.id.ll_share) as LinearLayout
        llShare.setOnClickListener(ShareStoryImageClickListener(imgPath, context, dialog))
        val llFeedback = dialog.findViewById(R.id.ll_feedback) as LinearLayout
        llFeedback.setOnClickListener(FeedbackClickListener(context, imgPath, dialog))
        val llCancel = dialog.findViewById(R.id.ll_cancel) as ImageView
        llCancel.setOnClickListener(DismissCancelClickListener(dialog))
        // Gravity and a transparent window background are set last, so only the layout's own
        // backgrounds are drawn around the content.
        val w = dialog.window!!
        w.setGravity(Gravity.CENTER_VERTICAL)
        w.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }

    /**
     * Bottom picker with two fixed choices. The wheel is exposed as headerView so the caller can
     * read the selection when okButton is clicked. Only cancel is wired here.
     */
    fun showGenderPickerDialog(context: Context): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        val view = LayoutInflater.from(context).inflate(R.layout.qbb_dialog_bottom, null)
        dialog.setContentView(view)
        val wheelView = view.findViewById(R.id.wheel_view_wv) as WheelView
        wheelView.selectedIndex = 2
        val list = ArrayList<String>()
        list.add("男")
        list.add("女")
        wheelView.items = list
        dialog.headerView = wheelView
        val tvHint = dialog.findViewById(R.id.confirm_title) as TextView
        tvHint.setText("选择性别")
        val tvConfirm = dialog.findViewById(R.id.btnConfirm) as Button
        val tvCancle = dialog.findViewById(R.id.btnCancelConfirm) as Button
        tvCancle.setOnClickListener(DismissDialogSixthClickListener(dialog))
        dialog.okButton = tvConfirm
        dialog.cancelButton = tvCancle
        // Gravity BOTTOM, y 0, the bottom animation style and the display width together make the
        // window sit flush along the bottom edge.
        val w = dialog.window!!
        w.setGravity(Gravity.BOTTOM)
        w.setWindowAnimations(R.style.bottomAnim)
        w.setBackgroundDrawableResource(android.R.color.transparent)
        val lp = w.getAttributes()
        lp.width = w.windowManager.defaultDisplay.width
        lp.gravity = Gravity.BOTTOM
        lp.y = 0
        w.setAttributes(lp)
        return dialog
    }

    /**
     * 显示赚小星星对话框
     */
    fun showTaskCompleteFromJson(res: String) {
        // Shows the task-complete dialog only when the reply holds a task object with a positive
        // point value. The reply must parse to a JSON object, because asJsonObject is called on
        // the parse result. The reply is parsed twice, once for the check and once for use.
        Logger.log("createTaskCompleteDialogStarContent--res=$res")
        if (StringUtils2.isNotEmpty(res) && JsonParser().parse(res) != null) {
            val result = JsonParser().parse(res).asJsonObject
            if (!result.has("task")) {
                return
            }
            val taskCompleteInfo = result.getAsJsonObject("task")
            // A task without point is logged and skipped. title is read without a has check, so a
            // task that carries point must also carry title.
            if (taskCompleteInfo == null || !taskCompleteInfo.has("point")) {
                Logger.log("taskCompleteInfo=" + taskCompleteInfo)
                return
            }
            val gainStar = taskCompleteInfo.get("point").asInt
            val title = taskCompleteInfo.get("title").asString
            if (gainStar > 0) {
                // The dialog is built on whatever Activity the App tracks as current. Nothing is
                // shown when there is none or when it is finishing.
                if (App.getInstance().currentActivity() != null && !App.getInstance().currentActivity()!!.isFinishing) {
                    val dialog = DialogHelper.createTaskCompleteDialog(App.getInstance().currentActivity()!!,
                            gainStar.toString(), title)

                    // TYPE_APPLICATION makes the dialog an ordinary application window attached to
                    // the Activity.
                    dialog.window.setType(WindowManager.LayoutParams.TYPE_APPLICATION)
                    // createTaskCompleteDialog sets an owner only for Activity contexts. Here the
                    // context is the current Activity, so this check mainly covers it starting to
                    // finish between creation and show.
                    if (!dialog.isShowing && dialog.ownerActivity != null
                            && !dialog!!.ownerActivity!!.isFinishing) {
                        dialog!!.show()
                    }
                }
            }
        }
    }

    /**
     * 显示赚小星星对话框
     */
    /** A reply holding a "task" object (bind_phone/auth) shows the same dialog. */
    fun showTaskCompleteDialog(res: String) {
        // Deserializes the task object with Gson into the typed overload below. A reply that is
        // not an object, or has no task, shows nothing. Malformed JSON makes JsonParser throw
        // instead of returning.
        val json = JsonParser().parse(res)
        if (json.isJsonObject && json.asJsonObject.has("task"))
            showTaskCompleteDialog(com.google.gson.Gson().fromJson(json.asJsonObject.get("task"), TaskCompleteBean::class.java))
    }

    /**
     * Null info, or a point of zero or less, shows nothing. It uses the same current-Activity and
     * owner checks as showTaskCompleteFromJson, with point and title taken from the bean.
     */
    fun showTaskCompleteDialog(taskCompleteInfo: TaskCompleteBean?) {
        if (taskCompleteInfo != null && taskCompleteInfo.point > 0) {
            if (App.getInstance().currentActivity() != null && !App.getInstance().currentActivity()!!.isFinishing) {
                val dialog = DialogHelper.createTaskCompleteDialog(App.getInstance().currentActivity()!!,
                        taskCompleteInfo.point.toString(), taskCompleteInfo.title)

                dialog.window.setType(WindowManager.LayoutParams.TYPE_APPLICATION)
                if (!dialog.isShowing && dialog.ownerActivity != null
                        && !dialog!!.ownerActivity!!.isFinishing) {
                    dialog!!.show()
                }
            }
        }
    }

    /**
     * 完成小任务对话框
     */
    fun createTaskCompleteDialog(context: Context, money: String,
                                 title: String): CustomDialog {
        // Builds the task-complete dialog but does not show it. The owner Activity is set only
        // when context is an Activity. Both show paths above need an owner, so a dialog built on
        // another context would not be shown by them.
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(context).inflate(
                R.layout.dialog_task_complete, null))
        if (context is Activity) {
            dialog.setOwnerActivity(context)
        }
        val tvTaskNum = dialog.findViewById(R.id.tv_tas_num) as TextView
        // The font is loaded from assets on every call. If the asset is missing,
        // Typeface.createFromAsset throws.
        val blodFond = Typeface.createFromAsset(context.assets, "fonts/din_condensed_bold.woff.ttf")
        tvTaskNum.setTypeface(blodFond)
        // money is shown after a leading space and a plus sign, so "5" becomes " +5".
        tvTaskNum.text = " +" + money
        val tvTaskTitle = dialog.findViewById(R.id.tv_task_title) as TextView
        tvTaskTitle.text = "完成" + title + "任务"
        (dialog.findViewById(R.id.iv_close) as ImageView).setOnClickListener(DismissDialogIfShowingClickListener(dialog))
        val tvMore = dialog.findViewById(R.id.tv_to_more) as TextView
        tvMore.setOnClickListener(RedirectMainDismissClickListener(dialog))
        dialog.setCanceledOnTouchOutside(false) //设置点击屏幕Dialog不消失
        return dialog
    }


    //    邀请分享小程序弹框
    fun showInviteShareDialog(context: Context, bitmap: Bitmap?, callback: BitmapCallback?): CustomDialog {
        // Bottom, full-width share panel; an outside tap closes it. Each share target gets a
        // listener holding the context and the dialog. The save action receives the bitmap through
        // a holder instead.
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_invite_share, null))
        dialog.setCanceledOnTouchOutside(true)
        val mWindow = dialog.window
        mWindow!!.attributes.gravity = Gravity.BOTTOM
        val lp2 = dialog.window!!.attributes
        lp2.width = ScreenTools.instance(context).widthPixels
        val capturedBitmap = Ref.ObjectRef<Any?>().apply { element = bitmap }
        val gifImage = dialog.findViewById(R.id.sdv_invite_friend_gif1) as SimpleDraweeView
        // The controller builder takes a Uri rather than a resource id, so the animated hint is
        // addressed through getResourceUri. Autoplay starts the animation without any call from
        // the caller.
        val image = getResourceUri(R.mipmap.shouzhidianji3x, context)
        val controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(image))
                .setAutoPlayAnimations(true)//设置自动播放动画
                .build()
        gifImage.controller = controller
        val rlWx = dialog.findViewById(R.id.ll_share_wx) as RelativeLayout
        val llWxFriend = dialog.findViewById(R.id.ll_share_wx_friend) as LinearLayout
        val llQzone = dialog.findViewById(R.id.ll_share_qzone) as LinearLayout
        val llQq = dialog.findViewById(R.id.ll_share_qq) as LinearLayout
        val llSina = dialog.findViewById(R.id.ll_share_sina) as LinearLayout
        val llSave = dialog.findViewById(R.id.ll_share_save) as LinearLayout
        val sinaShare = WeiboShareHelper(context, null)
        // When the share helper reports its API unavailable, that entry is dimmed to 0.4 alpha.
        if (!sinaShare.isApiAvailable) {
            llSina.alpha = 0.4f
            llSina.isClickable = false
        }
        llSave.setOnClickListener(SaveBitmapToAlbumClickListener(capturedBitmap, context))
        llQzone.setOnClickListener(ShareQzoneClickListener(context, dialog))
        llQq.setOnClickListener(ShareQqFriendClickListener(context, dialog))
        llSina.setOnClickListener(ShareSinaWeiboClickListener(context, dialog))
        // setOnClickListener makes a view clickable again, so clickability is applied once more
        // after the listener is attached. Without this line the dimmed entry would still react to
        // taps.
        llSina.isClickable = sinaShare.isApiAvailable
        rlWx.setOnClickListener(ShareWeixinFriendClickListener(context, dialog))
        llWxFriend.setOnClickListener(ShareWeixinCircleClickListener(context, dialog))
        return dialog
    }

    private fun getResourceUri(resId: Int, context: Context): String {
        val resources = context.resources
        val uri = Uri.parse(android.content.ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + resources.getResourcePackageName(resId)
                + '/'.toString() + resources.getResourceTypeName(resId) + '/'.toString() + resources.getResourceEntryName(resId))
                .toString()
        return uri
    }

    /**
     * 答题问答--分享模版1
     */
    fun showAnswerShareDialog1(context: Context, answerInfo: AnswerInfoReturn, bitmap: Bitmap?, shotCallback: BitmapCallback): CustomDialog {
        // Share card template 1. answerInfo.date must match the pattern with one- or two-digit
        // month and day; otherwise SimpleDateFormat.parse throws ParseException. Month and day are
        // then formatted from the parsed date into their own views.
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_answer_share_1, null))
        var date = SimpleDateFormat("yyyy-M-d").parse(answerInfo.date)
        var month = SimpleDateFormat("M月").format(date)
        var day = SimpleDateFormat("d").format(date)
        val capturedView = dialog.findViewById(R.id.ll_answer_code_view) as RelativeLayout
        (dialog.findViewById(R.id.tv_answer_share_month) as TextView).text = month
        (dialog.findViewById(R.id.tv_answer_share_day) as TextView).text = day
        (dialog.findViewById(R.id.tv_answer_username) as TextView).text = UserInfoModel.getUserNick()
        val ivShareCode = dialog.findViewById(R.id.iv_share_code) as ImageView
        Logger.log("shareCodeBitmap=" + bitmap);
        ivShareCode.setImageBitmap(bitmap)
        (dialog.findViewById(R.id.tv_share_config) as TextView).text = answerInfo.getInviteFriendConfig()
        // One question is picked at random from answerInfo.option. An empty list makes
        // Random.nextInt throw IllegalArgumentException, so at least one option is required. Its
        // answers are listed vertically with 9 dp spacing through AnswerQuestionAdapter.
        var rv = (dialog.findViewById(R.id.rv_answer_share_que) as RecyclerView)
        var rvLayoutManager = LinearLayoutManager(context)
        rvLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv.layoutManager = rvLayoutManager
        //随机出题
        var rand = Random().nextInt(answerInfo.option.size)
        (dialog.findViewById(R.id.tv_answer_share_title) as TextView).setText(answerInfo.option[rand].question);
        var adapter = AnswerQuestionAdapter(answerInfo.option[rand].options, context);
        rv.adapter = adapter;
        var itemDecoration = SpaceItemDecoration(0, DensityUtil.dpToPx(context, 9f));
        rv.addItemDecoration(itemDecoration);
        (dialog.findViewById(R.id.ic_answer_share_close) as ImageView).setOnClickListener(DismissDialogSeventeenthClickListener(dialog));
        // capturedBitmap starts empty and is the same holder given to the capture runnable and to
        // both share listeners, so whatever the runnable stores is what the listeners read.
        // Posting to capturedView runs the capture later on the UI thread, after this method has
        // returned, instead of during setup.
        val capturedBitmap = Ref.ObjectRef<Any?>()
        capturedView.post(CaptureAnswerCodeViewRunnable(Ref.ObjectRef<Any?>().apply { element = capturedView }, capturedBitmap, shotCallback));
        val rlWx = dialog.findViewById(R.id.ll_share_wx) as LinearLayout
        val llWxFriend = dialog.findViewById(R.id.ll_share_wx_friend) as LinearLayout
        val llSave = dialog.findViewById(R.id.ll_share_save) as LinearLayout
        rlWx.setOnClickListener(SaveBitmapClickListener(context, capturedBitmap));
        llWxFriend.setOnClickListener(SaveBitmapNoFlagClickListener(context, capturedBitmap));
        // The save entry gets no listener here. It is exposed as headerView for the caller.
        dialog.headerView = llSave;
        return dialog
    }

    /**
     * 答题问答--分享模版2
     */
    fun showAnswerShareDialog2(context: Context, answerInfo: AnswerInfoReturn, bitmap: Bitmap?, shotCallback: BitmapCallback): CustomDialog {
        // Template 2 uses the same date parsing, capture and share-holder flow as template 1, but
        // fills fixed title and text pairs instead of a random question. share_text needs at least
        // one entry. The second pair is filled only when present; otherwise those views keep the
        // layout's text.
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_answer_share_2, null))
        var date = SimpleDateFormat("yyyy-M-d").parse(answerInfo.date)
        var month = SimpleDateFormat("M月").format(date)
        var day = SimpleDateFormat("d").format(date)
        val capturedView = dialog.findViewById(R.id.ll_answer_code_view) as RelativeLayout
        (dialog.findViewById(R.id.tv_answer_share_month) as TextView).text = month;
        (dialog.findViewById(R.id.tv_answer_share_day) as TextView).text = day;
        (dialog.findViewById(R.id.tv_answer_username) as TextView).text = UserInfoModel.getUserNick();
        val tvTitle1 = (dialog.findViewById(R.id.tv_answer_share_title1) as TextView)
        val tvDa1 = (dialog.findViewById(R.id.tv_answer_share_da1) as TextView)
        tvTitle1.setText(answerInfo.share_text[0].title)
        tvDa1.setText(answerInfo.share_text[0].question)
        val tvTitle2 = (dialog.findViewById(R.id.tv_answer_share_title2) as TextView)
        val tvDa2 = (dialog.findViewById(R.id.tv_answer_share_da2) as TextView)
        if (answerInfo.share_text.size >= 2) {
            tvTitle2.setText(answerInfo.share_text[1].title)
            tvDa2.setText(answerInfo.share_text[1].question)
        }
        (dialog.findViewById(R.id.tv_share_config) as TextView).setText(answerInfo.share_config);
        (dialog.findViewById(R.id.iv_share_code) as ImageView).setImageBitmap(bitmap);
        (dialog.findViewById(R.id.ic_answer_share_close) as ImageView).setOnClickListener(DismissDialogEighteenthClickListener(dialog));
        val capturedBitmap = Ref.ObjectRef<Any?>()
        capturedView.post(CaptureAnswerCodeViewAltRunnable(Ref.ObjectRef<Any?>().apply { element = capturedView }, capturedBitmap, shotCallback));
        val rlWx = dialog.findViewById(R.id.ll_share_wx) as LinearLayout
        val llWxFriend = dialog.findViewById(R.id.ll_share_wx_friend) as LinearLayout
        val llSave = dialog.findViewById(R.id.ll_share_save) as LinearLayout
        rlWx.setOnClickListener(WechatBitmapShareListener(context, capturedBitmap))
        llWxFriend.setOnClickListener(WechatFriendBitmapShareListener(context, capturedBitmap));
        dialog.headerView = llSave;
        return dialog
    }

    /**
     * 加载出答题问答列表
     */
    class AnswerQuestionAdapter(private val items: List<String>, private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Inflates one row per answer string without attaching it to parent, as RecyclerView
         * requires.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var view = LayoutInflater.from(context).inflate(R.layout.vh_que_answer, parent, false)
            return AnswerViewHolder(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * The answer view is looked up again on every bind, because AnswerViewHolder stores
         * nothing but the item view.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val tvAnswer = holder.itemView.findViewById(R.id.tv_answer) as TextView
            tvAnswer.text = items[position]
        }

    }

    /**
     * Minimal holder that lets the adapter hand rows to RecyclerView. It caches no child views.
     */
    class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Sign-in result: the text combines the gained points and the consecutive day count. Dim
     * amount 0.8, on a scale from 0 (none) to 1 (black), darkens the screen behind strongly. The
     * background rotation starts as soon as the dialog is built, before show().
     */
    fun showSignDialog(context: Context, signInfo: SignInfo): DialogHelper.CustomDialog {
        var root = LayoutInflater.from(context).inflate(R.layout.dialog_sign, null)
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(root)
        val ivBg = dialog.findViewById(R.id.iv_bg) as ImageView
        val title = dialog.findViewById(R.id.tv_sign_mpt) as TextView
        title.text = "获得" + signInfo.point + "宝石，已连续签到" + signInfo.sign_in_day + "天"
        dialog.window.setDimAmount(0.8f)
        ivBg.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_sign_rotate))
        val tvDone = dialog.findViewById(R.id.btn_done) as Button
        dialog.okButton = tvDone
        tvDone.setOnClickListener(DismissDialogEighthClickListener(dialog))
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    fun showSignRuleDialog(context: Context, rule: String): DialogHelper.CustomDialog {
        var root = LayoutInflater.from(context).inflate(R.layout.dialog_sign_rule, null)
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(root)
        val title = dialog.findViewById(R.id.tv_sign_rule) as TextView
        // From API 24 (N) the flags keep compact HTML spacing while turning div boundaries into
        // line breaks. Older versions use the one-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            title.text = Html.fromHtml(rule, Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or Html.FROM_HTML_MODE_COMPACT)
        } else {
            title.text = Html.fromHtml(rule)
        }
        val tvDone = dialog.findViewById(R.id.btn_done) as Button
        tvDone.setOnClickListener(DismissDialogNinthClickListener(dialog))
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    /**
     * Works like showTaskCompleteFromJson, but builds its own dialog on the given context and
     * shows it itself. The owner is set only for an Activity context and the final check needs an
     * owner, so a non-Activity context never shows the dialog.
     */
    fun showShareGemDialog(context: Context, resStr: String) {
        if (StringUtils2.isNotEmpty(resStr) && JsonParser().parse(resStr) != null) {
            val result = JsonParser().parse(resStr).asJsonObject
            if (!result.has("task")) {
                return
            }
            val taskCompleteInfo = result.getAsJsonObject("task")
            if (taskCompleteInfo == null || !taskCompleteInfo.has("point")) {
                Logger.log("taskCompleteInfo=" + taskCompleteInfo)
                return
            }
            val gainGem = taskCompleteInfo.get("point").asInt
            val title = taskCompleteInfo.get("title").asString
            if (gainGem > 0) {
                val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
                dialog.setContentView(LayoutInflater.from(context).inflate(
                        R.layout.dialog_share_gem, null))
                val tvGemNum = dialog.findViewById(R.id.tv_gem_num) as TextView
                tvGemNum.text = "+" + gainGem
                dialog.window.setDimAmount(0.8f)
                val tvMore = dialog.findViewById(R.id.btn_done) as Button
                dialog.okButton = tvMore
                tvMore.setOnClickListener(DismissDialogSeventhClickListener(dialog))
                dialog.setCanceledOnTouchOutside(false) //设置点击屏幕Dialog不消失
                dialog.window.setType(WindowManager.LayoutParams.TYPE_APPLICATION)

                if (context is Activity) {
                    dialog.setOwnerActivity(context)
                }
                if (!dialog.isShowing && dialog.ownerActivity != null
                        && !dialog.ownerActivity!!.isFinishing) {
                    dialog.show()
                }
            }
        }
    }


    /**
     * A tap anywhere on the row is forwarded to the button with performClick, so the listener the
     * caller sets on okButton runs for taps on either. The close icon's listener receives the
     * context and the dialog.
     */
    fun showActivityDialog(context: Context, sdvUrl: String): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_activity, null))
        (dialog.findViewById(R.id.sdv_activity_bg) as SimpleDraweeView).setImageURI(sdvUrl)
        val llGet = dialog.findViewById(R.id.ll_get_activity) as RelativeLayout
        val tv = dialog.findViewById(R.id.tv_get_activity) as Button
        val iv = dialog.findViewById(R.id.iv_close) as ImageView
        llGet.setOnClickListener(PerformButtonClickListener(tv))
        iv.setOnClickListener(CloseActivityTrackDismissAltClickListener(context, dialog))
        dialog.okButton = tv;
        dialog.setCanceledOnTouchOutside(false);
        return dialog
    }

    /**
     * rule is rendered as HTML with the one-argument fromHtml on every API level, unlike
     * showSignRuleDialog. Only the close icon dismisses.
     */
    fun showQbxktRuleDialog(context: Context, rule: String): CustomDialog {
        var root = LayoutInflater.from(context).inflate(R.layout.dialog_qbxkt_rule, null)
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(root)
        val title = dialog.findViewById(R.id.tv_rule) as TextView
        title.text = Html.fromHtml(rule)
        val tvDone = dialog.findViewById(R.id.iv_close) as ImageView
        tvDone.setOnClickListener(DismissDialogFifthClickListener(dialog))
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * The two checkboxes are exposed as headerView and footerView so the caller can set their
     * state and react to changes. The close icon gets the context and the dialog.
     */
    fun showQbxktMusicDialog(context: Context): CustomDialog {
        var root = LayoutInflater.from(context).inflate(R.layout.dialog_qbxkt_music, null)
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(root)
        val iv = dialog.findViewById(R.id.iv_close) as ImageView
        val cb1 = dialog.findViewById(R.id.cb_music_bg) as CheckBox
        val cb2 = dialog.findViewById(R.id.cb_music_voice) as CheckBox
        dialog.headerView = cb1
        dialog.footerView = cb2
        iv.setOnClickListener(CloseActivityTrackDismissClickListener(context, dialog))
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 成就弹框
     */
    fun showAchieveDialog(context: Context, bean: AchieveReturn.MedaInfo): CustomDialog {
        // Fills the nickname and a congratulation text built around prize_award_name. Only the
        // close icon is wired, and outside taps are ignored.
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_achieve, null))
        val iv = (dialog.findViewById(R.id.iv_close) as ImageView)
        val image: SimpleDraweeView = dialog.findViewById(R.id.sdv_activity_bg)
        val nickName = (dialog.findViewById(R.id.tv_nikeName) as TextView)
        val content = (dialog.findViewById(R.id.tv_content) as TextView)
        val contentEnd = (dialog.findViewById(R.id.tv_content_end) as TextView)
        nickName.setText(bean.baby_nickname)
        content.setText("恭喜完成早教听读任务，荣获【" + bean.prize_award_name + "】称号， 特发此状，再接再厉！")
        iv.setOnClickListener(DismissDialogFifteenthClickListener(dialog))
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 邀请码弹框
     */
    fun showInviteSuccessDialog(context: Context, mpt: String): DialogHelper.CustomDialog {
        // mpt is passed both inside the text and as the search term to
        // AppUtil.formatColorSearchStr with a color, and the returned markup is rendered by
        // Html.fromHtml.
        var root = LayoutInflater.from(context).inflate(R.layout.dialog_invite_code_success, null)
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(root)
        val title = dialog.findViewById(R.id.tv_invite_mpt) as TextView
        title.text = Html.fromHtml(AppUtil.formatColorSearchStr("#ff8900",
                "恭喜获得" + mpt + "宝石~", mpt))
        val tvDone = dialog.findViewById(R.id.tv_close) as TextView
        tvDone.setOnClickListener(DismissDialogSecondClickListener(dialog))
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * mpt is shown as plain text, unlike the success dialog, which renders markup.
     */
    fun showInviteFailDialog(context: Context, mpt: String): DialogHelper.CustomDialog {
        var root = LayoutInflater.from(context).inflate(R.layout.dialog_invite_fail, null)
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(root)
        val title = dialog.findViewById(R.id.tv_invite_mpt) as TextView
        title.text = mpt
        val tvDone = dialog.findViewById(R.id.tv_close) as TextView
        tvDone.setOnClickListener(DismissDialogFirstClickListener(dialog))
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Dialog subclass that keeps references to the views a builder wants the caller to reach. It
     * adds optional full-width sizing and an Activity check to show().
     */
    class CustomDialog : Dialog {

        /**
         * The builders fill these fields. Each stays null unless that builder assigns it, and the
         * setter helpers below skip work when their field is null.
         */
        var okButton: Button? = null
        var cancelButton: Button? = null
        var gridView: GridView? = null
        private var textView: TextView? = null
        var headerView: View? = null
        /**
         * Set only by the four-argument constructor and read in show() to widen the window.
         */
        private var fullWidth: Boolean = false
        var footerView: View? = null

        /**
         * Keeps the theme's defaults: no gravity, width or outside-touch setting is applied.
         */
        constructor(context: Context?, themeResId: Int) : super(context, themeResId)

        /**
         * Enables cancelling on outside touch and sets window gravity right away. The full width
         * is applied later, in show().
         */
        constructor(context: Context, themeResId: Int, gravity: Int, fullWidth: Boolean) : super(context, themeResId) {
            this.setCanceledOnTouchOutside(true)
            this.fullWidth = fullWidth
            val window = window
            window!!.setGravity(gravity)
        }

        fun setTextView(textView: TextView?) {
            this.textView = textView
        }

        /**
         * The width is recomputed from the screen on every show. The context is then unwrapped to
         * find an Activity. If that Activity is finishing, the show is skipped silently; a context
         * with no Activity in its chain is shown anyway.
         */
        override fun show() {
            if (fullWidth) {
                val d = window!!.attributes
                d.width = ScreenTools.instance(context).widthPixels// 设置宽度
                window!!.attributes = d
            }
            val activity = findActivity(context)
            if (activity != null) {
                if (!activity.isFinishing) {
                    super.show()
                }
            } else {
                super.show()
            }
        }

        /**
         * Walks the ContextWrapper chain through baseContext until it reaches an Activity. A
         * context that is not a wrapper ends the loop with null. A ContextThemeWrapper around an
         * Activity yields that Activity after one step.
         */
        private fun findActivity(ctx: Context?): Activity? {
            var c = ctx
            while (c is ContextWrapper) {
                if (c is Activity) return c
                c = c.baseContext
            }
            return null
        }

        override fun setCanceledOnTouchOutside(cancel: Boolean) {
            super.setCanceledOnTouchOutside(cancel)
        }

        /**
         * Does nothing when the listener is null or when the builder never set okButton, so
         * calling it on a dialog without an OK button has no effect.
         */
        fun setOkClickListener(listener: View.OnClickListener?) {
            if (listener != null && okButton != null) {
                okButton!!.setOnClickListener(listener)
            }
        }

        /**
         * Same null rule as setOkClickListener, applied to cancelButton.
         */
        fun setCancelClickListener(listener: View.OnClickListener?) {
            if (listener != null && cancelButton != null) {
                cancelButton!!.setOnClickListener(listener)
            }
        }

        /**
         * Same null rule, applied to gridView. Only showGridDialog sets that field.
         */
        fun setGridItemClickListener(listener: AdapterView.OnItemClickListener?) {
            if (listener != null && gridView != null) {
                gridView!!.onItemClickListener = listener
            }
        }
    }

}
