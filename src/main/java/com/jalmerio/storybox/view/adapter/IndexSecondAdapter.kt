/*
 * Binds a multi-type RecyclerView list whose rows are speak tasks, nav labels, stories, users,
 * char-number chips and a plain "more" row. The adapter library calls convert for each row as it
 * binds it. convert hands the row to convertItem, which picks a bind method by the row's view
 * type. That method fills the row's views and attaches click handlers that start activities, post
 * EventBus events or route nav links. The companion's view type ids tie the two halves together:
 * init maps each id to a layout, and each item's reported itemType must match the model class
 * convertItem casts it to.
 */
package com.jalmerio.storybox.view.adapter

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.StringUtils2 as NumberUtils
import com.obdeno.common.util.StringUtils2
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.base.model.WebSchemeRedirect
import com.jalmerio.storybox.model.data.NavBean
import com.jalmerio.storybox.model.data.Story
import com.jalmerio.storybox.model.data.UserInfo
import com.jalmerio.storybox.model.data.ret.CharNumInfo
import com.jalmerio.storybox.model.data.ret.IndexStoryReturn
import com.jalmerio.storybox.view.activity.AudioPlayerActivity
import com.jalmerio.storybox.view.activity.NewStarListActivity
import com.jalmerio.storybox.view.activity.UserPageActivity
import com.jalmerio.storybox.view.widget.layout.LayoutContenItemtQBXKT

