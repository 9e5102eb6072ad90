package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.points;
import static com.jalmerio.storybox.ScreenHost.await;
import static com.jalmerio.storybox.ScreenHost.tap;
import static com.jalmerio.storybox.ScreenHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalmerio.storybox.model.data.ShopInfo;
import com.jalmerio.storybox.model.data.VhListData;
import com.jalmerio.storybox.view.activity.QbConversionDetailActivity;
import com.jalmerio.storybox.view.activity.QbDetailActivity;
import com.jalmerio.storybox.view.activity.QbExchangeShopActivtiy;
import com.jalmerio.storybox.view.activity.QbExchangeShopDetailActivity;
import com.jalmerio.storybox.view.activity.QbShopActivity;
import com.jalmerio.storybox.view.activity.QbShopDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A physical good opened from QbShopActivity pays the day's view reward, then is exchanged from QbShopDetailActivity through
 * QbExchangeShopActivtiy's address form; the order and its address show in the records and the order detail, and the points go down.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp")
public class ShopAddressJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ScreenHost screens = new ScreenHost();

    @After
    public void tearDown() {
        screens.destroy();
    }

    @Test
    public void exchangingAGoodWithAnAddressShowsTheOrderAndTakesThePoints() throws Exception {
        login("13800000016");
        Backend.start();
        Screens.grantAll();
        // The shop's head names the reward of the day's first view; a tap on the stickers' card opens them and pays it, with its dialog.
        QbShopActivity shop = shop();
        assertEquals("查看任意一件喜欢的商场礼物，可获5宝石 true", texts(shop, R.id.tv_hint) + " " + shop.findViewById(R.id.rl_head_hint).isShown());
        ArrayList<View> card = new ArrayList<>();
        shop.getWindow().getDecorView().findViewsWithText(card, "卡通贴纸一套", View.FIND_VIEWS_WITH_TEXT);
        tap(card.get(0));
        QbShopDetailActivity goods = screens.open(QbShopDetailActivity.class);
        await(() -> texts(goods, R.id.tv_qb_shop_detail_title).equals("卡通贴纸一套") && ShadowDialog.getLatestDialog() != null);
        assertEquals("60 马上兑换", texts(goods, R.id.tv_qb_shop_detail_price, R.id.tv_qb_shop_detail_buy));
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals(" +5 完成查看商城礼物任务 true", texts(reward.getWindow().getDecorView(), R.id.tv_tas_num, R.id.tv_task_title) + " " + reward.isShowing());
        // Its × closes it.
        ScreenHost.closes(reward.findViewById(R.id.iv_close), reward::isShowing);
        goods.findViewById(R.id.tv_qb_shop_detail_buy).performClick();
        QbExchangeShopActivtiy form = screens.open(QbExchangeShopActivtiy.class);
        await(() -> texts(form, R.id.tv_exchange_shop_title).equals("卡通贴纸一套"));

        // Without the street the form refuses and nothing is exchanged.
        String[] address = {"王小丫", "13800000016", "湖北省 武汉市 洪山区", "珞喻路 1 号 2 栋 301"};
        int[] fields = {R.id.et_exchange_name, R.id.et_exchange_mobile, R.id.et_exchange_region, R.id.et_exchange_street};
        for (int i = 0; i < 3; i++) ((EditText) form.findViewById(fields[i])).setText(address[i]);
        form.findViewById(R.id.tv_exchange_commit).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals("105", points());

        ((EditText) form.findViewById(fields[3])).setText(address[3]);
        form.findViewById(R.id.tv_exchange_commit).performClick();
        assertOrder(screens.open(QbExchangeShopDetailActivity.class));
        assertEquals("45", points());
        // The shop under it shows the stickers' stock that the backend now holds, once.
        await(() -> stock(shop).equals("[49]"));
        assertEquals("[49]", stock(shop));

        // The exchange records list the order; a tap on its row opens the same order.
        QbConversionDetailActivity.Companion.start(app);
        RecyclerView rows = screens.open(QbConversionDetailActivity.class).getRecyclerView();
        await(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);
        View row = rows.getChildAt(1);
        assertEquals("卡通贴纸一套 60 审核中", texts(row, R.id.tv_con_title, R.id.tv_qb_con_value, R.id.tv_con_status));
        tap(rows, row);
        assertOrder(screens.open(QbExchangeShopDetailActivity.class));

        // The day's reward taken, the shop's head hides its hint; its 宝石明细 lists the reward under the exchange.
        QbShopActivity again = shop();
        assertEquals(View.GONE, again.findViewById(R.id.rl_head_hint).getVisibility());
        assertFalse(again.findViewById(R.id.tv_hint).isShown());
        tap(again.findViewById(R.id.tv_qb_detail_list));
        RecyclerView ledger = screens.open(QbDetailActivity.class).getRecyclerView();
        await(() -> ledger.getChildCount() == 2);
        assertEquals("获得宝石 查看商城礼物 +5", texts(ledger.getChildAt(1), R.id.recordName, R.id.tv_remark, R.id.recordNum));
    }

    /** The stock of each 卡通贴纸一套 that the shop's list holds. */
    private static String stock(QbShopActivity shop) {
        List<Integer> out = new ArrayList<>();
        List<Object> rows = new ArrayList<>(((BaseQuickAdapter<?, ?>) shop.getRecyclerView().getAdapter()).getData());
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof VhListData) rows.addAll(((VhListData) rows.get(i)).getMultiItemEntitys());
            if (rows.get(i) instanceof ShopInfo && "卡通贴纸一套".equals(((ShopInfo) rows.get(i)).getTitle())) out.add(((ShopInfo) rows.get(i)).getStock());
        }
        return out.toString();
    }

    /** The shop as its entry opens it, once its list shows. */
    private QbShopActivity shop() throws InterruptedException {
        QbShopActivity.Companion.launch(app);
        QbShopActivity shop = screens.open(QbShopActivity.class);
        await(() -> shop.getRecyclerView().getChildCount() > 0);
        return shop;
    }

    /** The order's detail, with the service line that the start stored. */
    private static void assertOrder(Activity order) throws InterruptedException {
        await(() -> texts(order, R.id.tv_shop_title).equals("卡通贴纸一套"));
        assertEquals("兑换申请已提交，请耐心等候客服审核 60 王小丫 13800000016 湖北省 武汉市 洪山区 珞喻路 1 号 2 栋 301 如有疑问可添加客服微信咨询：storybox_kf", texts(order, R.id.iv_exchange_status_tx,
                R.id.tv_shop_price, R.id.tv_recipients, R.id.tv_phone, R.id.tv_address, R.id.tv_address_desc, R.id.tv_kf_info));
    }
}
