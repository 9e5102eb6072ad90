/*
 * A LinearLayout that shows the player for the current story audio: cover, description text, a
 * seek bar with buffered progress, play/pause, previous/next, play-mode and play-list controls.
 * Playback state flows in from the audio service as broadcasts, which a receiver registered only
 * while the view is attached to a window turns into updateProgress and play-icon calls. User taps
 * flow the other way, as commands sent through AudioModel. The companion's currentStoryInfo is
 * shared by every instance and is rewritten both by setStory and by each position broadcast that
 * carries a state. Controls are wired only in onFinishInflate, so the view must be inflated from
 * XML.
 */
package com.jalmerio.storybox.view.widget

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bytedance.bdtracker.AudioService
import com.bytedance.bdtracker.PlayMode
import com.jalmerio.storybox.R.id as ViewIds
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.widget.MyQbtSeekBar
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.Constant
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.audio.AudioModel
import com.jalmerio.storybox.model.audio.StoryAudioInfo
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.StoryAudioService

class AudioPlayerView : LinearLayout, View.OnClickListener {

    /**
     * Position from the last update that arrived while no seek was pending; compared with
     * seekTarget to tell a forward seek from a backward one.
     */
    private var lastProgress = 0
    /**
     * Progress value where the user released the seek bar.
     */
    private var seekTarget = 0
    /**
     * Set when a seek is requested and cleared by updateProgress once playback reaches the target;
     * while set, incoming positions cannot move the thumb freely.
     */
    private var seekPending = false

    /**
     * Cached icon state, so repeated broadcasts don't decode and set the same bitmap again;
     * starting false means the first setPauseIcon call changes nothing.
     */
    private var playing = false

    /**
     * Non-null only between registerReceiver and unregisterReceiver.
     */
    private var receiver: AudioReceiver? = null
    var onClickComment: CommentClickListener? = null
    /**
     * False while the cover background is shown; toggleLyricMode flips it after swapping the two
     * panels.
     */
    var lyricMod = false
    private var playListPopup: StoryPlayListPopup? = null

    /**
     * Snapshot taken from AudioModel each time the list popup opens; onItemPlayed indexes into it.
     */
    private var playList: MutableList<StoryAudioInfo>? = null


    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    /**
     * Null info is ignored. If AudioModel reports this story version as the current one, the live
     * position replaces the stored one, so the bar reopens where playback actually is. The error
     * cover is used only when notFound is true and the cover is empty; a found story with an empty
     * cover still goes through setImageURI.
     */
    fun setStory(info: StoryAudioInfo?, notFound: Boolean) {
        info ?: return
        currentStoryInfo = info

        if (AudioModel.equalsCurentStoryVersion(currentStoryInfo)) {
            currentStoryInfo!!.posithon = AudioModel.getCurrentAudioInfo().posithon
        }

        updateProgress(currentStoryInfo!!.posithon, currentStoryInfo!!.times, currentStoryInfo!!.secondPosithon)

        // 设置显示
        if (notFound && StringUtils.isEmpty(info.cover)) {
            findViewById<SimpleDraweeView>(ViewIds.sdvCover).setImageResource(R.mipmap.story_error)
        } else {
            findViewById<SimpleDraweeView>(ViewIds.sdvCover).setImageURI(info.cover, false)
        }

        // An empty description sets empty text, so the previous story's text is not left on
        // screen.
        if (StringUtils2.isNotEmpty(info.desc)) {
            findViewById<ContentTextView>(ViewIds.tv_lyric_content).setContent(
                    StringUtils.formatText(info.desc), Constant.ContentLineType.ALL, true, true)
        } else {
            findViewById<ContentTextView>(ViewIds.tv_lyric_content).setContent(
                    "", Constant.ContentLineType.ALL, true, true)
        }
    }

    fun setComment(listener: CommentClickListener) {
        onClickComment = listener
    }

    interface CommentClickListener {

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // setupViews runs only from here, so an instance built from code alone never gets its
        // click or seek listeners.
        setupViews()
    }

