/*
 * Checks that an invitation code entered on InvitationCodeActivity is accepted only once, and that
 * the award reaches the account. submit types a code, taps the submit view and pumps the paused
 * main looper until a new dialog carrying the invite message shows, then returns that message. The
 * test logs in a user with zero points, submits one code and expects the award message and 3000
 * points, then submits a second code and expects a refusal with the balance unchanged. Signing in
 * as the code's owner then checks that account's balance too.
 */
package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.points;
import static com.jalmerio.storybox.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmerio.storybox.view.activity.InvitationCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** A friend's code on InvitationCodeActivity (task/shareInvite) gives the new user and the friend the award; a second code is refused. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InviteCodeJobTest {
    /** Types code, taps the submit button and waits for the dialog that answers; returns its message. */
    private static String submit(InvitationCodeActivity screen, String code) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.qbbValidatorEt)).setText(code);
        TextView next = screen.findViewById(R.id.tv_next);
        assertTrue(next.isEnabled());
        // The dialog already showing is remembered, so on the second submit the first answer is
        // not taken as the reply.
        Dialog before = ShadowDialog.getLatestDialog();
        next.performClick();
        // Up to 500 rounds of idle plus a 10 ms sleep, about 5 s, since the reply comes back on
        // another thread and is then posted to the main looper.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != before && latest != null && latest.isShowing() && latest.findViewById(R.id.tv_invite_mpt) != null) {
                return ((TextView) latest.findViewById(R.id.tv_invite_mpt)).getText().toString();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no answer to " + code);
    }

    @Test
    public void friendsCodeRewardsBothOnce() throws Exception {
        login("13800000021");
        assertEquals("0", points());
        InvitationCodeActivity screen = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();

        assertEquals("恭喜获得3000宝石~", submit(screen, "SB0002"));
        assertEquals("3000", points());
        assertEquals("已经填写过邀请码", submit(screen, "SB0003"));
        assertEquals("3000", points());

        signIn("13800000002");
        assertEquals("3040", points());
    }
}
