package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.jalmerio.storybox.base.model.Constant;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.base.view.BlankActivity;
import com.jalmerio.storybox.view.activity.AudioPlayerActivity;
import com.jalmerio.storybox.view.activity.InvitationCodeActivity;
import com.jalmerio.storybox.view.activity.MainActivity;
import com.jalmerio.storybox.view.activity.QbShopActivity;
import com.jalmerio.storybox.view.activity.StoryRecordActivity;
import com.jalmerio.storybox.view.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** qbtmesurebox:// links, opened through the manifest's BlankActivity while the app runs, start the screen they name. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeepLinkJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void linksOpenTheirScreensAndAnEventNeedingLoginAsksForIt() throws Exception {
        login("13800000031");
        // The app runs: one of its screens is open.
        Robolectric.buildActivity(InvitationCodeActivity.class).setup();

        Intent story = follow("qbtmesurebox://qbtmesurebox.com/story?id=101&type=1");
        assertEquals(AudioPlayerActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(101, story.getIntExtra("storyId", 0));
        assertEquals(1, story.getIntExtra("type", 0));

        Intent shop = follow("qbtmesurebox://qbtmesurebox.com/coinShoppingMall");
        assertEquals(QbShopActivity.class.getName(), shop.getComponent().getClassName());

        // A link without its optional parameters takes the code's defaults: type 1, no activity.
        assertEquals(1, follow("qbtmesurebox://qbtmesurebox.com/story?id=101").getIntExtra("type", 0));
        Intent record = follow("qbtmesurebox://qbtmesurebox.com/recordVoice?id=503");
        assertEquals(StoryRecordActivity.class.getName() + " 503 ", record.getComponent().getClassName() + " "
                + record.getIntExtra("articleId", 0) + " " + record.getStringExtra("actId"));

        // An event page that needs login sends a logged-out user to login and keeps the link for afterwards.
        UserInfoModel.clearUserInfo();
        String event = "qbtmesurebox://qbtmesurebox.com/activityPage?url=https%3A%2F%2Fexample.com%2Fe&activityId=7&needLogin=1";
        Intent login = follow(event);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(event, UserInfoModel.getActivityUrl());

        // The bare address is the my-page link: it opens the main screen.
        assertEquals(MainActivity.class.getName(), follow("qbtmesurebox://qbtmesurebox.com").getComponent().getClassName());
        // The main link without a tab opens the first tab.
        UserInfoModel.setDeviceId("a1b2c3d4"); // App stores the device's ANDROID_ID at start; Robolectric's is null
        Intent main = follow("qbtmesurebox://qbtmesurebox.com/main");
        assertEquals(MainActivity.class.getName() + " 0", main.getComponent().getClassName() + " " + main.getIntExtra(Constant.KeyStatus.KEY.value, -1));
    }

    /** Opens link as Android hands it to the app's VIEW filter; returns the screen that the app starts next. */
    private Intent follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(BlankActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, view).setup().get();
        assertTrue(blank.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }
}
