package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.call;
import static com.jalmerio.storybox.Backend.into;
import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.RefreshListActivity;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.view.activity.InvitationCodeActivity;
import com.jalmerio.storybox.view.activity.InviteFriendActivity;
import com.jalmerio.storybox.view.activity.InviteFrienndListDetailActivity;
import com.jalmerio.storybox.view.activity.InviteListDetailActivity;
import com.jalmerio.storybox.view.activity.QbDetailActivity;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

/**
 * The code copied on InviteFriendActivity, entered by a friend, shows the friend on the invite screen, in the friend list
 * and the award in QbDetailActivity's gem ledger; the friend's task on the first day earns the inviter that day's reward.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the saved poster is drawn and compressed as on a device
public class InviteFriendJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void inviterSeesTheFriendAndTheAward() throws Exception {
        login("13800000024");
        ActivityController<InviteFriendActivity> inviteScreen = Robolectric.buildActivity(InviteFriendActivity.class).setup();
        InviteFriendActivity invite = inviteScreen.get();
        View inviteView = invite.getWindow().getDecorView();
        await(() -> invite.getConfigureInfo() != null);
        assertEquals("我的邀请码：" + UserInfoModel.getUserId() + " 0 " + View.GONE, text(inviteView, R.id.tv_my_invite_code) + " "
                + text(inviteView, R.id.tv_invite_num) + " " + invite.findViewById(R.id.rl_invite_friend).getVisibility());
        View notice = ((ViewGroup) invite.findViewById(R.id.qbt_marquee_cash_notice)).getChildAt(0);
        assertEquals("邀请一位好友，双方各得3000宝石", text(notice, R.id.tv_marquee_title));
        // The poster that is saved and shared is drawn from the view that holds the code.
        await(() -> invite.getPosterBitmap() != null);
        View poster = invite.findViewById(R.id.rl_share_invite_code_my);
        assertEquals(invite.findViewById(R.id.tv_share_my_code_id), poster.findViewById(R.id.tv_share_my_code_id));
        assertEquals(poster.getHeight(), invite.getPosterBitmap().getHeight());
        // Saved to the gallery by a finger's tap on 保存, the poster carries a QR code that holds the backend's invitation page with the sharer.
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        Screens.grantAll();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ScreenHost.tap(invite.findViewById(R.id.ll_b_share_save));
        assertEquals("保存相册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(AppConfig.APIConfig.INSTANCE.getAPI_DOMAIN() + "/web/invite?shareUserId=" + UserInfoModel.getUserId() + "&shareUserNick=用户0024&shareUserAvatar=",
                ScreenHost.qrText(BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size())));
        invite.findViewById(R.id.tv_copy).performClick();
        String code = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        inviteScreen.pause().stop();

        // The friend enters the copied code.
        signIn("13800000025");
        InvitationCodeActivity enter = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
        ((EditText) enter.findViewById(R.id.qbbValidatorEt)).setText(code);
        enter.findViewById(R.id.tv_next).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_invite_mpt) != null);
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("恭喜获得3000宝石~", String.valueOf(((TextView) answer.findViewById(R.id.tv_invite_mpt)).getText()));
        assertTrue(answer.getWindow().getDecorView().getWidth() >= enter.getWindow().getDecorView().getWidth() * 3 / 4);
        // On the day of the invitation the friend does the recording task (10 gems, the first day's tier), as GemProgressView reports it.
        call(() -> ApiHelper.getApi().storyTask("2", into()));

        // Back on the inviter's screen: one friend, the first day's reward earned, the friend listed with the day of the invitation.
        signIn("13800000024");
        inviteScreen.restart().resume();
        await(() -> text(inviteView, R.id.tv_invite_num).equals("1"));
        assertEquals("1", text(inviteView, R.id.tv_invite_cash));
        assertEquals(View.VISIBLE, invite.findViewById(R.id.rl_invite_friend).getVisibility());
        invite.findViewById(R.id.tv_invite_friend_detail).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        InviteFrienndListDetailActivity friends = Robolectric.buildActivity(InviteFrienndListDetailActivity.class, next).setup().get();
        await(() -> friends.getRecyclerView().getAdapter().getItemCount() == 2);
        View friend = row(friends, 1);
        assertEquals("1 用户0025 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 已完成 未完成",
                text(row(friends, 0), R.id.tv_invite_num) + " " + text(friend, R.id.tv_name) + " "
                        + text(friend, R.id.tv_create_time) + " " + text(friend, R.id.tv_one_day_time) + " " + text(friend, R.id.tv_two_day_time));

        // Its 邀请明细 lists the reward.
        ScreenHost.tap(friends.findViewById(R.id.rightTitle));
        InviteListDetailActivity rewards = Robolectric.buildActivity(InviteListDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> rewards.getRecyclerView().getAdapter().getItemCount() == 1);
        View reward = row(rewards, 0);
        assertEquals("好友用户0025第1天完成任务 +1", text(reward, R.id.tv_type_name) + " " + text(reward, R.id.tv_money));

        // The gem ledger holds the award as a gain.
        QbDetailActivity ledger = Robolectric.buildActivity(QbDetailActivity.class).setup().get();
        await(() -> ledger.getRecyclerView().getAdapter().getItemCount() == 1);
        View gain = row(ledger, 0);
        assertEquals("获得宝石 邀请好友 +3000", text(gain, R.id.recordName) + " " + text(gain, R.id.tv_remark) + " " + text(gain, R.id.recordNum));
    }

    /** The row that the screen's adapter makes and binds for a position of its list. */
    private static View row(RefreshListActivity screen, int position) {
        RecyclerView rows = screen.getRecyclerView();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
