/*
 * Turns a URI, usually from a link clicked in a web page, into a move to an in-app screen. At load
 * time, every UriDefine entry is registered in a UriMatcher under its authority and path, with its
 * ordinal as the match code. handleWebClick maps a matched code back to its enum entry and runs
 * that entry's branch, which reads its options from query parameters. Separately, when
 * backtoMainAct is set and the URI is a network one, the address is opened in ActivityWebActivity
 * with auth and isapp parameters added. The two String overloads only parse the text and delegate
 * to the Uri version.
 */
package com.jalmerio.storybox.base.model

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.UriMatcher
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.facebook.common.util.UriUtil
import com.bytedance.bdtracker.ShareManager
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import com.obdeno.common.util.NoProguard
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.BrowserUtil
import com.obdeno.common.util.Logger
import com.obdeno.common.util.ConvertUtil
import com.obdeno.common.util.StringUtils2
import com.jalmerio.storybox.base.model.eventbus.ToMainTabEvent
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.UMPoint
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.AccountSafeActivity
import com.jalmerio.storybox.view.activity.ActivityWebActivity
import com.jalmerio.storybox.view.activity.AnswerActivity
import com.jalmerio.storybox.view.activity.AudioPlayerActivity
import com.jalmerio.storybox.view.activity.EditProfileActivity
import com.jalmerio.storybox.view.activity.InvitationCodeActivity
import com.jalmerio.storybox.view.activity.InviteFriendActivity
import com.jalmerio.storybox.view.activity.LabelListActivity
import com.jalmerio.storybox.view.activity.LancherActivity
import com.jalmerio.storybox.view.activity.LuckPanActivity
import com.jalmerio.storybox.view.activity.MainActivity
import com.jalmerio.storybox.view.activity.MyFavoriteActivity
import com.jalmerio.storybox.view.activity.MyPlayHistoryActivity
import com.jalmerio.storybox.view.activity.QbShopActivity
import com.jalmerio.storybox.view.activity.QinBiTreasureActivity
import com.jalmerio.storybox.view.activity.SpeakCategoryListActivity
import com.jalmerio.storybox.view.activity.StoryRecordActivity
import com.jalmerio.storybox.view.activity.login.LoginActivity

import java.util.regex.Pattern

/**
 * 页面跳转操作，分为Web支持和 APP 支持
 */
object WebSchemeRedirect : NoProguard {

    private val ID_PATTERN = Pattern.compile("")
    /**
     * Filled once in init; the match codes are UriDefine ordinals, and NO_MATCH (-1) means no
     * entry matched.
     */
    private val URI_MATCHER: UriMatcher
    /**
     * Every UriDefine entry uses the single-argument constructor, so all of them register under
     * this authority.
     */
    var OPENURL_AUTHORITY = "qbtmesurebox.com"
        private set
    /**
     * The scheme plus the authority; adding a UriDefine path to it gives a link that the matcher
     * maps to that entry.
     */
    var Protocol = "qbtmesurebox://$OPENURL_AUTHORITY"
        private set

    /**
     * Ordinals double as UriMatcher codes, and both registration and lookup go through values() at
     * run time, so codes stay consistent even if entries are reordered.
     */
    enum class UriDefine {
        //主界面
        MAIN("/main"),
        // 故事界面
        Story("/story"),
        //播放界面
        PLAYING("/playing"),
        LOGIN("/user/login"),
        TAG("/tag"),
        //兑现积分界面
        CASH("/cash"),
        LABEL("/label"),
        WEB("/web"),
        INDEX("/index"),
        MY(""),
        ME_TO_SPEAK("/metospeak"),
        MyFavorite("/MyFavorite"),
        PlayHistory("/PlayHistory"),
        //活动界面
        ActivityPage("/activityPage"),
        //更新APP版本
        AppUpdate("/appupdate"),
        updateVersion("/updateVersion"),
        InviteFriends("/inviteFriends"),
        CoinShoppingMall("/coinShoppingMall"),
        externalWebpages("/externalWebpages"),
        userAccountSecurity("/userAccountSecurity"),
        qinbiTreasurePage("/qinbiTreasurePage"),
        qinbiLuckDrawPage("/qinbiLuckDrawPage"),
        editUserInfo("/editUserInfo"),
        bindPhone("/bindPhone"),
        /**
         * Shares its path with CoinShoppingMall; both branches open the same shop, so either code
         * gives the same result.
         */
        coinShoppingMall("/coinShoppingMall"),
        invitationCodePage("/invitationCodePage"),
        storyPlay("/storyPlay"),
        iWantToRecord("/iWantToRecord"),
        mainVoice("/mainVoice"),
        RecordVoice("/recordVoice"),
        answerQuestionDetailPage("/answerQuestionDetailPage"),
        miniAppPage("/miniAppPage")

