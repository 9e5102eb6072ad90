/*
 * Shows a search screen's local data in two lists: a suggestion ListView fed by a keyword lookup
 * API, and a RecyclerView of hot words plus saved search history. loadSearchData drives both. It
 * reads keyword and searchType from a Bundle, switches which list is visible, then rebuilds
 * historyItems from two preference entries and hands the list to the adapter. Row clicks and child
 * clicks are routed by each row's viewType. Deleting one entry or clearing all edits the stored
 * history JSON under historyStoreKey and historyItems together. The host Activity must implement
 * HistoryActionListener, which receives chosen entries and clear events.
 */
package com.bytedance.bdtracker

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.common.popup.view.ConfirmPopup
import com.obdeno.common.util.JsonParser2 as JsonUtil
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringUtils2
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.api.RestApi
import com.jalmerio.storybox.model.api.RestCall
import com.jalmerio.storybox.model.data.ResultListInfo
import com.jalmerio.storybox.model.data.StoryHistoryData
import com.jalmerio.storybox.model.data.StorySearchHistoryReturn
import com.jalmerio.storybox.view.activity.MainActivity
import com.jalmerio.storybox.view.activity.StorySearchActivity
import com.jalmerio.storybox.view.adapter.SearchSuggestionAdapter
import com.jalmerio.storybox.view.adapter.StoryHistoryAdapter

/**
 * Pull-to-refresh and paging are turned off, so every refresh() just re-reads the arguments and
 * preferences.
 */
class StoryHistoryFragment : RefreshListFragment() {

    /**
     * Adapter for the auto_list suggestion ListView. It is created in initData and refilled by
     * each successful keyword lookup.
     */
    private var autoAdapter : SearchSuggestionAdapter? = null
    private var suggestions: MutableList<String>? = ArrayList()

    /**
     * Created on the first keyword lookup and reused after that.
     */
    private var restApi: RestApi? = null
    // 0 reads the hot word list, otherwise the article hot word list
    private var searchType = 0

    /**
     * Starts non-empty, so when the fragment has no arguments the suggestion branch of
     * loadSearchData still runs with this value.
     */
    private var keyword: String? = "无搜索记录"
    /**
     * Implemented by the host Activity and checked in onAttach.
     */
    interface HistoryActionListener {
        fun onHistoryClick(data: StoryHistoryData)
        fun onSearchHistoryCleared()
        fun onClearAllRequested()
    }

    private var listener: HistoryActionListener? = null
    /**
     * Rows in display order. Positions here must match adapter positions, because the delete
     * handler indexes this list with the adapter's position i.
     */
    private var historyItems: MutableList<MultiItemEntity> = ArrayList()

    override fun getLayoutRes(): Int {
        return R.layout.fragment_story_history
    }

    override fun initViews() {
        refreshLayout.setBackgroundColor(activity!!.resources.getColor(R.color.common_white))
        recyclerView.setBackgroundColor(activity!!.resources.getColor(R.color.common_white))
    }

    override fun initData() {
        autoAdapter =  SearchSuggestionAdapter(activity, suggestions) // 创建数据适配器

        requireView().findViewById<ListView>(R.id.auto_list).adapter = autoAdapter


        requireView().findViewById<ListView>(R.id.auto_list).onItemClickListener = object : AdapterView.OnItemClickListener { // 设置项的点击监听
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // This local name shadows the keyword field, so the field keeps its old value.
                var keyword = autoAdapter!!.getItemAt(position) // 取出选中的标题
                // Picking a suggestion switches back to the history list before the host is
                // notified.
                requireView().findViewById<ListView>(R.id.auto_list).visibility  =  View.GONE
                requireView().findViewById<View>(R.id.baseRefreshListLl).visibility = View.VISIBLE

                if (null != listener){
                    val data = StoryHistoryData()
                    data.searchContent = keyword
                    listener!!.onHistoryClick(data)
                }
            }

        }



