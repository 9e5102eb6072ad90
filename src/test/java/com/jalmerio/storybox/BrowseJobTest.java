package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.RefreshListFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.jalmerio.storybox.base.view.BlankActivity;
import com.jalmerio.storybox.model.data.Story;
import com.jalmerio.storybox.model.data.VhNewStarData;
import com.jalmerio.storybox.model.data.ret.VoiceRecReturn;
import com.jalmerio.storybox.view.activity.AudioPlayerActivity;
import com.jalmerio.storybox.view.activity.InvitationCodeActivity;
import com.jalmerio.storybox.view.activity.LabelListActivity;
import com.jalmerio.storybox.view.activity.NewStarListActivity;
import com.jalmerio.storybox.view.activity.SpeakCategoryListActivity;
import com.jalmerio.storybox.view.activity.StoryRecordDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Browsing: a /label link's section lists only its stories, the article categories list only their articles, the new stars list readers with their recordings; a tap opens the item. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BrowseJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aLabelLinkListsOnlyItsSectionAndARowPlaysItsStory() throws Exception {
        login("13800000061");
        LabelListActivity sleep = Robolectric.buildActivity(LabelListActivity.class, follow("qbtmesurebox://qbtmesurebox.com/label?type=0")).setup().get();
        RecyclerView list = sleep.getRecyclerView();
        await(() -> list.getChildCount() > 0);
        assertEquals("哄睡专区 [111 月亮船, 112 晚安，小熊]", ((TextView) sleep.findViewById(R.id.toolbar_title)).getText() + " " + rows(list));
        tap(list, 1);
        assertEquals(AudioPlayerActivity.class.getName() + " 112 2", opened("storyId", "type"));
    }

    @Test
    public void aCategoryTabListsOnlyItsArticlesAndAnArticleOpensItsRecording() throws Exception {
        login("13800000062");
        SpeakCategoryListActivity speak = Robolectric.buildActivity(SpeakCategoryListActivity.class, follow("qbtmesurebox://qbtmesurebox.com/iWantToRecord")).setup().get();
        TabLayout tabs = speak.findViewById(R.id.tl_speak_category);
        await(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();
        await(() -> poems(speak) != null && rows(poems(speak)).contains("503"));
        assertEquals("童话 寓言 古诗 [-, 503 静夜思, 504 春晓]", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText() + " " + rows(poems(speak)));
        poems(speak).getChildAt(2).findViewById(R.id.itemIWiLLSpeakLayout).performClick();
        assertEquals(StoryRecordDetailActivity.class.getName() + " 504", opened("art_id"));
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

    /** A tap on a row of the list, as the person's finger gives it. */
    private static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
