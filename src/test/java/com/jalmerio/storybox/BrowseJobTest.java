package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.login;
import static org.junit.Assert.assertEquals;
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
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.bdtracker.RefreshListFragment;
import com.bytedance.bdtracker.SpeakFragment;
import com.bytedance.bdtracker.SpeakListFragment;
import com.bytedance.bdtracker.StoryFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.base.model.eventbus.LoginInEvent;
import com.jalmerio.storybox.base.view.BlankActivity;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.audio.AudioModel;
import com.jalmerio.storybox.model.data.GetUserInfoReturn;
import com.jalmerio.storybox.model.data.PlayStoryReturn;
import com.jalmerio.storybox.model.data.Story;
import com.jalmerio.storybox.model.data.VhNewStarData;
import com.jalmerio.storybox.model.data.ret.VoiceItemData;
import com.jalmerio.storybox.model.data.ret.VoiceRecReturn;
import com.jalmerio.storybox.view.activity.AudioPlayerActivity;
import com.jalmerio.storybox.view.activity.InvitationCodeActivity;
import com.jalmerio.storybox.view.activity.LabelListActivity;
import com.jalmerio.storybox.view.activity.MainActivity;
import com.jalmerio.storybox.view.activity.NewStarListActivity;
import com.jalmerio.storybox.view.activity.SpeakCategoryListActivity;
import com.jalmerio.storybox.view.activity.StoryRecordDetailActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Browsing: a /label link's section lists only its stories (a song plays), the speak tab lists recordings newest or most
 * played first (a row shares), the article categories list only their articles, the new stars list readers with their
 * recordings; a tap opens the item.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp")