class IndexSecondAdapter(data: MutableList<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Maps each view type id from the companion object to the row layout inflated for it; the
     * library picks the layout by the itemType each MultiItemEntity reports.
     */
    init {
        addItemType(typeLabel, R.layout.item_lable_big)
        addItemType(typeVoiceNewStar, R.layout.vh_voice_new_star)
        addItemType(typeRecStoryListen, R.layout.vh_rec_story_listen)
        addItemType(typeChildClass, R.layout.vh_child_class)
        addItemType(typeQbxkt, R.layout.vh_qbxkt)
        addItemType(typeBoxGiftMoreGray,R.layout.vh_box_gift_more_gray)
        addItemType(typeCharNum, R.layout.vh_charnum)
        addItemType(typeChildClass, R.layout.vh_child_class)
        addItemType(typeTaskRecSpeak, R.layout.vh_task_rec_speak)
    }

    private var clickEnabled = true

    fun setClickEnabled(enabled: Boolean) {
        clickEnabled = enabled
    }

    /**
     * The library calls this for each row as it is bound or rebound; all of the work is passed to
     * convertItem.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        convertItem(helper, item)
    }

    protected open fun convertItem(helper: BaseViewHolder, item: MultiItemEntity) {

        // Each branch casts the item to the model class its view type carries, so an item whose
        // itemType and class disagree throws ClassCastException here.
        when (helper.itemViewType) {
            typeTaskRecSpeak -> bindSpeakInfo(helper, item as IndexStoryReturn.TaskInfoIndex.RecomSpeak.StorySpeakInfo)
            typeLabel -> bindNav(helper, item)
            typeChildClass -> bindStory(helper, item as Story)
            typeRecStoryListen -> bindStoryTyped(helper, item as Story)
            typeQbxkt -> bindQbxkt(helper, item as Story)
            typeVoiceNewStar -> bindUser(helper, item as UserInfo)
            typeBoxGiftMoreGray -> {
                // This row binds no data; tapping anywhere on it opens NewStarListActivity.
                helper.itemView.setOnClickListener({ v -> NewStarListActivity.start(mContext) })
            }
            typeCharNum -> {
                val charNum = item as CharNumInfo
                // The checked state comes from isSelect. A fresh listener is attached on every
                // bind so a recycled row posts its current item, not a previous one.
                helper.getView<CheckedTextView>(R.id.tv_list_char_num).apply {
                    text = charNum.title
                    isChecked = charNum.isSelect
                    setOnClickListener(CharNumClickListener(charNum))
                }
            }
        }
    }

    fun bindSpeakInfo(holder: BaseViewHolder, recomSpeak: IndexStoryReturn.TaskInfoIndex.RecomSpeak.StorySpeakInfo) {

        val sdv_record_cover = holder.getView<SimpleDraweeView>(R.id.sdv_record_cover)
        val tv_speak = holder.getView<TextView>(R.id.tv_speak)
        val tv_record_title = holder.getView<TextView>(R.id.tv_record_title)
        val tv_speak_count = holder.getView<TextView>(R.id.tv_speak_count)
        val tv_words_count = holder.getView<TextView>(R.id.tv_words_count)
        val tv_lyric_desc = holder.getView<TextView>(R.id.tv_lyric_desc)

        // Only the speak button is clickable; it opens the record detail screen through
        // StorySpeakClickListener.
        tv_speak.setOnClickListener(StorySpeakClickListener(recomSpeak))
        sdv_record_cover.setImageURI(recomSpeak.image)
        tv_record_title.text = recomSpeak.title
        // Both counts go through StringUtils2, since NumberUtils is an import alias of that same
        // class; only the method called differs.
        tv_speak_count.text = StringUtils2.formatCount(recomSpeak.transcribe_count)
        tv_words_count.text =NumberUtils.format(recomSpeak.count)
        tv_lyric_desc.text = recomSpeak.content
    }

    fun bindStory(holder: BaseViewHolder, story: Story) {
        val sdv_cover = holder.getView<SimpleDraweeView>(R.id.sdv_cover)
        val tv_title = holder.getView<TextView>(R.id.tv_title)
        val tv_desc = holder.getView<TextView>(R.id.tv_desc)

        sdv_cover.setImageURI(story.collectimg)
        tv_title.text = story.collect_title
        tv_desc.text = story.recommend
        val ivJB = holder.getView<ImageView>(R.id.iv_jiaobiao)
        // The corner badge shows only when isListen is exactly 1; 0 or any other value hides it
        // and frees its space.
        ivJB.visibility = if (story.isListen == 1) View.VISIBLE else View.GONE

        // Tapping the row starts AudioPlayerActivity for this story's voiceid and growid.
        holder.itemView.setOnClickListener {
            AudioPlayerActivity.start(mContext, story.voiceid, growid = story.growid)
        }
    }


    /**
     * Binds the same cover, title, badge and click as bindStory, but without the description, and
     * it also passes the story's type to AudioPlayerActivity.
     */
    fun bindStoryTyped(holder: BaseViewHolder, item: Story) {
        holder.getView<SimpleDraweeView>(R.id.sdv_cover).setImageURI(item.collectimg)
        holder.setText(R.id.tv_title, item.collect_title)

        val ivJB = holder.getView<ImageView>(R.id.iv_jiaobiao)
        ivJB.visibility = if (item.isListen == 1) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            AudioPlayerActivity.start(mContext, item.voiceid,item.type, growid = item.growid)
        }
    }

    private fun bindUser(holder: BaseViewHolder, user: UserInfo) {
        val sdv_avatar = holder.getView<SimpleDraweeView>(R.id.sdv_avatar)
        val author_ico = holder.getView<SimpleDraweeView>(R.id.sdv_user_avatar_head)
        val tv_author_name = holder.getView<TextView>(R.id.tv_author_name)

        sdv_avatar.setImageURI(user.avatar)
        // The head overlay shows only when UserInfoModel has a non-empty other head and this row's
        // user_id equals UserInfoModel's user id. For example, ids 7 and 7 with a head set show
        // it, while ids 7 and 8 hide it.
        author_ico?.visibility = if (TextUtils.isEmpty(UserInfoModel.getOtherHead()) || user.user_id != UserInfoModel.getUserId()) View.GONE else View.VISIBLE
        author_ico?.setImageURI(UserInfoModel.getOtherHead())
        tv_author_name.text = user.nickname
        val ivAttention = holder.getView<ImageView>(R.id.iv_attention)
        // Registers iv_attention as a child view so its clicks go to the adapter's item child
        // click listener; no handler is set on it here.
        holder.addOnClickListener(R.id.iv_attention)
        // INVISIBLE rather than GONE keeps the follow icon's space when the user is already
        // followed or is the current user.
        ivAttention.visibility = if (user.is_followed == 1 || user.user_id == UserInfoModel.getUserId()) View.INVISIBLE else View.VISIBLE
        sdv_avatar.setOnClickListener({ v -> UserPageActivity.start(mContext, user.user_id.toString()) })


    }

    /**
     * All binding for this type is left to the LayoutContenItemtQBXKT view's setData.
     */
    fun bindQbxkt(holder: BaseViewHolder, qbxkt: Story) {
        val vh = holder.getView<LayoutContenItemtQBXKT>(R.id.vh_qbxkt)
        vh.setData(qbxkt)
    }

    private fun bindNav(holder: BaseViewHolder, item: MultiItemEntity?) {
        // The cast inside apply smart-casts item to NavBean for the rest of the block; a null or
        // non-NavBean item makes the cast throw.
        item.apply {
            item as NavBean
            val simpleDraweeView = holder.getView<SimpleDraweeView>(R.id.iv_lable_icon)
            // Any icon string that contains "gif" anywhere is loaded by URI with animations
            // autoplaying. Every other item shows its bundled resId and ignores icon.
            if (item.icon.contains("gif")) {

                val draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(item.icon))
                        // 其他设置
                        .setAutoPlayAnimations(true)
                        .build()
                simpleDraweeView.controller = draweeController
            } else {
                simpleDraweeView.setActualImageResource(item.resId)
            }
            holder.setText(R.id.tv_lable_name, item.name)
            // Row clicks pass navLink to WebSchemeRedirect.handleWebClick, with true as the third
            // argument.
            holder.itemView.setOnClickListener({ WebSchemeRedirect.handleWebClick(mContext, item.navLink, true) })
        }
    }

    /**
     * These view type ids must be distinct and must equal the itemType that matching items report,
     * since init and convertItem both key on them.
     */
    companion object {
        val typeLabel = 0 // 横向标签
        val typeRecStoryListen = 42 //专辑推荐
        val typeChildClass = 45 // 儿童学习分类
        val typeQbxkt = 37 // qbxkt
        val typeVoiceNewStar = 41 // 语音新星
        val typeBoxGiftMoreGray = 43
        val typeCharNum = 44
        val typeTaskRecSpeak = 46 //  task big speak
    }
}
