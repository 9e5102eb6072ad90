/*
 * Drives the play-history screen in Robolectric with a paused main looper. A logged-in user with
 * an emptied play database starts story 101 through AudioModel, and MyPlayHistoryActivity is built
 * only once the story is playing. The test then reads the history fragment's RecyclerView, taps
 * the header's clear-all control with a finger and confirms the dialog, which should empty the
 * list. The ServiceHost and the activity controller are shared by every step and are released in
 * tearDown.
 */
package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.PlayHistoryFragment;
import com.bytedance.bdtracker.PlayMode;
import com.jalmerio.storybox.model.audio.AudioModel;
import com.jalmerio.storybox.model.audio.StoryAudioInfo;
import com.jalmerio.storybox.model.db.StoryPlayDBHelper;
import com.jalmerio.storybox.view.activity.MyPlayHistoryActivity;
import com.obdeno.common.util.DialogUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Collections;

/** Play history on MyPlayHistoryActivity: a story played through the player service is listed with its title and length; clearing all empties the list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlayHistoryJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ServiceHost host = new ServiceHost(Duration.ofMillis(10));
    /**
     * Stays null until the activity is set up, so a failure before that leaves nothing for
     * tearDown to destroy.
     */
    private ActivityController<MyPlayHistoryActivity> screen;

    @After
    public void tearDown() {
        host.destroy();
        // The guard covers a test that fails before the screen is built; pause, stop and destroy
        // follow the lifecycle order.
        if (screen != null) screen.pause().stop().destroy();
    }

    @Test
    public void aPlayedStoryIsListedAndClearingEmptiesTheList() throws Exception {
        login("13800000031");
        // As on a fresh install, no history: the app keeps one database helper for the whole JVM (static), which holds the plays of earlier tests.
        new StoryPlayDBHelper(app).deleteAll();
        // The device is on Wi-Fi; the service plays the source_url that story/play_story answers, the backend's audio.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Backend.audio(60_000, "101");
        // Only the id and type are set, so the title 三只小猪 and length 06:12 asserted later do not
        // come from this object.
        StoryAudioInfo story = new StoryAudioInfo();
        story.setStoryId(101);
        story.setType(1);
        AudioModel.execPlay(app, Collections.singletonList(story), true, PlayMode.ListLoop);
        // The history screen is built only after story 101 plays, so the play exists before the
        // list loads.
        host.await(() -> AudioModel.isPlaying() && AudioModel.getCurrentAudioInfo().getStoryId() == 101);

        screen = Robolectric.buildActivity(MyPlayHistoryActivity.class).setup();
        View history = screen.get().getWindow().getDecorView();
        // The fragment in fl_play_history owns the list, and the same RecyclerView is watched
        // through the clear.
        RecyclerView rows = ((PlayHistoryFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.fl_play_history)).getRecyclerView();
        // Two children are expected: the header holding ll_clear_all at 0 and the single story row
        // at 1, matching the count (1) in the title.
        host.await(() -> rows.getChildCount() == 2);
        assertEquals("播放历史(1) 三只小猪 06:12", text(history, R.id.toolbar_title) + " "
                + text(rows.getChildAt(1), R.id.title) + " " + text(rows.getChildAt(1), R.id.tv_time));

        // The header's 清空, then 确定 on the confirm dialog.
        View header = rows.getChildAt(0), clear = header.findViewById(R.id.ll_clear_all);
        // The touch point is in the list's frame: the header's offset in the list plus the
        // button's offset in its parent plus half its size. For example, a header at left 0 and a
        // button at left 300 with width 40 give x = 320.
        float x = header.getLeft() + clear.getLeft() + clear.getWidth() / 2f, y = header.getTop() + clear.getTop() + clear.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share one down time and point and are 50 ms apart, well under the long-press
        // timeout, so they form a tap.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ((DialogUtil.ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        // The list hides once the history is cleared.
        host.await(() -> !rows.isShown());
        assertEquals("播放历史(0) 0 你没有播放过音频", text(history, R.id.toolbar_title) + " " + rows.getAdapter().getItemCount()
                + " " + text(history, R.id.baseEmptyPrompt));
    }

    private static String text(View in, int id) {
        View v = in.findViewById(id);
        // A missing or hidden view yields "hidden", so a failing assertion names it instead of
        // throwing.
        return v != null && v.isShown() ? ((TextView) v).getText().toString() : "hidden";
    }
}
