/*
 * Checks the awards screen in two stages under Robolectric with a paused main looper. First, a
 * newly logged-in user sees a diploma count of zero and the empty view instead of the list, and
 * tapping the empty view leads to the growth plan screen. Then two API calls record a story trace
 * and draw the prize. A fresh AchieveActivity then lists exactly one award dated today, and
 * tapping it opens a certificate dialog. The prize calls must finish before the second launch,
 * because each launch loads the awards anew.
 */
package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.call;
import static com.jalmerio.storybox.Backend.into;
import static com.jalmerio.storybox.Backend.login;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.view.activity.AchieveActivity;
import com.jalmerio.storybox.view.activity.BabyCzmbActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** AchieveActivity's awards (baby/getbabyaward): with none yet its empty page leads to the growth plan; the plan's prize brings an award, which it lists. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp")
public class AchieveJobTest {
    /**
     * The app context used to start each screen through the activities' launch helpers.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the screens that the test opens, so tearDown can destroy them after each test.
     */
    private final ScreenHost screens = new ScreenHost();

    @After
    public void tearDown() {
        screens.destroy();
    }

    @Test
    public void theAwardsArriveAndTheEmptyPageLeadsToTheGrowthPlan() throws Exception {
        login("13800000043");
        AchieveActivity.Companion.launch(app);
        AchieveActivity achieve = screens.open(AchieveActivity.class);
        TextView diplomas = achieve.findViewById(R.id.tv_diploma_num);
        // The count text is empty until the server's reply is bound, so reading it earlier would
        // compare an empty string.
        ScreenHost.await(() -> diplomas.getText().length() > 0);
        View empty = achieve.findViewById(R.id.rl_empty_player), list = achieve.findViewById(R.id.rv_achieve);
        // Text and visibility codes are joined into one string: VISIBLE is 0 and GONE is 8, so the
        // expected value is "荣誉奖状 x 0 0 8".
        assertEquals("荣誉奖状 x 0 " + View.VISIBLE + " " + View.GONE, diplomas.getText() + " " + empty.getVisibility() + " " + list.getVisibility());

        empty.performClick();
        screens.open(BabyCzmbActivity.class);

        // The plan's story heard (the service's trace) and its prize drawn, as the plan's screens do: the award is listed, and a tap shows its certificate.
        call(() -> ApiHelper.getApi().addgrowtrace("1", "103", "1", into()));
        call(() -> ApiHelper.getApi().drawgrowprize("1", into()));
        // The first screen has already loaded its list, so a new launch is needed to fetch the
        // award that was just drawn.
        AchieveActivity.Companion.launch(app);
        AchieveActivity earned = screens.open(AchieveActivity.class);
        RecyclerView awards = earned.findViewById(R.id.rv_achieve);
        ScreenHost.await(() -> awards.getChildCount() == 1);
        // The expected time is today's date on the test host in yyyy-MM-dd form, so the award must
        // carry the day it was drawn.
        assertEquals("荣誉奖状 x 1 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ScreenHost.texts(earned, R.id.tv_diploma_num) + " " + ScreenHost.texts(awards.getChildAt(0), R.id.tv_achieve_time));
        ScreenHost.tap(awards.getChildAt(0));
        // The certificate dialog appears after the looper runs, so the test waits until
        // Robolectric records a dialog.
        ScreenHost.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("恭喜完成早教听读任务，荣获【听读小达人】称号， 特发此状，再接再厉！", ScreenHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
        ScreenHost.closes(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close), ShadowDialog.getLatestDialog()::isShowing);
    }
}
