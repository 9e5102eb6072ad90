/*
 * Extends APIReturn with an avatar string, which starts empty and whose setter rejects null, and
 * an optional TaskCompleteBean that stays null until set and is stored without any check.
 */
package com.jalmerio.storybox.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.jalmerio.storybox.base.model.data.APIReturn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UploadAvatarReturn extends APIReturn {

  @NotNull
  private String avatar = "";

  @Nullable
  private TaskCompleteBean task;

  @NotNull
  public final String getAvatar() {
    return avatar;
  }

  public final void setAvatar(@NotNull String avatar) {
    Intrinsics.checkParameterIsNotNull(avatar, "<set-?>");
    this.avatar = avatar;
  }

  @Nullable
  public final TaskCompleteBean getTask() {
    return task;
  }

  public final void setTask(@Nullable TaskCompleteBean task) {
    this.task = task;
  }
}
