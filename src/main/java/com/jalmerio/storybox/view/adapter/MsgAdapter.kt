/*
 * MsgAdapter fills a message screen with several row kinds: a header with praise, comment and fans
 * counters, group entries for system and activity messages, single system and activity notices,
 * praise and comment notifications, and follower rows. The init block maps seven view-type codes
 * to layouts. convert switches on the holder's view type, casts the item to the matching data
 * class and passes it to one bind method, which fills views and sets click listeners that open
 * other activities or web links. Follower rows call follow or unfollow, which post
 * AddAttentionEvent on success and show a toast on error.
 */
package com.jalmerio.storybox.view.adapter

import android.app.Activity
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.bdtracker.FrescoUtils
import com.bytedance.bdtracker.ApiCallback
import de.greenrobot.event.EventBus
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.widget.BadgeView
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.base.model.WebSchemeRedirect
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.data.MsgFansData
import com.jalmerio.storybox.model.data.MsgPraiseData
import com.jalmerio.storybox.model.data.MsgReturn
import com.jalmerio.storybox.model.data.MsgSysData
import com.jalmerio.storybox.model.data.VhMsgHeadData
import com.jalmerio.storybox.model.eventbus.AddAttentionEvent
import com.jalmerio.storybox.view.activity.AudioPlayerActivity
import com.jalmerio.storybox.view.activity.MsgActivityListActivity
import com.jalmerio.storybox.view.activity.MsgCommentListActivity
import com.jalmerio.storybox.view.activity.MsgFansAttentionActivity
import com.jalmerio.storybox.view.activity.MsgListActivity
import com.jalmerio.storybox.view.activity.UserPageActivity
import com.jalmerio.storybox.view.widget.DialogHelper

/**
 * Each item's itemType must be one of the companion codes registered in init so that convert's
 * when finds a branch; reservedType is declared but not registered.
 */
