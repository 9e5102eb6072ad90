/*
 * Gives Gson the String type used when serializing contact info.
 */
package com.bytedance.bdtracker;

import com.google.gson.reflect.TypeToken;

public final class StringTypeToken extends TypeToken<String> {
    StringTypeToken() {}
}
