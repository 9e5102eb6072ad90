package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.call;
import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.CommonListView;
import com.bytedance.bdtracker.ConversionRecordPresenter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.model.data.ret.WithdrawRecordRet;
import com.jalmerio.storybox.view.activity.MyWithDrawActivity;
import com.jalmerio.storybox.view.activity.WithDrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A takeout on WithDrawActivity lowers the balance and shows in the withdrawal records; more than the balance is refused. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WithdrawJobTest {
    /** Runs the main looper and its clock until done holds, 5 s at most. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the screen and waits for its balance; returns it once it shows. */
    private static WithDrawActivity open(String balance) throws InterruptedException {
        WithDrawActivity activity = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        TextView shown = activity.findViewById(R.id.tv_balance);
        until(() -> shown.getText().toString().equals(balance));
        return activity;
    }

    /** Taps the amount option at position, then the WeChat withdraw button. */
    private static void withdraw(WithDrawActivity activity, int position) throws InterruptedException {
        RecyclerView options = activity.findViewById(R.id.rv_withdrawal);
        until(() -> options.getChildCount() > position);
        float x = options.getChildAt(position).getX() + 5, y = options.getChildAt(position).getY() + 5;
        long t = SystemClock.uptimeMillis();
        options.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        options.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // The picked amount shows in a colour of its own.
        until(() -> options.getChildAt(position).findViewById(R.id.tv_cash_value).isSelected());
        assertNotEquals(ScreenHost.colour(options.getChildAt(position).findViewById(R.id.tv_cash_value)),
                ScreenHost.colour(options.getChildAt(position == 0 ? 1 : 0).findViewById(R.id.tv_cash_value)));
        activity.findViewById(R.id.iv_withdraw_wx).performClick();
    }

    @Test
    public void takeoutLowersBalanceAndIsRecorded() throws Exception {
        login("13800000012");
        WithDrawActivity activity = open("6");
        // Her WeChat is bound: the withdraw button holds its word, and the link to bind WeChat stays hidden with its row.
        assertEquals("微信提现 false", ScreenHost.texts(activity, R.id.iv_withdraw_wx) + " " + activity.findViewById(R.id.tv_to_bind_wx).isShown());
        withdraw(activity, 1);
        // The ¥5 rule asks for 3 login days in a row; she has logged in on 31.
        assertEquals("连续登录3天可提现5元(当前可提现1次)", ScreenHost.texts(activity, R.id.tv_rules));
        until(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        MyWithDrawActivity done = Robolectric.buildActivity(MyWithDrawActivity.class, next).setup().get();
        assertEquals("¥5.00", ((TextView) done.findViewById(R.id.tv_my_withdraw_money)).getText().toString());

        ConversionRecordPresenter records = new ConversionRecordPresenter(new CommonListView() {
            @Override public void showList(List<MultiItemEntity> list, int totalNum) { reply.set(list); }
            @Override public void showError(String code, String errorMsg) { reply.set("error " + errorMsg); }
        });
        List<?> list = (List<?>) call(() -> records.loadWithdrawRecords(0, 20));
        assertEquals(1, list.size());
        assertEquals("500 审核中", ((WithdrawRecordRet) list.get(0)).getMoney() + " " + ((WithdrawRecordRet) list.get(0)).getStatus_name());

        WithDrawActivity again = open("1");
        withdraw(again, 1);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((List<?>) call(() -> records.loadWithdrawRecords(0, 20))).size());
        // The whole balance is enough for its own amount: ¥1 of ¥1 is taken out.
        withdraw(again, 0);
        until(again::isFinishing);
        assertEquals(2, ((List<?>) call(() -> records.loadWithdrawRecords(0, 20))).size());
    }
}
