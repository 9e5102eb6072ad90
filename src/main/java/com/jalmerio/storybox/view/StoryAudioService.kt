/*
 * Runs story playback as a service that owns the inherited media player, keeps itself in the
 * foreground and listens for notification buttons, calls and alarms, connectivity changes and
 * screen-off. Every play request goes through play. Items with no id or with isNeedReload set go
 * to playStory, which fetches details from the REST API. If the reply belongs to the newest
 * request, playStory fills in the StoryAudioInfo and calls play again. Loaded items pass the
 * listening-time and Wi-Fi-only checks and reach prepareAndPlay, which either resumes the player
 * or resets it. State shared by callers lives in the companion: the running instance, the newest
 * request token, the playlist type and the network listener.
 */
package com.jalmerio.storybox.view

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import com.bytedance.bdtracker.AudioService
import com.bytedance.bdtracker.ApiCallback
import de.greenrobot.event.EventBus
import com.bytedance.bdtracker.NetworkUtil
import com.bytedance.bdtracker.PlayMode
import com.bytedance.bdtracker.RestBuilder
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StrUtil
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.TimeUtils
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.Constant
import com.jalmerio.storybox.base.model.eventbus.NetworkEvent
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.api.RestApi
import com.jalmerio.storybox.model.api.RestCall
import com.jalmerio.storybox.model.audio.AudioModel
import com.jalmerio.storybox.model.audio.StoryAudioInfo
import com.jalmerio.storybox.model.audio.StoryAudioManager
import com.jalmerio.storybox.model.audio.StoryTimerManager
import com.jalmerio.storybox.model.data.PlayStoryReturn
import com.jalmerio.storybox.model.db.StoryPlayDBHelper
import com.jalmerio.storybox.model.eventbus.CmdEvent
import com.jalmerio.storybox.view.activity.LockScreenActivity
import java.io.Serializable

/**
 * 故事播放服务
 */
class StoryAudioService : AudioService<StoryAudioInfo>() {

    /**
     * Read only by prepareAndPlay. While it is true, the resume branch is skipped and the item is
     * loaded again from its path.
     */
    private var hasError = false
    /**
     * Built in onCreate. playStory dereferences it, so requests can only be made after onCreate
     * has run.
     */
    private var restApi: RestApi? = null
    /**
     * Reads the inherited playManager on every access, so it always sees the StoryAudioManager
     * that onCreate assigned.
     */
    private val audioManager get() = playManager
    /**
     * The order matters. onCreate registers index 0 for notification buttons, index 1 for call and
     * alarm actions and index 2 for connectivity, and onDestroy unregisters all three.
     */
    private val receivers = arrayOf(AudioNotifReceiver(), PhoneReceiver(), NetworkBroadCast())