        ;

        // the name Java callers were built against (module app, variant defaultRelease)
        @get:JvmName("getPath\$app__defaultRelease")
        internal val path: String
        internal val authority: String

        /**
         * Reads OPENURL_AUTHORITY when each entry is created, on first use of UriDefine, so the
         * authority has to be assigned before then.
         */
        constructor(p: String) {
            this.path = p
            this.authority = OPENURL_AUTHORITY
        }

        constructor(p: String, authority: String) {
            this.path = p
            this.authority = authority
        }
    }

    /**
     * Property initializers run before this block, and the loop below is the first use of
     * UriDefine, so each entry captures the authority assigned here.
     */
    init {

        OPENURL_AUTHORITY = "qbtmesurebox.com"
        Protocol = "qbtmesurebox://" + OPENURL_AUTHORITY

        Logger.log("WebSchemeRedirect init")

        URI_MATCHER = UriMatcher(UriMatcher.NO_MATCH)
        for (u in UriDefine.values()) {
            Logger.log("addURICompatible init")
            addURICompatible(u.authority, u.path, u.ordinal)
        }
    }

    /**
     * Strips one leading slash before registering, so '/user/login' is added as 'user/login' under
     * the given code.
     */
    private fun addURICompatible(authority: String?, path: String?, code: Int) {
        var path = path
        if (path != null && path.startsWith("/")) {
            path = path.substring(1)
        }
        // An empty path (MY) is the bare authority, which UriMatcher matches only under a null path.
        URI_MATCHER.addURI(authority, if (path.isNullOrEmpty()) null else path, code)
    }

    /** The user's token goes only to pages on the API's host; a page on another host gets an empty auth. */
    private fun authFor(url: String): String =
        if (Uri.parse(url).host == Uri.parse(AppConfig.APIConfig.API_DOMAIN).host) UserInfoModel.getAuth() else ""

    /*** 处理来自web界面点击的APP跳转  */
    fun handleWebClick(context: Context, url: String?, backtoMainAct: Boolean): Boolean {
        // A null or empty string returns false without parsing anything.
        if (url == null || url.isEmpty()) return false
        val uri = Uri.parse(url)
        return handleWebClick(context, null, uri, backtoMainAct)
    }

    /*** 处理来自web界面点击的APP跳转  */
    fun handleWebClick(context: Context, url: String?): Boolean {
        // Same as the overload above, with backtoMainAct fixed to true, so network URIs also fall
        // back to the web page.
        if (url == null || url.isEmpty()) return false
        val uri = Uri.parse(url)
        return handleWebClick(context, null, uri, true)
    }

