/*
 * Runs a circular reward countdown: a TickTimer advances timeProgress by 17 on each unpaused tick
 * and mirrors it into the pb_gem ring. When the ring reaches its max, the view either turns into a
 * login prompt or asks the server to credit the task and shows the points. Playback broadcasts
 * from StoryAudioService start, pause or stop the count. Visibility changes save and restore the
 * count in preferences. The timer is built in onFinishInflate and the receiver is registered on
 * attach, and all these callbacks share the pause, getGem and timeProgress fields.
 */
package com.jalmerio.storybox.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.TickTimer;
import com.bytedance.bdtracker.ApiCallback;
import com.bytedance.bdtracker.PreferenceHelper;
import com.jalmerio.storybox.R;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.StringUtils2;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.audio.AudioModel;
import com.jalmerio.storybox.model.audio.StoryAudioInfo;
import com.jalmerio.storybox.model.util.AppUtil;
import com.jalmerio.storybox.view.StoryAudioService;
import com.jalmerio.storybox.view.activity.login.LoginActivity;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class GemProgressView extends LinearLayout {
    /**
     * Left unset until onFinishInflate, so every timer accessor below throws
     * UninitializedPropertyAccessException if the view was built in code and never inflated from a
     * layout.
     */
    @NotNull
    public TickTimer bestTimer;
    /**
     * Grows by 17 per unpaused tick and is compared with the ring's max. It survives a hide and
     * show of the window only through the preference write in onWindowVisibilityChanged.
     */
    private int timeProgress;
    @NotNull
    private Context mContext;
    /**
     * True from the tick that reaches max until the server reply arrives, and keeps a playing
     * broadcast from calling startTimer during that time.
     */
    private boolean getGem;
    /**
     * Starts true, so ticks only redraw the ring until startTimer or a playing broadcast clears
     * it.
     */
    private boolean pause = true;
    @NotNull
    private String type = "1";
    /**
     * Read only when startTimer or the visible branch of onWindowVisibilityChanged calls
     * bestTimer.start(interval).
     */
    private long interval = 10L;
    /**
     * Non-null only while registered, so the register and unregister methods use it as the
     * registration flag.
     */
    private GemReceiver receiver;
    /**
     * Created lazily by findViewCached and keyed by the boxed view id.
     */
    private HashMap viewCache;

    @NotNull
    public final TickTimer getBestTimer() {
        TickTimer timer = this.bestTimer;
        if (timer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bestTimer");
        }
        return timer;
    }

    public final void setBestTimer(@NotNull TickTimer bestTimer) {
        Intrinsics.checkParameterIsNotNull(bestTimer, "<set-?>");
        this.bestTimer = bestTimer;
    }

    public final int getTimeProgress() {
        return this.timeProgress;
    }

    public final void setTimeProgress(int timeProgress) {
        this.timeProgress = timeProgress;
    }

    @NotNull
    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(@NotNull Context mContext) {
        Intrinsics.checkParameterIsNotNull(mContext, "<set-?>");
        this.mContext = mContext;
    }

    public final boolean isGetGem() {
        return this.getGem;
    }

    public final void setGetGem(boolean getGem) {
        this.getGem = getGem;
    }

    public GemProgressView(@NotNull Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.mContext = context;
    }

    public GemProgressView(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.mContext = context;
    }

    public final boolean isPause() {
        return this.pause;
    }

    public final void setPause(boolean pause) {
        this.pause = pause;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    public final void setType(@NotNull String type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.type = type;
    }

    public final long getInterval() {
        return this.interval;
    }

    public final void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * Creates the timer and installs the tick listener that holds the whole progress state
     * machine. pb_gem, tv_gem and iv_gem are looked up on each tick. If one is missing from the
     * inflated layout, the Kotlin null check throws.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.bestTimer = new TickTimer();
        TickTimer timer = this.bestTimer;
        if (timer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bestTimer");
        }
        if (timer == null) {
            Intrinsics.throwNpe();
        }
        timer.setTickListener((TickTimer.TickListener) (new TickTimer.TickListener() {
            @Override
            public final void onTick() {
                // An unpaused tick either finishes a round or advances it. A paused tick falls to
                // the final else branch, which only redraws.
                if (!GemProgressView.this.isPause()) {
                    int timeProgress = GemProgressView.this.getTimeProgress();
                    GemRoundProgressBar bar = (GemRoundProgressBar) GemProgressView.this.findViewCached(R.id.pb_gem);
                    Intrinsics.checkExpressionValueIsNotNull(bar, "pb_gem");
                    // Reaching max ends the round: the ring is pinned full, the timer is stopped
                    // and pause is set, so no more ticks arrive until something calls startTimer.
                    if (timeProgress >= bar.getMax()) {
                        GemProgressView.this.setGetGem(true);
                        GemRoundProgressBar bar1 = (GemRoundProgressBar) GemProgressView.this.findViewCached(R.id.pb_gem);
                        Intrinsics.checkExpressionValueIsNotNull(bar1, "pb_gem");
                        GemRoundProgressBar bar2 = (GemRoundProgressBar) GemProgressView.this.findViewCached(R.id.pb_gem);
                        Intrinsics.checkExpressionValueIsNotNull(bar2, "pb_gem");
                        bar1.setProgress(bar2.getMax());
                        if (!GemProgressView.this.getBestTimer().isStopped()) {
                            GemProgressView.this.getBestTimer().stop();
                        }

                        GemProgressView.this.setPause(true);
                        // Without a login the round cannot be credited. The whole view becomes a
                        // button that opens LoginActivity, and tv_gem shows a text label in place
                        // of the icon. Nothing on this path resets timeProgress, so the ring stays
                        // full.
                        if (!AppUtil.isLogin()) {
                            GemProgressView.this.setOnClickListener((OnClickListener) (new OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    // Starts the login screen from the application's base context,
                                    // not from this view's context.
                                    LoginActivity.Launcher companion = LoginActivity.Launcher;
                                    App app = App.getInstance();
                                    Intrinsics.checkExpressionValueIsNotNull(app, "App.getInstance()");
                                    Context baseContext = app.getBaseContext();
                                    Intrinsics.checkExpressionValueIsNotNull(baseContext, "App.getInstance().baseContext");
                                    companion.start(baseContext, "");
                                }
                            }));
                            TextView view = (TextView) GemProgressView.this.findViewCached(R.id.tv_gem);
                            Intrinsics.checkExpressionValueIsNotNull(view, "tv_gem");
                            view.setVisibility(View.VISIBLE);
                            ImageView view1 = (ImageView) GemProgressView.this.findViewCached(R.id.iv_gem);
                            Intrinsics.checkExpressionValueIsNotNull(view1, "iv_gem");
                            view1.setVisibility(View.GONE);
                            TextView view2 = (TextView) GemProgressView.this.findViewCached(R.id.tv_gem);
                            Intrinsics.checkExpressionValueIsNotNull(view2, "tv_gem");
                            view2.setText((CharSequence) "登录");
                        } else {
                            ImageView view = (ImageView) GemProgressView.this.findViewCached(R.id.iv_gem);
                            Intrinsics.checkExpressionValueIsNotNull(view, "iv_gem");
                            view.setVisibility(View.GONE);
                            // Credits the finished round for the current type. While waiting for
                            // the reply, pause and getGem stay set, so the count neither advances
                            // nor restarts.
                            RestApi api = ApiHelper.getApi();
                            if (api == null) {
                                Intrinsics.throwNpe();
                            }
                            api.storyTask(GemProgressView.this.getType(), (ApiCallback) new ApiCallback() {
                                @Override
                                public void success(Object result) {
                                    this.handleResponse((String) result);
                                }

                                // Shows "+point" when task.point is above zero and "+1" when task
                                // has no point field. It shows nothing for an empty body or a
                                // point of zero or less. Example: a reply whose task.point is 5
                                // shows "+5".
                                public void handleResponse(@NotNull String res) {
                                    Intrinsics.checkParameterIsNotNull(res, "res");
                                    Logger.log("taskCompleteInfo=" + res);
                                    if (StringUtils2.isNotEmpty(res) && new JsonParser().parse(res) != null) {
                                        JsonObject jsStr = new JsonParser().parse(res).getAsJsonObject();

                                        // A reply without a task key returns here, which also
                                        // skips the delayed restart below, so the timer stays
                                        // stopped.
                                        if (!jsStr.has("task")) {
                                            return;
                                        }
                                        JsonObject taskobj = jsStr.getAsJsonObject("task");
                                        if (taskobj != null && taskobj.has("point")) {
                                            int point = taskobj.get("point").getAsInt();
                                            if (point > 0) {
                                                TextView view = (TextView) GemProgressView.this.findViewCached(R.id.tv_gem);
                                                Intrinsics.checkExpressionValueIsNotNull(view, "tv_gem");
                                                view.setVisibility(View.VISIBLE);
                                                TextView view2 = (TextView) GemProgressView.this.findViewCached(R.id.tv_gem);
                                                Intrinsics.checkExpressionValueIsNotNull(view2, "tv_gem");
                                                view2.setText((CharSequence) ("+" + point));
                                            }
                                        } else {
                                            TextView view = (TextView) GemProgressView.this.findViewCached(R.id.tv_gem);
                                            Intrinsics.checkExpressionValueIsNotNull(view, "tv_gem");
                                            view.setVisibility(View.VISIBLE);
                                            TextView view2 = (TextView) GemProgressView.this.findViewCached(R.id.tv_gem);
                                            Intrinsics.checkExpressionValueIsNotNull(view2, "tv_gem");
                                            view2.setText((CharSequence) "+1");
                                        }
                                    }
                                    (new Handler()).postDelayed((Runnable) (new Runnable() {
                                        @Override
                                        public final void run() {
                                            GemProgressView.this.setTimeProgress(0);
                                            GemProgressView.this.setPause(false);
                                            GemProgressView.this.setGetGem(false);
                                            GemProgressView.this.startTimer();
                                        }
                                    }), 2000L);

                                }


                                @Override
                                public void error(@NotNull String code, @NotNull String errorMsg) {
                                    Intrinsics.checkParameterIsNotNull(code, "code");
                                    Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                                    GemProgressView.this.setPause(false);
                                    GemProgressView.this.setGetGem(false);
                                }
                            });
                        }
                    } else {
                        // Still counting: the icon replaces the reward label and progress grows by
                        // 17.
                        TextView view = (TextView) GemProgressView.this.findViewCached(R.id.tv_gem);
                        Intrinsics.checkExpressionValueIsNotNull(view, "tv_gem");
                        view.setVisibility(View.GONE);
                        ImageView view1 = (ImageView) GemProgressView.this.findViewCached(R.id.iv_gem);
                        Intrinsics.checkExpressionValueIsNotNull(view1, "iv_gem");
                        view1.setVisibility(View.VISIBLE);
                        GemProgressView progressView = GemProgressView.this;
                        // Example with a max of 100: ticks give 17, 34, 51, 68, 85, 102. The sixth
                        // exceeds max and pins the ring full, and the next tick takes the
                        // round-finished branch.
                        progressView.setTimeProgress(progressView.getTimeProgress() + 17);
                        int timeProgress1 = GemProgressView.this.getTimeProgress();
                        GemRoundProgressBar bar1 = (GemRoundProgressBar) GemProgressView.this.findViewCached(R.id.pb_gem);
                        Intrinsics.checkExpressionValueIsNotNull(bar1, "pb_gem");
                        if (timeProgress1 > bar1.getMax()) {
                            GemRoundProgressBar bar2 = (GemRoundProgressBar) GemProgressView.this.findViewCached(R.id.pb_gem);
                            Intrinsics.checkExpressionValueIsNotNull(bar2, "pb_gem");
                            GemRoundProgressBar bar3 = (GemRoundProgressBar) GemProgressView.this.findViewCached(R.id.pb_gem);
                            Intrinsics.checkExpressionValueIsNotNull(bar3, "pb_gem");
                            bar2.setProgress(bar3.getMax());
                        } else {
                            GemRoundProgressBar bar2 = (GemRoundProgressBar) GemProgressView.this.findViewCached(R.id.pb_gem);
                            Intrinsics.checkExpressionValueIsNotNull(bar2, "pb_gem");
                            int timeProgress2 = GemProgressView.this.getTimeProgress();
                            GemRoundProgressBar bar3 = (GemRoundProgressBar) GemProgressView.this.findViewCached(R.id.pb_gem);
                            Intrinsics.checkExpressionValueIsNotNull(bar3, "pb_gem");
                            // Below max the remainder equals timeProgress itself. When
                            // timeProgress equals max exactly, this branch still runs and the
                            // remainder is 0, so the ring shows empty for that one tick before the
                            // next tick finishes the round.
                            bar2.setProgress(timeProgress2 % bar3.getMax());
                        }
                    }
                } else {
                    // Paused: the ring is redrawn from the unchanged timeProgress, and setProgress
                    // clamps any value above max.
                    int timeProgress = GemProgressView.this.getTimeProgress();
                    GemRoundProgressBar bar = (GemRoundProgressBar) GemProgressView.this.findViewCached(R.id.pb_gem);
                    Intrinsics.checkExpressionValueIsNotNull(bar, "pb_gem");
                    Logger.log("暂停中==" + timeProgress % bar.getMax());
                    GemRoundProgressBar bar1 = (GemRoundProgressBar) GemProgressView.this.findViewCached(R.id.pb_gem);
                    Intrinsics.checkExpressionValueIsNotNull(bar1, "pb_gem");
                    bar1.setProgress(GemProgressView.this.getTimeProgress());
                }

            }
        }));
    }

    /**
     * Clears pause even when there is no timer. bestTimer.start(interval) is called only when
     * bestTimer.isStopped() returns true.
     */
    public final void startTimer() {
        this.pause = false;
        TickTimer timer = this.bestTimer;
        if (timer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bestTimer");
        }

        if (timer != null) {
            timer = this.bestTimer;
            if (timer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bestTimer");
            }

            if (timer == null) {
                Intrinsics.throwNpe();
            }

            // While the timer is already running, only pause changes, so a paused round resumes on
            // its next tick without a restart.
            if (timer.isStopped()) {
                timer = this.bestTimer;
                if (timer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bestTimer");
                }

                if (timer == null) {
                    Intrinsics.throwNpe();
                }

                timer.start(this.interval);
            }
        }

    }

    /**
     * Leaves the timer ticking. The tick listener sees pause and only redraws, so resuming needs
     * no restart.
     */
    public final void pauseProgress() {
        this.pause = true;
    }

    /**
     * Stops ticks without touching pause or timeProgress. A later startTimer restarts the timer
     * because isStopped then holds.
     */
    public final void stopTimer() {
        TickTimer timer = this.bestTimer;
        if (timer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bestTimer");
        }

        if (timer != null) {
            timer = this.bestTimer;
            if (timer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bestTimer");
            }

            timer.stop();
        }

    }

    /**
     * Hiding the window pauses and saves timeProgress. Showing it reads the value back and redraws
     * the ring before the timer is considered.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            Logger.log("-可见---取出timeProgress=" + this.timeProgress + "--isPause=" + this.pause + "==" + AudioModel.isPlaying());
            // The key depends only on type, so all instances with the same type share one saved
            // count.
            if ("2".equals(this.type)) {
                this.timeProgress = PreferenceHelper.getInstance().getInt2("record_time");
            } else {
                this.timeProgress = PreferenceHelper.getInstance().getInt2("player_time");
            }

            GemRoundProgressBar bar = (GemRoundProgressBar) this.findViewCached(R.id.pb_gem);
            Intrinsics.checkExpressionValueIsNotNull(bar, "pb_gem");
            bar.setProgress(this.timeProgress);
            TickTimer timer = this.bestTimer;
            if (timer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bestTimer");
            }

            if (timer != null) {
                timer = this.bestTimer;
                if (timer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bestTimer");
                }

                if (timer == null) {
                    Intrinsics.throwNpe();
                }

                // Restarts only a timer that is stopped while the view is meant to be counting. A
                // timer stopped after finishing a round has pause set and stays stopped.
                if (timer.isStopped() && !this.pause) {
                    timer = this.bestTimer;
                    if (timer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bestTimer");
                    }

                    if (timer == null) {
                        Intrinsics.throwNpe();
                    }

                    timer.stop();
                    this.pause = false;
                    timer = this.bestTimer;
                    if (timer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bestTimer");
                    }

                    if (timer == null) {
                        Intrinsics.throwNpe();
                    }

                    timer.start(this.interval);
                }
            }
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            Logger.log("-不可见---保存进度---timeProgress=" + this.timeProgress + "---isPause=" + this.pause);
            // Pause is set before saving, so the timer may keep ticking while hidden but does not
            // advance the count.
            this.pause = true;
            if ("2".equals(this.type)) {
                PreferenceHelper.getInstance().put("record_time", this.timeProgress);
            } else {
                PreferenceHelper.getInstance().put("player_time", this.timeProgress);
            }
        }

    }

    /**
     * Registration happens on every attach and is undone on detach, so a view attached again gets
     * a fresh receiver.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.registerStoryReceiver();
    }

    /**
     * Also stops the timer, so a reattached view resumes only through a visibility change with
     * pause clear or a playing broadcast.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TickTimer timer = this.bestTimer;
        if (timer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bestTimer");
        }

        if (timer != null) {
            timer = this.bestTimer;
            if (timer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bestTimer");
            }

            if (timer == null) {
                Intrinsics.throwNpe();
            }

            timer.stop();
        }

        this.unregisterStoryReceiver();
    }

    /**
     * Unregisters any earlier receiver first, so repeated attach calls never leave two receivers
     * registered on the context.
     */
    private final void registerStoryReceiver() {
        this.unregisterStoryReceiver();
        this.receiver = new GemReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StoryAudioService.Companion.getStateAction());
        this.getContext().registerReceiver((BroadcastReceiver) this.receiver, intentFilter);
    }

    private final void unregisterStoryReceiver() {
        if (this.receiver != null) {
            this.getContext().unregisterReceiver((BroadcastReceiver) this.receiver);
            this.receiver = (GemProgressView.GemReceiver) null;
        }

    }

    /**
     * Looks each id up once and reuses the result. A null lookup is stored as null, so a missing
     * id is searched again on every call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Maps the current audio state from AudioModel onto the timer. Playing starts it unless a
     * reward is pending, pause sets the pause flag and stop stops the timer. Init and prepared
     * change nothing.
     */
    public final class GemReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(@NotNull Context context, @NotNull Intent intent) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            if (Intrinsics.areEqual((Object) StoryAudioService.Companion.getStateAction(), (Object) intent.getAction())) {
                // Rounds of type "2" are not tied to story playback, so these broadcasts are
                // ignored.
                if ("2".equals(GemProgressView.this.getType())) {
                    Logger.log("这是录制详情的奖励转圈，不需要监听故事播放");
                    return;
                }

                StoryAudioInfo info = AudioModel.getCurrentAudioInfo();
                if (info != null && info.getState() != null) {
                    String state = info.getState();
                    if (state != null) {
                        // Switching on hashCode and then confirming with equals keeps a string
                        // that only shares a hash from matching a case.
                        switch (state.hashCode()) {
                            case -1279552451:
                                if (state.equals("prepared")) {
                                    return;
                                }
                                break;
                            case -493563858:
                                // startTimer also clears pause, so this resumes a paused round as
                                // well as restarting a stopped timer.
                                if (state.equals("playing") && !GemProgressView.this.isGetGem()) {
                                    GemProgressView.this.startTimer();
                                }

                                return;
                            case 3237136:
                                if (state.equals("init")) {
                                    return;
                                }
                                break;
                            case 3540994:
                                if (state.equals("stop")) {
                                    GemProgressView.this.stopTimer();
                                }

                                return;
                            case 106440182:
                                if (state.equals("pause")) {
                                    GemProgressView.this.pauseProgress();
                                }
                        }
                    }
                }
            }

        }


    }
}
