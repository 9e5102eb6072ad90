/*
 * The API domain is pointed at a StubServer, and the about page is opened from the settings
 * screen. The update link is then passed straight to the page's WebViewClient three times, with
 * the installed version name changed between runs. A version equal to the server's gives only the
 * latest-version toast. An older one gives the upgrade dialog, whose confirm button dismisses it
 * and posts the download notification.
 */
package com.jalmerio.storybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.stubserver.StubServer;
import com.jalmerio.storybox.view.activity.ActivityWebActivity;
import com.jalmerio.storybox.view.activity.SetActivity;
import com.jalmerio.storybox.view.widget.DialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The about page's check-update link asks the server's version: the same as the app's is the latest, a newer one offers the download. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VersionCheckJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The condition is polled up to 500 times, idling the main looper and sleeping 10 ms each
     * time, for about five seconds in all. The closing assertTrue makes a timeout fail the test
     * here rather than at a later check.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void latestVersionIsToldAndANewerOneOffersTheDownload() throws Exception {
        // The server starts before any screen is built, so every request the screens make goes to
        // it.
        AppConfig.APIConfig.INSTANCE.setAPI_DOMAIN(StubServer.start());
        Robolectric.buildActivity(SetActivity.class).setup().get().findViewById(R.id.rl_about).performClick();
        // The about page is built from the intent the settings click started, so it receives
        // whatever extras that click set.
        ActivityWebActivity about = Robolectric.buildActivity(ActivityWebActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView page = about.findViewById(R.id.wvWeb);
        // Calling shouldOverrideUrlLoading with this link does what the page would do when the
        // link is followed, without loading any page content.
        String link = "qbtmesurebox://qbtmesurebox.com/appupdate";

        // The app's version name (1.0.0) is the server's VerCode: no dialog, the latest-version toast.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        until(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // A null latest dialog means no dialog has been shown at all so far in the test.
        assertNull(ShadowDialog.getLatestDialog());

        // An older installed app (0.9.0) is offered the server's version; confirming starts the download's notification.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        // The test waits for a CustomDialog specifically, since a dialog of any other type would
        // not be the upgrade offer.
        until(() -> ShadowDialog.getLatestDialog() instanceof DialogHelper.CustomDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("升级提醒", ((TextView) offer.findViewById(R.id.confirm_title)).getText().toString());
        ((DialogHelper.CustomDialog) offer).getOkButton().performClick();
        // Confirming dismisses the offer, and the download's notification is then looked up under
        // id 10 by its ticker text.
        assertFalse(offer.isShowing());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("开始下载", shadowOf(nm).getNotification(10).tickerText.toString());

        // A version name of two parts (1.0) reads as 1.0.0: the latest too.
        ShadowToast.reset();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        // The toast was reset just before this call, so the earlier latest-version toast cannot
        // satisfy this wait. Only a new comparison that reads "1.0" as equal to the server's
        // version can pass it.
        until(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }
}
