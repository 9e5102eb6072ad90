/*
 * Hosts a WebView that loads a page whose address comes from the launching Intent, and exposes
 * this activity to the page's JavaScript under a fixed bridge name. Once the page calls
 * webPageResponseBackEvent, the toolbar back button and the back key run the page's own
 * appPage_backButtonAction handler instead of going back in history or closing. Links with custom
 * schemes are handled natively (app update, clipboard copy, redirect), and other links load in the
 * same WebView. Image uploads go from the chrome client callbacks to an ACTION_PICK intent, then
 * through onActivityResult back to the stored callback. Share requests from the page all write
 * into one shared shareInfo item.
 */
package com.jalmerio.storybox.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.FileProvider

import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.BitmapUtils
import com.bytedance.bdtracker.FileChooserChromeClient
import com.bytedance.bdtracker.FrescoUtils
import com.bytedance.bdtracker.ImageCallback
import com.bytedance.bdtracker.ShareChannel
import com.bytedance.bdtracker.ShareManager
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.AppConfig
import com.jalmerio.storybox.base.model.Constant
import com.jalmerio.storybox.base.model.UpdateManager
import com.jalmerio.storybox.base.model.WebSchemeRedirect
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.audio.AudioModel
import kotlinx.android.synthetic.main.activity_web_activity.*

import java.io.File
import java.net.URISyntaxException

class ActivityWebActivity : BaseActivity() {
    /**
     * Becomes true at the end of the first onResume, so appPage_toWeb is sent only on later
     * resumes, when the page is already loaded.
     */
    private var hasResumedOnce: Boolean = false
    private var url: String? = null
    /**
     * Single-Uri upload callback, answered in onActivityResult on SDK levels below 21.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Array upload callback, answered in onActivityResult on SDK 21 and above.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set by the page through webPageResponseBackEvent; nothing here sets it back to false, so
     * once set it holds for the rest of the activity's life.
     */
    private var backEventReceived: Boolean = false
    private var activityId: String = ""
    private var activityType: String = ""
    /**
     * One mutable item shared by the share icon, prepareShareInfo and shareWebContent; the icon
     * shares whatever was written into it last.
     */
    private val shareInfo: ShareManager.ShareItem = ShareManager.ShareItem()

    /**
     * Passed by both file chooser callbacks and matched in onActivityResult.
     */
    private var fileRequestCode = 5173
    private var fileRequestCodeAlt = 5174

    /**
     * Returns the shared shareInfo itself, so setting a field on the result changes what the share
     * icon sends.
     */
    fun initToolbar(): ShareManager.ShareItem {
        return shareInfo
    }

    fun setUploadMessage(uploadMessage: ValueCallback<Uri>?) {
        this.uploadMessage = uploadMessage
    }

    fun setFilePathCallback(filePathCallback: ValueCallback<Array<Uri>>?) {
        this.filePathCallback = filePathCallback
    }

    fun getFileRequestCode(): Int {
        return fileRequestCode
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar()
        setContentView(R.layout.activity_web_activity)
        Logger.d("--------")
        // A missing "url" extra becomes an empty string, which setupWebView treats as a reason to
        // finish.
        url = intent.extras.getString("url") ?: ""
        Logger.d("url=" + url)
        if (StringUtils2.isNotEmpty(url)) {
            val parse = Uri.parse(url)
            parse?.let {
                activityId = parse.getQueryParameter("activityId") ?: ""
                activityType = intent.extras.getString("activityType") ?: ""
            }
        }

        Logger.d("activityId=${activityId}-activityType=${activityType}")

        // Initial title; onPageFinished replaces it with the document title or blanks it.
        tv_activity_title.text = intent.extras.getString("title") ?: ""
        setupWebView()
    }

