/*
 * Startup response data that extends APIReturn. Most sections are kept as raw Gson JsonObject
 * trees that callers read key by key, so this class does not fix their inner layout, and any of
 * them may be null when absent. The product list is typed as ShopInfo and is also nullable. Only
 * the two string flags are non-null, and both start at "1".
 */
package com.jalmerio.storybox.model.data;

import com.google.gson.JsonObject;
import com.jalmerio.storybox.base.model.data.APIReturn;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommonInitStartReturn extends APIReturn {
    /**
     * Nullable, and no default object is created, so callers must check each section before
     * reading from it.
     */
    @Nullable private JsonObject Server;
    @Nullable private JsonObject Update;
    @Nullable private JsonObject AppScreen;
    @Nullable private JsonObject IsLogin;
    @Nullable private JsonObject DeviceId;
    @Nullable private JsonObject ContactInfo;
    /**
     * Holds the list passed to setProduct as it is, so later changes to that list show through
     * getProduct.
     */
    @Nullable private List<ShopInfo> Product;
    /**
     * The default of "1" applies to a freshly built object, so a caller that never sets these
     * fields reads "1".
     */
    @NotNull private String Splash = "1";
    @NotNull private String CashAndroidAD = "1";
    
    @Nullable public final JsonObject getServer() {
        return this.Server;
    }
    
    public final void setServer(@Nullable JsonObject jsonObject) {
        this.Server = jsonObject;
    }
    
    @Nullable public final JsonObject getUpdate() {
        return this.Update;
    }
    
    public final void setUpdate(@Nullable JsonObject jsonObject) {
        this.Update = jsonObject;
    }
    
    @Nullable public final JsonObject getAppScreen() {
        return this.AppScreen;
    }
    
    public final void setAppScreen(@Nullable JsonObject jsonObject) {
        this.AppScreen = jsonObject;
    }
    
    @Nullable public final JsonObject getIsLogin() {
        return this.IsLogin;
    }
    
    public final void setIsLogin(@Nullable JsonObject jsonObject) {
        this.IsLogin = jsonObject;
    }
    
    @Nullable public final JsonObject getDeviceId() {
        return this.DeviceId;
    }
    
    public final void setDeviceId(@Nullable JsonObject jsonObject) {
        this.DeviceId = jsonObject;
    }
    
    @Nullable public final JsonObject getContactInfo() {
        return this.ContactInfo;
    }
    
    public final void setContactInfo(@Nullable JsonObject jsonObject) {
        this.ContactInfo = jsonObject;
    }
    
    @Nullable public final List<ShopInfo> getProduct() {
        return this.Product;
    }
    
    public final void setProduct(@Nullable List<ShopInfo> list) {
        this.Product = list;
    }
    
    @NotNull public final String getSplash() {
        return this.Splash;
    }
    
    public final void setSplash(@NotNull String str) {
        this.Splash = str;
    }
    
    @NotNull public final String getCashAndroidAD() {
        return this.CashAndroidAD;
    }
    
    public final void setCashAndroidAD(@NotNull String str) {
        this.CashAndroidAD = str;
    }
}
