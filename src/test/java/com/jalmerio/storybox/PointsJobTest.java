package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.call;
import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.points;
import static com.jalmerio.storybox.Backend.reply;
import static com.jalmerio.storybox.ScreenHost.await;
import static com.jalmerio.storybox.ScreenHost.tap;
import static com.jalmerio.storybox.ScreenHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.BoxFragment;
import com.bytedance.bdtracker.PreferenceHelper;
import com.bytedance.bdtracker.ShopPresenter;
import com.bytedance.bdtracker.SpeakFragment;
import com.bytedance.bdtracker.StoryFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.model.data.ret.QbConRecordRet;
import com.jalmerio.storybox.model.data.ShopInfo;
import com.jalmerio.storybox.view.activity.EditProfileActivity;
import com.jalmerio.storybox.view.activity.MainActivity;
import com.jalmerio.storybox.view.activity.SpeakCategoryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Daily sign-in, tapped on the box tab of a 360x720 dp screen, and shop exchanges through ShopPresenter change the user's points. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp")
public class PointsJobTest {
    @Test
    public void signInAndExchangeChangePoints() throws Exception {
        login("13800000002");
        assertEquals("40", points());

        // A second start (the agreement was answered on the first) opens the main screen on its box tab.
        PreferenceHelper.getInstance().putBoolean("is_new_user_gem", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View box = main.get().getWindow().getDecorView();
        RecyclerView days = box.findViewById(R.id.rv_box_sign);
        await(() -> days.getChildCount() == 7 && box.findViewById(R.id.tv_sign_day_num).isShown());
        // The week's seven days stand in one row inside the window; today's, the first, is highlighted.
        for (int i = 0; i < 7; i++) {
            Rect shown = new Rect();
            assertTrue("day " + (i + 1), days.getChildAt(i).getGlobalVisibleRect(shown) && shown.width() == days.getChildAt(i).getWidth());
        }
        assertEquals("5 第1", texts(days.getChildAt(0), R.id.tv_gem_numc, R.id.tv_sign_day));
        // Under the sign row, the page's own list shows its gifts and tasks.
        BoxFragment page = null;
        for (Fragment tab : main.get().getSupportFragmentManager().getFragments()) if (tab instanceof BoxFragment) page = (BoxFragment) tab;
        assertTrue(page.getRecyclerView().getChildAt(0).isShown());
        assertTrue(days.getChildAt(0).findViewById(R.id.ll_sign_current).isShown());

        // A tap on today signs in once and shows the reward; its button reloads the page with the day signed.
        ScreenHost.tap(days, days.getChildAt(0));
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("获得5宝石，已连续签到1天", texts(reward.findViewById(R.id.tv_sign_mpt).getRootView(), R.id.tv_sign_mpt));
        assertEquals("45", points());
        tap(reward.findViewById(R.id.btn_done));
        await(() -> !reward.isShowing() && days.getChildAt(0).findViewById(R.id.ll_signed).isShown());
        assertEquals("已连续签到1天 明日签到5宝石", texts(box, R.id.tv_sign_day_num, R.id.tv_sign_get_gem_num));
        assertTrue(days.getChildAt(0).findViewById(R.id.ll_signed).isShown());
        // Each reload (this one, and one on a return to the page) shows the page's rows once, and the daily tasks keep one line between them.
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) page.getRecyclerView().getAdapter();
        assertEquals(4, rows.getData().size());
        taskButton(main.get(), "听一个故事");
        Object shown = rows.getData();
        main.pause().resume();
        await(() -> rows.getData() != shown);
        View daily = taskButton(main.get(), "听一个故事");
        while (daily.getId() != R.id.vh_rv) daily = (View) daily.getParent();
        assertEquals("4 1", rows.getData().size() + " " + ((RecyclerView) daily).getItemDecorationCount());
        main.pause().stop().destroy();

        ShopPresenter shop = new ShopPresenter(new ShopPresenter.ShopView() {
            @Override public void showShopInfo(ShopInfo shopInfo) { reply.set(shopInfo); }
            @Override public void showExchangeResult(QbConRecordRet res) { reply.set(res); }
            @Override public void showError(String errorMsg) { reply.set("error " + errorMsg); }
        });
        assertEquals("error 宝石不足，无法兑换", call(() -> shop.exchangeShop("301")));
        assertEquals("45", points());
        assertNotNull((QbConRecordRet) call(() -> shop.exchangeShop("303")));
        assertEquals("15", points());
    }