    fun trackActivity() {
        if (StringUtils2.isNotEmpty(activityId)) {

        }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun setupWebView() {
        //返回键的点击
        iv_back.setOnClickListener {
            // When the page has registered for back events, the button hands control to the page
            // script instead of closing the activity.
            if (isBackEventReceived()) {
                wvWeb.loadUrl("javascript:appPage_backButtonAction();")
            } else {
                finish()
            }
        }
        // 活动分享图标
        iv_activity_rv.setOnClickListener {
            // The page makes this icon visible through a type 1 share request, which also fills
            // shareInfo beforehand.
            val bnw = ShareManager(this)
            bnw.setShareItem(initToolbar())
            bnw.share(ShareChannel.ALL)
            trackActivity()
        }
        window.setFormat(PixelFormat.TRANSLUCENT)
        // Keeps the keyboard hidden on entry and resizes the layout, so focused page inputs stay
        // above the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // Both click listeners are already attached at this point, but an empty address ends the
        // activity before any WebView setup.
        if (StringUtils.nullToEmpty(url) == "") {
            Logger.d("空url")
            finish()
            return
        }

        wvWeb.settings.setJavaScriptCanOpenWindowsAutomatically(true)
        wvWeb.settings.javaScriptEnabled = true
        // Every @JavascriptInterface method of this activity becomes callable from page scripts as
        // window.jalmerio.
        wvWeb.addJavascriptInterface(this, jsBridgeName)
        if (StringUtils.nullToEmpty(url).length > 0) {
            if (url!!.toLowerCase().startsWith("http://")) {
                wvWeb.loadUrl(url)
            } else if (url!!.toLowerCase().startsWith("https://")) {
                wvWeb.loadUrl(url)
            } else if (url!!.toLowerCase().startsWith("file:///android_asset/")) {
                wvWeb.loadUrl(url)
            }
        }

        // Both callbacks store the WebView's callback on the activity and launch an image picker,
        // ignoring the requested accept type and chooser parameters.
        wvWeb.webChromeClient = object : FileChooserChromeClient(object : com.bytedance.bdtracker.FileChooserChromeClient.Callback {

            @SuppressLint("NewApi", "MissingSuperCall")
            override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
                this@ActivityWebActivity.setUploadMessage(uploadMsg)
                val i = Intent()
                i.type = "image/*"
                i.action = Intent.ACTION_PICK
                this@ActivityWebActivity.startActivityForResult(i, this@ActivityWebActivity.getFileRequestCode())
            }

            @SuppressLint("NewApi")
            override fun onShowFileChooser(
                    webView: WebView,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
                this@ActivityWebActivity.setFilePathCallback(filePathCallback)
                val i = Intent()
                i.type = "image/*"
                i.action = Intent.ACTION_PICK
                this@ActivityWebActivity.startActivityForResult(i, this@ActivityWebActivity.getFileRequestCode())
                // Returning true tells WebView that the app will deliver the result through
                // filePathCallback, which onActivityResult does.
                return true
            }
        }) {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
        }
        wvWeb.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Logger.d("webapp url- shouldOverrideUrlLoading = " + url!!)
                // Parses the weixin link as an intent URI and clears its component, so the system
                // resolves the target app; if parsing fails, control falls through and the link
                // loads in the WebView.
                if (url.startsWith("weixin://")) { //如果是微信
                    try {
                        var intent: Intent? = null
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.addCategory("android.intent.category.BROWSABLE")
                        intent.component = null
                        startActivity(intent)
                        return true
                    } catch (e: URISyntaxException) {
                        e.printStackTrace()
                    }

                } else if (StringUtils2.isNotEmpty(url) && url.startsWith("qbtmesurebox://")) {
                    if (url.contains("/appupdate")) {
                        val appUpdate = UpdateManager(this@ActivityWebActivity)
                        appUpdate.update(true)
                    } else if (url.contains("/qinbaoCopy")) {
                        val uri = Uri.parse(url)
                        val content: String? = uri.getQueryParameter("content")

                        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // Creates a new text clip to put on the clipboard
                        val clip = ClipData.newPlainText("Label", content)

                        // Set the clipboard's primary clip.
                        clipboard.primaryClip = clip
                        ToastUtil.show("复制成功")
                    } else {
                        WebSchemeRedirect.handleWebClick(this@ActivityWebActivity, url, false)

                        val uri = Uri.parse(url)

                        if ("1" == uri.getQueryParameter("needCloseWebPage")) {
                            this@ActivityWebActivity.finish()
                        }
                    }
                    return true
                }

                Logger.d("weibo=$url")
                // Every remaining link is loaded into this same view, and returning true keeps the
                // navigation inside the app.
                view!!.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Logger.d("onPageFinished-view!!.title=" + view!!.title)
                if (StringUtils2.isNotEmpty(view!!.title) && !view.title!!.contains("http")) {
                    tv_activity_title.text = view.title
                } else {
                    tv_activity_title.text = ""
                }
            }


        })

    }

    @SuppressLint("NewApi", "MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any non-OK result, whatever its request code, answers both pending callbacks with null,
        // so the page's file input is not left waiting.
        if (resultCode != Activity.RESULT_OK) {
            if (this@ActivityWebActivity.uploadMessage != null) {
                this@ActivityWebActivity.uploadMessage!!.onReceiveValue(null)
            }
            if (this@ActivityWebActivity.filePathCallback != null) {
                this@ActivityWebActivity.filePathCallback!!.onReceiveValue(null)
            }
            return
        }
        // The branch depends on the SDK level. Below 21, the file's existence is checked and the
        // original picked URI is returned. From 21, the path is wrapped as a FileProvider URI with
        // the authority "<package>.fileProvider", which must match a provider declared in the
        // manifest. A null data Intent throws inside the try and is caught below.
        if (requestCode == this.fileRequestCode) {
            try {
                if (Build.VERSION.SDK_INT < 21) {
                    if (this@ActivityWebActivity.uploadMessage == null) {
                        return
                    }
                    val filePath = getFilePathFromUri(this, data!!.data)
                    if (TextUtils.isEmpty(filePath) || !File(filePath).exists()) {
                        this@ActivityWebActivity.uploadMessage!!.onReceiveValue(null)
                        return
                    }
                    val uriFromFile = Uri.fromFile(File(filePath))
                    this@ActivityWebActivity.uploadMessage!!.onReceiveValue(data!!.data)
                } else if (Build.VERSION.SDK_INT >= 21) {
                    if (this@ActivityWebActivity.filePathCallback == null) {
                        return
                    }
                    val filePath = getFilePathFromUri(this, data!!.data)
                    if (TextUtils.isEmpty(filePath) || !File(filePath).exists()) {
                        this@ActivityWebActivity.filePathCallback!!.onReceiveValue(null)
                        return
                    }
                    val manifestPackage = App.getInstance().packageName
                    val imageUri = FileProvider.getUriForFile(this, "$manifestPackage.fileProvider", File(filePath))
                    val uris = arrayOf(imageUri)
                    this@ActivityWebActivity.filePathCallback!!.onReceiveValue(uris)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (wvWeb != null) {
            // Releases the WebView's resources after the activity itself has been torn down.
            wvWeb.destroy()
        }
        System.gc()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Priority order: the page's back handler first, then WebView history, and otherwise the
        // default key handling.
        if (isBackEventReceived() && keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.d("---------")
            wvWeb.loadUrl("javascript:appPage_backButtonAction();")
            return true
        } else if (keyCode == KeyEvent.KEYCODE_BACK && wvWeb.canGoBack()) {
            wvWeb.goBack() //后退
            return true //已处理
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // Uses the same priority as onKeyDown; when neither the page nor the history takes the
        // event, the default behaviour ends the activity.
        if (wvWeb != null && isBackEventReceived()) {
            Logger.d("---------")
            wvWeb.loadUrl("javascript:appPage_backButtonAction();")
        } else if (wvWeb != null && wvWeb.canGoBack()) {
            wvWeb.goBack() //后退
        } else {
            super.onBackPressed()
        }
    }

    @JavascriptInterface
    fun playPause() {
        if (AudioModel.isPlaying()) {
            AudioModel.execPause(this)
        }
    }

    fun isBackEventReceived(): Boolean {
        return backEventReceived
    }

    @JavascriptInterface
    fun webPageResponseBackEvent() {
        Logger.d("---------")
        backEventReceived = true
    }

    @JavascriptInterface
    fun closeWebPage() {
        Logger.d("---------")
        finish()
    }

    override fun onStart() {
        super.onStart()
        Logger.d("--------")
    }

    public override fun onResume() {
        super.onResume()
        Logger.d("--------")
        // appPage_toWeb here and webPage_toApp in onPause let the page know when the app comes to
        // the foreground or goes to the background.
        if (hasResumedOnce) {
            wvWeb.loadUrl("javascript:appPage_toWeb();")
        }
        hasResumedOnce = true
    }

    public override fun onPause() {
        super.onPause()
        Logger.d("--------")
        wvWeb.loadUrl("javascript:webPage_toApp();")
    }

    override fun onStop() {
        super.onStop()
        Logger.d("--------")
    }

    @JavascriptInterface
    fun jalmerioAppshareUrlContentPicTypeCategory(title: String, url: String, content: String, pic: String, type: String, category: String): Boolean {
        Logger.d("jalmerioAppshare--pic=$pic-title=$title-url=$url-content=$content-type=$type-category=$category")
        Logger.d("--------")
        var title = title
        var content = content
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.app_name)
        }
        if (TextUtils.isEmpty(content)) {
            content = getString(R.string.app_name)
        }
        when (StringUtils.parseInt(type)) {
            1 -> {// 显示分享图标
                // View changes have to be posted to the UI thread because this method runs on the
                // bridge thread.
                ActivityWebActivity@ runOnUiThread {
                    iv_activity_rv.visibility = View.VISIBLE
                }
                // Unlike the icon change, this write to shareInfo happens directly on the bridge
                // thread.
                this.prepareShareInfo(title, content, pic, url, category)
            }
            2 -> {  // 打开分享
                runOnUiThread { this.shareWebContent(title, content, pic, url, category) }
            }
            else -> {
            }
        }
        return true
    }

    /**
     * @param category 为 "2" 时按图片分享
     */
    private fun shareWebContent(title: String, content: String, pic: String, url: String, category: String) {
        shareInfo.title = title
        shareInfo.summary = content
        shareInfo.imageUrl = pic
        shareInfo.targetUrl = url
        // Category "2" makes an image share; any other value uses the default type of a freshly
        // built ShareItem.
        if ("2" == category) {
            shareInfo.shareType = Constant.ShareType.IMG
        } else {
            shareInfo.shareType = ShareManager.ShareItem().shareType
        }
        if (shareInfo.shareType == Constant.ShareType.IMG) {
            // For an image share, the bitmap is downloaded first and saved to a fixed file name,
            // which the next share overwrites. The local path then replaces imageUrl before the
            // sheet opens.
            FrescoUtils.loadBitmap(pic, object : ImageCallback<Bitmap> {
                override fun onBitmap(uri: Uri, bitmap: Bitmap) {
                    Logger.d("uri=${uri}-bitmap=${bitmap}")
                    val filePath = BitmapUtils.saveBitmap(bitmap, this@ActivityWebActivity.buildImageCachePath() + "/qbtshareimg.jpg")
                    Logger.d("分享图片保存地址---filePath=${filePath}")
                    // Fresco calls back on its decode thread; the sheet is built on the main thread.
                    runOnUiThread {
                        this@ActivityWebActivity.initToolbar().imageUrl = filePath
                        val bnw = ShareManager(this@ActivityWebActivity)
                        bnw.setShareItem(this@ActivityWebActivity.initToolbar())
                        bnw.share(ShareChannel.ALL)
                    }
                }
            })
        } else {

            val bnw = ShareManager(this)
            bnw.setShareItem(shareInfo)
            bnw.share(ShareChannel.ALL)
        }
        // Runs right after the share is scheduled, so for image shares it runs before the sheet
        // appears.
        trackActivity()
    }

    private fun buildImageCachePath(): String {
        return try {
            // Uses the app's external files directory; if that is null, the !! throws and the
            // catch falls back to internal storage with the same subpath.
            val cacheDir = App.getInstance().getExternalFilesDir(null)
            cacheDir!!.absolutePath + AppConfig.CacheConfig.IMG_CACHE_PATH
        } catch (e: Exception) {
            e.printStackTrace()
            App.getInstance().filesDir.absolutePath + AppConfig.CacheConfig.IMG_CACHE_PATH
        }

    }

    /**
     * @param category 为 "2" 时按图片分享
     */
    private fun prepareShareInfo(title: String, content: String, pic: String, url: String, category: String) {
        shareInfo.title = title
        shareInfo.summary = content
        shareInfo.imageUrl = pic
        shareInfo.targetUrl = url
        // Writes the same fields as shareWebContent but shows no sheet; the share icon sends this
        // item later.
        if ("2" == category) {
            shareInfo.shareType = Constant.ShareType.IMG
        } else {
            shareInfo.shareType = ShareManager.ShareItem().shareType
        }
    }

    /**
     * A null or file scheme yields the URI path directly, a content scheme yields the DATA column
     * of the first query row, and any other scheme yields an empty string, which onActivityResult
     * treats as a failure.
     */
    fun getFilePathFromUri(context: Context, uri: Uri): String {
        val scheme = uri.getScheme()
        var filePath = ""
        if (scheme == null)
            filePath = uri.getPath()
        else if (ContentResolver.SCHEME_FILE == scheme) {
            filePath = uri.getPath()
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            val cursor = context.getContentResolver().query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) {
                        filePath = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return filePath
    }

    companion object {

        private val jsBridgeName = "jalmerio"

        /**
         * 以给定链接和标题打开本页面
         */
        fun start(context: Context, url: String, title: String = "") {
            // Only "url" and "title" are supplied here, so activityType stays empty for pages
            // opened this way.
            val bdl = Bundle()
            bdl.putString("url", url)
            bdl.putString("title", title)
            ActivityNavigator.navigate(context, ActivityWebActivity::class.java, false, bdl)
        }
    }
}
