/*
 * A story list row that shows a Story's title and length and highlights itself when that story is
 * the one playing. setData stores the story, takes a snapshot of the current audio from AudioModel
 * and calls updatePlayState. updatePlayState compares the audio's story id with the story's voice
 * id to pick the play icon, typeface and title color. While attached to a window, the row listens
 * for the audio service's broadcast, which refreshes the snapshot, and for EventBus commands,
 * which can clear it. Both listeners are released on detach.
 */
package com.jalmerio.storybox.view.widget.layout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import kotlin.jvm.internal.Intrinsics;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.audio.AudioModel;
import com.jalmerio.storybox.model.audio.StoryAudioInfo;
import com.jalmerio.storybox.model.data.Story;
import com.jalmerio.storybox.model.eventbus.CmdEvent;
import com.jalmerio.storybox.view.StoryAudioService;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutContenItemtQBXKT extends LinearLayout {

    private Context context;
    /**
     * The last story passed to setData or setBean; setBean does not redraw, so updatePlayState
     * must follow for the row to reflect the change.
     */
    @Nullable
    private Story bean;

    /**
     * Snapshot of AudioModel's current audio, replaced by setData and by each matching broadcast;
     * null means no story counts as playing.
     */
    private StoryAudioInfo currentAudio;
    private HashMap viewCache;

    @Nullable
    public final Story getBean() {
        return bean;
    }

    public final void setBean(@Nullable Story bean) {
        this.bean = bean;
    }

    public LayoutContenItemtQBXKT(@NotNull Context context) {
        super(context);
        this.context = context;
    }

    public LayoutContenItemtQBXKT(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LayoutContenItemtQBXKT(@NotNull Context context, @Nullable AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public final void setData(@NotNull Story bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        this.bean = bean;
        currentAudio = AudioModel.getCurrentAudioInfo();
        TextView tv_title = (TextView) findCachedView(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(tv_title,"tv_title");
        tv_title.setText(bean.getCollect_title());

        TextView tvTimeLen = (TextView) findCachedView(R.id.tv_time_len);
        Intrinsics.checkExpressionValueIsNotNull(tvTimeLen,"tv_time_len");
        tvTimeLen.setText(bean.getVoice_len());

        updatePlayState();
    }

    public final void updatePlayState() {
        // Returns without changes when either view is absent, for example if the layout lacks
        // those ids.
        if (findCachedView(R.id.iv_play) == null || findCachedView(R.id.tv_title) == null) return;
        // The idle look is chosen when there is no snapshot, no story or the ids differ; a story
        // with voice id 42 and current audio story id 42 gets the pressed icon, bold title and
        // highlight color.
        if (currentAudio == null||bean==null||currentAudio.getStoryId() != bean.getVoiceid()) {
            ((ImageView) findCachedView(R.id.iv_play)).setImageResource(R.mipmap.ic_xkt_play);
            ((TextView) findCachedView(R.id.tv_title)).setTypeface(Typeface.DEFAULT);
            ((TextView)findCachedView( R.id.tv_title)).setTextColor(Color.parseColor("#FF333333"));
        } else {
            ((ImageView) findCachedView(R.id.iv_play)).setImageResource(R.mipmap.ic_xkt_play_p);
            ((TextView) findCachedView(R.id.tv_title)).setTypeface(Typeface.DEFAULT_BOLD);
            ((TextView) findCachedView(R.id.tv_title)).setTextColor(Color.parseColor("#FFFFC000"));
        }
    }

    private final void initViews() {
    }

    /**
     * Only REFRESH_CLEAR_PLAY_LIST is handled. It drops the stored currentAudio and redraws the
     * idle look.
     */
    public final void onEvent(@NotNull CmdEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        switch (event) {
            case REFRESH_CLEAR_PLAY_LIST:
                currentAudio = null;
                updatePlayState();
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // registerReceiver2 drops any earlier receiver before creating a new one, so repeated
        // attaches leave one receiver registered.
        registerReceiver2();
        // Registration happens only when isRegistered(this) is false, so repeated attaches register
        // once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.unregisterReceiver2();
        // Matches the registration on attach, so a detached row no longer receives commands.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Non-null only between registerReceiver2 and unregisterReceiver2, and serves as the
     * registered flag.
     */
    private AudioChangeReceiver receiver;

    private final void registerReceiver2() {
        // Unregistering first keeps the row from ever holding two live receivers.
        this.unregisterReceiver2();
        this.receiver = new AudioChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StoryAudioService.Companion.getBroadcastAction());
        // Registered on this view's context; unregisterReceiver2 uses the same context to remove
        // it.
        getContext().registerReceiver((BroadcastReceiver) this.receiver, filter);
    }

    private final void unregisterReceiver2() {
        if (this.receiver != null) {
            getContext().unregisterReceiver((BroadcastReceiver) this.receiver);
            // Clearing the field makes later calls do nothing until registerReceiver2 runs again.
            this.receiver = (AudioChangeReceiver) null;
        }

    }

    /**
     * Same caching rule as the other rows: a null result is stored but looked up again on the next
     * call.
     */
    public View findCachedView(int id) {
        if (viewCache == null)
            viewCache = new HashMap();
        View v = (View)viewCache.get(id);
        if(v ==null) {
            v = findViewById(id);
            viewCache.put(id, v);
        }
        return v;
    }

    public final class AudioChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(@NotNull Context context, @NotNull Intent intent) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            // The action is checked again here before the snapshot is refreshed and the row
            // redrawn.
            if (Intrinsics.areEqual((Object) StoryAudioService.Companion.getBroadcastAction(), (Object) intent.getAction())) {
                LayoutContenItemtQBXKT.this.currentAudio = AudioModel.getCurrentAudioInfo();
                LayoutContenItemtQBXKT.this.updatePlayState();
            }

        }
    }
}