    private fun setupViews() {
        // This enables the bar with a max of 0; the next line disables it again, and it stays
        // disabled until the first updateProgress call enables it.
        initSeekBar(0)

        // 交互
        findViewById<MyQbtSeekBar>(ViewIds.pbSeek).setEnabled(false)
        findViewById<MyQbtSeekBar>(ViewIds.pbSeek).setOnSeekChangeListener(
                object : MyQbtSeekBar.OnSeekChangeListener {
                    override fun onProgressChanged(seekBar: MyQbtSeekBar, progress: Int, fromUser: Boolean) {
                    }

                    override fun onStartTrackingTouch(seekBar: MyQbtSeekBar) {

                    }

                    // The seek is sent only when the current audio has secondPosithon above 0;
                    // otherwise the dragged position is never sent. Target and flag are stored
                    // before the request so updateProgress does not snap the thumb back while the
                    // player catches up.
                    override fun onStopTrackingTouch(seekBar: MyQbtSeekBar) {
                        val ai = AudioModel.getCurrentAudioInfo()
                        if (null != ai && ai.secondPosithon > 0) {
                            seekTarget = seekBar.progress
                            seekPending = true
                            AudioModel.execSeekTo(context, seekBar.progress)
                        }
                    }
                })

        // 播放类型
        findViewById<ImageView>(ViewIds.ivPlayType).setOnClickListener(this)
        // The icon starts from the stored play mode rather than a fixed default.
        val currentPlayType = AudioModel.getCurrentPlayType()
        updatePlayTypeIcon(currentPlayType)
        // 播放列表
        findViewById<ImageView>(ViewIds.ivPlayList).setOnClickListener(this)
        // 播放暂停
        findViewById<ImageView>(ViewIds.ivPlay).setOnClickListener(this)
        // 上一首
        findViewById<ImageView>(ViewIds.ivPlayPrev).setOnClickListener(this)

        // 下一首
        findViewById<ImageView>(ViewIds.ivPlayNext).setOnClickListener(this)

    }


    /**
     * The argument becomes the bar's max, not its progress. The icon follows AudioModel.isPlaying,
     * subject to the playing guard.
     */
    private fun initSeekBar(progress: Int) {
        findViewById<MyQbtSeekBar>(ViewIds.pbSeek).setEnabled(true)
        findViewById<MyQbtSeekBar>(ViewIds.pbSeek).setMax(progress)
        findViewById<MyQbtSeekBar>(ViewIds.pbSeek).setSecondProgress(0)

        if (!AudioModel.isPlaying()) {
            setPauseIcon()
        } else {
            setPlayingIcon()
        }
    }

    /**
     * Swaps which of the two panels is visible and then flips lyricMod, so the flag always names
     * the panel now shown.
     */
    fun toggleLyricMode() {
        if (lyricMod) {
            findViewById<LinearLayout>(ViewIds.ll_play_bg).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(ViewIds.ll_play_lyric_top).setVisibility(View.GONE)
        } else {
            findViewById<LinearLayout>(ViewIds.ll_play_bg).setVisibility(View.GONE)
            findViewById<LinearLayout>(ViewIds.ll_play_lyric_top).setVisibility(View.VISIBLE)
            // 切换到歌词模式
        }
        lyricMod = !lyricMod
    }

    /**
     * Both progress values go to zero and the pause icon is set; callers run it after
     * updateProgress so the bar ends at zero.
     */
    private fun resetProgress() {
        findViewById<MyQbtSeekBar>(ViewIds.pbSeek).setProgress(0)
        findViewById<MyQbtSeekBar>(ViewIds.pbSeek).setSecondProgress(0)
        setPauseIcon()
    }

    /**
     * Acts only when the cached state says playing, then records the change.
     */
    private fun setPauseIcon() {
        if (playing) {
            Logger.debug("setPause")
            findViewById<ImageView>(ViewIds.ivPlay).setImageBitmap(
                    BitmapFactory.decodeResource(resources, R.mipmap.ic_playing_play))
            playing = false
        }
    }

    /**
     * Acts only when the cached state says not playing.
     */
    private fun setPlayingIcon() {
        if (!playing) {
            Logger.debug("setPlaying")
            findViewById<ImageView>(ViewIds.ivPlay).setImageBitmap(
                    BitmapFactory.decodeResource(resources, R.mipmap.ic_playing_pause))
            playing = true
        }
    }

