/*
 * Runs LoginPresenter against a stub server through a TreasureView that records the name of each
 * callback in seen; await pumps the main looper until a given name appears. requestCode points the
 * API domain at a newly started StubServer and captures System.out while the presenter asks for a
 * code. It then pulls the code out of the line the server printed. One test logs in with that code
 * and checks the stored user; the other sends a different code and expects no login and an error
 * toast.
 */
package com.jalmerio.storybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.bdtracker.LoginPresenter;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.model.util.AppUtil;
import com.jalmerio.storybox.stubserver.StubServer;
import com.jalmerio.storybox.view.activity.TreasureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Log in by SMS code through the app's LoginPresenter: request a code, read it off the console, log in with it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginJobTest {
    private static final String PHONE = "13800000001";
    private final List<String> seen = new ArrayList<>();
    /**
     * The tests treat "done" as the end of the code request, "empty" as a login that succeeded and
     * "loaded" as the end of one that was refused; for errors only the code is kept.
     */
    private final TreasureView view = new TreasureView() {
        public void onTreasureDone() { seen.add("done"); }
        public void onTreasureEmpty() { seen.add("empty"); }
        public void onTreasureError(String code, String message) { seen.add("error " + code); }
        public void onTreasureLoaded() { seen.add("loaded"); }
        public void onTreasureRefresh() { seen.add("refresh"); }
        public void onTreasureStart() { seen.add("start"); }
    };

    @Test
    public void logsInWithTheTextedCode() throws Exception {
        LoginPresenter presenter = new LoginPresenter(view);
        presenter.loginByPhone(PHONE, requestCode(presenter));
        await("empty");
        assertTrue(AppUtil.isLogin());
        assertEquals(1, UserInfoModel.getUserId());
        assertEquals(PHONE, UserInfoModel.getLoginPhone());
        assertEquals("小月亮", UserInfoModel.getUserNick());
    }

    @Test
    public void refusesAWrongCode() throws Exception {
        LoginPresenter presenter = new LoginPresenter(view);
        String code = requestCode(presenter);
        // Adds one and wraps to four digits so the code always differs: "0042" gives "0043", and
        // "9999" gives 10000 % 10000 = 0, which is "0000".
        presenter.loginByPhone(PHONE, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        await("loaded");
        assertFalse(AppUtil.isLogin());
        // "empty" is the callback that marks a successful login, so it must not have come.
        assertFalse(seen.contains("empty"));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    /** Asks for a code as the login screen does and reads the code the server printed, as a person reads the console. */
    private String requestCode(LoginPresenter presenter) throws Exception {
        AppConfig.APIConfig.INSTANCE.setAPI_DOMAIN(StubServer.start());
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush and UTF-8, so the server's line is written out at once and is decoded the same
        // way when it is read back below.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            presenter.sendLoginCode(PHONE);
            await("done");
        } finally {
            // Restored in finally so that a timeout or failure does not leave the console
            // redirected for later tests.
            System.setOut(console);
        }
        Matcher m = Pattern.compile("SMS code for " + PHONE + ": (\\d+)").matcher(printed.toString("UTF-8"));
        // The failure message is the whole captured output, which shows what the server printed
        // instead.
        assertTrue(printed.toString("UTF-8"), m.find());
        return m.group(1);
    }

    private void await(String event) throws InterruptedException {
        for (int i = 0; i < 500 && !seen.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails after about 5 s (500 × 10 ms), listing every event seen so far.
        assertTrue(event + " in " + seen, seen.contains(event));
    }
}
