package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.ScreenHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.bdtracker.PreferenceHelper;
import com.jalmerio.storybox.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Set;
import java.util.TreeSet;

/** The box tab's banners, as the backend hands them out, lead by a finger's tap to the lucky wheel, the treasure, invite a friend, the invitation code and the day's question. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp")
public class BoxBannerJobTest {
    @Test
    public void eachBannerOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        login("13800000065");
        PreferenceHelper.getInstance().putBoolean("is_new_user_gem", true); // a second start: the main screen opens on its box tab
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> main.get().findViewById(R.id.viewPageAutoScroll) != null);
        ViewPager banners = main.get().findViewById(R.id.viewPageAutoScroll);
        // The banners lie under the gifts: the box list, dragged up, brings them whole into the window.
        View list = banners;
        while (!(list instanceof RecyclerView)) list = (View) list.getParent();
        ScreenHost.dragUp(list, 150);
        Rect shown = new Rect();
        RecyclerView box = (RecyclerView) list; // a tap on a list still moving only stops it
        await(() -> banners.getGlobalVisibleRect(shown) && shown.height() == banners.getHeight() && box.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(banners.getHeight(), shown.height());
        // The carousel turns by itself (and under a finger's swipe); each banner in turn takes a tap.
        Set<String> opened = new TreeSet<>();
        for (int i = 0; i < 15 && opened.size() < 5; i++) {
            banners.setCurrentItem(banners.getCurrentItem() + 1, false);
            ScreenHost.tap(banners);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) opened.add(String.valueOf(next.getComponent() == null ? next : next.getComponent().getShortClassName()));
        }
        assertEquals("[.view.activity.AnswerActivity, .view.activity.InvitationCodeActivity, .view.activity.InviteFriendActivity, "
                + ".view.activity.LuckPanActivity, .view.activity.QinBiTreasureActivity]", opened.toString());
        // The dot of the banner that shows is in a colour of its own.
        ViewGroup dots = ((View) banners.getParent()).findViewById(R.id.buttonPanel);
        int current = banners.getCurrentItem() % dots.getChildCount();
        assertNotEquals(ScreenHost.colour(dots.getChildAt(current)), ScreenHost.colour(dots.getChildAt((current + 1) % dots.getChildCount())));
        main.pause().stop().destroy();
    }
}
