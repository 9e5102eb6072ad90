/*
 * Shows paged story or article search results in a refreshable list, driven by SearchPresenter,
 * which answers through showSearchResults or showError. refresh and resetSearch both go through
 * applyArguments. It reads the keyword and search type from a Bundle, resets the page offset,
 * records the keyword in the persisted search history and requests the first page. loadMore reuses
 * the stored keyword and type for later pages. An empty first page is replaced by a prompt row, a
 * title row and the recommended items. initData must run before any search because it creates the
 * lateinit presenter.
 */
package com.bytedance.bdtracker

import com.umeng.analytics.MobclickAgent
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.JsonParser2
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringUtils2
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.UMPoint
import com.jalmerio.storybox.model.data.ItemStoryData
import com.jalmerio.storybox.model.data.StoryHistoryData
import com.jalmerio.storybox.model.data.StoryResultTitleData
import com.jalmerio.storybox.model.data.ret.VoiceRecReturn
import com.jalmerio.storybox.view.activity.AudioPlayerActivity
import com.jalmerio.storybox.view.activity.StoryRecordDetailActivity
import com.jalmerio.storybox.view.activity.StorySearchActivity
import com.jalmerio.storybox.view.adapter.StoryResultAdapter

class StorySearchResultFragment : RefreshListFragment(), SearchPresenter.SearchView2{
    /**
     * The qualified super call runs SearchView2's own showList body.
     */
    override fun showList(list: List<MultiItemEntity>, total: Int) {
        super<SearchPresenter.SearchView2>.showList(list, total)
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> = getOrCreateAdapter()


    private lateinit var presenter: SearchPresenter
    private var cache: HashMap<*, *>? = null
    /**
     * Set from the Bundle on each applyArguments; loadMore keeps sending the same value.
     */
    private var keyword: String? = ""
    /**
     * Any value other than 0 is sent to searchArticles.
     */
    private var searchType = 0 // 0:故事搜索，1:文章搜索


    override fun initData() {
        val aty = requireActivity()
        refreshLayout.setBackgroundColor(aty.getResources().getColor(R.color.common_white))
        presenter = SearchPresenter(this)
        recyclerView.setBackgroundColor(aty.getResources().getColor(R.color.white))
        // the list's end clears the floating mini player (top_layout: 56dp high, 66dp over the foot, where no tab bar is)
        recyclerView.clipToPadding = false
        // The 120dp of bottom padding, with clipToPadding false, lets rows draw into the padding
        // while scrolling.
        recyclerView.setPadding(0, 0, 0, DensityUtil.dp2px(aty, 120f))
        (recyclerView.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)
        // mAdapter must already hold a StoryResultAdapter here, or these casts throw. The
        // adapter decides which rows get a divider and with what margins.
        val divider = HorizontalDividerItemDecoration.Builder(aty).color(resources.getColor(R.color.divider))
                .sizeResId(R.dimen.dp_0_5)
                .visibilityProvider(mAdapter as StoryResultAdapter)
                .marginProvider(mAdapter as StoryResultAdapter).build()
        recyclerView.addItemDecoration(divider)
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                val viewType = adapter.getItemViewType(position)
                // The click event is sent for every row, whatever its type.
                MobclickAgent.onEvent(activity, UMPoint.Search_Result_Click.value())
                // Story rows require a non-null story, since the !! throws otherwise; VoiceRecData
                // rows are opened by id with an empty second argument.
                if (viewType == StoryResultAdapter.getSearchItemType()) {
                    val itemData = adapter.data[position] as ItemStoryData
                    AudioPlayerActivity.start(requireContext(), itemData.story!!.voiceid, itemData.story!!.type)
                } else if (viewType == StoryResultAdapter.getIWillSpeakItemType()) {
                    val itemData = adapter.getItem(position) as VoiceRecReturn.VoiceRecData
                    StoryRecordDetailActivity.Companion.start(requireContext(), itemData.id, "")
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                adapter!!.getItemViewType(position)
            }
        })
        // The first search starts as soon as the presenter exists.
        refresh()
    }


    /**
     * Resets pageOffset to 0 so showSearchResults treats the reply as a first page. A null Bundle
     * keeps the previous keyword and searchType.
     */
    private fun applyArguments(arguments: Bundle?) {
        showLoadingState()
        pageOffset = 0
        if (arguments != null) {
            keyword = arguments.getString(StorySearchActivity.getContentTagKey())
            searchType = arguments.getInt(StorySearchActivity.getTypeKey())
        }
        if (keyword!!.length == 0) {
            keyword = ""
        }
        // History is saved before the request is sent, so the keyword is recorded even if the
        // search fails.
        saveSearchHistory(keyword!!)

        if (searchType == 0) {
            presenter.searchStories(pageOffset, pageSize, keyword!!)
        } else {
            presenter.searchArticles(pageOffset, pageSize, keyword!!)
        }
        // The empty prompt is built from the same keyword that was searched.
        setEmptyPromptText(keyword!!)
    }

    /**
     * Reads the fragment's own arguments rather than any Bundle given to resetSearch, so it
     * repeats the search described there.
     */
    override fun refresh() {
        var arguments = arguments
        applyArguments(arguments)
    }

    /**
     * Uses the current pageOffset; keyword and searchType stay as the last applyArguments left
     * them.
     */
    override fun loadMore() {
        if (searchType == 0) {
            presenter.searchStories(pageOffset, pageSize, keyword!!)
        } else {
            presenter.searchArticles(pageOffset, pageSize, keyword!!)
        }
    }

    /**
     * Errors are handed unchanged to onLoadError.
     */
    override fun showError(code: String, msg: String) {
        onLoadError(code, msg)
    }

    /**
     * Only a first page (pageOffset 0) stores total in totalCount. When that page has no items, a
     * substitute list is passed instead: a prompt row naming the keyword, a title row, then every
     * rec item, with rec.size as the count. For example, 5 recommendations give 7 rows with count
     * 5.
     */
    override fun showSearchResults(list: List<MultiItemEntity>, total: Int, rec: List<MultiItemEntity>) {
        if (pageOffset == 0) {
            totalCount = total
            if (!StringUtils2.hasItems(list)) {
                val data = StoryResultTitleData()
                val list: MutableList<MultiItemEntity> = ArrayList()
                data.prompt = "没有找到“$keyword”的相关内容"
                data.itemType = StoryResultAdapter.getSearchEmptyItemType()
                list.add(data)
                val tiltledata = StoryResultTitleData()
                tiltledata.title = "推荐你听"
                tiltledata.itemType = StoryResultAdapter.getTitleItemType()
                list.add(tiltledata)
                list.addAll(rec)
                onDataLoaded(list, rec.size)
            } else {
                onDataLoaded(list, totalCount)
            }
        } else {
            // Later pages pass the received total directly.
            onDataLoaded(list, total)
        }

    }

    /**
     * Returns mAdapter when it is set, otherwise a new empty StoryResultAdapter; the new adapter
     * is not stored into mAdapter here.
     */
    protected fun getOrCreateAdapter(): StoryResultAdapter {
        var adapter: StoryResultAdapter? = mAdapter as StoryResultAdapter?
        if (adapter == null) {
            val list: MutableList<MultiItemEntity> = ArrayList()
            adapter = StoryResultAdapter(list)
        }
        return adapter
    }

    override fun setEmptyPromptText(content: CharSequence) {
        // content fills the format argument of R.string.search_empty, and Html.fromHtml parses the
        // result, so the resource may hold markup.
        super.setEmptyPromptText(Html.fromHtml(requireContext().getResources().getString(com.jalmerio.storybox.R.string.search_empty, content)))
    }


    private fun saveSearchHistory(keyword: String) {
        // Returns early when the keyword field has no text, so blank searches are never recorded.
        if (!StringUtils2.hasText(this.keyword)) {
            return
        }
        val HISTORY_SEARCH = StoryHistoryFragment.historyStoreKey
        //获取历史搜索的json字符串
        val jsonString = PreferenceHelper.getInstance().getString2(HISTORY_SEARCH)
        Logger.log(jsonString)
        val histroyDataList: MutableList<StoryHistoryData>
        // A missing or empty stored string starts a new list.
        histroyDataList = if (!TextUtils.isEmpty(jsonString)) {
            JsonParser2.parseList(jsonString, StoryHistoryData::class.java)
        } else {
            ArrayList()
        }
        if (histroyDataList.size > 0) {
            var notFound = true
            //已有历史搜索
            if (!TextUtils.isEmpty(keyword)) {
                // Only an entry with viewType 12624 and the same searchContent matches. It gets a
                // fresh time and moves to index 0. The removal inside the loop is followed at once
                // by break, so iteration never continues over the changed list.
                for (data in histroyDataList) {
                    if (data.viewType == 12624 && keyword == data.searchContent) {
                        data.time = System.currentTimeMillis()
                        histroyDataList.remove(data) //删除原有的词
                        histroyDataList.add(0, data) //最新的词放到首位
                        notFound = false
                        break
                    }
                }
                // An unmatched keyword is inserted at index 0 as a new entry.
                if (notFound) {
                    val data = StoryHistoryData()
                    data.searchContent = keyword
                    data.time = System.currentTimeMillis()
                    data.viewType = 12624
                    histroyDataList.add(0, data)
                }

                // At most one entry, the last and oldest, is dropped. Because each call adds one
                // entry, the list stays at 11; for example, 11 entries plus a new one gives 12,
                // trimmed back to 11.
                if (histroyDataList.size > 11) {
                    histroyDataList.removeAt(histroyDataList.size - 1)
                }
            }

        } else {
            // For an empty history the first entry is simply appended, and no size check is
            // needed.
            if (!TextUtils.isEmpty(keyword)) {
                //首次搜索历史,添加json
                val data = StoryHistoryData()
                data.searchContent = keyword
                data.time = System.currentTimeMillis()
                data.viewType = 12624
                histroyDataList.add(data)
            }
        }

        // HistoryListType carries the generic type ArrayList<StoryHistoryData> for serialising,
        // which a plain Class cannot express.
        val historySearchString = JsonParser2.toJson(histroyDataList, HistoryListType().type)
        PreferenceHelper.getInstance().putString(HISTORY_SEARCH, historySearchString)
    }


    fun resetSearch(data: Bundle) {
        // The safe call skips only the scroll when the view is null; the new search still runs.
        recyclerView?.scrollToPosition(0)
        applyArguments(data)
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        // Like initData, this needs mAdapter to already be a StoryResultAdapter.
        return HorizontalDividerItemDecoration.Builder(activity).colorResId(R.color.divider)
                .sizeResId(R.dimen.dp_0_5)
                .visibilityProvider(mAdapter as StoryResultAdapter)
                .marginProvider(mAdapter as StoryResultAdapter).build()
    }


    fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared whenever the view is destroyed; the safe call skips a null cache.
        clearCache()
    }


}
