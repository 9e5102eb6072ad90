/*
 * Drives a baby profile from creation to display against a fresh stub server, one Robolectric
 * screen or presenter at a time. Each step waits through Backend.call, which clears the shared
 * reply, runs the action and idles the main looper until a listener fills reply. The listeners are
 * this test's EventBus handler, the UserInfoView below and the NickNamePresenter callback. After
 * each step, baby() reads the stored profile back from the server.
 */
package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.call;
import static com.jalmerio.storybox.Backend.into;
import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bytedance.bdtracker.EditProfilePresenter;
import com.bytedance.bdtracker.NickNamePresenter;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.base.model.eventbus.LoginInEvent;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.data.BabyInfoBean;
import com.jalmerio.storybox.model.data.GetUserInfoReturn;
import com.jalmerio.storybox.model.data.UpdatebabyinfoBean;
import com.jalmerio.storybox.model.data.UploadAvatarReturn;
import com.jalmerio.storybox.view.activity.AddBabyActivtiy;
import com.jalmerio.storybox.view.activity.EditProfileActivity;
import com.jalmerio.storybox.view.activity.ScreenActionView;
import com.jalmerio.storybox.view.activity.UserInfoView;

import de.greenrobot.event.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** A new user adds the baby on AddBabyActivtiy, edits birthday, sex, nickname and avatar as the profile screens do, and the profile screen shows the new values. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the avatar's photo is decoded and compressed as on a device
public class BabyProfileJobTest {
    /**
     * EventBus calls this with the LoginInEvent that the add-baby commit posts, while the test is
     * registered, so that call() can return it.
     */
    public void onEvent(LoginInEvent e) { reply.set(e); }

    /**
     * Every callback writes to the shared reply, and each error becomes "error " plus the message,
     * so call() returns whatever the presenter reports.
     */
    private final UserInfoView view = new UserInfoView() {
        @Override public void showAvatarUploaded(UploadAvatarReturn r) { reply.set(r); }
        @Override public void showBabyInfoUpdated(UpdatebabyinfoBean r) { reply.set(r); }
        @Override public void showUpdateError(String message) { reply.set("error " + message); }
        @Override public void showUploadError(String message) { reply.set("error " + message); }
        @Override public void showUserInfo(GetUserInfoReturn r) { reply.set(r); }
    };

    /** The year, month and day wheels of the date popup, in order. */
    private static void wheels(View v, List<NumberPicker> out) {
        // Depth-first, so the pickers come out in layout order.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }

    private static String baby() throws InterruptedException {
        // If the reply is an "error …" string, this cast throws ClassCastException.
        BabyInfoBean b = (BabyInfoBean) call(() -> ApiHelper.getApi().getbabyinfo(into()));
        // An empty avatar leaves a trailing space, e.g. "小满 2 2021-01-01 ".
        return b.getBaby_nickname() + " " + b.getBaby_sex() + " " + b.getBaby_birthday() + " " + b.getBaby_avatar();
    }

    @Test
    public void addAndEditBabyInfo() throws Exception {
        // Each login starts a new server, so no earlier test's baby is present.
        login("13800000014");
        EventBus.getDefault().register(this);
        AddBabyActivtiy add = Robolectric.buildActivity(AddBabyActivtiy.class).setup().get();
        ((EditText) add.findViewById(R.id.et_add_baby_name)).setText("小满");
        // The girl button is stored as sex "2", as the check after commit shows.
        add.findViewById(R.id.rb_add_baby_girl).performClick();
        add.findViewById(R.id.tv_add_baby_birthday).performClick();
        // Tapping the birthday row shows an AlertDialog, taken here as the latest one shown.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> ymd = new ArrayList<>();
        wheels(picker.getWindow().getDecorView(), ymd);
        ymd.get(0).setValue(2021);
        ymd.get(1).setValue(1); // January 1st is always within the picker's range
        ymd.get(2).setValue(1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // In PAUSED mode the chosen date reaches the screen only after the looper runs its posted
        // tasks.
        shadowOf(Looper.getMainLooper()).idle();
        // The commit saves the baby and then posts LoginInEvent, which ends the wait in call().
        assertEquals(LoginInEvent.class, call(() -> add.findViewById(R.id.tv_add_baby_commit).performClick()).getClass());
        // Unregistering here stops any later LoginInEvent from overwriting the replies of the
        // presenter calls.
        EventBus.getDefault().unregister(this);
        assertTrue(add.isFinishing());
        assertEquals("小满 2 2021-01-01 ", baby());

        // The calls that EditProfileActivity's date and sex pickers, ChangeNameActivity and the avatar picker make.
        EditProfilePresenter profile = new EditProfilePresenter(view);
        // Only the birthday is filled in; the read-back below shows that fields sent empty keep
        // their stored values.
        assertTrue(call(() -> profile.updateBabyInfo("", "", "2020-06-01", "", "")) instanceof UpdatebabyinfoBean);
        assertTrue(call(() -> profile.updateBabyInfo("", "1", "", "", "")) instanceof UpdatebabyinfoBean);
        // The first action marks the save and the second the failure, each as a string in reply.
        NickNamePresenter nick = new NickNamePresenter(new ScreenActionView() {
            @Override public void onActionOne() { reply.set("saved"); }
            @Override public void onActionTwo() { reply.set("failed"); }
        });
        assertEquals("saved", call(() -> nick.updateNickname("满满")));
        assertEquals("满满 1 2020-06-01 ", baby());

        // The screen is only created here, so the nickname view can be held before start and
        // resume load the profile.
        ActivityController<EditProfileActivity> screen = Robolectric.buildActivity(EditProfileActivity.class).create();
        TextView name = screen.get().findViewById(R.id.tv_baby_nickname);
        screen.start().resume().visible();
        ScreenHost.await(() -> "满满".contentEquals(name.getText()));
        assertEquals("满满", name.getText().toString());
        // Sex code "1" shows as 男, next to the stored birthday.
        assertEquals("男 2020-06-01", ((TextView) screen.get().findViewById(R.id.tv_baby_sex)).getText() + " "
                + ((TextView) screen.get().findViewById(R.id.tv_baby_age_label)).getText());

        // A new avatar: the avatar row offers the gallery, and the photo picked there is compressed and uploaded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A real 64×48 JPEG, so that native decoding and compression of the picked photo succeed.
        File photo = File.createTempFile("avatar", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ScreenHost.tap(screen.get().findViewById(R.id.ll_baby_avatar));
        // The content frame's first child is the sheet, and the sheet's second child is the
        // gallery entry.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("选择图片", ((TextView) sheet.getChildAt(1)).getText());
        ScreenHost.tap(sheet.getChildAt(1));
        // Takes the gallery intent, with its request code, that the screen started for a result.
        ShadowActivity.IntentForResult pick = shadowOf(screen.get()).getNextStartedActivityForResult();
        // The file Uri stands in for the photo chosen in the gallery.
        shadowOf(screen.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The compress-and-upload step runs asynchronously, so the test waits for the success
        // toast.
        ScreenHost.await(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
        // The screen stores the uploaded avatar's URL, and the server stores it as the baby's
        // avatar.
        String avatar = UserInfoModel.getAvatarurl();
        assertTrue(avatar, avatar.startsWith("http"));
        assertEquals("满满 1 2020-06-01 " + avatar, baby());
        assertTrue(UserInfoModel.isLogin()); // the screen stores the user-info reply whole, its token too
    }
}
