/*
 * Base for API response objects: toString serializes the object with a new default Gson, so
 * subclass fields are included, and the Kotlin check throws rather than returning null.
 */
package com.jalmerio.storybox.base.model.data;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.Gson;
import com.obdeno.common.util.JsonInterface;
import com.obdeno.common.util.NoProguard;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class APIReturn implements JsonInterface, NoProguard, Serializable {

    @NotNull
    @Override
    public String toString() {
        String json = new Gson().toJson(this);
        Intrinsics.checkExpressionValueIsNotNull(json, "Gson().toJson(this)");
        return json;
    }
}
