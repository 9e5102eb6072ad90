/*
 * Runs the story search screen: a search box in place of the toolbar, a history page and a results
 * page that share one frame, and a text button that either closes the screen or runs a search.
 * Both pages are built by reflection into `fragments` in `tabs` order (index 0 history, index 1
 * results), so `initFragments` must finish before any `showFragment` call. `showFragment` hands
 * each page a bundle holding the query and the search type, then hides the last page and shows the
 * new one. `cancelMode` decides what the text button does. `saveSearchHistory` keeps a
 * newest-first list of at most ten past queries as JSON in preferences.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SearchView.SearchAutoComplete
import androidx.fragment.app.Fragment
import com.umeng.analytics.MobclickAgent
import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.BaseFragment
import com.bytedance.bdtracker.KeyboardUtil
import com.bytedance.bdtracker.PreferenceHelper
import com.bytedance.bdtracker.StoryHistoryFragment
import com.bytedance.bdtracker.StorySearchResultFragment
import com.google.gson.reflect.TypeToken
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.JsonParser2 as JsonUtil
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.Utility
import com.obdeno.common.widget.tab.TabItem
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.UMPoint
import com.jalmerio.storybox.model.data.StoryHistoryData
import kotlinx.android.synthetic.main.activity_story_search.*
import java.lang.reflect.InvocationTargetException

class StorySearchActivity : BaseActivity(), SearchView.OnQueryTextListener, StoryHistoryFragment.HistoryActionListener {

    /**
     * The query that the results page receives; set from the intent, typed text, the hint or a
     * tapped history entry.
     */
    private var searchQuery: String? = null
    /**
     * Search type read from the intent; 0 selects the general hot word key, any other value the
     * art hot word key, and it is passed on in every page bundle.
     */
    private var searchTypeValue: Int = 0
    private var mCurrentFragment: BaseFragment? = null
    /**
     * The page shown last, hidden by the next `showFragment` so only one page is visible at a
     * time.
     */
    private var previousFragment: BaseFragment? = null
    private var tabs: ArrayList<TabItem>? = null
    private val logTag = "StorySearchActivity"
    /**
     * True means the text button reads cancel and finishes the screen; false means it reads search
     * and runs the query.
     */
    private var cancelMode: Boolean = true
    private val fragments = ArrayList<BaseFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_search)
        showPlayerExpandMenu()
        initToolbar()
    }


    /**
     * Order matters here: tabs and fragments are filled before the listeners are attached, and the
     * history page is shown only after the hint and button state are set.
     */
    fun initToolbar() {
        hideToolbar()
        searchQuery = intent.getStringExtra(searchContentTag)
        searchTypeValue = intent.getIntExtra(searchType, 0)
        tabs = ArrayList()
        tabs!!.add(TabItem(R.drawable.selector_tab_home, R.string.search, StoryHistoryFragment::class.java))
        tabs!!.add(TabItem(R.drawable.selector_tab_home, R.string.search, StorySearchResultFragment::class.java))
        initFragments(tabs!!)
        searchView.setIconifiedByDefault(false)
        searchView.setOnQueryTextListener(this)
        searchView.isSubmitButtonEnabled = false
        val searchEditFrame = searchView.findViewById<LinearLayout>(R.id.search_edit_frame)
        searchEditFrame.setPadding(0, 0, 0, 0)
        val searchIcon = searchView.findViewById<ImageView>(R.id.search_mag_icon)
        var searchIconParams = searchIcon.layoutParams as LinearLayout.LayoutParams
        searchIconParams.leftMargin = DensityUtil.dpToPx(this@StorySearchActivity, 4f)
        searchIconParams.rightMargin = DensityUtil.dpToPx(this@StorySearchActivity, 4f)
        searchIconParams.height = FrameLayout.LayoutParams.WRAP_CONTENT
        searchIconParams.width = DensityUtil.dpToPx(this@StorySearchActivity, 13f)
        searchIcon.layoutParams = searchIconParams
        val plate = searchView.findViewById<LinearLayout>(R.id.search_plate)
        val plateLayoutParams = plate.layoutParams as LinearLayout.LayoutParams
        plateLayoutParams.height = DensityUtil.dpToPx(this@StorySearchActivity, 25f)
        plate.layoutParams = plateLayoutParams
        val textView = searchView.findViewById<SearchAutoComplete>(R.id.search_src_text)
        textView.setHintTextColor(resources.getColor(R.color.hint))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                var query = searchView.query.toString()
                query = query.trim { it <= ' ' }
                if (TextUtils.isEmpty(query)) {
                    // Empty input falls back to the hint; `toString` on the `Html.fromHtml` result
                    // yields only the hot word or default hint text, without the font markup.
                    query = searchView.queryHint!!.toString()
                    query = query.trim { it <= ' ' }
                    searchQuery = query
                } else {
                    searchQuery = query
                }
                showFragment(1, false)
                //收起软键盘
                Utility.hideSoftInput(this@StorySearchActivity, searchView)
                updateCancelButton(true)
                return@setOnEditorActionListener true
            }
            true
        }
        // Opens the keyboard after 500 ms instead of at once, giving the search box time to be
        // laid out and focusable.
        Handler().postDelayed({ KeyboardUtil.showSoftInput(textView, this@StorySearchActivity) }, 500)

        val searchTextParams = textView.layoutParams as LinearLayout.LayoutParams
        searchTextParams.height = DensityUtil.dpToPx(this@StorySearchActivity, 28f)
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.layoutParams = searchTextParams
        textView.setPadding(DensityUtil.dpToPx(this@StorySearchActivity, 4f), 0, DensityUtil.dpToPx(this@StorySearchActivity, 4f), 0)
        searchView.isIconified = true

        // Closing the search view ends the screen; returning false leaves the view's own close
        // handling in place.
        searchView.setOnCloseListener {
            finish()
            false
        }
        val hotWord: String
        // Example: a type of 0 reads the hot word stored under `MainActivity.hotWordKey`; a type
        // of 2 reads the one under `artHotWordKey`.
        if (searchTypeValue == 0) {
            hotWord = PreferenceHelper.getInstance().getString2(MainActivity.hotWordKey)
        } else {
            hotWord = PreferenceHelper.getInstance().getString2(MainActivity.artHotWordKey)
        }
        if (StringUtils2.isNotEmpty(hotWord)) {
            searchView.queryHint = Html.fromHtml("<font color = #c6c6c6>" + hotWord + "</font>")
            // A non-empty hot word can be searched with an empty box, so the button starts in
            // search mode; with no hot word it starts as cancel.
            updateCancelButtonForQuery(hotWord)
        } else {
            searchView.queryHint = Html.fromHtml("<font color = #c6c6c6>" + getString(R.string.search_hint) + "</font>")
            updateCancelButtonForQuery("")
        }

        // Showing the history page here also gives it its first arguments bundle, which
        // `onQueryTextChange` later assumes is present.
        showFragment(0, true)
        val cancelText = findViewById<TextView>(R.id.storySearchCancelTv)
        cancelText.setOnClickListener {
            if (cancelMode) {
                finish()
            } else {
                // Unlike the keyboard action, this path also writes the query to history before
                // switching to search results.
                var query = searchView.query.toString()
                query = query.trim { it <= ' ' }
                if (TextUtils.isEmpty(query)) {
                    query = searchView.queryHint!!.toString()
                    query = query.trim { it <= ' ' }
                    searchQuery = query
                } else {
                    searchQuery = query
                }
                showFragment(1, false)
                saveSearchHistory()
                //收起软键盘
                Utility.hideSoftInput(this@StorySearchActivity, it)
                updateCancelButton(true)
            }
        }
    }

    /**
     * Each page class must have a public no-argument constructor. On a failure the loop stops, the
     * stack trace is printed, and `fragments` keeps only the pages built before it.
     */
    private fun initFragments(tabs: ArrayList<TabItem>) {
        try {
            for (i in tabs.indices) {
                val item = tabs[i]
                val cs = item.fragmentClass.getConstructor()
                val frag = cs.newInstance() as BaseFragment
                fragments.add(frag)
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
     * Looking up by tag first reuses a page the fragment manager already holds, for example one
     * restored after the activity was recreated, before falling back to the instance in
     * `fragments`.
     */
    fun showFragment(index: Int, isHistory: Boolean) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val item = tabs!![index]
        mCurrentFragment = fragmentManager.findFragmentByTag(item.tag) as BaseFragment?
        if (mCurrentFragment == null) {//已经在内存中获取
            mCurrentFragment = fragments[index]
        }
        // The history page always gets an empty query, so it shows the full history; the results
        // page gets `searchQuery`.
        if (mCurrentFragment!!.arguments == null) {//第一次进入或被回收处理
            var bundle: Bundle? = Bundle()
            if (isHistory) {
                bundle?.putString(StorySearchActivity.searchContentTag, "")
                bundle?.putInt(StorySearchActivity.searchType, searchTypeValue)
            } else {
                bundle?.putString(StorySearchActivity.searchContentTag, searchQuery)
                bundle?.putInt(StorySearchActivity.searchType, searchTypeValue)
            }
            mCurrentFragment!!.arguments = bundle
        } else if (isHistory) {
            mCurrentFragment!!.arguments!!.putString(StorySearchActivity.searchContentTag, "")
            mCurrentFragment!!.arguments!!.putInt(StorySearchActivity.searchType, searchTypeValue)
        } else {
            mCurrentFragment!!.arguments!!.putString(StorySearchActivity.searchContentTag, searchQuery)
            mCurrentFragment!!.arguments!!.putInt(StorySearchActivity.searchType, searchTypeValue)
        }
        // A page not yet added is added under its tab tag so the tag lookup finds it later. If
        // adding fails with an IllegalStateException, the page is given its new arguments
        // directly.
        if (!mCurrentFragment!!.isAdded) {
            try {
                transaction.add(R.id.mSearchFrame, mCurrentFragment as Fragment, item.tag)
            } catch (e: IllegalStateException) {
                if (mCurrentFragment is StoryHistoryFragment) {
                    (mCurrentFragment as StoryHistoryFragment).onNewArguments(mCurrentFragment!!.arguments!!)
                } else if (mCurrentFragment is StorySearchResultFragment) {
                    (mCurrentFragment as StorySearchResultFragment).resetSearch(mCurrentFragment!!.arguments!!)
                }
            }

        } else {
            // An already added page is not rebuilt, so its new bundle is pushed through
            // `onNewArguments` or `resetSearch`.
            if (mCurrentFragment is StoryHistoryFragment) {
                (mCurrentFragment as StoryHistoryFragment).onNewArguments(mCurrentFragment!!.arguments!!)
            } else if (mCurrentFragment is StorySearchResultFragment) {
                (mCurrentFragment as StorySearchResultFragment).resetSearch(mCurrentFragment!!.arguments!!)
            }
        }
        if (previousFragment != null) {
            transaction.hide(previousFragment as Fragment)
        }
        if (mCurrentFragment!!.isDetached) {
            transaction.attach(mCurrentFragment as Fragment)
        }
        transaction.show(mCurrentFragment as Fragment)
        previousFragment = mCurrentFragment
        // Committing with state loss allowed means a switch made after the activity saved its
        // state still goes through instead of throwing.
        transaction.commitAllowingStateLoss()
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        // Hiding the keyboard and clearing focus keeps the keyboard from staying open over
        // whatever screen comes next.
        super.onPause()
        if (searchView != null) {
            Utility.hideSoftInput(this@StorySearchActivity, searchView)
            searchView.clearFocus()
        }
    }

    /**
     * Returning false lets the search view run its default submit handling after this method
     * switches to results.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        Logger.info("onQueryTextSubmit ---query=$query")
        searchQuery = query
        showFragment(1, false)
        Utility.hideSoftInput(this@StorySearchActivity, searchView)
        updateCancelButton(true)
        return false
    }

    /**
     * Rebuilds the stored list without header rows, moves a repeated query to the front with a
     * fresh time or inserts a new one there, then trims to ten. If the stored list is empty or
     * missing, nothing is written.
     */
    private fun saveSearchHistory() {
        Logger.info("storyBean search initData = ${searchQuery!!}")
        val historyDataListPrefKey = StoryHistoryFragment.historyStoreKey
        val historyDataListCacheStr = PreferenceHelper.getInstance().getString2(historyDataListPrefKey)
        Logger.debug("historyJsonList=" + historyDataListCacheStr)

        val historyDataList = ArrayList<StoryHistoryData>()
        if (!TextUtils.isEmpty(historyDataListCacheStr)) {
            val list = JsonUtil.parseList(historyDataListCacheStr, StoryHistoryData::class.java)
            if (StringUtils2.isNotEmpty(list)) {
                list.forEach {
                    // 12628 is the history header row, which is not stored
                    if (it.itemType == 12628) {
                        Logger.debug("VIEW_TYPE_STORY_HISTORY_HEADER")
                    } else {
                        // Each kept entry is given view type 12624, which the duplicate check
                        // below tests for.
                        it.viewType = 12624
                        historyDataList.add(it)
                    }
                }
            }
        }
        if (historyDataList.size > 0) {
            //之前有保存历史数据，且搜索词不为空
            if (!TextUtils.isEmpty(searchQuery)) {
                //检测最近搜索是否已包含该数据
                var isContained = false
                for (storyHistoryData in historyDataList) {
                    if (storyHistoryData.viewType == 12624) {
                        if (searchQuery == storyHistoryData.searchContent) {
                            isContained = true
                            storyHistoryData.time = System.currentTimeMillis()
                            // Removing during the for-each loop is followed at once by `break`, so
                            // iteration never continues over the changed list.
                            historyDataList.remove(storyHistoryData)
                            historyDataList.add(0, storyHistoryData)
                            break
                        }
                    }
                }

                if (!isContained) {
                    val data = StoryHistoryData()
                    data.searchContent = searchQuery!!
                    data.time = System.currentTimeMillis()
                    data.viewType = 12624
                    historyDataList.add(0, data)
                }

                if (historyDataList.size > 10) {
                    val lastIndex = historyDataList.size - 1
                    historyDataList.removeAt(lastIndex)
                }

            }
            // Cuts the list down to ten entries. Example: with 12 entries, i = 12 removes index 11
            // and i = 11 removes index 10, leaving 10; with 10 or fewer the range is empty.
            for (i in historyDataList.size downTo 11) {
                val lastIndex = i - 1
                historyDataList.removeAt(lastIndex)
            }
            val listJson = JsonUtil.toJson(historyDataList, object : TypeToken<ArrayList<StoryHistoryData>>() {}.type)
            PreferenceHelper.getInstance().putString(historyDataListPrefKey, listJson)
        }
    }


    /**
     * Each keystroke updates the button and passes the partial text to the history page. This
     * requires that page to already have arguments, which the first `showFragment(0, true)` call
     * provides.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        Logger.debug("newText=$newText")
        updateCancelButtonForQuery(newText)

        if (TextUtils.isEmpty(newText)) {
            // Clearing the box brings the history page back.
            showFragment(0, false)
        }
        val historyFrag = (supportFragmentManager.findFragmentByTag(tabs!![0].tag) as BaseFragment?) ?: fragments[0]
        val historyFragArgs = historyFrag.arguments
        historyFragArgs!!.putString(StorySearchActivity.searchContentTag, newText)
        (historyFrag as StoryHistoryFragment).onNewArguments(historyFrag.arguments!!)
        return false
    }


    /**
     * True selects cancel mode; false selects search mode. `updateCancelButtonForQuery` makes the
     * same choice from whether a query is empty.
     */
    private fun updateCancelButton(isCancel: Boolean) {
        if (isCancel) {
            val cancelText = findViewById<TextView>(R.id.storySearchCancelTv)
            cancelText.text = resources.getText(R.string.cancel)
            cancelMode = true
        } else {
            val searchText = findViewById<TextView>(R.id.storySearchCancelTv)
            searchText.text = resources.getText(R.string.search)
            cancelMode = false
        }
    }

    private fun updateCancelButtonForQuery(query: String) {
        if (TextUtils.isEmpty(query)) {
            val cancelText = findViewById<TextView>(R.id.storySearchCancelTv)
            cancelText.text = resources.getText(R.string.cancel)
            cancelMode = true
        } else {
            val searchText = findViewById<TextView>(R.id.storySearchCancelTv)
            searchText.text = resources.getText(R.string.search)
            cancelMode = false
        }
    }

    /**
     * `setQuery` without submit still fires `onQueryTextChange`, which switches the button to
     * search mode; the call that follows puts it back to cancel, because the search runs right
     * away.
     */
    override fun onHistoryClick(storyHistoryData: StoryHistoryData) {
        searchQuery = storyHistoryData.searchContent
        searchView.setQuery(searchQuery, false)
        updateCancelButtonForQuery("")
        showFragment(1, false)
        saveSearchHistory()
        //收起软键盘
        Utility.hideSoftInput(this@StorySearchActivity, searchView)
    }

    override fun onSearchHistoryCleared() {
        Logger.debug("onClickClearHistory-")
        // Passing the hint text means a non-empty hint leaves the button in search mode once the
        // history is gone.
        updateCancelButtonForQuery(searchView.queryHint!!.toString())
        Utility.hideSoftInput(this@StorySearchActivity, searchView.focusedChild)
    }

    override fun onClearAllRequested() {
        Utility.hideSoftInput(this@StorySearchActivity, searchView.focusedChild)
    }

    companion object {
        /**
         * Bundle and intent keys shared by this activity and its pages; other classes read them
         * through the two getters.
         */
        private val searchContentTag = "search_content_tag"
        private val searchType = "search_type"
        fun getContentTagKey() = searchContentTag

        fun getTypeKey() = searchType

        /**
         * Reports a search click event through MobclickAgent, then opens this screen carrying the
         * initial content and search type.
         */
        fun start(context: Context, searchContent: String, type: Int) {
            MobclickAgent.onEvent(App.getInstance(), UMPoint.Search_Click.value())
            val intent = Intent(context, StorySearchActivity::class.java)
            intent.putExtra(searchContentTag, searchContent)
            intent.putExtra(searchType, type)
            context.startActivity(intent)
        }
    }

}
