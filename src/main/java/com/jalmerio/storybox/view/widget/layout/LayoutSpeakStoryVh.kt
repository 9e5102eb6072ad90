/*
 * Renders one row of a story-recording list from a VoiceItemData and wires the row's taps to
 * recording, sharing, praising, the author's page, the player screen and play/pause. setData
 * stores the item and fills the child views, while the click handlers bound once in
 * onFinishInflate read that stored item later. So setData must run before any tap. While attached
 * to a window, the row listens for the audio service's broadcast and swaps the play/pause icon to
 * match AudioModel's current audio info. Child views are looked up through findViewCached, which
 * memoizes findViewById per id.
 */
package com.jalmerio.storybox.view.widget.layout

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.bdtracker.ApiCallback
import de.greenrobot.event.EventBus
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.RequestUtil
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.audio.AudioModel
import com.jalmerio.storybox.model.audio.StoryAudioInfo
import com.jalmerio.storybox.model.data.ret.VoiceItemData
import com.jalmerio.storybox.model.eventbus.PraiseEvent
import com.jalmerio.storybox.model.eventbus.ShareRecordEvent
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.model.util.QbtUtil
import com.jalmerio.storybox.view.StoryAudioService
import com.jalmerio.storybox.view.activity.AudioPlayerActivity
import com.jalmerio.storybox.view.activity.StoryRecordActivity
import com.jalmerio.storybox.view.activity.UserPageActivity
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.widget.DialogHelper

/**
 * 讲故事列表 Item ViewHolder
 */
class LayoutSpeakStoryVh : LinearLayout {

    /**
     * Set by setData and read by every handler and the receiver; several handlers force-unwrap it,
     * so a tap before setData throws.
     */
    var voiceItemData: VoiceItemData? = null

    /**
     * Kept from whichever constructor ran; only the share handler uses it.
     */
    internal var mContent: Context

