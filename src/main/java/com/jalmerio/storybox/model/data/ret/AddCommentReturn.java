/*
 * Carries the result of adding a comment: the new record's id as text and a task-completion bean.
 */
package com.jalmerio.storybox.model.data.ret;

import com.jalmerio.storybox.base.model.data.APIReturn;
import com.jalmerio.storybox.model.data.TaskCompleteBean;

import org.jetbrains.annotations.NotNull;

public final class AddCommentReturn extends APIReturn {

    @NotNull
    private String insert_id = "";
    /**
     * Starts as a new TaskCompleteBean rather than null, so reading it before it is set gives an
     * empty bean.
     */
    @NotNull
    private TaskCompleteBean task = new TaskCompleteBean();

    @NotNull
    public final String getInsert_id() {
        return insert_id;
    }

    public final void setInsert_id(@NotNull String str) {
        insert_id = str;
    }

    @NotNull
    public final TaskCompleteBean getTask() {
        return task;
    }

    public final void setTask(@NotNull TaskCompleteBean taskCompleteBean) {
        task = taskCompleteBean;
    }
}