public class BrowseJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ServiceHost host = new ServiceHost(Duration.ofMillis(10));
    private ActivityController<?> screen;

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        host.destroy();
    }

    @Test
    public void aLabelLinkListsOnlyItsSectionAndARowPlaysItsStory() throws Exception {
        login("13800000061");
        LabelListActivity songs = Robolectric.buildActivity(LabelListActivity.class, follow("qbtmesurebox://qbtmesurebox.com/label?type=1")).setup().get();
        RecyclerView list = songs.getRecyclerView();
        await(() -> list.getChildCount() > 0);
        assertEquals("儿歌专区 [121 两只老虎, 122 小星星]", ((TextView) songs.findViewById(R.id.toolbar_title)).getText() + " " + rows(list));
        ScreenHost.tap(list, list.getChildAt(1));
        Intent player = shadowOf(app).peekNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName() + " 122 1", opened("storyId", "type"));

        // The player plays the song: the backend's audio of it, on Wi-Fi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Backend.audio(60_000, "122");
        screen = Robolectric.buildActivity(AudioPlayerActivity.class, player).setup();
        host.await(() -> AudioModel.isPlaying() && AudioModel.getCurrentAudioInfo().getStoryId() == 122);
        assertEquals("122 小星星 playing", AudioModel.getCurrentAudioInfo().getStoryId() + " " + AudioModel.getCurrentAudioInfo().getTitle()
                + (AudioModel.isPlaying() ? " playing" : ""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device, so a name's lines count
    public void theSpeakTabListsTheNewestOrTheMostPlayedAndARowShares() throws Exception {
        login("13800000064");
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = (MainActivity) screen.get();
        // The story tab's list ends clear of the mini player: its last card, dragged up, takes a finger's tap.
        ScreenHost.tap(((ViewGroup) main.findViewById(R.id.mMainIndicator)).getChildAt(1));
        await(() -> storyRows(main) != null && storyRows(main).getChildCount() > 0);
        RecyclerView stories = storyRows(main);
        for (int i = 0; i < 20 && stories.canScrollVertically(1); i++) ScreenHost.dragUp(stories, 300);
        await(() -> stories.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        List<?> cards = ((BaseQuickAdapter<?, ?>) stories.getAdapter()).getData();
        shadowOf(app).clearNextStartedActivities();
        View last = stories.getLayoutManager().findViewByPosition(cards.size() - 1);
        assertTrue(ScreenHost.clearOfPlayer(last));
        ScreenHost.tap(last);
        assertEquals(AudioPlayerActivity.class.getName() + " " + ((Story) cards.get(cards.size() - 1)).getVoiceid(), opened("storyId"));
        ScreenHost.tap(((ViewGroup) main.findViewById(R.id.mMainIndicator)).getChildAt(2));
        await(() -> ScreenHost.speakRows(main) != null && ScreenHost.speakRows(main).getChildCount() == 3);
        // The new stars' header shows each name whole, on one line.
        RecyclerView stars = main.findViewById(R.id.rv_new_star);
        await(() -> stars.getChildCount() > 1);
        for (int i = 0; i < stars.getChildCount(); i++) {
            TextView name = stars.getChildAt(i).findViewById(R.id.tv_author_name);
            if (name != null) assertEquals(name.getText() + " in lines", 1, name.getLineCount());
        }
        assertEquals("[2 守株待兔, 1 小蝌蚪找妈妈, 3 三只小猪（爸爸版）]", rows(ScreenHost.speakRows(main)));
        // 推荐诵读's first page holds the articles of the category that it marks chosen, 童话.
        String once = "[2 守株待兔, 1 小蝌蚪找妈妈, 3 三只小猪（爸爸版）] [-, 501 小蝌蚪找妈妈]";
        ScreenHost.await(() -> speakLists(main).equals(once));
        assertEquals(once, speakLists(main));
        // A row's praise counts the user's in; a second tap (after the app's 500 ms guard) changes nothing, as on the server.
        ScreenHost.tap(ScreenHost.speakRows(main).getChildAt(0).findViewById(R.id.ll_praise));
        await(() -> "2".equals(praises(main)));
        Thread.sleep(500);
        ScreenHost.tap(ScreenHost.speakRows(main).getChildAt(0).findViewById(R.id.ll_praise));
        await(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2 2", praises(main) + " " + ((PlayStoryReturn) Backend.call(() -> ApiHelper.getApi().transcribeDetail("2", Backend.into()))).getPraise_count());
        ScreenHost.tap(main.findViewById(R.id.check_hot));
        await(() -> rows(ScreenHost.speakRows(main)).startsWith("[3 ") && ScreenHost.speakRows(main).getChildCount() == 3);
        assertEquals("[3 三只小猪（爸爸版）, 1 小蝌蚪找妈妈, 2 守株待兔]", rows(ScreenHost.speakRows(main)));
        ScreenHost.tap(main.findViewById(R.id.check_new));
        await(() -> rows(ScreenHost.speakRows(main)).startsWith("[2 ") && ScreenHost.speakRows(main).getChildCount() == 3);

        // A row's share opens the share sheet with the recording's share.
        ScreenHost.tap(ScreenHost.speakRows(main).getChildAt(0).findViewById(R.id.toShareLayout));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // After a sign-in (the login screen posts LoginInEvent) the tab reloads; a tap on a new star's follow then follows once.
        Object shown = stars.getAdapter();
        EventBus.getDefault().post(new LoginInEvent());
        await(() -> stars.getAdapter() != shown && stars.getChildCount() > 1);
        View follow = stars.getChildAt(0).findViewById(R.id.iv_attention);
        for (int i = 1; follow.getVisibility() != View.VISIBLE; i++) follow = stars.getChildAt(i).findViewById(R.id.iv_attention);
        ShadowToast.reset();
        ScreenHost.tap(follow);
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        Integer follows = ((GetUserInfoReturn) Backend.call(() -> ApiHelper.getApi().getUserInfo(Backend.into()))).getFollow();
        assertEquals("1 1", ShadowToast.shownToastCount() + " " + follows);
        // Each list shows its rows once after the sign-in (a second load of either lands within the wait).
        ScreenHost.await(() -> !speakLists(main).equals(once));
        assertEquals(once, speakLists(main));

        // 推荐诵读: the chosen category shows in orange, the others as before.
        ArrayList<View> title = new ArrayList<>();
        main.findViewById(R.id.speakTabLayout).findViewsWithText(title, "推荐诵读", View.FIND_VIEWS_WITH_TEXT);
        ScreenHost.tap(title.get(0));
        ViewPager pages = main.findViewById(R.id.activityTagVp);
        ScreenHost.frames(main.getWindow().getDecorView(), () -> pages.getScrollX() == pages.getWidth());
        ScreenHost.await(() -> categories(main).size() > 1);
        int orange = main.getColor(R.color.common_orange), grey = main.getColor(R.color.v333333);
        assertEquals(orange + " " + grey, categories(main).get(0).getCurrentTextColor() + " " + categories(main).get(1).getCurrentTextColor());
        // With the network down, a tap on another category shows the list's retry page; with it back, 点击重试 shows that category chosen.
        String server = Backend.down();
        ScreenHost.tap(categories(main).get(1));
        View retry = ScreenHost.retryShown(main.getWindow().getDecorView());
        assertTrue(retry != null);
        AppConfig.APIConfig.INSTANCE.setAPI_DOMAIN(server);
        ScreenHost.tap(retry);
        ScreenHost.await(() -> categories(main).size() > 1 && categories(main).get(1).getCurrentTextColor() == orange);
        assertEquals(grey + " " + orange, categories(main).get(0).getCurrentTextColor() + " " + categories(main).get(1).getCurrentTextColor());
    }

    @Test
    public void anOfflineLoadMoreKeepsTheRowsShown() throws Exception {
        login("13800000065");
        File mp3 = File.createTempFile("work", ".mp3");
        for (int i = 4; i <= 25; i++) {
            String title = "作品" + i;
            Backend.call(() -> ApiHelper.getApi().addTranscribeStoryFree(title, "", "", "", mp3.getPath(), Backend.into()));
        }
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = (MainActivity) screen.get();
        ViewGroup bar = main.findViewById(R.id.mMainIndicator);
        ScreenHost.tap(bar.getChildAt(2));
        await(() -> ScreenHost.speakRows(main) != null && ScreenHost.speakRows(main).getChildCount() > 0);
        RecyclerView works = ScreenHost.speakRows(main);
        int height = bar.getHeight();
        // Page 2 loads once by a finger at the list's end; a sign-in (the login screen posts LoginInEvent) shows page 1 again.
        ScreenHost.toEnd(works);
        await(() -> ((BaseQuickAdapter<?, ?>) works.getAdapter()).getData().size() == 25);
        // The tab turned 回到顶部 keeps the bar's height.
        assertEquals("25 回到顶部 " + height, ((BaseQuickAdapter<?, ?>) works.getAdapter()).getData().size() + " "
                + ScreenHost.texts(bar.getChildAt(2), R.id.mTabInfoLabel) + " " + bar.getHeight());
        // The tab reads the word of the page shown: 声音 on 推荐诵读 at its top, 回到顶部 again on 作品秀 at its end.
        ViewPager pages = main.findViewById(R.id.activityTagVp);
        ArrayList<View> titles = new ArrayList<>();
        main.findViewById(R.id.speakTabLayout).findViewsWithText(titles, "推荐诵读", View.FIND_VIEWS_WITH_TEXT);
        main.findViewById(R.id.speakTabLayout).findViewsWithText(titles, "作品秀", View.FIND_VIEWS_WITH_TEXT);
        ScreenHost.tap(titles.get(0));
        ScreenHost.frames(main.getWindow().getDecorView(), () -> pages.getScrollX() == pages.getWidth());
        String there = ScreenHost.texts(bar.getChildAt(2), R.id.mTabInfoLabel);
        ScreenHost.tap(titles.get(1));
        ScreenHost.frames(main.getWindow().getDecorView(), () -> pages.getScrollX() == 0);
        assertEquals("声音 回到顶部", there + " " + ScreenHost.texts(bar.getChildAt(2), R.id.mTabInfoLabel));
        // A tap on 最热 reloads the list from its first row, and the tab reads its word again; so does 回到顶部 at the end.
        ScreenHost.tap(main.findViewById(R.id.check_hot));
        await(() -> ((BaseQuickAdapter<?, ?>) works.getAdapter()).getData().size() == 20);
        assertEquals("0 声音", works.getChildAdapterPosition(works.getChildAt(0)) + " "
                + ScreenHost.texts(bar.getChildAt(2), R.id.mTabInfoLabel));
        ScreenHost.toEnd(works);
        await(() -> ((BaseQuickAdapter<?, ?>) works.getAdapter()).getData().size() == 25);
        ScreenHost.tap(bar.getChildAt(2));
        await(() -> !works.canScrollVertically(-1));
        assertEquals("0 声音", works.getChildAdapterPosition(works.getChildAt(0)) + " "
                + ScreenHost.texts(bar.getChildAt(2), R.id.mTabInfoLabel));
        EventBus.getDefault().post(new LoginInEvent());
        await(() -> ((BaseQuickAdapter<?, ?>) works.getAdapter()).getData().size() == 20);
        assertEquals(20, ((BaseQuickAdapter<?, ?>) works.getAdapter()).getData().size());
        // With the network down the list's end tells so, and keeps every row once.
        String server = Backend.down();
        ScreenHost.toEnd(works);
        await(() -> ShadowToast.getTextOfLatestToast() != null && ((BaseQuickAdapter<?, ?>) works.getAdapter()).getData().size() != 20);
        assertEquals("网络连接不可用，请稍后再试 25 25", ShadowToast.getTextOfLatestToast() + " " + distinct(works) + " " + ((BaseQuickAdapter<?, ?>) works.getAdapter()).getData().size());
        AppConfig.APIConfig.INSTANCE.setAPI_DOMAIN(server);
        ScreenHost.toEnd(works);
        ScreenHost.await(() -> ((BaseQuickAdapter<?, ?>) works.getAdapter()).getData().size() != 25);
        assertEquals("25 25", distinct(works) + " " + ((BaseQuickAdapter<?, ?>) works.getAdapter()).getData().size());
    }

    /** How many different rows the list shows. */
    private static long distinct(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream().map(o -> ((VoiceItemData) o).getId()).distinct().count();
    }

    /** The rows of the speak tab's two lists, 作品秀's then 推荐诵读's. */
    private static String speakLists(MainActivity main) {
        List<String> out = new ArrayList<>();
        for (Fragment list : ScreenHost.tab(main, SpeakFragment.class).getChildFragmentManager().getFragments())
            if (list instanceof SpeakListFragment) out.add(rows(((SpeakListFragment) list).getRecyclerView()));
        return String.join(" ", out);
    }

    /** The categories that the 推荐诵读 list shows on screen, in order. */
    private static List<CheckedTextView> categories(MainActivity main) {
        List<CheckedTextView> out = new ArrayList<>();
        List<View> views = new ArrayList<>(Collections.singletonList(main.getWindow().getDecorView()));
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view.getId() == R.id.tv_cate_name && view.isShown()) out.add((CheckedTextView) view);
            if (view instanceof ViewGroup) for (int j = 0; j < ((ViewGroup) view).getChildCount(); j++) views.add(((ViewGroup) view).getChildAt(j));
        }
        return out;
    }

    /** The praises that the speak tab's first row shows. */
    private static String praises(MainActivity main) {
        return String.valueOf(((TextView) ScreenHost.speakRows(main).getChildAt(0).findViewById(R.id.tv_praise_count)).getText());
    }

    /** The story tab's list, once it shows. */
    private static RecyclerView storyRows(MainActivity main) {
        StoryFragment story = ScreenHost.tab(main, StoryFragment.class);
        return story == null ? null : story.getRecyclerView();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device, so a filter's lines count
    public void aCategoryTabListsOnlyItsArticlesAndAnArticleOpensItsRecording() throws Exception {
        login("13800000062");
        SpeakCategoryListActivity speak = Robolectric.buildActivity(SpeakCategoryListActivity.class, follow("qbtmesurebox://qbtmesurebox.com/iWantToRecord")).setup().get();
        TabLayout tabs = speak.findViewById(R.id.tl_speak_category);
        await(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();
        await(() -> poems(speak) != null && rows(poems(speak)).contains("503"));
        assertEquals("童话 寓言 古诗 [-, 503 静夜思, 504 春晓]", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText() + " " + rows(poems(speak)));
        poems(speak).getChildAt(2).findViewById(R.id.itemIWiLLSpeakLayout).performClick();
        Intent article = shadowOf(app).peekNextStartedActivity();
        assertEquals(StoryRecordDetailActivity.class.getName() + " 504", opened("art_id"));
        // The article shows the poem, with no empty button under it.
        screen = Robolectric.buildActivity(StoryRecordDetailActivity.class, article).setup();
        View poem = screen.get().findViewById(R.id.tv_lyric_content);
        await(() -> ScreenHost.texts(poem, R.id.moreTv).length() > 0);
        assertEquals("春眠不觉晓，处处闻啼鸟。夜来风雨声，花落知多少。 false", ScreenHost.texts(poem, R.id.moreTv) + " " + poem.findViewById(R.id.moreBtn).isShown());

        // Back on 古诗, a tap on 300字以内 shows it in orange, the other lengths as before; each on one line.
        ArrayList<View> length = new ArrayList<>();
        poems(speak).findViewsWithText(length, "300字以内", View.FIND_VIEWS_WITH_TEXT);
        ScreenHost.tap(length.get(0));
        ScreenHost.await(() -> lengths(speak).contains(String.valueOf(speak.getColor(R.color.common_orange))));
        assertEquals("100字以内 " + speak.getColor(R.color.v333333) + " 1, 300字以内 " + speak.getColor(R.color.common_orange)
                + " 1, 1000字以内 " + speak.getColor(R.color.v333333) + " 1", lengths(speak));
    }

    /** Each length filter that 古诗 shows, with the colour of its word and its lines. */
    private static String lengths(SpeakCategoryListActivity speak) {
        List<String> out = new ArrayList<>();
        for (String title : new String[]{"100字以内", "300字以内", "1000字以内"}) {
            ArrayList<View> found = new ArrayList<>();
            poems(speak).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) if (view.isShown()) out.add(title + " " + ((TextView) view).getCurrentTextColor() + " " + ((TextView) view).getLineCount());
        }
        return String.join(", ", out);
    }

    @Test
    public void newStarsListReadersWithTheirRecordingsAndOnePlays() throws Exception {
        login("13800000063");
        NewStarListActivity.Companion.start(app);
        NewStarListActivity stars = Robolectric.buildActivity(NewStarListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = stars.getRecyclerView();
        await(() -> list.getChildCount() == 2);
        assertEquals("[讲故事的爸爸 1 小蝌蚪找妈妈 3 三只小猪（爸爸版）, 星星妈妈 2 守株待兔]", rows(list));
        RecyclerView recordings = list.getChildAt(0).findViewById(R.id.rv_user_story);
        await(() -> recordings.getChildCount() == 2);
        recordings.getChildAt(1).performClick();
        assertEquals(AudioPlayerActivity.class.getName() + " 3 3", opened("storyId", "type"));
    }

    /** The list of the category tab that shows. */
    private static RecyclerView poems(SpeakCategoryListActivity speak) {
        RefreshListFragment tab = (RefreshListFragment) speak.getSupportFragmentManager().findFragmentById(R.id.fl_speak_category);
        return tab == null ? null : tab.getRecyclerView();
    }

    /** Each row of the list: a story's or article's id and title, a reader's name with their recordings; other rows "-". */
    private static String rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (o instanceof Story) out.add(((Story) o).getVoiceid() + " " + ((Story) o).getCollect_title());
            else if (o instanceof VoiceItemData) out.add(((VoiceItemData) o).getId() + " " + ((VoiceItemData) o).getTitle());
            else if (o instanceof VoiceRecReturn.VoiceRecData) out.add(((VoiceRecReturn.VoiceRecData) o).getId() + " " + ((VoiceRecReturn.VoiceRecData) o).getTitle());
            else if (o instanceof VhNewStarData) {
                StringBuilder row = new StringBuilder(((VhNewStarData) o).getNickname());
                for (VhNewStarData.TranInfoMult rec : ((VhNewStarData) o).getTran_list()) row.append(" ").append(rec.getId()).append(" ").append(rec.getTitle());
                out.add(row.toString());
            } else out.add("-");
        }
        return out.toString();
    }

    /** The screen that the app started last, with the int extras named. */
    private String opened(String... extras) {
        Intent next = shadowOf(app).getNextStartedActivity();
        StringBuilder out = new StringBuilder(next.getComponent().getClassName());
        for (String extra : extras) out.append(" ").append(next.getIntExtra(extra, 0));
        return out.toString();
    }

    /** Opens link through the app's VIEW filter while one of its screens is open; returns the screen that it starts. */
    private Intent follow(String link) {
        Robolectric.buildActivity(InvitationCodeActivity.class).setup();
        Robolectric.buildActivity(BlankActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
