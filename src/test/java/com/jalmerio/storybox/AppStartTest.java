package com.jalmerio.storybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.jalmerio.storybox.stubserver.StubServer;
import com.jalmerio.storybox.view.activity.GuideActivity;
import com.jalmerio.storybox.view.activity.MainActivity;
import com.jalmerio.storybox.view.widget.qbtab.QbTabIndicator;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The start: App, then the launcher activity, through the app's own code to the main screen. On a
 * first start the guide shows; the person goes to its last page and taps its button.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("storybox.api", StubServer.start());
    }

    @After
    public void leave() {
        Screens.close();
    }

    @Test
    public void launcherReachesMainScreenWithFourTabs() throws Exception {
        Activity guide = Screens.runUntil(Screens.launch(), GuideActivity.class, 20_000);
        ViewGroup dots = guide.findViewById(R.id.ll_dot);
        dots.getChildAt(dots.getChildCount() - 1).performClick();
        guide.findViewById(R.id.bt2login).performClick();
        Activity shown = Screens.runUntil(guide, MainActivity.class, 20_000);
        assertTrue("reached " + shown, shown instanceof MainActivity);
        QbTabIndicator tabs = shown.findViewById(R.id.mMainIndicator);
        assertEquals(4, tabs.getChildCount());
        // Each tab opens its page, and the replies that fill it arrive without a fault.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            for (int j = 0; j < 100; j++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
        assertEquals(4, ((ViewGroup) shown.findViewById(R.id.mMainFrame)).getChildCount());
    }
}
