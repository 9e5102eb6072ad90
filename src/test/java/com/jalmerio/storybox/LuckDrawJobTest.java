/*
 * Checks that a lucky-wheel draw takes points and gives a prize. The test logs in, starts the
 * backend, grants permissions, opens LuckPanActivity and waits for the balance to read 100. A
 * press and release at the wheel's centre starts a draw, and the balance drops to 90 at once.
 * until then advances the looper clock in 100 ms steps until the result dialog shows. The prize
 * list gives the prize's title, and prizePoints looks that title up in the stub server's seed
 * file. The server's balance and the screen's must both equal 90 plus those points. Last, the
 * wallet entry opens a screen whose unread badge must read 2.
 */
package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.call;
import static com.jalmerio.storybox.Backend.into;
import static com.jalmerio.storybox.Backend.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.data.GetUserInfoReturn;
import com.jalmerio.storybox.view.activity.BoonCenterActivity;
import com.jalmerio.storybox.view.activity.LuckPanActivity;
import com.jalmerio.storybox.view.activity.MyLuckPrizeListActivity;
import com.obdeno.common.widget.BadgeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A tap on the lucky wheel of LuckPanActivity costs points and gives a prize, which MyLuckPrizeListActivity lists under the service line. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp")
public class LuckDrawJobTest {
    /**
     * Opens the activities that taps start; tearDown destroys them after each test.
     */
    private final ScreenHost screens = new ScreenHost();

    @After
    public void tearDown() {
        screens.destroy();
    }

    /** Runs the main looper and its clock (the wheel's steps are timed) until done holds, 5 s at most. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // idleFor moves the paused looper's clock forward, so posts delayed by the wheel's
            // timed steps run; plain idle would run only what is already due. The 10 ms real sleep
            // lets network threads deliver replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Unlike a plain wait, this fails the test if the condition never holds within the 500
        // rounds.
        assertTrue(done.getAsBoolean());
    }

    /** The points that the seed's prize of that title gives. */
    private static int prizePoints(String title) throws Exception {
        // The path is relative to the working directory of the test run.
        try (FileReader seed = new FileReader("stubs/server/seed.json")) {
            for (JsonElement e : new JsonParser().parse(seed).getAsJsonObject().getAsJsonArray("prizes")) {
                // The first prize whose Title matches wins if titles repeat.
                if (e.getAsJsonObject().get("Title").getAsString().equals(title)) return e.getAsJsonObject().get("Point").getAsInt();
            }
        }
        throw new AssertionError("no prize " + title);
    }

    @Test
    public void drawCostsPointsAndGivesAPrize() throws Exception {
        login("13800000012");
        Backend.start();
        Screens.grantAll();
        LuckPanActivity activity = Robolectric.buildActivity(LuckPanActivity.class).setup().get();
        TextView points = activity.findViewById(R.id.tv_qb_num);
        until(() -> points.getText().toString().equals("100"));

        View pan = activity.findViewById(R.id.luckpan);
        long t = SystemClock.uptimeMillis();
        // Both events carry the same uptime and the centre point of the wheel view.
        pan.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pan.getWidth() / 2f, pan.getHeight() / 2f, 0));
        pan.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, pan.getWidth() / 2f, pan.getHeight() / 2f, 0));
        // The cost is taken before the result shows: 100 → 90, so one draw costs 10 here.
        assertEquals("90", points.getText().toString());
        until(() -> ShadowDialog.getLatestDialog() != null);

        // 我的奖品 lists the prize under the service line that the start stored.
        ScreenHost.tap(activity.findViewById(R.id.tv_my_luck));
        RecyclerView rows = screens.open(MyLuckPrizeListActivity.class).getRecyclerView();
        // Two rows: the service-line row first, then the prize won.
        ScreenHost.await(() -> rows.getChildCount() == 2);
        assertEquals("实物红包奖品添加客服微信storybox_kf获取", ScreenHost.texts(rows.getChildAt(0), R.id.tv_kf));
        String prize = ScreenHost.texts(rows.getChildAt(1), R.id.tv_prize_title);
        int won = prizePoints(prize);
        // For example, a prize worth 0 points leaves "90"; one worth 50 leaves "140".
        String left = String.valueOf(90 + won);
        assertEquals(left, ((GetUserInfoReturn) call(() -> ApiHelper.getApi().getUserInfo(into()))).getPoint());
        assertEquals(left, points.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView prizeName = dialog.findViewById(R.id.tv_prize_name);
        // With no points won, the dialog must have no tv_prize_name view; otherwise its text is
        // the prefix followed by the prize title.
        assertEquals(won > 0 ? "获得" + prize : null, prizeName == null ? null : prizeName.getText().toString());
        // The win or lose dialog shows at a readable width.
        assertTrue(dialog.getWindow().getDecorView().getWidth() >= activity.getWindow().getDecorView().getWidth() * 3 / 4);
        ScreenHost.closes(dialog.findViewById(R.id.iv_close), dialog::isShowing);

        // 钱包 opens 福利中心, whose 消息 shows the user's two unread notices, as the main screen's box tab does.
        ScreenHost.tap(activity.findViewById(R.id.ll_pan_qb));
        BadgeView unread = screens.open(BoonCenterActivity.class).findViewById(R.id.tv_home_msg_red_oval);
        ScreenHost.await(unread::isShown);
        // Text and visibility are joined so that one assert checks both.
        assertEquals("2 true", unread.getText() + " " + unread.isShown());
    }
}
