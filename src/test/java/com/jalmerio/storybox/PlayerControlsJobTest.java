/*
 * Tests the player's outside controls against two stories queued in ListLoop, which the stub
 * server answers: the media notification's content view, the lock screen opened by a screen-off
 * broadcast, and MainActivity's mini player. Before each test, story 101 is started and awaited
 * through the shared ServiceHost. Each test then runs clickThrough, which pauses, resumes 101 and
 * skips to 102, awaiting the host after every press. The controller holds whichever activity a
 * test builds and is destroyed before the host.
 */
package com.jalmerio.storybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.PlayMode;
import com.bytedance.bdtracker.PreferenceHelper;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.model.audio.AudioModel;
import com.jalmerio.storybox.model.audio.StoryAudioInfo;
import com.jalmerio.storybox.stubserver.StubServer;
import com.jalmerio.storybox.view.activity.LockScreenActivity;
import com.jalmerio.storybox.view.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Arrays;

/** The player's outside controls on two playing stories: the media notification's buttons, the lock screen and the main screen's mini player pause, resume and skip. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp")
public class PlayerControlsJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ServiceHost host = new ServiceHost(Duration.ofMillis(10));
    /**
     * The wildcard lets one field hold the lock screen or the main screen; the notification test
     * leaves it null.
     */
    private ActivityController<? extends Activity> screen;

    @Before
    public void playTwoStories() throws Exception {
        // The API domain points at the stub server before any play request, so story/play_story
        // and its audio are served from it.
        AppConfig.APIConfig.INSTANCE.setAPI_DOMAIN(StubServer.start());
        // On Wi-Fi; the service plays the source_url that story/play_story answers, the backend's audio.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Backend.audio(60_000, "101", "102");
        AudioModel.execPlay(app, Arrays.asList(story(101, "三只小猪"), story(102, "小红帽")), true, PlayMode.ListLoop);
        // Every test starts from story 101 already playing.
        host.await(() -> playing(101));
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        host.destroy();
    }

    @Test
    public void notificationShowsTheStoryAndItsButtonsPauseResumeAndSkip() throws Exception {
        // notification() never returns null, falling back to an empty Notification whose ticker
        // reads "null", so this wait can begin before the service posts notification 1.
        host.await(() -> "三只小猪".equals(String.valueOf(notification().tickerText)));
        // The content view is inflated into a detached FrameLayout and never attached to a window,
        // so press() falls back to performClick for its buttons.
        View shown = notification().contentView.apply(app, new FrameLayout(app));
        assertEquals("三只小猪", text(shown, R.id.content_view_text1));
        // In a notification's 64 dp row (360 dp wide) the buttons keep their size.
        float dp = app.getResources().getDisplayMetrics().density;
        // Width is exactly 360 dp and height at most 64 dp; at density 2 that is 720 px by up to
        // 128 px.
        shown.measure(View.MeasureSpec.makeMeasureSpec((int) (360 * dp), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) (64 * dp), View.MeasureSpec.AT_MOST));
        shown.layout(0, 0, shown.getMeasuredWidth(), shown.getMeasuredHeight());
        // The next button must stay at least 32 dp tall and end inside the 360 dp width.
        assertTrue(shown.findViewById(R.id.content_view_next).getHeight() >= 32 * dp && shown.findViewById(R.id.content_view_next).getRight() <= 360 * dp);
        clickThrough(shown, R.id.content_view_play, R.id.content_view_next);
        host.await(() -> "小红帽".equals(String.valueOf(notification().tickerText)));
        assertEquals("小红帽", String.valueOf(notification().tickerText));
    }

    @Test
    public void screenOffOpensTheLockScreenWhoseButtonsPauseResumeAndSkip() throws Exception {
        // The broadcast reaches its receiver only when the paused main looper is idled.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        // The lock screen is built from the started intent so it receives whatever that intent
        // carries.
        screen = Robolectric.buildActivity(LockScreenActivity.class, started).setup();
        View lock = screen.get().getWindow().getDecorView();
        assertEquals("三只小猪", text(lock, R.id.lockScreenStoryNameTv));
        // lockScreenLastPlayIv is passed as the play/pause control.
        clickThrough(lock, R.id.lockScreenLastPlayIv, R.id.lockScreenNextIv);
        // A finger's slide to the right across 右滑解锁 closes the lock screen; the story plays on.
        ScreenHost.dragRight(lock.findViewById(R.id.lockScreenPromptLl), lock.getWidth() * 0.7f);
        // The frames run until the activity reports finishing, and the next line asserts that
        // story 102 still plays.
        ScreenHost.frames(lock, screen.get()::isFinishing);
        assertTrue(screen.get().isFinishing() && playing(102));
        // Paused, the screen turning off opens no lock screen.
        AudioModel.execPause(app);
        host.await(() -> !AudioModel.isPlaying());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void miniPlayerOnTheMainScreenPausesResumesAndSkips() throws Exception {
        // On a second start (the agreement answered on the first), the mini player shows above the tab bar, tapped with a finger.
        PreferenceHelper.getInstance().putBoolean("is_new_user_gem", true);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        View main = screen.get().getWindow().getDecorView();
        // The mini player shows the story playing since setup, without a new play call.
        assertEquals("三只小猪", text(main, R.id.tv_story_title));
        clickThrough(main, R.id.iv_pause, R.id.iv_next);
        host.await(() -> "小红帽".equals(text(main, R.id.tv_story_title)));
        assertEquals("小红帽", text(main, R.id.tv_story_title));
    }

    /**
     * Taps play/pause (pauses), again (resumes story 101), then next (story 102 plays): with a
     * finger on a screen, by their click on the notification's buttons (not laid out here).
     */
    private void clickThrough(View on, int playPause, int next) throws InterruptedException {
        // Each press is followed by an await on the host, so the next press acts on the settled
        // state.
        press(on.findViewById(playPause));
        host.await(ServiceHost::paused);
        assertEquals("pause", AudioModel.getCurrentAudioInfo().getState());
        press(on.findViewById(playPause));
        host.await(() -> playing(101));
        assertTrue("101 resumed", playing(101));
        press(on.findViewById(next));
        host.await(() -> playing(102));
        assertTrue("102 playing", playing(102));
    }

    private static void press(View button) throws InterruptedException {
        // Buttons in a window get a touch tap through ScreenHost; detached notification buttons
        // can only be clicked.
        if (button.isAttachedToWindow()) ScreenHost.tap(button);
        else button.performClick();
    }

    private static String text(View in, int id) {
        // Unlike a null-tolerant helper, this throws if the id is missing from the view.
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private Notification notification() {
        // Notification id 1 is read; the empty fallback keeps callers free of null checks.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return n != null ? n : new Notification();
    }

    private static boolean playing(int storyId) {
        return AudioModel.isPlaying() && AudioModel.getCurrentAudioInfo().getStoryId() == storyId;
    }

    /** A list entry as the app's lists give it (the playlist drops entries without a title). */
    private static StoryAudioInfo story(int id, String title) {
        // No path is set, only the id, type and title that the list entry needs.
        StoryAudioInfo info = new StoryAudioInfo();
        info.setStoryId(id);
        info.setType(1);
        info.setTitle(title);
        return info;
    }
}
