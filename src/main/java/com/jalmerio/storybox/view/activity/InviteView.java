/*
 * Callbacks that push invite configuration, an invite code with its description, an invite result
 * with its award, or an error message into a view.
 */
package com.jalmerio.storybox.view.activity;

import com.jalmerio.storybox.model.data.ret.InviteConfigureRetrun;

import org.jetbrains.annotations.NotNull;

public interface InviteView {

    public void showInviteConfig(@NotNull InviteConfigureRetrun data);

    public void showInviteCode(@NotNull String inviteCode,@NotNull String descripe);
    public void showInviteResult(@NotNull String award,@NotNull String describe);
    public void showError(@NotNull String msg);
}
