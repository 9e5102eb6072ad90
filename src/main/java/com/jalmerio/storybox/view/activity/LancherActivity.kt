/*
 * Runs the launch screen. It records a start event, clears a stored login that has no birthday,
 * and asks LauncherPresenter for launch data once the storage permission step is settled. The
 * presenter answers through the OrderView callbacks in lancherView. A result picks either the
 * bundled image or a cached remote image with a skip countdown, a cancel requests a splash ad, and
 * a complete schedules another data request two seconds later. A one-second Timer sends the
 * seconds left to handler, and navigateNext opens the next screen and finishes unless the finished
 * flag is already set.
 */
package com.jalmerio.storybox.view.activity

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.MainThread
import androidx.core.content.ContextCompat

import com.bytedance.bdtracker.FrescoUtils
import com.bytedance.bdtracker.NetworkUtil
import com.bytedance.bdtracker.PreferenceHelper
import com.bytedance.bdtracker.LauncherPresenter
import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.AdSdkManager
import com.umeng.analytics.MobclickAgent
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.JsonObject
import com.obdeno.common.util.DateUtil
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.AppConfig
import com.jalmerio.storybox.base.model.Constant
import com.jalmerio.storybox.base.model.UpdateManager
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.base.model.WebSchemeRedirect
import com.jalmerio.storybox.model.UMPoint
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.StoryAudioService
import com.jalmerio.storybox.view.widget.DialogHelper

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Implements View.OnClickListener so that onClick serves both the launch image and the skip label
 * registered at the end of initView.
 */
class LancherActivity : BaseActivity(), View.OnClickListener {

    /**
     * Built inside initView and handed to the presenter, so it must be assigned before the
     * presenter is created.
     */
    lateinit var lancherView: OrderView
    /**
     * Created only after lancherView is assigned, and used right away by checkStoragePermission,
     * whose every path calls presenter.initLancherData.
     */
    private lateinit var presenter: LauncherPresenter
    private var startTime: Long = 0
    /**
     * Once true, navigateNext returns at once, so a late timer tick, ad callback or restart cannot
     * open a second screen after back or destroy.
     */
    private var finished: Boolean = false
    /**
     * Guards reportStartError so that each activity instance sends at most one error report,
     * however often onOrderError fires.
     */
    private var errorReported: Boolean = false
    /**
     * Each place that cancels the countdown also sets this to null, so a non-null value means a
     * countdown may still be ticking.
     */
    private var countdownTimer: Timer? = null
    /**
     * Created once and reused, so the removeCallbacks call in onDestroy gets the same object that
     * onOrderComplete posted.
     */
    private var timeoutRunnable: Runnable? = null
    /**
     * Filled from the result's ClickUrl field. onClick uses it only when adShown is true.
     */
    private var clickUrl: String? = null
    private var adShown: Boolean = false
    val tag = LancherActivity::class.java.simpleName
    /**
     * Milliseconds left on the skip countdown, lowered by 1000 on each tick. It starts at 3000 and
     * is set to 2000 when the bundled image is used.
     */
    private var countdownMillis: Long = 3000
    /**
     * Created during construction from the shared ad manager, with this activity as its context.
     */
    private val adNative = AdSdkManager.instance.adManager.createAdNative(this)
    /**
     * Passed to loadSplashAd as the SDK's load timeout after conversion to Int.
     */
    private var splashTimeoutMs: Long = 3000
    val timeoutWhat = 1
    /**
     * Set to true by the error, timeout and load callbacks of the splash request.
     */
    var adTimedOut = false

