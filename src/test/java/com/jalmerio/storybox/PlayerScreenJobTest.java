package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.call;
import static com.jalmerio.storybox.Backend.into;
import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.points;
import static com.jalmerio.storybox.ScreenHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.storybox.model.api.ApiHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.model.audio.AudioModel;
import com.jalmerio.storybox.model.audio.StoryAudioInfo;
import com.jalmerio.storybox.model.audio.StoryTimerManager;
import com.jalmerio.storybox.model.audio.TimerManager;
import com.jalmerio.storybox.model.data.PlayStoryReturn;
import com.jalmerio.storybox.model.data.ResultListInfo;
import com.jalmerio.storybox.model.data.ret.AlbumCommentBean;
import com.jalmerio.storybox.model.data.ret.GetAlbumCommentReturn;
import com.jalmerio.storybox.view.StoryAudioService;
import com.jalmerio.storybox.view.activity.AudioPlayerActivity;
import com.jalmerio.storybox.view.activity.CommentInputActivity;
import com.jalmerio.storybox.view.widget.DialogHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The player screen opened for story 101 of a list plays it under its title, with its comments, on
 * a 360x720 dp screen tapped with a finger: its seek bar, favourite and praise buttons, timer
 * choice, playlist (a recording in it plays with its comments) and comments do their work, and
 * listening earns the listening task.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp")
