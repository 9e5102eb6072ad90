/*
 * Records a reading as an MP3 in the cache directory. The text is either an article whose title
 * and content are fetched by id, or free text the user enters on another screen. A one-second tick
 * on the main-thread handler counts seconds only while the recorder runs unpaused, and redraws the
 * timer. The record button starts recording once microphone permission is granted, then toggles
 * pause, pausing and resuming any looping background music with it. Uploading stops recording,
 * waits on a worker thread for the encoder to finish the file, then sends it. Music and
 * sound-effect choices arrive as EventBus events.
 */
package com.jalmerio.storybox.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.bytedance.bdtracker.ApiCallback
import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.Mp3Recorder
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.Constant
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.eventbus.FinishRecordEvent
import com.jalmerio.storybox.model.eventbus.SelectBackMusicEvent
import com.jalmerio.storybox.model.eventbus.SelectYinXiaoMusicEvent
import com.jalmerio.storybox.model.eventbus.UploadMp3SuccessEvent
import com.jalmerio.storybox.view.widget.BackgroundMusicPopup
import com.jalmerio.storybox.view.widget.DialogHelper
import com.jalmerio.storybox.view.widget.GemRoundProgressBar
import com.jalmerio.storybox.view.widget.RecordSlidePopup
import com.jalmerio.storybox.view.widget.YinXiaoMusicPopup
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.ToastUtil
import de.greenrobot.event.EventBus
import org.json.JSONObject
import java.io.File

/**
 * 录制：朗读一篇文章（articleId）或自由录制（type 1，可编辑自己的文本），可选背景音乐与音效，
 * 可重录或取消，录好后填写标题与推荐语上传
 */
class StoryRecordActivity : BaseActivity() {

    /**
     * Article being read; 0 or missing means a free recording, and the lyric editor stays visible.
     */
    private var articleId = 0
    /**
     * Text shown for reading; it is sent along with free uploads.
     */
    private var lyric = ""
    /**
     * Null until the first start; each start or re-record replaces it with a new instance.
     */
    private var recorder: Mp3Recorder? = null
    /**
     * Set in onCreate to one fixed name in the cache directory; every recording and upload uses
     * this path.
     */
    private lateinit var mp3File: File
    /**
     * Recorded seconds, counted by tick; upload refuses while it is 0.
     */
    private var seconds = 0
    /**
     * Raw resource id of the chosen background track, passed to MediaPlayer.create; 0 means no
     * music.
     */
    private var musicId = 0
    private var musicPlayer: MediaPlayer? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every second from onCreate until onDestroy clears the handler.
     */
    private val tick = object : Runnable {
        override fun run() {
            // At 75 counted seconds the timer shows 01:15; while paused or stopped, the count
            // holds and the same time is redrawn.
            if (recorder?.isRecording == true && recorder?.isPaused == false) seconds++
            findViewById<TextView>(R.id.tv_record_time).text = String.format("%02d:%02d", seconds / 60, seconds % 60)
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_record)
        setToolbarTitle("录制")
        EventBus.getDefault().register(this)
        articleId = intent.getIntExtra("articleId", 0)
        mp3File = File(cacheDir, "record.mp3")
        val tvEditLyric = findViewById<TextView>(R.id.tv_record_edit_lyric)
        // For an article, the lyric editor is hidden and the title and text come from the article
        // detail JSON; the title field stays editable.
        if (articleId > 0) {
            tvEditLyric.visibility = android.view.View.GONE
            ApiHelper.getApi()?.getArticleDetail(articleId.toString(), object : ApiCallback<String>() {
                override fun success(data: String) {
                    val json = JSONObject(data)
                    findViewById<EditText>(R.id.et_record_title).setText(json.optString("title"))
                    showLyric(json.optString("content"))
                }
            })
        }
        // The edited text comes back through onActivityResult under REQUEST_LYRIC.
        tvEditLyric.setOnClickListener { AddFreeLyricActivity.companion.start(this, REQUEST_LYRIC, lyric) }
        findViewById<TextView>(R.id.tv_record_bgm).setOnClickListener {
            val popup = BackgroundMusicPopup(this)
            // Passes the current musicId into the list load; the chosen track returns as a
            // SelectBackMusicEvent.
            popup.loadMusicList(musicId)
            popup.showPopupWindow()
        }
        findViewById<TextView>(R.id.tv_record_yinxiao).setOnClickListener {
            val popup = YinXiaoMusicPopup(this)
            // The chosen effect returns as a SelectYinXiaoMusicEvent, which only updates the
            // label.
            popup.loadYinXiaoList()
            popup.showPopupWindow()
        }
        findViewById<TextView>(R.id.tv_record_do).setOnClickListener { onRecordClick() }
        findViewById<TextView>(R.id.tv_record_more).setOnClickListener {
            val popup = RecordSlidePopup(this)
            popup.setButtonTexts("重新录制", "取消录制", "取消")
            popup.setListener(object : RecordSlidePopup.RecordSlideListener {
                override fun onCancel() {
                }

                override fun onCancelRecord() {
                    // Recording and music stop before the file is deleted and the screen closes.
                    stopRecord()
                    mp3File.delete()
                    finish()
                }

                override fun onRecordAgain() {
                    stopRecord()
                    mp3File.delete()
                    // Re-recording resets the counter and starts a new recorder on the same file
                    // without asking for permission again.
                    seconds = 0
                    startRecord()
                }
            })
            popup.showPopupWindow()
        }
        findViewById<TextView>(R.id.tv_record_upload).setOnClickListener { upload() }
        // Starts the timer loop; its first run shows 00:00.
        handler.post(tick)
    }

