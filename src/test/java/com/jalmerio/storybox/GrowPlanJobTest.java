package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.points;
import static com.jalmerio.storybox.Backend.reply;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.storybox.model.eventbus.CmdEvent;
import com.jalmerio.storybox.view.activity.AudioPlayerActivity;
import com.jalmerio.storybox.view.activity.BabyCzmbActivity;

import de.greenrobot.event.EventBus;
import org.junit.After;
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

/** The growth plan on BabyCzmbActivity: its story, tapped and heard to its end, adds progress, and the prize is drawn once the plan is complete. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp")
public class GrowPlanJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ServiceHost host = new ServiceHost(Duration.ofMillis(100));
    private final ScreenHost screens = new ScreenHost();
    private ActivityController<BabyCzmbActivity> screen;

    public void onEvent(CmdEvent e) { if (e == CmdEvent.REFRESH_INDEX) reply.set(e); }

    @After
    public void tearDown() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        screens.destroy();
        host.destroy();
        if (screen != null) screen.pause().stop().destroy();
    }

    @Test
    public void aHeardStoryCompletesThePlanAndItsPrizeIsDrawnOnce() throws Exception {
        login("13800000022");
        Screens.grantAll();
        screen = Robolectric.buildActivity(BabyCzmbActivity.class);
        BabyCzmbActivity plan = screen.setup().get();
        host.await(() -> plan.getGrowId().equals("1"));
        assertEquals("每天听一个故事 0/1 20 hidden", state(plan));
        plan.findViewById(R.id.tv_get_all).performClick(); // before the plan is complete the draw does nothing
        assertEquals("0", points());

        // The plan's story, tapped as the person taps it, plays to its end in AudioPlayerActivity with the plan's growid.
        RecyclerView stories = plan.findViewById(R.id.rv_listen_story);
        host.await(() -> stories.getChildCount() == 1);
        assertEquals("龟兔赛跑 " + View.GONE, heard(stories));
        EventBus.getDefault().register(this);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Backend.audio(1_000, "103");
        ScreenHost.tap(stories, stories.getChildAt(0));
        screens.open(AudioPlayerActivity.class);
        reply.set(null);
        host.await(() -> reply.get() != null); // the service's trace is answered
        EventBus.getDefault().unregister(this);
        assertEquals(CmdEvent.REFRESH_INDEX, reply.get());

        // Back on the plan: the story marked heard, the plan complete, and its prize drawn once.
        screen.pause().resume();
        host.await(() -> state(plan).endsWith("全部领取"));
        assertEquals("每天听一个故事 1/1 20 全部领取 龟兔赛跑 " + View.VISIBLE, state(plan) + " " + heard(stories));
        ProgressBar listened = plan.findViewById(R.id.pb_story_listen); // 1/1 draws a full bar
        assertEquals(listened.getMax(), listened.getProgress());
        plan.findViewById(R.id.tv_get_all).performClick();
        host.await(() -> state(plan).endsWith("已领取"));
        // The prize's 20 gems, beside the 5 of the day's listening task that the player's ring earned.
        assertEquals("每天听一个故事 1/1 20 已领取 25", state(plan) + " " + points());
        plan.findViewById(R.id.tv_get_all).performClick();
        assertEquals("25", points());
    }

    /** The plan's first story as its row shows it: title and heard mark. */
    private static String heard(RecyclerView stories) {
        View row = stories.getChildAt(0);
        return ScreenHost.texts(row, R.id.tv_title) + " " + row.findViewById(R.id.iv_jiaobiao).getVisibility();
    }

    /** The plan's demand, listening progress, prize points and draw button as the screen shows them. */
    private static String state(BabyCzmbActivity plan) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.tv_demand, R.id.tv_pb, R.id.tv_prize_point, R.id.tv_get_all}) {
            TextView v = plan.findViewById(id);
            shown.append(shown.length() > 0 ? " " : "").append(v.getVisibility() == View.VISIBLE ? v.getText() : "hidden");
        }
        return shown.toString();
    }
}
