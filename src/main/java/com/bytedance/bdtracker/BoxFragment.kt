/*
 * Shows the task-and-reward list with a daily sign-in row, the user's gem total, login state and a
 * message badge. Data flows from BoxPresenter back through the SignInView object built in
 * initViews, whose showBoonList feeds the list, the sign adapter and the header texts. Reloads
 * happen on resume, refresh and several EventBus events, and each one replaces the whole list. The
 * fragment is registered with EventBus from onCreate to onDestroy, and it also requests ad info,
 * whose AdCallback stores the pop-up in boxDialog.
 */
package com.bytedance.bdtracker

import de.greenrobot.event.EventBus
import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.TextUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.AppConfig
import com.jalmerio.storybox.base.model.RedPointControlManager
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.base.model.eventbus.AllNoticeEvent
import com.jalmerio.storybox.base.model.eventbus.LoginInEvent
import com.jalmerio.storybox.base.model.eventbus.LoginOutEvent
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.api.RestApi
import com.jalmerio.storybox.model.data.SignInfo
import com.jalmerio.storybox.model.data.ret.BoonReturn
import com.jalmerio.storybox.model.eventbus.CmdEvent
import com.jalmerio.storybox.model.eventbus.EditBabyInfoEvent
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.MakeMoneyAdActivity
import com.jalmerio.storybox.view.activity.MsgActivity
import com.jalmerio.storybox.view.activity.QbDetailActivity
import com.jalmerio.storybox.view.activity.SignInView
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.adapter.BoxAdapter
import com.jalmerio.storybox.view.adapter.BoxSignAdapter
import com.jalmerio.storybox.view.widget.AppBarStateListener
import com.jalmerio.storybox.view.widget.DialogHelper
import kotlinx.android.synthetic.main.fragment_box.*

