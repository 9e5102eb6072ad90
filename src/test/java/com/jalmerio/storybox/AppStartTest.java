package com.jalmerio.storybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.bdtracker.FrescoUtils;
import com.bytedance.bdtracker.LauncherPresenter;
import com.bytedance.bdtracker.PreferenceHelper;
import com.bytedance.bdtracker.StoryFragment;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.base.model.eventbus.LoginInEvent;
import com.jalmerio.storybox.stubserver.StubServer;
import com.jalmerio.storybox.view.activity.ActivityWebActivity;
import com.jalmerio.storybox.view.activity.GuideActivity;
import com.jalmerio.storybox.view.activity.MainActivity;
import com.jalmerio.storybox.view.activity.MakeMoneyAdActivity;
import com.jalmerio.storybox.view.activity.MsgActivity;
import com.jalmerio.storybox.view.activity.SetActivity;
import com.jalmerio.storybox.view.activity.StorySearchActivity;
import com.jalmerio.storybox.view.widget.DialogHelper;
import com.jalmerio.storybox.view.widget.qbtab.QbTabIndicator;
import com.obdeno.common.util.JsonParser2;
import com.obdeno.common.widget.BadgeView;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: App, then the launcher activity, through the app's own code to the main screen. On a
 * first start the guide shows; the person goes to its last page and taps its button. A second start
 * shows the launch picture that the first stored (AppScreen) and goes on to the main screen, whose box
 * tab offers the make-money entry that the start allows (CashAndroidAD), and whose Me tab's rows take a
 * finger's tap.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppStartTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("storybox.api", StubServer.start());
    }

    @After
    public void leave() {
        Screens.close();
    }

    @Test
    public void launcherReachesMainScreenWithFourTabsAndAgainOnASecondStart() throws Exception {
        // Fresco keeps fetched pictures in native memory (its libimagepipeline.so), which a device has and the JVM has
        // not: on this host its pipeline keeps them in Java buffers, so the start's fetch of the launch picture lands.
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication()).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        Activity guide = Screens.runUntil(Screens.launch(), GuideActivity.class, 20_000);
        ViewPager pages = guide.findViewById(R.id.viewpager);
        // The guide's button shows on its last page only, with its word, and takes a finger's tap; a finger swipes there.
        View enter = guide.findViewById(R.id.bt2login);
        assertEquals(View.INVISIBLE, enter.getVisibility());
        for (int page = 1; page < pages.getAdapter().getCount(); page++) {
            ScreenHost.dragLeft(pages, pages.getWidth() * 0.7f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page settles
        }
        assertEquals(pages.getAdapter().getCount() - 1, pages.getCurrentItem());
        assertEquals("立即体验 " + View.VISIBLE, ScreenHost.texts(guide, R.id.bt2login) + " " + enter.getVisibility());
        ScreenHost.tap(enter);
        Activity shown = Screens.runUntil(guide, MainActivity.class, 20_000);
        assertTrue("reached " + shown, shown instanceof MainActivity);
        // The agreement answered, the new user's gem dialog shows its close mark, which takes a finger's tap.
        ScreenHost.tap(((DialogHelper.CustomDialog) ShadowDialog.getLatestDialog()).getOkButton());
        Dialog gem = ShadowDialog.getLatestDialog();
        ScreenHost.closes(gem.findViewById(R.id.iv_close), gem::isShowing);
        QbTabIndicator tabs = shown.findViewById(R.id.mMainIndicator);
        assertEquals(4, tabs.getChildCount());
        // Each tab opens its page, and the replies that fill it arrive without a fault.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            for (int j = 0; j < 100; j++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
        assertEquals(4, ((ViewGroup) shown.findViewById(R.id.mMainFrame)).getChildCount());
        // Nothing unread for a new user: no red dot on the tabs or on the box tab's 消息.
        assertEquals(new ArrayList<>(), shownBadges(shown.getWindow().getDecorView()));
        // The story tab's header asks a signed-out person to sign in.
        View header = storyTab(shown);
        assertEquals("登录查看宝宝定制内容", ScreenHost.texts(header, R.id.tv_name));

        // Signed in (a seeded user, whose profile the start keeps), with the launch picture that the first start stored
        // and fetched into the image cache. The login screen posts LoginInEvent: the story tab's header shows the child's
        // name and gems with no pull-down.
        Backend.signIn("13800000001");
        EventBus.getDefault().post(new LoginInEvent());
        ScreenHost.tap(tabs.getChildAt(1));
        ScreenHost.await(() -> ScreenHost.texts(header, R.id.tv_name).equals("小月亮"));
        assertEquals("小月亮 " + View.VISIBLE, ScreenHost.texts(header, R.id.tv_name) + " " + header.findViewById(R.id.iv_gem_num_log).getVisibility());
        String picture = JsonParser2.parseObject(PreferenceHelper.getInstance().getString2(LauncherPresenter.getAppScreenKey())).get("Url").getAsString();
        ScreenHost.await(() -> FrescoUtils.isInDiskCache(picture));
        assertTrue(FrescoUtils.isInDiskCache(picture));

        // The second start shows the picture with its skip prompt, and goes on.
        Activity launcher = Screens.launch();
        shadowOf(Looper.getMainLooper()).idle();
        TextView skip = launcher.findViewById(R.id.lancherPromptTv);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The launch picture takes the screen above the prompt (the splash ad's container holds no ad).
        View launchPicture = launcher.findViewById(R.id.lancherImgFPV);
        ScreenHost.await(() -> launchPicture.getHeight() > 0);
        assertTrue(launchPicture.getHeight() > launcher.getWindow().getDecorView().getHeight() * 3 / 4);
        Activity main = Screens.runUntil(launcher, MainActivity.class, 20_000);
        assertTrue("reached " + main, main instanceof MainActivity);
        // One countdown ran: nothing starts after the main screen (MainActivity once).
        ScreenHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // The box tab shows the reward of today's sign-in, and its make-money entry takes a finger's tap.
        View money = main.findViewById(R.id.iv_box_get_money);
        ScreenHost.await(() -> money.isShown() && money.getWidth() > 0 && ScreenHost.texts(main, R.id.tv_sign_get_gem_num).startsWith("今日"));
        assertEquals("今日签到5宝石", ScreenHost.texts(main, R.id.tv_sign_get_gem_num));
        // The seeded user's unread notices show on 消息.
        ScreenHost.await(() -> shownBadges(money.getRootView()).contains(R.id.tv_home_msg_red_oval));
        assertTrue(shownBadges(money.getRootView()).contains(R.id.tv_home_msg_red_oval));
        assertTrue(money.isShown());
        ScreenHost.tap(money);
        assertEquals(MakeMoneyAdActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The story tab's 消息 shows the same count.
        ScreenHost.tap(((ViewGroup) main.findViewById(R.id.mMainIndicator)).getChildAt(1));
        BadgeView storyBadge = storyTab(main).findViewById(R.id.bv_top_red_oval);
        ScreenHost.await(() -> storyBadge.isShown() && storyBadge.getWidth() > 0);
        assertEquals("2 true", storyBadge.getText() + " " + (storyBadge.isShown() && storyBadge.getWidth() > 0));
        // 搜索 and 消息 each show their word under their icon, and the count stands beside 消息; the icons open search and the messages.
        float dp = main.getResources().getDisplayMetrics().density;
        Rect badgeAt = new Rect();
        storyBadge.getGlobalVisibleRect(badgeAt);
        for (String word : new String[]{"搜索", "消息"}) {
            View icon = storyTab(main).findViewById(word.equals("搜索") ? R.id.iv_search : R.id.iv_msg);
            ArrayList<View> label = new ArrayList<>();
            storyTab(main).findViewsWithText(label, word, View.FIND_VIEWS_WITH_TEXT);
            Rect iconAt = new Rect(), labelAt = new Rect();
            icon.getGlobalVisibleRect(iconAt);
            assertTrue(word, label.size() == 1 && label.get(0).getGlobalVisibleRect(labelAt)
                    && labelAt.top >= iconAt.bottom - dp && labelAt.centerX() > iconAt.left && labelAt.centerX() < iconAt.right);
            if (word.equals("消息")) assertTrue(badgeAt.left - iconAt.right < 16 * dp);
            ScreenHost.tap(icon);
            assertEquals(word.equals("搜索") ? StorySearchActivity.class.getName() : MsgActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }

        // The Me tab's rows, under its head, take a finger's tap: 关于我们 opens the about page.
        ScreenHost.tap(((ViewGroup) main.findViewById(R.id.mMainIndicator)).getChildAt(3));
        View about = main.findViewById(R.id.myAboutLayout);
        ScreenHost.await(about::isShown);
        ScreenHost.tap(about);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityWebActivity.class.getName() + " 关于我们 " + AppConfig.WebConfig.INSTANCE.getABOUT_URL() + AppConfig.APIConfig.INSTANCE.getVERSION(),
                page.getComponent().getClassName() + " " + ScreenHost.texts(about, R.id.title) + " " + page.getStringExtra("url"));
        // The word 设置 beside the settings icon takes a finger's tap as the icon does.
        ArrayList<View> words = new ArrayList<>();
        main.findViewById(R.id.me_home_center).findViewsWithText(words, "设置", View.FIND_VIEWS_WITH_TEXT);
        ScreenHost.tap(words.get(0));
        assertEquals(SetActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A third start: a tap on the picture while its countdown runs opens its ClickUrl, and the web page stays on top.
        Activity again = Screens.launch();
        ScreenHost.await(() -> ScreenHost.texts(again, R.id.lancherPromptTv).equals("跳过广告 2"));
        ScreenHost.tap(again.findViewById(R.id.lancherImgFPV));
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(ActivityWebActivity.class.getName() + " true", web.getComponent().getClassName() + " " + web.getStringExtra("url").contains("/web/about"));
        ScreenHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != web);
        assertEquals(web, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** The story tab's page. */
    private static View storyTab(Activity main) {
        return ScreenHost.tab(main, StoryFragment.class).getView();
    }

    /** The ids of the red badges that show under a view. */
    private static List<Integer> shownBadges(View view) {
        List<Integer> shown = new ArrayList<>();
        if (view instanceof BadgeView && view.isShown()) shown.add(view.getId());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) shown.addAll(shownBadges(((ViewGroup) view).getChildAt(i)));
        return shown;
    }
}
