/*
 * Shows a paged story list in a two-column grid and, on startup, fetches a promotional dialog from
 * the API that is shown only if enough server time has passed since it was last recorded for that
 * ad. initData sets up the header, wraps the base class's onDataLoaded and onLoadError in a
 * CommonListView for the presenter, then starts the first page load and the ad request. Refresh
 * and load-more both go through loadData, which passes the base class's current pageOffset to the
 * presenter. The EventBus registration in onCreate and unregistration in onDestroy bracket the
 * onEvent handlers. Those handlers toggle pull-down, reload the list or refresh the red dot.
 */
package com.bytedance.bdtracker

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import de.greenrobot.event.EventBus
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.StringUtils2
import com.jalmerio.storybox.model.data.ret.ActivityInfoReturn
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.AppConfig
import com.jalmerio.storybox.base.model.RedPointControlManager
import com.jalmerio.storybox.base.model.WebSchemeRedirect
import com.jalmerio.storybox.base.model.eventbus.AllNoticeEvent
import com.jalmerio.storybox.base.model.eventbus.LoginInEvent
import com.jalmerio.storybox.base.model.eventbus.LoginOutEvent
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.data.GetAllNumReturn
import com.jalmerio.storybox.model.eventbus.BannerTouchEvent
import com.jalmerio.storybox.model.eventbus.CmdEvent
import com.jalmerio.storybox.model.eventbus.EditBabyInfoEvent
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.adapter.StoryAdapter
import com.jalmerio.storybox.view.widget.DialogHelper
import com.jalmerio.storybox.view.widget.DialogHelper.CustomDialog
import kotlinx.android.synthetic.main.index_fragment.*

class StoryFragment : RefreshListFragment() {
    private lateinit var indexPresenter: IndexStoryPresenter
    private lateinit var listView: CommonListView

    // Kept between callbacks so a second ad response does not open another dialog while one is
    // still showing.
    var alertDialog: CustomDialog? = null

    override fun getLayoutRes(): Int {
        return R.layout.index_fragment
    }

