/*
 * Wraps one shared Gson instance for JSON conversion. The fromJson overloads return null on
 * malformed JSON, and parseObject returns null for anything that is not a JSON object. parseList
 * always returns a list, which is empty or holds the items read so far when parsing fails. Callers
 * therefore check for null or for size instead of catching exceptions.
 */
package com.obdeno.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson 封装：对象与 JSON 字符串互转；解析失败返回 null。
 */
public class JsonParser2 {
    /**
     * Gson instances are thread-safe, so all calls share this one.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            Logger.e(e.getMessage());
            return null;
        }
    }

    /**
     * Use this with a TypeToken's getType() for generic types such as lists; the caller casts the
     * result.
     */
    public static Object fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Logger.e(e.getMessage());
            return null;
        }
    }

    /** type 与对象类型不符时（例如 TypeToken<String>）按对象的实际类型序列化 */
    public static <T> String toJson(T obj, Type type) {
        // For example, obj "abc" with a List type fails the isInstance check on List, so it is
        // serialized by its runtime class as the string "abc". A null obj falls through to
        // toJson(obj), which gives "null".
        if (obj != null && type != null && TypeToken.get(type).getRawType().isInstance(obj)) {
            return GSON.toJson(obj, type);
        }
        return GSON.toJson(obj);
    }

    public static JsonObject parseObject(String json) {
        try {
            // A null json makes the StringReader inside parse throw NullPointerException, which is
            // caught below.
            JsonElement element = new JsonParser().parse(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException | NullPointerException e) {
            return null;
        }
    }

    public static JsonObject parse(String json) {
        return parseObject(json);
    }

    public static <T> List<T> parseList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        try {
            // getAsJsonArray throws IllegalStateException when the root is not an array. That
            // exception, like a failing element, is caught as RuntimeException, and the items
            // added so far are kept.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement element : array) {
                list.add(GSON.fromJson(element, cls));
            }
        } catch (RuntimeException e) {
            Logger.e(e.getMessage());
        }
        return list;
    }

    public static int getInt(JsonElement element) {
        try {
            // Missing or JSON null gives 0. Non-numeric text such as "abc" throws
            // NumberFormatException and also gives 0.
            return element == null || element.isJsonNull() ? 0 : element.getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String getString(JsonElement element) {
        // Missing or JSON null gives an empty string.
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
