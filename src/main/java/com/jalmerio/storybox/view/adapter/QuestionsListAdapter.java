/*
 * Drives a help and feedback list. It handles question groups that expand into child questions, a
 * bottom contact row, and the user's feedback entries with their handling status. `convert`
 * forwards to `convertItem`, which dispatches on the static type ids 10–14 to a bind method. A
 * group row builds a nested QuestionsListAdapter, so its child items come back through the same
 * dispatch as `quesChildItemType` rows. Whether a group is expanded is read from QuesData on every
 * bind, so changing that flag and rebinding the row redraws its children. `topItemType` has a
 * layout but no bind branch.
 */
package com.jalmerio.storybox.view.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.PreferenceHelper;
import com.bytedance.bdtracker.LauncherPresenter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdeno.common.util.JsonParser2;
import com.obdeno.common.util.StringUtils2;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.data.FeedbackData;
import com.jalmerio.storybox.model.data.QuesData;
import com.jalmerio.storybox.view.activity.QuestionsDetailAcitivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class QuestionsListAdapter extends BaseMultiItemQuickAdapter {
    public static final Companion Companion;
    /**
     * Type ids used both for layout registration and for dispatch in `convertItem`. Values are set
     * in the static initializer.
     */
    public static int feedbackItemType;
    public static int quesBottomItemType;
    private static int quesChildItemType;
    public static int quesTitleItemType;
    public static int topItemType;

    public static final class Companion {
        private Companion() {
        }

        public final int getQuesTitleItemType() {
            return QuestionsListAdapter.quesTitleItemType;
        }

        public final int getQuesChildItemType() {
            return QuestionsListAdapter.quesChildItemType;
        }

        public final int getQuesBottomItemType() {
            return QuestionsListAdapter.quesBottomItemType;
        }

        public final int getFeedbackItemType() {
            return QuestionsListAdapter.feedbackItemType;
        }

        public final int getTopItemType() {
            return QuestionsListAdapter.topItemType;
        }
    }

    /**
     * Each branch casts the item to the model that goes with its id. A mismatched item throws
     * ClassCastException. Unmatched ids, `topItemType` among them, are left as their plain layout.
     */
    protected void convertItem(@NotNull BaseViewHolder baseViewHolder, @NotNull MultiItemEntity multiItemEntity) {
        int itemType = multiItemEntity.getItemType();
        if (itemType == quesTitleItemType) {
            bindQuesTitle(baseViewHolder, (QuesData) multiItemEntity);
        } else if (itemType == quesChildItemType) {
            bindQuesChild(baseViewHolder, (QuesData.QuesChildData) multiItemEntity);
        } else if (itemType == quesBottomItemType) {
            // The contact text is registered as a child click target for the adapter's item-child
            // click listener. Its text is replaced only when the stored contact string parses to a
            // JSON object whose "WeChatId" is present, not JSON null and not blank. Otherwise the
            // layout's own text stays.
            baseViewHolder.addOnClickListener(R.id.tv_kf_info);
            JsonObject parseObject = JsonParser2.parseObject(PreferenceHelper.getInstance().getString2(LauncherPresenter.getContactInfoKey()));
            if (parseObject != null) {
                JsonElement jsonElement = parseObject.get("WeChatId");
                if (jsonElement != null && !jsonElement.isJsonNull()) {
                    String asString = jsonElement.getAsString();
                    if (StringUtils2.isNotBlank(asString)) {
                        baseViewHolder.setText(R.id.tv_kf_info, "客服微信：" + asString);
                    }
                }
            }
        } else if (itemType == feedbackItemType) {
            bindFeedback(baseViewHolder, (FeedbackData) multiItemEntity);
        }
    }

    /**
     * Every bind creates a fresh nested adapter and layout manager for the child list. Expanded
     * groups get their children and an up arrow; collapsed groups get an empty list and a down
     * arrow. The arrow is a child click target, so toggling is left to the adapter's listener.
     */
    private final void bindQuesTitle(BaseViewHolder baseViewHolder, QuesData quesData) {
        baseViewHolder.setText(R.id.tv_que_title, quesData.getTitle());
        baseViewHolder.addOnClickListener(R.id.iv_que_more);
        View view = baseViewHolder.getView(R.id.rv_que_child);
        QuestionsListAdapter questionsListAdapter = new QuestionsListAdapter(new ArrayList());
        ((RecyclerView) view).setLayoutManager(new LinearLayoutManager(this.mContext));
        ((RecyclerView) view).setAdapter(questionsListAdapter);
        if (quesData.getIsExpend()) {
            baseViewHolder.setImageResource(R.id.iv_que_more, R.mipmap.ic_que_up);
            questionsListAdapter.setNewData(quesData.getChild());
            return;
        }
        baseViewHolder.setImageResource(R.id.iv_que_more, R.mipmap.ic_que_down);
        questionsListAdapter.setNewData(new ArrayList());
    }

    /**
     * Tapping anywhere on a child row opens the question detail screen for that child's id, using
     * the nested adapter's context.
     */
    private final void bindQuesChild(BaseViewHolder baseViewHolder, QuesData.QuesChildData quesChildData) {
        baseViewHolder.setText(R.id.tv_que_child_title, quesChildData.getTitle());
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                QuestionsDetailAcitivity.Launcher launcher = QuestionsDetailAcitivity.launcher;
                launcher.start(mContext, quesChildData.getId());
            }
        });
    }

    /**
     * Only status 1 is treated as handled and shown in grey. Every other status value is shown in
     * red as not yet handled.
     */
    public final void bindFeedback(@NotNull BaseViewHolder baseViewHolder, @NotNull FeedbackData feedbackData) {
        baseViewHolder.setText(R.id.tv_que_title, feedbackData.getFeedback_content());
        baseViewHolder.setText(R.id.tv_que_time, feedbackData.getCreatetime());
        TextView view = (TextView) baseViewHolder.getView(R.id.tv_que_status);
        if (feedbackData.getStatus() == 1) {
            view.setTextColor(Color.parseColor("#999999"));
            view.setText("已受理");
            return;
        }
        view.setTextColor(Color.parseColor("#FF4747"));
        view.setText("尚未受理");
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object obj) {
        convertItem(baseViewHolder, (MultiItemEntity) obj);
    }

    static {
        // Ids 10–14 are assigned, then reassigned to the same values after the Companion is
        // created, so they stay 10–14.
        quesTitleItemType = 10;
        quesChildItemType = 11;
        quesBottomItemType = 12;
        feedbackItemType = 13;
        topItemType = 14;
        Companion = new Companion();
        quesTitleItemType = 10;
        quesChildItemType = 11;
        quesBottomItemType = 12;
        feedbackItemType = 13;
        topItemType = 14;
    }

    /**
     * Registers the five layouts, including the top row that `convertItem` never fills.
     */
    public QuestionsListAdapter(@NotNull List list) {
        super(list);
        addItemType(topItemType, R.layout.vh_top);
        addItemType(quesTitleItemType, R.layout.vh_questions_title);
        addItemType(quesChildItemType, R.layout.vh_questions_child);
        addItemType(quesBottomItemType, R.layout.vh_questions_bottom);
        addItemType(feedbackItemType, R.layout.vh_que_my);
    }
}
