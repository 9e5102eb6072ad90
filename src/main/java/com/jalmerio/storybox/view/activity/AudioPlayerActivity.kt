/*
 * Shows the detail screen for the story being played: a player header, a comment list under a
 * collapsing app bar, and bottom actions for the timer, comments, lyrics, favorite, share and
 * praise. onCreate builds the list first, then reads the intent, attaches a PlayerView to a
 * PlayerPresenter and calls processOldAudio. processOldAudio decides whether to keep the track
 * AudioModel already has or to start a new one. Story data reaches the screen through
 * PlayerView.onAudioInfo, either directly or from PlayerReceiver broadcasts. It is kept in the
 * companion fields mAudioInfo and playAudioInfo, which every instance shares. showWifiPlayDialog
 * rebuilds the comment rows, addComment and the EventBus onEvent handlers patch them in place, and
 * the timer label is updated through handler messages.
 */
package com.jalmerio.storybox.view.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.bdtracker.StatusBarUtil
import com.bytedance.bdtracker.ApiCallback
import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.PlayerPresenter
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.obdeno.common.util.DateFormatter
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringCodec
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.Constant
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.base.model.eventbus.LoginInEvent
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.UMPoint
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.audio.AudioModel
import com.jalmerio.storybox.model.audio.StoryAudioInfo
import com.jalmerio.storybox.model.audio.StoryTimerManager
import com.jalmerio.storybox.model.data.ItemStoryData
import com.jalmerio.storybox.model.data.PlayStoryReturn
import com.jalmerio.storybox.model.data.ResultListInfo
import com.jalmerio.storybox.model.data.ShareInfo
import com.jalmerio.storybox.model.data.VhData
import com.jalmerio.storybox.model.data.ret.AddCommentReturn
import com.jalmerio.storybox.model.data.ret.AlbumCommentBean
import com.jalmerio.storybox.model.data.ret.GetAlbumCommentReturn
import com.jalmerio.storybox.model.eventbus.AddAttentionEvent
import com.jalmerio.storybox.model.eventbus.CmdEvent
import com.jalmerio.storybox.model.eventbus.CommentPraiseEvent
import com.jalmerio.storybox.model.eventbus.FavoritesAddEvent
import com.jalmerio.storybox.model.eventbus.FinishStoryPlayEvent
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.model.util.QbtUtil
import com.jalmerio.storybox.view.StoryAudioService
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.adapter.CommentAdapter
import com.jalmerio.storybox.view.widget.AppBarStateListener
import com.jalmerio.storybox.view.widget.AudioPlayerView
import com.jalmerio.storybox.view.widget.MarqueeSimpeText
import com.jalmerio.storybox.view.widget.TimerPopup
import com.jalmerio.storybox.view.widget.DialogHelper
import com.jalmerio.storybox.view.widget.DialogHelper.CustomDialog

import java.util.ArrayList

/**
 * 故事播放详情
 */

class AudioPlayerActivity : BaseActivity(), View.OnClickListener {

    /**
     * Mirrors the comment page behind the list. showWifiPlayDialog sets it from the story and
     * never leaves it null, and addComment prepends new comments to it.
     */
    private var commentList: ResultListInfo<AlbumCommentBean>? = null
    /**
     * Starts from the intent, but processOldAudio and setAudioInfo overwrite it and storyType with
     * the story actually loaded, so later clicks use the playing story.
     */
    private var storyId = 0
    private var storyType = 0
    /**
     * Registered in onStart and cleared only in onDestroy or before a new registration.
     */
    private var receiver: PlayerReceiver? = null
    private lateinit var playerPersenter: PlayerPresenter
    /**
     * Assigned in initIntentData before processOldAudio, which may call onAudioInfo on it at once.
     */
    private lateinit var apView: PlayerView
    private var shareInfo: ShareInfo? = null
    private var commentAdapter: CommentAdapter? = null
    /**
     * Page and size sent by the REFRESH_STORY_COMMENT reload. This class never changes
     * commentPage, so the reload always asks for page 0 with 20 items.
     */
    private var commentPage = 0
    private var commentPageSize = 20
    /**
     * Shared by both comment-input launches and checked in onActivityResult.
     */
    private val requestCode = 1001
    /**
     * Holds the last text returned from comment input, so addComment can use it once the server
     * reply arrives.
     */
    private var commentContent = ""
    /**
     * Filled only from the "path" extra, which start does not put, so it stays empty for screens
     * opened through start.
     */
    private var audioPath = ""
    private var title = ""
    private var growId = ""

    /**
     * Returns commentList as is. The refresh handler dereferences the result with !!, so it relies
     * on showWifiPlayDialog having run first.
     */
    fun initToolbar(): ResultListInfo<AlbumCommentBean>? {
        return commentList
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar()
        setContentView(R.layout.audio_player_activity)
        StatusBarUtil.setTranslucentForToolbar(this, 0, findViewById<Toolbar>(R.id.audioPlayToolbar))
        // The list must exist before initIntentData, because processOldAudio can reach onAudioInfo
        // and showWifiPlayDialog, and both use commentAdapter with !!.
        initCommentList()
        initIntentData()
        // Timer callbacks become handler messages: what 1 carries the remaining seconds in arg1,
        // and what 0 resets the label.
        StoryTimerManager.getInstance().setShowTimerListener(object : StoryTimerManager.ShowTimerListener {
            override fun show(time: Int) {
                val message = Message()
                message.what = 1
                message.arg1 = time
                handler.sendMessage(message)
            }

            override fun stop() {
                handler.sendEmptyMessage(0)
            }

        })

    }

