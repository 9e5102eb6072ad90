package com.jalmerio.storybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.bdtracker.ApiCallback;
import com.bytedance.bdtracker.BoxPresenter;
import com.bytedance.bdtracker.ShopPresenter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.data.GetUserInfoReturn;
import com.jalmerio.storybox.model.data.ret.QbConRecordRet;
import com.jalmerio.storybox.model.data.ShopInfo;
import com.jalmerio.storybox.model.data.SignInfo;
import com.jalmerio.storybox.model.data.ret.BoonReturn;
import com.jalmerio.storybox.stubserver.StubServer;
import com.jalmerio.storybox.view.activity.SignInView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Daily sign-in and shop exchanges through BoxPresenter and ShopPresenter change the user's points. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PointsJobTest {
    private final AtomicReference<Object> reply = new AtomicReference<>();

    private Object call(Runnable r) throws InterruptedException {
        reply.set(null);
        r.run();
        for (int i = 0; i < 500 && reply.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return reply.get();
    }

    private <T> ApiCallback<T> into() {
        return new ApiCallback<T>() {
            @Override public void success(T t) { reply.set(t); }
            @Override public void error(String code, String msg) { reply.set("error " + msg); }
        };
    }

    private String points() throws InterruptedException {
        return ((GetUserInfoReturn) call(() -> ApiHelper.getApi().getUserInfo(into()))).getPoint();
    }

    @Test
    public void signInAndExchangeChangePoints() throws Exception {
        AppConfig.APIConfig.INSTANCE.setAPI_DOMAIN(StubServer.start());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            call(() -> ApiHelper.getApi().sendMobileCode("13800000002", new ApiCallback<Void>() {
                @Override public void success(Void v) { reply.set("sent"); }
            }));
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile("SMS code for 13800000002: (\\d+)").matcher(printed.toString());
        m.find();
        String code = m.group(1);
        UserInfoModel.setUserInfo((GetUserInfoReturn) call(() -> ApiHelper.getApi().loginByCode("13800000002", code, into())));
        assertEquals("40", points());

        BoxPresenter box = new BoxPresenter(new SignInView() {
            @Override public void showBoonList(List<MultiItemEntity> list, BoonReturn boonReturn, int viewType) { }
            @Override public void showSignError(String code, String message) { reply.set("error " + message); }
            @Override public void showSignInfo(SignInfo signInfo) { reply.set(signInfo); }
        });
        SignInfo signed = (SignInfo) call(box::loadSignIn);
        assertEquals("5", signed.getPoints());
        assertEquals("45", signed.getPoint());
        assertEquals("error 今天已经签到过了", call(box::loadSignIn));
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
}
