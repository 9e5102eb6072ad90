/*
 * Changes only the user's nickname by reusing the baby-info update request, then caches the new
 * nick and signals the screen through ScreenActionView. onActionOne marks success and onActionTwo
 * marks failure, and each runs after a toast.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.obdeno.common.util.ToastUtil;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.api.RestCall;
import com.jalmerio.storybox.model.data.UpdatebabyinfoBean;
import com.jalmerio.storybox.view.activity.ScreenActionView;

import org.jetbrains.annotations.NotNull;

public final class NickNamePresenter {

    @NotNull
    private ScreenActionView view;
    private  RestApi api;

    public NickNamePresenter(@NotNull ScreenActionView changeNameView) {
        Intrinsics.checkParameterIsNotNull(changeNameView, "changeNameView");
        this.view = changeNameView;
        Object build = new RestBuilder<>().create((Context) App.getInstance(), RestCall.class, RestApi.class);
        Intrinsics.checkExpressionValueIsNotNull(build, "Rest<RestCall, RestApi>(…ava, RestApi::class.java)");
        this.api = (RestApi) build;
    }

    @NotNull
    public final ScreenActionView getView() {
        return this.view;
    }

    public final void updateNickname(@NotNull final String nickname) {
        Intrinsics.checkParameterIsNotNull(nickname, "nickname");
        // Sex, birthday, province and city are sent as empty strings, so this request carries only
        // the nickname.
        this.api.updateBabyInfo(nickname, "", "", "", "", (ApiCallback) (new ApiCallback() {
            @Override
            public void success(Object o) {
                UpdatebabyinfoBean mResult = (UpdatebabyinfoBean)o;
                handleResult(mResult);
            }

            public void handleResult(@NotNull UpdatebabyinfoBean updatebabyinfoBean) {
                Intrinsics.checkParameterIsNotNull(updatebabyinfoBean, "updatebabyinfoBean");
                // The nick is cached from the argument rather than from the response. A fixed
                // success toast is shown before onActionOne.
                UserInfoModel.setUserNick(nickname);
                ToastUtil.show("保存成功");
                getView().onActionOne();
            }

            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                // The base ApiCallback handling runs first. Then the server message is shown as a
                // toast, and onActionTwo lets the screen react to the failure.
                super.error(code, errorMsg);
                ToastUtil.show(errorMsg);
                getView().onActionTwo();
            }
        }));
    }



}
