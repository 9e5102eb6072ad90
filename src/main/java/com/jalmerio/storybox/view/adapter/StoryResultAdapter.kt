/*
 * Binds a mixed RecyclerView list in which each entry's itemType picks both its layout and how it
 * is filled. Each type code is paired with a layout once in init. convertItem then casts each
 * entry to the data class for its type and passes it to that row's view. The same adapter tells a
 * horizontal divider decoration where to draw: only under search rows, with a left inset.
 */
package com.jalmerio.storybox.view.adapter

import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.DensityUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.data.ItemStoryData
import com.jalmerio.storybox.model.data.StoryResultTitleData
import com.jalmerio.storybox.model.data.ret.VoiceRecReturn
import com.jalmerio.storybox.view.widget.layout.LayoutIWillSpeakStoryVh
import com.jalmerio.storybox.view.widget.layout.LayoutSearchStoryVh

class StoryResultAdapter(data: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data), FlexibleDividerDecoration.VisibilityProvider, HorizontalDividerItemDecoration.MarginProvider {

    companion object {
        /**
         * These type codes live in the companion, so every instance uses the same values. Callers
         * tag entities through the getters, and emptyItemType has no getter.
         */
        private var searchItemType = 0X3141
        private var iWillSpeakItemType = 0X3150
        private var titleItemType = 0X3146
        private var emptyItemType = 0x3147
        private var searchEmptyItemType = 0x3161
        fun getSearchItemType(): Int {
            return searchItemType
        }

        fun getIWillSpeakItemType(): Int {
            return iWillSpeakItemType
        }

        fun getTitleItemType(): Int {
            return titleItemType
        }

        fun getSearchEmptyItemType(): Int = searchEmptyItemType
    }

    /**
     * Each code is paired with its layout here, and convertItem uses the same codes to pick a
     * binding.
     */
    init {
        addItemType(searchItemType, R.layout.vh_story_search_layout)
        addItemType(titleItemType, R.layout.story_result_title_vh)
        addItemType(emptyItemType, R.layout.story_history_item_empty_vh)
        addItemType(iWillSpeakItemType, R.layout.item_iwill_speak)
        addItemType(searchEmptyItemType, R.layout.vh_search_result_empty)
    }


    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        convertItem(helper, item)
    }

    /**
     * Each cast assumes the entity's class matches its type code. For example, an entry tagged
     * with iWillSpeakItemType that is not a VoiceRecData throws ClassCastException. A type code
     * with no branch is left unbound.
     */
    protected fun convertItem(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            iWillSpeakItemType -> bindIWillSpeak(helper, item as VoiceRecReturn.VoiceRecData)
            searchItemType -> bindSearchStory(helper, item)
            titleItemType -> helper.setText(R.id.storyResultTitleTv, (item as StoryResultTitleData).title)

            emptyItemType -> helper.getView<LinearLayout>(R.id.ll_base_empty_vh).setBackgroundColor(mContext.resources.getColor(R.color.divider))
            // Title rows and search-empty rows both carry StoryResultTitleData. Title rows read
            // its title, and these rows read its prompt.
            searchEmptyItemType -> helper.setText(R.id.tv_search_emptyy, (item as StoryResultTitleData).prompt)

        }

    }

    //绑定我要讲故事
    private fun bindIWillSpeak(holder: BaseViewHolder, data: VoiceRecReturn.VoiceRecData) {
        holder.getView<LayoutIWillSpeakStoryVh>(R.id.itemIWiLLSpeakLayout).bindRecord(data, "")

    }

    //绑定搜索
    private fun bindSearchStory(holder: BaseViewHolder, entity: MultiItemEntity) {
        val data = entity as ItemStoryData
        holder.getView<LayoutSearchStoryVh>(R.id.layout_search_story_vh).setData(data)
    }


    /**
     * Returning true hides the divider, so only search rows get one.
     */
    override fun shouldHideDivider(position: Int, parent: RecyclerView): Boolean {
        return getItemViewType(position) != searchItemType
    }

    /**
     * The 14dp left inset is converted to pixels for the screen density. Other rows return 0, and
     * their dividers are hidden anyway.
     */
    override fun dividerLeftMargin(position: Int, parent: RecyclerView): Int {
        if (getItemViewType(position) == searchItemType) {
            return DensityUtil.dip2px(mContext, 14f)
        }
        return 0
    }

    override fun dividerRightMargin(position: Int, parent: RecyclerView): Int {
        return 0
    }

}