class MsgAdapter(datas: MutableList<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(datas) {


    init {
        // praiseCommentType and commentType share vh_msg_list_comment, so bindPraiseItem and
        // bindCommentItem look up the same view ids.
        addItemType(headType, R.layout.vh_msg_head)
        addItemType(msgType, R.layout.item_msg)
        addItemType(sysType, R.layout.vh_msg_list_item)
        addItemType(activityType, R.layout.vh_activity)
        addItemType(praiseCommentType, R.layout.vh_msg_list_comment)
        addItemType(commentType, R.layout.vh_msg_list_comment)
        addItemType(fansType, R.layout.vh_msg_fans)
    }


    /**
     * 针对不同类型的数据，进行绑定
     * @param helper BaseViewHolder
     * @param item MultiItemEntity
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // The branch comes from the holder's view type, and each branch casts the item to the
        // class that code implies; an item whose class does not match its code throws
        // ClassCastException.
        when (helper.itemViewType) {
            headType -> {
                var praiseLayout = helper.getView<LinearLayout>(R.id.ll_msg_praise)
                var commentLayout = helper.getView<LinearLayout>(R.id.ll_msg_comment)
                var fansLayout = helper.getView<LinearLayout>(R.id.ll_msg_fans)
                var praiseBadgeView = helper.getView<BadgeView>(R.id.tv_praise_red_oval)
                var commentBadgeView = helper.getView<BadgeView>(R.id.tv_comment_red_oval)
                var fansBadgeView = helper.getView<BadgeView>(R.id.tv_fans_red_oval)
                // The header item is kept in headData, and the badge checks below read it back
                // through that field.
                headData = item as VhMsgHeadData
                // A badge shows only for a positive count, e.g. praiseNum 3 shows a badge of 3
                // while 0 hides it; both branches set visibility because recycled holders keep the
                // last state.
                if (headData!!.praiseNum > 0) {
                    praiseBadgeView.visibility = View.VISIBLE
                    praiseBadgeView.badgeCount = headData!!.praiseNum
                } else {
                    praiseBadgeView.visibility = View.GONE
                }

                if (headData!!.commentNum > 0) {
                    commentBadgeView.visibility = View.VISIBLE
                    commentBadgeView.badgeCount = headData!!.commentNum
                } else {
                    commentBadgeView.visibility = View.GONE
                }

                if (headData!!.fansNum > 0) {
                    fansBadgeView.visibility = View.VISIBLE
                    fansBadgeView.badgeCount = headData!!.fansNum
                } else {
                    fansBadgeView.visibility = View.GONE
                }
                // Praise and comment rows open the same activity, told apart only by the "0" or
                // "1" string passed here.
                praiseLayout.setOnClickListener { MsgCommentListActivity.openWithType(mContext, "0") }
                commentLayout.setOnClickListener { MsgCommentListActivity.openWithType(mContext, "1") }
                fansLayout.setOnClickListener { MsgFansAttentionActivity.open(mContext) }
            }

            msgType -> {
                var msgData = item as MsgReturn.ListBean
                bindListItem(helper, msgData)
            }

            sysType -> {
                var msgData = item as MsgSysData
                bindSysItem(helper, msgData)
            }
            activityType -> {
                var msgData = item as MsgSysData
                bindActivityItem(helper, msgData)

            }
            praiseCommentType -> {
                var praiseCommentData = item as MsgPraiseData
                bindPraiseItem(helper, praiseCommentData)
            }
            commentType -> {
                var praiseCommentData = item as MsgPraiseData
                bindCommentItem(helper, praiseCommentData)
            }
            fansType -> {
                var fansData = item as MsgFansData
                bindFansItem(helper, fansData)
            }
        }
    }


    /**
     *@describe 系统消息或者活动消息 的列表模块
     */
    private fun bindListItem(holder: BaseViewHolder, data: MsgReturn.ListBean) {
        var cover = holder.getView<SimpleDraweeView>(R.id.iv_cover)
        var redDot = holder.getView<BadgeView>(R.id.tv_item_red_oval)
        holder.getView<TextView>(R.id.tv_title).text = data.title
        holder.getView<TextView>(R.id.tv_desc).text = data.date
        holder.getView<TextView>(R.id.tv_content).text = data.desc
        // Group 1 gets the system icon and group 2 the activity icon; any other group_id leaves
        // the cover and red dot as the previous bind left them.
        when (data.group_id) {
            1 -> {
                if (data.msg_num > 0) {
                    redDot.visibility = View.VISIBLE
                    redDot.badgeCount = data.msg_num
                } else {
                    redDot.visibility = View.GONE
                }
                cover.setActualImageResource(R.mipmap.msg_type_sys)
            }
            2 -> {
                if (data.msg_num > 0) {
                    redDot.visibility = View.VISIBLE
                    redDot.badgeCount = data.msg_num
                } else {
                    redDot.visibility = View.GONE
                }
                cover.setActualImageResource(R.mipmap.msg_type_activity)
            }

        }
        // The click target follows the same group_id split, so an item with any other group does
        // nothing on click.
        holder.itemView.setOnClickListener {
            when (data.group_id) {
                1 -> MsgListActivity.open(mContext)
                2 -> MsgActivityListActivity.start(mContext)
            }
        }

    }

    /**
     *@describe 系统消息
     */
    private fun bindSysItem(helper: BaseViewHolder, data: MsgSysData) {
        var coverIv = helper.getView<SimpleDraweeView>(R.id.sdv_sys_msg_cover)
        // The cover is loaded and shown only when the URL is non-empty; otherwise the view is
        // hidden and no load is started.
        if (StringUtils2.isNotEmpty(data.cover)) {
            FrescoUtils.setImage(coverIv, data.cover)
            coverIv.visibility = View.VISIBLE
        } else {
            coverIv.visibility = View.GONE
        }
        helper.getView<TextView>(R.id.tv_sys_msg_title).text = data.title
        helper.getView<TextView>(R.id.tv_sys_msg_time).text = data.send_time
        // The content is parsed as HTML, so markup in it is rendered as styled text.
        helper.getView<TextView>(R.id.tv_sys_msg_content).text = Html.fromHtml(data.content)


        // The link is handled only when mContext is an Activity; with any other context the click
        // does nothing.
        helper.itemView.setOnClickListener {
            var context = mContext
            if (context is Activity) {
                WebSchemeRedirect.handleWebClick(context, data.link, true)
            }
        }
    }

    /**
     *@describe 活动消息
     */
    private fun bindActivityItem(helper: BaseViewHolder, data: MsgSysData) {
        var activityIv = helper.getView<SimpleDraweeView>(R.id.sdv_msg_activity)
        FrescoUtils.setImage(activityIv, data.cover)
        helper.getView<TextView>(R.id.tv_mgs_activity_title).text = data.title
        // Keeps the part before the first space and swaps dashes for slashes, e.g. "YYYY-MM-DD
        // hh:mm" becomes "YYYY/MM/DD"; a null start_time or end_time throws because of the !!
        // assertion.
        var startTime = data.start_time!!.split(" ")[0].replace("-", "/")
        var endTime = data.end_time!!.split(" ")[0].replace("-", "/")
        // Joined with a dash, giving text like "YYYY/MM/DD-YYYY/MM/DD".
        helper.getView<TextView>(R.id.tv_msg_activity_time).text = startTime + "-" + endTime
        helper.itemView.setOnClickListener {
            var context = mContext
            if (context is Activity) {
                WebSchemeRedirect.handleWebClick(context, data.url, true)
            }
        }
    }
    /**
     *@describe 绑定赞的item
     */
    private fun bindPraiseItem(helper: BaseViewHolder, data: MsgPraiseData) {
        var avatarIv = helper.getView<SimpleDraweeView>(R.id.sdv_avatar)
        val avatarHeadIv = helper.getView<SimpleDraweeView>(R.id.sdv_user_avatar_head)
        // This method asserts user, info, comment and transcribe are all non-null; a praise item
        // missing any of them throws during bind.
        avatarIv.setImageURI(data.user!!.avatar)
        // The overlay is touched only when the holder returns a view for sdv_user_avatar_head.
        if (avatarHeadIv != null) {
            // The overlay shows only when UserInfoModel.getOtherHead() is non-empty and the
            // praising user's id, taken through toInt(), equals UserInfoModel.getUserId();
            // otherwise it is GONE.
            avatarHeadIv.visibility = if (TextUtils.isEmpty(UserInfoModel.getOtherHead())) View.GONE else {
                if (data.user!!.id.toInt() == UserInfoModel.getUserId()) View.VISIBLE else View.GONE
            }
        }
        if (avatarHeadIv != null) {
            // The overlay image is set even when the view was just hidden, so it is ready if a
            // later bind makes it visible.
            avatarHeadIv.setImageURI(UserInfoModel.getOtherHead())
        }

        var nameTv = helper.getView<TextView>(R.id.tv_name)
        nameTv.text = data.user!!.nickname

        var timeTv = helper.getView<TextView>(R.id.tv_time)
        // Praise rows take their time from info.create_time.
        timeTv.text = data.info!!.create_time

        var descTv = helper.getView<TextView>(R.id.tv_desc)
        // item_type 1 selects the text for a liked work; any other value selects the text for a
        // liked comment.
        descTv.text = if (data.info!!.item_type == 1) "赞了你的作品" else "赞了你的评论"

        var commentTv = helper.getView<TextView>(R.id.tv_content)
        commentTv.text = data.comment!!.comment

        var coverIv = helper.getView<SimpleDraweeView>(R.id.sdv_cover)
        coverIv.setImageURI(data.transcribe!!.image)

        var titleTv = helper.getView<TextView>(R.id.tv_comment)
        titleTv.text = data.transcribe!!.title

        var voiceLayout = helper.getView<LinearLayout>(R.id.ll_voice)
        avatarIv.setOnClickListener { UserPageActivity.start(mContext, data.user!!.id) }
        // The player gets the transcribe id through toInt(), the fixed value 3 and the title;
        // these are read from data when the click happens.
        voiceLayout.setOnClickListener { AudioPlayerActivity.start(mContext, data.transcribe!!.id.toInt(), 3, data.transcribe!!.title); }


    }

    /**
     *@describe 绑定评论的item
     */
    private fun bindCommentItem(helper: BaseViewHolder, data: MsgPraiseData) {
        var avatarIv = helper.getView<SimpleDraweeView>(R.id.sdv_avatar)
        val avatarHeadIv = helper.getView<SimpleDraweeView>(R.id.sdv_user_avatar_head)
        avatarIv.setImageURI(data.user!!.avatar)
        if (avatarHeadIv != null) {
            avatarHeadIv.visibility = if (TextUtils.isEmpty(UserInfoModel.getOtherHead())) View.GONE else {
                if (data.user!!.id.toInt() == UserInfoModel.getUserId()) View.VISIBLE else View.GONE
            }
        }
        if (avatarHeadIv != null) {
            avatarHeadIv.setImageURI(UserInfoModel.getOtherHead())
        }
        var nameTv = helper.getView<TextView>(R.id.tv_name)
        nameTv.text = data.user!!.nickname

        var timeTv = helper.getView<TextView>(R.id.tv_time)
        // Comment rows take their time from user.create_time, and the same non-null assertions
        // apply as in bindPraiseItem.
        timeTv.text = data.user!!.create_time

        var descTv = helper.getView<TextView>(R.id.tv_desc)
        // The description is fixed here; info.item_type is not consulted for comment rows.
        descTv.text = "评论了你的作品"

        var commentTv = helper.getView<TextView>(R.id.tv_content)
        commentTv.text = data.comment!!.comment

        var coverIv = helper.getView<SimpleDraweeView>(R.id.sdv_cover)
        coverIv.setImageURI(data.transcribe!!.image)

        var titleTv = helper.getView<TextView>(R.id.tv_comment)
        titleTv.text = data.transcribe!!.title

        var voiceLayout = helper.getView<LinearLayout>(R.id.ll_voice)
        avatarIv.setOnClickListener { UserPageActivity.start(mContext, data.user!!.id) }
        voiceLayout.setOnClickListener { AudioPlayerActivity.start(mContext, data.transcribe!!.id.toInt(), 3, data.transcribe!!.title); }

    }

    /**
     *@describe 绑定粉丝的item
     */
    private fun bindFansItem(helper: BaseViewHolder, item: MsgFansData) {
        var avatarIv = helper.getView<SimpleDraweeView>(R.id.sdv_avatar)
        val avatarHeadIv = helper.getView<SimpleDraweeView>(R.id.sdv_user_avatar_head)
        avatarIv.setImageURI(item.avatar)
        if (avatarHeadIv != null) {
            // Follower rows use INVISIBLE rather than GONE, so the overlay keeps its space;
            // item.id is compared with getUserId() without conversion.
            avatarHeadIv.visibility = if (TextUtils.isEmpty(UserInfoModel.getOtherHead())) View.INVISIBLE else {
                if (item.id == UserInfoModel.getUserId()) View.VISIBLE else View.INVISIBLE
            }
        }
        if (avatarHeadIv != null) {
            avatarHeadIv.setImageURI(UserInfoModel.getOtherHead())
        }
        var nameTv = helper.getView<TextView>(R.id.tv_name)
        nameTv.text = item.nickname

        var timeTv = helper.getView<TextView>(R.id.tv_time)
        timeTv.text = item.create_time

        var attentionTv = helper.getView<TextView>(R.id.tv_attention)
        // is_followed 1 shows the unfollow label on the white background; any other value shows
        // the follow label on the other drawable.
        if (item.is_followed == 1) {
            attentionTv.text = "取消关注"
            attentionTv.setBackgroundResource(R.drawable.bg_white_15)
        } else {
            attentionTv.text = "+ 关注"
            attentionTv.setBackgroundResource(R.drawable.bg_ffc900_15)
        }

        // is_followed is read from the item at click time; neither call below changes it, so the
        // label changes only when the row is bound again with new data.
        attentionTv.setOnClickListener {
            if (item.is_followed == 1) {
                // Unfollowing needs confirmation; okButton is asserted non-null, and the dialog is
                // dismissed right after the request is sent, without waiting for its result.
                var dialog = DialogHelper.showAlertDialog(mContext, "", "确定不再关注 ？")
                dialog.show()
                dialog.okButton!!.setOnClickListener {
                    unfollow(item.id.toString())
                    dialog.dismiss()
                }
            } else {
                // Following sends the request at once, with no dialog.
                follow(item.id.toString())
            }
        }

        avatarIv.setOnClickListener { UserPageActivity.start(mContext, item.id.toString()) }
        helper.itemView.setOnClickListener {
            var context = mContext
            if (context is Activity) {
            }
        }
    }

    /**
     * When ApiHelper.getApi() returns null the safe call skips the request, so neither callback
     * runs and no toast or event appears; on success an AddAttentionEvent is posted for
     * subscribers to refresh, and on error the base handler runs before the server message is
     * toasted.
     */
    fun follow(aid: String) {
        ApiHelper.getApi()?.addFollow(aid, object : ApiCallback<Void>() {
            override fun success(aVoid: Void?) {
                EventBus.getDefault().post(AddAttentionEvent())
            }

            override fun error(code: String, error: String) {
                super.error(code, error)
                ToastUtil.show(error)
            }
        })
    }

    /**
     * Mirrors follow with delFollow and posts the same AddAttentionEvent with no arguments, so a
     * subscriber cannot tell a follow from an unfollow by the event alone.
     */
    fun unfollow(aid: String) {
        ApiHelper.getApi()?.delFollow(aid, object : ApiCallback<Void>() {
            override fun success(aVoid: Void?) {
                EventBus.getDefault().post(AddAttentionEvent())
            }

            override fun error(code: String, error: String) {
                super.error(code, error)
                ToastUtil.show(error)
            }
        })
    }

    /**
     * Set on every header bind and read back in convert through !! right after assignment.
     */
    private var headData: VhMsgHeadData? = null


    /**
     * The codes must stay distinct, since init registers each one against a layout and convert
     * matches on them; they are vars, but reassigning one after init does not change the layouts
     * already registered.
     */
    companion object {
        var headType = 0x201
        var msgType = 0x202
        var sysType = 0x203
        var activityType = 0x204
        private val reservedType = 0x206
        var praiseCommentType = 0x208
        var commentType = 0x205
        var fansType = 0x207
    }
}
