/*
 * Fetches one ShopInfo by id and shows it through a ShopInfoView, or forwards the error code and
 * message. ShopInfoView extends CommonListView but gives showList a default body. Implementers
 * therefore do not have to provide showList.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.api.RestCall;
import com.jalmerio.storybox.model.data.ShopInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ShopInfoPresenter {
    @NotNull
    private ShopInfoView view;

    @NotNull
    private final RestApi api;
    public ShopInfoPresenter(@NotNull ShopInfoView comView) {
        super();this.view = comView;
        this.api = (RestApi)(new RestBuilder().create((Context) App.getInstance(),RestCall.class,RestApi.class));
    }

    @NotNull
    public final ShopInfoView getView() {
        return this.view;
    }

    public final void loadShopInfo(@NotNull String id) {
        // id is sent as given. The result or the error goes to the view without any
        // transformation.
        this.api.getShopInfo(id, (ApiCallback) (new ApiCallback() {
            public void success(Object response) {
                // A response that is not a ShopInfo throws ClassCastException here.
                this.onResult((ShopInfo)response);
            }

            public void error(@NotNull String code, @NotNull String errorMsg) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                ShopInfoPresenter.this.getView().showError(code, errorMsg);
            }

            public void onResult(@NotNull ShopInfo result) {
                Intrinsics.checkParameterIsNotNull(result, "t");
                ShopInfoPresenter.this.getView().showShopInfo(result);
            }
        }));
    }

    public interface ShopInfoView extends CommonListView {
        void showShopInfo(@NotNull ShopInfo data);

        // Default showList for this view: the list is ignored.
        default void showList(@NotNull List<MultiItemEntity> list, int total) {
            // Throws on a null list, although the list is otherwise unused and total is ignored.
            Intrinsics.checkParameterIsNotNull(list, "list");
        }
    }


}
