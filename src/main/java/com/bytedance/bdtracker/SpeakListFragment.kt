/*
 * Shows a paged, pull-to-refresh list of voice items in one of two modes picked by sortType: a
 * recommended list (0) or a discover list with a category header row (1). Pages are requested from
 * SpeakListPresenter, either through the CommonListView built in initData or through inline
 * DataCallbacks. Both paths end in the base class's onDataLoaded or onLoadError. EventBus events
 * reload the list, toggle pull-down, update praise counts and send share reposts. The companion
 * keeps the most recently created fragment.
 */
package com.bytedance.bdtracker

import de.greenrobot.event.EventBus
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.StringUtils2 as CheckUtil
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StrUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.eventbus.LoginInEvent
import com.jalmerio.storybox.base.model.eventbus.LoginOutEvent
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.data.VhListMulti
import com.jalmerio.storybox.model.data.ret.CategoryInfo
import com.jalmerio.storybox.model.data.ret.VoiceItemData
import com.jalmerio.storybox.model.data.ret.VoiceRecReturn
import com.jalmerio.storybox.model.eventbus.BannerTouchEvent
import com.jalmerio.storybox.model.eventbus.ClickCateEvent
import com.jalmerio.storybox.model.eventbus.PraiseEvent
import com.jalmerio.storybox.model.eventbus.ShareRecordEvent
import com.jalmerio.storybox.model.eventbus.UploadMp3SuccessEvent
import com.jalmerio.storybox.model.eventbus.WeixinReturnEvent
import com.jalmerio.storybox.view.adapter.SpeakListAdapter
import java.lang.Integer.parseInt

/**
 * 说话列表（推荐和发现）
 * sortType： 0 推荐列表, 1 发现列表（带分类）
 */
@SuppressLint("ValidFragment")
class SpeakListFragment(private var sortType: Int = 0) : RefreshListFragment() {

    /**
     * Forwards presenter results into the base list handling; assigned in initData, so it must run
     * before any load.
     */
    private lateinit var listView: CommonListView
    private lateinit var speakListPresenter: SpeakListPresenter
    private var scrollListener: RecyclerScrollListener? = null

    /**
     * Selected category id kept as a string; empty until the first discover page picks the first
     * category.
     */
    var categoryId = ""

    /**
     * Voice id waiting for a share confirmation; 0 means nothing is pending.
     */
    private var shareVoiceId = 0


    /**
     * Single header row reused on every discover first page; its fid marks which category is
     * selected.
     */
    val categoryList = VhListMulti<CategoryInfo>()

    /**
     * Sort value passed to loadStories in recommended mode; changed only through setSortType.
     */
    private var sortType2: String = "0"

    private var cachedViews: HashMap<Int, View>? = null

    /**
     * Passing null detaches the listener; both scroll callbacks check for null before forwarding.
     */
    fun setScrollListener(listener: RecyclerScrollListener?) {
        this.scrollListener = listener
    }

    /**
     * Order matters: the presenter needs listView, and loadData needs the presenter, before the
     * first page is requested.
     */
    override fun initData() {
        listView = object : CommonListView {
            override fun showList(list: MutableList<MultiItemEntity>, total: Int) {
                this@SpeakListFragment.onDataLoaded(list, total)
            }

            override fun showError(code: String, msg: String) {
                this@SpeakListFragment.onLoadError(code, msg)
            }
        }
        speakListPresenter = SpeakListPresenter(listView)
        showLoadingState()
        loadData()
    }

    /**
     * Both refresh and loadMore call loadData, which reads pageOffset and pageSize, so the page
     * fetched depends on those values at call time.
     */
    override fun refresh() {
        loadData()
    }

    override fun loadMore() {
        loadData()
    }

