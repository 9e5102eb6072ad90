package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.call;
import static com.jalmerio.storybox.Backend.into;
import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.points;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.RefreshListActivity;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.data.GetUserInfoReturn;
import com.jalmerio.storybox.view.activity.MyQBTreasureListActivity;
import com.jalmerio.storybox.view.activity.MyTreasurePrizeDetailActivity;
import com.jalmerio.storybox.view.activity.QbTreasureDetailActivity;
import com.jalmerio.storybox.view.activity.QinBiTreasureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The points treasure draw: from QinBiTreasureActivity's list to QbTreasureDetailActivity, whose join dialog orders
 * shares through QbTreasurePresenter.createOrder; the points go down and the join shows on the detail and in
 * MyQBTreasureListActivity's records; a period whose shares are all taken is drawn, and the winning join leads to its prize.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp")
public class TreasureJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    @Test
    public void joiningWithPointsTakesThemAndShowsInTheRecords() throws Exception {
        login("13800000015");
        QinBiTreasureActivity list = show(Robolectric.buildActivity(QinBiTreasureActivity.class));
        await(() -> list.getRecyclerView().getAdapter().getItemCount() == 4);
        assertEquals("我的宝石：25", text(row(list, 0), R.id.tv_qb_num));
        View goods = row(list, 2);
        assertEquals("故事机 参与人数：0", text(goods, R.id.tv_treasure_title) + " " + text(goods, R.id.tv_treasure_num));

        goods.findViewById(R.id.ll_treasure_join_day).performClick();
        QbTreasureDetailActivity detail = open(QbTreasureDetailActivity.class);
        await(() -> detail.getTreasureInfo() != null);
        assertEquals("故事机 期号：1 您尚未参与本期夺宝", text(detail, R.id.tv_treasure_title) + " "
                + text(detail, R.id.tv_qb_no) + " " + text(detail, R.id.tv_my_join_num));

        // Two shares of 10 points each.
        detail.findViewById(R.id.ll_treasure_join).performClick();
        Dialog join = ShadowDialog.getLatestDialog();
        join.findViewById(R.id.tv_add).performClick();
        assertEquals("2 花费20亲币参与夺宝", text(join, R.id.tv_join_num) + " " + text(join, R.id.tv_join_do));
        // A user of more than 2 login days sees no notice, and the button is active.
        assertEquals(View.GONE + " 1.0", join.findViewById(R.id.tv_join_mpt).getVisibility() + " " + join.findViewById(R.id.tv_join_do).getAlpha());
        ScreenHost.tap(join.findViewById(R.id.tv_join_do));
        await(() -> text(detail, R.id.tv_my_join_num).startsWith("您参与了") && text(detail, R.id.tv_join_p_total).contains("(1)"));
        assertEquals("您参与了2次，夺宝号码如下 本期参与记录 (1) 5", text(detail, R.id.tv_my_join_num) + " "
                + text(detail, R.id.tv_join_p_total) + " " + detail.getTreasureInfo().getUserGold());
        assertEquals(2, detail.getLuckAdapter().getItemCount());
        View record = row(detail, 0);
        assertEquals("夺宝的小熊 参与2次", text(record, R.id.tv_title) + " " + text(record, R.id.tv_join_num));
        assertEquals("5", ((GetUserInfoReturn) call(() -> ApiHelper.getApi().getUserInfo(into()))).getPoint());

        // The records screen, from the list's "夺宝记录".
        list.getRightTitle().performClick();
        MyQBTreasureListActivity records = open(MyQBTreasureListActivity.class);
        await(() -> records.getRecyclerView().getAdapter().getItemCount() == 2);
        View mine = row(records, 1);
        assertEquals("5 故事机 期号：1 追加", text(row(records, 0), R.id.tv_qb_num) + " " + text(mine, R.id.tv_title) + " "
                + text(mine, R.id.tv_qb_no) + " " + text(mine, R.id.tv_treasure_do));
    }

    @Test
    public void aNewUsersDimmedJoinButtonTakesNoTap() throws Exception {
        login("13800000072");
        call(() -> ApiHelper.getApi().signIn(into())); // the day's 5 points, the plush toy's price
        QbTreasureDetailActivity.Launcher.start(app, "402", "2");
        QbTreasureDetailActivity detail = open(QbTreasureDetailActivity.class);
        await(() -> detail.getTreasureInfo() != null);
        ScreenHost.tap(detail.findViewById(R.id.ll_treasure_join));
        Dialog join = ShadowDialog.getLatestDialog();
        // A user of 1 login day sees the notice and a dimmed button, which sends nothing.
        assertEquals(View.VISIBLE + " 0.6", join.findViewById(R.id.tv_join_mpt).getVisibility() + " " + join.findViewById(R.id.tv_join_do).getAlpha());
        ScreenHost.tap(join.findViewById(R.id.tv_join_do));
        assertEquals("true 您尚未参与本期夺宝 5", join.isShowing() + " " + text(detail, R.id.tv_my_join_num) + " " + points());
    }

    @Test
    public void aSecondJoinShowsBesideTheFirstAndInTheRecordsOnReturn() throws Exception {
        login("13800000015");
        Screens.grantAll();
        MyQBTreasureListActivity.Companion.open(app);
        ActivityController<MyQBTreasureListActivity> recordsScreen = screen(MyQBTreasureListActivity.class);
        MyQBTreasureListActivity records = recordsScreen.get();
        await(() -> records.getRecyclerView().getAdapter().getItemCount() == 2);
        assertEquals("25", text(row(records, 0), R.id.tv_qb_num));

        // Away from the records: two joins of the 5-point plush toy, one share and then two.
        recordsScreen.pause().stop();
        QbTreasureDetailActivity.Launcher.start(app, "402", "2");
        QbTreasureDetailActivity detail = open(QbTreasureDetailActivity.class);
        await(() -> detail.getTreasureInfo() != null);
        join(detail, 1);
        await(() -> text(detail, R.id.tv_my_join_num).startsWith("您参与了1次") && text(detail, R.id.tv_join_p_total).contains("(1)"));
        join(detail, 2);
        await(() -> text(detail, R.id.tv_my_join_num).startsWith("您参与了3次") && text(detail, R.id.tv_join_p_total).contains("(2)"));
        assertEquals("本期参与记录 (2) 10", text(detail, R.id.tv_join_p_total) + " " + detail.getTreasureInfo().getUserGold());
        assertEquals(2, detail.getRecyclerView().getAdapter().getItemCount());
        assertEquals("参与2次 参与1次", text(row(detail, 0), R.id.tv_join_num) + " " + text(row(detail, 1), R.id.tv_join_num));

        // Two more take the period's last shares: it is drawn, and one of the joins holds the winning code.
        join(detail, 2);
        await(() -> text(detail, R.id.tv_treasure_statue).equals("已结束"));
        assertEquals("已结束 期号：2", text(detail, R.id.tv_treasure_statue) + " " + text(detail, R.id.tv_qb_no));

        // Back on the records: the header's points and one row per join, in place of what it showed before; the
        // winning join's 查看奖品 opens its prize.
        recordsScreen.restart().resume();
        await(() -> text(row(records, 0), R.id.tv_qb_num).equals("0"));
        assertEquals(4, records.getRecyclerView().getAdapter().getItemCount());
        List<String> states = new ArrayList<>();
        for (int i = 1; i < 4; i++) states.add(text(row(records, i), R.id.tv_title) + " " + text(row(records, i), R.id.tv_treasure_state));
        Collections.sort(states);
        assertEquals("[毛绒玩具 已中奖, 毛绒玩具 未中奖, 毛绒玩具 未中奖]", states.toString());
        View[] won = new View[1];
        RecyclerView rows = records.getRecyclerView();
        for (int i = 0; i < 300 && (won[0] = winning(rows)) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the list lays out its new rows on a frame
            Thread.sleep(10);
            if (i % 20 == 19) ScreenHost.dragUp(rows, rows.getHeight() / 4f); // the person scrolls down to the won join
        }
        ScreenHost.tap(won[0].findViewById(R.id.tv_treasure_do));
        open(MyTreasurePrizeDetailActivity.class);
    }

    /** The laid-out row of the records that shows a won join with its button inside the list, if any; a row that the list must bind again takes no tap. */
    private static View winning(RecyclerView rows) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i), button = row.findViewById(R.id.tv_treasure_do);
            TextView state = row.findViewById(R.id.tv_treasure_state);
            int[] at = new int[2], list = new int[2];
            if (button != null) button.getLocationInWindow(at);
            rows.getLocationInWindow(list);
            if (state != null && state.getText().toString().equals("已中奖") && at[1] >= list[1] && at[1] + button.getHeight() <= list[1] + rows.getHeight()
                    && rows.getChildViewHolder(row).getAdapterPosition() != RecyclerView.NO_POSITION) return row;
        }
        return null;
    }

    /** Joins shares of the detail's period through its join dialog, as the person taps it. */
    private static void join(QbTreasureDetailActivity detail, int shares) {
        detail.findViewById(R.id.ll_treasure_join).performClick();
        Dialog join = ShadowDialog.getLatestDialog();
        for (int i = 1; i < shares; i++) join.findViewById(R.id.tv_add).performClick();
        join.findViewById(R.id.tv_join_do).performClick();
    }

    /** The row that the screen's adapter makes and binds for a position of its list. */
    private static View row(RefreshListActivity screen, int position) {
        RecyclerView rows = screen.getRecyclerView();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private <T extends Activity> T open(Class<T> type) {
        return screen(type).get();
    }

    /** Sets up the screen that the app started last, with the intent it started it with. */
    private <T extends Activity> ActivityController<T> screen(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        show(screen);
        return screen;
    }

    private <T extends Activity> T show(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    private static String text(Activity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getText());
    }

    private static String text(Dialog dialog, int id) {
        return String.valueOf(((TextView) dialog.findViewById(id)).getText());
    }

    private static String text(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
