/*
 * Lazily builds and caches two RestApi instances through RestBuilder using the application context
 * from App. One sends its requests through RestCall and the other through XianYuRestCall. Calls
 * after the first return the cached instance.
 */
package com.jalmerio.storybox.model.api;

import android.content.Context;

import com.bytedance.bdtracker.RestBuilder;
import com.jalmerio.storybox.base.view.App;

import org.jetbrains.annotations.Nullable;

public final class ApiHelper {
    private static RestApi _api;
    private static RestApi _xyapi;

    public static final ApiHelper INSTANCE = new ApiHelper();

    private ApiHelper() {
    }

    @Nullable
    public static final RestApi getApi() {
        if (ApiHelper._api == null) {

            RestBuilder builder = new RestBuilder();
            Context context = App.getInstance();
            // The request class passed here sets the headers, query signing and response handling
            // for every call made through the returned RestApi.
            ApiHelper._api = (RestApi) builder.create(context, RestCall.class, RestApi.class);

        }
        return ApiHelper._api;
    }

    @Nullable
    public static final RestApi getXyApi() {
        if (ApiHelper._xyapi == null) {
            RestBuilder builder = new RestBuilder();
            Context context = App.getInstance();
            ApiHelper._xyapi = (RestApi) builder.create(context, XianYuRestCall.class, RestApi.class);
        }
        return ApiHelper._xyapi;
    }
}
