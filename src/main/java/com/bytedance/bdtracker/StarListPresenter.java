/*
 * Fetches one page of the star list and forwards the result or the failure to a DataCallback
 * unchanged.
 */
package com.bytedance.bdtracker;

import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.api.RestCall;
import com.jalmerio.storybox.model.data.ResultListInfo;
import com.jalmerio.storybox.model.data.VhNewStarData;

public class StarListPresenter {
    DataCallback callback;
    /**
     * Built as a field initializer, so the API exists before the constructor body stores the
     * callback.
     */
    private RestApi api = new RestBuilder<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);

    public StarListPresenter(DataCallback callback) {
        this.callback = callback;
    }


    /**
     * page and pageSize are passed to starList as given; no range check is made here.
     */
    public void loadStarList(int page, int pageSize) {
        api.starList(page, pageSize, new ApiCallback() {
            @Override
            public void success(Object o) {
                handleResult((ResultListInfo) o);
            }

            public void handleResult(ResultListInfo<VhNewStarData> t) {
                callback.onSuccess(t);
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        });

    }
}