    /**
     * Enables the bar on every call and always applies the secondary progress, whatever the seek
     * state.
     */
    private fun updateProgress(posi: Int, times: Int, secondPosi: Int) {
        findViewById<MyQbtSeekBar>(ViewIds.pbSeek).setEnabled(true)
        if (seekPending) {
            // Forward seek: the thumb is left at the user's spot until playback reaches it.
            // Example: lastProgress 40, target 90; a position of 60 is ignored, and 91 sets the
            // bar to 91 and clears the flag.
            if ((seekTarget - lastProgress) > 0) {
                // 如果追赶时间之前

                if (posi >= seekTarget) {
                    // 追上了则复原
                    findViewById<MyQbtSeekBar>(ViewIds.pbSeek).setMax(times)
                    findViewById<MyQbtSeekBar>(ViewIds.pbSeek).setProgress(posi)
                    seekPending = false
                }
            } else {
                findViewById<MyQbtSeekBar>(ViewIds.pbSeek).setMax(times)
                // Backward seek: the thumb is held at the target until the position comes within 3
                // of it. Example: target 20; a position of 38 gives 18, so the bar stays at 20,
                // while 21 gives 1, so the bar shows 21 and the flag clears. A position below the
                // target gives a negative difference and also clears the flag.
                if ((posi - seekTarget) < 3) {
                    findViewById<MyQbtSeekBar>(ViewIds.pbSeek).setProgress(posi)
                    seekPending = false
                } else {
                    findViewById<MyQbtSeekBar>(ViewIds.pbSeek).setProgress(seekTarget)
                }
            }
        } else {
            // lastProgress is updated only when no seek is pending, so it keeps the position from
            // before the seek.
            lastProgress = posi

            findViewById<MyQbtSeekBar>(ViewIds.pbSeek).setMax(times)
            findViewById<MyQbtSeekBar>(ViewIds.pbSeek).setProgress(posi)
        }
        findViewById<MyQbtSeekBar>(ViewIds.pbSeek).setSecondProgress(secondPosi)
    }


