package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.call;
import static com.jalmerio.storybox.Backend.into;
import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A new user adds the baby on AddBabyActivtiy, edits birthday, sex, nickname and avatar as the profile screens do, and the profile screen shows the new values. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BabyProfileJobTest {
    public void onEvent(LoginInEvent e) { reply.set(e); }

    private final UserInfoView view = new UserInfoView() {
        @Override public void showAvatarUploaded(UploadAvatarReturn r) { reply.set(r); }
        @Override public void showBabyInfoUpdated(UpdatebabyinfoBean r) { reply.set(r); }
        @Override public void showUpdateError(String message) { reply.set("error " + message); }
        @Override public void showUploadError(String message) { reply.set("error " + message); }
        @Override public void showUserInfo(GetUserInfoReturn r) { reply.set(r); }
    };

    /** The year, month and day wheels of the date popup, in order. */
    private static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }

    private static String baby() throws InterruptedException {
        BabyInfoBean b = (BabyInfoBean) call(() -> ApiHelper.getApi().getbabyinfo(into()));
        return b.getBaby_nickname() + " " + b.getBaby_sex() + " " + b.getBaby_birthday() + " " + b.getBaby_avatar();
    }

    @Test
    public void addAndEditBabyInfo() throws Exception {
        login("13800000014");
        EventBus.getDefault().register(this);
        AddBabyActivtiy add = Robolectric.buildActivity(AddBabyActivtiy.class).setup().get();
        ((EditText) add.findViewById(R.id.et_add_baby_name)).setText("小满");
        add.findViewById(R.id.rb_add_baby_girl).performClick();
        add.findViewById(R.id.tv_add_baby_birthday).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> ymd = new ArrayList<>();
        wheels(picker.getWindow().getDecorView(), ymd);
        ymd.get(0).setValue(2021);
        ymd.get(1).setValue(1); // January 1st is always within the picker's range
        ymd.get(2).setValue(1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginInEvent.class, call(() -> add.findViewById(R.id.tv_add_baby_commit).performClick()).getClass());
        EventBus.getDefault().unregister(this);
        assertTrue(add.isFinishing());
        assertEquals("小满 2 2021-01-01 ", baby());

        // The calls that EditProfileActivity's date and sex pickers, ChangeNameActivity and the avatar picker make.
        EditProfilePresenter profile = new EditProfilePresenter(view);
        assertTrue(call(() -> profile.updateBabyInfo("", "", "2020-06-01", "", "")) instanceof UpdatebabyinfoBean);
        assertTrue(call(() -> profile.updateBabyInfo("", "1", "", "", "")) instanceof UpdatebabyinfoBean);
        NickNamePresenter nick = new NickNamePresenter(new ScreenActionView() {
            @Override public void onActionOne() { reply.set("saved"); }
            @Override public void onActionTwo() { reply.set("failed"); }
        });
        assertEquals("saved", call(() -> nick.updateNickname("满满")));
        File photo = File.createTempFile("avatar", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        String avatar = ((UploadAvatarReturn) call(() -> profile.uploadAvatar(photo.getPath()))).getAvatar();
        assertTrue(avatar, avatar.startsWith("http"));
        assertEquals("满满 1 2020-06-01 " + avatar, baby());

        ActivityController<EditProfileActivity> screen = Robolectric.buildActivity(EditProfileActivity.class).create();
        TextView name = screen.get().findViewById(R.id.tv_baby_nickname);
        name.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { reply.set(s.toString()); }
        });
        assertEquals("满满", call(() -> screen.start().resume()));
        assertEquals("男 2020-06-01", ((TextView) screen.get().findViewById(R.id.tv_baby_sex)).getText() + " "
                + ((TextView) screen.get().findViewById(R.id.tv_baby_age_label)).getText());
        assertEquals(avatar, UserInfoModel.getAvatarurl());
        assertTrue(UserInfoModel.isLogin()); // the screen stores the user-info reply whole, its token too
    }
}
