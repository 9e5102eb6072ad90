/*
 * The test logs in a seed user and reads the task center through a BoxPresenter. It then completes
 * the baby-profile task through an EditProfilePresenter and reads the task center again after each
 * update. Every view callback stores its argument, or an "error " string, in Backend.reply, and
 * each call result is cast to the type its callback stores. The task center is compared as one
 * string, so the check covers the order of sections, the order of titles and the point total
 * together.
 */
package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.call;
import static com.jalmerio.storybox.Backend.into;
import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bytedance.bdtracker.BoxPresenter;
import com.bytedance.bdtracker.EditProfilePresenter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.data.GetUserInfoReturn;
import com.jalmerio.storybox.model.data.SignInfo;
import com.jalmerio.storybox.model.data.UpdatebabyinfoBean;
import com.jalmerio.storybox.model.data.UploadAvatarReturn;
import com.jalmerio.storybox.model.data.VhListData;
import com.jalmerio.storybox.model.data.ret.BoonReturn;
import com.jalmerio.storybox.view.activity.SignInView;
import com.jalmerio.storybox.view.activity.UserInfoView;
import com.jalmerio.storybox.view.adapter.BoxAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/** The task center through BoxPresenter lists the tasks; finishing one credits its points once and takes it off the list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TaskCenterJobTest {
    /**
     * Errors reach reply as a String. A failed load therefore makes the List cast in taskCenter
     * throw a ClassCastException instead of producing a wrong list.
     */
    private final BoxPresenter box = new BoxPresenter(new SignInView() {
        @Override public void showBoonList(List<MultiItemEntity> list, BoonReturn boonReturn, int viewType) { reply.set(list); }
        @Override public void showSignError(String code, String message) { reply.set("error " + message); }
        @Override public void showSignInfo(SignInfo signInfo) { reply.set(signInfo); }
    });

    /** The titles of each task section that BoxFragment shows, then the user's points. */
    @SuppressWarnings("unchecked")
    private String taskCenter() throws InterruptedException {
        // The result looks like "[a,b, c,d,e] 0". Titles within a section are joined with ",",
        // while the list's toString separates sections with ", ", so the expected strings have a
        // space only between sections.
        List<String> sections = new ArrayList<>();
        for (MultiItemEntity section : (List<MultiItemEntity>) call(box::loadTaskCenter)) {
            // Only items of either title type are treated as sections. The cast to VhListData and
            // then to TaskInfoMult assumes those items hold the tasks, and every other item is
            // skipped.
            if (section.getItemType() != BoxAdapter.Companion.getTypeTitle() && section.getItemType() != BoxAdapter.Companion.getTypeTitleAlt()) continue;
            List<String> titles = new ArrayList<>();
            for (MultiItemEntity t : ((VhListData) section).getMultiItemEntitys()) titles.add(((BoonReturn.TaskInfoMult) t).getTitle());
            sections.add(String.join(",", titles));
        }
        // Points come from a separate user-info request, so the total reflects what the server
        // credited rather than anything the list shows.
        return sections + " " + ((GetUserInfoReturn) call(() -> ApiHelper.getApi().getUserInfo(into()))).getPoint();
    }

    @Test
    public void finishingATaskCreditsItsPointsOnce() throws Exception {
        // A fresh seed user starts with two sections and 0 points.
        login("13800000021");
        assertEquals("[上传头像,完善宝宝资料, 听一个故事,录一个故事,评论一次] 0", taskCenter());

        // The "完善宝宝资料" task, done on the profile screen: its reply carries the points that the task dialog shows.
        EditProfilePresenter profile = new EditProfilePresenter(new UserInfoView() {
            @Override public void showAvatarUploaded(UploadAvatarReturn r) { reply.set(r); }
            @Override public void showBabyInfoUpdated(UpdatebabyinfoBean r) { reply.set(r); }
            @Override public void showUpdateError(String message) { reply.set("error " + message); }
            @Override public void showUploadError(String message) { reply.set("error " + message); }
            @Override public void showUserInfo(GetUserInfoReturn r) { reply.set(r); }
        });
        // The reply is the bean passed to showBabyInfoUpdated, and its task field carries the task
        // the update completed.
        UpdatebabyinfoBean done = (UpdatebabyinfoBean) call(() -> profile.updateBabyInfo("小满", "2", "2021-01-01", "", ""));
        assertEquals("完善宝宝资料 20", done.getTask().getTitle() + " " + done.getTask().getPoint());
        // The completed title leaves the first section and the total goes from 0 to 20, matching
        // the point value the reply carried.
        assertEquals("[上传头像, 听一个故事,录一个故事,评论一次] 20", taskCenter());

        // Doing it again gives nothing more.
        assertNull(((UpdatebabyinfoBean) call(() -> profile.updateBabyInfo("满满", "", "", "", ""))).getTask());
        // A second update has a null task and leaves both the list and the 20 points unchanged,
        // which shows the credit is given only once.
        assertEquals("[上传头像, 听一个故事,录一个故事,评论一次] 20", taskCenter());
    }
}