    private fun loadData() {
        // Recommended mode returns through listView, so results reach onDataLoaded with no extra
        // shaping.
        if (sortType == 0) {
            speakListPresenter.loadStories(pageOffset.toString(), pageSize.toString(), sortType2)
        } else if (sortType == 1) {
            // In discover mode only the first page carries the category header; later pages append
            // plain items.
            if (pageOffset == 0) {
                speakListPresenter.loadRandArticles(object : DataCallback<VoiceRecReturn> {
                    override fun onSuccess(result: VoiceRecReturn) {
                        val list = mutableListOf<MultiItemEntity>()
                        if (CheckUtil.isNotEmpty(result.category_list)) {
                            // For example, category ids [5, 7] with categoryId "" select "5", so
                            // fid becomes 5.
                            if (!CheckUtil.isNotEmpty(categoryId)) {  //第一次默认选中第一个分类
                                categoryId = result.category_list!![0].id.toString()
                            }
                            categoryList.fid = categoryId.toInt()
                        } else {
                            // Without categories, fid 0 leaves the header with nothing selected.
                            categoryList.fid = 0
                        }
                        categoryList.list = result.category_list ?: mutableListOf()
                        categoryList._itemType = SpeakListAdapter.typeCateList
                        // The header is added even when result.list is empty, so a first discover
                        // page always has at least one row.
                        list.add(categoryList)
                        if (CheckUtil.isNotEmpty(result.list)) {
                            result.list!!.forEach {
                                it._itemType = SpeakListAdapter.typeIWillSpeak
                                list.add(it)
                            }
                        }
                        this@SpeakListFragment.onDataLoaded(list, result.total)
                    }

                    override fun onError(code: String, msg: String) {
                        this@SpeakListFragment.onLoadError(code, msg)
                    }
                }, categoryId, pageOffset.toString(), pageSize.toString())
            } else {
                speakListPresenter.loadRandArticles(object : DataCallback<VoiceRecReturn> {
                    override fun onSuccess(result: VoiceRecReturn) {
                        val list = mutableListOf<MultiItemEntity>()
                        if (CheckUtil.isNotEmpty(result.list)) {
                            result.list!!.forEach {
                                it._itemType = SpeakListAdapter.typeIWillSpeak
                                list.add(it)
                            }
                        }
                        // Later pages pass the stored totalCount instead of this response's total.
                        this@SpeakListFragment.onDataLoaded(list, totalCount)
                    }

                    override fun onError(code: String, msg: String) {
                        this@SpeakListFragment.onLoadError(code, msg)
                    }
                }, categoryId, pageOffset.toString(), pageSize.toString())
            }

        }
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        // Registering here and unregistering in onDestroy keeps events arriving across view
        // recreation.
        super.onCreate(savedInstanceState)
        // 注册
        EventBus.getDefault().register(this@SpeakListFragment)

    }

    override fun onDestroy() {
        super.onDestroy()
        // 注销
        EventBus.getDefault().unregister(this@SpeakListFragment)
    }

