package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.call;
import static com.jalmerio.storybox.Backend.into;
import static com.jalmerio.storybox.Backend.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.data.GetUserInfoReturn;
import com.jalmerio.storybox.view.activity.AnswerActivity;
import com.jalmerio.storybox.view.activity.AnswerResultActivity;
import com.obdeno.common.util.ClickUtil;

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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The day's question on AnswerActivity (AnswerPresenter, classroom/getInfo): a right pick leads to AnswerResultActivity,
 * which reports it through checkAnswer and the day's points are added; a wrong pick earns nothing and offers a card that
 * invites a friend, whose sharing adds points through addClassroomShareCount.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp")
public class AnswerJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        login("13800000015");
        // A pick is let through once per 500 ms of wall time; each test's pick is the first of the day's question.
        Field last = ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    @Test
    public void rightAnswerEarnsTheDaysPoints() throws Exception {
        AnswerResultActivity result = answer(1);
        assertTrue(result.isAnswerCorrect());
        assertEquals("领取宝石 分享成就", text(result, R.id.tv_answer_again) + " " + text(result, R.id.tv_answer_share));
        assertEquals(R.mipmap.ic_answer_all_right_100, shadowOf(((ImageView) result.findViewById(R.id.iv_anwswer_result)).getDrawable()).getCreatedFromResId());
        await(() -> "35".equals(points()));
        assertEquals("35", points());
    }

    @Test
    public void wrongAnswerEarnsNothingAndAsksAFriend() throws Exception {
        AnswerResultActivity result = answer(0);
        assertFalse(result.isAnswerCorrect());
        assertEquals("邀好友答", text(result, R.id.tv_answer_share));
        assertEquals(R.mipmap.ic_answer_all_error, shadowOf(((ImageView) result.findViewById(R.id.iv_anwswer_result)).getDrawable()).getCreatedFromResId());
        assertEquals("25", points());

        // The invitation card carries the day's question; sharing it adds the share points.
        result.findViewById(R.id.tv_answer_share).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("每日一题 小蝌蚪长大后变成什么？", text(card, R.id.tv_answer_share_title1) + " " + text(card, R.id.tv_answer_share_da1));
        // The poster that is saved and shared holds the question, in a dialog of readable width.
        assertEquals(card.findViewById(R.id.tv_answer_share_da1), card.findViewById(R.id.ll_answer_code_view).findViewById(R.id.tv_answer_share_da1));
        await(() -> "30".equals(points()));
        assertEquals("30", points());
        assertTrue(card.getWindow().getDecorView().getWidth() >= result.getWindow().getDecorView().getWidth() * 3 / 4);
        // Its QR code carries the day's share link.
        assertEquals(AppConfig.APIConfig.INSTANCE.getAPI_DOMAIN() + "/web/about",
                ScreenHost.qrText(card.findViewById(R.id.ll_answer_code_view).findViewById(R.id.iv_share_code)));
        ScreenHost.closes(card.findViewById(R.id.ic_answer_share_close), card::isShowing);
    }

    /** Opens the day's question as a link without a date does, starts it and picks the option at index; returns the result screen. */
    private AnswerResultActivity answer(int option) throws InterruptedException {
        AnswerActivity.launch(app, "");
        AnswerActivity quiz = open(AnswerActivity.class);
        await(() -> quiz.getAnswerInfo() != null);
        // Help and music each show their word beside their icon.
        assertEquals("规则 音乐", word(quiz.findViewById(R.id.iv_answer_help)) + " " + word(quiz.findViewById(R.id.iv_answer_music)));
        // 规则 shows the quiz's rules, not the day's answer.
        ScreenHost.tap(quiz.findViewById(R.id.iv_answer_help));
        Dialog rules = ShadowDialog.getLatestDialog();
        assertEquals("每天一题，答对得10宝石，分享再得5宝石。", text(rules, R.id.tv_rule));
        ScreenHost.closes(rules.findViewById(R.id.iv_close), rules::isShowing);
        // The start button holds its word and takes a finger's tap.
        ViewGroup start = quiz.findViewById(R.id.ll_answer_start);
        assertEquals("开始答题", String.valueOf(((TextView) start.getChildAt(0)).getText()));
        // Before the start only the start shows; after it only the quiz.
        assertFalse(quiz.findViewById(R.id.tv_answer_q_title).isShown());
        ScreenHost.tap(start);
        assertEquals("false true", start.isShown() + " " + quiz.findViewById(R.id.tv_answer_q_title).isShown());
        assertEquals("第1题 小蝌蚪长大后变成什么？", text(quiz, R.id.tv_answer_top_title) + " " + text(quiz, R.id.tv_answer_q_title));
        RecyclerView options = quiz.findViewById(R.id.rv_question_answer);
        assertEquals(3, options.getAdapter().getItemCount());
        View pick = row(options, option);
        assertEquals(option == 1 ? "B. 青蛙" : "A. 小鱼", text(pick, R.id.tv_answer));
        pick.performClick();
        assertTrue(quiz.isFinishing());
        return open(AnswerResultActivity.class);
    }

    private String points() {
        try {
            return ((GetUserInfoReturn) call(() -> ApiHelper.getApi().getUserInfo(into()))).getPoint();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The word that stands beside an icon. */
    private static String word(View icon) {
        return String.valueOf(((TextView) ((ViewGroup) icon.getParent()).getChildAt(1)).getText());
    }

    private static View row(RecyclerView rows, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen.setup().get();
    }

    private static String text(Activity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getText());
    }

    private static String text(Dialog dialog, int id) {
        return String.valueOf(((TextView) dialog.findViewById(id)).getText());
    }

    private static String text(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
