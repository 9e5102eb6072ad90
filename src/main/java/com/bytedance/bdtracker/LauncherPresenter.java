/*
 * Drives the launch screen by making two remote calls and turning their results into stored
 * preferences and view callbacks. getPopAd hands its result to App.savePopAd, and start feeds a
 * callback whose start hook shows the splash JSON cached by an earlier run. Its success handler
 * saves contact info, splash, products and an ad flag under the static keys, may stop at a
 * required update, and then picks the next screen. Its error handler chooses between starting and
 * reporting. The four keys are the state shared between runs, through PreferenceHelper, and are
 * exposed both statically and through Companion.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.JsonObject;
import com.obdeno.common.util.JsonParser2;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.StringConverter;
import com.obdeno.common.util.StringUtils2;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.base.model.UpdateManager;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.api.RestCall;
import com.jalmerio.storybox.model.data.CommonInitStartReturn;
import com.jalmerio.storybox.model.data.GetPopAdReturn;
import com.jalmerio.storybox.model.data.ShopInfo;
import com.jalmerio.storybox.view.activity.OrderView;

import java.lang.reflect.Type;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LauncherPresenter {
    /**
     * Single holder that returns the same four keys as the static getters, so callers can read
     * them through LauncherPresenter.Companion.
     */
    public static final Companion Companion = new Companion();
    @NotNull
    private final com.jalmerio.storybox.view.activity.OrderView lancherView;
    @NotNull
    private RestApi restApi;
    /**
     * PreferenceHelper key for the splash JSON: success writes it and the start hook reads it
     * back.
     */
    @NotNull
    private static String appScreenKey="AppScreen";
    /**
     * Keys for the contact info JSON, the product list JSON and the ad flag, all written only by
     * the success handler.
     */
    @NotNull
    private static String contactInfoKey="ContactInfo";
    @NotNull
    private static String productKey="Product";
    @NotNull
    private static String cashAndroidAdKey="CashAndroidAD";
    /**
     * Rejects a null view, then builds the RestApi from the application context returned by
     * App.getInstance.
     */
    public LauncherPresenter(@NotNull OrderView lancherView) {
        Intrinsics.checkParameterIsNotNull(lancherView, "lancherView");
        this.lancherView = lancherView;

        // The builder's result is held as Object and cast to RestApi below.
        Object rest = new RestBuilder<>().create((Context)App.getInstance(), RestCall.class, RestApi.class);
        Intrinsics.checkExpressionValueIsNotNull(rest, "Rest<RestCall, RestApi>(\u2026ava, RestApi::class.java)");
        this.restApi = (RestApi)rest;
    }

    @NotNull
    public static final String getAppScreenKey() {
        return appScreenKey;
    }

    @NotNull
    public static final String getContactInfoKey() {
        return contactInfoKey;
    }

    @NotNull
    public static final String getProductKey() {
        return productKey;
    }

    @NotNull
    public static final String getCashAndroidAdKey() {
        return cashAndroidAdKey;
    }

    @NotNull
    public final com.jalmerio.storybox.view.activity.OrderView getLancherView() {
        return lancherView;
    }
    /**
     * Issues getPopAd first and start second; each reacts only through its own callback, so
     * nothing here waits on either result.
     */
    public final void initLancherData() {
        System.currentTimeMillis();
        Logger.debug("lancher initLancherData");
        // Sends screen width and height, channel and both device ids. The callback decides which
        // view method follows.
        // The pop ad is stored for App.getPopAd, which AdActivity reads after the launch screen.
        this.restApi.getPopAd(new ApiCallback<GetPopAdReturn>() {
            @Override
            public void success(GetPopAdReturn ad) {
                App.getInstance().savePopAd(ad);
            }
        });
        this.restApi.start(AppConfig.DeviceConfig.INSTANCE.getWIDTH(), AppConfig.DeviceConfig.INSTANCE.getHEIGHT(), AppConfig.APIConfig.INSTANCE.getCHANNEL(), UserInfoModel.getDeviceId(),
                AppConfig.APIConfig.INSTANCE.getMOBILE_DEVICE_ID(),(ApiCallback<CommonInitStartReturn>)(new ApiCallback<CommonInitStartReturn>() {
                    @Override
                    public void cache(@NotNull CommonInitStartReturn commonInitStartReturn) {
                        Intrinsics.checkParameterIsNotNull(commonInitStartReturn, "commonInitStartReturn");
                    }
                    @Override
                    public void success(@NotNull CommonInitStartReturn t) {
                        Intrinsics.checkParameterIsNotNull(t, "commonInitStartReturn");
                        Logger.debug("lancher---" + t);
                        JsonObject contactInfo = t.getContactInfo();
                        if (contactInfo != null) {
                            Logger.info("contactInfo=" + contactInfo);
                            // StringTypeToken supplies the declared String type passed to
                            // JsonParser2.toJson.
                            Type contactInfoType = new StringTypeToken().getType();
                            String contactInfoJson = JsonParser2.toJson( contactInfo, contactInfoType);
                            PreferenceHelper.getInstance().putString(getContactInfoKey(), contactInfoJson);
                        }
                        // The splash picture is kept under the AppScreen key that start() reads on the next launch,
                        // and its Url is fetched into the disk cache, where the next launch looks for it.
                        if (t.getAppScreen() != null) {
                            PreferenceHelper.getInstance().putString(getAppScreenKey(), t.getAppScreen().toString());
                            Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(JsonParser2.getString(t.getAppScreen().get("Url"))), null);
                        }
                        JsonObject isLogin = t.getIsLogin();
                        if (isLogin != null) {
                            // A Status of 551 calls onOrderRefresh, but processing continues with
                            // the update and product steps.
                            if (551 == JsonParser2.getInt(isLogin.get("Status"))){
                                lancherView.onOrderRefresh();
                            }
                        }
                        JsonObject update = t.getUpdate();
                        if (update != null) {
                            // The update block is read only when code is exactly 200; any other
                            // code skips straight to the product list.
                            if (200 == JsonParser2.getInt(update.get("code"))) {
                                JsonObject data = update.getAsJsonObject("data");
                                String versionCode = JsonParser2.getString(data.get("VerCode"));
                                String lowVerCode = JsonParser2.getString(data.get("LowVerCode"));
                                String lowMsg = JsonParser2.getString(data.get("LowMsg"));
                                String url = JsonParser2.getString(data.get("Url"));
                                String feature = JsonParser2.getString(data.get("Feature"));

                                // Both version strings are recorded before the update check, so
                                // they are saved even when no update is required.
                                UserInfoModel.setNewVersion(StringConverter.orEmpty(versionCode));
                                UserInfoModel.setLowVerCode(StringConverter.orEmpty(lowVerCode));

                                // When hasUpdate accepts lowVerCode, the view gets onOrderDetail
                                // and the return leaves products, ad flag and splash mode
                                // unwritten, so neither onOrderStart nor onOrderCancel is called.
                                if (UpdateManager.hasUpdate(lowVerCode)) {
                                    OrderView view = lancherView;
                                    // A null lowVerCode, lowMsg or url throws NullPointerException
                                    // here, before the view is called.
                                    if (lowVerCode == null) {
                                        Intrinsics.throwNpe();
                                    }
                                    if (lowMsg == null) {
                                        Intrinsics.throwNpe();
                                    }
                                    if (url == null) {
                                        Intrinsics.throwNpe();
                                    }

                                    view.onOrderDetail(lowVerCode, lowMsg, url);
                                    return;
                                }
                            }
                        }
                        List<ShopInfo> shopInfoList = t.getProduct();
                        if (shopInfoList != null) {
                            // ShopListTypeToken gives the generic type ArrayList<ShopInfo> for
                            // serializing the product list.
                            Type goodProductType = new ShopListTypeToken().getType();
                            String goodProductJson = JsonParser2.toJson(shopInfoList, goodProductType);
                            PreferenceHelper.getInstance().putString(getProductKey(), goodProductJson);
                        }
                        // A missing CashAndroidAD value is stored as "1", so the key always holds
                        // a value after a successful start.
                        if (t.getCashAndroidAD() == null) {
                            PreferenceHelper.getInstance().putString(getCashAndroidAdKey(), "1");
                        } else {
                            PreferenceHelper.getInstance().putString(getCashAndroidAdKey(), t.getCashAndroidAD());
                        }
                        // Only the exact string "2" leads to onOrderCancel; any other value, null
                        // included, leads to onOrderStart.
                        if ("2".equals(t.getSplash())) {
                            lancherView.onOrderCancel();
                        } else {
                            lancherView.onOrderStart();
                        }
                    }
                    @Override
                    public void error(@NotNull String code, @NotNull String error) {
                        Intrinsics.checkParameterIsNotNull(code, "code");
                        Intrinsics.checkParameterIsNotNull(error, "error");
                        Logger.debug("lancher error " + error);
                        if (StringConverter.orEmpty(UserInfoModel.getDeviceId()).length() > 0) {
                            lancherView.onOrderStart();
                        } 
                        else {
                            lancherView.onOrderComplete();
                            lancherView.onOrderError(code, error);
                        }
                    }
                    @Override
                    public void start() {
                        String historyJsonList =PreferenceHelper.getInstance().getString2(getAppScreenKey());
                        if (StringUtils2.isNotEmpty(historyJsonList)){
                            JsonObject historyJson = JsonParser2.parseObject(historyJsonList);
                            lancherView.onOrderResult(historyJson);
                        }else{
                            lancherView.onOrderResult(null);
                        }
                        Logger.info("historyJsonList"+historyJsonList);
                    }
                }));
    }
    /**
     * The private constructor leaves the static Companion field as the only instance.
     */
    public static final class Companion {
        private Companion() {}

        @NotNull
        public final String getAppScreenKey() {
            return LauncherPresenter.appScreenKey;
        }

        @NotNull
        public final String getContactInfoKey() {
            return LauncherPresenter.contactInfoKey;
        }

        @NotNull
        public final String getProductKey() {
            return LauncherPresenter.productKey;
        }

        @NotNull
        public final String getCashAndroidAdKey() {
            return LauncherPresenter.cashAndroidAdKey;
        }
    }
}
