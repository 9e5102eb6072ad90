package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.call;
import static com.jalmerio.storybox.Backend.into;
import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.reply;
import static com.jalmerio.storybox.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ApiCallback;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.data.GetUserInfoReturn;
import com.jalmerio.storybox.view.activity.AudioPlayerActivity;
import com.jalmerio.storybox.view.activity.MsgFansAttentionActivity;
import com.jalmerio.storybox.view.activity.UserPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Following and unfollowing another user on UserPageActivity (through UserPagePresenter) changes its button and fan count, and its
 * 获赞 counts the praises of the user's works; following back from the fans list changes its row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class FollowJobTest {
    private final ScreenHost screens = new ScreenHost();
    private UserPageActivity page;

    @Test
    public void followThenUnfollowChangesUserPage() throws Exception {
        GetUserInfoReturn me = login("13800000013");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPageActivity.class).putExtra("user_id", "2");
        ActivityController<UserPageActivity> controller = Robolectric.buildActivity(UserPageActivity.class, intent).setup();
        page = controller.get();
        shows("讲故事的爸爸 + 关注 0 8"); // the 3 and 5 praises of his two works

        // 复制ID takes a finger's tap, says so and copies the ID that the page shows (his, not the signed-in user's).
        ScreenHost.tap(page.findViewById(R.id.tv_copy_id));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制成功 2", ShadowToast.getTextOfLatestToast() + " " + clipboard.getPrimaryClip().getItemAt(0).getText());

        page.findViewById(R.id.tv_edit_user).performClick();
        shows("讲故事的爸爸 取消关注 1 8");

        page.findViewById(R.id.tv_edit_user).performClick();
        shows("讲故事的爸爸 + 关注 0 8");

        // 播放全部, tapped with a finger, queues the page's works and opens the player.
        ScreenHost.tap(page.findViewById(R.id.ll_play_all));
        assertEquals(AudioPlayerActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A new fan shows in the fans list; following back from there turns the row's button at once.
        signIn("13800000113");
        call(() -> ApiHelper.getApi().addFollow(me.getId(), new ApiCallback<Void>() {
            @Override public void success(Void v) { reply.set("followed"); }
        }));
        call(() -> ApiHelper.getApi().addPraise("1", "1", "1", into())); // and praises his first work
        signIn("13800000013");
        // Followed again, his page counts the new praise.
        ScreenHost.tap(page.findViewById(R.id.tv_edit_user));
        shows("讲故事的爸爸 取消关注 1 9");
        MsgFansAttentionActivity.Companion.open(page);
        RecyclerView rows = screens.open(MsgFansAttentionActivity.class).getRecyclerView();
        ScreenHost.await(() -> rows.getChildCount() == 1);
        assertEquals("+ 关注", ScreenHost.texts(rows.getChildAt(0), R.id.tv_attention));
        ScreenHost.tap(rows.getChildAt(0).findViewById(R.id.tv_attention));
        ScreenHost.await(() -> rows.getChildCount() == 1 && "取消关注".equals(ScreenHost.texts(rows.getChildAt(0), R.id.tv_attention)));
        assertEquals("取消关注 1", ScreenHost.texts(rows.getChildAt(0), R.id.tv_attention) + " " + rows.getAdapter().getItemCount());
        screens.destroy();
        controller.pause().stop().destroy();
    }

    /** Runs the main looper until the page shows title, follow button, fan count and 获赞 as expected (5 s at most). */
    private void shows(String expected) throws InterruptedException {
        for (int i = 0; i < 500 && !expected.equals(shown()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(expected, shown());
    }

    private String shown() {
        return text(R.id.tv_title_name) + " " + text(R.id.tv_edit_user) + " " + text(R.id.tv_fans_count) + " " + text(R.id.tv_praise_count);
    }

    private String text(int id) {
        return String.valueOf(((TextView) page.findViewById(id)).getText());
    }
}