    /**
     * Forwards the base class's accumulated scrollOffset rather than dy, with 0 as the horizontal
     * value.
     */
    override fun onListScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        if (this.scrollListener != null) {
            this.scrollListener!!.onScrollChanged(0, scrollOffset)
        }
    }

    override fun onListScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (this.scrollListener != null) {
            this.scrollListener!!.onScrollStateChanged(recyclerView, newState)
        }
    }

    /**
     * Disables pull-down while a banner is touched, so dragging the banner does not start a
     * refresh.
     */
    fun onEvent(event: BannerTouchEvent) {
        if (event.isTouchDown) {
            //***禁止下拉刷新***
            setPullDownEnabled(false)
        } else {
            //***恢复下拉刷新***
            setPullDownEnabled(true)
        }
    }

    /**
     * Login and logout both reload the list through onRetry.
     */
    fun onEvent(event: LoginInEvent) {
        //***列表自动刷新***
        onRetry()
    }

    fun onEvent(event: LoginOutEvent) {
        //***列表自动刷新***
        onRetry()
    }

    fun onEvent(event: UploadMp3SuccessEvent) {
        //***新作品上传后列表刷新***
        onRetry()
    }

    /**
     * Looks for the first typeIndexSpeak row whose id equals event.id. It marks that row praised,
     * bumps its count string (for example "12" to "13") and redraws only that row.
     */
    fun onEvent(event: PraiseEvent) {
        if (adapter != null) {
            (0..adapter.data.size).forEach {
                if (adapter.getItemViewType(it) == SpeakListAdapter.typeIndexSpeak && adapter.getItem(it) is VoiceItemData) {
                    // *如果有点赞相同的进行点赞更新
                    val id = (adapter.getItem(it) as VoiceItemData).id
                    val voiceId = parseInt(event.id)
                    if (id != null && id == voiceId) {
                        (adapter.getItem(it) as VoiceItemData).set_praise(1)
                        val praiseCount = parseInt((adapter.getItem(it) as VoiceItemData).praise_count)
                        (adapter.getItem(it) as VoiceItemData).praise_count = (praiseCount + 1).toString()
                        adapter.notifyItemChanged(it)
                        // Stops after the first match, so a duplicate id further down is left
                        // unchanged.
                        return
                    }
                }
            }
        }
    }

    //声音分享
    fun onEvent(event: ShareRecordEvent) {
        val voiceId = event.voiceId
        // Records the shared voice only in recommended mode and only for a positive id.
        if (event.voiceId > 0 && sortType == 0) { //必须是推荐
            shareVoiceId = event.voiceId
        }
    }

    //分享微信或朋友圈
    fun onEvent(event: WeixinReturnEvent) {
        val type = event.returnCode
        Logger.log("WeixinReturnEvent=" + type)
        // A returnCode of 0 with a pending share sends one repost request.
        if (type == 0 && sortType == 0 && shareVoiceId > 0) {
            // 发送请求
            val restApi = ApiHelper.getApi()
            restApi?.addTranscribeRepost(StrUtil.Int2Str(shareVoiceId), object : ApiCallback<String>() {
                override fun success(res: String) {
                    setShareVoiceId(0)
                }

                override fun error(code: String, error: String) {
                    super.error(code, error)
                    setShareVoiceId(0)
                }
            })
            // Clears the pending id right away, without waiting for the callback, so a repeated
            // return event cannot send the repost again.
            shareVoiceId = 0
        }
    }

    //点击分类相关事件
    fun onEvent(event: ClickCateEvent) {
        // Reacts only in discover mode and only when a different category is clicked; it reloads
        // from page 0, scrolled to the top.
        if (sortType == 1 && event.categoryInfo != null && categoryId.toInt() != event.categoryInfo.id) {
            categoryId = event.categoryInfo.id.toString()
            pageOffset = 0
            showFromTop = true
            speakListPresenter.loadRandArticles(object : DataCallback<VoiceRecReturn> {
                override fun onSuccess(result: VoiceRecReturn) {
                    val list = mutableListOf<MultiItemEntity>()
                    // Stores the total so later pages, which pass totalCount, keep using it.
                    totalCount = result.total
                    // Moves the header's selection to the clicked category before the header is
                    // re-added as the first row.
                    categoryList.fid = categoryId.toInt()
                    list.add(categoryList)
                    if (CheckUtil.isNotEmpty(result.list)) {
                        result.list!!.forEach {
                            it._itemType = SpeakListAdapter.typeIWillSpeak
                            list.add(it)
                        }
                    }
                    this@SpeakListFragment.onDataLoaded(list, totalCount)
                }

                override fun onError(code: String, msg: String) {
                    this@SpeakListFragment.onLoadError(code, msg)
                }
            }, categoryId, pageOffset.toString(), pageSize.toString())
        }
    }

    /**
     * Ignored in discover mode; in recommended mode it stores the sort value and reloads through
     * onRetryClick.
     */
    fun setSortType(sort_type: String) {
        if (this.sortType == 0) {
            this.sortType2 = sort_type
            onRetryClick()
        }
    }

    fun setShareVoiceId(shareVoiceId: Int) {
        this.shareVoiceId = shareVoiceId
    }

    override
    fun getLayoutRes() = R.layout.base_list_fragment

    /**
     * Builds the adapter with an empty list on the first call and returns that same adapter
     * afterwards.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null) {
            val arr = mutableListOf<MultiItemEntity>()
            mAdapter = SpeakListAdapter(arr)
        }
        return mAdapter
    }

    /**
     * Does nothing while cachedViews is null.
     */
    fun clearCachedViews() {
        if (this.cachedViews != null) {
            this.cachedViews!!.clear()
        }
    }

    /**
     * Retry and empty layouts are the scrollable variants, so pull-down still works in those
     * states.
     */
    override fun getRetryLayoutId() = R.layout.base_inner_retry_scoll

    override fun getEmptyLayoutId() = R.layout.base_empty_scoll

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    /**
     * Keeps only the most recently created fragment; create overwrites it each time.
     */
    companion object {
        private var sInstance: SpeakListFragment? = null

        var instance: SpeakListFragment?
            get() = sInstance
            set(arg) {
                sInstance = arg
            }

        /**
         * Each call replaces instance, so an earlier fragment can no longer be reached through it.
         */
        fun create(type: Int): SpeakListFragment {
            instance = SpeakListFragment(type)
            return instance!!
        }
    }
}