internal class BoxFragment : RefreshListFragment() {
    // Shared with AdCallback and AdClickListener: AdCallback creates and shows it, the click
    // listener dismisses it, and while it is showing no new one is built.
    var boxDialog: DialogHelper.CustomDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus 2 delivers posts to this object's public onEvent methods, chosen by parameter
        // type.
        EventBus.getDefault().register(this)
    }

    // Assigned only at the end of initViews; loadBoonData and the sign-in paths use it, so they
    // must not run before initViews.
    private lateinit var presenter: BoxPresenter
    // Read from the host intent's isNeedSign extra; when set, the first load whose state is not 1
    // starts a sign-in and clears the flag, so this happens once.
    var pendingLogin: Boolean = false
    // Created lazily by getAdapter; showBoonList writes totalPoints into it with !!, so it relies
    // on getAdapter having run first.
    var adapter3: BoxAdapter? = null
    // Copy of signInfo.is_sign from the last load; a tap on the sign row starts sign-in only while
    // it is 0.
    var state = 0

    var boonReturn: BoonReturn? = null
    private var lastScrollPos = 0

    var appBarState: AppBarStateListener.State? = null

    // With the app bar expanded, the status bar becomes translucent over toolbar_box; in any other
    // state it gets a solid colour. Light mode stays on in both cases.
    private fun updateToolbarForState(
        state: AppBarStateListener.State
    ) {
        Logger.log("state=$state")
        if (state == AppBarStateListener.State.EXPANDED) {
            StatusBarUtil.setTranslucentForToolbar(context as Activity?, Color.TRANSPARENT, toolbar_box)
            StatusBarUtil.setLightMode(context as Activity?)
        } else {
            StatusBarUtil.setColor(context as Activity?, Color.parseColor("#ff4f54"), 0)
            StatusBarUtil.setLightMode(context as Activity?)
        }
    }


    fun refreshToolbar() {
        appBarState?.let { updateToolbarForState(it) }
    }

    // Keeps the RGB fixed at 255, 79, 84 whatever colour is passed and only scales its alpha.
    // Example: #ff4f54 parses with alpha 255, so scale 0.5 gives alpha 127.
    fun scaleToolbarColor(
        color: Int,
        scale: Float
    ): Int {
        val newA = (Color.alpha(color) * scale).toInt()
        return Color.argb(newA, 255, 79, 84)
    }

    // On each scroll, reports tab index 3 and the base class's scrollOffset to any tabListener.
    override fun onListScrolled(
        recyclerView: RecyclerView?,
        dx: Int,
        dy: Int
    ) {
        tabListener?.apply {
            onTabChanged(
                3,
                scrollOffset
            )
        }
        lastScrollPos = scrollOffset
    }

    override fun initViews() {
        // Each app bar move has two effects: state changes switch the status bar style, and every
        // offset fades the toolbar background in.
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateListener() {

            override fun onStateChanged(
                appBarLayout: AppBarLayout?,
                state: State?,
                verticalOffset: Int
            ) {
                appBarState = state
                updateToolbarForState(state!!)

            }


            override fun onScrolled(verticalOffset: Int) {
                val offset = Math.abs(verticalOffset)
                    .toFloat()
                // Fraction of the collapsible range that has been scrolled; for example,
                // verticalOffset -150 with totalScrollRange 300 gives 0.5, so the toolbar alpha
                // becomes 127.
                val scale = offset / appBarLayout!!.totalScrollRange
                val newTitle = scaleToolbarColor(
                    Color.parseColor("#ff4f54"),
                    Math.abs(scale)
                )
                toolbar_box.setBackgroundColor(newTitle)
            }
        })

        pendingLogin = activity!!.intent.getBooleanExtra(
            "isNeedSign",
            false
        )
        setPullUpEnabled(false)
        setPullDownEnabled(false)
        val fontFaceBold = Typeface.createFromAsset(
            activity?.assets,
            "fonts/din_condensed_bold.woff.ttf"
        )

        tv_gem_num.typeface = fontFaceBold
        ll_login.setOnClickListener {
            QbDetailActivity.start(requireContext())
        }
        // The cash button shows only when the stored value under LauncherPresenter's cash key
        // equals "2"; any other value, or none, hides it.
        iv_box_get_money.visibility = if ("2" == PreferenceHelper.getInstance()
                .getString2(LauncherPresenter.getCashAndroidAdKey())
        ) View.VISIBLE else View.GONE
        iv_box_get_money.setOnClickListener {
            MakeMoneyAdActivity.Companion.start(requireContext())
        }
        iv_msg.setOnClickListener {
            MsgActivity.Companion.start(requireContext())
        }
        recyclerView.addItemDecoration(
            SpaceItemDecoration(
                0,
                DensityUtil.dp2px(context, 15f),
                context!!.resources.getColor(R.color.transparent)
            )
        )
        rv_box_sign.apply {
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
            addItemDecoration(
                SpaceItemDecoration(
                    DensityUtil.dp2px(requireContext(), 3f),
                    0,
                    resources.getColor(R.color.transparent)
                )
            )
            // A tap on a day of the sign row: a logged-in user with state 0 triggers sign-in, a
            // logged-out user goes to login.
            addOnItemTouchListener(object : OnItemClickListener() {


                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    if (!TextUtil.isEmpty(adapter!!.data)) {
                        if (AppUtil.isLogin()) {
                            if (state == 0) {
                                presenter.loadSignIn()
                            }
                        } else {
                            LoginActivity.start(requireContext())
                        }
                    }
                }
            })
        }
        // Callback object that BoxPresenter reports to; it is built before the presenter because
        // the presenter takes it in its constructor.
        boonCenterView = object : SignInView {
            override fun showBoonList(
                list: MutableList<MultiItemEntity>,
                t: BoonReturn,
                total: Int
            ) {
                // Hands the rows and total to the base list fragment first, then caches the
                // response and its sign data for row taps and the reward dialog.
                onDataLoaded(
                    list,
                    total
                )
                boonReturn = t
                signInfo = t.sign_info
                signList = t.sign_info!!.sign_list
                // Synthetic view lookups return null once the fragment's view is gone, so each
                // view block is skipped when its view is missing, while state is still updated.
                if (rv_box_sign != null) {
                    rv_box_sign.adapter =
                        BoxSignAdapter(
                            signInfo!!.is_sign,
                            signList!!.toMutableList(),
                            requireContext()
                        )
                    adapter3!!.totalPoints = t.point.toString()
                }

                state = signInfo!!.is_sign
                if (tv_gem_num != null) {
                    // Logged in: show the gem total and store it in UserInfoModel. Logged out:
                    // show the login prompt, wired to LoginClickListener.
                    if (AppUtil.isLogin()) {
                        ll_no_login.visibility = View.GONE
                        ll_login.visibility = View.VISIBLE
                        tv_gem_num.text = StringUtil.format(t.point.toString())
                        UserInfoModel.setPoint(t.point.toString())
                    } else {
                        if (null != ll_no_login && null != ll_login) {
                            ll_no_login.visibility = View.VISIBLE
                            ll_no_login.setOnClickListener(
                                LoginClickListener
                            )
                            ll_login.visibility = View.GONE
                        }
                    }
                }

                if (tv_sign_day_num != null) {
                    // Text reads "signed in N days in a row"; the day count and a colour go to
                    // AppUtil.formatColorSearchStr along with the text, and TextUtil.fromHtml
                    // renders the result.
                    val signStr =
                        "已连续签到${StringUtil.format(signInfo!!.sign_in_day.toString())}天"
                    tv_sign_day_num.text = TextUtil.fromHtml(
                        AppUtil.formatColorSearchStr(
                            "#FF5343",
                            signStr,
                            StringUtil.format(signInfo!!.sign_in_day.toString())
                        )
                    )
                }
                if (tv_sign_get_gem_num != null) {
                    // With is_sign 1 the line speaks of tomorrow's gems, otherwise of today's;
                    // both pass the point value to formatColorSearchStr in the same way.
                    val signGetGemeStr = if (signInfo!!.is_sign == 1) {
                        AppUtil.formatColorSearchStr(
                            "#FF5343",
                            "明日签到${signInfo!!.point}宝石",
                            signInfo!!.point.toString()
                        )
                    } else {
                        AppUtil.formatColorSearchStr(
                            "#FF5343",
                            "今日签到${signInfo!!.point}宝石",
                            signInfo!!.point.toString()
                        )
                    }
                    tv_sign_get_gem_num.text = TextUtil.fromHtml(signGetGemeStr)
                }
                // One-shot automatic sign-in requested through the intent: it is skipped when
                // state is already 1, and the flag is cleared before the call so a later reload
                // cannot repeat it.
                if (presenter != null && pendingLogin && state != 1) {
                    pendingLogin = false
                    presenter.loadSignIn()
                }
            }

            override fun showSignError(
                code: String,
                msg: String
            ) {
                // Errors go to the base class's error handling with the code and message
                // unchanged.
                onLoadError(
                    code,
                    msg
                )
            }

            override fun showSignInfo(t: SignInfo) {
                // The reward dialog appears when the loaded sign list is empty or holds at most
                // the week's 7 days.
                if (TextUtil.isEmpty(signList) || signList!!.size <= 7) {
                    if (activity != null && !requireActivity().isFinishing) {
                        val dialog = DialogHelper.showSignDialog(requireActivity(), t)
                        dialog!!.show()
                        // Confirming the reward reloads the task center so the new sign state and
                        // gem total appear, then closes the dialog.
                        dialog.setOkClickListener(View.OnClickListener {
                            loadBoonData()
                            dialog.dismiss()
                        })
                    }
                }
            }
        }
        // Ad info is requested once per initViews call, after the presenter exists.
        presenter = BoxPresenter(boonCenterView)
        loadAdInfo()
    }

    private lateinit var boonCenterView: SignInView
    var signInfo: BoonReturn.UserSignInfo? = null
    var signList: List<SignInfo> ?= null

    // With no RestApi available, nothing is requested and no dialog appears; otherwise
    // AdCallback(this) receives the result.
    private fun loadAdInfo() {
        val api: RestApi? = ApiHelper.getApi()


        api?.getadinfo(
            AppConfig.DialogConfig.ALERT_TYPE,
            AppConfig.DialogConfig.BOX_ALERT_MODULE,
            AdCallback(this)
        )
    }

    override fun onResume() {
        super.onResume()
        loadBoonData()
    }

    private fun loadBoonData() {
        // Each load is the whole task center, so it replaces the rows rather than appending.
        pageOffset = 0
        presenter.loadTaskCenter()
    }

    // fetchData and refresh both go through loadBoonData, so the first load and a refresh behave
    // the same.
    override fun fetchData() {
        loadBoonData()
    }

    override fun refresh() {
        loadBoonData()
    }


    // Creates adapter3 only once, but attaches a fresh EmptyBoxListener on every call.
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (adapter3 == null) adapter3 =
            BoxAdapter(mutableListOf())
        adapter3!!.setListener(EmptyBoxListener())
        return adapter3 as BoxAdapter
    }

    fun onEvent(event: CmdEvent) {
        when (event) {
            CmdEvent.REFRESH_BOON -> loadBoonData()
            else -> {}
        }
    }

    // The badge shows only when eventsRedInfo is set: a positive totalNum becomes its count, while
    // zero or less clears the count but leaves the badge visible. Without the flag it is hidden
    // but keeps its layout space.
    fun onEvent(event: AllNoticeEvent) {
        // Events can arrive while the fragment has no view, because registration lasts from
        // onCreate to onDestroy, so a missing badge view ends the handler.
        if (tv_home_msg_red_oval == null) {
            return
        }
        if (RedPointControlManager.getInstance().eventsRedInfo) {
            RedPointControlManager.getInstance().totalNum
            if (RedPointControlManager.getInstance()
                    .totalNum > 0
            ) {
                tv_home_msg_red_oval.setBadgeCount(
                    RedPointControlManager.getInstance().totalNum
                )
            } else {
                tv_home_msg_red_oval.clearCount()
            }
            tv_home_msg_red_oval.visibility =
                View.VISIBLE
        } else {
            tv_home_msg_red_oval.visibility = View.INVISIBLE
        }
    }

    // Baby info edits, login and logout each trigger a full reload.
    fun onEvent(event: EditBabyInfoEvent) {
        loadBoonData()
    }

    fun onEvent(event: LoginInEvent) {
        loadBoonData()
    }

    fun onEvent(event: LoginOutEvent) {
        loadBoonData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_box
    }

    companion object {
        fun newInstance() =
            BoxFragment()
    }

    private val lastShownTimes = HashMap<Int, Long>()
}