    /**
     * Returns true when a branch handled the URI or the web fallback opened it. UriMatcher
     * compares only the authority and path segments, not the scheme; authority qbtmesurebox.com
     * with path /playing matches code 2, which is PLAYING.
     */
    fun handleWebClick(context: Context,  extras: Bundle?, uri: Uri, backtoMainAct: Boolean): Boolean {
        val app = App.getInstance()
        Logger.log("addURICompatible handleWebClick = $uri")
        val match = URI_MATCHER.match(uri)
        var thisTimeUriDefine: UriDefine? = null
        // Filters out NO_MATCH (-1) and any code outside the enum before indexing values().
        if (0 <= match && match < UriDefine.values().size) {
            thisTimeUriDefine = UriDefine.values()[match]
        }

        var processed = false
        if (thisTimeUriDefine != null) {
            when (thisTimeUriDefine) {
                WebSchemeRedirect.UriDefine.MAIN -> {

                    // Without a device id, the launcher starts instead of the main screen, and the
                    // extras are passed along.
                    if (TextUtils.isEmpty(UserInfoModel.getDeviceId())) {
                        ActivityNavigator.startActivity(context, LancherActivity::class.java, false, extras)
                        processed = true
                    } else {


                        var tabStr: String?

                        tabStr = uri.getQueryParameter("tab")

                        // A missing or empty tab falls back to tab 0; a non-numeric value makes
                        // parseInt throw NumberFormatException.
                        if (!StringUtils2.isNotEmpty(tabStr))
                            tabStr = "0"

                        // Moving the task to the front requires app.currentActivity() to be
                        // non-null at this point.
                        if (!app.openMainActivity(Integer.parseInt(tabStr), extras))
                        //Activity已经打开，这时把它移到前台
                            moveTaskToFront(context, app.currentActivity())
                        processed = true
                    }
                }
                WebSchemeRedirect.UriDefine.RecordVoice -> {

                    var storyId :String?
                    var voiceId : String?

                     storyId = uri.getQueryParameter("id")
                     voiceId = uri.getQueryParameter("actid")

                    // A missing id becomes 0 and a missing actid becomes an empty string; the
                    // recorder is then started with 0 and null for its other arguments.
                    if (!StringUtils2.isNotEmpty(storyId))
                        storyId = "0"

                    if (!StringUtils2.isNotEmpty(voiceId))
                        voiceId = ""
                    StoryRecordActivity.start(context, Integer.parseInt(storyId), 0, null, voiceId)
                    processed = true

                }

                WebSchemeRedirect.UriDefine.mainVoice -> {



                    // Works like MAIN, but always uses tab 2 and skips the device-id check.
                    if (!app.openMainActivity(2, extras))
                    //Activity已经打开，这时把它移到前台
                        moveTaskToFront(context, app.currentActivity())
                    processed = true


                }

                WebSchemeRedirect.UriDefine.externalWebpages -> {
                   // processed is not set here, so the return value depends on the web fallback at
                   // the end.
                   var  url  = uri.getQueryParameter("url")
                    BrowserUtil.open(context,url)
                }
                WebSchemeRedirect.UriDefine.PLAYING -> {
                    AudioPlayerActivity.start(context)
                    processed = true
                }
                WebSchemeRedirect.UriDefine.CoinShoppingMall -> {
                    QbShopActivity.launch(context)
                    processed = true
                }
                WebSchemeRedirect.UriDefine.LOGIN -> {
                    ActivityNavigator.startActivity(context, LoginActivity::class.java, false, null)
                    processed = true
                }
                WebSchemeRedirect.UriDefine.userAccountSecurity -> {
                    AccountSafeActivity.Companion2.start(context)
                    processed = true
                }
                WebSchemeRedirect.UriDefine.editUserInfo -> {
                    EditProfileActivity.start(context)
                    processed = true
                }
                // bindPhone opens the same account security screen as userAccountSecurity.
                WebSchemeRedirect.UriDefine.bindPhone -> {
                    AccountSafeActivity.Companion2.start(context)
                    processed = true
                }
                WebSchemeRedirect.UriDefine.coinShoppingMall -> {
                    QbShopActivity.launch(context)
                    processed = true
                }
                WebSchemeRedirect.UriDefine.invitationCodePage -> {
                    InvitationCodeActivity.start(context)
                    processed = true
                }

                WebSchemeRedirect.UriDefine.Story,
                WebSchemeRedirect.UriDefine.storyPlay
                ->{
                var storyid : String?
                    var type : String?
                    storyid = uri.getQueryParameter("id")
                    type = uri.getQueryParameter("type")

                    // A missing id defaults to 0 and a missing type to 1; both are converted with
                    // ConvertUtil.toInt.
                    if(!StringUtils2.isNotEmpty(storyid)){
                        storyid = "0"
                    }
                    if (!StringUtils2.isNotEmpty(type)){
                        type = "1"
                    }
                    AudioPlayerActivity.start(context,ConvertUtil.toInt(storyid),ConvertUtil.toInt(type))
                    processed = true
                }

                WebSchemeRedirect.UriDefine. iWantToRecord->{
                    SpeakCategoryListActivity.start(context)
                    processed = true
                }

                WebSchemeRedirect.UriDefine.answerQuestionDetailPage->{
                    // A missing date is passed on as an empty string.
                    var date = uri.getQueryParameter("date") ?: ""
                    AnswerActivity.launch(context,date)
                    processed = true
                }

                WebSchemeRedirect.UriDefine.miniAppPage->{
                    var miniApp_originid = uri.getQueryParameter("originId")
                    var miniApp_path = uri.getQueryParameter("pagePath")
                    // originId and pagePath are passed through exactly as read, so either may be
                    // null.
                    ShareManager.launchMiniProgram(context,miniApp_originid,miniApp_path)
                    processed = true
                }

                WebSchemeRedirect.UriDefine.CASH -> {

                    // CASH is reported as handled without opening anything.
                    processed = true
                }
                WebSchemeRedirect.UriDefine.LABEL -> {
                    val labelType = uri.getQueryParameter("type")
                    // Without a type parameter nothing opens, but the URI still counts as handled.
                    if (labelType != null)
                        LabelListActivity.start(context, Integer.parseInt(labelType))
                    processed = true
                }
                WebSchemeRedirect.UriDefine.WEB -> {
                    // Brings the current task forward before opening the page; like MAIN, this
                    // needs a current activity.
                    moveTaskToFront(context, app.currentActivity())
                   var url = uri.getQueryParameter("url")
                    ActivityWebActivity.start(context,url)
                    processed = true
                }
                WebSchemeRedirect.UriDefine.INDEX ->{
                    MainActivity.start(context)
                    // The tab switch is posted on the main thread 200 ms after MainActivity is
                    // started; INDEX selects tab 0 and MY selects tab 3.
                    Handler(Looper.getMainLooper()).postDelayed({EventBus.getDefault().post(ToMainTabEvent(0)) },200)
                    processed = true

                }
                WebSchemeRedirect.UriDefine.MY ->{
                    MainActivity.start(context)
                    Handler(Looper.getMainLooper()).postDelayed({EventBus.getDefault().post(ToMainTabEvent(3)) },200)
                    processed = true

                }

                WebSchemeRedirect.UriDefine.MyFavorite -> {
                    // Favorites open on the album media type, and play history opens on the audio
                    // media type.
                    MyFavoriteActivity.starter.start(context, Constant.MediaType.ALBUM)
                    processed = true
                }
                WebSchemeRedirect.UriDefine.PlayHistory -> {
                    MyPlayHistoryActivity.start4(context, Constant.MediaType.AUDIO)
                    processed = true
                }
                WebSchemeRedirect.UriDefine.updateVersion,
                WebSchemeRedirect.UriDefine.AppUpdate -> {
                    val nowApp = App.getInstance()
                    // The updater is built only when there is a current activity, which serves as
                    // its Context; processed stays false here as well.
                    if (nowApp.currentActivity() != null) {
                        val app1 = App.getInstance().currentActivity() as Context
                        val manager1 = UpdateManager(app1)
                        manager1.update(false)
                    }
                }

                WebSchemeRedirect.UriDefine.InviteFriends -> {
                    InviteFriendActivity.start(context)
                    processed = true
                }

               WebSchemeRedirect.UriDefine.ME_TO_SPEAK -> {
                   //我要录制的统计
                   MobclickAgent.onEvent(context,UMPoint.Speak_Done.value())
                   processed = true
               }

                WebSchemeRedirect.UriDefine.ActivityPage -> {

                    var url : String
                    var activityID : String
                    var activityType : String
                    var needLogin : String
                    url = uri.getQueryParameter("url") ?: ""
                    activityID = uri.getQueryParameter("activityId") ?: ""
                    activityType = uri.getQueryParameter("activityType") ?: ""
                    // needLogin defaults to 0; only the value 1 requires the user to be logged in.
                    needLogin = uri.getQueryParameter("needLogin") ?: "0"

                    if (StringUtils2.isNotEmpty(needLogin) && Integer.parseInt(needLogin) == 1){
                        // When login is required and the user is not logged in, the full URI is
                        // saved and handed to LoginActivity. The method then returns true at once,
                        // skipping the web fallback.
                        if (!AppUtil.isLogin()) {
                            Logger.log("登录前活动前原有-uri.toString()=" +uri.toString())
                            UserInfoModel.setActivityUrl(uri.toString())
                            LoginActivity.start(context,uri.toString())
                            return true
                        }
                    }

                    var finalWebUrl : String
                    if (Uri.parse(url) != null) {
                        val uri = Uri.parse(url)
                        // The separator depends on whether url already has query parameters. A url
                        // p?a=1 becomes p?a=1&auth=…&isapp=1&activityType=…&activityId=…, while a
                        // plain p gets ?auth=… instead. A missing activityType or activityId
                        // leaves that value empty.
                        if (StringUtils2.isNotEmpty(uri.queryParameterNames)){
                            finalWebUrl =
                                "$url&auth=${authFor(url)}&isapp=1&activityType=$activityType&activityId=$activityID"
                        }else{
                            finalWebUrl =
                                "$url?auth=${authFor(url)}&isapp=1&activityType=$activityType&activityId=$activityID"
                        }
                    }else{
                        finalWebUrl =
                            "$url?auth=${authFor(url)}&isapp=1&activityType=$activityType&activityId=$activityID"
                    }
                    Logger.log("ActivityWebActivity-activityUrl=" +finalWebUrl)
                    ActivityWebActivity.start(context,finalWebUrl)
                    processed = true
                }

                WebSchemeRedirect.UriDefine.qinbiTreasurePage -> {
                    QinBiTreasureActivity.start(context)
                    processed = true
                }

                WebSchemeRedirect.UriDefine.qinbiLuckDrawPage -> {
                    LuckPanActivity.start(context)
                    processed = true
                }

                else -> {
                }

            }// end when

        }

        //使用去掉Scheme部分的地址作为WebView链接打开
        if (backtoMainAct && UriUtil.isNetworkUri(uri)) {
            // Runs whether or not a branch above already handled the URI, but only when
            // backtoMainAct is true and UriUtil.isNetworkUri accepts the URI.
            val noSchemeStr = ConvertUtil.removeScheme(uri.toString())
            Logger.log("ActivityWebActivity-url=" +noSchemeStr + "" + uri.queryParameterNames)

            var finalWebUrl : String
            // The separator is chosen from the original uri's query parameters: if there are any,
            // auth and isapp are joined with &; otherwise a ? starts the query.
            if (StringUtils2.isNotEmpty(uri.queryParameterNames)){
                finalWebUrl =
                    "$noSchemeStr&auth=${authFor(noSchemeStr)}&isapp=1"
            }else{
                finalWebUrl =
                    "$noSchemeStr?auth=${authFor(noSchemeStr)}&isapp=1"
            }

            ActivityWebActivity.start(context,finalWebUrl)
            processed = true
        }
        // False means no branch marked the URI as handled and the web fallback did not run.
        return processed
    } //end handleWebClick

    private fun moveTaskToFront(context: Context, activity: Activity?) {
        //Activity已经打开，这时把它移到前台
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Throws if activity is null; otherwise asks ActivityManager to bring that activity's task
        // to the front.
        manager.moveTaskToFront(activity!!.taskId, 0)
    }
}
