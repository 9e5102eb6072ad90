/*
 * Shows a horizontal mini player bar that slides between two states: collapsed, where mostly the
 * cover shows, and expanded, where the story title and the play and next buttons also show. After
 * inflation the views are looked up and filled from AudioModel, and a zero-length animation moves
 * the bar to its expanded position. Each ExpandAnimation run flips the expanded flag first and
 * then reads it on every frame to scroll the single child and shift the cover's margin. While the
 * view is attached, a StoryAudioService broadcast receiver updates the icons and the cover spin,
 * and EventBus events can collapse the bar through toggleExpand.
 */
package com.jalmerio.storybox.view.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import de.greenrobot.event.EventBus
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.logi
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.audio.AudioModel
import com.jalmerio.storybox.model.audio.StoryAudioInfo
import com.jalmerio.storybox.model.eventbus.PlayerExpandMenuEvent
import com.jalmerio.storybox.view.StoryAudioService
import com.jalmerio.storybox.view.activity.AudioPlayerActivity

/**
 * Must host exactly one direct child, which onLayout enforces, and that child must contain every
 * view looked up in onFinishInflate.
 */
class PlayerHorizontalExpandMenu : LinearLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.mContext = context
    }

    constructor(context: Context) : super(context) {
        this.mContext = context
    }

    /**
     * 展开的宽度
     */
    private var expandedWidth = 0
    /**
     * 默认高度
     */
    private var collapsedWidth = 0
    /**
     * Set in onMeasure from the measure spec, then overwritten in onSizeChanged with the real
     * width.
     */
    private var measuredWidth: Int = 0
    private var measuredHeight: Int = 0
    // current position 0 is collapsed, maxOffset is expanded
    private var currentOffset = 0f
    /**
     * Scroll distance between the collapsed and expanded positions: the measured width minus twice
     * halfPadding, recomputed on each measure pass.
     */
    private var maxOffset = 0f
    /**
     * Half of 43dp; halfPadding * 2 minus 7dp is the visible width of the collapsed bar.
     */
    private var halfPadding: Int = 0

    /**
     * One instance serves both directions, because each frame reads expanded to choose the
     * direction.
     */
    private var expandAnimation: ExpandAnimation? = null
    private var layoutPending = false
    /**
     * Target state of the latest animation, flipped when the animation starts, not when it ends.
     */
    private var expanded = false

    private var coverView: PlayerAnimView? = null
    private var titleView: MarqueeSimpeText? = null
    private var playButton: ImageView? = null
    private var nextButton: ImageView? = null
    private var childLayout: RelativeLayout? = null
    /**
     * Tracks whether toggleSpin last started the cover, so toggleSpin is only called when the
     * state really has to change.
     */
    private var coverSpinning = false
    private var currentAudio: StoryAudioInfo? = null
    private var stateReceiver: StateReceiver? = null
    /**
     * 动画没有结束,防止用户快速连续点击
     */
    private var animationFinished = true
    /**
     * Milliseconds for animations started by the user or by events; the first run in setupMenu
     * uses 0.
     */
    private val animDuration = 400
    private var mContext: Context? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        // These casts throw if the inflated layout lacks these ids or uses other view types.
        childLayout = findViewById(R.id.ll_child_view) as RelativeLayout
        coverView = findViewById(R.id.playCoverFPV) as PlayerAnimView
        playButton = findViewById(R.id.iv_pause) as ImageView
        nextButton = findViewById(R.id.iv_next) as ImageView
        titleView = findViewById(R.id.tv_story_title) as MarqueeSimpeText
        titleView!!.startMarquee()

        // While collapsed, a tap on the cover expands the bar; once expanded, the same tap opens
        // the full player screen.
        coverView!!.setOnClickListener { v ->
            if (expanded) {
                AudioPlayerActivity.start(this@PlayerHorizontalExpandMenu .mContext!!)
            } else {
                runExpandAnimation(animDuration)
            }
        }

        titleView!!.setOnClickListener {
            AudioPlayerActivity.start(this@PlayerHorizontalExpandMenu .mContext!!)
        }
        refreshAudioView()
        // Must come after the lookups above, because the immediate first animation dereferences
        // coverView and childLayout.
        setupMenu()
    }

    /**
     * 初始化Menu
     */
    private fun setupMenu() {
        // Defaults for resolveMeasure when the parent does not fix the size; the height also falls
        // back to the collapsed size.
        expandedWidth = DensityUtil.dip2px(mContext!!, 240f)
        collapsedWidth = DensityUtil.dip2px(mContext!!, 56f)
        layoutPending = true
        // The first animation flips this, so the menu opens showing the story and its buttons.
        expanded = false
        animationFinished = true
        expandAnimation = ExpandAnimation()
        expandAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // Clearing this flag lets the next runExpandAnimation or toggleExpand start; until
                // then their requests are dropped.
                animationFinished = true
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        //第一次执行的动画
        runExpandAnimation(0)
    }

    /**
     * Uses the cover URL, or bg when the cover is empty, plus the title and a play or pause icon;
     * with no current audio it shows a default image and a fixed welcome title.
     */
    fun refreshAudioView() {
        currentAudio = AudioModel.getCurrentAudioInfo()
        if (currentAudio != null) {
            currentAudio?.apply {
                if(StringUtils2.isNotEmpty(cover)){
                    coverView!!.setImageURI(cover)
                }else{
                    coverView!!.setImageURI(bg)
                }
                titleView!!.text = title
            }

        } else {
            coverView!!.setActualImageResource(R.mipmap.icon_index_play_default)
            titleView!!.text = "欢迎收听童话屋"
        }
        if (AudioModel.isPlaying()) {
            playButton!!.setImageResource(R.mipmap.icon_index_pause)
        } else {
            playButton!!.setImageResource(R.mipmap.icon_index_play)
        }

        // The listeners are replaced on every call, and the play handler checks AudioModel again
        // at click time instead of using the state captured above.
        playButton!!.setOnClickListener {
            if (AudioModel.isPlaying()) {
                AudioModel.execPause(context)
            } else {
                currentAudio = AudioModel.getCurrentAudioInfo()
                // With nothing loaded, a blank StoryAudioInfo with storyId 0 and type 0 is passed
                // to execPlay.
                if (currentAudio == null) {  //没有音频
                    currentAudio = StoryAudioInfo()
                    currentAudio!!.storyId = 0
                    currentAudio!!.type = 0
                }
                AudioModel.execPlay(context, currentAudio)
            }
        }
        nextButton!!.setOnClickListener {
            logi("iv_pause")
            AudioModel.execNext(context)
        }
    }

    fun startCoverSpin() {
        // This guard stops repeated "playing" broadcasts from toggling the spin off again.
        if (!coverSpinning) {
            coverView!!.toggleSpin()
            coverSpinning = true
        }
    }

    fun pauseCoverSpin() {
        if (coverSpinning) {
            coverView!!.toggleSpin()
            coverSpinning = false
        }
    }

    fun resetCoverSpin() {
        // Resets only a spinning cover; a paused cover keeps its current angle.
        if (coverSpinning) {
            coverView!!.resetSpin()
            coverSpinning = false
        }
    }

    protected override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerStateReceiver()
        // The check avoids registering twice when the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    protected override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterStateReceiver()
        EventBus.getDefault().unregister(this)
    }

    private fun registerStateReceiver() {
        // Dropping any earlier receiver first keeps at most one registered.
        unregisterStateReceiver()

        stateReceiver = StateReceiver()
        val filter = IntentFilter()
        filter.addAction(StoryAudioService.broadcastAction)
        context.registerReceiver(stateReceiver, filter)
    }

    private fun unregisterStateReceiver() {
        if (stateReceiver != null) {
            context.unregisterReceiver(stateReceiver)
            stateReceiver = null
        }
    }

    private fun showPlayIcon() {
        playButton?.setImageResource(R.mipmap.icon_index_play)
    }

    private fun resetPlayIcon() {
        playButton?.setImageResource(R.mipmap.icon_index_play)
    }

    private fun refreshCoverAndPauseIcon() {
        // Handles the "playing" state: the cover changes only when both the view and the current
        // audio exist, the title stays unchanged, and the pause icon is set in every case.
        if (coverView != null && currentAudio != null) {
            currentAudio?.apply {
                if(StringUtils2.isNotEmpty(cover)){
                    coverView!!.setImageURI(cover)
                }else{
                    coverView!!.setImageURI(bg)
                }
            }
        }
        playButton?.setImageResource(R.mipmap.icon_index_pause)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // For example, if dip2px gives 112 for 56dp, 480 for 240dp and 86 for 43dp, an AT_MOST 600
        // width spec yields width 480, halfPadding 43 and maxOffset 480 - 86 = 394.
        measuredHeight = resolveMeasure(collapsedWidth, heightMeasureSpec)
        measuredWidth = resolveMeasure(expandedWidth, widthMeasureSpec)
        halfPadding = DensityUtil.dip2px(mContext!!, 43f) / 2
        setMeasuredDimension(measuredWidth, measuredHeight)
        maxOffset = (measuredWidth - halfPadding * 2).toFloat()
        // Each measure pass resets currentOffset to the fully expanded value; the animation frames
        // overwrite it.
        currentOffset = maxOffset
    }

    override protected fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (layoutPending) {
            layoutPending = false
        }
        if (childCount > 1) {
            throw IllegalStateException("HorizontalExpandMenu can host only one direct child")
        }
    }

    override protected fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        measuredWidth = w
        // While an animation runs, its frames control the position, so the collapsed layout is
        // skipped.
        if (!animationFinished) return
        // A collapsed bar is laid out from x 0 to halfPadding * 2 minus 7dp, which is 86 - 14 = 72
        // px with the figures above, and top and bottom stay as they are.
        if (!expanded) {
            layout(
                    0,
                    top,
                    (halfPadding * 2 - DensityUtil.dip2px(mContext!!, 7f)).toFloat().toInt(),
                    bottom)
        }
    }

    override protected fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * EXACTLY takes the spec size, AT_MOST takes the smaller of the default and the spec, and
     * UNSPECIFIED takes the default.
     */
    private fun resolveMeasure(defaultSize: Int, measureSpec: Int): Int {
        var result = 0
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)
        if (specMode == View.MeasureSpec.EXACTLY) {
            result = specSize
        } else if (specMode == View.MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize)
        } else {
            result = defaultSize
        }
        return result
    }

    /**
     * @param duration 执行动画的时间
     */
    private fun runExpandAnimation(duration: Int) {
        // A request made during a running animation is dropped without flipping expanded.
        if (!animationFinished) {
            logi("动画未结束")
            return
        }
        expandAnimation!!.duration = duration.toLong()
        // The flip happens before the start, so applyTransformation sees the new direction from
        // the first frame.
        expanded = !expanded
        startAnimation(expandAnimation)
        animationFinished = false
    }

    /**
     * 是否需要展开，只有当前已展开时才会执行动画
     * @param isExpand 是否需要展开
     */
    fun toggleExpand(isExpand: Boolean?) {
        logi("this.isExpand=" + expanded)
        // Acts only while the bar is expanded; expanded takes the requested value even when a
        // running animation then blocks the start, false collapses the bar, and true replays the
        // expand motion.
        if (expanded) {
            expanded = isExpand!!
            logi("isExpand=" + isExpand)
            if (!animationFinished) {
                logi("动画未结束")
                return
            }
            if (expandAnimation != null) {
                expandAnimation!!.duration = animDuration.toLong()
                startAnimation(expandAnimation)
                animationFinished = false
            }
        }
    }

    inner class StateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Does nothing when there is no current audio or its state is null, and unknown states
            // fall through with no action.
            if (intent.action == StoryAudioService.broadcastAction) {
                currentAudio = AudioModel.getCurrentAudioInfo()
                if (currentAudio != null) {
                    val state = currentAudio!!.state
                    if (currentAudio!!.state != null) {
                        when (state) {
                            "init" -> {
                                resetPlayIcon()
                                refreshAudioView()
                            }
                            "prepared" -> {
                                showPlayIcon()
                            }
                            "stop" ->{
                                resetPlayIcon()
                                resetCoverSpin()
                            }
                            "pause" -> {
                                showPlayIcon()
                                pauseCoverSpin()
                            }
                            "playing" ->{
                                refreshCoverAndPauseIcon()
                                startCoverSpin()
                            }
                            "error" ->{
                                showPlayIcon()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 展开与折叠的动画
     */
    private inner class ExpandAnimation : Animation() {
        /**
         * Moves the child by its scroll position instead of by layout, and moves the cover by its
         * left margin, both recomputed from scratch on every frame.
         */
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            super.applyTransformation(interpolatedTime, t)
            // Scroll base for the collapsed bar, for example 86 - 14 = 72.
            val expandMinLeft = (halfPadding * 2 - DensityUtil.dip2px(mContext!!, 7f)).toFloat()
            var left = DensityUtil.dip2px(mContext!!, 8f)
            if (expanded) {
                currentOffset = maxOffset * interpolatedTime
            } else {
                currentOffset = maxOffset - maxOffset * interpolatedTime
                // Collapsing moves the cover left by half of 43dp, for example 16 - 43 = -27.
                left += -(DensityUtil.dip2px(mContext!!, 43f) / 2)
            }
            val layoutParams = coverView!!.getLayoutParams() as RelativeLayout.LayoutParams
            layoutParams.setMargins(left, 0, 0, 0)
            coverView!!.setLayoutParams(layoutParams)
            val offsetdx = (expandMinLeft + currentOffset).toInt()
            // With the figures above, fully expanded gives 480 - (72 + 394) = 14, and fully
            // collapsed gives 480 - 72 = 408, which pushes the content left.
            val clickToX = DensityUtil.dip2px(mContext!!, 240f) - offsetdx
            childLayout!!.setScrollX(clickToX)
        }
    }

    /**
     * greenrobot EventBus finds this handler by its onEvent name and calls it once the view is
     * registered in onAttachedToWindow.
     */
    fun onEvent(event: PlayerExpandMenuEvent) {
        if (mContext != null) {
            toggleExpand(event.isExpand)
        }
    }
}
