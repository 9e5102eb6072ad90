/*
 * Runs a daily quiz screen: it loads the quiz for one date through AnswerPresenter, shows a start
 * panel, then walks the questions one by one while two ExoPlayer instances play looping background
 * music and a one-shot voice clip per question. The presenter's AnswerView callback stores the
 * loaded AnswerInfoReturn, builds one numbered indicator per question and starts the music. The
 * shared position field drives showQuestion, the AnswerAdapter click handler and the indicator
 * RadioGroup together. After each tap the handler advances after a short delay or, on the last
 * question, opens AnswerResultActivity. Sound switches are kept in PreferenceHelper, and the
 * players are released in onDestroy.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.bdtracker.AnswerPresenter
import com.bytedance.bdtracker.BaseActivity
import de.greenrobot.event.EventBus
import com.jalmerio.storybox.R.id as ViewIds
import com.bytedance.bdtracker.PreferenceHelper
import com.bytedance.bdtracker.SpaceItemDecoration
import com.bytedance.bdtracker.StatusBarUtil
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.ClickUtil
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringUtils2
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.eventbus.LoginInEvent
import com.jalmerio.storybox.model.audio.AudioModel
import com.jalmerio.storybox.model.data.ret.AnswerInfoReturn
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.widget.DialogHelper

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class AnswerActivity : BaseActivity(), View.OnClickListener {


    /**
     * Quiz date as "yyyy-MM-dd"; onCreate fills it from the launch extras, or with today's date
     * when that extra is empty.
     */
    private var date = ""
    /**
     * Stays null until onAnswerInfoLoaded runs; the code paths that use !! on it only run after
     * loading or after the start panel is tapped.
     */
    var answerInfo: AnswerInfoReturn? = null
    private lateinit var answerView: AnswerPresenter.AnswerView
    private lateinit var presenter: AnswerPresenter
    /**
     * Loops the quiz's background track; it is created in initPlayers and released in onDestroy.
     */
    private var bgMusicPlayer: SimpleExoPlayer? = null//播放背景音乐控件
    /**
     * Plays each question's voice clip once; it shares dataSourceFactory with the music player.
     */
    private var voicePlayer: SimpleExoPlayer? = null//播放题目语音控件
    private var dataSourceFactory: DefaultHttpDataSourceFactory? = null//数据源
    /**
     * Set only when the start panel is tapped; it makes confirmExit ask before leaving and lets
     * the voice switch replay the current question.
     */
    var isAnswering = false
    /**
     * Zero-based index into answerInfo.getOption(); it is also the id of the matching indicator
     * RadioButton.
     */
    var position = 0
    var isBgOpen: Boolean = true
    var isVoiceOpen: Boolean = true
    /**
     * Holds the delayed step to the next question, so onDestroy can drop a pending step after the
     * screen closes.
     */
    private val questionHandler = Handler()
    companion object {
        /**
         * 启动界面的方法
         * @param context
         */
        @JvmStatic
        fun launch(context: Context, date: String) {
            // Users who are not logged in are sent to login instead, and the quiz screen is not
            // opened.
            if (AppUtil.isLogin()) {
                val bundle = Bundle()
                bundle.putString("date", date)
                ActivityNavigator.startActivity(context, AnswerActivity::class.java, false, bundle)
            } else {
                LoginActivity.start(context)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Removes a pending next-question step, which would otherwise touch views and players
        // after they are released.
        questionHandler.removeCallbacksAndMessages(null)

        if (bgMusicPlayer != null) {
            bgMusicPlayer!!.release()
            bgMusicPlayer = null
        }

        if (voicePlayer != null) {
            voicePlayer!!.release()
            voicePlayer = null
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is handled only by confirmExit and the superclass is skipped, so the screen closes
        // only by that method's own finish calls.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 初始化播放器
     */
    private fun initPlayers() {
        //初始化播放器
        bgMusicPlayer = ExoPlayerFactory.newSimpleInstance(this, DefaultTrackSelector())
        //创建 Factory
        dataSourceFactory = DefaultHttpDataSourceFactory("audio", null, 8000, 8000, true)

        //初始化播放器
        voicePlayer = ExoPlayerFactory.newSimpleInstance(this, DefaultTrackSelector())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hideToolbar()
        setContentView(R.layout.activity_answer)
        val iv_answer_back: ImageView = findViewById(ViewIds.iv_answer_back)
        iv_answer_back.setOnClickListener {
            confirmExit()
        }

        StatusBarUtil.setTranslucentForToolbar(this, 0, findViewById<Toolbar>(ViewIds.toolbar_answer))
        StatusBarUtil.setDarkMode(this)

        // Registration is undone in onDestroy; EventBus delivers LoginInEvent to onEvent while the
        // screen exists.
        EventBus.getDefault().register(this)
        AudioModel.execPause(this)//暂停声音盒子

        // Must run before presenter.loadAnswerInfo, because the load callback can call
        // startBgMusic, which dereferences bgMusicPlayer with !!.
        initPlayers()


        // Starts in the pre-quiz state: the start panel is visible and the question panel is
        // hidden until ll_answer_start is tapped.
        val ll_answer_default: LinearLayout = findViewById(ViewIds.ll_answer_default)
        ll_answer_default.visibility = View.VISIBLE
        val ll_answer_playing: RelativeLayout = findViewById(ViewIds.ll_answer_playing)
        ll_answer_playing.visibility = View.GONE

        date = intent.extras!!.getString("date")!!
        //判断day
        if (!StringUtils2.isNotEmpty(date)) {
            val sd = SimpleDateFormat("yyyy-MM-dd")
            var timestamp = System.currentTimeMillis()
            date = sd.format(Date(timestamp))
        }

        // Re-parses the "yyyy-MM-dd" date only to show it in the month-and-day pattern in the
        // toolbar title.
        val format = SimpleDateFormat("yyyy-MM-dd")
        val date1 = format.parse(date)
        val format1 = SimpleDateFormat("MM月dd日")
        val s = format1.format(date1)

        val tv_answer_title_tile: TextView = findViewById(ViewIds.tv_answer_title_tile)
        tv_answer_title_tile.text = s

        answerView = object : AnswerPresenter.AnswerView {
            // Called after loadAnswerInfo succeeds; it stores the data, swaps the loading view for
            // content, builds the question indicators and starts music only if the user left it
            // on.
            override fun onAnswerInfoLoaded(aniListReturn: AnswerInfoReturn) {
                this@AnswerActivity.answerInfo = aniListReturn

                this@AnswerActivity.showContentState()

                addOptionButtons(findViewById<RadioGroup>(ViewIds.rg_answer_logo))

                if (isBgOpen) {
                    startBgMusic(answerInfo!!.background_voice)
                }


            }

            // A failed load shows the empty state with the presenter's message, so answerInfo
            // stays null and the start panel has no data behind it.
            override fun onError(code: String, msg: String) {
                this@AnswerActivity.showEmptyState()
                this@AnswerActivity.setEmptyPrompt(msg)
            }
        }
        val iv_answer_help: ImageView = findViewById(ViewIds.iv_answer_help)
        iv_answer_help.setOnClickListener {
            // The rule dialog opens only after the quiz text has loaded; before that the tap does
            // nothing.
            answerInfo?.answer_text?.let {
                DialogHelper.showQbxktRuleDialog(this, it).show()
            }
        }
        val iv_answer_music: ImageView = findViewById(ViewIds.iv_answer_music)
        iv_answer_music.setOnClickListener {
            val showQbxktMusicDialog = DialogHelper.showQbxktMusicDialog(this)
            // The dialog's header checkbox switches background music and its footer checkbox
            // switches question voice; each change is saved right away.
            if (showQbxktMusicDialog.headerView is CheckBox) {
                (showQbxktMusicDialog.headerView as CheckBox).isChecked = isBgOpen
                (showQbxktMusicDialog.headerView as CheckBox).setOnCheckedChangeListener { _, it ->
                    isBgOpen = it
                    PreferenceHelper.getInstance().putBoolean("answerBgOpen", isBgOpen)
                    if (it) {
                        // 题目尚未加载时不播放
                        answerInfo?.let { info -> startBgMusic(info.background_voice) }

                    } else {
                        stopBgMusicPlayer()
                    }
                }
            }
            if (showQbxktMusicDialog.footerView is CheckBox) {
                (showQbxktMusicDialog.footerView as CheckBox).isChecked = isVoiceOpen
                (showQbxktMusicDialog.footerView as CheckBox).setOnCheckedChangeListener { _, it ->
                    isVoiceOpen = it
                    PreferenceHelper.getInstance().putBoolean("answerVoiceOpen", isVoiceOpen)
                    // Turning voice on replays the current question's clip only during a quiz; in
                    // every other case the voice player is stopped.
                    if (it && isAnswering) {
                        startVoice(answerInfo!!.getOption().get(position).voice)
                    } else {
                        stopVoicePlayer()
                    }
                }
            }
            showQbxktMusicDialog.show()
        }
        val ll_answer_start: LinearLayout = findViewById(ViewIds.ll_answer_start)
        ll_answer_start.setOnClickListener {
            this.isAnswering = true
            val ll_answer_default: LinearLayout = findViewById(ViewIds.ll_answer_default)
            ll_answer_default.visibility = View.GONE
            val ll_answer_playing: RelativeLayout = findViewById(ViewIds.ll_answer_playing)
            ll_answer_playing.visibility = View.VISIBLE
            showQuestion()
        }
        // Read before loadAnswerInfo is called, so the load callback already sees the saved
        // background-music choice.
        isBgOpen = PreferenceHelper.getInstance().getBoolean2("answerBgOpen")
        isVoiceOpen = PreferenceHelper.getInstance().getBoolean2("answerVoiceOpen")

        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val rv_question_answer: RecyclerView = findViewById(ViewIds.rv_question_answer)
        rv_question_answer.layoutManager = mLayoutManager
        // Starts with an empty list; showQuestion swaps in each question's options and marks the
        // correct one.
        adapter = AnswerAdapter(ArrayList())
        rv_question_answer.adapter = adapter as AnswerActivity.AnswerAdapter?
        rv_question_answer.addItemDecoration(SpaceItemDecoration(0, DensityUtil.dpToPx(this, 16f), resources.getColor(R.color.transparent)))
        val rg_answer_logo: RadioGroup = findViewById(ViewIds.rg_answer_logo)
        rg_answer_logo.setOnCheckedChangeListener(CheckedChangeListener)


        presenter = AnswerPresenter(answerView)
        //显示加载动画
        showLoading3()
        // Results arrive through answerView; until then the loading animation from showLoading3
        // stays on screen.
        presenter.loadAnswerInfo(date)
    }

    /**
     * Shows the question at position: its title, its text, its voice clip if enabled, and its
     * options with the correct index handed to the adapter.
     */
    fun showQuestion() {
        val tv_answer_top_title: TextView = findViewById(ViewIds.tv_answer_top_title)
        tv_answer_top_title.text = ("第" + (position + 1) + "题")
        val tv_answer_q_title: TextView = findViewById(ViewIds.tv_answer_q_title)
        tv_answer_q_title.text = (answerInfo!!.getOption().get(position).question)
        if (isVoiceOpen) {
            startVoice(answerInfo!!.getOption().get(position).voice)
        }

        // true_answer is a letter and its char code minus 65 gives the option index: 'A' (65)
        // gives 0 and 'C' (67) gives 2.
        val answerPosition = answerInfo!!.getOption().get(position).true_answer.code - 65
        adapter!!.datas = this@AnswerActivity.answerInfo!!.getOption().get(position).options
        adapter!!.selectedIndex = answerPosition
        adapter!!.notifyDataSetChanged()

        val rg_answer_logo: RadioGroup = findViewById(ViewIds.rg_answer_logo)
        // Works because addOptionButtons gave each indicator the id of its question index.
        rg_answer_logo.check(position)//选中
    }

    override fun onClick(view: View?) {
        when (view?.id) {
        }
    }

    /**
     * EventBus 2 finds subscriber methods by the onEvent name, so this method is what the register
     * call in onCreate looks for.
     */
    fun onEvent(event: LoginInEvent) {
    }

    /**
     * Only logs the checked id; the indicators are disabled, so changes come only from
     * check(position).
     */
    private object CheckedChangeListener : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            Logger.d("checkedId=" + checkedId)
        }
    }

    private var adapter: AnswerAdapter? = null
    inner class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class AnswerAdapter(var datas: List<String>) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Index of the correct option for the current question, set by showQuestion; -1 until a
         * question is shown.
         */
        var selectedIndex = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createAnswerViewHolder(parent, viewType)
        }

        fun createAnswerViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
            return AnswerViewHolder(LayoutInflater.from(this@AnswerActivity).inflate(R.layout.vh_que_answer, parent, false))
        }

        override fun getItemCount(): Int {
            return datas.size
        }

        /**
         * The adapter's position is passed on as itemIndex; inside the item code, position means
         * the activity's current question.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindAnswerItem(holder as AnswerViewHolder, position)
        }

        fun bindAnswerItem(holder: AnswerViewHolder, itemIndex: Int) {
            //设置state
            val ll_vh_que_answer: LinearLayout = holder.itemView.findViewById(R.id.ll_vh_que_answer)
            val tv_answer: TextView = holder.itemView.findViewById(R.id.tv_answer)
            val iv_answer_mpt: ImageView = holder.itemView.findViewById(R.id.iv_answer_mpt)
            tv_answer.text = datas[itemIndex]
            // Each bind resets the neutral background and hides the mark, because recycled views
            // may still show the last question's result.
            ll_vh_que_answer.setBackgroundResource(R.mipmap.bg_answer_dt)
            iv_answer_mpt.visibility = View.GONE

            holder.itemView.setOnClickListener {
                // ClickUtil throttles taps, so quick repeat taps are dropped before any result is
                // shown.
                if (!ClickUtil.isClickAllowed()) {
                    Logger.d("已经选择了正确答案")
                    return@setOnClickListener
                }
                iv_answer_mpt.visibility = View.VISIBLE
                // Only a correct tap sets selectAnswer on the question; a wrong tap shows the
                // error style, and either tap still moves the quiz on.
                if (selectedIndex == itemIndex) {
                    answerInfo!!.getOption().get(position).selectAnswer = true
                    ll_vh_que_answer.setBackgroundResource(R.mipmap.bg_answer_dt_ture)
                    iv_answer_mpt.setImageResource(R.mipmap.ic_answer_true_right)
                } else {
                    ll_vh_que_answer.setBackgroundResource(R.mipmap.bg_answer_dt_error)
                    iv_answer_mpt.setImageResource(R.mipmap.ic_answer_true_error)
                }
                Logger.d(position.toString() +
                        "=answerInfo!!.Option[answerPosition].selectAnswer=" + answerInfo!!.getOption().get(position).selectAnswer)

                // On the last question the result screen gets the whole answerInfo with the
                // selectAnswer flags, and this screen finishes.
                if (position == answerInfo!!.getOption().size - 1) {
                    //跳转到完成界面
                    stopVoicePlayer()
                    AnswerResultActivity.launch(this@AnswerActivity, answerInfo)
                    finish()
                } else {
                    // The 500 ms delay leaves the right or wrong style visible before the next
                    // question replaces the list.
                    questionHandler.postDelayed({
                        this@AnswerActivity.position++
                        val rg_answer_logo: RadioGroup = findViewById(ViewIds.rg_answer_logo)
                        rg_answer_logo.check(position)
                        showQuestion()
                    }, 500)
                }
            }
        }
    }

    /**
     * 确认退出问题回答
     */
    fun confirmExit() {
        // During a quiz, leaving needs confirmation; before the start panel is tapped, both
        // players stop and the screen closes at once.
        if (isAnswering) {
            val dialog = DialogHelper.showAlertDialog(this, "", "确定退出吗？")
            dialog.show()
            dialog.okButton!!.setOnClickListener {
                dialog.dismiss()
                stopVoicePlayer()
                stopBgMusicPlayer()
                finish()
            }
        } else {
            stopVoicePlayer()
            stopBgMusicPlayer()
            finish()
        }
    }

    /**
     * Stops the shared audio model and resets this player before preparing the new URL, so
     * switching tracks never plays two sources.
     */
    private fun startBgMusic(url: String) {
        Logger.i("answer playMusic=" + url)
        AudioModel.execStop(this)
        bgMusicPlayer!!.stop(true)
        val uri = Uri.parse(url)
        Logger.d("---uri=$uri")
        val mediaSource = ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        bgMusicPlayer!!.prepare(mediaSource)
        bgMusicPlayer!!.playWhenReady = true
        // REPEAT_MODE_ONE loops the background track until stopBgMusicPlayer or release.
        bgMusicPlayer!!.repeatMode = (Player.REPEAT_MODE_ONE)//单曲循环
    }

    /**
     * 停止正在播放的音乐
     */
    private fun stopBgMusicPlayer() {
        Logger.i("storyRecord stopMusic")
        // Tolerates a player already set to null by onDestroy; stop(true) also resets the player,
        // so the next start must prepare again.
        if (bgMusicPlayer != null) {
            bgMusicPlayer!!.stop(true)
        }
    }

    /**
     * 停止正在播放的音乐
     */
    private fun stopVoicePlayer() {
        Logger.i("storyRecord stopMusic")
        if (voicePlayer != null) {
            voicePlayer!!.stop(true)
        }
    }
    /**
     * Same steps as startBgMusic on the voice player, but with REPEAT_MODE_OFF the clip plays
     * once.
     */
    private fun startVoice(url: String) {
        Logger.i("answer playMusic=" + url)
        AudioModel.execStop(this)
        voicePlayer!!.stop(true)
        val uri = Uri.parse(url)
        Logger.d("---uri=$uri")
        val mediaSource = ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        voicePlayer!!.prepare(mediaSource)
        voicePlayer!!.playWhenReady = true
        voicePlayer!!.repeatMode = (Player.REPEAT_MODE_OFF)
    }

    /**
     * Adds one numbered RadioButton per question; its id equals the zero-based index, so
     * check(position) highlights the current question.
     */
    fun addOptionButtons(radiogroup: RadioGroup) {
        for (i in 0 until answerInfo!!.getOption().size) {
            val rb = RadioButton(this)
            rb.setBackgroundResource(R.drawable.select_answer_position)
            rb.text = "" + (i+1)
            // Disabled so the indicators only show progress and cannot be tapped to jump to
            // another question.
            rb.isEnabled = false
            rb.setTextColor(resources.getColor(R.color.white))
            rb.gravity = Gravity.CENTER
            // A transparent button drawable hides the radio circle, leaving the
            // select_answer_position background and the number.
            rb.setButtonDrawable(ColorDrawable(Color.TRANSPARENT))
            rb.id = i
            radiogroup.addView(rb)
            val layoutParams = rb.layoutParams
            rb.setLayoutParams(layoutParams)
        }
    }
}