public class PlayerScreenJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ServiceHost host = new ServiceHost(Duration.ofMillis(10));
    private ActivityController<AudioPlayerActivity> screen;
    private View player;

    @Before
    public void openThePlayerOnStory101() throws Exception {
        login("13800000061");
        // The permissions that the app asks for at its first start are granted.
        Screens.grantAll();
        // On Wi-Fi; the service plays the source_url that story/play_story answers, the backend's audio.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Backend.audio(60_000, "r1");
        // The story's stream lasts the seed's 372 s and is buffered whole from the start.
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(372_000, 0);
        media.scheduleEventAtOffset(1, (player, shadow) ->
                ReflectionHelpers.<MediaPlayer.OnBufferingUpdateListener>getField(player, "mOnBufferingUpdateListener").onBufferingUpdate(player, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConfig.APIConfig.INSTANCE.getAPI_DOMAIN() + "/audio/101.wav"), media);
        call(() -> ApiHelper.getApi().addStoryComment("101", "小猪真聪明", "2", into()));
        // A list leaves its items as the queue (here a story and a recording), then opens the player on the tapped one.
        AudioModel.setPlayList(Arrays.asList(story(101, 1, "三只小猪"), story(1, 3, "小蝌蚪找妈妈")), true, StoryAudioService.Companion.getPlaylistType());
        // The list's screen (an activity: the app's callers all pass theirs) opens the player.
        AudioPlayerActivity.Companion.start(Robolectric.buildActivity(Activity.class).setup().get(), 101, 1, "", "");
        screen = Robolectric.buildActivity(AudioPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        player = screen.get().getWindow().getDecorView();
        host.await(() -> playing(101) && "三只小猪".equals(text(player, R.id.tv_audio_title)));
        assertTrue("101 playing", playing(101));
        assertEquals("三只小猪 [小猪真聪明]", text(player, R.id.tv_audio_title) + " " + comments());
    }

    @After
    public void tearDown() {
        StoryTimerManager.getInstance().stop();
        if (screen != null) screen.pause().stop().destroy();
        host.destroy();
    }

    @Test
    public void seekBarTapSeeksAndPlayButtonPauses() throws Exception {
        // A tap in the middle of the bar, as drawn on the screen, moves the 372 s story to about its middle.
        player.draw(new Canvas(Bitmap.createBitmap(player.getWidth(), player.getHeight(), Bitmap.Config.ARGB_8888)));
        tap(player.findViewById(R.id.pbSeek));
        host.await(() -> AudioModel.getCurrentAudioInfo().getPosithon() >= 150);
        int at = AudioModel.getCurrentAudioInfo().getPosithon();
        assertTrue("at " + at, at >= 150 && at <= 200);
        tap(player.findViewById(R.id.ivPlay));
        host.await(ServiceHost::paused);
        assertEquals("pause", AudioModel.getCurrentAudioInfo().getState());
    }

    @Test
    public void favouriteButtonTogglesTheFavouriteOnTheServer() throws Exception {
        // The seed's story 101 has 12 favourites; a tap counts the user's in once the server has it, a second takes it out.
        assertEquals("12", text(player, R.id.tv_favorite_num));
        tap(player.findViewById(R.id.ll_favorite));
        host.await(() -> "13".equals(text(player, R.id.tv_favorite_num)));
        assertEquals("13 1", text(player, R.id.tv_favorite_num) + " " + favourites());
        tap(player.findViewById(R.id.ll_favorite));
        host.await(() -> "12".equals(text(player, R.id.tv_favorite_num)));
        assertEquals("12 0", text(player, R.id.tv_favorite_num) + " " + favourites());
    }

    @Test
    public void praiseButtonShowsThePraisesTheServerHolds() throws Exception {
        // The seed's story 101 has 30 praises; a tap adds the user's, a second changes nothing (the server keeps a praise).
        assertEquals("30", text(player, R.id.tv_praise_count));
        tap(player.findViewById(R.id.ll_praise_story));
        host.await(() -> "31".equals(text(player, R.id.tv_praise_count)));
        assertEquals("31 31", text(player, R.id.tv_praise_count) + " " + praises());
        tap(player.findViewById(R.id.ll_praise_story));
        host.await(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("31 31", text(player, R.id.tv_praise_count) + " " + praises());
    }

    @Test
    public void timerChoiceSetsTheSleepTimerAndTheScreenCountsDown() throws Exception {
        tap(player.findViewById(R.id.ll_timer));
        RecyclerView choices = popupList(R.id.list);
        ScreenHost.tap(choices, choices.getChildAt(0)); // "15"
        host.await(() -> text(player, R.id.tv_timer_time).startsWith("14:"));
        assertEquals(TimerManager.Type.TIME + " 15", StoryTimerManager.getInstance().getType() + " " + StoryTimerManager.getInstance().getDataTime());
        assertTrue(text(player, R.id.tv_timer_time), text(player, R.id.tv_timer_time).startsWith("14:"));
    }

    @Test
    public void playlistListsTheQueueAndATapPlaysThatItem() throws Exception {
        tap(player.findViewById(R.id.ivPlayList));
        RecyclerView rows = popupList(R.id.rv_play_list);
        View sheet = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("播放列表(2) 三只小猪 小蝌蚪找妈妈", text(sheet, R.id.tv_play_list_count) + " "
                + text(rows.getChildAt(0), R.id.tv_story_play_title) + " " + text(rows.getChildAt(1), R.id.tv_story_play_title));
        // A finger on the mode icon's 播放模式 cycles the mode: the toast tells it, and the icon follows; 清空 stands beside its icon.
        ViewGroup mode = sheet.findViewById(R.id.storyPlayModeLl);
        View clear = sheet.findViewById(R.id.storyPlayListClearIv);
        ViewGroup header = (ViewGroup) clear.getParent();
        tap(mode);
        assertEquals("播放模式 清空 已切换至随机播放 " + R.mipmap.icon_random_gray, ((TextView) mode.getChildAt(1)).getText() + " "
                + ((TextView) header.getChildAt(header.indexOfChild(clear) + 1)).getText() + " " + ShadowToast.getTextOfLatestToast() + " "
                + shadowOf(((ImageView) mode.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // The sheet stands on its own background below the player's top row; a tap on its title keeps it, one on the word 清空 asks.
        View own = sheet.findViewById(R.id.popup_anima), bar = player.findViewById(R.id.audioPlayToolbar);
        int[] at = new int[2], top = new int[2];
        own.getLocationOnScreen(at);
        bar.getLocationOnScreen(top);
        PopupWindow shown = shadowOf(app).getLatestPopupWindow();
        tap(sheet.findViewById(R.id.tv_play_list_count));
        tap(header.getChildAt(header.indexOfChild(clear) + 1));
        DialogHelper.CustomDialog asked = (DialogHelper.CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("true true true 清空当前播放列表？", (at[1] >= top[1] + bar.getHeight()) + " " + (own.getBackground() != null) + " "
                + shown.isShowing() + " " + (asked == null ? null : text(asked.getWindow().getDecorView(), R.id.confirm_title)));
        tap(asked.getCancelButton());
        ScreenHost.tap(rows, rows.getChildAt(1));
        host.await(() -> playing(1) && "小蝌蚪找妈妈".equals(text(player, R.id.tv_audio_title)));
        assertTrue("recording 1 playing", playing(1));
        assertEquals("小蝌蚪找妈妈 [讲得真好听！]", text(player, R.id.tv_audio_title) + " " + comments());
        ScreenHost.closes(shown.getContentView().findViewById(R.id.storyPlayListCloseIv), shown::isShowing);
    }

    /** The comments that the player's list shows. */
    private String comments() {
        List<String> shown = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) ((RecyclerView) player.findViewById(R.id.rv_comment)).getAdapter()).getData()) {
            if (row instanceof AlbumCommentBean) shown.add(((AlbumCommentBean) row).getComment());
        }
        return shown.toString();
    }

    @Test
    public void aCommentWrittenUnderThePlayerIsListedAndTakesAPraise() throws Exception {
        ShadowActivity shown = shadowOf(screen.get());
        while (shown.getNextStartedActivityForResult() != null) continue; // the player's own start
        tap(player.findViewById(R.id.tv_publis_comment));
        host.await(() -> shown.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shown.getNextStartedActivityForResult();
        assertEquals(CommentInputActivity.class.getName(), asked.intent.getComponent().getClassName());
        CommentInputActivity input = Robolectric.buildActivity(CommentInputActivity.class, asked.intent).setup().get();
        ((EditText) input.findViewById(R.id.et_comment_input)).setText("小猪真勇敢");
        tap(input.findViewById(R.id.tv_comment_send));
        host.await(input::isFinishing);
        shown.receiveResult(asked.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        RecyclerView comments = player.findViewById(R.id.rv_comment);
        host.await(() -> comments.getAdapter().getItemCount() > 2);
        // The list under the player scrolls the new comment, first below its title row, up into the window; a tap takes its praise.
        ScreenHost.dragUp(comments, comments.getHeight() / 2f);
        host.await(() -> comments.findViewHolderForAdapterPosition(1) != null);
        View row = comments.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("小猪真勇敢 0", text(row, R.id.tvDesc) + " " + text(row, R.id.tv_praise_count));
        tap(row.findViewById(R.id.ll_comment_praise));
        host.await(() -> "1".equals(text(row, R.id.tv_praise_count)));
        assertEquals("1 1", text(row, R.id.tv_praise_count) + " " + commentPraises());
        tap(row.findViewById(R.id.ll_comment_praise));
        host.await(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1 1", text(row, R.id.tv_praise_count) + " " + commentPraises());
    }

    @Test
    public void listeningToTheStoryEarnsTheListeningTask() throws Exception {
        // The ring by the title fills while the story plays; full, it earns the day's "听一个故事" gems.
        host.await(() -> "+5".equals(text(player, R.id.tv_gem)));
        assertEquals("+5 7", text(player, R.id.tv_gem) + " " + points()); // and 2 for the comment written before
        // The ring goes round again: full once more it pays nothing, and starts anew with its icon.
        View icon = player.findViewById(R.id.iv_gem), label = player.findViewById(R.id.tv_gem);
        host.await(() -> label.getVisibility() == View.GONE);
        host.await(() -> icon.getVisibility() == View.GONE);
        host.await(() -> icon.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE + " " + View.GONE + " 7", icon.getVisibility() + " " + label.getVisibility() + " " + points());
    }

    /** The list in the popup that the screen last showed, laid out. */
    private RecyclerView popupList(int id) throws InterruptedException {
        host.await(() -> shadowOf(app).getLatestPopupWindow() != null);
        RecyclerView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
        host.await(() -> list.getChildCount() > 0);
        return list;
    }

    /** How many stories the server lists as the user's favourites. */
    private static int favourites() throws InterruptedException {
        return ((ResultListInfo<?>) call(() -> ApiHelper.getApi().user_favorite_story("0", "20", into()))).getList().size();
    }

    /** How many praises the server holds for story 101. */
    private static int praises() throws InterruptedException {
        return ((PlayStoryReturn) call(() -> ApiHelper.getApi().playStory("101", 1, into()))).getInfo().getPraise_count();
    }

    /** How many praises the server holds for the first comment on story 101. */
    private static int commentPraises() throws InterruptedException {
        return ((GetAlbumCommentReturn) call(() -> ApiHelper.getApi().transcribeCommentList("101", "2", "0", "20", into()))).getList().get(0).getPraise_count();
    }

    private static String text(View in, int id) {
        return String.valueOf(((TextView) in.findViewById(id)).getText());
    }

    private static boolean playing(int storyId) {
        return AudioModel.isPlaying() && AudioModel.getCurrentAudioInfo().getStoryId() == storyId;
    }

    private static StoryAudioInfo story(int id, int type, String title) {
        StoryAudioInfo info = new StoryAudioInfo();
        info.setStoryId(id);
        info.setType(type);
        info.setTitle(title);
        return info;
    }
}
