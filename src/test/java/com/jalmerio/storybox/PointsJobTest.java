package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.call;
import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.points;
import static com.jalmerio.storybox.Backend.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bytedance.bdtracker.BoxPresenter;
import com.bytedance.bdtracker.ShopPresenter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.model.data.ret.QbConRecordRet;
import com.jalmerio.storybox.model.data.ShopInfo;
import com.jalmerio.storybox.model.data.SignInfo;
import com.jalmerio.storybox.model.data.ret.BoonReturn;
import com.jalmerio.storybox.view.activity.SignInView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/** Daily sign-in and shop exchanges through BoxPresenter and ShopPresenter change the user's points. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PointsJobTest {
    @Test
    public void signInAndExchangeChangePoints() throws Exception {
        login("13800000002");
        assertEquals("40", points());

        BoxPresenter box = new BoxPresenter(new SignInView() {
            @Override public void showBoonList(List<MultiItemEntity> list, BoonReturn boonReturn, int viewType) { reply.set(boonReturn.getSign_info()); }
            @Override public void showSignError(String code, String message) { reply.set("error " + message); }
            @Override public void showSignInfo(SignInfo signInfo) { reply.set(signInfo); }
        });
        // The box tab words sign_info's point as today's reward before the sign-in and tomorrow's after it (both 5: days 1 and 2).
        assertEquals("0 5", signInfo(box));
        SignInfo signed = (SignInfo) call(box::loadSignIn);
        assertEquals("5", signed.getPoints());
        assertEquals("45", signed.getPoint());
        assertEquals("error 今天已经签到过了", call(box::loadSignIn));
        assertEquals("1 5", signInfo(box));
        assertEquals("45", points());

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

    /** Whether the user has signed today, and the reward that BoxFragment shows beside it. */
    private static String signInfo(BoxPresenter box) throws InterruptedException {
        BoonReturn.UserSignInfo info = (BoonReturn.UserSignInfo) call(box::loadTaskCenter);
        return info.is_sign() + " " + info.getPoint();
    }
}
