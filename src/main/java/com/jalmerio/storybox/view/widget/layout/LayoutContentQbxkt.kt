/*
 * Shows a vertical list of story rows and turns a tap on one kind of row into audio playback. Once
 * the view is inflated, it sets up its RecyclerView child with an IndexSecondAdapter that starts
 * empty. That adapter's data is replaced later through updateList. A tap on a typeQbxkt row
 * collects up to 100 typeQbxkt stories from the adapter's current data into a playlist. It then
 * gives that playlist to AudioModel and asks it to play the tapped story. The playlist is always
 * read from the adapter built in initRecyclerView.
 */
package com.jalmerio.storybox.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.audio.AudioModel
import com.jalmerio.storybox.model.audio.StoryAudioInfo
import com.jalmerio.storybox.model.data.Story
import com.jalmerio.storybox.view.StoryAudioService
import com.jalmerio.storybox.view.adapter.IndexSecondAdapter
import kotlinx.android.synthetic.main.layout_content_qbxkt.view.*

class LayoutContentQbxkt : LinearLayout {
    var answerDate: String = ""
    private lateinit var adpter: IndexSecondAdapter
    private var context: Context? = null

    constructor(context: Context) : super(context) {
        this.context = context
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        this.context = context
    }

    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i) {
        this.context = context
    }

    // initRecyclerView runs here because the synthetic recyclerView child is reachable only after
    // the layout's children have been inflated.
    override fun onFinishInflate() {
        super.onFinishInflate()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        val list: MutableList<MultiItemEntity> = mutableListOf()

        adpter = IndexSecondAdapter(list)
        recyclerView.adapter = adpter
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        // With nested scrolling off, the list moves with an enclosing scrolling parent instead of
        // scrolling on its own.
        recyclerView.isNestedScrollingEnabled = false

        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Only typeQbxkt rows start playback, and the cast below relies on those rows
                // holding Story objects.
                if (adapter!!.getItemViewType(position) == IndexSecondAdapter.Companion.typeQbxkt) {
                    val item = adapter.getItem(position) as Story
                    playStory(item)
                }
            }
        })
    }

    fun setAdapter(adpter: BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>) {
        if (recyclerView != null) {
            recyclerView.adapter = adpter
        }
    }

    fun setLayoutManager(layoutManager: LinearLayoutManager) {
        if (recyclerView != null) {
            recyclerView.layoutManager = layoutManager
        }
    }


    // Replaces the adapter's whole data set through setNewData.
    fun updateList(list: MutableList<MultiItemEntity>, answerDate: String) {

        adpter.setNewData(list)

    }

    private fun playStory(story: Story) {
        // This entry carries only the tapped story's id and type, and it is what execPlay
        // receives; the entries built below also carry title, length and cover.
        val audioInfo = StoryAudioInfo()
        audioInfo.storyId = story.voiceid
        audioInfo.type = story.type

        val audioInfoList: MutableList<StoryAudioInfo> = mutableListOf()

        var count: Int = 0
        for (data in adpter.data) {
            if ((data as? Story) != null) {

                // the play list holds at most 100 stories
                if (count >= 100) {
                    break
                }

                if (data.itemType == IndexSecondAdapter.Companion.typeQbxkt) {
                    val audioInfo = StoryAudioInfo()
                    audioInfo.storyId = data.voiceid
                    audioInfo.type = data.type
                    audioInfo.title = data.collect_title
                    audioInfo.storyLen = data.voice_len
                    audioInfo.cover = data.collectimg
                    audioInfoList.add(audioInfo)

                    count++
                }

            }
        }

        if (StringUtils2.isNotEmpty(audioInfoList)) {
            // The playlist is handed to AudioModel before playback of the tapped story is
            // requested.
            AudioModel.setPlayList(audioInfoList, true, StoryAudioService.playSource)
            AudioModel.execPlay(App.getInstance().baseContext, audioInfo)
        } else {
            // Shown when the adapter data holds no typeQbxkt Story.
            ToastUtil.show("没有可播放的故事")
        }

    }


}
