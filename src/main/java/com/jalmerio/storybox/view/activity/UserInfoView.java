/*
 * Callbacks for user profile work: fetched user info, the results of an avatar upload and of a
 * baby info update, and separate error messages for upload and update.
 */
package com.jalmerio.storybox.view.activity;

import com.jalmerio.storybox.model.data.GetUserInfoReturn;
import com.jalmerio.storybox.model.data.UpdatebabyinfoBean;
import com.jalmerio.storybox.model.data.UploadAvatarReturn;

import org.jetbrains.annotations.NotNull;

public abstract interface UserInfoView
{
  public abstract void showAvatarUploaded(@NotNull UploadAvatarReturn uploadAvatarReturn);
  
  public abstract void showBabyInfoUpdated(@NotNull UpdatebabyinfoBean updatebabyinfoBean);
  
  public abstract void showUpdateError(@NotNull String message);
  
  public abstract void showUploadError(@NotNull String message);
  
  public abstract void showUserInfo(@NotNull GetUserInfoReturn getUserInfoReturn);
}
