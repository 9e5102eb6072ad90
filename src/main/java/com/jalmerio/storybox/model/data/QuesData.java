/*
 * Models a question entry with an answer, solved and unsolved counters, feedback text and a list
 * of child entries, laid out as a two-level list. Parents and children report different row types.
 * A parent takes QuestionsListAdapter's title type when it is built, while QuesChildData always
 * returns the adapter's child type. All strings start as "" and Child starts as an empty list,
 * with each setter rejecting null. Because it extends APIReturn, an instance can also serve as a
 * response object.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;
import com.jalmerio.storybox.view.adapter.QuestionsListAdapter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class QuesData extends APIReturn implements MultiItemEntity {
    /**
     * Defaults to false and is touched only by its getter and setter. Nothing in the class adds or
     * removes Child rows when this flag changes.
     */
    private boolean IsExpend;
    @NotNull
    private String id = "";
    @NotNull
    private String status = "";
    @NotNull
    private String Sort = "";
    @NotNull
    private String ParentId = "";
    @NotNull
    private String title = "";
    @NotNull
    private String answer = "";
    /**
     * solve_num and unsolved_num are strings, so callers must parse them before comparing or
     * adding, and "" is a possible value.
     */
    @NotNull
    private String solve_num = "";
    @NotNull
    private String unsolved_num = "";
    @NotNull
    private String feedback_content = "";
    @NotNull
    private String createtime = "";
    /**
     * Each instance gets its own empty list. setChild stores the passed reference rather than a
     * copy, so later changes to that list show through getChild.
     */
    @NotNull
    private ArrayList<QuesChildData> Child = new ArrayList<>();
    /**
     * Read once when each object is constructed, so a parent reports the adapter's title type
     * until set_itemType overrides it.
     */
    private int _itemType =
        QuestionsListAdapter.Companion.getQuesTitleItemType();

    @NotNull
    public final String getId() {
        return id;
    }

    public final void setId(@NotNull String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        this.id = id;
    }

    @NotNull
    public final String getStatus() {
        return status;
    }

    public final void setStatus(@NotNull String status) {
        Intrinsics.checkParameterIsNotNull(status, "<set-?>");
        this.status = status;
    }

    @NotNull
    public final String getSort() {
        return Sort;
    }

    public final void setSort(@NotNull String sort) {
        Intrinsics.checkParameterIsNotNull(sort, "<set-?>");
        Sort = sort;
    }

    @NotNull
    public final String getParentId() {
        return ParentId;
    }

    public final void setParentId(@NotNull String parentId) {
        Intrinsics.checkParameterIsNotNull(parentId, "<set-?>");
        ParentId = parentId;
    }

    @NotNull
    public final String getTitle() {
        return title;
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    @NotNull
    public final String getAnswer() {
        return answer;
    }

    public final void setAnswer(@NotNull String answer) {
        Intrinsics.checkParameterIsNotNull(answer, "<set-?>");
        this.answer = answer;
    }

    @NotNull
    public final String getSolve_num() {
        return solve_num;
    }

    public final void setSolve_num(@NotNull String solve_num) {
        Intrinsics.checkParameterIsNotNull(solve_num, "<set-?>");
        this.solve_num = solve_num;
    }

    @NotNull
    public final String getUnsolved_num() {
        return unsolved_num;
    }

    public final void setUnsolved_num(@NotNull String unsolved_num) {
        Intrinsics.checkParameterIsNotNull(unsolved_num, "<set-?>");
        this.unsolved_num = unsolved_num;
    }

    @NotNull
    public final String getFeedback_content() {
        return feedback_content;
    }

    public final void setFeedback_content(@NotNull String feedback_content) {
        Intrinsics.checkParameterIsNotNull(feedback_content, "<set-?>");
        this.feedback_content = feedback_content;
    }

    @NotNull
    public final String getCreatetime() {
        return createtime;
    }

    public final void setCreatetime(@NotNull String createtime) {
        Intrinsics.checkParameterIsNotNull(createtime, "<set-?>");
        this.createtime = createtime;
    }

    @NotNull
    public final ArrayList<QuesChildData> getChild() {
        return Child;
    }

    public final void setChild(@NotNull ArrayList<QuesChildData> child) {
        Intrinsics.checkParameterIsNotNull(child, "<set-?>");
        Child = child;
    }

    public final boolean getIsExpend() {
        return IsExpend;
    }

    public final void setIsExpend(boolean isExpend) {
        IsExpend = isExpend;
    }

    public final int get_itemType() {
        return _itemType;
    }

    public final void set_itemType(int _itemType) {
        this._itemType = _itemType;
    }

    @Override
    public int getItemType() {
        return _itemType;
    }

    /**
     * Inherits every field, including its own Child list, but getItemType ignores _itemType.
     * Calling set_itemType on a child changes get_itemType only, while getItemType keeps returning
     * the child type.
     */
    public static final class QuesChildData extends QuesData {

        @Override
        public int getItemType() {
            return QuestionsListAdapter.Companion.getQuesChildItemType();
        }
    }
}