    /**
     * A no-argument Handler binds to the looper of the thread that builds it, here the main thread
     * during activity construction. This lets the Timer threads hand label updates to the UI
     * thread.
     */
    val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    val tv = findViewById<TextView>(R.id.lancherPromptTv)
                    // arg1 holds whole seconds left, so the label counts 3, 2, 1 and never shows
                    // 0.
                    tv.text = "跳过广告 ${msg.arg1}"
                }
                timeoutWhat -> {
                    if (!adTimedOut) {
                        logMessage("广告已超时，跳到主页面")
                        navigateNext()
                    }
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * An empty stored device id is counted as a first start, and any other value as a repeat
     * start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lancher_activity)
        hideToolbar()
        if (TextUtils.isEmpty(UserInfoModel.getDeviceId())) {
            MobclickAgent.onEvent(this, UMPoint.New_Start_App.value())
        } else {
            MobclickAgent.onEvent(this, UMPoint.Start_App.value())
        }
        needStoragePermission = false
        // A logged-in user whose stored birthday is empty gets all stored user info cleared before
        // any launch data is requested.
        if (AppUtil.isLogin() && !StringUtils2.isNotEmpty(UserInfoModel.getBirthday())) {
            UserInfoModel.clearUserInfo()
        }
        initView()
    }

    /**
     * Goes fullscreen, stores the screen size in pixels into AppConfig.DeviceConfig, builds the
     * presenter callbacks, and then starts the permission check that triggers the first data
     * request.
     */
    private fun initView() {
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        this.startTime = System.currentTimeMillis()
        Logger.debug("initUI---")
        val dm = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(dm)
        AppConfig.DeviceConfig.WIDTH = dm.widthPixels
        AppConfig.DeviceConfig.HEIGHT = dm.heightPixels
        lancherView = object : OrderView {

            // Starts the countdown with no delay, from whatever countdownMillis holds at that
            // moment, for example 2000 after the fallback branch of onOrderResult.
            override fun onOrderStart() {
                doNothing()
                // The picture branch of onOrderResult may have started a countdown already: one runs.
                countdownTimer?.cancel()
                countdownTimer = Timer()
                countdownTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        // The check comes before the decrement. From 3000, ticks at 0 s, 1 s and 2
                        // s show 3, 2 and 1, and the tick at 3 s finds 0, stops the timer and
                        // navigates.
                        if (countdownMillis <= 0) {
                            cancel()
                            navigateNext()
                        } else {
                            val msg = Message()
                            msg.what = 1
                            // Integer division drops the remainder, so 2500 would show as 2.
                            msg.arg1 = countdownMillis.toInt() / 1000
                            handler.sendMessage(msg)
                        }
                        countdownMillis -= 1000
                    }
                }, 0, 1000)
            }

            // The presenter cancelling the launch order switches the screen to requesting a splash
            // ad.
            override fun onOrderCancel() {
                loadSplashAd()
            }

            override fun onOrderRefresh() {
                UserInfoModel.clearUserInfo()
            }

            // Stops any running countdown and asks the presenter for launch data again after 2000
            // ms. Each call posts the same runnable once more.
            override fun onOrderComplete() {
                if (countdownTimer != null) {
                    countdownTimer!!.cancel()
                    countdownTimer = null
                }
                if (timeoutRunnable == null) {
                    timeoutRunnable = object : Runnable {
                        override fun run() {
                            presenter.initLancherData()
                        }
                    }
                }
                handler.postDelayed(timeoutRunnable, 2000)
            }

            // Hands the version, text and download URL to UpdateManager as a forced update.
            override fun onOrderDetail(version: String, content: String, url: String) {
                val updateManager = UpdateManager(this@LancherActivity)
                updateManager.updateForce(version, content, url)
            }

            override fun onOrderResult(result: JsonObject?) {
                var startUrl: String
                var startTime: String
                var endTime: String
                // With no result or no network, the bundled image is shown and the countdown is
                // shortened to 2000 ms. No timer is started here, only in onOrderStart.
                if (result == null || !NetworkUtil.isNetworkAvailable(this@LancherActivity)) {
                    if (findViewById<SimpleDraweeView>(R.id.lancherImgFPV) != null) {
                        val imgFPV = findViewById<SimpleDraweeView>(R.id.lancherImgFPV)
                        imgFPV.setActualImageResource(R.mipmap.lanch_img)
                    }
                    countdownMillis = 2000
                } else {
                    startUrl = result["Url"].asString
                    startTime = result["StartTime"].asString
                    endTime = result["EndTime"].asString
                    clickUrl = result["ClickUrl"].asString
                    // Times are read in the device's default time zone, and both bounds must use
                    // this exact pattern.
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    var startTimeLong: Long = 0
                    var endTimeLong: Long = 0
                    // A failed parse leaves the bound at 0. A bad end time therefore makes curTime
                    // greater than the end and falls back to the bundled image, while a bad start
                    // time lets the window open from the epoch.
                    try {
                        startTimeLong = sdf.parse(startTime).time
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    try {
                        endTimeLong = sdf.parse(endTime).time
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    val calendar = Calendar.getInstance()
                    val curTime = calendar.time.time
                    // The remote image is eligible only when startTimeLong is less than or equal
                    // to curTime and curTime is less than or equal to endTimeLong, both bounds
                    // included.
                    if (curTime < startTimeLong || curTime > endTimeLong) {
                        val imgFPV = findViewById<SimpleDraweeView>(R.id.lancherImgFPV)
                        imgFPV.setActualImageResource(R.mipmap.lanch_img)
                    } else {
                        // The remote image is used only inside the time window and only when FrescoUtils.isInDiskCache
                        // accepts the URL. adShown is set only here, which is what makes the image
                        // clickable.
                        if (!FrescoUtils.isInDiskCache(startUrl)) {
                            val imgFPV = findViewById<SimpleDraweeView>(R.id.lancherImgFPV)
                            imgFPV.setActualImageResource(R.mipmap.lanch_img)
                        } else {
                            adShown = true
                            val imgFPV = findViewById<SimpleDraweeView>(R.id.lancherImgFPV)
                            imgFPV.setImageURI(startUrl)
                            val tv = findViewById<TextView>(R.id.lancherPromptTv)
                            tv.visibility = View.VISIBLE
                            // The label is made visible first, and the first tick comes after 500
                            // ms. From 3000 it shows 3, 2 and 1 at 0.5 s, 1.5 s and 2.5 s, and
                            // navigates at 3.5 s.
                            countdownTimer = Timer()
                            countdownTimer?.schedule(object : TimerTask() {
                                override fun run() {
                                    if (countdownMillis <= 0) {
                                        cancel()
                                        navigateNext()
                                    } else {
                                        val msg = Message()
                                        msg.what = 1
                                        msg.arg1 = countdownMillis.toInt() / 1000
                                        handler.sendMessage(msg)
                                    }
                                    countdownMillis -= 1000
                                }
                            }, 500, 1000)
                        }
                    }
                }
            }

            // Only the first error reaches reportStartError's report, because of the errorReported
            // flag.
            override fun onOrderError(code: String, msg: String) {
                reportStartError(this@LancherActivity, code, msg)
            }
        }
        Logger.debug("initUI---1")
        presenter = LauncherPresenter(lancherView)
        // Must run after presenter is assigned on the line above, since every branch of the
        // permission check calls into it.
        checkStoragePermission()
        (findViewById<SimpleDraweeView>(R.id.lancherImgFPV)).setOnClickListener(this)
        (findViewById<TextView>(R.id.lancherPromptTv)).setOnClickListener(this)
        // Cancels every notification this app has shown.
        cancelNotifications()
    }

    private fun cancelNotifications() {
        val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    /**
     * An image click acts only for a remote image with a non-empty clickUrl. It stops the
     * countdown first so the screen does not navigate away while the link opens. A skip label
     * click stops the countdown and moves on at once.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.lancherImgFPV -> {
                if (StringUtils2.isNotEmpty(clickUrl) && (adShown)) {
                    if (countdownTimer != null) {
                        countdownTimer!!.cancel()
                        countdownTimer = null
                    }
                    WebSchemeRedirect.handleWebClick(this, clickUrl)
                }
            }

            R.id.lancherPromptTv -> {
                if (countdownTimer != null) {
                    countdownTimer!!.cancel()
                    countdownTimer = null
                }
                navigateNext()
            }
        }

    }

    /**
     * The flag is set before super so that any later callback finds it and does not start the next
     * screen.
     */
    override fun onBackPressed() {
        finished = true
        super.onBackPressed()
    }

    /**
     * Drops the pending repeat data request and stops the countdown, so neither can fire once the
     * activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        finished = true
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable)
            timeoutRunnable = null
        }
        if (countdownTimer != null) {
            countdownTimer!!.cancel()
            countdownTimer = null
        }
        Logger.info("LancherActivity onDestory")
        StoryAudioService.stateSuccess
    }

    /**
     * 上报启动错误信息
     */
    fun reportStartError(ctx: Context, code: String, msg: String) {
        // Builds a device summary from model, SDK level, network type, IP address and current
        // time, and sends it with the code and message as a single error report.
        if (!errorReported) {
            val sb = StringBuffer()
            val models = android.os.Build.MODEL
            val androids = android.os.Build.VERSION.SDK_INT
            val manufacturer = android.os.Build.MANUFACTURER
            sb.append("基本信息(UserAgent): " + models + "-- android " + androids + "\n")
            sb.append("网络类型: " + NetworkUtil.getNetworkType(this) + "\n")
            sb.append("网络IP地址 :" + NetworkUtil.getIpAddress(this) + "\n")
            sb.append("时间 :" + DateUtil.format(Date(System.currentTimeMillis())))
            MobclickAgent.reportError(this, "start接口错误 code=$code msg=$msg\n 设备信息 --> $sb")
            errorReported = true
        }
    }

    /**
     * A return to this activity, for example after an image click opened clickUrl and stopped the
     * countdown, moves straight on to the next screen.
     */
    override fun onRestart() {
        super.onRestart()
        navigateNext()
    }

    /**
     * Users without the stored KEY_DISPLAY_GUIDE flag go to GuideActivity, and all others go to
     * AdActivity. The launching intent's data is passed on in both cases, and this screen
     * finishes.
     */
    private fun navigateNext() {
        if (finished) return
        if (!PreferenceHelper.getInstance().getBoolean2("KEY_DISPLAY_GUIDE")) {
            val intent = Intent()
            intent.data = getIntent().data
            intent.setClass(this@LancherActivity, GuideActivity::class.java)
            startActivity(intent)
        } else {
            AdActivity.Companion4.start(this, getIntent().data)
        }
        finish()
    }

    /**
     * Only the write permission is checked, but the dialog header click requests three permissions
     * with request code 100. Nothing is requested until that header is clicked.
     */
    private fun checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val dialog = DialogHelper.showPermissionsDialog(this)
            // presenter.initLancherData() runs in every path: already granted, granted, or denied. Startup never
            // waits on the permission result.
            dialog.headerView!!.setOnClickListener {
                dialog.dismiss()
                val permissions: Array<String> = arrayOf(
                    Constant.PERMISSONURL.EXTRA_STORAGE.value,
                    Constant.PERMISSONURL.READ_EXTERNAL_STORAGE.value,
                    Constant.PERMISSONURL.READ_PHONE_STATE.value
                )
                requestPermissions(this@LancherActivity, permissions, "", 100, object : BaseActivity.PermissionCallback {
                    override fun onGranted() {
                        presenter.initLancherData()
                    }

                    override fun onDenied() {
                        // The denial toast appears only while the stored launcher-permission flag
                        // is false, and setting the flag stops it from appearing again.
                        if (!Constant.getLancherPermission()) {
                            ToastUtil.show(Constant.PERMISSONURL.READ_PHONE_STATE.errorMsg)
                            Constant.setLancherPermission(true)
                        }
                        presenter.initLancherData()
                    }
                })
            }
            dialog.show()
        } else {
            presenter.initLancherData()
        }
    }

    /**
     * request ad
     */
    private fun loadSplashAd() {
        //创建广告请求参数AdSlot,具体参数含义参考文档
        val adSlot = AdSlot.Builder()
            .setCodeId("836667000")
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .build()

        //request ad
        adNative!!.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {

            // A failed ad request marks the ad as finished and leaves the screen at once.
            @MainThread
            override fun onError(code: Int, message: String) {
                Log.d(tag, message)
                logMessage(message)
                adTimedOut = true
                navigateNext()
            }


            // Same as onError: the SDK gave up within splashTimeoutMs, so the screen moves on.
            @MainThread
            override fun onTimeout() {
                adTimedOut = true
                logMessage("开屏广告加载超时")
                navigateNext()
            }

            // Removing all handler callbacks and messages drops pending countdown label updates
            // and any queued repeat data request. The splash view then replaces everything in the
            // container, or the screen moves on at once if the SDK returned no view.
            @MainThread
            override fun onSplashAdLoad(ad: TTSplashAd) {
                Log.d(tag, "开屏广告请求成功")
                adTimedOut = true
                handler.removeCallbacksAndMessages(null)
                val splashView = ad.splashView
                if (splashView != null) {
                    findViewById<FrameLayout>(R.id.container).removeAllViews()
                    //把开屏广告盛放到我们放开屏广告的父容器中
                    findViewById<FrameLayout>(R.id.container).addView(splashView)
                } else {
                    navigateNext()
                }

                //设置 开屏广告互动监听
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(view: View, type: Int) {
                        Log.d(tag, "onAdClicked")
                        logMessage("开屏广告点击")
                    }

                    override fun onAdShow(view: View, type: Int) {
                        Log.d(tag, "onAdShow")
                        logMessage("开屏广告展示")
                    }

                    // Both a skip and the end of the ad's own countdown lead to navigateNext, so
                    // the finished flag is what keeps these from opening two screens.
                    override fun onAdSkip() {
                        Log.d(tag, "onAdSkip")
                        logMessage("开屏广告跳过")
                        navigateNext()
                    }

                    override fun onAdTimeOver() {
                        Log.d(tag, "onAdTimeOver")
                        logMessage("开屏广告倒计时结束")
                        navigateNext()
                    }
                })

                // A download listener is attached only to ads whose interaction type is a
                // download.
                if (ad.interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(object : TTAppDownloadListener {
                        private var hasShow: Boolean = false
                        override fun onIdle() {}

                        override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {

                            // hasShow belongs to this listener object, so the in-progress message
                            // is logged once per ad, not on every progress update.
                            if (!hasShow) {
                                logMessage("下载中...")
                                hasShow = true
                            }
                        }

                        override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                            logMessage("下载暂停...")
                        }

                        override fun onDownloadFailed(
                            totalBytes: Long,
                            currBytes: Long,
                            fileName: String?,
                            appName: String?
                        ) {

                            logMessage("下载失败...")
                        }

                        override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {

                        }

                        override fun onInstalled(fileName: String?, appName: String?) {

                        }
                    })
                }
            }
        }, splashTimeoutMs.toInt())
    }
    fun logMessage(msg: String) {
    }

    // 什么都不做
    private fun doNothing() {
    }
}
