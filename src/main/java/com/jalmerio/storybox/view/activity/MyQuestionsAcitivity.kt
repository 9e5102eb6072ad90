/*
 * Shows the signed-in user's feedback entries, with FeedbackListPresenter doing the loading.
 * start() opens the screen only when AppUtil.isLogin() is true and sends the user to LoginActivity
 * otherwise. onViewReady turns off pull-down and pull-up and builds a CommonListView that forwards
 * results to onDataLoaded and onLoadError. It then creates the presenter and shows a loading state
 * before the one initial load. refresh and loadMore both call loadFeedbacks, which requests the
 * base class's current pageOffset and pageSize.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.bytedance.bdtracker.CommonListView
import com.bytedance.bdtracker.RefreshListActivity
import com.bytedance.bdtracker.FeedbackListPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.data.FeedbackData
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.adapter.QuestionsListAdapter

/**
 * Description: 我的反馈
 */
class MyQuestionsAcitivity : RefreshListActivity() {

    override fun refresh() {
        loadFeedbacks()
    }

    override fun loadMore() {
        loadFeedbacks()
    }

    /**
     * Created on the first getAdapter() call and reused afterwards.
     */
    private var adapter4: QuestionsListAdapter? = null
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (adapter4 == null) {
            adapter4 = QuestionsListAdapter(ArrayList<MultiItemEntity>())
        }
        return adapter4 as QuestionsListAdapter
    }


    override fun onViewReady() {
        setToolbarTitle("我的反馈")
        // With both pull gestures off, the list is not refreshed or extended by the user, so the
        // initial loadFeedbacks call at the end of this method supplies the data.
        setPullDownEnabled(false)
        setPullUpEnabled(false)
        getRecyclerView().setBackgroundColor(resources.getColor(R.color.white))
        getRecyclerView()!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The view-type check runs before the cast to FeedbackData, so rows of any other
                // type, such as headers, neither open the detail screen nor reach the cast.
                if (adapter!!.getItemViewType(position) == QuestionsListAdapter.feedbackItemType) {
                    val feedbackItem = adapter.getItem(position) as FeedbackData
                    FeedbackDetailAcitivity.start(this@MyQuestionsAcitivity, feedbackItem)
                }
            }

        })
        listView = object : CommonListView {
            override fun showList(list: List<MultiItemEntity>, errCode: Int) {
                this@MyQuestionsAcitivity.onDataLoaded(list, errCode)
            }

            override fun showError(code: String, msg: String) {
                this@MyQuestionsAcitivity.onLoadError(code, msg)
            }
        }
        // The cast cannot fail because listView was assigned just above; the presenter reports
        // back only through this object.
        presenter = FeedbackListPresenter(listView as CommonListView)
        showLoading3()
        loadFeedbacks()
    }

    private var listView: CommonListView? = null
    /**
     * lateinit, so calling loadFeedbacks before onViewReady has assigned presenter throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: FeedbackListPresenter

    /**
     * 加载反馈的数据
     */
    fun loadFeedbacks() {
        presenter.loadFeedbacks(pageOffset, pageSize)
    }

    companion object {

        fun start(context: Context) {
            if (AppUtil.isLogin()) {
                val intent = Intent(context, MyQuestionsAcitivity::class.java)
                context.startActivity(intent)
            } else {
                LoginActivity.start(context)
            }
        }

    }

}