    private fun showLyric(text: String) {
        lyric = text
        findViewById<TextView>(R.id.tv_record_lyric).text = text
    }

    /** Start, then pause and resume in turn. */
    private fun onRecordClick() {
        val tvDo = findViewById<TextView>(R.id.tv_record_do)
        val current = recorder
        // With no recorder yet, or a stopped one, recording starts afresh after the permission
        // check; otherwise the click toggles pause.
        if (current == null || !current.isRecording) {
            requestSinglePermission(this, Constant.PERMISSONURL.RECORD.value, "", 101, object : BaseActivity.PermissionCallback {
                override fun onGranted() {
                    startRecord()
                }

                override fun onDenied() {
                    ToastUtil.show(Constant.PERMISSONURL.RECORD.errorMsg)
                }
            })
        } else {
            // Flips the recorder's own pause flag, which tick also reads, so the counter stops
            // along with it.
            current.isPaused = !current.isPaused
            if (current.isPaused) musicPlayer?.pause() else musicPlayer?.start()
            tvDo.text = if (current.isPaused) "继续" else "暂停"
        }
    }

    private fun startRecord() {
        val newRecorder = Mp3Recorder(mp3File)
        // The listener may be called off the main thread, so runOnUiThread moves the toast there.
        newRecorder.setErrorListener { msg -> runOnUiThread { ToastUtil.show("录音失败 $msg") } }
        recorder = newRecorder
        newRecorder.start2()
        // Music starts only after recorder is assigned and started, because playMusic checks
        // isRecording.
        playMusic()
        findViewById<TextView>(R.id.tv_record_do).text = "暂停"
    }

    private fun stopRecord() {
        recorder?.stop()
        // The player is released, not paused, so the next start builds a new one.
        musicPlayer?.release()
        musicPlayer = null
        findViewById<TextView>(R.id.tv_record_do).text = "开始录制"
    }

    private fun playMusic() {
        // Any current player is released first, so a new pick during recording swaps the track;
        // with musicId 0 or no active recording, nothing new plays.
        musicPlayer?.release()
        musicPlayer = null
        if (musicId != 0 && recorder?.isRecording == true) {
            musicPlayer = MediaPlayer.create(this, musicId)?.apply {
                isLooping = true
                start()
            }
        }
    }

