package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.bytedance.bdtracker.PlayMode;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.base.model.WebSchemeRedirect;
import com.jalmerio.storybox.base.view.BlankActivity;
import com.jalmerio.storybox.model.audio.AudioModel;
import com.jalmerio.storybox.model.audio.StoryAudioInfo;
import com.jalmerio.storybox.view.activity.ActivityWebActivity;
import com.jalmerio.storybox.view.activity.InvitationCodeActivity;
import com.jalmerio.storybox.view.widget.DialogHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/** An event page on the API's host, opened by the activityPage link, loads with the user's token; its bridge pauses the story, takes over back, shares (WeChat absent) and closes the page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPageJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ServiceHost host = new ServiceHost(Duration.ofMillis(10));

    @After
    public void tearDown() {
        host.destroy();
    }

    @Test
    public void eventPageLoadsWithTokenAndItsBridgePausesHandlesBackSharesAndCloses() throws Exception {
        login("13800000051");
        playStory101();
        Robolectric.buildActivity(InvitationCodeActivity.class).setup();
        String own = AppConfig.APIConfig.INSTANCE.getAPI_DOMAIN() + "/e?from=banner";
        String link = "qbtmesurebox://qbtmesurebox.com/activityPage?url=" + Uri.encode(own)
                + "&activityId=7&activityType=2&needLogin=1";
        Robolectric.buildActivity(BlankActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityWebActivity.class.getName(), opened.getComponent().getClassName());
        ActivityWebActivity page = Robolectric.buildActivity(ActivityWebActivity.class, opened).setup().get();
        WebView web = page.findViewById(R.id.wvWeb);
        assertEquals(own + "&auth=" + UserInfoModel.getAuth() + "&isapp=1&activityType=2&activityId=7", shadowOf(web).getLastLoadedUrl());
        // A page on another host gets no token, whether an event page or a web link.
        String other = "qbtmesurebox://qbtmesurebox.com/activityPage?url=" + Uri.encode("https://example.com/e") + "&activityId=7";
        Robolectric.buildActivity(BlankActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(other))).setup();
        assertEquals("https://example.com/e?auth=&isapp=1&activityType=&activityId=7", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        WebSchemeRedirect.INSTANCE.handleWebClick(page, "https://example.com/p", true);
        assertEquals("https://example.com/p?auth=&isapp=1", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        ActivityWebActivity bridge = (ActivityWebActivity) shadowOf(web).getJavascriptInterface("jalmerio");

        // The page pauses the playing story.
        bridge.playPause();
        host.await(ServiceHost::paused);
        assertEquals("pause", AudioModel.getCurrentAudioInfo().getState());

        // Once the page takes back events, the back button calls the page's handler instead of closing.
        bridge.webPageResponseBackEvent();
        page.findViewById(R.id.iv_back).performClick();
        assertEquals("javascript:appPage_backButtonAction();", shadowOf(web).getLastLoadedUrl());
        assertFalse(page.isFinishing());

        // The page calls the bridge on the WebView's own thread. Type 1 shows the share icon, whose tap offers the channels.
        View icon = page.findViewById(R.id.iv_activity_rv);
        fromPage(() -> bridge.jalmerioAppshareUrlContentPicTypeCategory("活动", "https://example.com/s", "", "", "1", ""));
        assertEquals(View.VISIBLE, icon.getVisibility());
        ScreenHost.await(() -> icon.getWidth() > 0);
        ScreenHost.tap(icon);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Type 2 shares at once: it offers the WeChat channels, dimmed without WeChat; a tap on one closes the sheet and sends nothing.
        fromPage(() -> bridge.jalmerioAppshareUrlContentPicTypeCategory("活动", "https://example.com/s", "", "", "2", ""));
        DialogHelper.CustomDialog sheet = (DialogHelper.CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        GridView channels = sheet.getGridView();
        assertEquals(2, channels.getAdapter().getCount());
        View friend = channels.getAdapter().getView(0, null, channels);
        assertEquals(0.4f, friend.findViewById(R.id.img).getAlpha(), 0.001f);
        while (shadowOf(app).getNextStartedActivity() != null) continue; // earlier screens' permission requests
        channels.performItemClick(friend, 0, 0);
        assertFalse(sheet.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());

        // A picture share (category 2) saves the page's picture and then offers the channels. (Fresco keeps pictures in
        // Java buffers on this host, as AppStartTest says.)
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        fromPage(() -> bridge.jalmerioAppshareUrlContentPicTypeCategory("活动", "https://example.com/s", "", AppConfig.APIConfig.INSTANCE.getAPI_DOMAIN() + "/img/share.png", "2", "2"));
        ScreenHost.await(() -> ShadowDialog.getLatestDialog() != sheet);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new File(bridge.initToolbar().getImageUrl()).isFile());

        bridge.closeWebPage();
        assertTrue(page.isFinishing());
    }

    /** Runs a call of the page's script on a thread of its own, as the WebView's bridge does, then the main looper. */
    private static void fromPage(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call);
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays story 101 on Wi-Fi as PlayerControlsJobTest does. */
    private void playStory101() throws InterruptedException {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Backend.audio(60_000, "101");
        StoryAudioInfo story = new StoryAudioInfo();
        story.setStoryId(101);
        story.setType(1);
        story.setTitle("三只小猪");
        AudioModel.execPlay(app, Collections.singletonList(story), true, PlayMode.ListLoop);
        host.await(AudioModel::isPlaying);
    }
}
