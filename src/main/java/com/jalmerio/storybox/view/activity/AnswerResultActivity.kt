/*
 * Shows the result screen after a quiz. On creation it reads the answer info passed in the launch
 * extras, marks the attempt correct only if every option has selectAnswer set, and reports that
 * outcome to the server. The outcome picks the result image, the button labels, the sound to play
 * and which code string becomes a QR bitmap. The two button listeners read isAnswerCorrect,
 * answerInfo and that QR bitmap, all prepared earlier in onCreate. Opening the screen goes through
 * Launcher, which sends users who are not logged in to login instead.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.view.View
import com.umeng.analytics.MobclickAgent
import com.bytedance.bdtracker.ApiCallback
import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.BitmapCallback
import com.bytedance.bdtracker.BitmapUtils
import com.bytedance.bdtracker.QrCodeUtils
import com.bytedance.bdtracker.RestBuilder
import com.bytedance.bdtracker.StatusBarUtil
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.ClickUtil as ClickGuard
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.Constant
import com.jalmerio.storybox.base.model.WebSchemeRedirect
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.UMPoint
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.api.RestApi
import com.jalmerio.storybox.model.api.RestCall
import com.jalmerio.storybox.model.data.ret.AnswerInfoReturn
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.widget.DialogHelper
import kotlinx.android.synthetic.main.activity_answer_result.*

class AnswerResultActivity : BaseActivity() {

    // Created in onCreate and set to null in onDestroy, so it is non-null only between those two
    // calls.
    private var soundPool: SoundPool? = null
    // Starts true and can only change to false, inside onCreate; other classes can read it but not
    // set it.
    var isAnswerCorrect = true
        private set
    // Filled from the "answerInfo" extra; later code dereferences it with !!, so the extra has to
    // be present.
    var answerInfo: AnswerInfoReturn? = null
    private val restApi: RestApi = RestBuilder<RestCall, RestApi>()
            .create(App.getInstance(), RestCall::class.java, RestApi::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar()
        setContentView(R.layout.activity_answer_result)
        bindBackButton(iv_answer_back)
        StatusBarUtil.setTranslucentForToolbar(this, 0, toolbar_answer);
        StatusBarUtil.setLightMode(this);
        // SoundPool.Builder exists from API 21; older devices use the deprecated constructor. Both
        // paths allow one stream on the music stream type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = SoundPool.Builder().setMaxStreams(1)
                    .setAudioAttributes(AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build())
                    .build()
        } else {
            @Suppress("DEPRECATION")
            soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        }
        val intent = intent
        if (intent.extras!!.getSerializable("answerInfo") != null) {
            answerInfo = intent.extras!!.getSerializable("answerInfo") as AnswerInfoReturn
        }
        // A single option with selectAnswer false makes the whole attempt wrong, e.g. true, true,
        // false gives false. An empty option list leaves it true.
        for (optionInfo in answerInfo!!.option) {
            if (!optionInfo.selectAnswer) {
                isAnswerCorrect = false
            }
        }
        //提交答题结果
        restApi.checkAnswer(if (isAnswerCorrect) "2" else "1",object:ApiCallback<String>(){
            override fun success(t: String) {
            }

            // Only failures are surfaced, as a toast with the server message; a success needs no
            // UI here. The request sends "2" for a correct attempt and "1" otherwise.
            override fun error(code: String, error: String) {
                ToastUtil.show(error)
            }
        })
        //二维码图片
        var qrCodeBm:Bitmap?=null
        //音效id
        var soundId=0
        // A correct attempt loads the success sound and builds the QR from share_code; a wrong one
        // loads the fail sound and builds it from code.
        if (isAnswerCorrect) {
            soundId = soundPool!!.load(this, R.raw.answer_success, 1)

            // point is converted with toInt(); only a positive value switches to the reward image
            // and relabels the again button.
            if (answerInfo!!.point.toInt()>0){
                iv_anwswer_result.setImageResource(R.mipmap.ic_answer_all_right_100)
                tv_answer_again.text = "领取宝石"
            }else{
                iv_anwswer_result.setImageResource(R.mipmap.ic_answer_all_right)
            }



            //分享成就
            tv_answer_share.text = "分享成就"
            //产品的成就分享活动的二维码
            qrCodeBm = QrCodeUtils.createQrCode(answerInfo!!.share_code, 800, 800, "UTF-8", "H", "1", -0x1000000, -0x1)
        } else {
            soundId = soundPool!!.load(this, R.raw.answer_fail, 1)
            iv_anwswer_result.setImageResource(R.mipmap.ic_answer_all_error)
            tv_answer_share.text = "邀好友答"
            //现在答题的二维码
             qrCodeBm = QrCodeUtils.createQrCode(answerInfo!!.code, 800, 800, "UTF-8", "H", "1", -0x1000000, -0x1)
        }
        // Loading is asynchronous, so playback starts from this listener once loading finishes. It
        // plays only when status is 0 and soundId is not 0.
        soundPool!!.setOnLoadCompleteListener { soundPool, sampleId, status ->
            Logger.log("音效装载完成...")
            if (status == 0 && soundId != 0) {
                soundPool.play(soundId, 1f, 1f, 1, 0, 1f)
            }
        }
        tv_answer_again.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only a correct attempt with a positive point opens the main scheme page and
                // closes. Every other case reopens the quiz for answerInfo's date and closes this
                // screen.
                if (isAnswerCorrect ) {
                    if (answerInfo!!.point.toInt()>0){
                        WebSchemeRedirect.handleWebClick(App.getInstance().baseContext, WebSchemeRedirect.Protocol + "/main")
                        finish();
                        return
                    }

                }
                AnswerActivity.launch(this@AnswerResultActivity, answerInfo!!.date)
                finish()
            }


        })
        tv_answer_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (answerInfo == null) {
                    return
                }
                var d: DialogHelper.CustomDialog
                // Set asynchronously by the dialog's BitmapCallback; until that callback fires it
                // stays null, and saving is skipped.
                var shareBitmap:Bitmap?=null
                // A correct attempt logs the achievement event and opens the first dialog. A wrong
                // one logs the invite event and opens the second. Both dialogs get the QR bitmap
                // built in onCreate.
                if (isAnswerCorrect) {
                    MobclickAgent.onEvent(App.getInstance(), UMPoint.Classroom_Sharing_Achievements.value())
                    d = DialogHelper.showAnswerShareDialog1(this@AnswerResultActivity, answerInfo!!, qrCodeBm, object : BitmapCallback {
                        override fun onBitmapLoaded(bitmap: Bitmap) {
                            shareBitmap=bitmap
                        }
                    })
                } else {
                    MobclickAgent.onEvent(App.getInstance(), UMPoint.Classroom_Invite_Friends.value())
                    d = DialogHelper.showAnswerShareDialog2(this@AnswerResultActivity, answerInfo!!, qrCodeBm, object : BitmapCallback {
                        override fun onBitmapLoaded(bitmap: Bitmap) {
                            shareBitmap=bitmap
                        }
                    })
                }
                // Tapping the dialog header saves the rendered share image. ClickGuard drops rapid
                // repeat taps before the storage permission request with code 100 is made.
                d.headerView!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (!ClickGuard.isClickAllowed()) {
                            return
                        }
                        requestSinglePermission(this@AnswerResultActivity, Constant.PERMISSONURL.EXTRA_STORAGE.value, "", 100, object : PermissionCallback {
                            override fun onGranted() {
                                // The success toast appears only when a bitmap exists and
                                // saveToGallery returns a non-empty string. The file name is the
                                // current millisecond time plus ".jpg", so each save gets a new
                                // name.
                                if (shareBitmap!=null&&StringUtils2.isNotEmpty(BitmapUtils.saveToGallery(this@AnswerResultActivity, shareBitmap!!, System.currentTimeMillis().toString() + ".jpg"))) {
                                    ToastUtil.show("保存相册成功")
                                }
                            }

                            override fun onDenied() {
                                ToastUtil.show(Constant.PERMISSONURL.EXTRA_STORAGE.errorMsg)
                            }
                        })
                    }

                })
                // The share count below is sent every time the dialog opens, whether or not
                // anything is saved. If ApiHelper.getApi() returns null, the call is skipped.
                d.show()
                //加分享次数
                ApiHelper.getApi()?.addClassroomShareCount(object : ApiCallback<String>() {
                    override fun success(t: String?) {
                    }

                })

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pauses active streams, then releases the pool and its loaded samples.
        soundPool?.autoPause()
        soundPool?.release()
        // With the reference cleared, any later soundPool?. call does nothing.
        soundPool = null
    }

    companion object Launcher {
        /**
         * air is stored under the same "answerInfo" key that onCreate reads back. A user who is
         * not logged in is sent to login, and the result screen does not open.
         */
        fun launch(context: Context, air: AnswerInfoReturn?) {
            if (AppUtil.isLogin()) {
                val bundle = Bundle()
                bundle.putSerializable("answerInfo", air)
                ActivityNavigator.startActivity(context, AnswerResultActivity::class.java, false, bundle)
            } else {
                LoginActivity.start(context)
            }
        }
    }
}
