/*
 * Fetches the paged feedback list and the problem list from the API that ApiHelper.getApi()
 * returns, and passes each result or error to the view. Each request takes an anonymous
 * ApiCallback: success hands the result to a local handler, and failure calls showError. If getApi
 * returns null, the safe call skips the request, and the view hears nothing.
 */
package com.bytedance.bdtracker

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.StringUtils2
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.data.FeedbackData
import com.jalmerio.storybox.model.data.QuesData
import com.jalmerio.storybox.model.data.ResultListInfo
import com.jalmerio.storybox.view.adapter.QuestionsListAdapter

public class FeedbackListPresenter(val view: CommonListView) {

    fun loadFeedbacks(offset: Int, limit: Int) {

        var api = ApiHelper.getApi()
        // offset and limit are sent as text; for example, offset 20 and limit 10 become "20" and
        // "10". The list cast assumes that every FeedbackData is a MultiItemEntity.
        api?.getFeedbackList(offset.toString() + "", limit.toString() + "", object : ApiCallback<ResultListInfo<FeedbackData>>() {
            override fun success(t: ResultListInfo<FeedbackData>) {
                handleFeedbacks(t)
            }

            override fun error(code: String, errorMsg: String) {
                view?.showError(code, errorMsg)
            }

            fun handleFeedbacks(t: ResultListInfo<FeedbackData>) {
                view?.showList(t.list as MutableList<MultiItemEntity>, t.total)
            }
        })
    }

    fun loadProblems() {

        var api = ApiHelper.getApi()
        api?.problemList(object : ApiCallback<ResultListInfo<QuesData>>() {
            override fun success(t: ResultListInfo<QuesData>) {
                handleProblems(t)
            }

            override fun error(code: String, errorMsg: String) {
                view?.showError(code, errorMsg)
            }

            // Puts a top item before the returned questions and a bottom item after them, each
            // marked with a QuestionsListAdapter item type. Three questions give five items: top,
            // q1, q2, q3, bottom. An empty list gives just top and bottom. The total is passed as
            // 1 whatever the count.
            fun handleProblems(t: ResultListInfo<QuesData>) {

                var data = QuesData()
                data._itemType = QuestionsListAdapter.topItemType
                if (StringUtils2.isNotEmpty(t.list)) {
                    t.list.add(0, data)
                } else {
                    t.list.add(data)
                }

                data = QuesData()
                data._itemType = QuestionsListAdapter.quesBottomItemType
                t.list.add(data)

                view?.showList(t.list as MutableList<MultiItemEntity>, 1)
            }
        })
    }
}
