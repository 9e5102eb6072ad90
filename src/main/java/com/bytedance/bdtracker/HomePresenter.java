/*
 * Fetches the current user's profile for the home screen, caches it, and reports the outcome to a
 * UserInfoCallback. The API is built once in the constructor through RestBuilder with the
 * application instance, so each loadUserInfo call reuses it.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.api.RestCall;
import com.jalmerio.storybox.model.data.GetUserInfoReturn;

import org.jetbrains.annotations.NotNull;

public final class HomePresenter {

    private final UserInfoCallback view;

    private final RestApi api;

    public HomePresenter(@NotNull UserInfoCallback mHomeView) {
        Intrinsics.checkParameterIsNotNull(mHomeView, "mHomeView");
        this.view = mHomeView;
        Object build = new RestBuilder<>().create((Context) App.getInstance(), RestCall.class, RestApi.class);
        Intrinsics.checkExpressionValueIsNotNull(build, "Rest<RestCall, RestApi>(…ava, RestApi::class.java)");
        this.api = (RestApi) build;
    }

    /**
     * Static accessor the anonymous callback uses to reach the view.
     */
    @NotNull
    public static final UserInfoCallback getView(HomePresenter presenter) {
        return presenter.view;
    }

    public final void loadUserInfo() {
        this.api.getUserInfo((ApiCallback) (new ApiCallback() {
            @Override
            public void success(Object o) {
                GetUserInfoReturn mResult = (GetUserInfoReturn) o;
                handleResult(mResult);
            }

            public void handleResult(@NotNull GetUserInfoReturn getUserInfoReturn) {
                Intrinsics.checkParameterIsNotNull(getUserInfoReturn, "getUserInfoReturn");
                // The profile is cached in UserInfoModel before onSuccess runs, so code reacting
                // to onSuccess can already read the cached values.
                UserInfoModel.setUserInfo(getUserInfoReturn);
                HomePresenter.getView(HomePresenter.this).onSuccess(getUserInfoReturn);
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                // Failures pass both the code and the message to onError, and nothing is cached.
                HomePresenter.getView(HomePresenter.this).onError(code, error);
            }
        }));
    }


}
