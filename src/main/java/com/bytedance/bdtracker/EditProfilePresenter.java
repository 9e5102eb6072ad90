/*
 * Loads and edits the user's profile: fetching the profile, uploading an avatar, and updating the
 * five baby-info fields. Successful results are mirrored into the static UserInfoModel before or
 * alongside the call to the UserInfoView, so other screens reading the model see the new values.
 * Avatar and baby-info successes also show a task-complete dialog built from the response's task.
 * Each request builds its own ApiCallback, and these callbacks reach the view through the static
 * getView accessor.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.text.TextUtils;

import com.obdeno.common.util.ToastUtil;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.api.RestCall;
import com.jalmerio.storybox.model.data.GetUserInfoReturn;
import com.jalmerio.storybox.model.data.UpdatebabyinfoBean;
import com.jalmerio.storybox.model.data.UploadAvatarReturn;
import com.jalmerio.storybox.view.activity.UserInfoView;
import com.jalmerio.storybox.view.widget.DialogHelper;

import org.jetbrains.annotations.NotNull;

public final class EditProfilePresenter {


    private final UserInfoView view;

    private final RestApi api;

    public EditProfilePresenter(@NotNull UserInfoView editProfileView) {
        Intrinsics.checkParameterIsNotNull(editProfileView, "editProfileView");
        this.view = editProfileView;
        Object build = new RestBuilder<>().create((Context) App.getInstance(), RestCall.class, RestApi.class);
        Intrinsics.checkExpressionValueIsNotNull(build, "Rest<RestCall, RestApi>(…ava, RestApi::class.java)");
        this.api = (RestApi) build;
    }

    /**
     * Static accessor the anonymous callbacks use to reach the view of the presenter that created
     * them.
     */
    @NotNull
    public static final UserInfoView getView(EditProfilePresenter presenter) {
        return presenter.view;
    }

    /**
     * On success, the response is stored in UserInfoModel before the view is told, so the view can
     * already read the model.
     */
    public final void loadUserInfo() {
        this.api.getUserInfo((ApiCallback) (new ApiCallback() {
            @Override
            public void success(Object o) {
                GetUserInfoReturn mResult = (GetUserInfoReturn) o;
                handleResult(mResult);
            }

            public void handleResult(@NotNull GetUserInfoReturn userInfoReturn) {
                Intrinsics.checkParameterIsNotNull(userInfoReturn, "userInfoReturn");
                UserInfoModel.setUserInfo(userInfoReturn);
                EditProfilePresenter.getView(EditProfilePresenter.this).showUserInfo(userInfoReturn);
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                // A failed profile fetch is reported through showUploadError with the message
                // only; the code is dropped.
                EditProfilePresenter.getView(EditProfilePresenter.this).showUploadError(error);
            }
        }));
    }

    /**
     * The image path is passed to postAvatar unchanged.
     */
    public final void uploadAvatar(@NotNull String imgPath) {
        Intrinsics.checkParameterIsNotNull(imgPath, "imgPath");
        this.api.postAvatar(imgPath, (ApiCallback) (new ApiCallback() {
            @Override
            public void success(Object o) {
                UploadAvatarReturn mResult = (UploadAvatarReturn) o;
                handleResult(mResult);
            }

            public void handleResult(@NotNull UploadAvatarReturn uploadAvatarReturn) {
                Intrinsics.checkParameterIsNotNull(uploadAvatarReturn, "uploadAvatarReturn");

                // The task-complete dialog is shown from the response's task before the view
                // receives the upload result.
                DialogHelper.INSTANCE.showTaskCompleteDialog(uploadAvatarReturn.getTask());
                EditProfilePresenter.getView(EditProfilePresenter.this).showAvatarUploaded(uploadAvatarReturn);
            }

            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                // The base ApiCallback handling runs first, then the message goes to
                // showUpdateError.
                super.error(code, errorMsg);
                EditProfilePresenter.getView(EditProfilePresenter.this).showUpdateError(errorMsg);
            }
        }));
    }

    /**
     * Sends all five fields in one request. The parameters are final so the callback can cache
     * them after success.
     */
    public final void updateBabyInfo(@NotNull final String nickname, @NotNull final String sex, @NotNull final String birthday, @NotNull final String province, @NotNull final String city) {
        Intrinsics.checkParameterIsNotNull(nickname, "nickname");
        Intrinsics.checkParameterIsNotNull(sex, "sex");
        Intrinsics.checkParameterIsNotNull(birthday, "birthday");
        Intrinsics.checkParameterIsNotNull(province, "province");
        Intrinsics.checkParameterIsNotNull(city, "city");
        this.api.updateBabyInfo(nickname, sex, birthday, province, city, (ApiCallback) (new ApiCallback() {
            @Override
            public void success(Object o) {
                UpdatebabyinfoBean mResult = (UpdatebabyinfoBean) o;
                handleResult(mResult);
            }

            public void handleResult(@NotNull UpdatebabyinfoBean res) {
                Intrinsics.checkParameterIsNotNull(res, "res");
                // Each field is cached only when it is non-empty. A caller that sends "" for a
                // field, as updateNickname does for four of them, leaves the cached value
                // untouched. For example, nickname "Leo" with every other field empty updates only
                // the nick.
                if (!TextUtils.isEmpty(nickname)) {
                    UserInfoModel.setUserNick(nickname);
                }

                if (!TextUtils.isEmpty(sex)) {
                    UserInfoModel.setGender(sex);
                }

                if (!TextUtils.isEmpty(birthday)) {
                    UserInfoModel.setBirthday(birthday);
                }

                if (!TextUtils.isEmpty(province)) {
                    UserInfoModel.setProvince(province);
                }

                DialogHelper.INSTANCE.showTaskCompleteDialog(res.getTask());
                EditProfilePresenter.getView(EditProfilePresenter.this).showBabyInfoUpdated(res);
            }

            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                super.error(code, errorMsg);
                // Failures are shown only as a toast after the base handling; the view gets no
                // callback.
                ToastUtil.show(errorMsg);
            }
        }));
    }
}
