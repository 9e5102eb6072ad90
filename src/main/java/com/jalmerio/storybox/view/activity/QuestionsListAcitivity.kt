package com.jalmerio.storybox.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View

import com.bytedance.bdtracker.ApiCallback
import com.bytedance.bdtracker.CommonListView
import de.greenrobot.event.EventBus
import com.bytedance.bdtracker.FeedbackListPresenter
import com.bytedance.bdtracker.RefreshListActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.common.widget.BadgeView
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.eventbus.LoginInEvent
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.data.QuesData
import com.jalmerio.storybox.model.eventbus.CancelLoginEvent
import com.jalmerio.storybox.view.adapter.QuestionsListAdapter

import kotlinx.android.synthetic.main.activity_question_list.*
import org.json.JSONObject

class QuestionsListAcitivity : RefreshListActivity(),CommonListView {

    private var presenter = FeedbackListPresenter(this)

    override fun onViewReady() {
        setToolbarTitle("常见问题")
        setRightTitleWithColor("我的反馈",Color.parseColor("#FFB600"))
        if(badge == null) {
            badge = BadgeView(this)
            badge!!.setBadgeNumber(0)
                    .setBadgeStyle(false, false)
                    .setBadgeMargins(0, 0, 0, 0)
                    .bindTarget(rightTitle)
        }
        setPullDownEnabled(false)
        setPullUpEnabled(false)
        getRecyclerView().setBackgroundColor(resources.getColor(R.color.main_bg))
        getRecyclerView()!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if(adapter != null && adapter.getItemViewType(position) == QuestionsListAdapter.quesTitleItemType){
                    if (view!!.id == R.id.iv_que_more) {
                        (this@QuestionsListAcitivity.mAdapter.getItem(position) as QuesData).isExpend = !(this@QuestionsListAcitivity.mAdapter.getItem(position) as QuesData).isExpend
                        this@QuestionsListAcitivity.mAdapter.notifyDataSetChanged()
                    }
                }else if (adapter != null) {
                    when (adapter.getItemViewType(position)) {
                        QuestionsListAdapter.quesBottomItemType -> {
                            MyServiceActivity.start(this@QuestionsListAcitivity)
                        }
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

        })
        getRightTitle().setOnClickListener({
            badge?.setBadgeEnable(false)
            MyQuestionsAcitivity.start(this@QuestionsListAcitivity)
        })
        ll_feedback.setOnClickListener({
            FeedBackActivity.launch(this@QuestionsListAcitivity)
        })
        showLoading3()
        refreshBadge()
        presenter.loadProblems()
    }
    override fun loadMore() {
    }

    override fun refresh() {
        presenter.loadProblems()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_question_list
    }

    override fun showList(list: MutableList<MultiItemEntity>, page: Int) {
        onDataLoaded(list,page)
    }

    override fun showError(code: String, msg: String) {
        onLoadError(code,msg)
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if(adapter6 == null){
            adapter6 = QuestionsListAdapter(ArrayList<MultiItemEntity>())
        }
        return adapter6 as QuestionsListAdapter
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, QuestionsListAcitivity::class.java))
        }
    }

    private var adapter6: QuestionsListAdapter? = null
    private var badge: BadgeView? = null
    fun getBadge() = badge

    fun onEvent(event: CancelLoginEvent) {
        refreshBadge()
    }

    fun onEvent(event: LoginInEvent) {
        refreshBadge()
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun refreshBadge() {
        ApiHelper.getApi()?.getUnreadFeedback(object : ApiCallback<String>() {
            override fun success(response: String) {
                        val obj = JSONObject(response)
                        val unread = JSONObject(response).getString("unseetotal")

                        if (rightTitle != null && badge != null) {
                            badge?.setBadgeEnable(unread == "1")
                        }
            }

            override fun error(code: String, errorMsg: String) {
            }
        })
    }

}
