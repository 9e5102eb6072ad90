/*
 * Checks what the message screen shows, using data seeded through the API before any screen opens.
 * First, a reader posts two comments on a recording. A second user then follows the first, praises
 * both comments and item 1, and the first user's stored info is restored. MsgActivity is only
 * created at first, so that an adapter observer can put the adapter's data into reply on each
 * change, as the follow callback does with its own value. The test then reads the value call
 * returns as the list the screen shows. It checks the head counts, the notice rows, the badge
 * cleared after reading notices, and the three praise rows.
 */
package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.call;
import static com.jalmerio.storybox.Backend.into;
import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.reply;
import static com.jalmerio.storybox.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ApiCallback;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.data.GetUserInfoReturn;
import com.jalmerio.storybox.model.data.MsgReturn;
import com.jalmerio.storybox.model.data.VhMsgHeadData;
import com.jalmerio.storybox.model.data.ret.AddCommentReturn;
import com.jalmerio.storybox.view.activity.MsgActivity;
import com.jalmerio.storybox.view.activity.MsgCommentListActivity;
import com.jalmerio.storybox.view.activity.MsgListActivity;
import com.jalmerio.storybox.view.adapter.MsgAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/** MsgActivity (MsgPresenter.loadNoticeList, MsgAdapter) shows the notices and the unread counts that the backend holds, and leads to the notices and praises. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp")
public class MessagesJobTest {
    private final ScreenHost screens = new ScreenHost();

    @After
    public void tearDown() {
        screens.destroy();
    }

    private static RestApi api() {
        return ApiHelper.getApi();
    }

    /** The row that MsgAdapter makes and binds for a position of the list. */
    private static View row(RecyclerView rows, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messageScreenShowsNoticesAndCounts() throws Exception {
        // Kept so that this user's identity can be restored after acting as the second user.
        GetUserInfoReturn me = login("13800000002"); // the seed's reader of recording 1
        // The insert ids of the two comments are the targets of the praises below.
        String c1 = ((AddCommentReturn) call(() -> api().addStoryComment("101", "真好听", "2", into()))).getInsert_id();
        String c2 = ((AddCommentReturn) call(() -> api().addStoryComment("101", "还想听", "2", into()))).getInsert_id();
        signIn("13800000111");
        // The follow's success carries no value, so the callback puts a marker into reply itself.
        call(() -> api().addFollow(me.getId(), new ApiCallback<Void>() {
            @Override public void success(Void v) { reply.set("followed"); }
        }));
        call(() -> api().addPraise(c1, "2", "2", into()));
        call(() -> api().addPraise(c2, "2", "2", into()));
        // The third praise, with different arguments, is the one listed as praise of a work rather
        // than of a comment.
        call(() -> api().addPraise("1", "1", "1", into()));
        // Switches back to the first user without another login, so the screens load that user's
        // messages.
        UserInfoModel.setUserInfo(me);
        Screens.grantAll();

        // Only created here, so the observer is in place before start and resume trigger the load.
        ActivityController<MsgActivity> screen = Robolectric.buildActivity(MsgActivity.class).create();
        RecyclerView rows = screen.get().getRecyclerView();
        MsgAdapter adapter = (MsgAdapter) rows.getAdapter();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { reply.set(adapter.getData()); }
        });
        List<?> shown = (List<?>) call(() -> screen.start().resume().visible());
        assertEquals(3, shown.size());
        VhMsgHeadData head = (VhMsgHeadData) shown.get(0);
        // The fan count of 1 is the follow above, and the praise count of 3 is the two comment
        // praises plus the one of the work.
        assertEquals("0 1 3", head.getCommentNum() + " " + head.getFansNum() + " " + head.getPraiseNum());
        MsgReturn.ListBean sys = (MsgReturn.ListBean) shown.get(1);
        assertEquals("1 1", sys.getGroup_id() + " " + sys.getMsg_num());
        View sysRow = row(rows, 1), activityRow = row(rows, 2);
        assertEquals("系统通知 欢迎来到故事盒 2026-12-01 09:00:00 " + View.VISIBLE, text(sysRow, R.id.tv_title) + " " + text(sysRow, R.id.tv_content)
                + " " + text(sysRow, R.id.tv_desc) + " " + sysRow.findViewById(R.id.tv_item_red_oval).getVisibility());
        assertEquals("活动通知 亲子共读活动", text(activityRow, R.id.tv_title) + " " + text(activityRow, R.id.tv_content));

        // The system notices, opened and read, lose their badge when the screen comes back; the same three rows, not a second copy.
        ScreenHost.await(() -> rows.getChildCount() == 3);
        ScreenHost.tap(rows.getChildAt(1));
        RecyclerView notices = screens.open(MsgListActivity.class).getRecyclerView();
        ScreenHost.await(() -> notices.getAdapter().getItemCount() > 0);
        // Coming back reloads the list; a size of 3 rather than 6 shows the rows were replaced,
        // not appended.
        List<?> again = (List<?>) call(() -> screen.pause().resume());
        assertEquals(3, again.size());
        assertEquals(0, ((MsgReturn.ListBean) again.get(1)).getMsg_num());
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.tv_item_red_oval).getVisibility());

        // The praises: of the recording and of the two comments, each row with what was praised.
        ScreenHost.tap(rows.getChildAt(0).findViewById(R.id.ll_msg_praise));
        RecyclerView praises = screens.open(MsgCommentListActivity.class).getRecyclerView();
        ScreenHost.await(() -> praises.getAdapter().getItemCount() == 3);
        List<String> praised = new ArrayList<>();
        // Each row is reduced to its description, content and comment text, joined by spaces.
        for (int i = 0; i < 3; i++) praised.add(text(row(praises, i), R.id.tv_desc) + " " + text(row(praises, i), R.id.tv_content) + " " + text(row(praises, i), R.id.tv_comment));
        assertEquals("[赞了你的作品  小蝌蚪找妈妈, 赞了你的评论 还想听 三只小猪, 赞了你的评论 真好听 三只小猪]", praised.toString());
    }
}
