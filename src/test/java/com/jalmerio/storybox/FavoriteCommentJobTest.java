package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.call;
import static com.jalmerio.storybox.Backend.into;
import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.bdtracker.CommentListPresenter;
import com.bytedance.bdtracker.CommonListView;
import com.bytedance.bdtracker.FavoritePresenter;
import com.bytedance.bdtracker.PlayerPresenter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.data.Story;
import com.jalmerio.storybox.model.data.ret.AddCommentReturn;
import com.jalmerio.storybox.model.data.ret.AlbumCommentBean;
import com.jalmerio.storybox.model.eventbus.CommentPraiseEvent;
import com.jalmerio.storybox.model.eventbus.FavoritesAddEvent;
import com.jalmerio.storybox.view.activity.PrizeListView;

import de.greenrobot.event.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import java.util.List;

/** Favourite a story through PlayerPresenter and list it through FavoritePresenter; comment on it, praise the comment. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FavoriteCommentJobTest {
    public void onEvent(FavoritesAddEvent e) { reply.set(e); }
    public void onEvent(CommentPraiseEvent e) { reply.set(e); }
    @Test
    public void favouriteCommentAndPraise() throws Exception {
        login("13800000003");
        EventBus.getDefault().register(this);

        PlayerPresenter player = new PlayerPresenter();
        FavoritePresenter favorites = new FavoritePresenter(new PrizeListView() {
            @Override public void showPrizeCount(int count) { }
            @Override public void showPrizeError(String code, String message) { reply.set("error " + message); }
            @Override public void showPrizeList(List<MultiItemEntity> list, int totalCount) { reply.set(list); }
        });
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
        AlbumCommentBean mine = (AlbumCommentBean) ((List<?>) call(() -> comments.fetchCommentList(101, "2", 0, 20))).get(0);
        assertEquals(added.getInsert_id() + " 小猪真聪明", mine.getId() + " " + mine.getComment());
        assertEquals(0, mine.getPraise_count());
        assertTrue(((CommentPraiseEvent) call(() -> player.praiseComment(mine.getId(), "2", "2"))).isPraise());
        AlbumCommentBean again = (AlbumCommentBean) ((List<?>) call(() -> comments.fetchCommentList(101, "2", 0, 20))).get(0);
        assertEquals(1, again.getPraise_count());
        assertEquals(1, again.is_praise());
        EventBus.getDefault().unregister(this);
    }
}