        refreshLayout.setBackgroundColor(resources.getColor(R.color.white))
        // Both pulls are off because all rows come from preferences, which is why fetchData and
        // loadMore are empty.
        setPullUpEnabled(false)
        setPullDownEnabled(false)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Child clicks and whole-row clicks are handled separately, and both read the row's
        // viewType from the adapter item.
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                var data: StoryHistoryData? = mAdapter.getItem(i) as StoryHistoryData?
                when (data!!.viewType) {
                    // history item
                    12624 -> {
                        // Only the delete icon of a history row acts here; other child views are
                        // ignored.
                        if (view!!.id == R.id.storyHistoryItemDelIv) {
                            // delete history item
                            data = historyItems[i] as StoryHistoryData
                            val storeKey = historyStoreKey
                            // The entry is removed from the stored JSON first, matching on
                            // searchContent. Only the first match goes, so duplicates need one
                            // delete each.
                            val json = PreferenceHelper.getInstance().getString2(storeKey)
                            val items = JsonUtil.parseList(json, StoryHistoryData::class.java)
                            for (historyItem in items) {
                                if (historyItem.searchContent == data.searchContent) {
                                    // The break right after the removal stops the loop before it
                                    // steps over the changed list.
                                    items.remove(historyItem)
                                    break
                                }
                            }
                            // StoryHistoryListType supplies the generic List<StoryHistoryData>
                            // type to JsonUtil.toJson for writing the list back.
                            val storeJson = JsonUtil.toJson(items, StoryHistoryListType().type)
                            PreferenceHelper.getInstance().putString(storeKey, storeJson)

                            // remove data from history items
                            historyItems.removeAt(i)

                            // When the stored list is now empty, the first 12628 header row is
                            // dropped as well. Example: with stored [a, b], deleting a leaves [b]
                            // and keeps the header; deleting b then leaves [] and removes the
                            // header.
                            if (!StringUtils2.hasItems(items)) {
                                for (historyItem in historyItems) {
                                    if (historyItem.itemType == 12628) {
                                        historyItems.remove(historyItem)
                                        break
                                    }
                                }
                            }
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                    // history header
                    12628 -> {
                        // The host hears onClearAllRequested before the popup appears, whatever
                        // the user then picks.
                        if (view!!.id == R.id.storyHistoryItemClearTv) {
                            if (null != listener){
                                listener!!.onClearAllRequested()
                            }
                           // confirm to clear all history
                            val confirm = ConfirmPopup(activity)
                            confirm.setTexts(getString(R.string.clear_story_history), getString(R.string.cancel))
                            confirm.setListener(object : ConfirmPopup.Listener {
                                override fun onSelected(index: Int) {
                                    // Index 0 is the choice that runs the clear; any other index
                                    // does nothing.
                                    if (index == 0) {
                                        // remove history items from items list
                                        var i = 0
                                        // The i-- after removeAt makes the loop recheck index i,
                                        // which now holds the next row. Example: [x, header, a, b]
                                        // removes header, a and b in turn and ends as [x].
                                        while (i < historyItems.size) {
                                            val item = historyItems[i] as StoryHistoryData
                                            if (item.itemType == 12628 || item.itemType == 12624) {
                                                historyItems.removeAt(i)
                                                i--
                                            }
                                            i++
                                        }

                                        // clear stored search history json
                                        var jsonKey = historyStoreKey
                                        // An empty string makes loadSearchData skip stored history
                                        // on its next run.
                                        PreferenceHelper.getInstance().putString(jsonKey, "")

                                        mAdapter.notifyDataSetChanged()
                                        if (null != listener){
                                            listener!!.onSearchHistoryCleared()
                                        }
                                    }
                                }
                            })
                            confirm.show()

                        }
                    }
                }
            }

            // A plain row tap only forwards history rows (12624) to the host; every other viewType
            // is logged and ignored.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val viewType = adapter.getItemViewType(i)
                val data = mAdapter.getItem(i) as StoryHistoryData?

                Logger.d("viewType=${viewType}")
                if (data!!.viewType == 12624) {
                    if (null != listener){
                        listener!!.onHistoryClick(data)
                    }
                }
            }
        })

        // Builds the rows only after the click handlers are in place.
        refresh()
    }

    /**
     * Fails fast when the host does not implement HistoryActionListener, rethrowing the
     * ClassCastException with the host's name in the message.
     */
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        try {
            this.listener = activity as HistoryActionListener
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + "must implement OnArticleSelectedListener")
        }
    }

    /**
     * Re-reads the fragment's arguments, not any Bundle passed to onNewArguments.
     */
    override fun refresh() {
        this.loadSearchData(arguments)
    }

    /**
     * The adapter is created on the first call only. It wraps the historyItems list of that moment
     * and the current listener.
     */
    override fun getAdapter(): StoryHistoryAdapter {
            if (mAdapter == null) {
                mAdapter = StoryHistoryAdapter(historyItems)
                (mAdapter as StoryHistoryAdapter).setListener(listener)
            }
            return mAdapter as StoryHistoryAdapter
        }

    /**
     * Rows are built in this order: hot word rows from buildHistoryItems, then the 12632 row,
     * then, if any history is stored, the 12628 header and the stored entries retagged as 12624.
     * With no bundle, the previous keyword and searchType stay.
     */
    private fun loadSearchData(bundle: Bundle?) {
        if (bundle != null) {
            keyword = bundle!!.getString(StorySearchActivity.getContentTagKey())
            searchType = bundle.getInt(StorySearchActivity.getTypeKey())
        }

        // A non-empty keyword shows the suggestion list at once. The list is hidden again only if
        // the lookup returns no items.
        if (!TextUtils.isEmpty(keyword)) {
            // 默认输入一个字符之后，搜索联想
            requireView().findViewById<ListView>(R.id.auto_list).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.baseRefreshListLl).visibility = View.GONE
            // 用户搜索联想
            if (restApi == null) {
                restApi = RestBuilder<RestCall, RestApi>().create(activity, RestCall::class.java, RestApi::class.java)
            }
            // The lookup is asynchronous, so the history rows below are built without waiting for
            // it.
            restApi!!.seachKeywordList(keyword!!, object : ApiCallback<ResultListInfo<String>>() {
                override fun success(result: ResultListInfo<String>?) {
                    handleResult(result as ResultListInfo<String>)
                }
                fun handleResult(result: ResultListInfo<String>) {
                    suggestions = result.list
                    // A null or empty result leaves the old suggestions in the adapter and just
                    // switches back to the history list.
                    if (StringUtils2.hasItems(suggestions)) {
                        autoAdapter!!.setData(suggestions as List<String>?, keyword)
                    } else {
                        requireView().findViewById<ListView>(R.id.auto_list).visibility = View.GONE
                        requireView().findViewById<View>(R.id.baseRefreshListLl).visibility = View.VISIBLE

                    }

                }
            })
        } else {
            requireView().findViewById<ListView>(R.id.auto_list).visibility = View.GONE
            requireView().findViewById<View>(R.id.baseRefreshListLl).visibility = View.VISIBLE
        }

        // A fresh list is made each time, so rows from the previous load never carry over.
        historyItems = ArrayList()
        this.buildHistoryItems()
        Logger.i("storyBean search initData = " + keyword)

        val historyJsonList = PreferenceHelper.getInstance().getString2(historyStoreKey)
        Logger.d("historyJsonList=$historyJsonList")
        var items: MutableList<StoryHistoryData> = ArrayList()
        val suggestList: MutableList<Any> = ArrayList()

        val jumpToStorySearchItem = StoryHistoryData()
        jumpToStorySearchItem.viewType = 12632
        historyItems.add(jumpToStorySearchItem)

        // An empty string, as written by clear-all, skips this block, so no header is added.
        if (!TextUtils.isEmpty(historyJsonList)) {
            val historyJsonItems : List<StoryHistoryData> = JsonUtil.parseList(historyJsonList, StoryHistoryData::class.java)
            if (StringUtils2.hasItems(historyJsonItems)) {
                val header = StoryHistoryData()
                header.viewType = 12628
                historyItems.add(header)
                for (historyBean in historyJsonItems) {
                    // Stored entries already marked as 12628 headers are skipped; all others
                    // become history rows.
                    if (historyBean.itemType == 12628) {
                        Logger.d("VIEW_TYPE_STORY_HISTORY_HEADER")
                    } else {
                        historyBean.viewType = 12624
                        items.add(historyBean)
                    }
                }
            }
        }
        if (items.size > 0) {
            TextUtils.isEmpty(keyword)

            historyItems.addAll(items)

            jumpToStorySearchItem.viewType = 12632
        }

        mAdapter.setNewData(historyItems)
        // pageOffset is reset because the whole list is replaced, not appended.
        pageOffset = 0
        onDataLoaded(historyItems, historyItems.size)

    }

    override fun fetchData() {
        // nothing
    }

    override fun loadMore() {
        // nothing
    }

    /**
     * Reloads with a new Bundle without storing it, so a later refresh() falls back to the
     * fragment's arguments.
     */
    fun onNewArguments(bundle: Bundle) {
        this.loadSearchData(bundle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Appends hot word rows to historyItems. A 12627 header is added when the parsed hot word list
     * has items. Then one 12631 row is always added, carrying those words in
     * localHistoryDisplaylist, which is empty when there are none.
     */
    private fun buildHistoryItems() {
        var json = ""
        // searchType 0 reads hotWordListKey. Any other value reads artHotWordListKey.
        if (searchType == 0) {
            json = PreferenceHelper.getInstance().getString2(MainActivity.hotWordListKey)
        }else{
            json = PreferenceHelper.getInstance().getString2(MainActivity.artHotWordListKey)
        }
        var hotSuggestDisplaylist: MutableList<StoryHistoryData> = ArrayList()

        if(StringUtils2.hasText(json)){
            // Passes the StorySearchHistoryType token's type to JsonUtil.fromJson as the target
            // type.
            var hotWords:StorySearchHistoryReturn? = JsonUtil.fromJson(json, StorySearchHistoryType().type) as StorySearchHistoryReturn?
            if (null != hotWords && StringUtils2.hasItems(hotWords!!.hotWord)){
                var headerString = StoryHistoryData()
                headerString.viewType = 12627
                historyItems.add(headerString)

                hotWords.hotWord.forEachIndexed { index, s ->
                    var hotWordString = s
                    var shData: StoryHistoryData? = StoryHistoryData()
                    shData!!.searchContent = hotWordString

                    shData.viewType = 12631
                    // position is 1-based, so hot words [a, b] get 1 and 2.
                    shData.position = index+1
                    hotSuggestDisplaylist.add(shData)
                }
            }

        }

        var head: StoryHistoryData? = StoryHistoryData()
        head!!.viewType = 12631
        head.localHistoryDisplaylist = hotSuggestDisplaylist
        historyItems.add(head)

    }

    /**
     * StoryHistoryAdapter serves as both the visibility and the margin provider, so it decides
     * which rows get the 1dp divider and how far the divider is inset.
     */
    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        val historyAdapter = mAdapter as StoryHistoryAdapter
        var builder = HorizontalDividerItemDecoration.Builder(activity)
            .color(resources.getColor(R.color.divider))
            .sizeResId(R.dimen.dp_1)
        return builder.visibilityProvider(historyAdapter).marginProvider(mAdapter as StoryHistoryAdapter).build()
    }

    companion object {
        /**
         * Preference key for the saved history JSON, which this class reads and writes. The setter
         * is private, so only this class can change it.
         */
        var historyStoreKey = "story_jalmerio_history_spu"
            private set
    }
}