    constructor(context: Context) : super(context) {
        this.mContent = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.mContent = context
    }


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.mContent = context
    }

    /**
     * Listeners are bound here because the children only exist after inflation, and findViewCached
     * would otherwise cache nulls for them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        (findViewCached(R.id.letMeSpeak) as TextView).setOnClickListener {
            if (AppUtil.isLogin()) {
                // An article_id of 0 marks a free recording and calls start(context, 0, 1); any
                // other id records against that article. A null article_id throws here.
                if (voiceItemData!!.article_id!!.toInt() == 0) {
                    StoryRecordActivity.start(context, 0, 1)
                } else {
                    StoryRecordActivity.start(context, voiceItemData!!.article_id!!.toInt())
                }
            } else {
                LoginActivity.start(context)
            }
        }

        (findViewCached(R.id.toShareLayout) as LinearLayout).setOnClickListener {
            if (voiceItemData != null) {
                // The ShareRecordEvent is posted before the share sheet opens; both id and share
                // must be non-null or this throws.
                EventBus.getDefault().post(ShareRecordEvent(voiceItemData!!.id!!))
                QbtUtil.shareStory(share = voiceItemData!!.share!!, context = mContent)
            }
        }


        (findViewCached(R.id.ll_praise) as LinearLayout).setOnClickListener {
            if (AppUtil.isLogin()) {
                // When canRequest returns false, the tap does nothing and no feedback is shown.
                if (RequestUtil.canRequest()) {
                    run {
                        ApiHelper.getApi()?.addPraise(voiceItemData!!.id.toString(), "1", "1", object : ApiCallback<String>() {
                            private fun handleSuccess(res: String) {
                                val praise = PraiseEvent()
                                // On success, only a PraiseEvent is posted; this handler does not
                                // change the row's praise icon or count itself.
                                praise.id = voiceItemData!!.id.toString()
                                praise.isPraise = true
                                EventBus.getDefault().post(praise)
                                DialogHelper.showTaskCompleteFromJson(res)
                            }

                            override fun success(data: String?) {
                                // The cast throws if the callback delivers null data.
                                handleSuccess(data as String)
                            }

                            // Failures run the base handling first, then show the server message
                            // as a toast.
                            override fun error(code: String, msg: String) {
                                super.error(code, msg)
                                ToastUtil.show(msg)
                            }
                        })
                    }
                }
            } else {
                LoginActivity.start(context)
            }
        }

        (findViewCached(R.id.speakAvatarFPV) as SimpleDraweeView).setOnClickListener {
            UserPageActivity.start(context, voiceItemData!!.user_id.toString())
        }

        (findViewCached(R.id.itemSpeakLayout) as LayoutSpeakStoryVh).setOnClickListener {
            AudioPlayerActivity.start(context, voiceItemData!!.id!!, 3)
        }

        (findViewCached(R.id.iv_vh_play) as ImageView).setOnClickListener {
            // With no current audio info the tap starts this story.
            val currAudioInfo = AudioModel.getCurrentAudioInfo()
            if (voiceItemData != null) {
                val item = StoryAudioInfo()

                item.storyId = voiceItemData!!.id!!
                item.type = 3
                // If this row's story is the current one, the tap toggles it: playing pauses,
                // otherwise it resumes. Any other current story is paused before this one (type 3)
                // starts.
                if (currAudioInfo != null && currAudioInfo.storyId == voiceItemData!!.id) {
                    // 当前歌曲就是要播放的
                    if (AudioModel.isPlaying()) {
                        AudioModel.execPause(context)
                    } else {
                        AudioModel.execPlay(context, item)
                    }
                } else {
                    // 当前播放音频和item不一致，需要pause 并且play当前点击的音频
                    AudioModel.execPause(context)
                    AudioModel.execPlay(context, item)
                }
            }
        }
    }

    fun setData(voiceItemData: VoiceItemData) {
        this.voiceItemData = voiceItemData
        // The initial icon is pause only when the current audio has this item's id and AudioModel
        // reports playing. Unlike the receiver, this check ignores the audio type.
        val audioInfo = AudioModel.getCurrentAudioInfo()
        run {
            if (audioInfo != null) {
                if (audioInfo.storyId == voiceItemData.id && AudioModel.isPlaying()) {
                    (findViewCached(R.id.iv_vh_play) as ImageView).setImageResource(R.mipmap.ic_n_pause)
                    return@run
                }
            }
            (findViewCached(R.id.iv_vh_play) as ImageView).setImageResource(R.mipmap.ic_n_play)
        }

        // A null article_id takes the else branch and is labelled as a story-based recording, with
        // the CheckedTextView unchecked.
        if (voiceItemData.article_id != null && voiceItemData.article_id!!.toInt() == 0) {
            (findViewCached(R.id.tv_record_type) as CheckedTextView).text = "自由录制"
            (findViewCached(R.id.tv_record_type) as CheckedTextView).isChecked = true
        } else {
            (findViewCached(R.id.tv_record_type) as CheckedTextView).text = "看故事录制"
            (findViewCached(R.id.tv_record_type) as CheckedTextView).isChecked = false
        }

        // Only salt == 1 shows the badge; any other value hides it with GONE.
        if (voiceItemData.salt == 1) {
            (findViewCached(R.id.iv_salt) as ImageView).visibility = View.VISIBLE
        } else {
            (findViewCached(R.id.iv_salt) as ImageView).visibility = View.GONE
        }

        (findViewCached(R.id.storyTitleTv) as TextView).text = voiceItemData.title
        (findViewCached(R.id.storyCoverFPV) as SimpleDraweeView).setImageURI(voiceItemData.cover)
        (findViewCached(R.id.tv_story_desc) as TextView).text = voiceItemData.recommend
        (findViewCached(R.id.tv_play_num) as TextView).text = StringUtils2.formatCount(voiceItemData.play_count!!.toInt()).toString() + "次"
        (findViewCached(R.id.tv_comment_num) as TextView).text = if (voiceItemData.comment_count == "0") "评论" else voiceItemData.comment_count
        (findViewCached(R.id.tv_praise_count) as TextView).text = if (voiceItemData.praise_count == "0") "点赞" else voiceItemData.praise_count
        (findViewCached(R.id.tv_share_count) as TextView).text = if (voiceItemData.repost_count == "0") "转发" else voiceItemData.repost_count

        // Only is_praise == 1 shows the praised icon.
        if (voiceItemData.is_praise == 1) {
            (findViewCached(R.id.iv_is_praise) as ImageView).setImageResource(R.mipmap.ic_comment_praised)
        } else {
            (findViewCached(R.id.iv_is_praise) as ImageView).setImageResource(R.mipmap.ic_comment_praise)
        }

        (findViewCached(R.id.speakAvatarFPV) as SimpleDraweeView).setImageURI(voiceItemData.user!!.avatar)

        // This view may be absent from the layout, hence the nullable cast. It shows only when the
        // other-head URI is non-empty and the item belongs to the logged-in user.
        val poster = findViewCached(R.id.sdv_user_avatar_head) as SimpleDraweeView?
        if (poster != null) {
            poster.visibility = if (TextUtils.isEmpty(UserInfoModel.getOtherHead()) || voiceItemData.user_id != UserInfoModel.getUserId()) View.GONE else View.VISIBLE
        }
        // The URI is loaded even when the view is hidden.
        poster?.setImageURI(UserInfoModel.getOtherHead())


        (findViewCached(R.id.speakName) as TextView).text = voiceItemData.user!!.nickname
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and unregistering on detach ties the receiver's life to the row's
        // presence in the window.
        registerAudioReceiver()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterAudioReceiver()
    }

    private var receiver: StoryAudioReceiver? = null

    private fun registerAudioReceiver() {
        // Unregistering first keeps a repeated attach from leaving two receivers registered.
        unregisterAudioReceiver()
        receiver = StoryAudioReceiver()
        val filter = IntentFilter()
        filter.addAction(StoryAudioService.broadcastAction)
        context.registerReceiver(receiver, filter)
    }

    private fun unregisterAudioReceiver() {
        if (receiver != null) {
            // Called from detach and before each register; receiver is cleared so a second call is
            // a no-op.
            context.unregisterReceiver(receiver)
            receiver = null
        }
    }

    inner class StoryAudioReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (StoryAudioService.broadcastAction != intent.action) {
                return
            }
            // With no current audio info, the broadcast is ignored and the icon stays as it was.
            val audioInfo: StoryAudioInfo = AudioModel.getCurrentAudioInfo() ?: return

            if (audioInfo.state == null || voiceItemData == null) return

            // Only the row of the current type 3 story follows the player state; every other row
            // shows the play icon.
            if (audioInfo.storyId == voiceItemData!!.id && audioInfo.type == 3) {
                // Any state not listed here leaves the icon unchanged. "init" and "stop" go
                // through resetPlayIcon, which sets the same image as showPlayIcon.
                when (audioInfo.state) {
                    "prepared" -> showPlayIcon()
                    "playing" -> showPauseIcon()
                    "init" -> resetPlayIcon()
                    "stop" -> resetPlayIcon()
                    "pause" -> showPlayIcon()
                    "error" -> showPlayIcon()
                }
            } else {
                showPlayIcon()
            }
        }
    }

    private fun showPlayIcon() {
        // The null check covers layouts without the play button; the cast alone would throw on a
        // missing view.
        if (findViewCached(R.id.iv_vh_play) != null) {
            (findViewCached(R.id.iv_vh_play) as ImageView).setImageResource(R.mipmap.ic_n_play)
        }
    }

    private fun resetPlayIcon() {
        if (findViewCached(R.id.iv_vh_play) != null) {
            (findViewCached(R.id.iv_vh_play) as ImageView).setImageResource(R.mipmap.ic_n_play)
        }
    }

    private fun showPauseIcon() {
        if (findViewCached(R.id.iv_vh_play) != null) {
            (findViewCached(R.id.iv_vh_play) as ImageView).setImageResource(R.mipmap.ic_n_pause)
        }
    }


    /**
     * Created lazily on the first lookup; it maps view ids to the views found under this row.
     */
    private var viewCache: HashMap<Int, View?>? = null

    open fun findViewCached(id: Int): View? {
        var result: HashMap<Int, View?>?
        if (viewCache == null) {
            result = HashMap<Int, View?>()
            viewCache = result
        }
        var find = viewCache!!.get(id)
        // A null lookup is stored, but get still returns null, so missing ids are searched again
        // on every call.
        if (find == null) {
            find = this.findViewById(id)
            viewCache!!.put(id, find)
        }
        return find
    }

}
