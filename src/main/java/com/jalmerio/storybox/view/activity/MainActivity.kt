/*
 * Runs the app's main screen: a four-tab indicator that swaps fragments inside one frame, plus
 * startup work and reactions to EventBus events. onCreate sets the layout, starts an update check,
 * builds the tabs through initViews, requests hot search words and, when logged in, notice counts,
 * and shows a first-run agreement dialog. The indicator calls back into onTabSelected, which shows
 * the chosen fragment and hides the one in previousFragment within a single transaction. The
 * nested callback classes write hot words into PreferenceHelper and notice counts into
 * RedPointControlManager, and the onEvent handlers update the tabs, badge and player menu.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import com.obdeno.common.util.ActivityNavigator
import com.bytedance.bdtracker.ActivityRegistry
import com.umeng.analytics.MobclickAgent
import com.bytedance.bdtracker.ApiCallback
import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.BaseFragment
import com.bytedance.bdtracker.BoxFragment
import de.greenrobot.event.EventBus
import com.bytedance.bdtracker.HomeFragment
import com.bytedance.bdtracker.LazyFragmentBase
import com.bytedance.bdtracker.LogUtil
import com.bytedance.bdtracker.PreferenceHelper
import com.bytedance.bdtracker.SpeakFragment
import com.bytedance.bdtracker.StatusBarUtil
import com.bytedance.bdtracker.StoryFragment
import com.google.gson.reflect.TypeToken
import com.obdeno.common.util.JsonParser2
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import kotlinx.android.synthetic.main.top_layout.layout_player_expand_menu
import com.jalmerio.storybox.base.model.AppConfig
import com.jalmerio.storybox.base.model.RedPointControlManager
import com.jalmerio.storybox.base.model.UpdateManager
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.base.model.WebSchemeRedirect
import com.jalmerio.storybox.base.model.eventbus.AllNoticeEvent
import com.jalmerio.storybox.base.model.eventbus.LoginInEvent
import com.jalmerio.storybox.base.model.eventbus.ToMainTabEvent
import com.jalmerio.storybox.model.UMPoint
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.data.GetAllNumReturn
import com.jalmerio.storybox.model.data.StorySearchHistoryReturn
import com.jalmerio.storybox.model.eventbus.CancelLoginEvent
import com.jalmerio.storybox.model.eventbus.CmdEvent
import com.jalmerio.storybox.model.eventbus.TencentReturnEvent
import com.jalmerio.storybox.model.eventbus.WeiboReturnEvent
import com.jalmerio.storybox.model.eventbus.WeixinReturnEvent
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.StoryAudioService
import com.jalmerio.storybox.view.StoryBoxBaseHolder
import com.jalmerio.storybox.view.widget.DialogHelper
import com.jalmerio.storybox.view.widget.PlayerHorizontalExpandMenu
import com.jalmerio.storybox.view.widget.qbtab.QbTabIndicator
import com.jalmerio.storybox.view.widget.qbtab.TabChangeListener
import com.jalmerio.storybox.view.widget.qbtab.TabItem
import com.jalmerio.storybox.view.widget.qbtab.TabView
import java.lang.reflect.InvocationTargetException

/**
 * Implements both indicator listener interfaces, so tab clicks arrive in onTabSelected and
 * onTabReselected, and scroll-driven tab updates arrive in onTabChanged.
 */
class MainActivity : BaseActivity(), QbTabIndicator.OnTabClickListener, TabChangeListener {
    /**
     * Draws content under a translucent status bar with no top offset, and switches to light mode,
     * meaning dark status icons.
     */
    override fun applyStatusBarStyle() {
        StatusBarUtil.setTranslucentForToolbar(this, 0, null)
        StatusBarUtil.setLightMode(this)
    }

    private lateinit var mHomeIndicator: QbTabIndicator
    private lateinit var mainFrame: FrameLayout
    /**
     * Tab order fixes the indices used everywhere else: 0 BoxFragment, 1 StoryFragment, 2
     * SpeakFragment, 3 HomeFragment.
     */
    private lateinit var tabs: ArrayList<TabItem>
    /**
     * currentFragment is the visible tab, and previousFragment is the one to hide on the next
     * switch; after each switch both point at the same fragment.
     */
    private var currentFragment: BaseFragment? = null
    private var previousFragment: BaseFragment? = null
    /**
     * Parallel to tabs: index i here is the fragment for tabs[i], filled once by initFragments.
     */
    private val fragments: ArrayList<BaseFragment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar()
        showPlayerExpandMenu()
        // Must come before initViews, which looks up the indicator and frame with findViewById.
        setContentView(R.layout.activity_main)
        ActivityNavigator.setCurrentPage(this, 0)
        ActivityRegistry.getInstance().register(applicationContext, StoryBoxBaseHolder::class.java!!)