    private fun loadBgImage(imageUrl: String) {
        // An empty url returns early and keeps the previous background.
        if (TextUtils.isEmpty(imageUrl)) {
            return
        }
        Logger.error("storyRecord loadBg=$imageUrl")
        val backgroundRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
        backgroundRequest.setResizeOptions(ResizeOptions(6, 60))
        val request = backgroundRequest.build()
        // Passing the view's current controller as the old controller lets Fresco reuse it for the
        // new request.
        val controller = Fresco.newDraweeControllerBuilder().setOldController(findViewById<SimpleDraweeView>(R.id.fpv_audio_bg).getController()).setImageRequest(request).build()
        findViewById<SimpleDraweeView>(R.id.fpv_audio_bg).setController(controller)

    }

    /**
     * Wires the back arrow, the comment RecyclerView and its row-child clicks, and sends the
     * bottom action views to onClick.
     */
    fun initCommentList() {
        findViewById<ImageView>(R.id.iv_audio_back).setOnClickListener {
            showExitDialog()
        }
        val data = ArrayList<MultiItemEntity>()
        commentAdapter = CommentAdapter(data)
        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_comment).setLayoutManager(manager)
        findViewById<RecyclerView>(R.id.rv_comment).setAdapter(commentAdapter)
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateListener.State, verticalOffset: Int) {
                updateToolbarState(state)
            }
        })
        // Child clicks are routed by row type first; each branch then checks which child view was
        // tapped.
        findViewById<RecyclerView>(R.id.rv_comment).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (adapter != null && adapter.getItemViewType(position) == CommentAdapter.getTypeComment()) {
                    val data = adapter.getItem(position)
                    val bean = data as AlbumCommentBean

                    if (view!!.getId() == R.id.ll_comment_praise) {
                        // Needs a loaded mAudioInfo, because its type is mapped through
                        // QbtUtil.dealStoryType for the request.
                        playerPersenter.praiseComment(bean.id, "2", QbtUtil.dealStoryType(mAudioInfo!!.type))
                    }
                } else if (adapter != null && adapter.getItemViewType(position) == CommentAdapter.getTypeMoreComment()) {
                    if (view!!.getId() == R.id.tv_more_comment && mAudioInfo != null) {
                        // The "more" row exists only when the total is above 10; see
                        // showWifiPlayDialog.
                        AllCommentAcitivity.start(this@AudioPlayerActivity, mAudioInfo!!)
                    }
                } else if (adapter != null && adapter.getItemViewType(position) == CommentAdapter.getTypeAudioPlayerHead()) {
                    if (view!!.getId() == R.id.tv_audio_attention) {
                        // Following needs both a loaded story and a login. Without a login, the
                        // login screen opens instead.
                        mAudioInfo ?: return
                        if (!AppUtil.isLogin()) {
                            LoginActivity.start(this@AudioPlayerActivity)
                            return
                        }
                        // An is_followed of 0 sends a follow request and any other value sends an
                        // unfollow. The callbacks update row 0 of this same adapter.
                        if (mAudioInfo?.user != null && 0 == mAudioInfo?.user!!.is_followed) {
                            ApiHelper.getApi()?.addFollow(mAudioInfo?.user!!.id.toString(), FollowCallback(adapter))
                        } else if (mAudioInfo?.user != null) {
                            ApiHelper.getApi()?.delFollow(mAudioInfo?.user!!.id.toString(), UnfollowCallback(adapter))
                        }
                    } else if (view.getId() == R.id.tv_let_speak) {//我来说两句
                        // With a positive article id, playback is stopped before the recorder
                        // opens for that article. Otherwise the recorder opens with arguments 0
                        // and 1 and playback keeps going.
                        if (mAudioInfo != null && mAudioInfo!!.articleId > 0) {
                            AudioModel.execStop(this@AudioPlayerActivity)
                            StoryRecordActivity.start(App.getInstance().baseContext, mAudioInfo!!.articleId)
                        } else {
                            StoryRecordActivity.start(App.getInstance().baseContext, 0, 1)
                        }
                    } else if (view.getId() == R.id.fpv_head) {
                        UserPageActivity.start(this@AudioPlayerActivity, mAudioInfo!!.user!!.id.toString())
                    }

                } else if (adapter!!.getItemViewType(position) == CommentAdapter.getTypeAudioPlayerCommentTitle()) {
                    if (view!!.getId() == R.id.ll_list_comment) {
                        if (AppUtil.isLogin()) {
                            CommentInputActivity.start(this@AudioPlayerActivity, "", requestCode)
                        } else {
                            LoginActivity.start(this@AudioPlayerActivity)
                        }
                    }
                }

            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

            }
        })
        findViewById<LinearLayout>(R.id.ll_timer).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_play_comment).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_play_lyric).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_favorite).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_audio_share).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_publis_comment).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_praise_story).setOnClickListener(this)
    }

    private fun updateToolbarState(state: AppBarStateListener.State) {
        // Only the EXPANDED state restyles the bar; other states leave the title color and icons
        // as they are.
        if (state === AppBarStateListener.State.EXPANDED) {
            findViewById<MarqueeSimpeText>(R.id.tv_audio_title).setTextColor(resources.getColor(R.color.white))
            findViewById<ImageView>(R.id.iv_audio_back).setImageResource(R.mipmap.ic_back_w)
            findViewById<ImageView>(R.id.iv_audio_share).setImageResource(R.mipmap.icon_share_w)
        }
    }

    /**
     * Rebuilds every list row from the story. A story-head row comes first only when type is 3,
     * then the comment title row, the comments, and a "more" row when the total exceeds 10.
     * Example: type 3 with total 15 and 10 listed comments gives head, title(15), 10 comments and
     * more, which is 13 rows.
     */
    fun showWifiPlayDialog(storyAudioInfo: StoryAudioInfo) {
        val data = ArrayList<MultiItemEntity>()
        if (storyAudioInfo.type == 3) {
            val storyInfo = ItemStoryData(storyAudioInfo)
            storyInfo.itemType = CommentAdapter.getTypeAudioPlayerHead()
            data.add(storyInfo)
        }
        commentList = storyAudioInfo.commentList
        if (commentList != null && StringUtils2.isNotEmpty(commentList?.list)) {
            for (i in 0 until commentList!!.list.size) {
                // Each server comment is tagged with the comment type so the adapter draws it as a
                // comment row.
                commentList!!.list[i].setItemType(CommentAdapter.getTypeComment())
            }
            val head = CommentAdapter.CommentHeaderItem()
            head.commentCount = commentList!!.total
            head.itemType = CommentAdapter.getTypeAudioPlayerCommentTitle()
            data.add(head)
            data.addAll(commentList!!.list)
            // A total of 0 shows the word label in both counters instead of a number.
            if (commentList!!.total > 0) {
                findViewById<TextView>(R.id.tv_comment_count).setText(commentList!!.total.toString())
                findViewById<TextView>(R.id.tv_play_comment_count).setText(commentList!!.total.toString())
            } else {
                findViewById<TextView>(R.id.tv_comment_count).setText("评论")
                findViewById<TextView>(R.id.tv_play_comment_count).setText("评论")
            }
            if (commentList!!.total > 10) {
                val vh = VhData()
                vh.set_itemType(CommentAdapter.getTypeMoreComment())
                data.add(vh)
            }
            commentAdapter!!.setNewData(data)
        } else {
            // With no comments, the counters are left untouched and the list shows only a title
            // row with count 0.
            commentList = ResultListInfo()
            val obj = CommentAdapter.CommentHeaderItem()
            obj.commentCount = 0
            obj.itemType = CommentAdapter.getTypeAudioPlayerCommentTitle()
            data.add(obj)
            commentAdapter!!.setNewData(data)
        }
    }

    /**
     * Runs again from onRestoreInstanceState and the login event. Each run re-reads the intent,
     * builds a fresh PlayerView and presenter, and reruns processOldAudio.
     */
    fun initIntentData() {
        title = intent.getStringExtra("tit") ?: ""
        storyId = intent.getIntExtra("storyId", 0)
        storyType = intent.getIntExtra("type", 0)
        audioPath = intent.getStringExtra("path") ?: ""
        growId = intent.getStringExtra("growid") ?: ""
        apView = object : PlayerView {

            // Render path for every loaded story: player view, title, background, lyric button,
            // comment rows, and the favorite and praise counters.
            override fun onAudioInfo(info: StoryAudioInfo?) {
                findViewById<AudioPlayerView>(R.id.apv).setStory(info, false)
                // Stored in the shared companion field that the click and EventBus handlers read.
                mAudioInfo = info
                shareInfo = info?.share
                findViewById<MarqueeSimpeText>(R.id.tv_audio_title).setText(mAudioInfo?.title)
                loadBgImage(mAudioInfo?.bg ?: "")
                // The lyric button works only when the story has a description. Otherwise it is
                // dimmed to 0.4 alpha, made unclickable, and the player gets lyricMod true before
                // toggleLyricMode is called.
                if (info != null && StringUtils2.isNotEmpty(info.desc)) {
                    findViewById<LinearLayout>(R.id.ll_play_lyric).setAlpha(1f)
                    findViewById<LinearLayout>(R.id.ll_play_lyric).setClickable(true)
                } else {
                    findViewById<LinearLayout>(R.id.ll_play_lyric).setAlpha(0.4f)
                    findViewById<LinearLayout>(R.id.ll_play_lyric).setClickable(false)
                    findViewById<AudioPlayerView>(R.id.apv).lyricMod = true
                    findViewById<AudioPlayerView>(R.id.apv).toggleLyricMode()
                }
                // info is dereferenced here, so this path needs a non-null story.
                showWifiPlayDialog(info!!)
                val lp = this@AudioPlayerActivity.findViewById<LinearLayout>(R.id.ll_apc_placeholder).layoutParams
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                // The placeholder height is 479dp converted to pixels for the screen density.
                lp.height = DensityUtil.dip2px(this@AudioPlayerActivity, 479f)
                this@AudioPlayerActivity.findViewById<LinearLayout>(R.id.ll_apc_placeholder).setLayoutParams(lp)
                if (mAudioInfo != null) {
                    // setFavorite also writes the flag to AudioModel and redraws the favorite icon
                    // and count.
                    this@AudioPlayerActivity.setFavorite(mAudioInfo?.isFavorite == 1)
                }
                // Zero praises show the word label instead of a number.
                if (mAudioInfo!!.praiseCount > 0) {
                    this@AudioPlayerActivity.findViewById<TextView>(R.id.tv_praise_count).setText(mAudioInfo!!.praiseCount.toString())
                } else {
                    this@AudioPlayerActivity.findViewById<TextView>(R.id.tv_praise_count).setText("点赞")
                }
            }

            override fun onPlayStart() {
                this@AudioPlayerActivity.findViewById<ProgressBar>(R.id.pbLoading).setVisibility(View.VISIBLE)
            }

            override fun onPlayStateChanged(isPlaying: Boolean) {

            }

            override fun onPlayStop() {
                this@AudioPlayerActivity.findViewById<ProgressBar>(R.id.pbLoading).setVisibility(View.INVISIBLE)
            }

        }
        // Each call to initIntentData creates and attaches a new presenter.
        playerPersenter = PlayerPresenter()
        playerPersenter.attachView(apView)

        processOldAudio()
    }

    /**
     * Writes the flag to mAudioInfo and AudioModel, picks the faved or plain icon, and shows
     * favoriteCount or the word label when the count is 0 or less.
     */
    fun setFavorite(favorite: Boolean) {
        mAudioInfo ?: return
        if (favorite) {
            mAudioInfo?.isFavorite = 1
            AudioModel.updateFavorite(mAudioInfo?.storyId!!, mAudioInfo?.type!!, 1)
            findViewById<ImageView>(R.id.iv_favorite).setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.ic_playing_faved))
        } else {
            mAudioInfo?.isFavorite = 0
            AudioModel.updateFavorite(mAudioInfo?.storyId!!, mAudioInfo!!.type, 0)
            findViewById<ImageView>(R.id.iv_favorite).setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.ic_playing_fav))
        }
        // favoriteCount itself is not changed here; in this class only onClick changes it.
        if (mAudioInfo?.favoriteCount!! > 0) {
            findViewById<TextView>(R.id.tv_favorite_num).setText(mAudioInfo?.favoriteCount.toString())
        } else {
            findViewById<TextView>(R.id.tv_favorite_num).setText("收藏")
        }
    }

    override fun onClick(p0: View) {
        when (p0.getId()) {
            R.id.tv_publis_comment -> if (AppUtil.isLogin()) {
                CommentInputActivity.start(this, "", requestCode)
            } else {
                LoginActivity.start(this)
            }
            // Collapses the app bar and puts position 1 at the top. That is the comment title row
            // when a story-head row sits at 0, and the first comment otherwise.
            R.id.ll_play_comment -> {
                findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false)
                (findViewById<RecyclerView>(R.id.rv_comment).getLayoutManager() as LinearLayoutManager).scrollToPositionWithOffset(1, 0)
            }
            R.id.ll_timer -> TimerPopup(this).show()
            R.id.ll_favorite -> {
                //收藏事件 1
                MobclickAgent.onEvent(this, UMPoint.Collection_Click.value())
                mAudioInfo ?: return
                // The flag and count are flipped locally before the presenter is asked to toggle.
                // Example: count 4 and not favorited becomes flag 1 and count 5. The icon and
                // number are redrawn only through setFavorite, which the FavoritesAddEvent handler
                // calls.
                if (AppUtil.isLogin()) {
                    val storyId = "${mAudioInfo?.storyId}"
                    if (mAudioInfo!!.isFavorite == 1) {
                        mAudioInfo ?.isFavorite = 0
                        playerPersenter.toggleFavorite(storyId, QbtUtil.dealStoryType(storyType))
                        mAudioInfo ?.favoriteCount = mAudioInfo?.favoriteCount!! - 1
                    } else {
                        mAudioInfo ?.isFavorite = 1
                        mAudioInfo ?.favoriteCount = mAudioInfo?.favoriteCount!! + 1
                        playerPersenter.toggleFavorite(storyId, QbtUtil.dealStoryType(storyType))
                    }
                } else {
                    LoginActivity.start(this)
                }
            }
            R.id.ll_play_lyric -> {
                //歌词
                findViewById<AudioPlayerView>(R.id.apv).toggleLyricMode()
            }
            R.id.iv_audio_share -> {
                //分享
                shareInfo ?: return
                mAudioInfo ?: return
                // The share is given the loaded track's path as its media url before
                // QbtUtil.shareStory runs.
                shareInfo!!.setMeidaUrl(mAudioInfo!!.path)
                QbtUtil.shareStory(share = shareInfo!!, context = this, shareType = Constant.ShareType.AUDIO)
            }
            R.id.ll_praise_story -> {
                //赞
                mAudioInfo ?: return
                // The story id comes from mAudioInfo but the type from playAudioInfo, so both must
                // be loaded.
                ApiHelper.getApi()?.addPraise("${mAudioInfo?.storyId}", "1",
                        QbtUtil.dealStoryType(playAudioInfo!!.type),
                        object : ApiCallback<String>() {

                            override fun success(res: String) {
                                // Only a success while isPraise is 0 raises the count and sets the
                                // flag. A repeat still shows the task dialog but leaves the number
                                // unchanged.
                                if (mAudioInfo!!.isPraise== 0) {
                                    mAudioInfo!!.praiseCount += 1
                                    mAudioInfo!!.isPraise = 1
                                    findViewById<TextView>(R.id.tv_praise_count).setText("${mAudioInfo!!.praiseCount}")
                                }
                                DialogHelper.showTaskCompleteFromJson(res)
                            }

                            override fun error(code: String, error: String) {
                                super.error(code, error)
                                ToastUtil.show(error)
                            }

                        })
            }
            else -> {
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only this screen's comment request returning RESULT_OK is handled; other results are
        // ignored.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            commentContent = data?.getStringExtra("content") ?: ""
            val isLogin = AppUtil.isLogin()
            // If the login was lost while input was open, the login screen opens and nothing is
            // sent.
            if (!isLogin) {
                LoginActivity.start(this)
                return
            }
            // Only 1 to 120 characters are sent. A longer comment gets the "max 120" toast.
            if (commentContent.length > 0 && commentContent.length <= 120) {
                ApiHelper.getApi()?.addStoryComment(
                        "${mAudioInfo?.storyId}",
                        commentContent, QbtUtil.dealStoryType(playAudioInfo?.type!!),
                        object : ApiCallback<AddCommentReturn>() {

                            override fun success(addCommentReturn: AddCommentReturn) {
                                DialogHelper.showTaskCompleteDialog(addCommentReturn.task)
                                // The server's insert id becomes the local comment's id, so later
                                // CommentPraiseEvents can match it.
                                addComment(Integer.parseInt(addCommentReturn.insert_id))
                            }

                            override fun error(code: String, error: String) {
                                super.error(code, error)
                                ToastUtil.show(error)
                            }
                        })
            } else if (commentContent.length == 0) {
                ToastUtil.show("请输入评论内容")
            } else {
                ToastUtil.show("最多输入120个字哦")
            }
        }
    }

    /**
     * Shows a just-posted comment without reloading. It prepends the comment to commentList,
     * stores that list on AudioModel's current story, raises the total by one and inserts the row
     * into the adapter.
     */
    fun addComment(id: Int) {
        val commentBean = AlbumCommentBean()
        commentBean.uid = UserInfoModel.getUserId()
        commentBean.nickname = UserInfoModel.getUserNick()
        commentBean.avatar = UserInfoModel.getAvatarurl()
        commentBean.comment = commentContent
        commentBean.id = id
        commentBean.set_praise(0)
        commentBean.praise_count = 0
        commentBean.create_time = "刚刚"
        // Tagged as a comment row so CommentAdapter draws it like server comments.
        commentBean.itemType = CommentAdapter.getTypeComment()

        if (commentList == null) {
            commentList = ResultListInfo()
        }
        if (StringUtils2.isNotEmpty(commentList!!.list)) {
            commentList!!.list!!.add(0, commentBean)
        } else {
            commentList!!.list = ArrayList()
            commentList!!.list!!.add(commentBean)
        }
        val audioInfo: StoryAudioInfo? = AudioModel.getCurrentAudioInfo()
        // Writing the list back means later reads of AudioModel's current story include the new
        // comment.
        if (audioInfo != null) {
            audioInfo.commentList = commentList
            AudioModel.setCurrentAudioInfo(audioInfo)
        }
        commentList!!.total = commentList!!.total + 1
        findViewById<TextView>(R.id.tv_comment_count).setText(commentList!!.total.toString())
        if (StringUtils2.isNotEmpty(commentAdapter!!.getData())) {
            // The title count updates on whichever row holds the comment title.
            for (item in commentAdapter!!.data) {
                if (item is CommentAdapter.CommentHeaderItem) {
                    item.commentCount = commentList!!.total
                }
            }
            // The index counts the story-head and title rows, so the comment lands right after
            // them. Example: rows [head, title, c1, c2, more] give index 2, which puts the new
            // comment before c1.
            var index = 0
            for (i in commentAdapter!!.getData()) {
                if (i is ItemStoryData || i is CommentAdapter.CommentHeaderItem) {
                    index++
                }
            }
            commentAdapter!!.getData().add(index, commentBean)
            commentAdapter!!.notifyDataSetChanged()
        } else {
            // With no rows yet, the comment is simply appended, with no title row.
            commentAdapter!!.addData(commentBean)
            commentAdapter!!.notifyDataSetChanged()
        }
        ToastUtil.show("评论成功")
    }

    /**
     * 处理之前的Audio
     */
    private fun processOldAudio() {
        Logger.debug("---processOldAudio")
        // When nothing is playing, either a title-only track starts, or the playlist entry for
        // storyId and storyType is looked up. When something is playing, the current track is
        // taken. A mismatch with the requested id or type starts a fresh StoryAudioInfo built from
        // the intent fields. Otherwise the final block reloads the found story.
        if (!AudioModel.isPlaying()) {
            // An id and a type both 0 or less mean a title-only track. Its title passes through
            // StringCodec.process and it is played with true as the last argument.
            if (storyId <= 0 && storyType <= 0) {//纯语音 后台播放
                playAudioInfo = StoryAudioInfo()
                playAudioInfo?.title= StringCodec.process(title )
                playAudioInfo?.storyId = 0
                playAudioInfo?.type = 0
                AudioModel.execPlay(this, playAudioInfo, true)
                return
            }
            AudioModel.getPlayList()
            // Example: storyId 5 and type 1 with a matching entry skip the next block, while a
            // null result with storyId 5 enters it.
            playAudioInfo = AudioModel.getStoryAudioInfoFromStoryPlaylist(storyId, storyType)
            Logger.debug("storyId--audioInfo=$playAudioInfo")
            Logger.debug("2storyId=${playAudioInfo?.storyId}---type=$storyType--audioInfo?.type=${playAudioInfo?.type}")
            Logger.debug("growid=$growId")
            // && binds tighter than ||, so a positive id that differs, or a positive type that
            // differs, starts a new track.
            if (storyId > 0 && storyId != playAudioInfo?.storyId || storyType > 0 && storyType != playAudioInfo?.type) {
                Logger.debug("---processOldAudio-声音进行播放")
                playAudioInfo = StoryAudioInfo()
                playAudioInfo?.title = title
                playAudioInfo?.storyId = storyId
                playAudioInfo?.type = storyType
                playAudioInfo?.path = audioPath
                playAudioInfo?.growid = growId
                AudioModel.execPlay(this, playAudioInfo, false)
                return
            }

        } else {
            // While playing, the current track is replaced only for a positive requested id whose
            // id or type differs from it. A requested id of 0 keeps the current track.
            playAudioInfo = AudioModel.getCurrentAudioInfo()
            Logger.debug("9-processOldAudio--audioInfo=$playAudioInfo")
            Logger.debug("9-processOldAudio=$storyId-----audioInfo.storyId=${playAudioInfo?.storyId}")
            Logger.debug("9-processOldAudio=---type=$storyType--audioInfo?.type=${playAudioInfo?.type}")
            if (storyId > 0 && playAudioInfo != null && (storyId != playAudioInfo?.storyId || storyType != playAudioInfo?.type)) {
                playAudioInfo = StoryAudioInfo()
                playAudioInfo?.title = title
                playAudioInfo?.storyId = storyId
                playAudioInfo?.type = storyType
                playAudioInfo?.path = audioPath
                playAudioInfo?.growid = growId
                AudioModel.execPlay(this, playAudioInfo, false)
                return
            }
        }

        // Elvis binds tighter than >, so this reads (storyId ?: 0) > 0. A missing story, or one
        // with id 0, skips the reload.
        if (playAudioInfo?.storyId ?: 0 > 0) {
            storyId = playAudioInfo?.storyId ?: 0
            storyType = playAudioInfo?.type ?: 0
            apView.onAudioInfo(playAudioInfo)
            // The resume position is copied from AudioModel's current track only when
            // equalsCurentStoryVersion matches; otherwise it is 0.
            if (AudioModel.equalsCurentStoryVersion(playAudioInfo)) {
                playAudioInfo?.posithon = AudioModel.getCurrentAudioInfo().posithon
            } else {
                playAudioInfo?.posithon = 0
            }
            // isNeedReload is set and the intent's growId attached before the story goes to
            // execPlay.
            playAudioInfo?.isNeedReload = true
            playAudioInfo!!.growid = growId
            AudioModel.execPlay(this, playAudioInfo, false)
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Logger.info("onSaveInstanceState")
        // Stored as JSON under "save"; Gson writes a null playAudioInfo as the JSON text null.
        outState.putString("save", Gson().toJson(playAudioInfo))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Logger.info("onRestoreInstanceState")
        try {
            // StoryAudioInfoToken gives Gson the target type. Any exception while parsing or
            // rerunning setup finishes the screen.
            playAudioInfo = Gson().fromJson(savedInstanceState.getString("save"), StoryAudioInfoToken().getType())
            initIntentData()
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }


    }

    public fun onEvent(event: AddAttentionEvent) {
        // Only row 0 is checked, and only when it is a story-head row for the event's user id. Its
        // follow flag then follows event.isAdd().
        if (commentAdapter != null
                && StringUtils2.isNotEmpty(commentAdapter!!.getData())
                && commentAdapter!!.getData()[0] is ItemStoryData
                && (commentAdapter!!.getData()[0] as ItemStoryData).storyAudioInfo != null
                && (commentAdapter!!.getData()[0] as ItemStoryData).storyAudioInfo?.user != null
                && event.userId == (commentAdapter!!.getData()[0] as ItemStoryData).storyAudioInfo?.user!!.id) {

            (commentAdapter!!.getData()[0] as ItemStoryData).storyAudioInfo?.user!!.is_followed = if (event.isAdd()) 1 else 0
            commentAdapter!!.notifyItemChanged(0)
        }
    }

    public fun onEvent(event: CmdEvent) {
        when (event) {
            CmdEvent.REFRESH_STORY_COMMENT -> {
                if (mAudioInfo != null) {
                    // Reloads the first comment page. An empty result or an error leaves the list
                    // as it was.
                    ApiHelper.getApi()?.transcribeCommentList("${mAudioInfo!!.storyId}", QbtUtil.dealStoryType(mAudioInfo?.type!!), commentPage.toString(), commentPageSize.toString(), object : ApiCallback<GetAlbumCommentReturn>() {

                        fun handleComments(t: GetAlbumCommentReturn) {
                            if (StringUtils2.isNotEmpty(t.list)) {
                                // The list is replaced rather than merged, then stored on
                                // mAudioInfo, and every row is rebuilt through showWifiPlayDialog.
                                initToolbar()!!.list = ArrayList()
                                initToolbar()!!.total = t.total
                                for (i in 0 until t.list.size) {
                                    t.list.get(i).setItemType(CommentAdapter.getTypeComment())
                                    initToolbar()!!.list.add(t.list.get(i))
                                }
                                mAudioInfo!!.commentList = initToolbar()
                                this@AudioPlayerActivity.showWifiPlayDialog(mAudioInfo!!)
                            }
                        }
                        override fun success(vo: GetAlbumCommentReturn) {
                            handleComments(vo)
                        }
                        override fun error(code: String, errorMsg: String) {

                        }
                    })
                }
            }
            else -> {
            }
        }
    }

    override fun onStart() {
        super.onStart()
        registerStoryReceiver()
        // onStart runs on every return to the screen. EventBus registration is guarded, and
        // registerStoryReceiver removes any earlier receiver first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver and the EventBus subscription both stay active while the screen is stopped
        // and are released only here.
        unregisterStoryReceiver()
        EventBus.getDefault().unregister(this)
    }

    private fun registerStoryReceiver() {
        unregisterStoryReceiver()
        receiver = PlayerReceiver()
        val filter = IntentFilter()
        filter.addAction(StoryAudioService.broadcastAction)
        filter.addAction(StoryAudioService.stateBroadcastAction)
        filter.addAction("new_story_action")
        filter.addAction("finsh_self")
        registerReceiver(receiver, filter)
    }

    /**
     * Turns service broadcasts into screen updates. State start and state stop toggle the loading
     * bar, success and "new_story_action" load the carried story through setAudioInfo, and errors
     * show the message as a toast.
     */
    private inner class PlayerReceiver : BroadcastReceiver() {

        /**
         * Holds the last story received with "new_story_action".
         */
        private var currentInfo: StoryAudioInfo? = null
        override fun onReceive(context: Context, intent: Intent) {

            if (StoryAudioService.broadcastAction == intent.getAction()) {
                when (intent.getStringExtra(StoryAudioService.keyStoryState)) {

                    "prepared" -> {
                    }
                }
            } else if (StoryAudioService.stateBroadcastAction == intent.getAction()) {
                when (intent.getStringExtra(StoryAudioService.keyStoryState)) {

                    StoryAudioService.stateStart -> this@AudioPlayerActivity.showLoading2()
                    StoryAudioService.stateSuccess -> {
                        // Both extras must be present with these types, because they are cast
                        // without a check.
                        val audioInfo = intent.getSerializableExtra("audio") as StoryAudioInfo
                        val playStoryReturn = intent.getSerializableExtra(StoryAudioService.keyPlayStoryReturn) as PlayStoryReturn
                        this@AudioPlayerActivity.setAudioInfo(audioInfo, playStoryReturn)
                    }
                    StoryAudioService.stateStop -> this@AudioPlayerActivity.hideLoading()
                    StoryAudioService.stateError -> {
                        intent.getStringExtra(StoryAudioService.keyErrorCode)
                        ToastUtil.show(intent.getStringExtra(StoryAudioService.keyErrorMsg))
                    }
                    else -> {
                    }
                }
            } else if ("new_story_action" == intent.getAction() && intent.getSerializableExtra("audio") != null) {
                currentInfo = intent.getSerializableExtra("audio") as StoryAudioInfo
                setAudioInfo(currentInfo)
            }

        }
    }

    private fun unregisterStoryReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver)
            receiver = null
        }
    }

    /**
     * Syncs playAudioInfo, storyId, storyType and title to the loaded story, so later clicks and
     * processOldAudio compare against it. Then it renders the story through onAudioInfo.
     */
    fun setAudioInfo(_audioInfo: StoryAudioInfo, playStoryReturn: PlayStoryReturn) {
        playAudioInfo = _audioInfo
        storyId = playAudioInfo?.storyId ?: 0
        storyType = playAudioInfo?.type ?: 0
        title = playAudioInfo?.title ?: ""
        apView.onAudioInfo(playAudioInfo)
    }

    /**
     * Same steps as the two-argument version, but it accepts null and passes it on to onAudioInfo.
     */
    fun setAudioInfo(audioInfo: StoryAudioInfo?) {
        playAudioInfo = audioInfo
        storyId = playAudioInfo?.storyId ?: 0
        storyType = playAudioInfo?.type ?: 0
        title = playAudioInfo?.title ?: ""
        apView.onAudioInfo(playAudioInfo)
    }

    fun showLoading2() {
        apView.onPlayStart()
    }

    fun hideLoading() {
        apView.onPlayStop()
    }

    //定时播放剩余时间显示
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            // what 1 shows the remaining time from arg1 seconds, what 0 restores the label, and
            // any other value is ignored.
            when (msg?.what) {
                1 -> {
                    // Converted to milliseconds for DateFormatter.
                    var left = msg!!.arg1 * 1000L
                    Logger.debug("msg.arg1=" + msg.arg1)
                    // From one hour up, the whole hours are prefixed using integer division.
                    // Example: arg1 3725 gives 1, placed before the formatted 3,725,000 ms.
                    if (msg.arg1 >= 3600) {
                        var m_hour = msg.arg1 / 3600
                        findViewById<TextView>(R.id.tv_timer_time).setText("" + m_hour + ":" + DateFormatter.format(left, "mm:ss"))
                    } else {
                        findViewById<TextView>(R.id.tv_timer_time).setText("" + DateFormatter.format(left, "mm:ss"))
                    }
                }
                0 -> {
                    findViewById<TextView>(R.id.tv_timer_time).setText("定时")
                }

                else -> {
                }
            }
        }
    }

    public fun onEvent(event: CommentPraiseEvent) {
        if (commentAdapter != null && commentAdapter!!.getData() != null) {
            // Finds the first comment row with the event's id and, if it is not yet praised, marks
            // it praised and adds 1 to its count. The list is redrawn and the search stops at that
            // row either way, so duplicate events never double-count.
            for (i in 0 until commentAdapter!!.getData().size) {
                if (commentAdapter!!.getData()[i] is AlbumCommentBean && event.id == (commentAdapter!!.getData()[i] as AlbumCommentBean).id) {
                    if ((commentAdapter!!.getData()[i] as AlbumCommentBean).is_praise() == 0) {
                        (commentAdapter!!.getData()[i] as AlbumCommentBean).set_praise(1)
                        (commentAdapter!!.getData()[i] as AlbumCommentBean).setPraise_count((commentAdapter!!.getData()[i] as AlbumCommentBean).praise_count + 1)
                    }
                    commentAdapter!!.notifyDataSetChanged()
                    break
                }
            }
        }
    }

    public fun onEvent(event: FinishStoryPlayEvent) {
        finish()
    }

    public fun onEvent(event: FavoritesAddEvent?) {
        // Redraws from the flag already held in mAudioInfo; the event's contents are not read.
        if (event != null && mAudioInfo != null) {
            setFavorite(mAudioInfo?.isFavorite == 1)
        }
    }

    /**
     * 登录成功的操作
     *
     * @param event LoginInEvent
     */
    public fun onEvent(event: LoginInEvent) {
        // Reruns the whole intent setup, including processOldAudio, once login succeeds.
        initIntentData()
    }

    fun showExitDialog() {
        // Both the back arrow and back press land here. The ok button only dismisses the dialog;
        // the cancel button dismisses it and finishes the screen.
        var dialog = DialogHelper.showConfirmDialog(this, "真的要离开吗？", "收听故事最多可以获得2000宝石", "继续听故事", "决意离开")
        dialog.okButton?.setOnClickListener(DismissClickListener(dialog))
        dialog.cancelButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                finish()
            }
        })
        dialog.show()
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    companion object {
        /**
         * Companion fields are shared by every instance of this screen and outlive any one of
         * them. playAudioInfo is the story handed to AudioModel.execPlay.
         */
        private var playAudioInfo: StoryAudioInfo? = null

        /**
         * 展示数据
         */
        private var mAudioInfo: StoryAudioInfo? = null
        /**
         * Broadcast by start when it opens a given story. PlayerReceiver's filter also registers
         * this action.
         */
        private var finishSelfAction = "finsh_self"

        /**
         * With storyId 0 and a track in AudioModel, the current track's id and type are reused, so
         * the screen reopens on that track. Otherwise finishSelfAction is broadcast first.
         * Example: start(ctx) while story 7 of type 3 plays passes storyId 7 and type 3.
         */
        fun start(context: Context, storyId: Int = 0, type: Int = 1, tit: String = "", growid: String = "") {
            var sid = storyId
            var stp = type
            val intent = Intent(context, AudioPlayerActivity::class.java)
            if (AudioModel.getCurrentAudioInfo() != null && storyId == 0) {
                val currentAudioInfo = AudioModel.getCurrentAudioInfo()
                sid = currentAudioInfo.storyId
                stp = currentAudioInfo.type
            } else {
                context.sendBroadcast(Intent(finishSelfAction))
            }
            // No "path" extra is put, so audioPath is empty on screens opened this way.
            intent.putExtra("storyId", sid)
            intent.putExtra("type", stp)
            intent.putExtra("tit", tit)
            Logger.debug("growid=" + growid)
            intent.putExtra("growid", growid)
            context.startActivity(intent)
        }

    }
}
