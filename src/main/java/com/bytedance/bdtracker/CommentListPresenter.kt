/*
 * Fetches one page of album comments and hands it to the CommonListView set through setView.
 * fetchCommentList sends the ids and paging numbers as strings. On success, bindComments replaces
 * a null list with an empty one, tags every row with the comment item type and calls showList.
 * Errors go to showError. If no view has been set, results are dropped.
 */
package com.bytedance.bdtracker

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.data.ret.AlbumCommentBean
import com.jalmerio.storybox.model.data.ret.GetAlbumCommentReturn
import com.jalmerio.storybox.view.adapter.CommentAdapter

class CommentListPresenter {

    private var view: CommonListView? = null

    fun setView(view: CommonListView) {
        this.view = view
    }



    fun fetchCommentList(albumid: Int, type: String,offset: Int, limit: Int) {
        val api = ApiHelper.getApi()
        api?.transcribeCommentList(albumid.toString(),type,  offset.toString(),limit.toString(),object : ApiCallback<GetAlbumCommentReturn>() {

            override fun success(t: GetAlbumCommentReturn?) {
                bindComments(t as GetAlbumCommentReturn)
            }


            override fun error(code: String, errorMsg: String) {
                view?.showError(code,errorMsg)
            }

        })
    }
    private fun bindComments(t: GetAlbumCommentReturn) {
        if (t.list == null) {
            t.list = ArrayList<AlbumCommentBean>()
        }
        var size = t.list.size
        for (i in 0..size -1){
            t.list[i].itemType = CommentAdapter.getTypeComment()
        }
        // The cast succeeds at runtime because generic types are erased; the rows are typed only
        // by the itemType set above.
        val list = t.list as MutableList<MultiItemEntity>
        view?.showList(list, t.total)
    }



}
