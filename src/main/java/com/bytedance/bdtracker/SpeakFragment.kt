/*
 * Builds a voice screen with a collapsing header (an activity banner and a horizontal list of
 * new-star users) above a pager that holds two SpeakListFragment lists. onViewCreated wires the
 * header buttons, creates both list fragments and calls initVoiceList, whose presenter callback
 * fills the header and then calls setupViewPager, which builds the pager only once. The
 * `fragments` list is shared state: index 0 and index 1 are assumed by the sort buttons, the page
 * listener and setChildrenExpanded. EventBus is registered from onCreate to onDestroy, and refresh
 * or login events reload the header. A separate ad request may show a dialog, limited per ad by a
 * stored server time.
 */
package com.bytedance.bdtracker

import de.greenrobot.event.EventBus
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.popup.view.ActionSheet
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.Logger
import com.obdeno.common.util.ScreenUtil
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.util.StringUtils2 as UrlUtil
import com.jalmerio.storybox.model.data.ret.ActivityInfoReturn
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.AppConfig
import com.jalmerio.storybox.base.model.RedPointControlManager
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.base.model.WebSchemeRedirect
import com.jalmerio.storybox.base.model.eventbus.AllNoticeEvent
import com.jalmerio.storybox.base.model.eventbus.LoginInEvent
import com.jalmerio.storybox.base.model.eventbus.LoginOutEvent
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.data.GetAllNumReturn
import com.jalmerio.storybox.model.data.UserInfo
import com.jalmerio.storybox.model.data.VhData
import com.jalmerio.storybox.model.data.ret.VoideHeadReturn
import com.jalmerio.storybox.model.eventbus.AddAttentionEvent
import com.jalmerio.storybox.model.eventbus.CmdEvent
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.model.util.QbtUtil
import com.jalmerio.storybox.view.activity.NewStarListActivity
import com.jalmerio.storybox.view.activity.SpeakCategoryListActivity
import com.jalmerio.storybox.view.activity.StoryRecordActivity
import com.jalmerio.storybox.view.activity.UserPageActivity
import com.jalmerio.storybox.view.adapter.IndexSecondAdapter
import com.jalmerio.storybox.view.adapter.TitledFragmentPagerAdapter
import com.jalmerio.storybox.view.widget.AppBarStateListener
import com.jalmerio.storybox.view.widget.DialogHelper
import com.jalmerio.storybox.view.widget.qbtab.TabChangeListener
import kotlinx.android.synthetic.main.fragment_speak.*

class SpeakFragment : BaseFragment(), RecyclerScrollListener {

