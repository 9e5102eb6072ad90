/*
 * Requests the award data through ApiHelper's API and passes the parsed AchieveReturn, or the
 * error code and message, straight to the AchieveView given at construction.
 */
package com.bytedance.bdtracker

import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.data.ret.AchieveReturn

/**
 * Loads the child's awards (baby/getbabyaward) and hands them or the error to an AchieveView.
 */
class AchievePresenter(private val view: AchieveView) {

    interface AchieveView {
        fun onAchieveLoaded(achieveReturn: AchieveReturn)
        fun onError(code: String, msg: String)
    }

    fun loadAchievements() {
        // With ?. the request is skipped when getApi() returns null, and then neither view
        // callback runs.
        ApiHelper.getApi()?.getAttainmentInfo(object : ApiCallback<AchieveReturn>() {
            override fun success(t: AchieveReturn) {
                view.onAchieveLoaded(t)
            }

            override fun error(code: String, msg: String) {
                view.onError(code, msg)
            }
        })
    }
}
