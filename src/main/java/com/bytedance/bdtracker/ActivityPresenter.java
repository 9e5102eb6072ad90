/*
 * Fetches a say page through the REST API and hands the result to an ActivityView. The constructor
 * builds the API client and one callback, which every loadSayPage call reuses. On success the
 * callback passes the star list and the activity to showStarList. On error it forwards the code
 * and message to showError. A response whose star list is null produces no view call at all.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.api.RestCall;
import com.jalmerio.storybox.model.data.UserInfo;
import com.jalmerio.storybox.model.data.ret.VoideHeadReturn;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ActivityPresenter {

    @NotNull
    private ActivityView view;

    @NotNull
    private final RestApi api;

    @NotNull
    private ApiCallback<VoideHeadReturn> callback;

    public ActivityPresenter(@NotNull ActivityView comView) {
        Intrinsics.checkParameterIsNotNull(comView, "comView");
        this.api = new RestBuilder<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);
        // Created once and shared by every loadSayPage call, so all responses report through this
        // same callback and view.
        this.callback = (new ApiCallback() {
            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                getView().showError(code, errorMsg);
            }

            @Override
            public void success(Object result) {
                handleResult((VoideHeadReturn) result);
            }

            public void handleResult(@NotNull VoideHeadReturn t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                List<UserInfo> starList = t.getStar_list();
                if (starList != null) {
                    ActivityView activityView = getView();
                    VoideHeadReturn.ActivityBean activity = t.getActivity();
                    // A response with a star list but no activity throws a NullPointerException
                    // here, because showStarList takes a @NotNull activity.
                    if (activity == null) {
                        Intrinsics.throwNpe();
                    }

                    // The total argument is fixed at 0 for this view.
                    activityView.showStarList(starList, 0, activity);
                }
            }
        });
        // Assigned after the callback is built; the callback reads the view through getView only
        // when a response arrives, which can only happen after construction has finished.
        this.view = comView;
    }

    public final void loadSayPage(int id, int tags) {
        // The outcome does not come back as a return value but later, through the shared callback.
        api.getSayPage(id, tags, callback);
    }

    public interface ActivityView extends CommonListView {
        void showStarList(@NotNull List<UserInfo> list, int total, @NotNull VoideHeadReturn.ActivityBean activity);

        /**
         * Empty default so implementers only need showStarList; this presenter never calls
         * showList.
         */
        default void showList(@NotNull List<MultiItemEntity> list, int total) {
            Intrinsics.checkParameterIsNotNull(list, "list");
        }
    }

    /**
     * Returns the activity view.
     */
    @NotNull
    public final ActivityView getView() {
        return this.view;
    }
}
