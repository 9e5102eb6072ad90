package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.call;
import static com.jalmerio.storybox.Backend.into;
import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.CommonListView;
import com.bytedance.bdtracker.FeedbackPresenter;
import com.bytedance.bdtracker.FeedbackListPresenter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.data.FeedbackData;
import com.jalmerio.storybox.model.data.QuesData;
import com.jalmerio.storybox.view.activity.FeedBackActivity;
import com.jalmerio.storybox.view.activity.MyServiceActivity;
import com.lwkandroid.imagepicker.ImagePickerActivity;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.jalmerio.storybox.view.activity.QuestionsListAcitivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback sent through FeedbackPresenter (as FeedBackActivity does) shows in FeedbackListPresenter's list and in its
 * detail; the FAQ groups of FeedbackListPresenter lead to a question's answer, which takes a "solved" vote; the FAQ
 * screen leads to the customer-service contacts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp")
public class FeedbackJobTest {
    private final ScreenHost screens = new ScreenHost();
    private final FeedbackListPresenter presenter2 = new FeedbackListPresenter(new CommonListView() {
        @Override public void showList(List<MultiItemEntity> list, int total) { reply.set(list); }
        @Override public void showError(String code, String msg) { reply.set("error " + msg); }
    });

    @After
    public void tearDown() {
        screens.destroy();
    }

    @Test
    public void sentFeedbackShowsInListAndDetail() throws Exception {
        login("13800000011");
        FeedbackPresenter sender = new FeedbackPresenter(reply::set);
        String id = (String) call(() -> sender.submitFeedback("播放到一半没有声音", "13800000011"));

        List<?> mine = (List<?>) call(() -> presenter2.loadFeedbacks(0, 20));
        assertEquals(1, mine.size());
        FeedbackData row = (FeedbackData) mine.get(0);
        assertEquals(id + " 播放到一半没有声音 13800000011", row.getId() + " " + row.getFeedback_content() + " " + row.getPhone());

        FeedbackData detail = (FeedbackData) call(() -> ApiHelper.getApi().getFeedbackDetail(row.getId(), into()));
        assertEquals(id + " 播放到一半没有声音", detail.getId() + " " + detail.getFeedback_content());

        // On the feedback screen the add-picture tile takes a finger's tap: the picture picker opens.
        ActivityController<FeedBackActivity> screen = Robolectric.buildActivity(FeedBackActivity.class).setup();
        // The storage prompt that a screen shows on resume, once denied, is not shown again when the screen comes back.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen.get()).getLastRequestedPermission();
        screen.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        screen.pause().resume();
        assertSame(asked, shadowOf(screen.get()).getLastRequestedPermission());
        RecyclerView pictures = screen.get().findViewById(R.id.rv_feedback_img);
        ScreenHost.await(() -> pictures.getChildCount() == 1);
        ScreenHost.tap(pictures.getChildAt(0));
        Intent picker = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        // Four pictures picked: their tiles and the add tile stand whole in the row, and the add tile takes a tap again.
        ArrayList<ImageBean> four = new ArrayList<>();
        for (int i = 0; i < 4; i++) four.add(new ImageBean("/tmp/picked" + i + ".png"));
        shadowOf(screen.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ImageBeans", four));
        ScreenHost.await(() -> pictures.getChildCount() == 5);
        Rect shown = new Rect();
        assertTrue(pictures.getChildAt(4).getGlobalVisibleRect(shown) && shown.width() == pictures.getChildAt(4).getWidth());
        ScreenHost.tap(pictures.getChildAt(4));
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        // A picture fills its tile, and its × takes a finger's tap: three pictures and the add tile stay.
        View tile = pictures.getChildAt(0);
        assertEquals(tile.getWidth(), tile.findViewById(R.id.sdv_feedback).getWidth());
        assertEquals(R.drawable.ic_close, shadowOf(((ImageView) tile.findViewById(R.id.iv_feed_del)).getDrawable()).getCreatedFromResId());
        ScreenHost.tap(tile.findViewById(R.id.iv_feed_del));
        ScreenHost.await(() -> pictures.getChildCount() == 4);
        assertEquals(4, pictures.getChildCount());
        screen.pause().stop().destroy();
    }

    @Test
    public void faqQuestionOpensItsAnswerAndTakesAVote() throws Exception {
        login("13800000011");
        // The FAQ screen opened with the network down shows 点击重试; with the network back its tap lists the questions, once.
        Backend.start();
        Screens.grantAll();
        String server = Backend.down();
        QuestionsListAcitivity.Companion.start(Robolectric.buildActivity(Activity.class).setup().get()); // the caller stands for MainActivity's 我的 tab
        QuestionsListAcitivity questions = screens.open(QuestionsListAcitivity.class);
        ScreenHost.await(() -> questions.findViewById(R.id.tvButton) != null && questions.findViewById(R.id.tvButton).isShown());
        assertEquals("点击重试 网络连接不可用，请稍后再试", ScreenHost.texts(questions, R.id.tvButton, R.id.tvBaseMsg));
        AppConfig.APIConfig.INSTANCE.setAPI_DOMAIN(server);
        ScreenHost.tap(questions.findViewById(R.id.tvButton));
        RecyclerView faq = questions.getRecyclerView();
        ScreenHost.await(() -> faq.getChildCount() == 4);
        assertEquals("4 true", faq.getAdapter().getItemCount() + " " + faq.isShown());
        // No reply is unread, so 我的反馈 shows no red dot.
        ViewGroup title = (ViewGroup) questions.findViewById(R.id.rightTitle).getParent();
        View dot = title.getChildAt(title.getChildCount() - 1);
        assertEquals("BadgeView false", dot.getClass().getSimpleName() + " " + dot.isShown());
        // The last row names the service WeChat that the start stored; its tap opens 联系客服 with all four contacts.
        View service = faq.getChildAt(3);
        assertEquals("客服微信：storybox_kf", ScreenHost.texts(service, R.id.tv_kf_info));
        ScreenHost.tap(service.findViewById(R.id.tv_kf_info));
        MyServiceActivity contact = screens.open(MyServiceActivity.class);
        assertEquals("storybox_kf 故事盒 service@storybox.local storybox_bd",
                ScreenHost.texts(contact, R.id.tv_wechat, R.id.tv_wechat_account, R.id.tv_wechat_mail, R.id.tv_wechat_business));

        List<?> rows = (List<?>) call(presenter2::loadProblems);
        assertEquals(4, rows.size());
        QuesData group = (QuesData) rows.get(1);
        QuesData question = group.getChild().get(0);
        assertEquals("宝石与兑换 宝石有什么用？", group.getTitle() + " " + question.getTitle());

        QuesData answer = (QuesData) call(() -> ApiHelper.getApi().problemAnswer(question.getId(), into()));
        assertEquals("宝石可以在商城兑换礼品，也可以参与转盘和夺宝。", answer.getAnswer());
        call(() -> ApiHelper.getApi().problem("1", question.getId(), into()));
        assertEquals("1", ((QuesData) call(() -> ApiHelper.getApi().problemAnswer(question.getId(), into()))).getSolve_num());
    }
}
