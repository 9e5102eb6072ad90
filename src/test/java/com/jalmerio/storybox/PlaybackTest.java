package com.jalmerio.storybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bytedance.bdtracker.PlayMode;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.model.audio.AudioModel;
import com.jalmerio.storybox.model.audio.StoryAudioInfo;
import com.jalmerio.storybox.model.audio.StoryTimerManager;
import com.jalmerio.storybox.model.audio.TimerManager;
import com.jalmerio.storybox.stubserver.StubServer;
import com.jalmerio.storybox.view.StoryAudioService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * A playlist of two stories through AudioModel and StoryAudioService: next, previous and pause; in
 * ListLoop, next on the last story wraps to the first; the sleep timer pauses playback when its time is up.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlaybackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<StoryAudioService> service;
    private int startId;

    @Before
    public void playTwoStories() throws Exception {
        AppConfig.APIConfig.INSTANCE.setAPI_DOMAIN(StubServer.start());
        // The device is on Wi-Fi (Robolectric's default network is mobile).
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The service plays the source_url that story/play_story answers (the backend's audio), not the list's path.
        Backend.audio(60_000, "101", "102");
        AudioModel.execPlay(app, Arrays.asList(story(101, "三只小猪"), story(102, "小红帽")), true, PlayMode.ListLoop);
        awaitPlaying(101);
    }

    @After
    public void stopService() {
        StoryTimerManager.getInstance().stop();
        if (service != null) service.destroy();
    }

    @Test
    public void playsNextPreviousAndPauses() throws Exception {
        AudioModel.execNext(app);
        awaitPlaying(102);
        AudioModel.execPrev(app);
        awaitPlaying(101);
        AudioModel.execPause(app);
        await(ServiceHost::paused, 10_000);
        assertFalse(AudioModel.isPlaying());
        assertEquals("pause", AudioModel.getCurrentAudioInfo().getState());
    }

    @Test
    public void sleepTimerPausesPlayback() throws Exception {
        // What TimerPopup does on a choice, with the shortest whole number of minutes. The manager
        // ticks on a java.util.Timer thread in real time, so the main looper's clock does not drive it.
        long started = System.nanoTime();
        StoryTimerManager.getInstance().start(TimerManager.Type.TIME, 1);
        await(ServiceHost::paused, 120_000); // a busy machine stretches the ticks
        assertFalse(AudioModel.isPlaying());
        assertTrue("stopped before its minute", System.nanoTime() - started >= 60_000_000_000L);
        assertEquals("pause", AudioModel.getCurrentAudioInfo().getState());
        assertEquals(TimerManager.Type.NOME, StoryTimerManager.getInstance().getType());
    }

    @Test
    public void nextOnLastStoryWrapsToFirstInListLoop() throws Exception {
        AudioModel.execNext(app);
        awaitPlaying(102);
        AudioModel.execNext(app);
        awaitPlaying(101);
    }

    private static StoryAudioInfo story(int id, String title) {
        StoryAudioInfo info = new StoryAudioInfo();
        info.setStoryId(id);
        info.setType(1);
        info.setTitle(title);
        info.setPath("http://127.0.0.1/" + id + ".mp3");
        return info;
    }

    private void awaitPlaying(int storyId) throws InterruptedException {
        await(() -> AudioModel.isPlaying() && AudioModel.getCurrentAudioInfo().getStoryId() == storyId, 10_000);
        assertEquals(storyId + " playing", AudioModel.getCurrentAudioInfo().getStoryId() + (AudioModel.isPlaying() ? " playing" : ""));
    }

    /** The host's part: delivers each started service intent to the one service, and runs the main looper. */
    private void await(BooleanSupplier done, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (service == null) service = Robolectric.buildService(StoryAudioService.class, intent).create();
                service.withIntent(intent).startCommand(0, ++startId);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
