package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.points;
import static com.jalmerio.storybox.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.storybox.view.activity.QbConversionDetailActivity;
import com.jalmerio.storybox.view.activity.QbExchangeAblumActivity;
import com.jalmerio.storybox.view.activity.QbShopDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A virtual good exchanged at once from QbShopDetailActivity opens its order in QbExchangeAblumActivity, takes the gems and then shows as exchanged; too few gems exchange nothing. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AlbumExchangeJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    @Test
    public void exchangingOpensTheOrderTakesTheGemsAndMarksItExchanged() throws Exception {
        login("13800000044");
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        QbShopDetailActivity.Companion.start(app, "303", points());
        QbShopDetailActivity goods = open(QbShopDetailActivity.class);
        await(() -> texts(goods, R.id.tv_qb_shop_detail_title).equals("星星头像框"));
        assertEquals("30 30天 马上兑换", texts(goods, R.id.tv_qb_shop_detail_price, R.id.tv_qb_shop_detail_validity_day, R.id.tv_qb_shop_detail_buy));
        goods.findViewById(R.id.tv_qb_shop_detail_buy).performClick();
        QbExchangeAblumActivity order = open(QbExchangeAblumActivity.class);
        await(() -> texts(order, R.id.tv_shop_title).equals("星星头像框"));
        String shown = texts(order, R.id.iv_exchange_status_tx, R.id.tv_validity_time, R.id.tv_shop_price, R.id.tv_order_no);
        assertTrue(shown, shown.startsWith("兑换成功 有效期：30天 30 订单号:SB"));
        assertTrue(goods.isFinishing());
        assertEquals("40", points());

        // Opened again, the good is exchanged.
        QbShopDetailActivity.Companion.start(app, "303", points());
        QbShopDetailActivity again = open(QbShopDetailActivity.class);
        await(() -> texts(again, R.id.tv_qb_shop_detail_buy).equals("已兑换"));
        assertEquals("已兑换", texts(again, R.id.tv_qb_shop_detail_buy));

        // The exchange records list it; its row opens the same order, with the service line instead of the exchange link.
        QbConversionDetailActivity.Companion.start(app);
        RecyclerView rows = open(QbConversionDetailActivity.class).getRecyclerView();
        await(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);
        View row = rows.getChildAt(1);
        assertEquals("星星头像框 30 兑换成功", texts(row, R.id.tv_con_title, R.id.tv_qb_con_value, R.id.tv_con_status));
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        QbExchangeAblumActivity record = open(QbExchangeAblumActivity.class);
        await(() -> texts(record, R.id.tv_shop_title).equals("星星头像框"));
        assertEquals(shown + " " + View.GONE + " " + View.VISIBLE, texts(record, R.id.iv_exchange_status_tx, R.id.tv_validity_time, R.id.tv_shop_price, R.id.tv_order_no)
                + " " + record.findViewById(R.id.tv_qb_exchange_to).getVisibility() + " " + record.findViewById(R.id.tv_kf_info).getVisibility());

        // Someone with too few gems is told so; the button closes the screen and exchanges nothing.
        signIn("13800000045");
        QbShopDetailActivity.Companion.start(app, "303", points());
        QbShopDetailActivity poor = open(QbShopDetailActivity.class);
        await(() -> texts(poor, R.id.tv_qb_shop_detail_buy).equals("宝石不足，快去攒吧"));
        poor.findViewById(R.id.tv_qb_shop_detail_buy).performClick();
        assertTrue(poor.isFinishing());
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals("0", points());
    }

    /** Waits for the app to start a screen, checks its class and sets it up with the app's intent. */
    private <T extends Activity> T open(Class<T> type) throws InterruptedException {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen.setup().get();
    }

    /** The texts of the views with these ids, joined by spaces. */
    private static String texts(Object in, int... ids) {
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        StringBuilder out = new StringBuilder();
        for (int id : ids) out.append(out.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        return out.toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