    private fun upload() {
        val title = findViewById<EditText>(R.id.et_record_title).text.toString().trim()
        val recommend = findViewById<EditText>(R.id.et_record_recommend).text.toString().trim()
        // A value of 0 means nothing has been recorded yet, or a re-record has just reset the
        // count.
        if (seconds == 0) {
            ToastUtil.show("请先录制")
            return
        }
        if (title.isEmpty()) {
            ToastUtil.show("请填写标题")
            return
        }
        // Recording stops before the wait on the file; the counter keeps the recorded length.
        stopRecord()
        // The dialog's header view is the progress ring that onProgress updates, starting at 0.
        val dialog = DialogHelper.showUploadMp3Dialog(this, title, 0)
        dialog.show()
        val callback = object : ApiCallback<String>() {
            override fun onProgress(percent: Int, speed: Long, done: Boolean) {
                // Progress may be reported off the main thread, so the ring is updated through
                // runOnUiThread.
                runOnUiThread { (dialog.headerView as GemRoundProgressBar).setProgress(percent) }
            }

            override fun success(res: String) {
                dialog.dismiss()
                ToastUtil.show("上传成功")
                DialogHelper.showTaskCompleteFromJson(res)
                // A recording started from an activity is credited to that activity.
                val actId = intent.getStringExtra("actId")
                // transcribe_id is read from the upload response, and the result of addreadtrace
                // is ignored.
                if (!actId.isNullOrEmpty()) ApiHelper.getApi()?.addreadtrace(actId, JSONObject(res).optString("transcribe_id"), articleId.toString(), object : ApiCallback<String>() {})
                EventBus.getDefault().post(UploadMp3SuccessEvent())
                EventBus.getDefault().post(FinishRecordEvent())
                finish()
            }

            override fun error(code: String, msg: String) {
                dialog.dismiss()
                ToastUtil.show(msg)
            }
        }
        // The encoder finishes the file on its own thread once recording stops: upload when it is done.
        val done = recorder
        // awaitFile blocks, so it runs on a plain thread, and the upload request is then posted
        // back to the main handler; with no recorder the wait is skipped.
        Thread { done?.awaitFile(); handler.post {
            // Article recordings send the article id; free recordings send the lyric text instead.
            if (articleId > 0) {
                ApiHelper.getApi()?.addTranscribeStory(articleId.toString(), title, recommend, "", mp3File.absolutePath, callback)
            } else {
                ApiHelper.getApi()?.addTranscribeStoryFree(title, recommend, lyric, "", mp3File.absolutePath, callback)
            }
        } }.start()
    }

    /**
     * greenrobot EventBus finds handlers named onEvent after the register call in onCreate.
     */
    fun onEvent(event: SelectBackMusicEvent) {
        musicId = event.musicNum
        findViewById<TextView>(R.id.tv_record_bgm).text = "背景音乐：${event.musiceName}"
        // Applies the new track at once while recording; otherwise the track starts with the next
        // recording.
        playMusic()
    }

    fun onEvent(event: SelectYinXiaoMusicEvent) {
        findViewById<TextView>(R.id.tv_record_yinxiao).text = "音效：${event.yxName}"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LYRIC && resultCode == Activity.RESULT_OK) {
            // A missing text extra clears the lyric to an empty string.
            showLyric(data?.getStringExtra("addlyric") ?: "")
        }
    }

    override fun onDestroy() {
        // Timer callbacks are removed first, so tick does not run while the screen is being torn
        // down.
        handler.removeCallbacksAndMessages(null)
        stopRecord()
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        /**
         * Request code that ties the lyric editor's result to onActivityResult.
         */
        private const val REQUEST_LYRIC = 1001

        /**
         * articleId 0 with type 1 is a free recording; growId and actId name the growth-plan
         * step and the activity the recording was started from.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, articleId: Int, type: Int = 0, growId: String? = null, actId: String? = null) {
            // @JvmOverloads gives Java callers overloads that leave out trailing arguments, which
            // then take their defaults.
            val bundle = Bundle()
            bundle.putInt("articleId", articleId)
            bundle.putInt("type", type)
            bundle.putString("growId", growId)
            bundle.putString("actId", actId)
            ActivityNavigator.startActivity(context, StoryRecordActivity::class.java, false, bundle)
        }
    }
}
