/*
 * Multi-type RecyclerView adapter for a story feed. The init block maps each item type to a
 * layout, and convertItem uses the same type to pick a bind method and cast the item to its data
 * class. The three header types all take IndexStoryHeadData. Their binders fill nested
 * RecyclerViews with IndexSecondAdapter and first re-tag each child item's type so that adapter
 * picks its own layouts. Story rows open AudioPlayerActivity on click, and the adapter also tells
 * FlexibleDividerDecoration which dividers to hide.
 */
package com.jalmerio.storybox.view.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration
import com.bytedance.bdtracker.SpaceItemDecoration
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.StringUtils2 as FormatUtil
import com.obdeno.common.util.StringUtils2
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.model.data.IndexStoryHeadData
import com.jalmerio.storybox.model.data.Story
import com.jalmerio.storybox.model.data.VhData
import com.jalmerio.storybox.model.data.VhListMulti
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.AudioPlayerActivity
import com.jalmerio.storybox.view.widget.ExpandableTextView
import com.jalmerio.storybox.view.widget.layout.LayoutContentQbxkt

/**
 * The list may be null and is handed straight to the base adapter. Implementing VisibilityProvider
 * lets this adapter be passed to a FlexibleDividerDecoration builder.
 */
class StoryAdapter(list: MutableList<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list), FlexibleDividerDecoration.VisibilityProvider {

    /**
     * These values must equal the item type reported by each entity. Dispatch reads
     * holder.itemViewType, so a mismatch binds the wrong layout.
     */
    companion object {
        val TYPE_TOP_TAGS = 210
        val TYPE_BABY_S = 211
        val TYPE_BABY_M = 212
        val TYPE_TITLE = 130
        val TYPE_STORY = 129
        val TYPE_CONTENT = 128
    }

    override fun convert(holder: BaseViewHolder, o: MultiItemEntity) {
        convertItem(holder, o)
    }

    // true for every item except the last one
    override fun shouldHideDivider(position: Int, parent: RecyclerView?) = position != parent!!.layoutManager!!.itemCount - 1

    /**
     * Each type constant gets exactly one layout here, and convertItem handles the same six types.
     */
    init {
        addItemType(TYPE_TOP_TAGS, R.layout.vh_story_top_tags)
        addItemType(TYPE_BABY_S, R.layout.vh_story_baby_s)
        addItemType(TYPE_BABY_M, R.layout.vh_story_baby_m)
        addItemType(TYPE_TITLE, R.layout.vh_title)
        addItemType(TYPE_STORY, R.layout.vh_story_m_w)
        addItemType(TYPE_CONTENT, R.layout.layout_content_qbxkt)
    }

    /**
     * Each branch casts the item to the class its type implies, so an entity reporting the wrong
     * type throws ClassCastException. A type with no branch is left unbound.
     */
    protected fun convertItem(holper: BaseViewHolder, item: MultiItemEntity) {
        when (holper.itemViewType) {
            TYPE_TOP_TAGS -> bindBabyInfo(holper, item as IndexStoryHeadData)
            TYPE_BABY_S -> bindGrowInfo(holper, item as IndexStoryHeadData)
            TYPE_BABY_M -> bindTask(holper, item as IndexStoryHeadData)
            TYPE_TITLE -> {
                holper.setText(R.id.tv_title, (item as VhData).title)
            }
            TYPE_STORY -> {
                bindStory(holper, item as Story)
            }
            TYPE_CONTENT -> {
                // Only VhListMulti is checked at runtime. Erasure means the Story element type is
                // checked only when bindListMulti reads each element.
                bindListMulti(holper, item as VhListMulti<Story>)
            }
        }
    }

    /**
     * Shows the cover, the title and a corner badge. The badge is visible only when isListen is
     * exactly 1, so 0, 2 or any other value hides it.
     */
    fun bindStory(h: BaseViewHolder, story: Story) {
        val sdv = h.getView<SimpleDraweeView>(R.id.sdv_cover)
        sdv.setImageURI(story.collectimg)
        h.setText(R.id.tv_content, story.collect_title)
        val ivJiaobiao = h.getView<ImageView>(R.id.iv_jiaobiao)
        ivJiaobiao.visibility = if (story.isListen == 1) View.VISIBLE else View.GONE
        // Setting the listener on every bind replaces the previous one, so a recycled row opens
        // its current story, not an old one.
        h.itemView.setOnClickListener {
            AudioPlayerActivity.start(mContext!!, story.voiceid, story.type)
        }
    }

