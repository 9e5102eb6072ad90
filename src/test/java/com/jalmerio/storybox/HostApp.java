package com.jalmerio.storybox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.jalmerio.storybox.base.view.App;

import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's own App with the two things that a device gives every application and Robolectric
 * leaves out: the native library folder, which Fresco's SoLoader reads at start, and an Android
 * ID, which the app keeps as its device id. When a test
 * ends (Robolectric terminates the application), the replies still on their way land and the
 * screens still open are finished and destroyed, so nothing of that test runs in the next one.
 */
public class HostApp extends App {
    private final Set<Activity> live = new LinkedHashSet<>();
    private final Set<Activity> started = new LinkedHashSet<>();
    private final Set<Activity> resumed = new LinkedHashSet<>();

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = new File(getApplicationInfo().dataDir, "lib").getPath();
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5e1ec7ab1e5ca1ed");
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle saved) { live.add(a); }
            @Override public void onActivityStarted(Activity a) { started.add(a); }
            @Override public void onActivityResumed(Activity a) { resumed.add(a); }
            @Override public void onActivityPaused(Activity a) { resumed.remove(a); }
            @Override public void onActivityStopped(Activity a) { started.remove(a); }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle out) { }
            @Override public void onActivityDestroyed(Activity a) { live.remove(a); }
        });
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        for (int i = 0; i < 500 && callsInFlight(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        List<Activity> screens = new ArrayList<>(live);
        Collections.reverse(screens);
        for (Activity screen : screens) {
            screen.finish();
            if (resumed.contains(screen)) instrumentation.callActivityOnPause(screen);
            if (started.contains(screen)) instrumentation.callActivityOnStop(screen);
            instrumentation.callActivityOnDestroy(screen);
        }
        shadowOf(Looper.getMainLooper()).idle();
        super.onTerminate();
    }

    /** Whether an OkHttp call is running: its thread carries the call's URL in its name while it does. */
    private static boolean callsInFlight() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) return true;
        }
        return false;
    }
}
