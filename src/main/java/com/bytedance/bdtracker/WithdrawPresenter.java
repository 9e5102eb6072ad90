/*
 * Sends the invite configuration request and the withdrawal request through RestApi, and hands
 * each reply to the InviteView given at construction. Both calls use anonymous ApiCallback objects
 * that cast the untyped success result and reach the view through the static getView accessor.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.api.RestCall;
import com.jalmerio.storybox.model.data.ret.InviteConfigureRetrun;
import com.jalmerio.storybox.view.activity.InviteView;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter for the invite screen. It loads the invite configuration and sends withdrawal
 * requests.
 */
public final class WithdrawPresenter {
    private final InviteView view;
    private final RestApi api;

    public WithdrawPresenter(@NotNull InviteView view) {
        // A null view throws here at once, not on the first reply.
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.view = view;
        // Built once per presenter and shared by both requests.
        this.api = new RestBuilder<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);
    }

    public final void loadInviteConfigure() {
        RestApi restApi = this.api;
        if (restApi == null) {
            Intrinsics.throwNpe();
        }

        // On failure, the view is given the message and code, and a toast also shows the message.
        restApi.getInviteConfigure(new ApiCallback() {
            @Override
            public void success(Object result) {
                // The result is cast to InviteConfigureRetrun; a reply of another type throws
                // ClassCastException here.
                handleResult((InviteConfigureRetrun) result);
            }

            public void handleResult(@NotNull InviteConfigureRetrun configureRetrun) {
                Intrinsics.checkParameterIsNotNull(configureRetrun, "configureRetrun");
                WithdrawPresenter.getView(WithdrawPresenter.this).showInviteConfig(configureRetrun);
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                // showInviteResult takes the message first and the code second.
                WithdrawPresenter.getView(WithdrawPresenter.this).showInviteResult(error, code);
                ToastUtil.show(error);
            }
        });
    }

    /**
     * The amount is passed to takeout exactly as the string it was given.
     */
    public final void withdraw(@NotNull String money) {
        // A null amount throws before any request is sent.
        Intrinsics.checkParameterIsNotNull(money, "money");
        api.takeout(money, new ApiCallback() {
            @Override
            public void success(Object result) {
                // A result that is not a String throws ClassCastException at this cast.
                handleResult((String) result);
            }

            public void handleResult(@NotNull String res) {
                Intrinsics.checkParameterIsNotNull(res, "res");
                // The string returned by the server goes straight to the view.
                WithdrawPresenter.getView(WithdrawPresenter.this).showError(res);
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                // showInviteCode takes the code first, the opposite order from showInviteResult
                // above; keep each call's order when editing.
                WithdrawPresenter.getView(WithdrawPresenter.this).showInviteCode(code, error);
            }
        });
    }

    @NotNull
    public static final InviteView getView(WithdrawPresenter $this) {
        return $this.view;
    }
}
