/*
 * Loads one page of prize winners and forwards the list and total, or the error code and message,
 * to the view.
 */
package com.bytedance.bdtracker

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.data.LuckInfo
import com.jalmerio.storybox.model.data.ResultListInfo

public class LuckPrizePresenter(val view: CommonListView) {

    /**
     * This is read once, at construction. The !! below throws NullPointerException if getApi
     * returned null.
     */
    private val restApi = ApiHelper.getApi()

    public fun loadLuckPrizes(offset: Int, limit: Int) {

        // offset and limit are sent as their decimal text.
        restApi!!.getLuckPrizeList(offset.toString() + "", limit.toString() + "", object : ApiCallback<ResultListInfo<LuckInfo.LuckUserInfo>>() {
            override fun success(t: ResultListInfo<LuckInfo.LuckUserInfo>) {
                handleLuckPrizes(t)
            }

            override fun error(code: String, error: String) {
                view.showError(code, error)
            }

            fun handleLuckPrizes(resultListInfo: ResultListInfo<LuckInfo.LuckUserInfo>) {
                view.showList(resultListInfo.list as MutableList<MultiItemEntity>, resultListInfo.total)
            }
        })
    }
}
