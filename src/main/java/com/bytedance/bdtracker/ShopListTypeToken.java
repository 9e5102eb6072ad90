/*
 * Captures the generic type ArrayList<ShopInfo> for Gson, which erases it at runtime.
 */
package com.bytedance.bdtracker;

import com.google.gson.reflect.TypeToken;
import com.jalmerio.storybox.model.data.ShopInfo;

import java.util.ArrayList;

public final class ShopListTypeToken extends TypeToken<ArrayList<ShopInfo>> {
    ShopListTypeToken() {}
}
