/*
 * Shows one category's article list as a paged, refreshable list, filtered by a sub-category id
 * and a character-count value. initData reads the category and char-count options from the
 * arguments packed by newInstance, builds a CommonListView callback and hands it to an
 * ArticleListPresenter. Loading, refreshing and paging all go through requestData, which sends the
 * current offset, page size, categoryId and charNum. On the first page the callback puts header
 * rows for the two pickers in front of the results before passing them to onDataLoaded. Picker
 * clicks arrive as EventBus events that change a filter and call onRetry.
 */
package com.bytedance.bdtracker

import de.greenrobot.event.EventBus
import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.StringUtils2
import com.jalmerio.storybox.model.data.VhListMulti
import com.jalmerio.storybox.model.data.ret.CategoryInfo
import com.jalmerio.storybox.model.data.ret.CharNumInfo
import com.jalmerio.storybox.model.eventbus.ClickCateEvent
import com.jalmerio.storybox.model.eventbus.ClickCharNumEvent
import com.jalmerio.storybox.model.eventbus.RecordDetailEvent
import com.jalmerio.storybox.view.adapter.SpeakListAdapter

class CategoryStoryFragment : RefreshListFragment() {
    lateinit var categoryInfo: CategoryInfo
    private var adapter2: SpeakListAdapter? = null
    var charNum: Int = 0
    var categoryId: Int = 0
    lateinit var presenter: ArticleListPresenter


    /**
     * Creates the adapter on first call and returns that same instance afterwards.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *>? {
        if (adapter2==null){
            adapter2= SpeakListAdapter(ArrayList<MultiItemEntity>())
        }
        return adapter2
    }

    lateinit var commonListView: CommonListView


    override fun loadMore() {
        requestData()
    }

    override fun refresh() {
        requestData()
    }

    /**
     * Reads categoryId and charNum at call time, so any request made after an event handler
     * changes them uses the new filter.
     */
    private fun requestData() {
        presenter.loadArticles(pageOffset,pageSize, categoryId,charNum)
    }

    override fun initData() {
        // Throws if the fragment was not built through newInstance, because the arguments or the
        // parcel would be missing.
        categoryInfo = arguments!!.getParcelable("categoryInfo") as CategoryInfo
        // With sub-categories the first child is marked selected and becomes the filter, e.g.
        // category 5 with children 12 and 13 gives categoryId 12. Otherwise the category's own id
        // is used.
        if (StringUtils2.isNotEmpty(categoryInfo.child)){
            categoryInfo.child[0].isSelect = true
            categoryId = categoryInfo.child[0].id
        }else{
            categoryId = categoryInfo.id
        }
        val charNumInfoLists = arguments!!.getParcelableArrayList<CharNumInfo>("charNumInfoLists")
        commonListView = object : CommonListView {
            override fun showList(list: MutableList<MultiItemEntity>, total: Int) {
                // Header rows (sub-categories, char-count filter) are only put on the first page
                if (pageOffset==0){
                    if (StringUtils2.isNotEmpty(categoryInfo.child)){
                        var multi = VhListMulti<CategoryInfo>()
                        multi.list = categoryInfo.child!!
                        // Carries the currently selected sub-category id.
                        multi.fid = categoryId
                        multi._itemType = SpeakListAdapter.typeCateList
                        list.add(0,multi)
                    }

                    if (StringUtils2.isNotEmpty(charNumInfoLists)){
                        var multi = VhListMulti<CharNumInfo>()
                        multi.list = charNumInfoLists
                        multi._itemType = SpeakListAdapter.typeCharNum
                        // The parent category id set here is what onEvent(ClickCharNumEvent)
                        // compares cateId against.
                        multi.fid = categoryInfo.id
                        multi.sid = charNum
                        // Keeps the sub-category row first: with children the order is category
                        // row, char-count row, articles; without children the char-count row goes
                        // to index 0.
                        if (StringUtils2.isNotEmpty(list)&&list[0].itemType == SpeakListAdapter.typeCateList){
                            list.add(1,multi)
                        }else{
                            list.add(0,multi)
                        }
                    }



                }
                this@CategoryStoryFragment.onDataLoaded(list, total)
            }

            override fun showError(code: String, msg: String) {
                this@CategoryStoryFragment.onLoadError(code, msg)
            }

        }

        // presenter is lateinit, so requestData must not run before this line.
        presenter = ArticleListPresenter(commonListView)
        showLoadingState()
        requestData()
    }

    /**
     * Several category fragments can be registered at once, so events for another category are
     * ignored. Clicking the value already chosen does not call onRetry.
     */
    fun onEvent(event: ClickCharNumEvent) {
        if (categoryInfo.id == event.charNumInfo.cateId){
            if (charNum != event.charNumInfo.value){
                charNum = event.charNumInfo.value
                onRetry()
            }
        }
    }
    fun onEvent(event: RecordDetailEvent) {

    }



    /**
     * Matches on the clicked sub-category's parent id; reselecting the current sub-category does
     * nothing.
     */
    fun onEvent(event: ClickCateEvent) {
        if (categoryInfo.id == event.categoryInfo.pid){
            if (categoryId != event.categoryInfo.id){
                categoryId = event.categoryInfo.id
                onRetry()
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // onStart can run again after onStop without onDestroy, and registering the same
        // subscriber twice throws in EventBus, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registration lasts from onStart until destroy, so events are still received while the
        // fragment is stopped.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * The bundle keys must match the ones read in initData.
         */
        fun newInstance(categoryInfo: CategoryInfo, charNumInfoLists: ArrayList<CharNumInfo>): CategoryStoryFragment {
            val fragment = CategoryStoryFragment()
            val bundle = Bundle()
            bundle.putParcelable("categoryInfo", categoryInfo)
            bundle.putParcelableArrayList("charNumInfoLists", charNumInfoLists)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
