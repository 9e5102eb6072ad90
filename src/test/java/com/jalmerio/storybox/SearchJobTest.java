/*
 * Drives the search screen and SearchPresenter against StubServer, whose address is set into
 * AppConfig before each test. Waits go through Backend.call: each listener registered here (the
 * EventBus subscriber, the suggestion and result observers, the presenter's view) puts its value
 * into reply, and the test reads that value back from call. The first test needs its steps in
 * order: hot word, then suggestions, then results, then history. The second test drives the
 * presenter directly, with no screen.
 */
package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.call;
import static com.jalmerio.storybox.Backend.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.RefreshListFragment;
import com.bytedance.bdtracker.SearchPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.data.ItemStoryData;
import com.jalmerio.storybox.model.eventbus.CmdEvent;
import com.jalmerio.storybox.stubserver.StubServer;
import com.jalmerio.storybox.view.activity.AudioPlayerActivity;
import com.jalmerio.storybox.view.activity.MainActivity;
import com.jalmerio.storybox.view.activity.StorySearchActivity;

import de.greenrobot.event.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/** On the search screen: the hot word as hint, suggestions while typing, and the stories that match the submitted keyword. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp")
public class SearchJobTest {
    /**
     * greenrobot EventBus finds this method by its name onEvent and calls it only while this test
     * is registered.
     */
    public void onEvent(CmdEvent e) { reply.set(e); }

    /** Voice id and title of each story row; other rows (a prompt, a title) as "-". */
    private static String stories(List<?> rows) {
        // Rows that are not ItemStoryData still take a "-" slot, so a prompt or title row among
        // the stories shows up in the compared string.
        List<String> out = new ArrayList<>();
        for (Object o : rows) out.add(o instanceof ItemStoryData ? ((ItemStoryData) o).getStory().getVoiceid() + " " + ((ItemStoryData) o).getStory().getCollect_title() : "-");
        return out.toString();
    }

    @Test
    public void searchScreenShowsOnlyMatchingStories() throws Exception {
        AppConfig.APIConfig.INSTANCE.setAPI_DOMAIN(StubServer.start());
        EventBus.getDefault().register(this);
        // Registering just around this call means only this fetch's CmdEvent reaches the test, and
        // the test is no longer subscribed afterwards.
        call(() -> ApiHelper.getApi().getHotSearch("1", new MainActivity.HotWordCallback())); // as MainActivity does at start
        EventBus.getDefault().unregister(this);

        // The screen has to be built after the hot word has arrived, because it reads the hint
        // while it is being set up.
        StorySearchActivity screen = Robolectric.buildActivity(StorySearchActivity.class).setup().get();
        SearchView box = screen.findViewById(R.id.searchView);
        assertEquals("三只小猪", box.getQueryHint().toString());

        ListAdapter suggestions = ((ListView) screen.findViewById(R.id.auto_list)).getAdapter();
        // The observer is attached before typing; the count check keeps an empty change from
        // setting reply early.
        suggestions.registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() { if (suggestions.getCount() > 0) reply.set(suggestions.getItem(0)); }
        });
        // Passing false changes only the text, so only the suggestion list fills and no search
        // runs.
        call(() -> box.setQuery("小", false));
        List<Object> words = new ArrayList<>();
        for (int i = 0; i < suggestions.getCount(); i++) words.add(suggestions.getItem(i));
        // 小蝌蚪找妈妈 appears among the suggestions but not among the search results below.
        assertEquals("[三只小猪, 小红帽, 小马过河, 丑小鸭, 晚安，小熊, 小星星, 小蝌蚪找妈妈]", words.toString());

        // The result list is made when the search is submitted; its rows are handed over once filled.
        screen.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            // The callback is registered non-recursively, so it sees only fragments of the
            // activity's own manager, and each of them is cast to RefreshListFragment.
            @Override public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, android.os.Bundle saved) {
                RecyclerView list = ((RefreshListFragment) f).getRecyclerView();
                list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override public void onChanged() {
                        // The rows are copied, so later changes to the adapter cannot alter the
                        // list being compared.
                        if (!((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty()) reply.set(new ArrayList<>(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()));
                    }
                });
            }
        }, false);
        // Passing true submits the query; the submit creates the result fragment, whose first
        // filled change sets reply.
        assertEquals("[101 三只小猪, 102 小红帽, 104 小马过河, 105 丑小鸭, 112 晚安，小熊, 122 小星星]",
                stories((List<?>) call(() -> box.setQuery("小", true))));
        // The last story, dragged up, shows whole above the mini player and takes a finger's tap.
        RecyclerView results = ((RefreshListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.mSearchFrame)).getRecyclerView();
        // The loop stops after ten drags of 300 or earlier, as soon as the list cannot scroll
        // further down.
        for (int i = 0; i < 10 && results.canScrollVertically(1); i++) ScreenHost.dragUp(results, 300);
        ScreenHost.await(() -> results.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        // The last adapter position is itemCount - 1, story 122 here; findViewByPosition gives it
        // only once it is laid out.
        View last = results.getLayoutManager().findViewByPosition(results.getAdapter().getItemCount() - 1);
        assertTrue(ScreenHost.clearOfPlayer(last));
        ScreenHost.tap(last);
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getIntExtra falls back to 0, so a missing storyId would show as " 0" rather than 122.
        assertEquals(AudioPlayerActivity.class.getName() + " 122", player.getComponent().getClassName() + " " + player.getIntExtra("storyId", 0));

        // Cleared, the box shows the search history again: each of its rows once, hot words included.
        RecyclerView history = ((RefreshListFragment) screen.getSupportFragmentManager().getFragments().get(0)).getRecyclerView();
        box.setQuery("", false);
        // Clearing the text posts its update; idling the main looper runs it before the rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, history.getAdapter().getItemCount());
    }

    @Test
    public void nothingFoundGivesRecommendations() throws Exception {
        AppConfig.APIConfig.INSTANCE.setAPI_DOMAIN(StubServer.start());
        // The view replies with the matches, or with the recommendations when there are none; an
        // error becomes a String.
        SearchPresenter search = new SearchPresenter(new SearchPresenter.SearchView2() {
            @Override public void showSearchResults(List<MultiItemEntity> list, int total, List<MultiItemEntity> rec) { reply.set(list.isEmpty() ? rec : list); }
            @Override public void showError(String code, String msg) { reply.set("error " + msg); }
        });
        // The four most played stories, shown under 推荐你听.
        assertEquals("[121 两只老虎, 122 小星星, 103 龟兔赛跑, 101 三只小猪]", stories((List<?>) call(() -> search.searchStories(0, 20, "恐龙"))));
        // A keyword with & in it is sent whole: 小猪&狐狸 matches nothing, not the stories of 小猪.
        assertEquals("[121 两只老虎, 122 小星星, 103 龟兔赛跑, 101 三只小猪]", stories((List<?>) call(() -> search.searchStories(0, 20, "小猪&狐狸"))));
    }
}