    /**
     * Inner so it can drive this view's bar and icons; it dispatches on the intent action.
     */
    inner class AudioReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (StoryAudioService.broadcastAction == intent.action) {
                // Without current audio info or a state, nothing is drawn and currentStoryInfo is
                // left as it was.
                val audioInfo = AudioModel.getCurrentAudioInfo() ?: return
                if (null == audioInfo.state) return

                // This overwrites secondPosithon on the shared audio object itself, so the value
                // 100 is also carried into currentStoryInfo below.
                if (AudioService.isBufferComplete) {
                    audioInfo.secondPosithon = 100
                }
                // Every state, including unrecognised ones, ends with currentStoryInfo replaced by
                // this audio info object.
                when (audioInfo.state) {
                    "playing" -> {
                        // 同步播放窗口
                        updateProgress(audioInfo.posithon, audioInfo.times, audioInfo.secondPosithon)
                        // 设播放图标
                        setPlayingIcon()
                    }
                    "stop" -> {
                        // Only the stop state checks the story id: a stop for a different story
                        // leaves the bar unchanged, while the other states apply whatever story
                        // they belong to.
                        if (null != AudioPlayerView.currentStoryInfo && audioInfo.storyId == AudioPlayerView.currentStoryInfo!!.storyId) {
                            // 同步播放窗口
                            updateProgress(audioInfo.posithon, audioInfo.times, audioInfo.secondPosithon)
                            // Runs after updateProgress, so the final bar position is zero, not
                            // the stopped position.
                            resetProgress()
                        }
                    }
                    "error" -> {
                        Logger.debug("播放异常")
                        // 同步播放窗口
                        updateProgress(audioInfo.posithon, audioInfo.times, audioInfo.secondPosithon)
                        resetProgress()
                    }
                    "init" -> {
                        // 同步播放窗口
                        updateProgress(audioInfo.posithon, audioInfo.times, audioInfo.secondPosithon)
                    }
                    "prepared" -> {
                        // 同步播放窗口
                        updateProgress(audioInfo.posithon, audioInfo.times, audioInfo.secondPosithon)
                    }
                    "pause" -> {
                        // 同步播放窗口
                        updateProgress(audioInfo.posithon, audioInfo.times, audioInfo.secondPosithon)
                        setPauseIcon()
                    }
                    else -> {
                    }
                }
                // 更新信息
                AudioPlayerView.currentStoryInfo = audioInfo

            } else if (StoryAudioService.stateBroadcastAction == intent.action) {
                // 检测全局状态
                when (intent.getStringExtra(StoryAudioService.stateExtraKey)) {
                    StoryAudioService.stateValueOne -> {
                    }
                    StoryAudioService.stateValueTwo -> {
                    }
                    StoryAudioService.stateValueThree -> {
                    }
                    StoryAudioService.stateValueFour -> {

                    }
                }
            } else if ("new_story_action" == intent.action) {
                if (intent.getSerializableExtra("audio") is StoryAudioInfo) {
                    // 暂不处理
                }

            } else if (finishSelfAction == intent.action) {
                Logger.debug("收到关闭播放页广播")
                // The view's own context is finished when it is an Activity; otherwise the app's
                // current activity is finished.
                if (this@AudioPlayerView.context is Activity) {
                    (this@AudioPlayerView.context as Activity).finish()
                } else {
                    App.getInstance().currentActivity().finish()
                }
            }
        }
    }

    /**
     * Registering on attach and unregistering on detach means only a view that is in a window
     * reacts to broadcasts.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.debug("" + this)
        registerReceiver()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterReceiver()
    }

    private fun registerReceiver() {
        // Unregistering first keeps a repeated attach from leaving two receivers registered at
        // once.
        unregisterReceiver()
        receiver = AudioReceiver()
        val filter = IntentFilter()
        filter.addAction(StoryAudioService.broadcastAction) // 播放位置广播
        filter.addAction(StoryAudioService.stateBroadcastAction) // 播放器全局状态
        // 新的故事广播
        filter.addAction("new_story_action")
        filter.addAction(finishSelfAction)
        context.registerReceiver(receiver, filter)
    }

    /**
     * The null check lets this run on detach, and before each register, without a receiver having
     * been registered.
     */
    private fun unregisterReceiver() {
        if (null != receiver) {
            context.unregisterReceiver(receiver)
            receiver = null
        }
    }

    /**
     * Playback commands go through AudioModel; the view changes its icons only when the resulting
     * broadcasts arrive.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivPlay -> {
                val audioInfo = AudioModel.getCurrentAudioInfo()
                // Only the live state "playing" means pause; any other state, or no audio info,
                // plays currentStoryInfo, and nothing happens if none is set.
                if (audioInfo != null && "playing" == audioInfo.state) {
                    // 如果正在播放则暂停
                    AudioModel.execPause(context)
                } else {
                    currentStoryInfo ?: return
                    AudioModel.execPlayNoLimit(context, currentStoryInfo, false)
                }
            }
            R.id.ivPlayPrev -> {
                if (null == currentStoryInfo) return
                // The button is passed to AppUtil.addNoResponse with 500L, the current playback is
                // stopped, and growid is cleared before AudioModel picks the previous story from
                // this story's id and type.
                AppUtil.addNoResponse(context, findViewById<ImageView>(ViewIds.ivPlayPrev), false, 500L)
                AudioModel.execStop(context)

                currentStoryInfo!!.growid = ""

                AudioModel.execPrev(context, currentStoryInfo!!.storyId, currentStoryInfo!!.type)
            }
            R.id.ivPlayNext -> {
                if (null == currentStoryInfo) return
                // Same sequence as previous, but AudioModel is asked for the next story.
                AppUtil.addNoResponse(context, findViewById<ImageView>(ViewIds.ivPlayNext), false, 500L)

                AudioModel.execStop(context)
                currentStoryInfo!!.growid = ""
                AudioModel.execNext(context, currentStoryInfo!!.storyId, currentStoryInfo!!.type)

            }
            R.id.ivPlayType -> {
                // 修改本地数据
                val currentPlayType = AudioModel.getCurrentPlayType()
                // The mode read from AudioModel, not the icon, decides the next mode.
                switchPlayType(currentPlayType)
            }
            R.id.ivPlayList -> {
                playList = AudioModel.getPlayList()
                // A new popup is built for each tap, using the app's current activity and a fresh
                // list; the count shown is 0 when the list is null.
                playListPopup = StoryPlayListPopup.PlayListBuilder(App.getInstance().currentActivity())
                        .addStories(playList)
                        .build()
                playListPopup!!.updatePlayCount((if (playList == null) 0 else playList!!.size))
                playListPopup!!.showPopupWindow()

                // The presenter receives the popup's events; its callbacks refresh the mode icon,
                // close the current activity when the list empties, and handle item playback.
                val playListPresenter = PlayListPresenter(playList, playListPopup, context)
                playListPopup!!.setListener(playListPresenter)
                playListPresenter.setCallback(
                        object : PlayListPresenter.PlayListCallback {
                            override fun onPlayListChanged() {
                                val currentPlayType = AudioModel.getCurrentPlayType()
                                updatePlayTypeIcon(currentPlayType)
                            }

                            override fun onListEmpty() {
                                if (null != (App.getInstance().currentActivity())) {
                                    App.getInstance().currentActivity().finish()
                                }
                            }

                            // A tap on the story already shown (same storyId and type) does
                            // nothing; any other item clears the shown story's growid.
                            override fun onItemPlayed(position: Int) {
                                // 必须在当前正在播放的故事中找
                                if (playList!!.get(position).storyId.equals(currentStoryInfo!!.storyId) &&
                                        playList!!.get(position).type.equals(currentStoryInfo!!.type)) {
                                    return
                                }

                                currentStoryInfo!!.growid = ""

                            }

                        })

            }
            else -> {

            }
        }
    }


    /**
     * A mode other than these three leaves the icon unchanged.
     */
    fun updatePlayTypeIcon(playTypeValue: PlayMode) {
        if (PlayMode.SingleLoop == playTypeValue) {
            findViewById<ImageView>(ViewIds.ivPlayType).setImageResource(R.mipmap.icon_singleloop_w)
        } else if (PlayMode.ListLoop == playTypeValue) {
            findViewById<ImageView>(ViewIds.ivPlayType).setImageResource(R.mipmap.icon_order_play)
        } else if (PlayMode.Rondom == playTypeValue) {
            findViewById<ImageView>(ViewIds.ivPlayType).setImageResource(R.mipmap.icon_rondom_w)
        }
    }

    /**
     * Cycles SingleLoop to ListLoop to Rondom and back to SingleLoop. The toast reads the mode
     * back from AudioModel after the write, so it reports what was stored; an unmatched mode
     * changes nothing but can still show a toast for the stored mode.
     */
    fun switchPlayType(playTypeValue: PlayMode) {
        if (PlayMode.SingleLoop == playTypeValue) {
            AudioModel.setCurrentPlayType(PlayMode.ListLoop)
            findViewById<ImageView>(ViewIds.ivPlayType).setImageResource(R.mipmap.icon_order_play)
        } else if (PlayMode.ListLoop == playTypeValue) {
            AudioModel.setCurrentPlayType(PlayMode.Rondom)
            findViewById<ImageView>(ViewIds.ivPlayType).setImageResource(R.mipmap.icon_rondom_w)
        } else if (PlayMode.Rondom == playTypeValue) {
            AudioModel.setCurrentPlayType(PlayMode.SingleLoop)
            findViewById<ImageView>(ViewIds.ivPlayType).setImageResource(R.mipmap.icon_singleloop_w)
        }
        val currentPlayType = AudioModel.getCurrentPlayType()
        if (PlayMode.SingleLoop == currentPlayType) {
            ToastUtil.show("已切换至单曲播放")
        } else if (PlayMode.ListLoop == currentPlayType) {
            ToastUtil.show("已切换至列表播放")
        } else if (PlayMode.Rondom == currentPlayType) {
            ToastUtil.show("已切换至随机播放")
        }
    }


    /**
     * currentStoryInfo is shared by every instance: setStory and the receiver write it, and the
     * click handlers read it.
     */
    companion object {
        // 全局里始终唯一持有当前正在播放的info
        var currentStoryInfo: StoryAudioInfo? = null
        /**
         * Private broadcast action; receiving it makes the view close its activity.
         */
        private val finishSelfAction = "finsh_self"
    }

}
