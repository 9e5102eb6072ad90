package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.points;
import static com.jalmerio.storybox.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.storybox.view.activity.DressDetailActivity;
import com.jalmerio.storybox.view.activity.HeadListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A head frame from HeadListActivity: DressDetailActivity exchanges it for gems and wears it; the default takes it off; too few gems are refused. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DressJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    @Test
    public void aFrameIsExchangedWornAndTakenOff() throws Exception {
        login("13800000041");
        HeadListActivity heads = show(Robolectric.buildActivity(HeadListActivity.class));
        RecyclerView grid = heads.findViewById(R.id.rv_head_list);
        await(() -> grid.getChildCount() == 2);
        assertEquals("当前头像挂件已收集0/1 星星头像框 30亲币", text(heads, R.id.tv_head_icon_num) + " " + text(grid.getChildAt(1), R.id.tv_achieve_title) + " " + text(grid.getChildAt(1), R.id.tv_achieve_time));

        // Before a frame is chosen the button shows 更换 on its yellow; a tap asks for a frame first.
        View change = heads.findViewById(R.id.tv_get_head);
        ScreenHost.tap(change);
        assertEquals("更换 " + 0xFFFFC900 + " 请先选择需要更换的头像框！", text(heads, R.id.tv_get_head) + " " + ScreenHost.colour(change) + " " + ShadowToast.getTextOfLatestToast());

        // The frame's 去兑换 opens its detail, whose 兑换 takes its 30 gems.
        ScreenHost.tap(grid, grid.getChildAt(1));
        assertEquals("去兑换", text(heads, R.id.tv_get_head));
        heads.findViewById(R.id.tv_get_head).performClick();
        DressDetailActivity detail = detail();
        await(() -> text(detail, R.id.tv_dress_title).equals("星星头像框"));
        assertEquals("30宝石 兑换", text(detail, R.id.tv_dress_point) + " " + text(detail, R.id.tv_dress_do));
        detail.findViewById(R.id.tv_dress_do).performClick();
        await(() -> text(grid.getChildAt(1), R.id.tv_achieve_time).equals("已拥有"));
        assertEquals("佩戴 当前头像挂件已收集1/1 15", text(detail, R.id.tv_dress_do) + " " + text(heads, R.id.tv_head_icon_num) + " " + points()); // 40, 5 for the day's first view, less 30

        // 佩戴 wears it and closes the detail; the list shows it worn.
        detail.findViewById(R.id.tv_dress_do).performClick();
        await(() -> text(grid.getChildAt(1), R.id.tv_achieve_time).equals("已佩戴"));
        assertTrue(detail.isFinishing());

        // The default cell's 更换 takes the frame off again.
        ScreenHost.tap(grid, grid.getChildAt(0));
        heads.findViewById(R.id.tv_get_head).performClick();
        await(() -> text(grid.getChildAt(1), R.id.tv_achieve_time).equals("已拥有"));
        assertEquals("当前头像挂件已收集1/1 15", text(heads, R.id.tv_head_icon_num) + " " + points());

        // Someone with too few gems (the 5 of the day's first view) is refused and keeps the 兑换 button.
        signIn("13800000042");
        DressDetailActivity.Companion.start(app, "303");
        DressDetailActivity poor = detail();
        await(() -> text(poor, R.id.tv_dress_title).equals("星星头像框"));
        poor.findViewById(R.id.tv_dress_do).performClick();
        await(() -> "宝石不足，无法兑换".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("宝石不足，无法兑换 兑换 5", ShadowToast.getTextOfLatestToast() + " " + text(poor, R.id.tv_dress_do) + " " + points());
    }

    /** The detail screen that the app started last. */
    private DressDetailActivity detail() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DressDetailActivity.class.getName(), intent.getComponent().getClassName());
        return show(Robolectric.buildActivity(DressDetailActivity.class, intent));
    }

    private <T extends Activity> T show(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }


    private static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : in == null ? null : ((View) in).findViewById(id);
        return v == null ? "" : String.valueOf(((TextView) v).getText());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
