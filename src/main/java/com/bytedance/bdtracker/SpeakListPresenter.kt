/*
 * Loads story lists and random articles through a rest API built when the presenter is created.
 * loadStories sends one page of stories and its total to the CommonListView given at construction.
 * loadRandArticles sends its reply through a RandArticleCallback to a DataCallback that the caller
 * supplies, so that result never reaches view.
 */
package com.bytedance.bdtracker

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.api.RestApi
import com.jalmerio.storybox.model.api.RestCall
import com.jalmerio.storybox.model.data.ResultListInfo
import com.jalmerio.storybox.model.data.ret.VoiceItemData
import com.jalmerio.storybox.model.data.ret.VoiceRecReturn

public class SpeakListPresenter(val view: CommonListView) {

    private val restApi: RestApi = RestBuilder<RestCall, RestApi>().create(App.getInstance(), RestCall::class.java, RestApi::class.java)

    public fun loadStories(offset: String, limit: String, sort_type: String) {
        // offset and limit are already strings, so the empty prefix leaves their text unchanged.
        // sort_type is passed through as given.
        restApi.showStoryList("" + offset, "" + limit, sort_type, object : ApiCallback<ResultListInfo<VoiceItemData>>() {
            override fun success(t: ResultListInfo<VoiceItemData>) {
                handleStories(t)
            }

            override fun error(code: String, error: String) {
                view.showError(code, error)
            }

            fun handleStories(t: ResultListInfo<VoiceItemData>) {
                view.showList(t.list as MutableList<MultiItemEntity>, t.total)
            }
        })
    }

    /**
     * cateId goes first in the request. Each call makes a new RandArticleCallback, so each reply
     * goes only to the DataCallback passed with that call.
     */
    public fun loadRandArticles(comListView: DataCallback<VoiceRecReturn>, cateId: String, offset: String, limit: String) {

        restApi.getArticleRand(cateId, "" + offset, "" + limit, RandArticleCallback(comListView))
    }
}