    // Stays null until the first successful header load, because setupViewPager is the only place
    // that creates it.
    private var pagerAdapter: TitledFragmentPagerAdapter? = null
    // Kept in a field so that a second ad response can see a dialog that is already showing and
    // skip opening another.
    var adDialog: DialogHelper.CustomDialog? = null
    // Holds the offset last reported through onScrollChanged, which is also sent on to the
    // activity.
    private var scrollOffset = 0
    // Holds the touch listener now on rv_new_star, so that showStarList can remove it before it
    // adds a new one.
    private var starTouch: RecyclerView.OnItemTouchListener? = null

    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater!!.inflate(R.layout.fragment_speak, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On API 21 and above, the status bar height is added to the existing top padding so the
        // title bar sits below the status bar.
        initStatusLayout(ll_speak_fragment)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val statusBarHeight = AppUtil.getStatusBarHeight(activity!!)
            mainTopLayout.setPadding(0, mainTopLayout.paddingTop + statusBarHeight, 0, 0)
        }
        //设置状态监听 - begin
        appBarLayout!!.addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateListener.State, verticalOffset: Int) {
                // Passes every header state change on, so the child lists' pull-down follows how
                // far the header is expanded.
                this@SpeakFragment.setChildrenExpanded(state)
            }
        })
        mainTopLayout.setTopTitle("声音")
        ll_new_star.setOnClickListener {
            NewStarListActivity.start(context!!)
        }
        rl_me_speak.setOnClickListener {
            val c = ActionSheet(activity)

            c.setItems("自由录制", "看故事录制", "取消")

            c.setOnItemSelectListener(object : ActionSheet.OnItemSelectListener {
                override fun onItemSelected(position: Int) {
                    // Only positions 0 and 1 have branches; the third item matches none of them,
                    // so selecting it just closes the sheet.
                    when (position) {
                        0 -> {
                            StoryRecordActivity.start(context!!, 0, 1, null, null)
                        }
                        1 -> {
                            SpeakCategoryListActivity.start(context!!)
                        }
                    }
                }
            })
            c.show()

        }
        //加入fragment
        val fragment0 = SpeakListFragment.create(0)
        fragment0.setScrollListener(this@SpeakFragment)
        val fragment1 = SpeakListFragment.create(1)
        fragment1.setScrollListener(this@SpeakFragment)

        // The fragments are added before any header data arrives, and setupViewPager later hands
        // this same list to the adapter.
        fragments.add(fragment0)
        fragments.add(fragment1)

        // The header load and the ad request are independent; either may finish first.
        initVoiceList()
        loadAdInfo()
    }

    //加载弹窗数据
    private fun loadAdInfo() {
        // The safe call means that if getApi() returns null, no request is made and no dialog
        // appears.
        ApiHelper.getApi()?.getadinfo(AppConfig.DialogConfig.ALERT_TYPE, AppConfig.DialogConfig.VOICE_ALERT_MODULE, AdInfoCallback())
    }

    // Set in onAttach only when the activity implements TabChangeListener; otherwise it stays
    // null.
    private var tabListener: TabChangeListener? = null
    protected val fragments = ArrayList<Fragment>()
    // Titles pair with `fragments` by index, so both arrays must keep the same order.
    private val tabTitles = arrayOf("作品秀", "推荐诵读")


    // Sets click handlers, builds the view callbacks, creates the presenter, shows the loading
    // state and requests the first page. onRetry later reuses this presenter without rebuilding
    // anything.
    fun initVoiceList() {
        iv_voice_speak.setOnClickListener {
            SpeakCategoryListActivity.start(context!!)
        }
        iv_voice_myrecord.setOnClickListener {
            UserPageActivity.start(context!!, UserInfoModel.getUserId().toString())
        }

        listView = object : ActivityPresenter.ActivityView {
            // On failure the screen switches to the retry state and shows the server message;
            // onRetry reloads through the same presenter.
            override fun showError(code: String, msg: String) {
                showRetryState()
                setBaseMsg(msg)
            }

            override fun showStarList(list: MutableList<UserInfo>, total: Int, activityBean: VoideHeadReturn.ActivityBean) {
                // The banner width is the screen width minus 14dp minus half the screen. On a
                // 1080px screen where 14dp is 42px, the width is 1080 - (42 + 540) = 498.
                val widthImg = (ScreenUtil.getDisplayMetrics(App.getInstance()).widthPixels - (DensityUtil.dp2px(context, 14.0f) + ScreenUtil.getDisplayMetrics(App.getInstance()).widthPixels / 2))
                Logger.debug("widthImg=${widthImg}")
                FrescoUtils.setImageWidth(iv_voice_record, activityBean.cover_image, widthImg)
                iv_voice_record.setOnClickListener {
                    WebSchemeRedirect.handleWebClick(activity!!, activityBean.url, true)
                }
                val indexSecondDatas = ArrayList<MultiItemEntity>()
                // Every user gets the new-star item type, but only the first six are added; the
                // rest are dropped.
                for (user in list) {
                    user._itemType = IndexSecondAdapter.typeVoiceNewStar
                    if (indexSecondDatas.size < 6) {//长度最多设置6
                        indexSecondDatas.add(user)
                    }
                }
                //设置更多按钮
                val vhData = VhData()
                // A "more" item is appended after the users, so the row holds at most seven items.
                vhData._itemType = IndexSecondAdapter.typeBoxGiftMoreGray

                indexSecondDatas.add(vhData)
                // A new layout manager and adapter replace the old ones on every successful load.
                val manager = LinearLayoutManager(context)
                manager.isAutoMeasureEnabled = true
                manager.orientation = LinearLayoutManager.HORIZONTAL
                rv_new_star!!.layoutManager = manager
                val adapter = IndexSecondAdapter(indexSecondDatas)

                rv_new_star.isNestedScrollingEnabled = false
                rv_new_star!!.adapter = adapter
                // Removes the decoration added by the previous load so spacing does not build up.
                // It assumes this decoration is the only one at index 0.
                if (rv_new_star.itemDecorationCount > 0) {
                    rv_new_star.removeItemDecorationAt(0)
                }
                rv_new_star.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(context, 22.0f), 20, context!!.resources.getColor(R.color.white)))
                // The old touch listener goes too, or one tap would follow once per reload.
                starTouch?.let { rv_new_star.removeOnItemTouchListener(it) }
                rv_new_star.addOnItemTouchListener(object : OnItemClickListener() {
                    // Taps on a whole row do nothing; only child-view clicks are handled, below.
                    override fun onSimpleItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    }

                    override fun onItemChildClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // A follow request is sent only for user rows whose is_followed is 0.
                        // Followed users and the "more" item are ignored, as is every click when
                        // getApi() returns null.
                        if (adapter1.getItemViewType(position) == IndexSecondAdapter.typeVoiceNewStar) {
                            if (adapter1.getItem(position) is UserInfo) {
                                val item = adapter1.getItem(position) as UserInfo
                                if (item.is_followed == 0) {
                                    // 点击关注
                                    val api = ApiHelper.getApi()
                                    if (api != null) {
                                        api.addFollow(item.user_id.toString(), object : ApiCallback<Void>() {
                                            override fun success(aVoid: Void?) {
                                                ToastUtil.show("关注成功")

                                                // Other subscribers learn about the new follow
                                                // through this event.
                                                EventBus.getDefault().post(AddAttentionEvent())

                                                (adapter.getItem(position) as UserInfo).is_followed = 1
                                                adapter.notifyItemChanged(position)
                                            }

                                            override fun error(code: String, error: String) {
                                                ToastUtil.show(error)
                                            }
                                        })
                                    }
                                }
                            }
                        }
                    }
                }.also { starTouch = it })

                // The pager is built only after the header data arrives; later loads keep it.
                setupViewPager()
            }

        }
        // A new presenter is created each time initVoiceList runs, bound to the view callbacks
        // built above.
        voicePresenter = ActivityPresenter(listView)
        showLoadingState()
        loadVoiceList()

    }

    private lateinit var listView: ActivityPresenter.ActivityView

    fun setupViewPager() {
        // The content state is shown on every successful load, even when the pager already exists
        // and the method returns early.
        showContentState()
        // A new adapter would give both lists new views, each loading its first page again.
        if (activityTagVp!!.adapter != null) return
        pagerAdapter = TitledFragmentPagerAdapter(childFragmentManager)
        pagerAdapter!!.setFragments(fragments)
        pagerAdapter!!.setTitles(tabTitles)
        activityTagVp!!.adapter = pagerAdapter
        // With a limit of 2, both pages stay alive, so switching tabs keeps each list's loaded
        // data and scroll position.
        activityTagVp!!.offscreenPageLimit = 2 //设置缓存页面
        // The sort choice reaches only the first list; the second list has no sort control.
        rg_check_new_hot.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.check_new -> {//最新
                    (fragments[0] as SpeakListFragment).setSortType("0")
                }
                R.id.check_hot -> { //热门
                    (fragments[0] as SpeakListFragment).setSortType("1")
                }
            }
        }
        speakTabLayout!!.setViewPager(activityTagVp)
        speakTabLayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The sort buttons are visible only on page 0.
                if (position == 0) {//最新or热门排序
                    rg_check_new_hot.visibility = View.VISIBLE
                } else if (position == 1) {
                    rg_check_new_hot.visibility = View.GONE
                }
                // Reports the offset of the newly selected list, so the activity gets the visible
                // list's offset rather than that of whichever list scrolled last.
                onScrollChanged(position, (fragments[position] as SpeakListFragment).scrollOffset)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        QbtUtil.initTab(speakTabLayout!!, resources, false)
    }

    private lateinit var voicePresenter: ActivityPresenter

    private fun loadVoiceList() {
        // Every load and retry sends these same arguments, so each reload starts the header data
        // over from the same request.
        voicePresenter.loadSayPage(0, 10)
    }


    override fun onHiddenLoad() {
        // Before the view exists, appBarLayout is null, so the header is not expanded and the
        // lists are not told.
        if (appBarLayout != null) {
            appBarLayout!!.setExpanded(true)
            for (fragment in fragments) {
                (fragment as SpeakListFragment).onHiddenLoad()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // When the activity does not implement the interface, the cast throws. The exception
            // is caught, tabListener stays null and scroll offsets are not passed on.
            tabListener = activity as TabChangeListener?
        } catch (e: ClassCastException) {
            Log.e("", activity!!.toString() + "must implement TabOnScorllChangerListener")
        }

    }

    override fun onRetry() {
        loadVoiceList()
    }

    override fun onScrollChanged(position: Int, scrollOffset: Int) {
        this.scrollOffset = scrollOffset
        // The fixed value 2 is sent with each offset; nothing is sent while tabListener is null.
        tabListener?.onTabChanged(2, scrollOffset)
    }

    // 仅在完全展开时启用子页面的下拉
    private fun setChildrenExpanded(state: AppBarStateListener.State) {
        // Only EXPANDED turns pull-down on. Every other state, collapsed or in between, turns it
        // off for both lists.
        if (state == AppBarStateListener.State.EXPANDED) {
            (fragments[0] as SpeakListFragment).setPullDownEnabled(true)
            (fragments[1] as SpeakListFragment).setPullDownEnabled(true)
        } else if (state != AppBarStateListener.State.COLLAPSED && state != AppBarStateListener.State.COLLAPSED_START) {
            (fragments[0] as SpeakListFragment).setPullDownEnabled(false)
            (fragments[1] as SpeakListFragment).setPullDownEnabled(false)
        } else {
            // 折叠了
            (fragments[0] as SpeakListFragment).setPullDownEnabled(false)
            (fragments[1] as SpeakListFragment).setPullDownEnabled(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans the whole fragment lifetime, so events can arrive while no view
        // exists; each handler below checks for that.
        EventBus.getDefault().register(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun onEvent(cmdEvent: CmdEvent) {
        // The reload touches view widgets, so it is skipped while the fragment has no view.
        if (cmdEvent == CmdEvent.REFRESH_VOICE) {
            if (view == null) return
            onRetry()
        }
    }

    fun onEvent(loginInEvent: LoginInEvent) {
        if (view == null) return
        onRetry()
    }

    // Logging out needs no action on this screen.
    fun onEvent(loginOutEvent: LoginOutEvent) {
    }

    fun onEvent(event: AllNoticeEvent) {
        // The synthetic view reference is null once the view is gone, so the red-point refresh is
        // skipped then.
        if (mainTopLayout == null) {
            return
        }
        mainTopLayout.refreshRedPoint()
    }

    override fun onResume() {
        super.onResume()
        // 加载红点
        if (AppUtil.isLogin()) {
            val api = ApiHelper.getApi()
            api!!.getAllNoticeNum(NoticeCountCallback())
        }
    }

    // The dialog is shown only when the response has an image, the activity is present and not
    // finishing, and no ad dialog is already showing.
    inner class AdInfoCallback : ApiCallback<ActivityInfoReturn>() {

        override fun success(air: ActivityInfoReturn?) {
            if (air == null) return
            if (!StringUtils2.isNotEmpty(air.image)) {
                return
            }
            if (activity == null) {
                return
            }
            if (activity!!.isFinishing) {
                return
            }
            // The link is captured now but formatted only when the button is tapped.
            var url = air.link
            if (adDialog != null && adDialog!!.isShowing) {
                return
            }
            // The dialog is built before the time check, so it replaces adDialog even when it then
            // stays hidden.
            adDialog = DialogHelper.showActivityDialog(activity!!, air.image)
            adDialog!!.okButton!!.setOnClickListener {
                val url1 = UrlUtil.format(url)
                WebSchemeRedirect.handleWebClick(activity!!, url1, true)
                adDialog!!.dismiss()
            }
            // The stored time is keyed by module and ad_id, so each ad is throttled on its own.
            val lastServerTime = PreferenceHelper.getInstance().getString2("VoiceFragment" + AppConfig.DialogConfig.VOICE_ALERT_MODULE + "&" + air.ad_id)
            if (!TextUtils.isEmpty(lastServerTime)) {
                Log.e("TAG_Voice", "lastServerTime : $lastServerTime")
                Log.e("TAG_Voice", "requestTime : ${AppConfig.APIConfig.serverTime}")
                Log.e("TAG_Voice", "difference value : ${AppConfig.APIConfig.serverTime - lastServerTime.toLong()}")
                // The dialog shows only when more than interval_time has passed. With a stored
                // time of 1000, a server time of 1500 and an interval of 600, the difference is
                // 500, which is not greater than 600, so the dialog stays hidden. Both branches
                // still store 1500, so the next check measures from 1500.
                if (AppConfig.APIConfig.serverTime - lastServerTime.toLong() > air.interval_time) {
                    adDialog!!.show()
                    PreferenceHelper.getInstance().putString("VoiceFragment" + AppConfig.DialogConfig.VOICE_ALERT_MODULE + "&" + air.ad_id, AppConfig.APIConfig.serverTime.toString())
                } else {
                    PreferenceHelper.getInstance().putString("VoiceFragment" + AppConfig.DialogConfig.VOICE_ALERT_MODULE + "&" + air.ad_id, AppConfig.APIConfig.serverTime.toString())
                }
            } else {
                // An ad with no stored time is shown at once, and the current server time is
                // recorded.
                adDialog!!.show()
                PreferenceHelper.getInstance().putString("VoiceFragment" + AppConfig.DialogConfig.VOICE_ALERT_MODULE + "&" + air.ad_id, AppConfig.APIConfig.serverTime.toString())
            }
        }

    }

    // Only logs; this screen loads its data from onViewCreated instead.
    override fun fetchData() {
        Logger.debug("fetchData--")
    }

    // A nested, not inner, class, so it holds no reference to the fragment. It hands the counts to
    // RedPointControlManager, and AllNoticeEvent subscribers such as the handler above refresh the
    // red point.
    class NoticeCountCallback : ApiCallback<GetAllNumReturn>() {

        override fun success(getAllNumReturn: GetAllNumReturn) {
            val total = getAllNumReturn.total
            RedPointControlManager.getInstance().updateRedPointData(getAllNumReturn, true)
        }
    }

    // Required by RecyclerScrollListener; scroll-state changes are not used here.
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
    companion object Factory {

        /**
         * Returns a new instance with no arguments; all setup happens in the lifecycle methods.
         */
        fun create() = SpeakFragment()
    }
}
