/*
 * Logs in with one phone, opens LoginBindPhoneActivity and binds a second phone. The SMS code is
 * read from what the stub server prints to System.out. A deliberately wrong code must leave the
 * screen open with an error toast. The real code must close the screen, store the new phone in
 * UserInfoModel, and make a later sign-in with that phone return the same account id.
 */
package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.view.activity.login.LoginBindPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Binding a new phone on LoginBindPhoneActivity with the texted code moves the account to that phone; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BindPhoneJobTest {
    /**
     * Differs from the login phone, so the bind really moves the account.
     */
    private static final String PHONE = "13800000023";

    /**
     * Runs up to 500 rounds of looper idle plus 10 ms sleep, then asserts, so a timeout fails
     * here.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Types the code and taps the bind button, which the code's length has to enable. */
    private static void bind(LoginBindPhoneActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.edit_auth)).setText(code);
        // The assertion fails if the length of the typed code did not enable the button.
        TextView button = screen.findViewById(R.id.tv_bind_phone);
        assertTrue(button.isEnabled());
        button.performClick();
    }

    @Test
    public void bindsTheNewPhoneWithTheTextedCode() throws Exception {
        // The account id is kept so that, after binding, signing in with the new phone can be
        // checked against it.
        String id = login("13800000022").getId();
        Application app = RuntimeEnvironment.getApplication();
        // start only records an intent; the screen is built from that intent, so its extras arrive
        // as the app sends them.
        LoginBindPhoneActivity.Companion.start(app, true);
        LoginBindPhoneActivity screen = Robolectric.buildActivity(LoginBindPhoneActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // Ask for a code for the new phone, as a person reads it off the console.
        ((EditText) screen.findViewById(R.id.qbbValidatorEt)).setText(PHONE);
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each printed line visible at once to the polling below.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        // The matcher starts on empty input and is reset to the current console output on every
        // poll.
        Matcher m = Pattern.compile("SMS code for " + PHONE + ": (\\d+)").matcher("");
        try {
            screen.findViewById(R.id.loginTimeBtn).performClick();
            until(() -> m.reset(printed.toString()).find());
        } finally {
            // The console is restored even if the wait fails.
            System.setOut(console);
        }
        String code = m.group(1);

        // The wrong code is whichever of 000000 and 111111 differs from the real one: if the real
        // code is 000000, the test sends 111111.
        bind(screen, code.equals("000000") ? "111111" : "000000");
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        bind(screen, code);
        until(screen::isFinishing);
        assertEquals("手机号码绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, UserInfoModel.getLoginPhone());
        // A fresh sign-in with the new phone on the same server must return the original account
        // id.
        assertEquals(id, signIn(PHONE).getId());
    }
}