    override fun initData() {
        mainTopLayout.setTopTitle("故事")

        // Adds the status bar height to the header's existing top padding so the title sits below
        // the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val heght = AppUtil.getStatusBarHeight(activity!!)
            mainTopLayout.setPadding(0, mainTopLayout.paddingTop + heght, 0, 0)
        }
        this.setPullUpEnabled(true)
        this.setPullDownEnabled(true)
        // Adapter that forwards presenter results into the base list fragment's loaded and error
        // handling.
        listView = object : CommonListView {
            override fun showList(list: List<MultiItemEntity>, pageOffset: Int) {
                this@StoryFragment.onDataLoaded(list, pageOffset)
            }

            override fun showError(code: String, msg: String) {
                this@StoryFragment.onLoadError(code, msg)
            }
        }
        indexPresenter = IndexStoryPresenter(listView)
        // The presenter must be assigned before loadData, because reading the lateinit
        // indexPresenter earlier throws.
        showLoadingState()
        loadData()
        loadAdInfo()
    }


    private fun loadAdInfo() {
        val api = ApiHelper.getApi()
        if (api != null) {
            api.getadinfo(AppConfig.DialogConfig.ALERT_TYPE, AppConfig.DialogConfig.STORY_ALERT_MODULE, ActivityAlertCallback())
        }
    }

    // Inner class so it can reach the fragment's activity and alertDialog.
    inner class ActivityAlertCallback : ApiCallback<ActivityInfoReturn>() {
        override fun success(activityInfoReturn: ActivityInfoReturn?) {
            // Bails out when there is no image to show or no live activity to host the dialog.
            if (activityInfoReturn == null
                    || !StringUtils2.isNotEmpty(activityInfoReturn.getImage())
                    || activity == null || activity!!.isFinishing) {
                return
            }
            val link = activityInfoReturn.getLink()
            if (alertDialog != null && alertDialog!!.isShowing) {
                return
            }
            // The dialog is created here but shown only by the time check below.
            alertDialog = DialogHelper.showActivityDialog(this@StoryFragment.activity!!, activityInfoReturn.getImage())
            val okButton = alertDialog!!.okButton
            okButton!!.setOnClickListener {
                val url = StringUtils.toUrl(link)
                WebSchemeRedirect.handleWebClick(activity!!, url, true)
                alertDialog!!.dismiss()
            }

            // The alert is shown at most once per interval for each ad; the last server time is stored per ad
            val key = "StoryFragment" + AppConfig.DialogConfig.STORY_ALERT_MODULE + "&" + activityInfoReturn.getAd_id()
            // The key combines the module and ad id, so each ad keeps its own last-shown time.
            val lastServerTime = PreferenceHelper.getInstance().getString2(key)

            // Example: stored 1000, serverTime 1500, interval 300 gives a difference of 500 > 300,
            // so the dialog shows and 1500 is stored; with interval 600 it stays hidden, but 1500
            // is still stored. toLong throws if the stored text is not numeric.
            if (!TextUtils.isEmpty(lastServerTime)) {
                Log.e("TAG_Story", "lastServerTime : $lastServerTime")
                Log.e("TAG_Story", "requestTime : " + AppConfig.APIConfig.serverTime)
                Log.e("TAG_Story", "difference value : " + (AppConfig.APIConfig.serverTime - lastServerTime.toLong()))
                if (AppConfig.APIConfig.serverTime - lastServerTime.toLong() > activityInfoReturn.getInterval_time()) {
                    alertDialog!!.show()
                    PreferenceHelper.getInstance().putString("StoryFragment" + AppConfig.DialogConfig.STORY_ALERT_MODULE + "&" + activityInfoReturn.getAd_id(), AppConfig.APIConfig.serverTime.toString())
                } else {
                    PreferenceHelper.getInstance().putString("StoryFragment" + AppConfig.DialogConfig.STORY_ALERT_MODULE + "&" + activityInfoReturn.getAd_id(), AppConfig.APIConfig.serverTime.toString())
                }
            } else {
                // No time stored yet for this ad, so it is shown right away.
                alertDialog!!.show()
                PreferenceHelper.getInstance().putString("StoryFragment" + AppConfig.DialogConfig.STORY_ALERT_MODULE + "&" + activityInfoReturn.getAd_id(), AppConfig.APIConfig.serverTime.toString())
            }
        }
    }

    // Refresh and loadMore are identical here; the base class's pageOffset decides which page the
    // presenter fetches.
    override fun refresh() {
        loadData()
    }

    override fun loadMore() {
        loadData()
    }


    override fun getAdapter(): BaseQuickAdapter<*, *> {
        // Created once with an empty list and reused. createItemDecoration casts mAdapter to
        // StoryAdapter, so it needs this call to have run first.
        if (mAdapter == null) {
            val list = ArrayList<MultiItemEntity>()
            mAdapter = StoryAdapter(list)
        }
        return mAdapter
    }


    private fun loadData() {
        indexPresenter.loadPage(pageOffset)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // Pull-down refresh stays off while a banner is held and comes back when the touch ends.
    fun onEvent(event: BannerTouchEvent) {
        if (event.isTouchDown) {
            setPullDownEnabled(false)
        } else {
            setPullDownEnabled(true)
        }
    }

    // Profile edits, login and logout all reload the list through onRetry.
    fun onEvent(event: EditBabyInfoEvent) {
        onRetry()
    }

    fun onEvent(event: LoginInEvent) {
        onRetry()
    }

    fun onEvent(event: LoginOutEvent) {
        onRetry()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two columns: story items take one span each, and every other view type takes the full
        // row. For example, a header type returns 2.
        val layoutManager = GridLayoutManager(this.context, 2)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if ((getAdapter().getItemViewType(position) == StoryAdapter.TYPE_STORY)) 1 else 2
            }
        })
        return layoutManager
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return HorizontalDividerItemDecoration.Builder(this.activity).colorResId(R.color.white).sizeResId(R.dimen.dp_40).visibilityProvider(this.mAdapter as StoryAdapter).build()
    }

    // Only REFRESH_INDEX triggers a reload; other commands are ignored.
    fun onEvent(event: CmdEvent) {
        when (event) {
            CmdEvent.REFRESH_INDEX -> {
                onRetry()
                return
            }
            else -> {}
        }
    }

    fun onEvent(event: AllNoticeEvent) {
        // The synthetic view reference is null when no view exists, so events arriving then are
        // dropped.
        if (mainTopLayout == null) {
            return
        }
        mainTopLayout.refreshRedPoint()
    }

    // Requests notice counts on every resume while logged in; api!! throws if no API instance
    // exists.
    override fun onResume() {
        super.onResume()
        if (AppUtil.isLogin()) {
            val api = ApiHelper.getApi()
            api!!.getAllNoticeNum(NoticeCountCallback())
        }
    }

    // A nested class that holds no fragment reference; it passes the whole count result to
    // RedPointControlManager.
    internal class NoticeCountCallback : ApiCallback<GetAllNumReturn>() {
        override fun success(getAllNumReturn: GetAllNumReturn) {
            val noticeNum = getAllNumReturn.total
            RedPointControlManager.getInstance().updateRedPointData(getAllNumReturn, true)
        }
    }

    companion object Factory {
        fun newInstance(): StoryFragment {
            return StoryFragment()
        }
    }
}