    override fun onCreate() {
        super.onCreate()
        // Set first so that companion helpers, and the pause2 call in playStory's error callback,
        // can reach this service.
        instance = this
        // Must be set before any play path runs, because audioManager reads it on each use.
        playManager = StoryAudioManager.getInstance()
        // Keeps the screen-off receiver in the companion field screenOffReceiver, which onDestroy
        // unregisters.
        registerLockScreen(this)
        registerReceiver(receivers[0], IntentFilter("com.obdeno.storybox.media.AudioService.notif").apply { addAction("TOGGLEPAUSE_ACTION"); addAction("PREVIOUS_ACTION"); addAction("NEXT_ACTION") })
        registerReceiver(receivers[1], IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL).apply { addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED); addAction("com.android.deskclock.ALARM_ALERT"); addAction("com.android.deskclock.ALARM_DONE") })
        registerReceiver(receivers[2], IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        restApi = RestBuilder<RestCall, RestApi>().create(this, RestCall::class.java, RestApi::class.java)
        // Enters the foreground while the service is being created.
        showForegroundNotification()
    }

    override fun onStart(intent: Intent?, startId: Int) {
        super.onStart(intent, startId)
        // Runs again for each start command. Creating a channel with an id that already exists
        // does not add a second channel, and reusing notification id 1 replaces the earlier
        // notification.
        showForegroundNotification()
    }

    /**
     * Below API 26 nothing happens here, so the service runs without a foreground notification.
     */
    @SuppressLint("ServiceCast")
    fun showForegroundNotification() {
        //8.0 及以上需要通知渠道
        if (Build.VERSION.SDK_INT >= 26) {
            val id = "com.jalmerio.storybox"
            val name = "亲宝听"
            // Low importance lets the notification show without making a sound.
            val importance = NotificationManager.IMPORTANCE_LOW
            val mChannel = NotificationChannel(id, name, importance)
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(mChannel)
            val notification = Notification.Builder(applicationContext, id).setSmallIcon(R.mipmap.notify_logo).build()
            // Uses the same id on every call, so repeated calls update one notification.
            startForeground(1, notification)
        }
    }

    /**
     * Used after a growth-trace report. On success it ignores the response text and posts
     * CmdEvent.REFRESH_INDEX on the default EventBus.
     */
    private class RefreshIndexCallback : ApiCallback<String>() {
        override fun success(t: String) {
            onRefresh(t)
        }

        fun onRefresh(string: String) {
            EventBus.getDefault().post(CmdEvent.REFRESH_INDEX)
        }
    }

    private fun playStory(info: StoryAudioInfo) {
        // The id and the type are added as numbers before the uid string is appended. For example,
        // storyId 12, type 1 and uid "u5" give "13u5".
        val token = ((info.storyId + info.type).toString()
                + if ((Constant.getPlayStoryUidConstant() ?: "").length > 0) Constant.getPlayStoryUidConstant() else "")
        Logger.debug("token=" + token)
        // Stored in the companion so that only the newest request acts. Each callback compares the
        // token it captured with this field and returns when they differ.
        playStoryToken = token
        val calltoken = token
        // An id of 0 is sent as an empty string.
        val storyId = if (info.storyId == 0) "" else "" + info.storyId
        val type = info.type
        val callback = object : ApiCallback<PlayStoryReturn>() {
            override fun success(t: PlayStoryReturn?) {
                handleStoryReturn(t)
            }

            override fun start() {
                super.start()
                // The start event is broadcast without a token check, so a request that is later
                // superseded still reports its start.
                broadcastState(stateStart, info, null, null, null)
            }

            override fun stop() {
                super.stop()
                // 只处理最近一次请求的回调
                if (playStoryToken != calltoken) {
                    return
                }
                broadcastState(stateStop, null, null, null, null)
            }

            override fun error(code: String, error: String) {
                super.error(code, error)
                // A superseded request's error is ignored, so it cannot stop or skip the story
                // that is playing now.
                if (playStoryToken != calltoken) {
                    return
                }
                broadcastState(stateError, info, null, code, error)

                // When AudioModel reports that info no longer matches the current story version,
                // the player is stopped through pause2.
                if (!AudioModel.equalsCurentStoryVersion(info)) {
                    instance!!.pause2()
                }

                // These codes mean the story is missing. The next entry is played only when it has
                // a different id. The failed item is then removed from the playlist and its
                // history row is deleted. If there is no such next entry, the item stays in the
                // playlist. Any other code only removes the item.
                if ("203" == code || "202" == code || "201" == code) {

                    val next = audioManager.getNextAudioInfo(info.storyId, info.type, playType)
                    if (next != null && next.storyId != info.storyId) {

                        ToastUtil.show("故事不存在，自动切换到下一首")
                        // The next entry is flagged for reload, so play sends it through playStory
                        // to fetch its details first.
                        next.isNeedReload = true
                        Logger.info("流程 接口失败203错误播放下一首地址" + next.path)
                        play(next)
                        audioManager.removeAudioFromPlaylist(info.storyId, info.type, playType)
                        // Database failures, including Errors, are caught. The playlist removal
                        // that was already made stays in place.
                        try {
                            val dbHelper = StoryPlayDBHelper(this@StoryAudioService)
                            if (info.type == 3) {
                                dbHelper.deleteStory(info.storyId.toString(), info.type.toString())
                            } else {
                                dbHelper.deleteStory(info.storyId.toString() , info.type.toString())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } catch (e: Error) {
                            e.printStackTrace()
                        }

                    }
                } else {
                    audioManager.removeAudioFromPlaylist(info.storyId, info.type, playType)
                }
            }

            // Type 3 replies carry their fields at the top level of PlayStoryReturn, while other
            // types use psr.info. Both branches reset posithon to 0 and clear isNeedReload, so the
            // play call that follows goes straight to prepareAndPlay instead of looping back here.
            fun handleStoryReturn(psr: PlayStoryReturn?) {
                if (playStoryToken != calltoken) {
                    return
                }

                if (psr != null) {
                    if (info.type == 3) {
                        info.title = psr.title
                        info.storyId = psr.id
                        info.posithon = 0
                        info.isNeedReload = false
                        info.desc = StrUtil.null2Str(psr.source_text)
                        info.cover = StrUtil.null2Str(psr.cover)
                        info.bg = StrUtil.null2Str(psr.cover)
                        info.isFavorite = psr.is_favorite
                        info.isPraise = psr.is_praise
                        info.articleId = psr.article_id
                        info.path = psr.source_url
                        // times holds the parsed length, and storyLen holds the same value
                        // formatted by TimeUtils.formatDuration.
                        info.times = StrUtil.toInt(psr.source_len)
                        info.storyLen = TimeUtils.formatDuration(StrUtil.toInt(psr.source_len))
                        info.share = psr.share
                        info.commentList = psr.comment
                        info.praiseCount = psr.praise_count
                        info.favoriteCount = psr.favorite_count
                        info.commentCount = psr.comment_count
                        info.isEnable = true
                        info.share = psr.share
                        info.commentList = psr.comment_list
                        info.type = 3
                        psr.user!!.user_id = psr.user!!.id
                        info.user = psr.user
                        info.praise_user = psr.praise_user
                        info.playCount = psr.play_count
                        info.user_transcribe_list = psr.user_transcribe_list
                        info.recomend = psr.recommend
                        // The playlist is updated with the filled-in info before play runs, so
                        // playlist readers see the new path and metadata.
                        audioManager.updateStoryAudioInfo2Playlist(info, playType)
                        // Playback starts only when the reply gave a positive id.
                        if (info.storyId > 0) {
                            play(info)
                        }
                    } else {
                        val story = psr.info
                        info.title = story.collect_title
                        info.storyId = story.voiceid
                        info.posithon = 0
                        info.isNeedReload = false
                        info.desc = StrUtil.null2Str(story.voice_text)
                        info.cover = StrUtil.null2Str(story.collectimg)
                        info.bg = StrUtil.null2Str(story.collectimg)
                        info.isFavorite = story.is_favorite
                        info.isPraise = story.is_praise
                        info.path = story.source_url
                        info.times = StrUtil.toInt(story.voice_len)
                        info.storyLen = TimeUtils.formatDuration(StrUtil.toInt(story.voice_len))
                        info.share = psr.share
                        info.commentList = psr.comment
                        info.type = story.type
                        info.praiseCount = story.praise_count
                        info.favoriteCount = story.favorite_count
                        info.commentCount = story.comment_count

                        Logger.debug(info.storyId.toString() + "=audioInfo.storyLen=" + info.storyLen)
                        audioManager.updateStoryAudioInfo2Playlist(info, playType)
                        if (info.storyId > 0) {
                            Logger.info("流程 接口获取成功播放" + info.path)
                            play(info)
                        } else {
                            audioManager.removeAudioFromPlaylist(info.storyId, type, playType)
                            playByIdWithNotify(info.storyId, type, true)
                        }
                    }
                }
                // Success is broadcast whenever the token matches, including when psr is null and
                // nothing was filled in.
                broadcastState(stateSuccess, info, psr, null, null)
            }
        }

        Logger.debug("audioInfo!!.storyId=" + info.storyId)
        Logger.debug("audioInfo!!.growid=" + info.growid)
        // Type 3 items are fetched by numeric id through transcribeDetail. All other types use
        // playStory with the string id, which is empty for 0.
        if (info.type == 3) {
            restApi!!.transcribeDetail(info.storyId.toString(), callback)
        } else {
            restApi!!.playStory(storyId, type, callback)
        }
    }

    /**
     * 根据 Id 播放故事
     */
    override fun playById(id: Int, type: Int) {
        // Always notifies, so in single-loop mode with a missing id or type, the next entry is
        // looked up instead of reusing the current audio.
        playByIdWithNotify(id, type, true)
    }


    /**
     * 播放下一首
     */
    override fun playNext() {
        Logger.info("播放结束")
        if (audioManager.mAudioInfo != null) {
            // When the finished item has a non-empty growid, the completion is reported. On
            // success, RefreshIndexCallback asks for the index to refresh.
            if (StringUtils2.isNotEmpty((audioManager.mAudioInfo as StoryAudioInfo).growid)) {
                Logger.info("播放结束" + (audioManager.mAudioInfo as StoryAudioInfo).growid)
                val  refreshIndexCallback = RefreshIndexCallback()
                ApiHelper.getApi()!!.addgrowtrace((audioManager.mAudioInfo as StoryAudioInfo).growid, (audioManager.mAudioInfo as StoryAudioInfo).storyId.toString(), (audioManager.mAudioInfo as StoryAudioInfo).type.toString(), refreshIndexCallback)
            }
        }


        if (audioManager.mAudioInfo != null) {
            (audioManager.mAudioInfo as StoryAudioInfo).isNeedReload = true
            (audioManager.mAudioInfo as StoryAudioInfo).isForceReset = false
            playByIdWithNotify((audioManager.mAudioInfo as StoryAudioInfo).storyId, (audioManager.mAudioInfo as StoryAudioInfo).type, false)
        } else {
            // With nothing loaded, id 0 and type 0 fall back to the manager's own choice of entry.
            playById(0, 0)
        }
    }

    override fun playByIdWithNotify(id: Int, type: Int, notify: Boolean) {
        val storyId: Int
        if (mediaPlayer == null) {
            // Nothing can be played until the inherited player exists.
            return
        }
        var audioInfo: StoryAudioInfo? = null
        // An id of 0 means the story held in mAudioInfo, or 0 when none is loaded.
        if (id == 0) {
            storyId = if (audioManager.mAudioInfo != null) (audioManager.mAudioInfo as StoryAudioInfo).storyId else 0
        } else {
            storyId = id
        }


        // The && binds tighter than ||, so getNextAudioInfo is used whenever both id and type are
        // non-zero or the mode is not SingleLoop. For example, with id 0, no current audio and
        // SingleLoop mode, the else branch runs. There, notify false reuses currentAudio, and
        // getNextAudioInfo is the fallback.
        if (storyId != 0 && type != 0 || PlayMode.SingleLoop != audioManager.getPlayType(playType)) {
            audioInfo = audioManager.getNextAudioInfo(storyId, type, playType)
        } else {
            if (!notify) {
                audioInfo = audioManager.currentAudio
            }
            if (audioInfo == null) {
                audioInfo = audioManager.getNextAudioInfo(storyId, type, playType)
            }
        }

        if (audioInfo != null) {
            // Both flags are set so that play fetches details again and prepareAndPlay does not
            // resume at an old position.
            audioInfo.isNeedReload = true
            audioInfo.isForceReset = true
            // Listeners learn about the new story and its state before loading starts.
            AudioModel.sendNewStoryBrodcast(instance, audioInfo)
            sendStateBroadcast(audioInfo)
            play(audioInfo)
        }
    }

    override fun playPrev(id: Int, type: Int) {
        val storyId: Int
        var type1 = type
        if (mediaPlayer == null) {
            return
        }
        // With id 0, the passed type is ignored and taken from the current audio, or 0 when
        // nothing is loaded.
        if (id == 0) {
            type1 = 0
            storyId = if (audioManager.mAudioInfo != null) (audioManager.mAudioInfo as StoryAudioInfo).storyId else 0
            if (audioManager.mAudioInfo != null) {
                type1 = (audioManager.mAudioInfo as StoryAudioInfo).type
            }
        } else {
            storyId = id
        }
        val audioInfo = if (id != 0 && type1 != 0 || PlayMode.SingleLoop != audioManager.getPlayType(playType)) {
            audioManager.getPrevAudioInfo(storyId, type1, playType)
        } else {
            audioManager.getPrevAudioInfo(storyId, type1, playType)
        }
        if (audioInfo != null) {
            // Uses the same flags as playByIdWithNotify, so the previous entry is fetched again
            // and played from the start.
            audioInfo.isNeedReload = true
            audioInfo.isForceReset = true
            AudioModel.sendNewStoryBrodcast(instance, audioInfo)
            sendStateBroadcast(audioInfo)
            play(audioInfo)
        }
    }

    override fun play(info: StoryAudioInfo?) {
        // Copies App.checkEnable into the manager on every call, even when info is null.
        audioManager.isCheckEnable = App.checkEnable

        if (info == null) {
            return
        }

        // Items that were never fetched or are flagged for reload go through playStory, which
        // calls play again once the details are filled in.
        if (info.storyId == 0 || info.isNeedReload) {
            playStory(info)
        } else {

            // When StoryTimerManager refuses another play, playback stops. The item is still
            // recorded as mAudioInfo so a later resume knows what was requested.
            if (!StoryTimerManager.getInstance().addNum(info.storyId, info.type)) {
                pause2()
                audioManager.mAudioInfo = info
                return
            }

            // 移动网络下且开启了仅 WiFi 播放时交给监听方处理
            if ((NetworkEvent.NetState._2g == NetworkUtil.getNetworkState(this) || NetworkEvent.NetState._3g == NetworkUtil.getNetworkState(this)
                            || NetworkEvent.NetState._4g == NetworkUtil.getNetworkState(this)) && Constant.getWifiPlayConstant()
            ) {
                // The listener receives the item. The player is not touched, and the notification
                // is not updated on this path.
                audioListener?.onAudioInfo(info)
                return
            } else {
                // Clears the pending-play mark that pause2 sets, because a real play is now under
                // way.
                isPendingPlay = false

                if (mediaPlayer != null) {
                    prepareAndPlay(info)
                }
            }

            // Refreshes the notification after preparation or resume has been started.
            updateNotification()
        }
    }

    private fun prepareAndPlay(info: StoryAudioInfo) {
        if (mediaPlayer != null ) {
            // Every call records the story in the play history database, before it decides whether
            // to resume or reload.
            val dbHelper = StoryPlayDBHelper(this)
            dbHelper.insertStory("" + info.storyId.toString(),
                    info.title,
                    "" + info.type.toString(),
                    info.niceName,
                    info.storyLen,
                    info.cover,
                    info.user?.nickname
            )
            // These casts throw when mAudioInfo is null or of another type. The catch keeps the
            // logging from blocking playback.
            try {
                Logger.info( "hasError -> " + hasError)
                Logger.info( "audioManager.mAudioInfo -> " + audioManager.mAudioInfo)
                Logger.info( "audioManager --audioInfo-> " + info)
                Logger.info( "audioManager.mAudioInfo.getCurrentVId() -> " + (audioManager.mAudioInfo as StoryAudioInfo).storyId)
                Logger.info( "audioInfo.getCurrentVId() -> " + info.storyId)
                Logger.info( "audioManager.mAudioInfo.getPosithon() -> " + (audioManager.mAudioInfo as StoryAudioInfo).posithon)
                Logger.info( "audioManager.mAudioInfo.getState() -> " + (audioManager.mAudioInfo as StoryAudioInfo).state)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 同一故事且已有播放进度时继续播放，否则重新加载
            if (!info.isForceReset && !hasError && audioManager.mAudioInfo != null
                    && (audioManager.mAudioInfo as StoryAudioInfo).storyId == info.storyId
                    && (audioManager.mAudioInfo as StoryAudioInfo).type == info.type
                    && (audioManager.mAudioInfo as StoryAudioInfo).posithon != 0)
            {
                // If the player is already playing, nothing is done and the method returns at the
                // outer return.
                if(!mediaPlayer!!.isPlaying) {
                    try {
                        // The "stop" state is set by pause2 after MediaPlayer.stop. A stopped
                        // player must be prepared again before it can play, while a paused one can
                        // simply start.
                        if ("stop" == (audioManager.mAudioInfo as StoryAudioInfo).state) {
                            Logger.info( "重新播放audioinfo=" + (audioManager.mAudioInfo as StoryAudioInfo).title)
                            mediaPlayer!!.prepareAsync()
                            (audioManager.mAudioInfo as StoryAudioInfo).state = "init"
                            sendStateBroadcast(audioManager.mAudioInfo)
                            checkAudioInfo(info)
                        } else {
                            Logger.info( "继续播放audioinfo=" + (audioManager.mAudioInfo as StoryAudioInfo).title)
                            mediaPlayer!!.start()
                            (audioManager.mAudioInfo as StoryAudioInfo).state = "playing"
                            sendStateBroadcast(audioManager.mAudioInfo)
                            return
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                // The resume branch never falls through to the reload path below.
                return
            }

            // While an earlier prepareAsync is pending, a new item is only recorded as mAudioInfo
            // and is not loaded.
            if (!isPreparing) {
                Logger.info( "创建新的audioinfo=" + info.title)
                audioManager.mAudioInfo = info
                (audioManager.mAudioInfo as StoryAudioInfo).state = "init"
                sendStateBroadcast(audioManager.mAudioInfo)
                try {
                    // reset returns the player to the idle state, which MediaPlayer requires
                    // before setDataSource.
                    mediaPlayer!!.reset()
                    mediaPlayer!!.setDataSource(info.path)
                    mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    // Preparation runs asynchronously. isPreparing, set below, makes pause2 and
                    // later calls to this method wait or drop requests.
                    mediaPlayer!!.prepareAsync()
                    (audioManager.mAudioInfo as StoryAudioInfo).isNeedReload = false
                    (audioManager.mAudioInfo as StoryAudioInfo).isForceReset = false
                    // Records which item is being prepared, separate from mAudioInfo, which later
                    // requests may overwrite.
                    audioManager.prepAudioInfo = info
                    isPreparing = true
                    checkAudioInfo(info)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                Logger.info( "丢弃 1=" + info.title)
                audioManager.mAudioInfo = info
            }
        }
    }

    override fun pause2() {
        // Runs on a new thread so the caller does not wait on MediaPlayer.stop.
        object :Thread(){
            override fun run() {

                // Marks a pending play and remembers the current id even when nothing is playing.
                isPendingPlay = true
                if (audioManager.currentAudio != null) {
                    pendingStoryId = (audioManager.currentAudio as StoryAudioInfo).storyId
                }

                // During preparation the player is left alone, and the pending marks stay set.
                if (isPreparing) {
                    return
                }

                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    try {
                        // stop is used instead of pause, so prepareAndPlay sees the "stop" state
                        // and prepares again. posithon is reset to 0.
                        mediaPlayer!!.stop()
                        isPendingPlay = false
                        pendingStoryId = -1
                        if (audioManager.mAudioInfo != null) {
                            (audioManager.mAudioInfo as StoryAudioInfo).state = "stop"
                            (audioManager.mAudioInfo as StoryAudioInfo).posithon = 0
                            sendStateBroadcast(audioManager.mAudioInfo as StoryAudioInfo)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }.start()

    }


    override fun pause() {
        object :Thread(){
            override fun run() {


                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    try {
                        // pause keeps the position. The "pause" state lets prepareAndPlay resume
                        // with start.
                        mediaPlayer!!.pause()
                        if (audioManager.mAudioInfo != null) {
                            (audioManager.mAudioInfo as StoryAudioInfo).state = "pause"
                            sendStateBroadcast(audioManager.mAudioInfo as StoryAudioInfo)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }.start()
    }

    override fun seekTo2(position: Int) {
        object :Thread(){
            override fun run() {
                if (mediaPlayer != null) {
                    try {
                        // The position is in seconds and MediaPlayer takes milliseconds. For
                        // example, 90 becomes 90000.
                        mediaPlayer!!.seekTo(position * 1000)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        if (audioManager.mAudioInfo != null) {
                            // When the seek fails, the state is broadcast again so listeners can
                            // resync.
                            sendStateBroadcast(audioManager.mAudioInfo as StoryAudioInfo)
                        }
                    }

                }
            }
        }.start()
    }

    override fun getBroadcastAction(): String {
        // Matches the action carried by sendStateBroadcast.
        return serviceName
    }

    override fun onDestroy() {
        // The current audio is saved with position 0 and state "stop", so the next start does not
        // try to resume it.
        if (audioManager.currentAudio != null) {
            audioManager.currentAudio.posithon = 0
            audioManager.currentAudio.state = "stop"
            audioManager.setCurrentAudioInfo(audioManager.currentAudio)
        }
        // The screen-off receiver was registered through registerLockScreen and is kept outside
        // the receivers array.
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver)
        }
        receivers.forEach { unregisterReceiver(it) }

        // true also removes the foreground notification.
        stopForeground(true)
        super.onDestroy()
    }

    /**
     * Reports the load progress of playStory on stateBroadcastAction. s is the error code and s1
     * the message. info and psr are attached as Serializable extras and may be null.
     */
    protected fun broadcastState(state: String, info: StoryAudioInfo?, psr: PlayStoryReturn?, s: String?, s1: String?) {
        val intent = Intent()
        intent.action = stateBroadcastAction
        intent.putExtra(keyStoryState, state)
        intent.putExtra(keyPlayStoryReturn, psr as Serializable?)
        intent.putExtra("audio", info as Serializable?)
        intent.putExtra(keyErrorCode, s)
        intent.putExtra(keyErrorMsg, s1)
        sendBroadcast(intent)
    }

    fun checkAudioInfo(audioInfo: StoryAudioInfo) {
    }

    /**
     * Implemented by whoever handles items that play holds back on mobile data while Wi-Fi-only
     * playback is on.
     */
    interface StoryAudioListener {
        fun onAudioInfo(audioInfo: StoryAudioInfo)
    }


    companion object {
        /**
         * Serves as the initial value of both playType and playlistType.
         */
        val defaultStoryId = 0


        val serviceName = "com.obdeno.storybox.StoryAudioService"
        /**
         * Action of the load-progress broadcasts that broadcastState sends, with the state under
         * keyStoryState.
         */
        val stateBroadcastAction = "STORY_LOAD_ACTION"
        val keyPlayStoryReturn = "KEY_STORY"
        val keyStoryState = "KEY_STORY_STATE"
        val stateSuccess = "STATE_SUCCESS"
        val stateStart = "STATE_START"
        val stateStop = "STATE_STOP"
        val stateError = "STATE_ERROR"
        val keyErrorCode = "KEY_ERROR_CODE"
        val keyErrorMsg = "KEY_ERROR_MSG"
        /** Action of the command intents that AudioModel sends to this service. */
        val action = "com.obdeno.storybox.media.AudioService"
        /** The play state broadcast (sendStateBroadcast); readers take the state from AudioModel. */
        val broadcastAction = serviceName
        /**
         * These aliases give readers the same action, key and state values under other names.
         */
        val stateAction = serviceName
        val stateExtraKey = keyStoryState
        val stateValueOne = stateStart
        val stateValueTwo = stateSuccess
        val stateValueThree = stateStop
        val stateValueFour = stateError
        var netState: NetworkEvent.NetState = NetworkEvent.NetState.unknown
        /**
         * Read through isKeepAlive and written only by setKeepAliveFlag.
         */
        private var keepAliveFlag = false
        /**
         * Called by play instead of starting the player. It is null until setNetNotifyListener
         * runs.
         */
        private var audioListener: StoryAudioListener? = null

        /**
         * 是否保证播放状态
         */
        val isKeepAlive: Boolean
            get() = keepAliveFlag

        /**
         * Assigned in onCreate. The private setter keeps other classes from replacing it.
         */
        @JvmStatic
        var instance: StoryAudioService? = null
            private set
        /**
         * Holds the token of the newest playStory request. The callbacks of older requests compare
         * against it and stop.
         */
        private var playStoryToken: String? = null

        /**
         * Passed to every StoryAudioManager lookup, so it selects which playlist next, previous
         * and removal act on.
         */
        var playType = defaultStoryId
        /** The playlist chosen for the next play; AudioModel makes it the current one when playing. */
        var playlistType = defaultStoryId
        /**
         * Reads and writes playType itself, and playSource gives read-only access to the same
         * value.
         */
        var currentPlaylistType: Int
            get() = playType
            set(value) { playType = value }
        val playSource: Int
            get() = playType
        /**
         * Kept so onDestroy can unregister the receiver that registerLockScreen created.
         */
        private var screenOffReceiver :  BroadcastReceiver? =null

        @JvmStatic
        val service: StoryAudioService?
            get() = instance

        /**
         * When the screen turns off while AudioModel reports playback, it opens
         * LockScreenActivity. NEW_TASK is needed because the receiver's context is not an
         * activity.
         */
        private class ScreenOffReceiver : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                Logger.debug("registerLockScreen--action=" + action!!)
                if (Intent.ACTION_SCREEN_OFF == action) {
                    if (AudioModel.isPlaying()) {
                        val intent = Intent(context, LockScreenActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                }
            }
        }


        /**
         * Each call creates a new receiver and overwrites screenOffReceiver, so only the latest
         * one can be unregistered in onDestroy.
         */
        private fun registerLockScreen(context: Context) {
            Logger.debug("registerLockScreen")
            screenOffReceiver = ScreenOffReceiver()
            val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
            context.registerReceiver(screenOffReceiver, filter)
        }

        fun setKeepAliveFlag(keepAliveFlag: Boolean) {
            Companion.keepAliveFlag = keepAliveFlag
        }

        /**
         * Replaces any earlier listener. clearNetNotifyListener removes it, after which play
         * returns on mobile data without telling anyone.
         */
        fun setNetNotifyListener(listener: StoryAudioListener) {
            StoryAudioService.audioListener = listener
        }

        fun clearNetNotifyListener() {
            audioListener = null
        }

        /** Stops the service, which releases the player. */
        fun release() {
            // stopSelf leads to onDestroy, which saves the current audio and unregisters the
            // receivers. It does nothing when no instance exists.
            instance?.stopSelf()
        }


    }

}
