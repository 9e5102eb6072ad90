/*
 * Runs three login steps against the REST API and reports progress to a TreasureView: third-party
 * login with a code, sending a code to a phone number, and login with phone and code. Both
 * successful logins store the returned user info and an account type in UserInfoModel before the
 * view is notified, WEIXIN for the third-party path and PHONE for the phone path. Errors show a
 * toast, and only third-party login also forwards the error code and message to the view. The
 * anonymous callbacks reach the view through the static getView.
 */
package com.bytedance.bdtracker;

import com.umeng.analytics.MobclickAgent;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.jalmerio.storybox.base.model.Constant;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.UMPoint;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.api.RestCall;
import com.jalmerio.storybox.model.data.GetUserInfoReturn;
import com.jalmerio.storybox.view.activity.TreasureView;
import com.obdeno.common.util.ToastUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginPresenter {
    /**
     * Built once in the constructor and shared by all three requests.
     */
    private final RestApi api;

    private final TreasureView view;

    public LoginPresenter(@NotNull TreasureView mLoginView) {
        super();this.api = ((RestApi)(new RestBuilder().create(
                (Context) App.getInstance(), RestCall.class,RestApi.class)));this.view = mLoginView;
    }

    /**
     * Takes the presenter explicitly, so callbacks call it with LoginPresenter.this.
     */
    @NotNull
    public static final TreasureView getView(LoginPresenter presenter) {
        return presenter.view;
    }

    /**
     * Errors are handled in errWithJson rather than error. The start and stop overrides switch the
     * view's refreshing and loaded states around the request.
     */
    public final void thirdLogin(@NotNull String code) {
        this.api.thirdLogin((String)code, (ApiCallback)(new ApiCallback() {
            public void success(Object response) {
                this.onResult((GetUserInfoReturn)response);
            }

            public void onResult(@NotNull GetUserInfoReturn loginReturn) {
                Intrinsics.checkParameterIsNotNull(loginReturn, "loginReturn");
                // Here the login type is recorded before the user info, the reverse of the order
                // in loginByPhone.
                UserInfoModel.setLoginType(Constant.AccountType.WEIXIN.value);
                UserInfoModel.setUserInfo(loginReturn);
                getView(LoginPresenter.this).onTreasureStart();
            }

            public void errWithJson(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                // The message is toasted and also passed, with its code, to the view.
                ToastUtil.show(error);
                getView(LoginPresenter.this).onTreasureError(code, error);
            }

            public void start() {
                getView(LoginPresenter.this).onTreasureRefresh();
            }

            public void stop() {
                getView(LoginPresenter.this).onTreasureLoaded();
            }
        }));
    }

    public final void sendLoginCode(@NotNull String phone) {
        // The analytics event is recorded before the request is sent, so it counts attempts
        // whether or not they succeed.
        MobclickAgent.onEvent((Context) App.getInstance(), UMPoint.Login_Send_Code.value());
        this.api.sendMobileCode((String)phone, (ApiCallback)(new ApiCallback() {
            public void success(Object response) {
                this.onResult((Void)response);
            }

            // A Void result is always null, so it is not checked.
            public void onResult(@Nullable Void aVoid) {
                getView(LoginPresenter.this).onTreasureDone();
            }

            // Failure is reported only as a toast, and the view gets no callback.
            public void error(@NotNull String code, @NotNull String errorMsg) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                ToastUtil.show(errorMsg);
            }
        }));
    }

    public final void loginByPhone(@NotNull String phone, @NotNull String code) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(code, "code");
        // The refreshing state is shown directly, before the request. The stop override below
        // reports loaded again.
        this.view.onTreasureRefresh();
        this.api.loginByCode(phone, code, (ApiCallback) (new ApiCallback() {
            public void success(Object response) {
                this.onResult((GetUserInfoReturn)response);
            }

            public void onResult(@NotNull GetUserInfoReturn loginReturn) {
                Intrinsics.checkParameterIsNotNull(loginReturn, "loginReturn");
                UserInfoModel.setUserInfo(loginReturn);
                UserInfoModel.setLoginType(Constant.AccountType.PHONE.value);
                // Phone login ends with onTreasureEmpty, whereas third-party login ends with
                // onTreasureStart.
                getView(LoginPresenter.this).onTreasureEmpty();
            }

            public void error(@NotNull String code, @NotNull String errorMsg) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                ToastUtil.show(errorMsg);
            }

            public void stop() {
                // Keeps ApiCallback's own stop behaviour running before the view is told that
                // loading ended.
                super.stop();
                getView(LoginPresenter.this).onTreasureLoaded();
            }
        }));
    }
}