    fun bindGrowInfo(h: BaseViewHolder, item: IndexStoryHeadData) {
        // A null grow throws here, before any view is filled.
        val grow = item.grow!!
        h.setText(R.id.tv_height, grow.height)
        h.setText(R.id.tv_weight, grow.weight)
        h.setText(R.id.tv_critical, grow.critical)
        h.setText(R.id.tv_demand, grow.demand)
        val tvDescContent = h.getView<ExpandableTextView>(R.id.tv_desc_content)
        // The description is passed through FormatUtil. Its link listener has an empty handler, so
        // links in the text do nothing.
        tvDescContent.content = FormatUtil.format(grow.tercel)
        tvDescContent.setNeedSelf(true)
        tvDescContent.setLinkClickListener(LinkClickListener())
    }

    fun bindTask(h: BaseViewHolder, ishData: IndexStoryHeadData) {
        // With no task, the views keep whatever an earlier bind put in them.
        if (ishData.task == null) return
        val task = ishData.task!!
        // All task sections, including the prize text, countdown, listen list and child classes,
        // are bound only inside this check.
        if (task.recomspeak != null) {
            val llRecordVoice = h.getView<LinearLayout>(R.id.ll_record_voice)
            val rvRecSpeak = h.getView<RecyclerView>(R.id.rv_rec_speak)
            val recomspeak = (task.recomspeak!!)
            if (StringUtils2.isNotEmpty(recomspeak.speakList)) {
                llRecordVoice.visibility = View.VISIBLE
                val list = arrayListOf<MultiItemEntity>()
                val adapter = IndexSecondAdapter(list)
                val listSpeak = arrayListOf<MultiItemEntity>()

                // Items are re-tagged in place, so the objects in the source data are changed too.
                // Every item also gets the grow id, which means grow must be non-null here.
                for (info in recomspeak.speakList) {
                    info.itemType = IndexSecondAdapter.typeTaskRecSpeak
                    info.growid = ishData.grow!!.growid.toString()
                    listSpeak.add(info)
                }
                val linearLayoutManager = LinearLayoutManager(mContext)
                // Holders are recycled, so the decoration added by the last bind is removed before
                // a new one is added; otherwise spacing would build up on each bind.
                if (rvRecSpeak.itemDecorationCount > 0) {
                    rvRecSpeak.removeItemDecorationAt(0)
                }
                rvRecSpeak.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(mContext, 0f), 10, Color.parseColor("#ffffff")))
                rvRecSpeak.layoutManager = linearLayoutManager
                rvRecSpeak.adapter = adapter
                adapter.setNewData(listSpeak)
            } else {
                llRecordVoice.visibility = View.GONE
            }

