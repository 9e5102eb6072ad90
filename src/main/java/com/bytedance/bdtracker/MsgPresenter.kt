/*
 * Loads the message screens from a rest API: a notice summary plus five paged lists (system,
 * activity, fans, comment, praise). Each load method passes an anonymous ApiCallback. Its success
 * handler turns the reply into a MultiItemEntity list with a total for the view, and its failure
 * path calls showError. loadNoticeList needs comView to also implement MsgView. The paged loaders
 * use it only as a CommonListView. Activity, fans, comment and praise items get an MsgAdapter
 * _itemType before display, while system items are passed as they arrive.
 */
package com.bytedance.bdtracker

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.StringUtils2
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.api.RestApi
import com.jalmerio.storybox.model.api.RestCall
import com.jalmerio.storybox.model.data.MsgReturn
import com.jalmerio.storybox.model.data.MsgSysData
import com.jalmerio.storybox.model.data.MsgFansData
import com.jalmerio.storybox.model.data.MsgPraiseData
import com.jalmerio.storybox.model.data.ResultListInfo
import com.jalmerio.storybox.view.adapter.MsgAdapter

public class MsgPresenter(val comView: CommonListView) {

    /**
     * This stays null until loadNoticeList runs. Only that method's callbacks read it.
     */
    var view: MsgPresenter.MsgView? = null
        private set

    private val restApi: RestApi = RestBuilder<RestCall, RestApi>().create(App.getInstance(), RestCall::class.java, RestApi::class.java)

    public fun loadNoticeList() {
        // The cast throws ClassCastException unless comView implements MsgView. It is done before
        // the request so that both callbacks below find view set.
        view = comView as MsgView

        restApi.getNoticeList(object : ApiCallback<MsgReturn>() {
            override fun success(t: MsgReturn) {
                handleNoticeList(t)
            }

            override fun error(code: String, errorMsg: String) {
                view!!.showError(code, errorMsg)
            }

            fun handleNoticeList(t: MsgReturn) {
                // A null list becomes an empty ArrayList. The three counts are each taken from the
                // comment, fans and praise sub-objects as msg_num, and !! throws
                // NullPointerException inside the callback if any sub-object is missing.
                view!!.showNotices(t.list?.let { t.list as MutableList<MultiItemEntity> } ?: let { ArrayList<MultiItemEntity>() },
                        t.total, t.comment!!.msg_num, t.fans!!.msg_num, t.praise!!.msg_num)
            }
        })
    }

    public fun loadSysNotices(offset: Int, limit: Int) {
        // offset and limit are sent as text. The items are shown without setting _itemType, and a
        // null list becomes an empty one.
        restApi.getSysNoticeList(offset.toString(), limit.toString(), object : ApiCallback<ResultListInfo<MsgSysData>>() {
            override fun success(t: ResultListInfo<MsgSysData>) {
                handleSysNotices(t)
            }

            override fun error(code: String, errorMsg: String) {
                comView.showError(code, errorMsg)
            }

            fun handleSysNotices(t: ResultListInfo<MsgSysData>) {
                comView.showList(t.list?.let { t.list as MutableList<MultiItemEntity> } ?: let { ArrayList<MultiItemEntity>() },
                        t.total)
            }
        })
    }

    public fun loadActivityNotices(offset: Int, limit: Int) {
        restApi.getActivityNoticeList(offset.toString(), limit.toString(), object : ApiCallback<ResultListInfo<MsgSysData>>() {
            override fun success(t: ResultListInfo<MsgSysData>) {
                handleActivityNotices(t)
            }

            override fun error(code: String, errorMsg: String) {
                comView.showError(code, errorMsg)
            }

            // Builds a fresh list and sets each reply item's _itemType in place before adding it.
            // With a null or empty reply, the view is still called, with an empty list and
            // t.total.
            fun handleActivityNotices(t: ResultListInfo<MsgSysData>) {
                val list = ArrayList<MultiItemEntity>()
                val items: List<MsgSysData>? = t.list
                if (items != null && StringUtils2.isNotEmpty(items)) {
                    for (data in items) {
                        data._itemType = MsgAdapter.activityType //列表公告类型  活动
                        list.add(data)
                    }
                }
                comView.showList(list, t.total)
            }
        })
    }

    public fun loadFansNotices(offset: Int, limit: Int) {
        restApi.getFansNoticeList(offset.toString(), limit.toString(), object : ApiCallback<ResultListInfo<MsgFansData>>() {
            override fun success(t: ResultListInfo<MsgFansData>) {
                handleFansNotices(t)
            }

            override fun error(code: String, errorMsg: String) {
                comView.showError(code, errorMsg)
            }

            // Works like the activity handler but tags each item with fansType. A null or empty
            // reply still reaches showList as an empty list with t.total.
            fun handleFansNotices(t: ResultListInfo<MsgFansData>) {

                val list = ArrayList<MultiItemEntity>()
                val items: List<MsgFansData>? = t.list
                if (items != null && StringUtils2.isNotEmpty(items)) {
                    for (data in items) {
                        data._itemType = MsgAdapter.fansType //列表公告类型  粉丝
                        list.add(data)
                    }
                }
                comView.showList(list, t.total)
            }
        })
    }

    public fun loadCommentNotices(offset: Int, limit: Int) {
        restApi.getCommentNoticeList(offset.toString(), limit.toString(), object : ApiCallback<ResultListInfo<MsgPraiseData>>() {
            override fun success(t: ResultListInfo<MsgPraiseData>) {
                handleCommentNotices(t)
            }

            override fun error(code: String, errorMsg: String) {
                comView.showError(code, errorMsg)
            }

            // Comment notices share the MsgPraiseData model with praise notices, so this tag is
            // the only thing that separates the two kinds. Each item is retagged in place.
            fun handleCommentNotices(t: ResultListInfo<MsgPraiseData>) {
                val list = ArrayList<MultiItemEntity>()
                val items: List<MsgPraiseData>? = t.list
                if (items != null && StringUtils2.isNotEmpty(items)) {
                    for (data in items) {
                        data._itemType = MsgAdapter.commentType //列表公告类型  评论
                        list.add(data)
                    }
                }
                comView.showList(list, t.total)
            }
        })
    }

    public fun loadPraiseNotices(offset: Int, limit: Int) {
        restApi.getPraiseNoticeList(offset.toString(), limit.toString(), object : ApiCallback<ResultListInfo<MsgPraiseData>>() {
            override fun success(t: ResultListInfo<MsgPraiseData>) {
                handlePraiseNotices(t)
            }

            override fun error(code: String, errorMsg: String) {
                comView.showError(code, errorMsg)
            }

            // Uses the same model as the comment handler but tags items with praiseCommentType. A
            // null or empty reply again yields an empty list with t.total.
            fun handlePraiseNotices(t: ResultListInfo<MsgPraiseData>) {
                val list = ArrayList<MultiItemEntity>()
                val items: List<MsgPraiseData>? = t.list
                if (items != null && StringUtils2.isNotEmpty(items)) {
                    for (data in items) {
                        data._itemType = MsgAdapter.praiseCommentType //列表公告类型  点赞
                        list.add(data)
                    }
                }
                comView.showList(list, t.total)
            }
        })
    }

    /**
     * Implemented by the view given to loadNoticeList. showNotices receives the notice list, its
     * total, and the comment, fans and praise msg_num values in that order.
     */
    interface MsgView : CommonListView {

        fun showNotices(list: MutableList<MultiItemEntity>, total: Int, commentNum: Int, fansNum: Int, praiseNum: Int)
    }
}
