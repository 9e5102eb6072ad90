package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.points;
import static com.jalmerio.storybox.ScreenHost.await;
import static com.jalmerio.storybox.ScreenHost.tap;
import static com.jalmerio.storybox.ScreenHost.texts;
import static com.jalmerio.storybox.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.storybox.view.activity.QbConversionDetailActivity;
import com.jalmerio.storybox.view.activity.QbExchangeAblumActivity;
import com.jalmerio.storybox.view.activity.QbShopDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** A virtual good exchanged at once from QbShopDetailActivity opens its order in QbExchangeAblumActivity, takes the gems and then shows as exchanged; too few gems exchange nothing. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AlbumExchangeJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ScreenHost screens = new ScreenHost();

    @After
    public void tearDown() {
        screens.destroy();
    }

    @Test
    public void exchangingOpensTheOrderTakesTheGemsAndMarksItExchanged() throws Exception {
        login("13800000044");
        Backend.start();
        Screens.grantAll();
        QbShopDetailActivity.Companion.start(app, "303", points());
        QbShopDetailActivity goods = screens.open(QbShopDetailActivity.class);
        await(() -> texts(goods, R.id.tv_qb_shop_detail_title).equals("星星头像框"));
        assertEquals("30 30天 马上兑换", texts(goods, R.id.tv_qb_shop_detail_price, R.id.tv_qb_shop_detail_validity_day, R.id.tv_qb_shop_detail_buy));
        goods.findViewById(R.id.tv_qb_shop_detail_buy).performClick();
        QbExchangeAblumActivity order = screens.open(QbExchangeAblumActivity.class);
        await(() -> texts(order, R.id.tv_shop_title).equals("星星头像框"));
        String shown = texts(order, R.id.iv_exchange_status_tx, R.id.tv_validity_time, R.id.tv_shop_price, R.id.tv_order_no);
        assertTrue(shown, shown.startsWith("兑换成功 有效期：30天 30 订单号:SB"));
        assertTrue(goods.isFinishing());
        assertEquals("45", points()); // her 70, the 5 of the day's first view, less the 30

        // Opened again, the good is exchanged.
        QbShopDetailActivity.Companion.start(app, "303", points());
        QbShopDetailActivity again = screens.open(QbShopDetailActivity.class);
        await(() -> texts(again, R.id.tv_qb_shop_detail_buy).equals("已兑换"));
        assertEquals("已兑换 45", texts(again, R.id.tv_qb_shop_detail_buy) + " " + points()); // a second view pays nothing

        // The exchange records list it; its row opens the same order, with the service line that the start stored instead of the exchange link.
        QbConversionDetailActivity.Companion.start(app);
        RecyclerView rows = screens.open(QbConversionDetailActivity.class).getRecyclerView();
        await(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);
        View row = rows.getChildAt(1);
        assertEquals("星星头像框 30 兑换成功", texts(row, R.id.tv_con_title, R.id.tv_qb_con_value, R.id.tv_con_status));
        tap(rows, row);
        QbExchangeAblumActivity record = screens.open(QbExchangeAblumActivity.class);
        await(() -> texts(record, R.id.tv_shop_title).equals("星星头像框"));
        assertEquals(shown + " " + View.GONE + " " + View.VISIBLE, texts(record, R.id.iv_exchange_status_tx, R.id.tv_validity_time, R.id.tv_shop_price, R.id.tv_order_no)
                + " " + record.findViewById(R.id.tv_qb_exchange_to).getVisibility() + " " + record.findViewById(R.id.tv_kf_info).getVisibility());
        assertEquals("如有疑问可添加客服微信咨询：storybox_kf", texts(record, R.id.tv_kf_info));

        // Someone with too few gems is told so; the button closes the screen and exchanges nothing.
        signIn("13800000045");
        QbShopDetailActivity.Companion.start(app, "303", points());
        QbShopDetailActivity poor = screens.open(QbShopDetailActivity.class);
        await(() -> texts(poor, R.id.tv_qb_shop_detail_buy).equals("宝石不足，快去攒吧"));
        poor.findViewById(R.id.tv_qb_shop_detail_buy).performClick();
        assertTrue(poor.isFinishing());
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals("5", points()); // the day's first view only
    }
}