            h.setText(R.id.tv_prize_point, FormatUtil.format(task.prizePoint) + "宝石")
            h.setText(R.id.tv_completed_total, task.completedTotal.toString() + "位小朋友已获得奖励")
            // For example, endDay 2 and endHour 5 produce "距结束2天5小时".
            h.setText(R.id.tv_bab_time, "距结束" + task.endDay.toString() + "天" + task.endHour + "小时")
            h.getView<LinearLayout>(R.id.ll_look_detail).setOnClickListener(BabyCzmbClickListener)
            val rvRecListen = h.getView<RecyclerView>(R.id.rv_rec_listen)
            // This throws if recomListen is null, even when recomspeak was present.
            val recomListen = (task.recomListen!!)
            // When the story list is empty there is no else branch, so this RecyclerView stays as
            // the last bind left it.
            if (StringUtils2.isNotEmpty(recomListen.storyList)) {
                val linearLayoutManager = LinearLayoutManager(mContext)
                // The recommended stories scroll sideways in a single row.
                linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                rvRecListen.setNestedScrollingEnabled(false)
                val list = arrayListOf<MultiItemEntity>()
                for (story in recomListen.storyList) {
                    story.itemType = IndexSecondAdapter.typeRecStoryListen
                    story.growid = ishData.grow!!.growid.toString()
                    list.add(story)
                }
                val indexSecondAdapter = IndexSecondAdapter(list)
                rvRecListen.adapter = indexSecondAdapter
                rvRecListen.layoutManager = linearLayoutManager
                if (rvRecListen.itemDecorationCount > 0) {
                    rvRecListen.removeItemDecorationAt(0)
                }
                rvRecListen.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(mContext, 10f), 0, mContext.resources.getColor(R.color.white), true))
            }

            val rvChildClass = h.getView<RecyclerView>(R.id.rv_child_class)
            val llChildClass = h.getView<LinearLayout>(R.id.ll_child_class)

            val list = arrayListOf<MultiItemEntity>()
            val indexSecondAdapter = IndexSecondAdapter(list)

            // The section is shown only when classList has entries; otherwise the whole block is
            // hidden.
            if (StringUtils2.isNotEmpty(task.childClass.classList)) {
                llChildClass.visibility = View.VISIBLE
                val list = arrayListOf<MultiItemEntity>()
                task.childClass.classList.forEach {
                    // Child classes are tagged through _itemType, unlike the other lists, which
                    // set itemType.
                    it._itemType = IndexSecondAdapter.typeChildClass
                    it.growid = ishData.grow!!.growid.toString()
                    list.add(it)
                }
                val linearLayoutManager = LinearLayoutManager(mContext)
                if (rvChildClass.itemDecorationCount > 0) {
                    rvChildClass.removeItemDecorationAt(0)
                }
                rvChildClass.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(mContext, 0f), DensityUtil.dp2px(mContext, 15f), mContext.resources.getColor(R.color.white)))
                rvChildClass.layoutManager = linearLayoutManager
                rvChildClass.adapter = indexSecondAdapter
                indexSecondAdapter.setNewData(list)
            } else {
                llChildClass.visibility = View.GONE
            }
        }
    }

    /**
     * Each Story is re-tagged as typeQbxkt and copied into a new list, which the custom layout
     * then renders itself.
     */
    fun bindListMulti(holder: BaseViewHolder, item: VhListMulti<Story>) {
        val layoutContentQbxkt = holder.getView<LayoutContentQbxkt>(R.id.layoutContentQbxkt)
        var list = arrayListOf<MultiItemEntity>()
        item.list.forEach {
            it.itemType = IndexSecondAdapter.typeQbxkt
            list.add(it)
        }
        layoutContentQbxkt.updateList(list, "")
    }

    /**
     * Fills the profile header. The avatar opens ProfileClickListener, and a null babyInfo throws
     * before any text is set.
     */
    private fun bindBabyInfo(h: BaseViewHolder, data: IndexStoryHeadData) {
        val sdvAvatar = h.getView<SimpleDraweeView>(R.id.sdv_avatar)
        val sdvUserAvatarHead = h.getView<SimpleDraweeView>(R.id.sdv_user_avatar_head)
        val tvName = h.getView<TextView>(R.id.tv_name)
        val tvGemNum = h.getView<TextView>(R.id.tv_gem_num)
        val tvBirth = h.getView<TextView>(R.id.tv_birth)
        val ivGemNumLog = h.getView<android.widget.ImageView>(R.id.iv_gem_num_log)
        h.getView<SimpleDraweeView>(R.id.sdv_avatar)
                .setOnClickListener(ProfileClickListener)
        val babyInfo = data.babyInfo!!
        sdvAvatar.setImageURI(babyInfo.baby_avatar)
        // The safe call skips this step when the layout has no such view. The second head image is
        // visible only when getOtherHead() returns non-empty text.
        sdvUserAvatarHead?.run {
            visibility = if (!TextUtils.isEmpty(UserInfoModel.getOtherHead())) android.view.View.VISIBLE else android.view.View.GONE
        }
        sdvUserAvatarHead?.run { setImageURI(UserInfoModel.getOtherHead()) }

        // Logged-in users see the nickname, point total and gem icon. Otherwise fixed prompt texts
        // replace them and the icon is hidden.
        if (AppUtil.isLogin()) {
            tvName.text = babyInfo.baby_nickname
            tvGemNum.text = babyInfo.pointTotal
            ivGemNumLog.visibility = View.VISIBLE
        } else {
            tvName.text = "登录查看宝宝定制内容"
            tvGemNum.text = "收听定制内容可获奖励"
            ivGemNumLog.visibility = View.GONE
        }
        tvBirth.text = babyInfo.age
        val tags = h.getView<RecyclerView>(R.id.rv_tags)
        // Tags are laid out four per row, so six tags take two rows: four, then two. Auto-measure
        // lets a wrap_content list grow to fit every row.
        val layoutManager = GridLayoutManager(mContext, 4)
        tags.layoutManager = layoutManager
        layoutManager.isAutoMeasureEnabled = true
        val mAdapter = IndexSecondAdapter(arrayListOf())
        mAdapter.setClickEnabled(true)
        tags.adapter = mAdapter
        // The cast to MutableList<MultiItemEntity> is unchecked, so each element is checked only
        // when IndexSecondAdapter binds it.
        mAdapter.setNewData(data.list as MutableList<MultiItemEntity>)
    }

}
