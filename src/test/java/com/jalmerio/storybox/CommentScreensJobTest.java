/*
 * Robolectric test that walks one user's comment on a recording through the app's comment screens,
 * with every request served through the test's Backend helper. The helper open takes the intent
 * that the last start call queued on the application, builds that screen and watches its list
 * adapter, so each open must follow exactly one start. The helper write drives
 * CommentInputActivity through its start-for-result round trip. Steps share the backend's data and
 * run in order: the comment counts checked later (2, then 25) include every comment added earlier,
 * and the messages step depends on the comment just written.
 */
package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.call;
import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.reply;
import static com.jalmerio.storybox.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.RefreshListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.audio.StoryAudioInfo;
import com.jalmerio.storybox.model.data.ret.AlbumCommentBean;
import com.jalmerio.storybox.model.data.ret.GetAlbumCommentReturn;
import com.jalmerio.storybox.model.data.GetUserInfoReturn;
import com.jalmerio.storybox.view.activity.AllCommentAcitivity;
import com.jalmerio.storybox.view.activity.AudioPlayerActivity;
import com.jalmerio.storybox.view.activity.CommentInputActivity;
import com.jalmerio.storybox.view.activity.MsgCommentListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** A recording's comment list (AllCommentAcitivity), a comment written in CommentInputActivity, and the owner's comment messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class CommentScreensJobTest {
    /** Opens the screen that the app started last and waits for its list's first page. */
    private static <T extends RefreshListActivity> T open(Class<T> cls) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity removes the intent from the queue, so this check also shows the
        // expected screen was the very next one started.
        assertEquals(cls.getName(), started.getComponent().getClassName());
        // The screen is only created here, so the observer is already attached when start, resume
        // and visible run inside call.
        ActivityController<T> screen = Robolectric.buildActivity(cls, started).create();
        screen.get().getRecyclerView().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Each whole-list change writes "changed" into Backend.reply.
            @Override public void onChanged() { reply.set("changed"); }
        });
        call(() -> screen.start().resume().visible());
        return screen.get();
    }

    /** The text of a view in the row that the list's adapter makes and binds for a position. */
    private static String text(RefreshListActivity screen, int position, int id) {
        RecyclerView rows = screen.getRecyclerView();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rows.getAdapter();
        // A fresh holder is created and bound rather than read from the laid-out children, so any
        // position can be read even if it is not on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** Taps the write-a-comment bar, types text into CommentInputActivity, sends it and hands the result back. */
    private static void write(Activity list, String text) {
        list.findViewById(R.id.llCommentEditButtom).performClick();
        // The list started the input screen for a result; that request's intent both builds the
        // input screen and, in receiveResult, identifies which request the reply answers.
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        CommentInputActivity input = Robolectric.buildActivity(CommentInputActivity.class, asked.intent).setup().get();
        ((EditText) input.findViewById(R.id.et_comment_input)).setText(text);
        input.findViewById(R.id.tv_comment_send).performClick();
        // This hands the input screen's result code and data to the list's onActivityResult, as
        // Android would once the input screen closes.
        shadowOf(list).receiveResult(asked.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    @Test
    public void commentOnARecordingReachesItsOwner() throws Exception {
        // The returned user's nickname is what the comment rows and messages are expected to show.
        GetUserInfoReturn me = login("13800000051");
        StoryAudioInfo recording = new StoryAudioInfo();
        recording.setStoryId(1);
        recording.setType(3);
        recording.setTitle("小蝌蚪找妈妈");
        Activity player = Robolectric.buildActivity(Activity.class).setup().get(); // stands for AudioPlayerActivity, the caller
        AllCommentAcitivity.Companion.start(player, recording, false);
        AllCommentAcitivity all = open(AllCommentAcitivity.class);
        // Two rows are the header plus the single comment already stored for this recording.
        assertEquals(2, all.getRecyclerView().getAdapter().getItemCount());
        assertEquals("留言 1 讲得真好听！", text(all, 0, R.id.tv_comment_total) + " " + text(all, 1, R.id.tvDesc));

        // A comment's praise counts the user's in; a second tap changes nothing, as on the server.
        RecyclerView comments = all.getRecyclerView();
        ScreenHost.tap(comments.getChildAt(1).findViewById(R.id.ll_comment_praise));
        // The praise reaches the screen asynchronously, so the test waits until the row's count
        // reads 3.
        ScreenHost.await(() -> "3".equals(text(all, 1, R.id.tv_praise_count)));
        ScreenHost.tap(comments.getChildAt(1).findViewById(R.id.ll_comment_praise));
        ScreenHost.await(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        // Both the row and the server's first listed comment still report 3 after the second tap.
        assertEquals("3 3", text(all, 1, R.id.tv_praise_count) + " "
                + ((GetAlbumCommentReturn) call(() -> ApiHelper.getApi().transcribeCommentList("1", "1", "0", "20", Backend.into()))).getList().get(0).getPraise_count());

        // Blanks are trimmed away in the input screen, and an empty comment is not sent.
        write(all, "  ");
        // This write is not wrapped in call, so the main looper is idled to run the posted work
        // that shows the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        // Sending a real comment triggers a request and a reload, so it runs inside call.
        call(() -> write(all, "小蝌蚪真可爱"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Three rows: header plus two comments, and the new one is listed first, at position 1.
        assertEquals(3, all.getRecyclerView().getAdapter().getItemCount());
        assertEquals("留言 2 " + me.getNickname() + ": 小蝌蚪真可爱",
                text(all, 0, R.id.tv_comment_total) + " " + text(all, 1, R.id.tvName) + ": " + text(all, 1, R.id.tvDesc));

        // The recording's owner (seed user 2) finds the comment among their comment messages.
        signIn("13800000002");
        MsgCommentListActivity.Companion.openWithType(player, "1");
        MsgCommentListActivity messages = open(MsgCommentListActivity.class);
        assertEquals(1, messages.getRecyclerView().getAdapter().getItemCount());
        assertEquals(me.getNickname() + " 评论了你的作品 小蝌蚪真可爱 小蝌蚪找妈妈", text(messages, 0, R.id.tv_name) + " "
                + text(messages, 0, R.id.tv_desc) + " " + text(messages, 0, R.id.tv_content) + " " + text(messages, 0, R.id.tv_comment));

        // A tap on the message's recording opens it in the player.
        RecyclerView rows = messages.getRecyclerView();
        // Row views exist only after layout, so the test waits before tapping child 0.
        ScreenHost.await(() -> rows.getChildCount() == 1);
        ScreenHost.tap(rows.getChildAt(0).findViewById(R.id.ll_voice));
        Intent played = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The player gets storyId 1 and type 3, the values set on the recording at the top of the
        // test.
        assertEquals(AudioPlayerActivity.class.getName() + " 1 3", played.getComponent().getClassName() + " "
                + played.getIntExtra("storyId", 0) + " " + played.getIntExtra("type", 0));

        // With 25 comments, the first page is the header and 20 of them; a finger at the list's end shows the other 5, each comment once.
        for (int i = 3; i <= 25; i++) {
            String text = "第" + i + "条留言";
            // The text is declared inside the loop so the lambda captures a new effectively final
            // value on each pass; the 23 added comments bring the total to 25.
            call(() -> ApiHelper.getApi().addStoryComment("1", text, "1", Backend.into()));
        }
        AllCommentAcitivity.Companion.start(player, recording, false);
        RecyclerView all25 = open(AllCommentAcitivity.class).getRecyclerView();
        ScreenHost.await(() -> all25.getChildCount() > 0);
        // Scrolling to the last row is what triggers loading the next page.
        ScreenHost.toEnd(all25);
        // 26 rows means the header plus all 25 comments.
        ScreenHost.await(() -> all25.getAdapter().getItemCount() == 26);
        Set<Integer> ids = new HashSet<>();
        // Only AlbumCommentBean rows are counted, which excludes the header; collecting ids in a
        // set means a comment repeated across pages would lower the size below 25.
        for (Object row : ((BaseQuickAdapter<?, ?>) all25.getAdapter()).getData()) if (row instanceof AlbumCommentBean) ids.add(((AlbumCommentBean) row).getId());
        assertEquals("26 25", all25.getAdapter().getItemCount() + " " + ids.size());
    }
}
