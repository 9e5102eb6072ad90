package com.bytedance.bdtracker

import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.data.ret.AnswerInfoReturn

/**
 * Loads the daily quiz (classroom/getInfo) and hands it or the error to an AnswerView.
 */
class AnswerPresenter(private val view: AnswerView) {

    interface AnswerView {
        fun onAnswerInfoLoaded(aniListReturn: AnswerInfoReturn)
        fun onError(code: String, msg: String)
    }

    /** The endpoint takes no date: the server answers with the quiz of its own day. */
    fun loadAnswerInfo(date: String) {
        ApiHelper.getApi()?.getAnswerClassroomInfo(object : ApiCallback<AnswerInfoReturn>() {
            override fun success(t: AnswerInfoReturn) {
                view.onAnswerInfoLoaded(t)
            }

            override fun error(code: String, msg: String) {
                view.onError(code, msg)
            }
        })
    }
}
