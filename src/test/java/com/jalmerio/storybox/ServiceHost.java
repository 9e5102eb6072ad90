package com.jalmerio.storybox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jalmerio.storybox.model.audio.AudioModel;
import com.jalmerio.storybox.view.StoryAudioService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's part for the player service in job tests: creates StoryAudioService when the app starts it and hands it each command. */
final class ServiceHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Duration step;
    private ServiceController<StoryAudioService> service;
    private int startId;

    /** step: how far the main looper's clock moves on each round. */
    ServiceHost(Duration step) {
        this.step = step;
    }

    /** Runs the main looper and the started service's commands until done (1000 rounds at most). */
    void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (service == null) service = Robolectric.buildService(StoryAudioService.class, intent).create();
                service.withIntent(intent).startCommand(0, ++startId);
            }
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(10);
        }
    }

    /** Whether the story is paused: the service pauses on its own thread, the player first and then the story's state. */
    static boolean paused() {
        return !AudioModel.isPlaying() && "pause".equals(AudioModel.getCurrentAudioInfo().getState());
    }

    void destroy() {
        if (service != null) service.destroy();
    }
}
