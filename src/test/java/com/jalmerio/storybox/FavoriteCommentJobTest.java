/*
 * Tests favourites and comments end to end against Backend, then deletion on the 我的收藏 screen. The
 * first test registers itself on the default EventBus so that its onEvent methods and the
 * presenters' view callbacks each store what they receive in reply, and the casts on every call
 * result match those stored types. Toggling a favourite twice adds the story and then removes it.
 * The second test favourites three voice works and deletes them one at a time through a long press
 * and the dialog's 删除, following the 声音(n) tab count down to the empty page.
 */
package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.call;
import static com.jalmerio.storybox.Backend.into;
import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.CommentListPresenter;
import com.bytedance.bdtracker.CommonListView;
import com.bytedance.bdtracker.FavoriteListFragment;
import com.bytedance.bdtracker.FavoritePresenter;
import com.bytedance.bdtracker.PlayerPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.tabs.TabLayout;
import com.jalmerio.storybox.base.model.Constant;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.data.Story;
import com.jalmerio.storybox.model.data.ret.AddCommentReturn;
import com.jalmerio.storybox.model.data.ret.AlbumCommentBean;
import com.jalmerio.storybox.model.data.ret.VoiceItemData;
import com.jalmerio.storybox.model.eventbus.CommentPraiseEvent;
import com.jalmerio.storybox.model.eventbus.FavoritesAddEvent;
import com.jalmerio.storybox.view.activity.MyFavoriteActivity;
import com.jalmerio.storybox.view.activity.PrizeListView;

import de.greenrobot.event.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import java.util.ArrayList;
import java.util.List;

