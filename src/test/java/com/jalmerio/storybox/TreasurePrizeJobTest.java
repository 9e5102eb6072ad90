/*
 * The test logs in the seed winner and walks from the treasure records to the prize list, the
 * prize detail and the address form by tapping each screen's control. Each screen that a tap
 * starts is opened through the shared ScreenHost, which tearDown destroys. The address is first
 * submitted without its street and then with it, after which the detail's address block is
 * checked.
 */
package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.ScreenHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.storybox.view.activity.AddAddressActivtiy;
import com.jalmerio.storybox.view.activity.MyQBTreasureListActivity;
import com.jalmerio.storybox.view.activity.MyQBTreasurePrizeListActivity;
import com.jalmerio.storybox.view.activity.MyTreasurePrizeDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/**
 * My prizes: the winner of a drawn treasure period (seed user 4) finds the prize in MyQBTreasurePrizeListActivity, opens
 * MyTreasurePrizeDetailActivity and gives the delivery address in AddAddressActivtiy, which the detail then shows.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp")
public class TreasurePrizeJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This ScreenHost holds every screen opened during the test, so that tearDown can release all
     * of them in one place.
     */
    private final ScreenHost screens = new ScreenHost();

    @After
    public void tearDown() {
        screens.destroy();
    }

    @Test
    public void aWonPrizeTakesItsDeliveryAddress() throws Exception {
        login("13800000012");
        Screens.grantAll();
        // The records screen is started first because the prize list is only reached through its
        // right title.
        MyQBTreasureListActivity.Companion.open(app); // as the treasure screen's records title opens it
        ScreenHost.tap(screens.open(MyQBTreasureListActivity.class).findViewById(R.id.rightTitle)); // 我的奖品
        RecyclerView prizes = screens.open(MyQBTreasurePrizeListActivity.class).getRecyclerView();
        // The prize list fills only after the looper runs, so the test waits until exactly one
        // child is laid out. A second prize would keep the wait from ever being met.
        ScreenHost.await(() -> prizes.getChildCount() == 1);
        // The test reads the laid-out child, not a freshly bound holder, so it checks what the
        // list actually displays.
        View prize = prizes.getChildAt(0);
        assertEquals("毛绒玩具 期号：1 2026-12-01 查看奖品", texts(prize, R.id.tv_title, R.id.tv_prize_no, R.id.tv_treasure_time, R.id.tv_treasure_do));

        ScreenHost.tap(prize.findViewById(R.id.tv_treasure_do));
        MyTreasurePrizeDetailActivity detail = screens.open(MyTreasurePrizeDetailActivity.class);
        ScreenHost.await(() -> texts(detail, R.id.tv_title).equals("毛绒玩具"));
        // Before any address has been given, the detail keeps its address block GONE.
        assertEquals("期号：1 奖品待发放 " + View.GONE, texts(detail, R.id.tv_treasure_no, R.id.tv_prize_send_state)
                + " " + detail.findViewById(R.id.ll_address).getVisibility());

        // The address form refuses a missing street; with it, the detail shows the address.
        ScreenHost.tap(detail.findViewById(R.id.tv_to_tian_xie));
        AddAddressActivtiy form = screens.open(AddAddressActivtiy.class);
        String[] address = {"王奶奶", "13800000012", "四川省 成都市", "春熙路 8 号"};
        int[] fields = {R.id.et_address_name, R.id.et_address_phone, R.id.et_address_city, R.id.et_address_detail};
        // Only the name, phone and city fields are filled. The street stays empty, so the first
        // commit is refused with the toast checked below.
        for (int i = 0; i < 3; i++) ((EditText) form.findViewById(fields[i])).setText(address[i]);
        ScreenHost.tap(form.findViewById(R.id.tv_address_commit));
        assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(fields[3])).setText(address[3]);
        ScreenHost.tap(form.findViewById(R.id.tv_address_commit));
        // The detail shows the address only after the commit's result comes back, so the test
        // waits for the block to become VISIBLE before reading it.
        ScreenHost.await(() -> detail.findViewById(R.id.ll_address).getVisibility() == View.VISIBLE);
        // A successful commit finishes the form, returning the person to the detail.
        assertTrue(form.isFinishing());
        assertEquals("提交成功 13800000012 四川省 成都市 春熙路 8 号", ShadowToast.getTextOfLatestToast() + " " + texts(detail, R.id.tv_phone, R.id.tv_address_desc));
    }
}
