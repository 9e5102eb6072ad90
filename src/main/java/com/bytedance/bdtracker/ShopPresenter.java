/*
 * Loads one shop item by id and exchanges it, reporting results to the nested ShopView. The API
 * comes from ApiHelper.getApi(). Each request copies it into a local and throws a
 * NullPointerException before sending if it is null. Both requests send failures to showError with
 * the message only; the code may be null and is ignored.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.data.ShopInfo;
import com.jalmerio.storybox.model.data.ret.QbConRecordRet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShopPresenter {

    @NotNull
    private ShopPresenter.ShopView view;
    private  RestApi api;

    public ShopPresenter(@NotNull ShopPresenter.ShopView view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.view = view;
        this.api = ApiHelper.getApi();
    }

    @NotNull
    public final ShopPresenter.ShopView getView() {
        return this.view;
    }

    public final void loadShopInfo(@NotNull String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        RestApi api = this.api;
        if (api == null) {
            Intrinsics.throwNpe();
        }

        api.getShopInfo(id, new ApiCallback() {
            @Override
            public void success(Object o) {
                handleResult((ShopInfo) o);
            }

            public void handleResult(@NotNull ShopInfo t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                getView().showShopInfo(t);
            }

            @Override
            public void error(@Nullable String code, @NotNull String errorMsg) {
                Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                getView().showError(errorMsg);
            }
        });
    }

    public final void exchangeShop(@NotNull String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        RestApi api = this.api;
        if (api == null) {
            Intrinsics.throwNpe();
        }

        // Besides the id, the request always sends the literal "2" followed by four empty strings;
        // only the id varies between calls.
        api.exchange(id, "2", "", "", "", "", new ApiCallback() {
            @Override
            public void success(Object o) {
                handleResult((QbConRecordRet) o);
            }

            public void handleResult(@NotNull QbConRecordRet t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                // The QbConRecordRet goes to the view as received; nothing is cached here.
                getView().showExchangeResult(t);
            }

            @Override
            public void error(@Nullable String code, @NotNull String errorMsg) {
                Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                getView().showError(errorMsg);
            }
        });
    }

    /**
     * The activity implements this contract. showError serves both requests, so it cannot tell
     * which one failed.
     */
    public interface ShopView {
        void showShopInfo(@NotNull ShopInfo shopInfo);

        void showExchangeResult(@NotNull QbConRecordRet res);

        void showError(@NotNull String errorMsg);
    }
}