        //检查更新
        try {
            // A failing update check is only printed, so startup continues.
            UpdateManager(this).update(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        PreferenceHelper.getInstance().putBoolean("is_start_home_pull", true)
        initViews()
        loadHotSearch()
        // Notice counts need a session, so this is skipped when logged out; the result goes
        // through AllNoticeCallback.
        if (AppUtil.isLogin()) {
            ApiHelper.getApi()!!.getAllNoticeNum(AllNoticeCallback())
        }
        // A missing or false flag marks the first run. Either button dismisses the dialog and
        // opens the new-user gem dialog, and the second button first opens the privacy page.
        if (!PreferenceHelper.getInstance().getBoolean2("is_new_user_gem")) {
            val dialog = DialogHelper.showConfirmDialog(this, "服务协议和隐私政策", "我们依据最新的法律，向您说明" + getString(R.string.app_name) + "软件的隐私政策，特向您推送本提示。请您阅读并充分理解相关条款。您点击同意，即表示您已阅读并同意更新后的《使用条款和隐私政策》", "同意", "查看完整版")
            dialog.okButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    DialogHelper.showNewUserGemDialog(this@MainActivity).show()
                    dialog.dismiss()
                }

            })
            dialog.cancelButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                   ActivityWebActivity.start(this@MainActivity,AppConfig.WebConfig.PRIVACY_URL)
                    DialogHelper.showNewUserGemDialog(this@MainActivity).show()
                    dialog.dismiss()
                }

            })

            dialog.show()
        }
        // The flag is written right after the dialog is shown, whatever the user taps, so the
        // dialog appears only on the first create.
        PreferenceHelper.getInstance().putBoolean("is_new_user_gem", true)
    }

    /**
     * Two independent requests with arguments "1" and "2"; each callback stores its result under
     * its own pair of preference keys.
     */
    private fun loadHotSearch() {
        ApiHelper.getApi()?.getHotSearch("1", HotWordCallback())
        ApiHelper.getApi()?.getHotSearch("2", ArtHotWordCallback())
    }

    /**
     * A pending activity URL is opened once and then cleared to empty, so a later login does not
     * open it again; notice counts are then refreshed.
     */
    fun onEvent(event: LoginInEvent) {
        var activityUrl = UserInfoModel.getActivityUrl()
        Logger.log("activityUrl=" + activityUrl)
        if (StringUtils2.isNotEmpty(activityUrl)) {
            WebSchemeRedirect.handleWebClick(this@MainActivity, activityUrl, true)
            UserInfoModel.setActivityUrl("")
        }

        if (AppUtil.isLogin()) {
            ApiHelper.getApi()!!.getAllNoticeNum(LoginNoticeCallback())
        }
    }


    /**
     * Each tab's type is used directly as the fragment instance, given a Bundle with a "url"
     * argument, and appended in tab order, so fragments and tabs stay index-aligned.
     */
    private fun initFragments(tabs: ArrayList<TabItem>) {
        try {
            val size = tabs.size
            for (i in 0 until size) {
                val clazz = tabs[i].type
                val clazzFragment = clazz as BaseFragment;
                val bundle = Bundle()
                bundle.putString("url", "http://m.appsite.example/Member/MLogin/login/")
                clazzFragment.setArguments(bundle)
                fragments.add(clazzFragment)
            }
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }

    }

    /**
     * The size check ignores positions with no fragment. It prefers the instance already held by
     * the FragmentManager under the tab title, and falls back to the list.
     */
    override fun onTabReselected(position: Int) {
        Logger.log("main-onTabScorellTop=" + position)
        if (fragments.size > position) {
            val fragment = supportFragmentManager.findFragmentByTag(tabs[position].title) as BaseFragment? ?: fragments.get(position)
            fragment.onHiddenLoad()
        }
    }

    /**
     * Indices 0 to 2 send an analytics click event; 3 only sets light mode; any other index sends
     * nothing.
     */
    override fun onTabSelected(index: Int) {
        when (index) {
            0 -> {
                StatusBarUtil.setLightMode(this)
                MobclickAgent.onEvent(this, UMPoint.Label_Listen_Click.value())
            }
            1 -> {
                StatusBarUtil.setLightMode(this)
                MobclickAgent.onEvent(this, UMPoint.Label_Look_Click.value())
            }
            2 -> {
                StatusBarUtil.setLightMode(this)
                MobclickAgent.onEvent(this, UMPoint.Label_Speak_Click.value())
            }
            3 -> {
                StatusBarUtil.setLightMode(this)
            }
            else -> {
            }
        }
        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        val tab = tabs?.get(index)

        // Fragments are tagged with their tab title. The first selection of tab 1 adds
        // StoryFragment under that tag; later selections find it by tag and skip the add.
        var fragment: BaseFragment? = fragmentManager.findFragmentByTag(tab?.title) as BaseFragment?
        if (fragment == null) {
            fragment = fragments.get(index)
            if (!fragment?.isAdded!!) {
                ft.add(R.id.mMainFrame, fragment!!, tab?.title)
            }
        }
        this.currentFragment = fragment
        // If the same tab is selected again, previous equals current: it is hidden and then shown
        // in the same transaction, and the later show wins.
        previousFragment?.let { ft.hide(it) }

        // A detached fragment is reattached so that show has a view to display.
        if (currentFragment?.isDetached!!) {
            ft.attach(currentFragment!!)
        }


        // Status bar per tab: HomeFragment with a scroll offset of 12 gets a white bar, while an
        // offset of 0 or less keeps it translucent; BoxFragment redraws its own toolbar; others
        // get white.
        when (currentFragment) {
            is HomeFragment -> {
                var verticalOffset = (currentFragment as HomeFragment).verticalOffset
                if (verticalOffset > 0) {
                    StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
                } else {
                    StatusBarUtil.setTranslucentForToolbar(this, 0, null)
                }
            }
            is BoxFragment -> {
                (currentFragment as BoxFragment).refreshToolbar()
            }
            else -> {
                StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
            }
        }
        ft.show(currentFragment!!)

        previousFragment = currentFragment
        // Unlike commit, this does not throw after onSaveInstanceState, but the switch may be lost
        // if the state is restored.
        ft.commitAllowingStateLoss()
    }

    /**
     * Only the selected tab's view is updated with the scroll distance; calls for other indices
     * just log.
     */
    override fun onTabChanged(index: Int, scorellDy: Int) {
        if (mHomeIndicator.getTab(index) != null) {
            val currentTab = mHomeIndicator.tabIndex
            if (currentTab == index) {
                val tabView = mHomeIndicator.getTab(index)
                tabView.setItemAt(tabs?.get(index)!!, scorellDy)
            }
        }
        Logger.log("onScorell-index=$index--scorellDy=$scorellDy")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go only to the visible tab's fragment.
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private val cateIdKey = "cate_id"
        /**
         * Preference keys shared with the hot-word callbacks below.
         */
        val hotWordKey = "hot_word"
        val hotWordListKey = "hot_word_list"
        val artHotWordKey = "art_hot_word"
        val artHotWordListKey = "art_hot_word_list"
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java!!))
        }
    }

    /**
     * A Handler made with no arguments binds to the calling thread's Looper; any message refreshes
     * the player expand menu.
     */
    class ExpandMenuHandler(private val layout: PlayerHorizontalExpandMenu) : Handler() {

        override fun handleMessage(msg: Message) {
            layout.refreshAudioView()
        }
    }

    private var lastBackPressTime: Long = 0

    /**
     * Double press to exit. With lastBackPressTime 0, the first press always shows the toast.
     * Pressing at 10000 ms and again at 11500 ms (1500 apart) exits, while a second press at 12500
     * ms (2500 apart) only shows the toast again.
     */
    override fun onBackPressed() {
        val time = System.currentTimeMillis()
        if (time - lastBackPressTime > 2000) {
            ToastUtil.show("再按一次退出程序")
            lastBackPressTime = time;
        } else {
            super.onBackPressed()
        }
    }

    private fun initViews() {
        mHomeIndicator = findViewById(R.id.mMainIndicator)
        mainFrame = findViewById(R.id.mMainFrame)
        mHomeIndicator.setOnTabClickListener(this)

        tabs = ArrayList()
        // The lazy-fragment casts let each instance sit in a TabItem.
        tabs?.add(TabItem(R.drawable.selector_tab_home, R.string.tab_1, BoxFragment.newInstance() as LazyFragmentBase))
        tabs?.add(TabItem(R.drawable.selector_tab_look, R.string.tab_2, StoryFragment.newInstance() as LazyFragmentBase))
        tabs?.add(TabItem(R.drawable.selector_tab_speak, R.string.tab_3, SpeakFragment.create() as LazyFragmentBase))
        tabs?.add(TabItem(R.drawable.selector_tab_me, R.string.tab_4, HomeFragment.newInstance() as LazyFragmentBase))

        initFragments(tabs!!)

        mHomeIndicator.setTabs(tabs!!)
        // The starting tab comes from an intent extra, defaulting to 0.
        mHomeIndicator.setCurrentTab(intent.getIntExtra(com.jalmerio.storybox.base.model.Constant.KeyStatus.KEY.value, 0))

        // 打开时带有链接的 intent 交给 WebSchemeRedirect 处理
        var currentIntent = getIntent()
        // A launch intent carrying a data URI is handed to WebSchemeRedirect.
        currentIntent?.let {
            var uri = currentIntent.data
            LogUtil.logLong("mainActivity uri = " + uri)
            if (uri != null) {
                WebSchemeRedirect.handleWebClick(this, null, uri, true)
            }
        }
    }

    /**
     * Replaces the stored intent and copies its extras into it. Tabs are not rebuilt here, so a
     * new tab extra is not applied by this method.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        getIntent()?.putExtras(intent)
    }

    /**
     * Return code 0 counts as success and triggers initToolbar.
     */
    override fun onEvent(event: WeixinReturnEvent) {
        val returnCode = event.returnCode
        Logger.log("WeixinReturnEvent=" + returnCode)
        if (returnCode == 0) {
            initToolbar()
        }
    }

    fun onEvent(event: TencentReturnEvent?) {
        event ?: return
        when (event.returnCode) {
            TencentReturnEvent.SUCCESS -> {
                initToolbar()
            }
            TencentReturnEvent.FALIED -> {
            }
        }
    }

    fun onEvent(event: WeiboReturnEvent?) {
        event ?: return
        if (event.returnCode == 0) {
            initToolbar()
        }
    }

    /**
     * Requests drawshareprize. On success it opens the share gem dialog with the returned string;
     * on error it shows the error text as a toast after the base handling.
     */
    fun initToolbar() {
        ApiHelper.getApi()?.drawshareprize(object : ApiCallback<String>() {
            override fun success(res: String) {
                showShareGem(res)
            }

            private fun showShareGem(res: String) {
                DialogHelper.showShareGemDialog(this@MainActivity, res)
            }

            override fun error(code: String, error: String) {
                super.error(code, error)
                ToastUtil.show(error)
            }
        })
    }

    /**
     * Index 3 is the HomeFragment tab. When eventsRedInfo is true it gets a dot; otherwise its
     * count is set to 0.
     */
    fun onEvent(event: AllNoticeEvent) {
        var totalNum = RedPointControlManager.getInstance().totalNum
        Logger.log("RedPointControlManager.instance.eventsRedInfo=" + RedPointControlManager.getInstance().eventsRedInfo)
        if (RedPointControlManager.getInstance().eventsRedInfo) {
            val childAt = mHomeIndicator.getChildAt(3) as TabView
            childAt.showBadgeDot()
        } else {
            val childAt = mHomeIndicator.getChildAt(3) as TabView
            childAt.setRed(0)
        }
    }

    fun onEvent(event: ToMainTabEvent) {
        setCurrentTab2(event.index)
    }

    /**
     * Selects through the indicator, the same route used for the launch tab in initViews.
     */
    fun setCurrentTab2(index: Int) {
        mHomeIndicator.setCurrentTab(index)
    }

    fun onEvent(event: CmdEvent) {
        when (event) {
            // Broadcasts "open" = false to the audio notification action. Setting the package
            // limits delivery to this app's receivers. The expand menu is refreshed 500 ms later
            // rather than at once.
            CmdEvent.REFRESH_CLEAR_PLAY_LIST -> {
                val stopIntent = Intent()
                stopIntent.action = "com.obdeno.storybox.media.AudioService.notif"
                stopIntent.putExtra("open", false)
                stopIntent.`package` = packageName
                sendBroadcast(stopIntent)
                ExpandMenuHandler(layout_player_expand_menu).sendEmptyMessageDelayed(0, 500)
            }
            else -> {
            }
        }
    }

    fun onEvent(event: CancelLoginEvent) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the audio service and resets AppConfig.show when the main screen is destroyed.
        StoryAudioService.release()
        AppConfig.show = true
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * These nested classes are not inner, so they hold no reference to the activity. The counts
     * are passed to RedPointControlManager with the flag true.
     */
    class AllNoticeCallback : ApiCallback<GetAllNumReturn>() {
        override fun success(getAllNumReturn: GetAllNumReturn) {
            updateAllNoticeRedPoint(getAllNumReturn)
        }

        private fun updateAllNoticeRedPoint(getAllNumReturn: GetAllNumReturn) {
            val total = getAllNumReturn.total
            RedPointControlManager.getInstance().updateRedPointData(getAllNumReturn, true)
        }
    }


    /**
     * Same update as AllNoticeCallback, used after a LoginInEvent.
     */
    class LoginNoticeCallback : ApiCallback<GetAllNumReturn>() {
        override fun success(getAllNumReturn: GetAllNumReturn) {
            updateLoginRedPoint(getAllNumReturn)
        }

        private fun updateLoginRedPoint(getAllNumReturn: GetAllNumReturn) {
            RedPointControlManager.getInstance().updateRedPointData(getAllNumReturn, true)
        }
    }

    //热词
    class HotWordCallback : ApiCallback<StorySearchHistoryReturn>() {
        /**
         * cache and success store the same data. Only success posts REFRESH_HOT_WORD, so cached
         * data alone triggers no refresh.
         */
        override fun cache(sshr: StorySearchHistoryReturn?) {
            cacheHotWordResult(sshr)
        }

        /**
         * TypeToken subclasses keep the generic type at runtime, so Gson can serialize the full
         * object.
         */
        class HotWordSuccessType : TypeToken<StorySearchHistoryReturn>() {

        }

        class HotWordCacheType : TypeToken<StorySearchHistoryReturn>() {

        }

        override fun success(sshr: StorySearchHistoryReturn?) {
            handleHotWordResult(sshr)
        }

        private fun handleHotWordResult(sshr: StorySearchHistoryReturn?) {
            // The search word is stored even when the result is null, which writes a null value.
            // The JSON list is stored only for a non-null result with a non-empty hot word.
            PreferenceHelper.getInstance().putString(hotWordKey, sshr?.getSearchWord())
            if (StringUtils2.isNotEmpty(sshr?.getHotWord()) && sshr != null) {
                val s = JsonParser2.toJson<StorySearchHistoryReturn>(sshr, HotWordSuccessType().type)
                PreferenceHelper.getInstance().putString(hotWordListKey, s)
                EventBus.getDefault().post(CmdEvent.REFRESH_HOT_WORD)
            }
        }

        private fun cacheHotWordResult(sshr: StorySearchHistoryReturn?) {
            PreferenceHelper.getInstance().putString(hotWordKey, sshr?.getSearchWord())
            if (StringUtils2.isNotEmpty(sshr?.getHotWord()) && sshr != null) {
                val s = JsonParser2.toJson<StorySearchHistoryReturn>(sshr, HotWordCacheType().type)
                PreferenceHelper.getInstance().putString(hotWordListKey, s)
            }
        }
    }

    //热词
    class ArtHotWordCallback : ApiCallback<StorySearchHistoryReturn>() {
        override fun cache(sshr: StorySearchHistoryReturn?) {
            cacheArtHotWordResult(sshr)
        }

        class ArtHotWordSuccessType : TypeToken<StorySearchHistoryReturn>() {

        }

        class ArtHotWordCacheType : TypeToken<StorySearchHistoryReturn>() {

        }

        override fun success(sshr: StorySearchHistoryReturn?) {
            handleArtHotWordResult(sshr)
        }

        private fun handleArtHotWordResult(sshr: StorySearchHistoryReturn?) {
            PreferenceHelper.getInstance().putString(artHotWordKey, sshr?.getSearchWord())
            // As in the plain hot-word path, the list is written and the refresh posted only when
            // the hot word is non-empty.
            if (StringUtils2.isNotEmpty(sshr?.getHotWord()) && sshr != null) {
                val s = JsonParser2.toJson<StorySearchHistoryReturn>(sshr, ArtHotWordSuccessType().type)
                PreferenceHelper.getInstance().putString(artHotWordListKey, s)
                EventBus.getDefault().post(CmdEvent.REFRESH_HOT_WORD)
            }
        }

        private fun cacheArtHotWordResult(sshr: StorySearchHistoryReturn?) {
            PreferenceHelper.getInstance().putString(artHotWordKey, sshr?.getSearchWord())
            if (StringUtils2.isNotEmpty(sshr?.getHotWord()) && sshr != null) {
                val s = JsonParser2.toJson<StorySearchHistoryReturn>(sshr, ArtHotWordCacheType().type)
                PreferenceHelper.getInstance().putString(artHotWordListKey, s)
            }
        }
    }
}
