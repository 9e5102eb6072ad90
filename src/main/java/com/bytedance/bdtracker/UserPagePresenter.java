/*
 * Loads a user's transcription list and follows or unfollows users through the REST API, reporting
 * results to a UserPageView. The list request sends page, page size, user id and tab as strings
 * and hands the whole response to showUserPage. Follow and unfollow report only success, through
 * onFollowSuccess or onUnfollowSuccess. Errors are shown as toasts rather than sent to the view.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.data.ret.UserPageReturn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserPagePresenter {
    private final UserPageView view;
    private final RestApi api;

    public UserPagePresenter(@NotNull UserPageView view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.view = view;
        // Taken once at construction; followUser and unfollowUser instead call ApiHelper.getApi()
        // again on every call.
        this.api = ApiHelper.getApi();
    }

    public final void loadTranscribeList(int page, int pageSize, int uid, int tab) {
        RestApi restApi = this.api;
        // A null API throws a NullPointerException here, whereas the follow calls skip the request
        // without notice.
        if (restApi == null) {
            Intrinsics.throwNpe();
        }

        // For example, page 1, size 10, uid 42 and tab 0 are sent as "1", "10", "42" and "0".
        restApi.getUserTranscribeList(String.valueOf(page), String.valueOf(pageSize), String.valueOf(uid), String.valueOf(tab), new ApiCallback() {
            @Override
            public void success(Object result) {
                handleResult((UserPageReturn) result);
            }

            public void handleResult(@NotNull UserPageReturn t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                UserPagePresenter.getView(UserPagePresenter.this).showUserPage(t);
            }

            @Override
            public void error(@Nullable String code, @Nullable String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    public final void followUser(@NotNull String aid) {
        Intrinsics.checkParameterIsNotNull(aid, "aid");
        RestApi restApi = ApiHelper.getApi();
        // If no API is available, no request is made and neither the view nor the user is
        // notified.
        if (restApi != null) {
            restApi.addFollow(aid, new ApiCallback() {
                @Override
                public void success(Object result) {
                    handleResult((Void) result);
                }

                // The result carries no data; success alone triggers onFollowSuccess.
                public void handleResult(@Nullable Void aVoid) {
                    UserPagePresenter.getView(UserPagePresenter.this).onFollowSuccess();
                }

                @Override
                public void error(@NotNull String code, @NotNull String error) {
                    Intrinsics.checkParameterIsNotNull(code, "code");
                    Intrinsics.checkParameterIsNotNull(error, "error");
                    // Runs the base ApiCallback error handling before showing the message as a
                    // toast.
                    super.error(code, error);
                    ToastUtil.show(error);
                }
            });
        }
    }

    public final void unfollowUser(@NotNull String aid) {
        Intrinsics.checkParameterIsNotNull(aid, "aid");
        RestApi restApi = ApiHelper.getApi();
        // Same null handling as followUser: with no API there is no request and no notification.
        if (restApi != null) {
            restApi.delFollow(aid, new ApiCallback() {
                @Override
                public void success(Object result) {
                    handleResult((Void) result);
                }

                public void handleResult(@Nullable Void aVoid) {
                    UserPagePresenter.getView(UserPagePresenter.this).onUnfollowSuccess();
                }

                @Override
                public void error(@NotNull String code, @NotNull String error) {
                    Intrinsics.checkParameterIsNotNull(code, "code");
                    Intrinsics.checkParameterIsNotNull(error, "error");
                    super.error(code, error);
                    ToastUtil.show(error);
                }
            });
        }
    }

    public interface UserPageView {
        void showUserPage(@NotNull UserPageReturn data);

        void onFollowSuccess();

        void onUnfollowSuccess();
    }

    @NotNull
    public static final UserPageView getView(UserPagePresenter $this) {
        return $this.view;
    }
}