/** Favourite a story through PlayerPresenter and list it through FavoritePresenter; comment on it, praise the comment; delete a work from 我的收藏. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FavoriteCommentJobTest {
    private final ScreenHost host = new ScreenHost();

    @After
    public void tearDown() {
        host.destroy();
    }

    /**
     * The greenrobot EventBus finds public methods named onEvent by reflection once the test
     * registers itself, so these two receive the favourite and praise events.
     */
    public void onEvent(FavoritesAddEvent e) { reply.set(e); }
    public void onEvent(CommentPraiseEvent e) { reply.set(e); }
    @Test
    public void favouriteCommentAndPraise() throws Exception {
        login("13800000003");
        // Registration has to come before the first toggle, or its FavoritesAddEvent would never
        // reach reply.
        EventBus.getDefault().register(this);

        PlayerPresenter player = new PlayerPresenter();
        FavoritePresenter favorites = new FavoritePresenter(new PrizeListView() {
            @Override public void showPrizeCount(int count) { }
            @Override public void showPrizeError(String code, String message) { reply.set("error " + message); }
            @Override public void showPrizeList(List<MultiItemEntity> list, int totalCount) { reply.set(list); }
        });
        // The story starts out unfavourited, so the first toggle adds it and the event carries its
        // id 101; the identical call at 259 removes it again, which is why the second load is
        // empty.
        assertEquals("101", ((FavoritesAddEvent) call(() -> player.toggleFavorite("101", "2"))).getId());
        List<?> favs = (List<?>) call(() -> favorites.loadFavoriteStory("0", "20"));
        assertEquals(1, favs.size());
        assertEquals("三只小猪", ((Story) favs.get(0)).getCollect_title());
        call(() -> player.toggleFavorite("101", "2"));
        assertEquals(0, ((List<?>) call(() -> favorites.loadFavoriteStory("0", "20"))).size());

        AddCommentReturn added = (AddCommentReturn) call(() -> ApiHelper.getApi().addStoryComment("101", "小猪真聪明", "2", into()));
        CommentListPresenter comments = new CommentListPresenter();
        comments.setView(new CommonListView() {
            @Override public void showList(List<MultiItemEntity> list, int totalNum) { reply.set(list); }
            @Override public void showError(String code, String errorMsg) { reply.set("error " + errorMsg); }
        });
        // The comment just posted is that story's only comment, so it is row 0, and its id must
        // equal the insert_id the add returned.
        AlbumCommentBean mine = (AlbumCommentBean) ((List<?>) call(() -> comments.fetchCommentList(101, "2", 0, 20))).get(0);
        assertEquals(added.getInsert_id() + " 小猪真聪明", mine.getId() + " " + mine.getComment());
        assertEquals(0, mine.getPraise_count());
        // Praising changes the comment from 0 praises to 1, and is_praise becomes 1 for the user
        // who praised it.
        assertTrue(((CommentPraiseEvent) call(() -> player.praiseComment(mine.getId(), "2", "2"))).isPraise());
        AlbumCommentBean again = (AlbumCommentBean) ((List<?>) call(() -> comments.fetchCommentList(101, "2", 0, 20))).get(0);
        assertEquals(1, again.getPraise_count());
        assertEquals(1, again.is_praise());
        EventBus.getDefault().unregister(this);
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void aWorkDeletedFromMyFavouritesLeavesTheOthersOnce() throws Exception {
        login("13800000004");
        // The works are favourited with type "1" before the screen opens, so the voice tab's first
        // load already holds all three.
        for (String work : new String[]{"1", "2", "3"}) call(() -> ApiHelper.getApi().favoriteAdd(work, "1", into()));
        MyFavoriteActivity.Companion.start(RuntimeEnvironment.getApplication(), Constant.MediaType.VOICE);
        MyFavoriteActivity favourites = host.open(MyFavoriteActivity.class);
        TabLayout tabs = favourites.findViewById(R.id.tl_favorite);
        RecyclerView works = ScreenHost.tab(favourites, FavoriteListFragment.class).getRecyclerView();
        ScreenHost.await(() -> works.getChildCount() == 3);
        List<?> shown = ((BaseQuickAdapter<?, ?>) works.getAdapter()).getData();
        // The ids of rows 1 and 2 are captured before deletion; afterwards the data must equal
        // exactly these two, in this order, so a row repeated by a reload fails the check.
        String left = "[" + ((VoiceItemData) shown.get(1)).getId() + ", " + ((VoiceItemData) shown.get(2)).getId() + "]";
        // A long press on the first work, then 删除: the other two show once, as 声音(2) counts them.
        deleteFirst(works);
        ScreenHost.await(() -> "声音(2)".contentEquals(tabs.getTabAt(1).getText()));
        // A second load of the list lands within the wait.
        ScreenHost.await(() -> ((BaseQuickAdapter<?, ?>) works.getAdapter()).getData().size() > 2);
        List<String> ids = new ArrayList<>();
        for (Object work : ((BaseQuickAdapter<?, ?>) works.getAdapter()).getData()) ids.add(String.valueOf(((VoiceItemData) work).getId()));
        // Expected: the two ids, the tab title 声音(2), and two bound rows.
        assertEquals(left + " 声音(2) 2", ids + " " + tabs.getTabAt(1).getText() + " " + works.getChildCount());
        // 删除 of the other two leaves an empty page that says so beside its button.
        for (String count : new String[]{"声音(1)", "声音(0)"}) {
            // Waits for a row to exist, since a long press on getChildAt(0) needs a bound child.
            ScreenHost.await(() -> works.getChildCount() > 0);
            deleteFirst(works);
            ScreenHost.await(() -> count.contentEquals(tabs.getTabAt(1).getText()));
        }
        View page = ScreenHost.tab(favourites, FavoriteListFragment.class).getView();
        ScreenHost.await(() -> page.findViewById(R.id.baseEmptyPrompt) != null && page.findViewById(R.id.baseEmptyPrompt).isShown());
        assertEquals("暂无数据 去看看", ScreenHost.texts(page, R.id.baseEmptyPrompt, R.id.tvButton));
    }

    /** A long press on the list's first row, then 删除 on the dialog that it opens. */
    private static void deleteFirst(RecyclerView works) throws InterruptedException {
        ScreenHost.longPress(works, works.getChildAt(0));
        ArrayList<View> delete = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains 删除, ignoring case; an empty
        // result would make get(0) throw.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
        ScreenHost.tap(delete.get(0));
    }
}
