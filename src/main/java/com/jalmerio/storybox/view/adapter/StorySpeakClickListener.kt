/*
 * Click handler that opens StoryRecordDetailActivity for the bound speak item's id and growid,
 * started from the application's base context rather than the clicked view's context.
 */
package com.jalmerio.storybox.view.adapter

import android.view.View
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.data.ret.IndexStoryReturn
import com.jalmerio.storybox.view.activity.StoryRecordDetailActivity

class StorySpeakClickListener(private val info: IndexStoryReturn.TaskInfoIndex.RecomSpeak.StorySpeakInfo) : View.OnClickListener {

    override fun onClick(v: View?) {
        StoryRecordDetailActivity.Companion.start(App.getInstance().baseContext, info.id, info.growid)
    }

}
