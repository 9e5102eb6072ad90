/*
 * Builds the settings screens with Robolectric and checks logout, the cache size row, the
 * wifi-play switch and the account safety screen. Screens are built one after another within a
 * test, and later screens read state that earlier steps stored, such as the login, the wifi
 * setting and the sticky EventBus events. until runs the main looper while other threads finish
 * their work.
 */
package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.jalmerio.storybox.base.model.Constant;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.model.eventbus.CacheSizeEvent;
import com.jalmerio.storybox.model.util.AppUtil;
import com.jalmerio.storybox.view.activity.AccountSafeActivity;
import com.jalmerio.storybox.view.activity.MsgSetActivity;
import com.jalmerio.storybox.view.activity.SetActivity;
import com.jalmerio.storybox.view.activity.login.LoginActivity;
import com.jalmerio.storybox.view.widget.DialogHelper;
import com.obdeno.common.popup.view.SlideMenuBottomPopupBM;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The settings screens: logging out, clearing the image cache, the wifi-play setting and the account safety rows. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp")
public class SettingsJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Allows at most 500 rounds, each idling the main looper and then sleeping 10 ms for other
     * threads; the final assert makes a timeout fail the test instead of passing silently.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void logoutClearsTheUserAndTheLabelThenLeadsToLogin() throws Exception {
        login("13800000031");
        ActivityController<SetActivity> set = Robolectric.buildActivity(SetActivity.class).setup();
        TextView label = set.get().findViewById(R.id.setLoginOutTv);
        // This label belongs to a logged-in user; after logout it changes to 重新登录.
        assertEquals("退出登录", label.getText().toString());

        label.performClick();
        ((SlideMenuBottomPopupBM) ShadowDialog.getLatestDialog()).getItemTv().performClick();
        // Confirming in the popup clears the login right away: the user id drops to 0 and the
        // label changes in place.
        assertFalse(AppUtil.isLogin());
        assertEquals(0, UserInfoModel.getUserId());
        assertEquals("重新登录", label.getText().toString());

        // Pausing and resuming runs onResume again, which sets the label to 立即登录 for the
        // logged-out state.
        set.pause().resume();
        assertEquals("立即登录", label.getText().toString());
        label.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearingTheCacheDeletesTheCachedImages() throws Exception {
        // 4096 bytes are 4 × 1024, which the row shows as "4Kb".
        File image = new File(app.getCacheDir(), "image/cache/cover.jpg");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[4096]);
        // A count that an earlier opening stored (left before it was shown) is not shown by this one. EventBus keeps its
        // sticky events under their map's lock: held, this opening's own count waits until the screen has started.
        EventBus.getDefault().postSticky(new CacheSizeEvent("588.75Kb"));
        // stickyEvents is private in EventBus, so reflection is needed to reach the map and lock
        // it.
        Field stored = EventBus.class.getDeclaredField("stickyEvents");
        stored.setAccessible(true);
        SetActivity set;
        synchronized (stored.get(EventBus.getDefault())) {
            set = Robolectric.buildActivity(SetActivity.class).setup().get();
            // This check runs while the lock is still held, before the screen's own count can be
            // posted.
            assertEquals("计算中", ((TextView) set.findViewById(R.id.inputClearAche)).getText().toString());
        }
        TextView size = set.findViewById(R.id.inputClearAche);
        // The row shows what the cache holds, then 0Kb once a finger clears it.
        until(() -> "4Kb".equals(size.getText().toString()));
        // Shown, the count is not kept for the next opening, which shows only its own.
        assertNull(EventBus.getDefault().getStickyEvent(CacheSizeEvent.class));
        ScreenHost.tap(set.findViewById(R.id.rl_clear_ache));
        // Both conditions are waited for together, since the file is deleted and the label updated
        // by separate work.
        until(() -> !image.exists() && "0Kb".equals(size.getText().toString()));
    }

    @Test
    public void wifiPlayTurnedOffIsKeptOnlyOnConfirm() throws Exception {
        SwitchCompat toggle = Robolectric.buildActivity(MsgSetActivity.class).setup().get().findViewById(R.id.msg_switch);
        // The switch is expected on before anything is stored.
        assertTrue(toggle.isChecked());

        toggle.performClick();
        ((DialogHelper.CustomDialog) ShadowDialog.getLatestDialog()).getCancelButton().performClick();
        // Cancelling keeps both the switch and the stored setting unchanged.
        assertTrue(toggle.isChecked());
        assertTrue(Constant.getWifiPlayConstant());

        toggle.performClick();
        ((DialogHelper.CustomDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        assertFalse(Constant.getWifiPlayConstant());
        // A fresh SetActivity reads the stored setting, which shows that the confirm persisted it
        // beyond MsgSetActivity.
        SwitchCompat shown = Robolectric.buildActivity(SetActivity.class).setup().get().findViewById(R.id.wifiSwitch);
        assertFalse(shown.isChecked());
    }

    @Test
    public void accountSafetyShowsTheBoundPhoneAndWechat() throws Exception {
        login("13800000016");
        Robolectric.buildActivity(SetActivity.class).setup().get().findViewById(R.id.rl_account).performClick();
        // Building the screen from the intent the row click started passes along whatever extras
        // that click set.
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("16", ((TextView) safe.findViewById(R.id.tv_account_id)).getText().toString());
        assertEquals("13800000016", ((TextView) safe.findViewById(R.id.tv_bind_phone)).getText().toString());
        ImageView wechat = safe.findViewById(R.id.iv_change_wechat);
        // The icon is compared by the resource it was loaded from, because drawables cannot be
        // compared by their content here.
        assertEquals(R.mipmap.yibangding3x, shadowOf(wechat.getDrawable()).getCreatedFromResId());
    }
}
