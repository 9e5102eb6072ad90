/*
 * Adapts an ApiCallback to a DataCallback: a successful VoiceRecReturn goes unchanged to
 * onSuccess, and an error's code and message go to onError.
 */
package com.bytedance.bdtracker

import com.jalmerio.storybox.model.data.ret.VoiceRecReturn

class RandArticleCallback(private val comListView: DataCallback<VoiceRecReturn>) : ApiCallback<VoiceRecReturn>() {

    override fun success(t: VoiceRecReturn) {
        handleRandArticles(t)
    }

    fun handleRandArticles(t: VoiceRecReturn) {
        comListView.onSuccess(t)
    }

    override fun error(code: String, error: String) {
        comListView.onError(code,error)
    }
}
