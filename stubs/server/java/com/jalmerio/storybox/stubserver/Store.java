// Backend replacement for the app's API: the in-memory store, seeded from stubs/server/seed.json.
package com.jalmerio.storybox.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/** Collections of the seed file plus what users do: logins, favourites, praise, follows, points, orders. */
final class Store {
    final JsonObject seed;
    final SecureRandom random = new SecureRandom();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    /** "user:kind:item" keys. */
    final Set<String> favorites = new HashSet<>(), praises = new HashSet<>(), follows = new HashSet<>();
    /** Once-only awards already given, "user:key". */
    final Set<String> awarded = new HashSet<>();
    /** Notices read, "user:noticeId". */
    final Set<String> noticesRead = new HashSet<>();
    /** Per user: points ledger, last sign-in day and streak, read history, cash records, awards, invitation rewards. */
    final Map<String, JsonArray> pointLog = new HashMap<>(), history = new HashMap<>(), cashLog = new HashMap<>(), awards = new HashMap<>(), packets = new HashMap<>();
    /** Task points earned per "user:day". */
    final Map<String, Integer> taskPoints = new HashMap<>();
    final Map<String, String> lastSign = new HashMap<>();
    final Map<String, Integer> signStreak = new HashMap<>();
    final JsonArray orders = new JsonArray(), treasureOrders = new JsonArray(), feedback = new JsonArray();
    final Map<String, byte[]> files = new HashMap<>();
    int nextId = 1000;

    Store(String seedPath) throws IOException {
        seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        // Seeded treasure joins carry only what differs from their goods.
        for (JsonElement e : list("treasure_orders")) {
            JsonObject order = find(list("treasure"), "GoodsId", str(e.getAsJsonObject(), "GoodsId")).deepCopy();
            e.getAsJsonObject().entrySet().forEach(f -> order.add(f.getKey(), f.getValue()));
            treasureOrders.add(order);
        }
    }

    JsonArray list(String name) {
        return seed.getAsJsonArray(name);
    }

    synchronized String newId() {
        return String.valueOf(nextId++);
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An object of key-value pairs; a null value leaves its key out, as the app tests keys for presence (e.g. "task"). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) continue;
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The items of an array that pass the filter, copied so callers can add per-user fields. */
    static List<JsonObject> where(JsonArray array, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject().deepCopy());
        }
        return out;
    }

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** {"total":n,"list":[offset..offset+limit)} of the given items. */
    static JsonObject page(List<JsonObject> items, int offset, int limit) {
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, offset); i < items.size() && (limit <= 0 || i < offset + limit); i++) list.add(items.get(i));
        return obj("total", items.size(), "list", list);
    }

    JsonObject user(String id) {
        return find(list("users"), "id", id);
    }

    synchronized JsonObject userByPhone(String phone) {
        JsonObject u = find(list("users"), "mobile", phone);
        if (u == null) {
            u = obj("id", newId(), "nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)), "avatar", "",
                    "mobile", phone, "gender", "0", "birthday", "", "province", "", "city", "", "point", "0", "money", "0.00",
                    "other_head", "", "wx_unionid", "", "head_img", "", "liked", 0, "followed", 0, "follow", 0, "login_days", 0);
            list("users").add(u);
        }
        return u;
    }

    /** Logs the user in; the first login of a day counts one more login day. */
    synchronized String login(JsonObject user) {
        if (!today().equals(str(user, "last_login"))) {
            user.addProperty("login_days", num(user, "login_days") + 1);
            user.addProperty("last_login", today());
        }
        String token = md5(str(user, "id") + ":" + random.nextLong());
        tokens.put(token, str(user, "id"));
        return token;
    }

    /** Adds (or with a negative amount takes) points and writes the ledger; false when too few. */
    synchronized boolean addPoints(JsonObject user, int amount, String remark) {
        int have = num(user, "point");
        if (have + amount < 0) return false;
        user.addProperty("point", String.valueOf(have + amount));
        JsonArray log = pointLog.computeIfAbsent(str(user, "id"), k -> new JsonArray());
        log.add(obj("type", amount >= 0 ? "获得宝石" : "消耗宝石", "tag", amount >= 0 ? "1" : "2", "remark", remark,
                "points", String.valueOf(Math.abs(amount)), "create_time", now()));
        return true;
    }

    /** Toggles a key in a set; returns true when it is now present. */
    static synchronized boolean toggle(Set<String> set, String key) {
        if (set.remove(key)) return false;
        set.add(key);
        return true;
    }
}
