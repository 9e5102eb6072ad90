package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalmerio.storybox.view.activity.AchieveActivity;
import com.jalmerio.storybox.view.activity.BabyCzmbActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/** AchieveActivity's awards (baby/getbabyaward) arrive; with none yet its empty page leads to the growth plan. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AchieveJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theAwardsArriveAndTheEmptyPageLeadsToTheGrowthPlan() throws Exception {
        login("13800000043");
        AchieveActivity.Companion.launch(app);
        ActivityController<AchieveActivity> screen = Robolectric.buildActivity(AchieveActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        AchieveActivity achieve = screen.get();
        TextView diplomas = achieve.findViewById(R.id.tv_diploma_num);
        for (int i = 0; i < 500 && diplomas.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        View empty = achieve.findViewById(R.id.rl_empty_player), list = achieve.findViewById(R.id.rv_achieve);
        assertEquals("荣誉奖状 x 0 " + View.VISIBLE + " " + View.GONE, diplomas.getText() + " " + empty.getVisibility() + " " + list.getVisibility());

        empty.performClick();
        assertEquals(BabyCzmbActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        screen.pause().stop().destroy();
    }
}
