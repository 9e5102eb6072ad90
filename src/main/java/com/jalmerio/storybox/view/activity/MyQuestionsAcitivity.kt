package com.jalmerio.storybox.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.bytedance.bdtracker.bor
import com.bytedance.bdtracker.bpe
import com.bytedance.bdtracker.bqf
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
class MyQuestionsAcitivity : bpe() {

    override fun z() {
        loadFeedbacks()
    }

    override fun A() {
        loadFeedbacks()
    }

    private var adapter4: QuestionsListAdapter? = null
    override fun D(): BaseQuickAdapter<*, *> {
        if (adapter4 == null) {
            adapter4 = QuestionsListAdapter(ArrayList<MultiItemEntity>())
        }
        return adapter4 as QuestionsListAdapter
    }


    override fun x() {
        c("我的反馈")
        c(false)
        b(false)
        B().setBackgroundColor(resources.getColor(R.color.white))
        B()!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The view-type check guards the cast: only feedback rows are FeedbackData, and
                // clicks on rows of other types do nothing.
                if (adapter!!.getItemViewType(position) == QuestionsListAdapter.getFeedbackItemType()) {
                    val feedbackItem = adapter.getItem(position) as FeedbackData
                    FeedbackDetailAcitivity.start(this@MyQuestionsAcitivity, feedbackItem)
                }
            }

        })
        // Forwards the loaded list or the failure to the base class's b overloads; it is kept in
        // listView only to be handed to the presenter.
        listView = object : bor {
            override fun a(list: List<MultiItemEntity>, errCode: Int) {
                this@MyQuestionsAcitivity.b(list, errCode)
            }

            override fun a(code: String, msg: String) {
                this@MyQuestionsAcitivity.b(code, msg)
            }
        }
        // presenter is lateinit and assigned only here; calling loadFeedbacks() before this line
        // throws UninitializedPropertyAccessException.
        presenter = bqf(listView as bor)
        l()
        loadFeedbacks()
    }

    private var listView: bor? = null
    lateinit var presenter: bqf

    /**
     * 加载反馈的数据
     */
    fun loadFeedbacks() {
        presenter.a(n, o_3)
    }

    companion object {

        fun start(context: Context) {
            // Users who are not logged in are sent to the login screen instead, and this method
            // does not open the feedback list afterwards.
            if (AppUtil.isLogin()) {
                val intent = Intent(context, MyQuestionsAcitivity::class.java)
                context.startActivity(intent)
            } else {
                LoginActivity.start(context)
            }
        }

    }

}
