package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.call;
import static com.jalmerio.storybox.Backend.into;
import static com.jalmerio.storybox.Backend.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.audio.AudioModel;
import com.jalmerio.storybox.model.audio.StoryAudioInfo;
import com.jalmerio.storybox.model.audio.StoryTimerManager;
import com.jalmerio.storybox.model.audio.TimerManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalmerio.storybox.model.data.ResultListInfo;
import com.jalmerio.storybox.model.data.ret.AlbumCommentBean;
import com.jalmerio.storybox.view.StoryAudioService;
import com.jalmerio.storybox.view.activity.AudioPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The player screen opened for story 101 of a list plays it under its title, with its comments; its favourite button, timer choice and playlist (a recording in it plays with its comments) do their work. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlayerScreenJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ServiceHost host = new ServiceHost(Duration.ofMillis(10));
    private ActivityController<AudioPlayerActivity> screen;
    private View player;

    @Before
    public void openThePlayerOnStory101() throws Exception {
        login("13800000061");
        // On Wi-Fi; the service plays the source_url that story/play_story answers, the backend's audio.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Backend.audio(60_000, "101", "r1");
        call(() -> ApiHelper.getApi().addStoryComment("101", "小猪真聪明", "2", into()));
        // A list leaves its items as the queue (here a story and a recording), then opens the player on the tapped one.
        AudioModel.setPlayList(Arrays.asList(story(101, 1, "三只小猪"), story(1, 3, "小蝌蚪找妈妈")), true, StoryAudioService.Companion.getPlaylistType());
        // The list's screen (an activity: the app's callers all pass theirs) opens the player.
        AudioPlayerActivity.Companion.start(Robolectric.buildActivity(Activity.class).setup().get(), 101, 1, "", "");
        screen = Robolectric.buildActivity(AudioPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        player = screen.get().getWindow().getDecorView();
        host.await(() -> playing(101) && "三只小猪".equals(text(player, R.id.tv_audio_title)));
        assertTrue("101 playing", playing(101));
        assertEquals("三只小猪 [小猪真聪明]", text(player, R.id.tv_audio_title) + " " + comments());
    }

    @After
    public void tearDown() {
        StoryTimerManager.getInstance().stop();
        if (screen != null) screen.pause().stop().destroy();
        host.destroy();
    }

    @Test
    public void favouriteButtonTogglesTheFavouriteOnTheServer() throws Exception {
        // The seed's story 101 has 12 favourites; a tap counts the user's in once the server has it, a second takes it out.
        assertEquals("12", text(player, R.id.tv_favorite_num));
        player.findViewById(R.id.ll_favorite).performClick();
        host.await(() -> "13".equals(text(player, R.id.tv_favorite_num)));
        assertEquals("13 1", text(player, R.id.tv_favorite_num) + " " + favourites());
        player.findViewById(R.id.ll_favorite).performClick();
        host.await(() -> "12".equals(text(player, R.id.tv_favorite_num)));
        assertEquals("12 0", text(player, R.id.tv_favorite_num) + " " + favourites());
    }

    @Test
    public void timerChoiceSetsTheSleepTimerAndTheScreenCountsDown() throws Exception {
        player.findViewById(R.id.ll_timer).performClick();
        tap(popupList(R.id.list), 0); // "15"
        host.await(() -> text(player, R.id.tv_timer_time).startsWith("14:"));
        assertEquals(TimerManager.Type.TIME + " 15", StoryTimerManager.getInstance().getType() + " " + StoryTimerManager.getInstance().getDataTime());
        assertTrue(text(player, R.id.tv_timer_time), text(player, R.id.tv_timer_time).startsWith("14:"));
    }

    @Test
    public void playlistListsTheQueueAndATapPlaysThatItem() throws Exception {
        player.findViewById(R.id.ivPlayList).performClick();
        RecyclerView rows = popupList(R.id.rv_play_list);
        View sheet = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("播放列表(2) 三只小猪 小蝌蚪找妈妈", text(sheet, R.id.tv_play_list_count) + " "
                + text(rows.getChildAt(0), R.id.tv_story_play_title) + " " + text(rows.getChildAt(1), R.id.tv_story_play_title));
        tap(rows, 1);
        host.await(() -> playing(1) && "小蝌蚪找妈妈".equals(text(player, R.id.tv_audio_title)));
        assertTrue("recording 1 playing", playing(1));
        assertEquals("小蝌蚪找妈妈 [讲得真好听！]", text(player, R.id.tv_audio_title) + " " + comments());
    }

    /** The comments that the player's list shows. */
    private String comments() {
        List<String> shown = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) ((RecyclerView) player.findViewById(R.id.rv_comment)).getAdapter()).getData()) {
            if (row instanceof AlbumCommentBean) shown.add(((AlbumCommentBean) row).getComment());
        }
        return shown.toString();
    }

    /** The list in the popup that the screen last showed, laid out. */
    private RecyclerView popupList(int id) throws InterruptedException {
        RecyclerView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
        host.await(() -> list.getChildCount() > 0);
        return list;
    }

    /** A tap on a row of the list, as the person's finger gives it. */
    private static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** How many stories the server lists as the user's favourites. */
    private static int favourites() throws InterruptedException {
        return ((ResultListInfo<?>) call(() -> ApiHelper.getApi().user_favorite_story("0", "20", into()))).getList().size();
    }

    private static String text(View in, int id) {
        return String.valueOf(((TextView) in.findViewById(id)).getText());
    }

    private static boolean playing(int storyId) {
        return AudioModel.isPlaying() && AudioModel.getCurrentAudioInfo().getStoryId() == storyId;
    }

    private static StoryAudioInfo story(int id, int type, String title) {
        StoryAudioInfo info = new StoryAudioInfo();
        info.setStoryId(id);
        info.setType(type);
        info.setTitle(title);
        return info;
    }
}
