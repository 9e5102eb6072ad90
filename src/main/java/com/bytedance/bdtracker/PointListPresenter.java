/*
 * Loads one page of QbDealInfo records and passes them to a CommonListView, tagging each record
 * with item type 513. The API client comes from ApiHelper.getApi instead of being built locally.
 * For that reason loadPointList checks it for null before making the request.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.data.QbDealInfo;
import com.jalmerio.storybox.model.data.ResultListInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PointListPresenter {
    @NotNull
    private CommonListView view;

    private final RestApi api;

    public PointListPresenter(@NotNull CommonListView view) {
        super();
        this.view = view;
        // If this yields null, loadPointList throws a NullPointerException when it is called.
        this.api = ApiHelper.getApi();

    }

    @NotNull
    public final CommonListView getView() {
        return this.view;
    }

    public final void loadPointList(int page, int limit) {
        RestApi restApi = this.api;

        if (restApi == null) {
            Intrinsics.throwNpe();
        }

        // page and limit become decimal strings, so page 2 and limit 20 are sent as "2" and "20".
        restApi.getPointList("" + String.valueOf(page), "" + String.valueOf(limit), (ApiCallback)(new ApiCallback() {
            public void success(Object response) {
                this.onResult((ResultListInfo)response);
            }

            public void onResult(@NotNull ResultListInfo<QbDealInfo> resultListInfo) {
                Intrinsics.checkParameterIsNotNull(resultListInfo, "resultListInfo");
                List list = new ArrayList();
                Iterator it = resultListInfo.getList().iterator();
                while(it.hasNext()) {
                    QbDealInfo info = (QbDealInfo)it.next();
                    // Every record in this list gets the same fixed item type value.
                    info.set_itemType(513);
                    list.add(info);
                }
                // total is the server's count, not the size of list.
                PointListPresenter.this.getView().showList(list, resultListInfo.getTotal());
            }

            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                // Code and message are checked for null and then forwarded to the view unchanged.
                PointListPresenter.this.getView().showError(code, error);
            }
        }));
    }
}
