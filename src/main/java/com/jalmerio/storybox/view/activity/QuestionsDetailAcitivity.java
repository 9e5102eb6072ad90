/*
 * Shows one FAQ entry. The problem id comes from the intent, the title and answer are fetched from
 * the API, and the answer is rendered from HTML. The solved and not-solved buttons send the user's
 * verdict for the same id, and a successful send hides the button row. A failure in either request
 * only shows the server message.
 */
package com.jalmerio.storybox.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bytedance.bdtracker.ApiCallback;
import com.bytedance.bdtracker.BaseActivity;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.data.QuesData;
import com.obdeno.common.util.ActivityNavigator;
import com.obdeno.common.util.StringUtils2;
import com.obdeno.common.util.ToastUtil;

/**
 * 常见问题的解答，并可回答"已解决"/"未解决"
 */
public final class QuestionsDetailAcitivity extends BaseActivity {

    /**
     * Shared entry point: callers start the screen through Launcher.start, which fills the extra
     * that onCreate reads.
     */
    public static final Launcher launcher = new Launcher();

    /**
     * Overwritten in onCreate by the intent extra; both the answer request and the verdict request
     * use this value.
     */
    private String problemId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_detail);
        setToolbarTitle("问题详情");
        problemId = getIntent().getStringExtra("problemid");
        findViewById(R.id.tv_que_solved).setOnClickListener(v -> sendSolveStatus("1"));
        findViewById(R.id.tv_que_unsolved).setOnClickListener(v -> sendSolveStatus("2"));
        // On success the title is set as plain text, and the answer is converted by
        // StringUtils2.fromHtml before display.
        ApiHelper.getApi().problemAnswer(problemId, new ApiCallback<QuesData>() {
            @Override
            public void success(QuesData quesData) {
                ((TextView) findViewById(R.id.tv_que_detail_title)).setText(quesData.getTitle());
                ((TextView) findViewById(R.id.tv_que_detail_answer)).setText(StringUtils2.fromHtml(quesData.getAnswer()));
            }

            @Override
            public void error(String code, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /** solvestatus 1 = solved, 2 = not solved; both buttons go away once the answer is sent. */
    private void sendSolveStatus(String solveStatus) {
        ApiHelper.getApi().problem(solveStatus, problemId, new ApiCallback<String>() {
            @Override
            public void success(String res) {
                ToastUtil.show("感谢你的反馈");
                findViewById(R.id.ll_que_solve).setVisibility(View.GONE);
            }

            @Override
            public void error(String code, String msg) {
                // Only a successful response thanks the user; after an error the buttons stay
                // visible, so another try is possible.
                ToastUtil.show(msg);
            }
        });
    }

    public static final class Launcher {
        public final void start(Context context, String problemId) {
            Bundle bundle = new Bundle();
            // The key "problemid" must match the getStringExtra call in onCreate.
            bundle.putString("problemid", problemId);
            ActivityNavigator.startActivity(context, QuestionsDetailAcitivity.class, false, bundle);
        }
    }
}