    @Test
    public void eachTaskOpensTheScreenItNames() throws Exception {
        login("13800000062");
        PreferenceHelper.getInstance().putBoolean("is_new_user_gem", true);
        // A start with no network shows the box tab's retry page; with the network back, 点击重试 shows the tasks.
        String server = Backend.down();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        BoxFragment page = ScreenHost.tab(main.get(), BoxFragment.class);
        await(() -> page.getView().findViewById(R.id.tvButton) != null && page.getView().findViewById(R.id.tvButton).isShown());
        assertEquals("点击重试 网络连接不可用，请稍后再试", texts(page.getView(), R.id.tvButton, R.id.tvBaseMsg));
        // The speak tab's retry page gives the reason too, the first time that it shows.
        tap(((ViewGroup) main.get().findViewById(R.id.mMainIndicator)).getChildAt(2));
        await(() -> ScreenHost.tab(main.get(), SpeakFragment.class) != null && ScreenHost.tab(main.get(), SpeakFragment.class).getView() != null);
        View retry = ScreenHost.retryShown(ScreenHost.tab(main.get(), SpeakFragment.class).getView());
        assertEquals("点击重试 网络连接不可用，请稍后再试", texts(retry.getParent(), R.id.tvButton, R.id.tvBaseMsg));
        AppConfig.APIConfig.INSTANCE.setAPI_DOMAIN(server);
        tap(((ViewGroup) main.get().findViewById(R.id.mMainIndicator)).getChildAt(0));
        tap(page.getView().findViewById(R.id.tvButton));
        await(() -> page.getRecyclerView().isShown() && page.getRecyclerView().getChildCount() > 0);
        assertTrue(page.getRecyclerView().isShown() && page.getRecyclerView().getChildCount() > 0);
        String[][] tasks = {{"上传头像", EditProfileActivity.class.getName()}, {"完善宝宝资料", EditProfileActivity.class.getName()},
                {"听一个故事", "story tab"}, {"录一个故事", SpeakCategoryListActivity.class.getName()}, {"评论一次", "speak tab"}};
        for (String[] task : tasks) {
            main.get().setCurrentTab2(0);
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            tap(taskButton(main.get(), task[0]));
            Fragment shown = null;
            for (Fragment tab : main.get().getSupportFragmentManager().getFragments()) if (!tab.isHidden()) shown = tab;
            Object opened = shown instanceof StoryFragment ? "story tab" : shown instanceof SpeakFragment ? "speak tab"
                    : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
            assertEquals(task[0], task[1], opened);
            if (!task[0].equals("录一个故事")) continue;
            // Back from that screen, the tab's reload keeps the list at the row it was scrolled to.
            RecyclerView list = page.getRecyclerView();
            int first = list.getChildAdapterPosition(list.getChildAt(0));
            Object shownTasks = page.getBoonReturn();
            main.pause().resume();
            await(() -> page.getBoonReturn() != shownTasks);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(first + " " + (first > 0), list.getChildAdapterPosition(list.getChildAt(0)) + " true");
        }
        // The main screen is left open: HostApp ends it once the tabs' replies have landed.
    }

    /** The button of the box tab's task with this title, its row scrolled inside the page's list. */
    private static View taskButton(MainActivity main, String title) throws InterruptedException {
        BoxFragment page = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) if (tab instanceof BoxFragment) page = (BoxFragment) tab;
        RecyclerView list = page.getRecyclerView();
        list.scrollToPosition(0);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            View row = row(list, title);
            if (row != null) {
                int[] at = new int[2], in = new int[2];
                row.getLocationInWindow(at);
                list.getLocationInWindow(in);
                if (at[1] >= in[1] && at[1] + row.getHeight() <= in[1] + list.getHeight()) return row.findViewById(row.findViewById(R.id.tv_status) != null ? R.id.tv_status : R.id.tv_get_task);
                list.scrollBy(0, at[1] - in[1] - list.getHeight() / 3);
            } else {
                list.scrollBy(0, 200);
            }
        }
        throw new AssertionError("no task " + title);
    }

    /** The row (title and button) of the task with this title, among the rows that the list shows. */
    private static View row(View list, String title) {
        ArrayList<View> shown = new ArrayList<>();
        list.findViewsWithText(shown, title, View.FIND_VIEWS_WITH_TEXT);
        for (View row : shown) {
            if (row.getId() != R.id.tv_task_title && row.getId() != R.id.tv_new_task_title) continue;
            while (row.findViewById(R.id.tv_status) == null && row.findViewById(R.id.tv_get_task) == null) row = (View) row.getParent();
            return row;
        }
        return null;
    }
}
