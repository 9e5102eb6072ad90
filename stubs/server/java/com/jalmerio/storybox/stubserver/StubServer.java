// Backend replacement for the app's API: an HTTP server on 127.0.0.1 answering RestApi's endpoints.
package com.jalmerio.storybox.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.jalmerio.storybox.stubserver.Store.find;
import static com.jalmerio.storybox.stubserver.Store.num;
import static com.jalmerio.storybox.stubserver.Store.obj;
import static com.jalmerio.storybox.stubserver.Store.page;
import static com.jalmerio.storybox.stubserver.Store.str;
import static com.jalmerio.storybox.stubserver.Store.where;

/**
 * Serves "/{ver}/{service}" in the app's wire format {"code":200,"msg":"","time":"<unix>","data":...}.
 * Every call must carry appid, channel, time, deviceid and hash as RestCall builds them
 * (md5 of appkey, ver, service, appid, deviceid, channel, time); the Token header names the user.
 * Uploaded files are kept in memory and served under /files/{id}; the web pages of the seed under /web/{name};
 * a few seconds of tone as the audio of the seed's stories and recordings under /audio/{name}.wav, and a plain
 * picture under /img/{name}.png. The seed names them by path; its replies give them as full URLs.
 */
public final class StubServer {
    static final String SEED = "stubs/server/seed.json";

    /** A reply other than 200: code and message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final Store store;
    final HttpServer http;
    final String base;

    private StubServer(Store store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        for (String list : new String[]{"stories", "recordings"}) for (JsonElement e : store.list(list)) absolute(e.getAsJsonObject(), "source_url");
        JsonObject screen = store.seed.getAsJsonObject("init").getAsJsonObject("AppScreen");
        absolute(screen, "Url");
        absolute(screen, "ClickUrl");
        for (JsonElement e : store.list("banners")) absolute(e.getAsJsonObject(), "image");
        // The day's question card's QR codes: its share links.
        absolute(store.seed.getAsJsonObject("classroom"), "code");
        absolute(store.seed.getAsJsonObject("classroom"), "share_code");
        // The invitation's link, to which the invite screen adds the sharer (its poster's QR code).
        absolute(store.seed.getAsJsonObject("withdraw"), "url");
    }

    /** A seed path on this server as a full URL. */
    private void absolute(JsonObject o, String key) {
        if (str(o, key).startsWith("/")) o.addProperty(key, base + str(o, key));
    }

    /** Starts a server on a free port with the seed file; returns its base URL (the app's API domain). */
    public static String start() throws IOException {
        return new StubServer(new Store(SEED), 0).base;
    }

    /** Start command: port from the first argument, 8080 (the app's default) without one. */
    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(new Store(SEED), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server on " + s.base);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") && store.files.containsKey(path.substring(7))) {
                send(ex, 200, "application/octet-stream", store.files.get(path.substring(7)));
                return;
            }
            // Any name under /audio gets the same three seconds of tone, whatever story or
            // recording it names, where a real story or recording plays its own audio.
            if (path.matches("/audio/[\\w-]+\\.wav")) {
                send(ex, 200, "audio/wav", tone());
                return;
            }
            // Any name under /img gets a plain picture of one colour chosen from its path, in
            // place of the picture the name stands for.
            if (path.matches("/img/[\\w-]+\\.png")) {
                send(ex, 200, "image/png", picture(path));
                return;
            }
            JsonObject pages = store.seed.getAsJsonObject("pages");
            if (path.startsWith("/web/") && pages.has(path.substring(5))) {
                send(ex, 200, "text/html; charset=utf-8", str(pages, path.substring(5)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9), p, files);
            else parse(new String(body, StandardCharsets.UTF_8), p);
            JsonObject reply = obj("code", 200, "msg", "", "time", String.valueOf(System.currentTimeMillis() / 1000));
            try {
                String ver = "/" + str(store.seed.getAsJsonObject("app"), "ver") + "/";
                if (!path.startsWith(ver)) throw new Fail(404, "no such path");
                String service = path.substring(ver.length());
                checkHash(service, ver.substring(1, ver.length() - 1), p);
                String token = ex.getRequestHeaders().getFirst("Token");
                String uid = token == null ? null : store.tokens.get(token);
                if (token != null && !token.isEmpty() && uid == null && !service.equals("init")) throw new Fail(552, "登录已失效，请重新登录");
                JsonElement data = dispatch(service, p, files, uid == null ? null : store.user(uid));
                // The app stores this reply whole (UserInfoModel.setUserInfo), its token too: it carries the caller's.
                if (service.equals("user_get_info")) data.getAsJsonObject().addProperty("token", token);
                reply.add("data", data == null ? JsonNull.INSTANCE : data);
            } catch (Fail f) {
                reply.addProperty("code", f.code);
                reply.addProperty("msg", f.getMessage());
                reply.add("data", JsonNull.INSTANCE);
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void checkHash(String service, String ver, Map<String, String> p) {
        JsonObject app = store.seed.getAsJsonObject("app");
        String expected = Store.md5(str(app, "appkey") + ver + service + get(p, "appid") + get(p, "deviceid") + get(p, "channel") + get(p, "time"));
        if (!str(app, "appid").equals(get(p, "appid")) || !expected.equals(get(p, "hash"))) throw new Fail(403, "签名错误");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Three seconds of a 440 Hz tone, 8-bit 8 kHz mono WAV. */
    private static byte[] tone() {
        int n = 3 * 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        return b.array();
    }

    /** A plain 360x640 PNG, of one colour for each path, so that pictures side by side (the banners) tell apart. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        int colour = Color.HSBtoRGB(Math.floorMod(path.hashCode(), 12) / 12f, 0.6f, 0.95f);
        for (int y = 0; y < 640; y++) for (int x = 0; x < 360; x++) image.setRGB(x, y, colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parse(String raw, Map<String, String> p) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart/form-data body into its text fields and its files. */
    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            int n = headers.indexOf("name=\"");
            if (n < 0) continue;
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (headers.contains("filename=")) files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            else p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String get(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    private static int getInt(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(get(p, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject need(JsonObject user) {
        if (user == null) throw new Fail(551, "请先登录");
        return user;
    }

    private String fileUrl(byte[] bytes) {
        String id = store.newId();
        store.files.put(id, bytes);
        return base + "/files/" + id;
    }

    // ---- the endpoints ----

    private JsonElement dispatch(String s, Map<String, String> p, Map<String, byte[]> files, JsonObject user) {
        String uid = user == null ? "" : str(user, "id");
        int offset = getInt(p, "offset"), limit = getInt(p, "limit");
        switch (s) {
            case "init": {
                JsonObject init = store.seed.getAsJsonObject("init").deepCopy();
                // The launch picture shows from a day before this reply to a week after it.
                init.getAsJsonObject("AppScreen").addProperty("StartTime", Store.time(System.currentTimeMillis() - 86400000L));
                init.getAsJsonObject("AppScreen").addProperty("EndTime", Store.time(System.currentTimeMillis() + 7 * 86400000L));
                init.add("IsLogin", obj("Status", user == null ? 551 : 200));
                init.add("Update", obj("code", 200, "data", store.seed.get("version")));
                init.add("DeviceId", obj("deviceid", get(p, "deviceid")));
                init.add("Product", page(where(store.list("shop"), o -> true), 0, 3).get("list"));
                return init;
            }
            case "checkVersion":
                return store.seed.get("version");
            case "Common/Init/addDeviceToken":
                return null;
            case "adver/getadinfo":
                return find(store.list("ads"), "alert_module", get(p, "alert_module"));
            case "Home/Index/getPopAd":
                return store.seed.get("popad");
            // -- login and account --
            case "login/phone_accesss":
            case "bind_phone/get_sms": {
                String phone = get(p, "number");
                if (!phone.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
                // The code is only printed on this server's console, where a real login code goes
                // to the phone by text message; a test or a developer reads it from there.
                String code = String.format("%06d", store.random.nextInt(1000000));
                store.smsCodes.put(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return null;
            }
            case "login/phone_auth": {
                checkCode(p);
                JsonObject u = store.userByPhone(get(p, "number"));
                JsonObject info = userInfo(u);
                info.addProperty("token", store.login(u));
                return info;
            }
            case "bind_phone/auth":
                checkCode(p);
                if (find(store.list("users"), "mobile", get(p, "number")) != null) throw new Fail(400, "该手机号已绑定其他账号");
                need(user).addProperty("mobile", get(p, "number"));
                return obj("mobile", get(p, "number"));
            case "login/weixin":
            case "bind_weixin":
                throw new Fail(400, "微信登录不可用");
            case "user_get_info":
                return userInfo(need(user));
            case "user/getUserHead":
            case "user/setUserHead": {
                need(user);
                // The head frames are the shop's type-2 goods: the list's 去兑换 opens their shop detail. "0" is the default, no frame.
                JsonArray heads = page(shopItems(user, "2"), 0, 0).get("list").getAsJsonArray();
                if (s.equals("user/setUserHead") && get(p, "id").equals("0")) {
                    user.addProperty("head_id", 0);
                    user.addProperty("head_img", "");
                } else if (s.equals("user/setUserHead")) {
                    JsonObject head = find(heads, "id", get(p, "id"));
                    if (head == null) throw new Fail(400, "头像不存在");
                    if (!user.has("heads_owned") || !user.get("heads_owned").getAsString().contains("," + get(p, "id") + ",")) {
                        if (!store.addPoints(user, -num(head, "point"), "兑换头像 " + str(head, "title"))) throw new Fail(400, "宝石不足");
                        user.addProperty("heads_owned", str(user, "heads_owned").isEmpty() ? "," + get(p, "id") + "," : str(user, "heads_owned") + get(p, "id") + ",");
                    }
                    user.addProperty("head_id", num(head, "id"));
                    user.addProperty("head_img", str(head, "cover"));
                }
                JsonArray owned = new JsonArray();
                for (String id : str(user, "heads_owned").split(",")) if (!id.isEmpty()) owned.add(Integer.parseInt(id));
                return obj("head_id", num(user, "head_id"), "total", String.valueOf(heads.size()),
                        "other_head", str(user, "head_img"), "user_list", owned, "list", heads);
            }
            case "baby/setbabyinfo":
            case "baby/updatebabyinfo": {
                need(user);
                // An empty field is left as it was: the profile screens send only the one field they change.
                for (String[] k : new String[][]{{"nickname", "nickname"}, {"sex", "gender"}, {"birthday", "birthday"}, {"province", "province"}, {"city", "city"}}) {
                    if (!get(p, k[0]).isEmpty()) user.addProperty(k[1], get(p, k[0]));
                }
                JsonObject info = userInfo(user);
                JsonObject task = taskDone(user, "profile");
                if (task != null) info.add("task", task);
                return info;
            }
            case "baby/updatebabyphoto": {
                need(user);
                if (!files.containsKey("avatar")) throw new Fail(400, "请选择图片");
                user.addProperty("avatar", fileUrl(files.get("avatar")));
                return obj("avatar", str(user, "avatar"), "task", taskDone(user, "avatar"));
            }
            // -- stories, articles, recordings --
            case "baby/storylist":
            case "baby/sleeplist":
            case "baby/childsonglist": {
                String cate = s.substring(5, s.length() - 4);
                return page(withUser(where(store.list("stories"), o -> str(o, "cate").equals(cate)), uid, "voiceid"), offset, limit);
            }
            case "baby/getbabygrowinfo": {
                List<JsonObject> stories = withUser(where(store.list("stories"), o -> true), uid, "voiceid");
                JsonArray one = new JsonArray();
                for (JsonObject o : stories) if (num(o, "voice_len_sec") <= 60) one.add(o);
                return obj("point", user == null ? 0 : num(user, "point"), "babyInfo", babyInfo(user), "grow", store.seed.get("grow"),
                        "task", growTask(uid), "oneminute", one, "guessData", page(stories, 0, 6));
            }
            case "baby/getbabyinfo":
                return babyInfo(need(user));
            case "baby/getbabyaward": {
                JsonArray awards = store.awards.getOrDefault(uid, new JsonArray());
                return obj("total", String.valueOf(awards.size()), "list", awards);
            }
            case "baby/addgrowtrace":
                need(user);
                store.history.computeIfAbsent(uid, k -> new JsonArray()).add(obj("growid", get(p, "growid"), "sourceid", get(p, "sourceid"), "sourcetype", get(p, "sourcetype"), "time", Store.now()));
                return obj("growid", get(p, "growid"));
            case "read/addreadtrace":
                need(user);
                store.history.computeIfAbsent(uid, k -> new JsonArray()).add(obj("actid", get(p, "actid"), "transcribeid", get(p, "transcribeid"), "articleid", get(p, "articleid"), "time", Store.now()));
                return obj("actid", get(p, "actid"));
            case "baby/drawgrowprize": {
                JsonObject task = growTask(str(need(user), "id")), grow = store.seed.getAsJsonObject("grow");
                if (!get(p, "growid").equals(str(grow, "growid")) || num(task, "drawBtnStatus") == 0) throw new Fail(400, "计划还没有完成");
                int given = once(user, "grow:" + get(p, "growid"), num(task, "prizePoint"), "成长计划奖励");
                // The plan's prize brings its award, which the achievements list.
                if (given > 0) store.awards.computeIfAbsent(uid, k -> new JsonArray()).add(obj("award_date", Store.today(), "baby_nickname", str(user, "nickname"),
                        "prize_award_image", base + str(grow, "award_image"), "prize_award_name", str(grow, "award_name")));
                return obj("point", given);
            }
            case "read/drawshareprize":
                return obj("point", once(need(user), "share:" + Store.today(), 10, "分享奖励"));
            case "story/storyTask": {
                JsonObject task = taskDone(need(user), get(p, "type").equals("2") ? "speak" : "listen"); // GemProgressView: "2" records, else plays
                // Once the day's reward is taken the task pays 0: GemProgressView starts its ring again only on a reply with a task.
                return obj("point", str(user, "point"), "task", task != null ? task : obj("point", 0));
            }
            case "story/play_story": {
                JsonObject st = find(store.list("stories"), "voiceid", get(p, "id"));
                if (st == null) throw new Fail(404, "故事不存在");
                st.addProperty("play_count", num(st, "play_count") + 1);
                played(uid, "story", st);
                JsonObject info = withUser(Collections.singletonList(st.deepCopy()), uid, "voiceid").get(0);
                info.addProperty("voice_len", String.valueOf(num(st, "voice_len_sec"))); // StoryAudioService reads seconds here
                return obj("info", info, "id", num(st, "voiceid"), "title", str(st, "collect_title"), "source_url", str(st, "source_url"),
                        "recommend", str(st, "recommend"), "cover", str(st, "collectimg"), "play_count", num(st, "play_count"),
                        "praise_count", num(st, "praise_count"), "comment_count", num(st, "comment_count"), "favorite_count", num(st, "favorite_count"),
                        "source_len", str(info, "voice_len"), "source_text", str(st, "voice_text"), "is_favorite", num(info, "is_favorite"),
                        "is_praise", num(info, "is_praise"), "share", share(str(st, "collect_title"), str(st, "collectimg")),
                        "comment", page(comments(get(p, "id"), uid), 0, 10), "user_transcribe_list", page(recordings(o -> str(o, "story_id").equals(get(p, "id")), uid), 0, 10));
            }
            case "discover/transcribeDetail": {
                JsonObject rec = recording(get(p, "transcribe_id"));
                rec.addProperty("play_count", String.valueOf(num(rec, "play_count") + 1));
                played(uid, "transcribe", rec);
                JsonObject out = recordings(o -> o == rec, uid).get(0);
                out.add("comment_list", page(comments(str(rec, "id"), uid), 0, 10)); // StoryAudioService reads a recording's comments here
                List<JsonObject> praisers = new ArrayList<>();
                for (JsonElement u : store.list("users")) {
                    if (store.praises.contains(str(u.getAsJsonObject(), "id") + ":1:" + str(rec, "id"))) praisers.add(userCard(u.getAsJsonObject(), uid));
                }
                out.add("praise_user", page(praisers, 0, 10));
                return out;
            }
            case "discover/showStoryList": {
                List<JsonObject> list = recordings(o -> true, uid);
                // SpeakFragment sorts by "0" newest, "1" hot.
                if ("1".equals(get(p, "sort_type"))) list.sort(Comparator.comparingInt((JsonObject o) -> -num(o, "play_count")));
                else list.sort(Comparator.comparing((JsonObject o) -> str(o, "createtime")).reversed());
                return page(list, offset, limit);
            }
            case "user/userTranscribeList": {
                JsonObject owner = store.user(get(p, "user_id"));
                if (owner == null) throw new Fail(404, "用户不存在");
                List<JsonObject> list = recordings(o -> str(o, "user_id").equals(get(p, "user_id")), uid);
                JsonObject out = obj("tran_list", page(list, offset, limit));
                JsonObject info = userCard(owner, uid);
                info.addProperty("follow", String.valueOf(countFollows(str(owner, "id"), true)));
                info.addProperty("followed", String.valueOf(countFollows(str(owner, "id"), false)));
                info.addProperty("liked", String.valueOf(liked(str(owner, "id"))));
                out.add("user_info", info);
                return out;
            }
            case "delTranscribeStory": {
                JsonObject rec = recording(get(p, "transcribe_id"));
                if (!str(rec, "user_id").equals(str(need(user), "id"))) throw new Fail(403, "只能删除自己的作品");
                store.list("recordings").remove(rec);
                return obj("transcribe_id", get(p, "transcribe_id"));
            }
            case "addTranscribeRepost": {
                JsonObject rec = recording(get(p, "id"));
                rec.addProperty("repost_count", String.valueOf(num(rec, "repost_count") + 1));
                return obj("repost_count", str(rec, "repost_count"));
            }
            case "addTranscribeStory": {
                need(user);
                if (!files.containsKey("source_mp3")) throw new Fail(400, "请先录制音频");
                JsonObject article = p.containsKey("article_id") ? find(store.list("articles"), "id", get(p, "article_id")) : null;
                if (p.containsKey("article_id") && article == null) throw new Fail(404, "文章不存在");
                if (article != null) article.addProperty("transcribe_count", String.valueOf(num(article, "transcribe_count") + 1));
                byte[] mp3 = files.get("source_mp3");
                JsonObject rec = obj("id", store.newId(), "user_id", uid, "article_id", article == null ? 0 : num(article, "id"), "story_id", "",
                        "title", get(p, "title"), "source_url", fileUrl(mp3), "recommend", get(p, "recommend"),
                        "cover", files.containsKey("cover") ? fileUrl(files.get("cover")) : "", "salt", 0, "praise_count", "0", "play_count", "0",
                        "repost_count", "0", "comment_count", "0", "favorite_count", "0", "source_len", String.valueOf(mp3Seconds(mp3)),
                        "source_text", article == null ? get(p, "source_text") : str(article, "content"), "createtime", Store.now());
                store.list("recordings").add(rec);
                return obj("transcribe_id", str(rec, "id"), "task", taskDone(user, "speak"));
            }
            case "discover/starList": {
                List<JsonObject> stars = new ArrayList<>();
                for (JsonElement e : store.list("users")) {
                    JsonObject u = e.getAsJsonObject();
                    List<JsonObject> recs = recordings(o -> str(o, "user_id").equals(str(u, "id")), uid);
                    if (recs.isEmpty()) continue;
                    JsonObject card = userCard(u, uid);
                    card.addProperty("set_count", "0");
                    card.add("tran_list", page(recs, 0, 3).get("list"));
                    stars.add(card);
                }
                return page(stars, offset, limit);
            }
            case "discover/starIndex": {
                JsonObject head = obj("activity", store.seed.getAsJsonObject("star_index").deepCopy());
                JsonArray stars = new JsonArray();
                for (JsonElement u : store.list("users")) stars.add(userCard(u.getAsJsonObject(), uid));
                head.add("star_list", stars);
                return head;
            }
            case "discover/getArticleCate":
                return obj("category", store.list("article_categories"), "charNum", store.list("char_nums"));
            case "discover/getArticleList":
                return page(articles(p), offset, limit);
            case "discover/getArticleRand": {
                // With no category the app marks the first one as chosen, so its articles are the answer.
                if (getInt(p, "cate_id") == 0 && store.list("article_categories").size() > 0)
                    p.put("cate_id", str(store.list("article_categories").get(0).getAsJsonObject(), "id"));
                List<JsonObject> list = articles(p);
                Collections.shuffle(list, store.random);
                JsonObject out = page(list, offset, limit);
                out.add("category_list", store.list("article_categories"));
                return out;
            }
            case "discover/getArticleDetail": {
                JsonObject a = find(store.list("articles"), "id", get(p, "article_id"));
                if (a == null) throw new Fail(404, "文章不存在");
                return a;
            }
            // -- search --
            case "search/getHotSearch":
                return store.seed.get("hot_search");
            case "search/searchKeywordList": {
                String k = get(p, "str");
                JsonArray words = new JsonArray();
                for (JsonObject o : where(store.list("stories"), o -> str(o, "collect_title").contains(k))) words.add(str(o, "collect_title"));
                for (JsonObject o : where(store.list("articles"), o -> str(o, "title").contains(k))) words.add(str(o, "title"));
                return obj("total", words.size(), "list", words);
            }
            case "search/searchStory":
                return withRec(page(withUser(where(store.list("stories"), o -> !get(p, "str").isEmpty()
                        && (str(o, "collect_title").contains(get(p, "str")) || str(o, "recommend").contains(get(p, "str")))), uid, "voiceid"), offset, limit),
                        offset, withUser(where(store.list("stories"), o -> true), uid, "voiceid"), "play_count");
            case "search/searchArticle":
                return withRec(page(where(store.list("articles"), o -> !get(p, "str").isEmpty() && str(o, "title").contains(get(p, "str"))), offset, limit),
                        offset, where(store.list("articles"), o -> true), "transcribe_count");
            // -- favourites, praise, comments, follow --
            case "user_favorite": {
                boolean on = Store.toggle(store.favorites, str(need(user), "id") + ":" + get(p, "item_id"));
                JsonObject item = item(get(p, "item_id"));
                if (item != null) item.addProperty("favorite_count", String.valueOf(num(item, "favorite_count") + (on ? 1 : -1)));
                return obj("is_favorite", on ? 1 : 0);
            }
            case "user_favorite_story":
                return page(withUser(where(store.list("stories"), o -> store.favorites.contains(str(need(user), "id") + ":" + str(o, "voiceid"))), uid, "voiceid"), offset, limit);
            case "user_favorite_transcribe":
                return page(recordings(o -> store.favorites.contains(str(need(user), "id") + ":" + str(o, "id")), uid), offset, limit);
            case "user_like": {
                String key = str(need(user), "id") + ":" + get(p, "item_type") + ":" + get(p, "item_id");
                // A praise stays: praising again is refused and changes nothing.
                if (store.praises.contains(key)) throw new Fail(400, "已经赞过了");
                JsonObject item = "2".equals(get(p, "item_type")) ? find(store.list("comments"), "id", get(p, "item_id")) : item(get(p, "item_id"));
                if (item == null) throw new Fail(404, "内容不存在");
                store.praises.add(key);
                item.addProperty("praise_count", num(item, "praise_count") + 1);
                notify(str(item, item.has("uid") ? "uid" : "user_id"), "praise", user, item);
                return obj("is_praise", 1, "praise_count", num(item, "praise_count"));
            }
            case "discover/transcribeCommentList":
                return page(comments(get(p, "transcribe_id"), uid), offset, limit);
            case "user_comment": {
                String text = get(p, "comment").trim();
                if (text.isEmpty()) throw new Fail(400, "评论内容不能为空");
                JsonObject c = obj("id", store.newId(), "transcribe_id", get(p, "transcribe"), "kind", get(p, "kind"), "comment", text,
                        "create_time", Store.now(), "uid", str(need(user), "id"), "praise_count", 0);
                store.list("comments").add(c);
                JsonObject item = item(get(p, "transcribe"));
                if (item != null) {
                    item.addProperty("comment_count", String.valueOf(num(item, "comment_count") + 1));
                    notify(str(item, "user_id"), "comment", user, c);
                }
                return obj("insert_id", str(c, "id"), "task", taskDone(user, "comment"));
            }
            case "user_follow": {
                JsonObject to = store.user(get(p, "to"));
                if (to == null) throw new Fail(404, "用户不存在");
                if (str(to, "id").equals(str(need(user), "id"))) throw new Fail(400, "不能关注自己");
                if (Store.toggle(store.follows, str(user, "id") + ":" + str(to, "id"))) notify(str(to, "id"), "follow", user, null);
                return null;
            }
            // -- notices --
            case "notice/getNoticeNum": {
                int n = user == null ? 0 : unread(uid, null) + unreadNotices(uid, null);
                return obj("total", n, "Notice", obj("MsgRed", n > 0 ? 1 : 0));
            }
            case "notice/getNoticeList": {
                JsonArray groups = new JsonArray();
                for (String kind : new String[]{"sys", "activity"}) {
                    List<JsonObject> l = where(store.list("notices"), o -> str(o, "kind").equals(kind));
                    if (l.isEmpty()) continue;
                    JsonObject last = l.get(l.size() - 1);
                    groups.add(obj("date", str(last, "send_time"), "desc", str(last, "title"), "title", kind.equals("sys") ? "系统通知" : "活动通知",
                            "msg_num", unreadNotices(uid, kind), "group_id", kind.equals("sys") ? 1 : 2, "Url", "", "Cover", str(last, "cover")));
                }
                return obj("Total", unread(uid, null) + unreadNotices(uid, null), "list", groups, "comment", obj("msg_num", unread(uid, "comment")),
                        "fans", obj("msg_num", unread(uid, "follow")), "praise", obj("msg_num", unread(uid, "praise")));
            }
            case "notice/getPraiseNoticeList":
                return page(events(need(user), "praise"), offset, limit);
            case "notice/getCommentNoticeList":
                return page(events(need(user), "comment"), offset, limit);
            case "notice/getFollowerNoticeList": {
                List<JsonObject> fans = new ArrayList<>();
                for (JsonObject e : events(need(user), "follow")) {
                    JsonObject from = e.getAsJsonObject("user");
                    fans.add(obj("id", num(from, "id"), "nickname", str(from, "nickname"), "avatar", str(from, "avatar"),
                            "create_time", str(from, "create_time"), "is_followed", store.follows.contains(uid + ":" + str(from, "id")) ? 1 : 0));
                }
                return page(fans, offset, limit);
            }
            case "notice/getSysNoticeList":
            case "notice/getActivityNoticeList": {
                String kind = s.contains("Sys") ? "sys" : "activity";
                List<JsonObject> l = where(store.list("notices"), o -> str(o, "kind").equals(kind));
                Collections.reverse(l);
                JsonObject out = page(l, offset, limit);
                // The notices listed are read.
                if (user != null) for (JsonElement o : out.getAsJsonArray("list")) store.noticesRead.add(uid + ":" + str(o.getAsJsonObject(), "id"));
                return out;
            }
            // -- feedback and FAQ --
            case "user/addFeedback": {
                String content = get(p, "content").trim();
                if (content.isEmpty()) throw new Fail(400, "请填写反馈内容");
                JsonObject f = obj("id", store.newId(), "uid", str(need(user), "id"), "Device", "", "phone", get(p, "phone"),
                        "feedback_content", content, "screenshots", new JsonArray(), "Version", "", "reply_content", "", "replytime", "",
                        "reply_author", "", "createtime", Store.now(), "status", 0);
                store.feedback.add(f);
                return obj("feedbackId", str(f, "id"));
            }
            case "user/addFeedbackScreenshot": {
                JsonObject f = find(store.feedback, "id", get(p, "feedbackid"));
                if (f == null || !str(f, "uid").equals(str(need(user), "id"))) throw new Fail(404, "反馈不存在");
                if (!files.containsKey("image")) throw new Fail(400, "请选择图片");
                String url = fileUrl(files.get("image"));
                f.getAsJsonArray("screenshots").add(url);
                return obj("imgUrl", url);
            }
            case "user/getFeedbackList": {
                List<JsonObject> l = where(store.feedback, o -> str(o, "uid").equals(str(need(user), "id")));
                Collections.reverse(l);
                return page(l, offset, limit);
            }
            case "user/getFeedbackDetail": {
                JsonObject f = find(store.feedback, "id", get(p, "feedbackid"));
                if (f == null || !str(f, "uid").equals(str(need(user), "id"))) throw new Fail(404, "反馈不存在");
                f.addProperty("seen", 1);
                return f;
            }
            case "user/getUnreadFeedback": // "1" while any reply is unseen, as the badge reads it
                return obj("unseetotal", where(store.feedback, o -> str(o, "uid").equals(str(need(user), "id"))
                        && !str(o, "reply_content").isEmpty() && num(o, "seen") == 0).isEmpty() ? "0" : "1");
            case "user/problemList": {
                // Groups (ParentId 0), each with its questions in Child, as the FAQ screen expands them.
                List<JsonObject> groups = where(store.list("faq"), o -> str(o, "ParentId").equals("0"));
                for (JsonObject g : groups) {
                    JsonArray child = new JsonArray();
                    where(store.list("faq"), o -> str(o, "ParentId").equals(str(g, "id"))).forEach(child::add);
                    g.add("Child", child);
                }
                return page(groups, 0, 0);
            }
            case "user/problem": {
                JsonObject q = find(store.list("faq"), "id", get(p, "problemid"));
                if (q == null) throw new Fail(404, "问题不存在");
                return q;
            }
            case "user/problemDo": {
                JsonObject q = find(store.list("faq"), "id", get(p, "problemid"));
                if (q == null) throw new Fail(404, "问题不存在");
                String key = "1".equals(get(p, "solvestatus")) ? "solve_num" : "2".equals(get(p, "solvestatus")) ? "unsolved_num" : null;
                if (key == null) throw new Fail(400, "参数错误");
                q.addProperty(key, String.valueOf(num(q, key) + 1));
                return obj("solve_num", str(q, "solve_num"), "unsolved_num", str(q, "unsolved_num"));
            }
            // -- points: sign-in, tasks, shop, lucky draw, treasure --
            case "task/center":
                return taskCenter(user);
            case "task/signIn": {
                need(user);
                if (Store.today().equals(store.lastSign.get(uid))) throw new Fail(400, "今天已经签到过了");
                int day = nextSignDay(uid);
                JsonArray points = store.seed.getAsJsonArray("sign_points");
                int award = points.get(day - 1).getAsInt();
                store.lastSign.put(uid, Store.today());
                store.signStreak.put(uid, day);
                store.addPoints(user, award, "签到第" + day + "天");
                // The reward dialog words point as the gems that this sign-in gave.
                return obj("points", String.valueOf(award), "day", String.valueOf(day), "is_sign", 1, "is_double", 0,
                        "point", String.valueOf(award), "sign_in_day", day);
            }
            case "task/getPointList": {
                List<JsonObject> l = where(store.pointLog.getOrDefault(str(need(user), "id"), new JsonArray()), o -> true);
                Collections.reverse(l);
                return page(l, offset, limit);
            }
            case "task/shareInvite": {
                need(user);
                JsonObject inviter = find(store.list("users"), "invite_code", get(p, "sid"));
                // The invite screen gives the user id as the code.
                if (inviter == null) inviter = store.user(get(p, "sid"));
                if (inviter == null || inviter == user) throw new Fail(400, "邀请码无效");
                if (user.has("invited_by")) throw new Fail(400, "已经填写过邀请码");
                user.addProperty("invited_by", str(inviter, "id"));
                user.addProperty("invited_at", Store.now());
                int award = store.seed.getAsJsonObject("invite").get("award").getAsInt();
                store.addPoints(user, award, "填写邀请码");
                store.addPoints(inviter, award, "邀请好友");
                return obj("point", String.valueOf(award));
            }
            case "shop/getList": {
                JsonObject out = obj("point", user == null ? "0" : str(user, "point"),
                        "real", page(shopItems(user, "1"), offset, limit), "head", page(shopItems(user, "2"), offset, limit),
                        // The shop task's reward; tag 1 hides its hint once the day's first view has paid it.
                        "task_info", obj("tag", store.awarded.contains(uid + ":shop-view:" + Store.today()) ? 1 : 0, "point", str(store.seed.getAsJsonObject("shop_task"), "point")),
                        "user_list", new JsonArray());
                return out;
            }
            case "shop/getInfo": {
                List<JsonObject> l = shopItems(user, null);
                // The goods also under "info", where the detail screen reads it (ShopInfo.info).
                // Its task: the day's first goods viewed pays the shop task's reward once (the detail's dialog), a later view 0.
                JsonObject task = store.seed.getAsJsonObject("shop_task");
                for (JsonObject o : l) if (str(o, "id").equals(get(p, "id"))) {
                    JsonObject out = o.deepCopy();
                    out.add("info", o);
                    if (user != null) out.add("task", obj("title", str(task, "title"), "point", once(user, "shop-view:" + Store.today(), num(task, "point"), str(task, "title"))));
                    return out;
                }
                throw new Fail(404, "商品不存在");
            }
            case "shop/exchange": {
                need(user);
                JsonObject goods = find(store.list("shop"), "id", get(p, "product_id"));
                if (goods == null) throw new Fail(404, "商品不存在");
                if (num(goods, "stock") <= 0) throw new Fail(400, "商品已兑完");
                if (!store.addPoints(user, -num(goods, "point"), "兑换 " + str(goods, "title"))) throw new Fail(400, "宝石不足，无法兑换");
                goods.addProperty("stock", num(goods, "stock") - 1);
                goods.addProperty("buy_num", String.valueOf(num(goods, "buy_num") + 1));
                if (str(goods, "type").equals("2")) user.addProperty("heads_owned", str(user, "heads_owned").isEmpty() ? "," + str(goods, "id") + "," : str(user, "heads_owned") + str(goods, "id") + ",");
                String id = store.newId();
                JsonObject order = obj("id", id, "order_id", id, "order_no", "SB" + id, "trade_no", "SB" + id, "uid", str(user, "id"),
                        "money", str(goods, "point"), "status", str(goods, "type").equals("1") ? "2" : "5", "product_id", str(goods, "id"), "product_name", str(goods, "title"),
                        "product_price", str(goods, "point"), "product_type", str(goods, "type"), "type", get(p, "type"), "cover", str(goods, "cover"),
                        "mobile", get(p, "mobile"), "true_name", get(p, "name"), "region_str", get(p, "region_str"), "street", get(p, "street"),
                        "validity_time", str(goods, "validity_time"), "remark", "", "create_time", Store.now(), "createtime", Store.now());
                store.orders.add(order);
                // The order also under "info", where the shop detail screen reads its order_id.
                JsonObject out = order.deepCopy();
                out.add("info", order);
                return out;
            }
            case "shop/getOrderList": {
                List<JsonObject> l = where(store.orders, o -> str(o, "uid").equals(str(need(user), "id"))
                        && (get(p, "type").isEmpty() || str(o, "product_type").equals(get(p, "type"))));
                Collections.reverse(l);
                return page(l, offset, limit);
            }
            case "shop/getOrderInfo": {
                JsonObject o = find(store.orders, "order_id", get(p, "order_id"));
                if (o == null || !str(o, "uid").equals(str(need(user), "id"))) throw new Fail(404, "订单不存在");
                JsonObject out = o.deepCopy();
                out.add("info", o);
                return out;
            }
            case "Point/PointDraw/index": {
                JsonObject luck = store.seed.getAsJsonObject("luck");
                int left = user == null ? 0 : luck.get("daily_limit").getAsInt() - drawsToday(uid);
                return obj("Point", str(luck, "cost"), "Limit", Math.max(0, left), "UserPoint", user == null ? "0" : str(user, "point"),
                        "Text", str(luck, "text"), "List", store.list("prizes"), "User", page(draws(null), 0, 10).get("list"));
            }
            case "Point/PointDraw/luckDraw": {
                need(user);
                JsonObject luck = store.seed.getAsJsonObject("luck");
                if (drawsToday(uid) >= luck.get("daily_limit").getAsInt()) throw new Fail(400, "今天的抽奖次数已用完");
                if (!store.addPoints(user, -num(luck, "cost"), "幸运转盘")) throw new Fail(400, "宝石不足，无法抽奖");
                int total = 0;
                for (JsonElement e : store.list("prizes")) total += num(e.getAsJsonObject(), "weight");
                int r = store.random.nextInt(total);
                JsonObject prize = null;
                for (JsonElement e : store.list("prizes")) {
                    prize = e.getAsJsonObject();
                    if ((r -= num(prize, "weight")) < 0) break;
                }
                if (num(prize, "Point") > 0) store.addPoints(user, num(prize, "Point"), "转盘奖励 " + str(prize, "Title"));
                store.list("draws").add(obj("uid", uid, "day", Store.today(), "Name", str(user, "nickname"), "Img", str(user, "avatar"),
                        "Prize", str(prize, "Title"), "Remark", "", "CreateTime", Store.now()));
                return obj("Id", num(prize, "Id"), "Type", num(prize, "Type"), "Again", num(prize, "Again"), "Point", num(user, "point"));
            }
            case "Point/PointDraw/getList":
                return page(draws(str(need(user), "id")), offset, limit);
            case "Point/PointGoods/getGoodsList": {
                // Each goods with its current period in NoInfo, as the list's cards read it; the user's points for the header.
                List<JsonObject> l = where(store.list("treasure"), o -> true);
                for (JsonObject g : l) g.add("NoInfo", period(g, str(g, "No"), uid));
                JsonObject out = page(l, offset, limit);
                out.addProperty("UserGold", user == null ? "0" : str(user, "point"));
                return out;
            }
            case "Point/PointGoods/getGoodsInfo": {
                // The period asked for (the current one without a number): a drawn one with its winner.
                JsonObject g = treasure(get(p, "goods_id"));
                String no = get(p, "no").isEmpty() ? str(g, "No") : get(p, "no");
                List<JsonObject> won = where(store.treasureOrders, o -> str(o, "GoodsId").equals(str(g, "GoodsId")) && str(o, "No").equals(no) && num(o, "State") == 2);
                JsonObject winner = won.isEmpty() ? new JsonObject() : won.get(0);
                return obj("GoodsInfo", g, "UserInfo", obj("LoginCount", user == null ? "0" : str(user, "login_days")), "NoInfo", period(g, no, uid),
                        "WinUserInfo", obj("Nickname", str(winner, "Nickname"), "Headimgurl", str(winner, "Headimgurl")),
                        "UserGold", user == null ? "0" : str(user, "point"), "Rule", str(g, "Rule"));
            }
            case "Point/PointGoods/getJoinRecord":
                return page(joins(get(p, "goods_id"), get(p, "no"), null), offset, limit);
            case "Point/PointGoods/getNoHistory": { // the drawn periods, each by its winning join
                List<JsonObject> l = where(store.treasureOrders, o -> str(o, "GoodsId").equals(get(p, "goods_id")) && num(o, "State") == 2);
                Collections.reverse(l);
                return page(l, offset, limit);
            }
            case "Point/PointGoods/getMyJoinRecord": {
                // NoState as the record list reads it: 2 while the period waits for its draw, 1 won, 3 not won; the user's points for the header.
                List<JsonObject> l = joins(null, null, str(need(user), "id"));
                for (JsonObject j : l) {
                    String code = str(j, "PrizeCode");
                    j.addProperty("NoState", code.isEmpty() ? 2 : j.getAsJsonArray("Codes").contains(new JsonPrimitive(code)) ? 1 : 3);
                }
                JsonObject out = page(l, offset, limit);
                out.addProperty("UserGold", str(user, "point"));
                return out;
            }
            case "Point/PointGoods/getMyPrizeList":
                return page(where(store.treasureOrders, o -> str(o, "UserId").equals(str(need(user), "id")) && num(o, "State") == 2), offset, limit);
            case "Point/PointGoods/getMyPrizeInfo": {
                JsonObject o = find(store.treasureOrders, "OrderId", get(p, "order_id"));
                if (o == null || !str(o, "UserId").equals(str(need(user), "id"))) throw new Fail(404, "订单不存在");
                return o;
            }
            case "Point/PointGoods/updateMyExpress": {
                JsonObject o = find(store.treasureOrders, "OrderId", get(p, "order_id"));
                if (o == null || !str(o, "UserId").equals(str(need(user), "id"))) throw new Fail(404, "订单不存在");
                o.addProperty("ReceiveName", get(p, "receive_name"));
                o.addProperty("ReceivePhone", get(p, "receive_phone"));
                o.addProperty("ReceiveAddress", (get(p, "receive_city") + " " + get(p, "receive_address")).trim());
                return obj("OrderId", str(o, "OrderId"));
            }
            case "Point/PointGoods/createOrder": {
                need(user);
                JsonObject g = treasure(get(p, "goods_id"));
                if (!str(g, "No").equals(get(p, "no"))) throw new Fail(400, "本期已结束");
                int count = Math.max(1, getInt(p, "buy_count"));
                int mine = 0;
                for (JsonObject j : joins(str(g, "GoodsId"), str(g, "No"), str(user, "id"))) mine += num(j, "JoinCount");
                if (mine + count > num(g, "BuyLimit")) throw new Fail(400, "超过本期参与上限");
                if (num(g, "Sold") + count > num(g, "Shares")) throw new Fail(400, "本期只剩" + (num(g, "Shares") - num(g, "Sold")) + "份");
                if (!store.addPoints(user, -num(g, "PayPoint") * count, "夺宝 " + str(g, "GoodsName"))) throw new Fail(400, "宝石不足，无法参与");
                JsonArray codes = new JsonArray();
                for (int i = 0; i < count; i++) codes.add(String.valueOf(10000001 + num(g, "Sold") + i)); // a period's codes count up from 10000001
                g.addProperty("Sold", num(g, "Sold") + count);
                JsonObject order = g.deepCopy();
                order.addProperty("OrderId", store.newId());
                order.addProperty("UserId", str(user, "id"));
                order.addProperty("Nickname", str(user, "nickname"));
                order.addProperty("Headimgurl", str(user, "avatar"));
                order.addProperty("JoinCount", String.valueOf(count));
                order.addProperty("CreateTime", Store.now());
                order.addProperty("State", 1);
                order.add("Codes", codes);
                store.treasureOrders.add(order);
                if (num(g, "Sold") >= num(g, "Shares")) draw(g);
                return order;
            }
            case "Point/PointGoods/pointResult": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject j : joins(get(p, "goods_id"), get(p, "no"), null)) {
                    l.add(obj("MicroDateTime", str(j, "CreateTime").replaceAll("\\D", ""), "TimeStr", str(j, "CreateTime"), "Nickname", str(j, "Nickname")));
                }
                JsonObject out = page(l, 0, 0);
                JsonObject g = treasure(get(p, "goods_id"));
                out.addProperty("HeZhi", String.valueOf(timeSum(get(p, "goods_id"), get(p, "no"))));
                out.addProperty("PrizeCode", str(period(g, get(p, "no"), uid), "PrizeCode"));
                out.addProperty("Rule", str(g, "Rule"));
                out.addProperty("UserGold", user == null ? "0" : str(user, "point"));
                return out;
            }
            // -- cash and invitations --
            case "cash/configure": {
                JsonObject info = store.seed.getAsJsonObject("withdraw").deepCopy();
                info.addProperty("invite", user == null ? "" : str(user, "invite_code"));
                info.addProperty("series_login_day", user == null ? 0 : num(user, "login_days"));
                info.addProperty("can_takeout_money", user == null ? 0 : Math.round(Double.parseDouble(str(user, "money")) * 100));
                info.addProperty("friend_total", user == null ? 0 : where(store.list("users"), o -> str(o, "invited_by").equals(str(user, "id"))).size());
                int earned = 0;
                for (JsonElement r : store.packets.getOrDefault(uid, new JsonArray())) earned += num(r.getAsJsonObject(), "Money");
                info.addProperty("invite_get_money", String.valueOf(earned));
                return obj("info", info);
            }
            case "cash/takeout": {
                need(user);
                JsonObject rules = store.seed.getAsJsonObject("withdraw");
                boolean allowed = false;
                for (JsonElement m : rules.getAsJsonArray("money")) allowed |= m.getAsString().equals(get(p, "money").replaceAll("\\.0*$", ""));
                if (!allowed) throw new Fail(400, "提现金额不在可选范围内");
                double money = Double.parseDouble(str(user, "money")), want = Double.parseDouble(get(p, "money"));
                if (want > money) throw new Fail(400, "余额不足");
                user.addProperty("money", String.format("%.2f", money - want));
                // The app reads withdrawal amounts in cents.
                String cents = String.valueOf(Math.round(want * 100));
                store.cashLog.computeIfAbsent(uid, k -> new JsonArray()).add(obj("status", 0, "money", cents,
                        "createtime", Store.now(), "status_name", "审核中"));
                return obj("money", cents);
            }
            case "cash/takeoutRecord": {
                List<JsonObject> l = where(store.cashLog.getOrDefault(str(need(user), "id"), new JsonArray()), o -> true);
                Collections.reverse(l);
                return page(l, offset, limit);
            }
            case "Xcx/QBStory/getCashLog": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject o : where(store.cashLog.getOrDefault(str(need(user), "id"), new JsonArray()), o -> true)) {
                    l.add(obj("time", str(o, "createtime"), "text", "提现 " + String.format("%.2f", num(o, "money") / 100.0) + " 元 " + str(o, "status_name")));
                }
                JsonObject out = page(l, offset, limit);
                out.addProperty("isWithdraw", 1);
                out.addProperty("cashNum", str(user, "money"));
                out.addProperty("unWithdrawText", "");
                out.addProperty("rulesText", str(store.seed.getAsJsonObject("withdraw"), "cash_rule"));
                return out;
            }
            case "cash/getInviteList": { // rows as InviteFriendInfo reads them; money in cents, times as counts
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject f : where(store.list("users"), o -> str(o, "invited_by").equals(str(need(user), "id")))) {
                    JsonObject row = obj("invite_user", str(f, "id"), "user_nick", str(f, "nickname"), "createtime", str(f, "invited_at"));
                    for (String tier : TIERS) { // each of the friend's first days: its reward, and 1 once earned
                        row.addProperty(tier + "_day_money", String.valueOf(cents(str(store.seed.getAsJsonObject("withdraw"), "money_" + tier))));
                        row.addProperty(tier + "_day_time", store.awarded.contains(uid + ":invite:" + str(f, "id") + ":" + tier) ? "1" : "0");
                    }
                    l.add(row);
                }
                return page(l, offset, limit);
            }
            case "Invitation/Cash/packetRecord": {
                List<JsonObject> l = where(store.packets.getOrDefault(str(need(user), "id"), new JsonArray()), o -> true);
                Collections.reverse(l);
                return page(l, offset, limit);
            }
            case "cash/getInvite":
                return obj("total", store.list("invite_notices").size(), "list", store.list("invite_notices"));
            // -- daily quiz --
            case "classroom/getInfo": { // the day's question: the seed's, dated today
                JsonObject q = store.seed.getAsJsonObject("classroom").deepCopy();
                q.addProperty("Date", Store.today());
                return q;
            }
            case "classroom/share":
                return obj("point", once(need(user), "classroom-share:" + Store.today(), 5, "分享每日一题"));
            case "classroom/checkAnswer":
                return obj("point", "2".equals(get(p, "type")) ? once(need(user), "classroom:" + Store.today(), 10, "每日一题答对") : 0);
            default:
                throw new Fail(404, "unknown service " + s);
        }
    }

    // ---- helpers of the endpoints ----

    private void checkCode(Map<String, String> p) {
        String code = store.smsCodes.get(get(p, "number"));
        if (code == null || !code.equals(get(p, "code"))) throw new Fail(400, "验证码错误");
        store.smsCodes.remove(get(p, "number"));
    }

    private JsonObject userInfo(JsonObject u) {
        JsonObject info = u.deepCopy();
        info.addProperty("follow", countFollows(str(u, "id"), true));
        info.addProperty("followed", countFollows(str(u, "id"), false));
        info.addProperty("liked", liked(str(u, "id")));
        return info;
    }

    /** 获赞: the praises that the user's works and comments hold. */
    private int liked(String id) {
        int n = 0;
        for (JsonObject o : where(store.list("recordings"), o -> str(o, "user_id").equals(id))) n += num(o, "praise_count");
        for (JsonObject o : where(store.list("comments"), o -> str(o, "uid").equals(id))) n += num(o, "praise_count");
        return n;
    }

    /** follow: how many the user follows; else how many follow the user. */
    private int countFollows(String id, boolean follow) {
        int n = 0;
        for (String k : store.follows) if (follow ? k.startsWith(id + ":") : k.endsWith(":" + id)) n++;
        return n;
    }

    private JsonObject userCard(JsonObject u, String viewer) {
        int recs = where(store.list("recordings"), o -> str(o, "user_id").equals(str(u, "id"))).size();
        return obj("id", num(u, "id"), "user_id", num(u, "id"), "nickname", str(u, "nickname"), "avatar", str(u, "avatar"),
                "other_head", str(u, "head_img"), "transcribe_count", recs, "followed", countFollows(str(u, "id"), false),
                "is_followed", store.follows.contains(viewer + ":" + str(u, "id")) ? 1 : 0);
    }

    /** A search that finds nothing on its first page carries rec, which the app shows instead: the four items highest by key. */
    private static JsonObject withRec(JsonObject out, int offset, List<JsonObject> all, String key) {
        if (offset == 0 && out.getAsJsonArray("list").size() == 0) {
            all.sort(Comparator.comparingInt((JsonObject o) -> -num(o, key)));
            out.add("rec", page(all, 0, 4).get("list"));
        }
        return out;
    }

    /** A guest gets the card with empty fields: the home page's head always shows it. */
    private JsonObject babyInfo(JsonObject u) {
        if (u == null) u = new JsonObject();
        return obj("baby_sex", str(u, "gender"), "baby_nickname", str(u, "nickname"), "baby_avatar", str(u, "avatar"),
                "baby_birthday", str(u, "birthday"), "province", str(u, "province"), "city", str(u, "city"), "pointTotal", str(u, "point"));
    }

    private static JsonObject share(String title, String cover) {
        return obj("title", title, "description", title, "url", "", "cover", cover);
    }

    /** Sets is_favorite and is_praise of the viewer on each item. */
    private List<JsonObject> withUser(List<JsonObject> items, String uid, String idKey) {
        for (JsonObject o : items) {
            o.addProperty("is_favorite", store.favorites.contains(uid + ":" + str(o, idKey)) ? 1 : 0);
            o.addProperty("is_praise", store.praises.contains(uid + ":1:" + str(o, idKey)) ? 1 : 0);
        }
        return items;
    }

    /** Seconds of a constant-bit-rate mp3 (as the recorder writes): its size over the bit rate of its first frame. */
    private static int mp3Seconds(byte[] b) {
        int[] v1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}, v2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
        for (int i = 0; i + 2 < b.length; i++) {
            int index = (b[i + 2] >> 4) & 15;
            if ((b[i] & 0xff) != 0xff || (b[i + 1] & 0xe6) != 0xe2 || index == 0 || index == 15) continue;
            return (int) ((b.length - i) * 8L / (((b[i + 1] >> 3) & 3) == 3 ? v1[index] : v2[index]) / 1000);
        }
        return 0;
    }

    private JsonObject recording(String id) {
        JsonObject rec = find(store.list("recordings"), "id", id);
        if (rec == null) throw new Fail(404, "作品不存在");
        return rec;
    }

    /** Recordings passing the filter, newest first, with their author, their share (as a row shares it) and the viewer's flags. */
    private List<JsonObject> recordings(java.util.function.Predicate<JsonObject> filter, String uid) {
        List<JsonObject> list = withUser(where(store.list("recordings"), filter), uid, "id");
        for (JsonObject o : list) {
            JsonObject author = store.user(str(o, "user_id"));
            if (author != null) o.add("user", userCard(author, uid));
            o.add("share", share(str(o, "title"), str(o, "cover")));
        }
        return list;
    }

    /** A story or a recording by id (their ids do not overlap). */
    private JsonObject item(String id) {
        JsonObject o = find(store.list("recordings"), "id", id);
        return o != null ? o : find(store.list("stories"), "voiceid", id);
    }

    private List<JsonObject> comments(String itemId, String uid) {
        List<JsonObject> list = where(store.list("comments"), o -> str(o, "transcribe_id").equals(itemId));
        Collections.reverse(list);
        for (JsonObject c : list) {
            JsonObject u = store.user(str(c, "uid"));
            c.addProperty("nickname", u == null ? "" : str(u, "nickname"));
            c.addProperty("avatar", u == null ? "" : str(u, "avatar"));
            c.addProperty("is_praise", store.praises.contains(uid + ":2:" + str(c, "id")) ? 1 : 0);
            c.addProperty("like_count", num(c, "praise_count"));
        }
        return list;
    }

    private List<JsonObject> articles(Map<String, String> p) {
        int cate = getInt(p, "cate_id"), chars = getInt(p, "charNum");
        return where(store.list("articles"), o -> (cate == 0 || num(o, "category_id") == cate) && (chars == 0 || num(o, "count") <= chars));
    }

    private void played(String uid, String kind, JsonObject item) {
        if (!uid.isEmpty()) store.history.computeIfAbsent(uid, k -> new JsonArray()).add(obj("kind", kind, "item", item, "time", Store.now()));
    }

    /** Records a notice for the owner of something another user acted on. */
    private void notify(String to, String kind, JsonObject from, JsonObject target) {
        if (to.isEmpty() || to.equals(str(from, "id"))) return;
        // A comment's work is the story or recording it is on. A praise tells a work (1) from a comment (2); its row
        // reads the comment, empty for a work.
        boolean onComment = target != null && target.has("transcribe_id");
        JsonObject work = onComment && item(str(target, "transcribe_id")) != null ? item(str(target, "transcribe_id")) : target;
        boolean story = work != null && work.has("voiceid");
        store.list("events").add(obj("to", to, "kind", kind, "read", 0, "info", obj("create_time", Store.now(), "item_type", kind.equals("praise") && onComment ? 2 : 1, "kind", 1),
                "user", obj("id", str(from, "id"), "nickname", str(from, "nickname"), "avatar", str(from, "avatar"), "create_time", Store.now()),
                "comment", target == null ? null : obj("id", onComment ? str(target, "id") : "", "comment", onComment ? str(target, "comment") : ""),
                "transcribe", target == null ? null : obj("id", str(target, onComment ? "transcribe_id" : "id"), "title", str(work, story ? "collect_title" : "title"),
                        "image", str(work, story ? "collectimg" : "cover"), "kind", story ? 2 : 1)));
    }

    /** The user's notices of a kind, newest first; listing them marks them read. */
    private List<JsonObject> events(JsonObject user, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("events")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "to").equals(str(user, "id")) && str(o, "kind").equals(kind)) {
                o.addProperty("read", 1);
                out.add(0, o);
            }
        }
        return out;
    }

    /** The user's notices of a kind (all without one) not yet listed to them; none for a guest. */
    private int unreadNotices(String uid, String kind) {
        return uid.isEmpty() ? 0 : where(store.list("notices"), o -> (kind == null || str(o, "kind").equals(kind)) && !store.noticesRead.contains(uid + ":" + str(o, "id"))).size();
    }

    private int unread(String uid, String kind) {
        return where(store.list("events"), o -> str(o, "to").equals(uid) && num(o, "read") == 0 && (kind == null || str(o, "kind").equals(kind))).size();
    }

    /** Awards points for a key once per user; returns the points given (0 when already given). */
    private int once(JsonObject user, String key, int points, String remark) {
        synchronized (store) {
            if (!store.awarded.add(str(user, "id") + ":" + key)) return 0;
        }
        store.addPoints(user, points, remark);
        return points;
    }

    /** Marks a task of the seed done for the user and awards its points once; null if there is no such task. */
    private JsonObject taskDone(JsonObject user, String type) {
        for (String group : new String[]{"new", "day"}) {
            for (JsonElement e : store.seed.getAsJsonObject("tasks").getAsJsonArray(group)) {
                JsonObject t = e.getAsJsonObject();
                if (!str(t, "type").equals(type)) continue;
                int given = once(user, "task:" + type + (group.equals("day") ? ":" + Store.today() : ""), num(t, "points"), str(t, "title"));
                if (given > 0) inviteReward(user, given);
                return given == 0 ? null : obj("title", str(t, "title"), "point", given);
            }
        }
        return null;
    }

    static final String[] TIERS = {"one", "two", "three"};

    private static long cents(String yuan) {
        return Math.round(Double.parseDouble(yuan) * 100);
    }

    /**
     * An invited friend's task points on each of their first three days (the day of the invitation first) count towards
     * that day's tier of the invitation rules: once the day's points reach its gems (coin_one, ...), the inviter earns
     * its money (money_one, ...) once, in their balance and their invitation rewards.
     */
    private void inviteReward(JsonObject friend, int points) {
        JsonObject inviter = store.user(str(friend, "invited_by")), rules = store.seed.getAsJsonObject("withdraw");
        if (inviter == null) return;
        long day = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(str(friend, "invited_at").substring(0, 10)), java.time.LocalDate.now()) + 1;
        if (day > TIERS.length) return;
        String tier = TIERS[(int) day - 1];
        synchronized (store) {
            int today = store.taskPoints.merge(str(friend, "id") + ":" + Store.today(), points, Integer::sum);
            if (today < num(rules, "coin_" + tier) || !store.awarded.add(str(inviter, "id") + ":invite:" + str(friend, "id") + ":" + tier)) return;
            long money = cents(str(rules, "money_" + tier));
            inviter.addProperty("money", String.format("%.2f", Double.parseDouble(str(inviter, "money")) + money / 100.0));
            store.packets.computeIfAbsent(str(inviter, "id"), k -> new JsonArray()).add(obj("Money", String.valueOf(money), "Type", "1",
                    "CreateTime", Store.now(), "TypeName", "好友" + str(friend, "nickname") + "第" + day + "天完成任务"));
        }
    }

    /**
     * The growth plan's task for a user: its stories (seeded by id), each marked isListen once heard in the plan (a trace
     * of it), the count heard, and the prize drawable (1) once all are heard, drawn (2) after.
     */
    private JsonObject growTask(String uid) {
        JsonObject task = store.seed.getAsJsonObject("grow_task").deepCopy(), listen = task.getAsJsonObject("recomListen");
        String growid = str(store.seed.getAsJsonObject("grow"), "growid");
        JsonArray plan = new JsonArray();
        int heard = 0;
        for (JsonElement id : listen.getAsJsonArray("storyList")) {
            JsonObject story = withUser(where(store.list("stories"), o -> str(o, "voiceid").equals(id.getAsString())), uid, "voiceid").get(0);
            boolean done = !where(store.history.getOrDefault(uid, new JsonArray()), o -> str(o, "growid").equals(growid) && str(o, "sourceid").equals(id.getAsString())).isEmpty();
            story.addProperty("isListen", done ? 1 : 0);
            heard += done ? 1 : 0;
            plan.add(story);
        }
        listen.add("storyList", plan);
        listen.addProperty("storyCount", plan.size());
        listen.addProperty("alreadyListenCount", heard);
        task.addProperty("drawBtnStatus", store.awarded.contains(uid + ":grow:" + growid) ? 2 : heard >= plan.size() ? 1 : 0);
        return task;
    }

    /** The day of the seven-day round that the user's next sign-in counts as: the streak goes on from yesterday's or today's sign-in, else starts again. */
    private int nextSignDay(String uid) {
        String last = store.lastSign.get(uid), yesterday = Store.time(System.currentTimeMillis() - 86400000L).substring(0, 10);
        return Store.today().equals(last) || yesterday.equals(last) ? store.signStreak.getOrDefault(uid, 0) % 7 + 1 : 1;
    }

    private JsonObject taskCenter(JsonObject user) {
        String uid = user == null ? "" : str(user, "id");
        boolean signed = Store.today().equals(store.lastSign.get(uid));
        int streak = store.signStreak.getOrDefault(uid, 0);
        JsonArray signList = new JsonArray();
        JsonArray points = store.seed.getAsJsonArray("sign_points");
        for (int d = 1; d <= points.size(); d++) {
            signList.add(obj("points", points.get(d - 1).getAsString(), "day", String.valueOf(d), "is_sign", d <= streak ? 1 : 0, "is_double", 0));
        }
        JsonObject tasks = store.seed.getAsJsonObject("tasks");
        JsonArray newList = new JsonArray(), dayList = new JsonArray();
        for (String group : new String[]{"new", "day"}) {
            for (JsonElement e : tasks.getAsJsonArray(group)) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                String key = uid + ":task:" + str(t, "type") + (group.equals("day") ? ":" + Store.today() : "");
                t.addProperty("down", store.awarded.contains(key) ? 1 : 0);
                (group.equals("new") ? newList : dayList).add(t);
            }
        }
        // sign_info's point is the reward of the next sign-in, which BoxFragment words as today's or, once signed, tomorrow's.
        return obj("sign_info", obj("is_sign", signed ? 1 : 0, "sign_in_day", streak, "point", points.get(nextSignDay(uid) - 1).getAsInt(), "sign_list", signList),
                "point", user == null ? 0 : num(user, "point"), "banner_list", store.list("banners"), "new_list", newList, "day_list", dayList,
                "product_list", page(shopItems(user, null), 0, 4).get("list"));
    }

    /** Shop goods of a type (all when null), with can_exchange for the user and isPossess for a head frame the user has. */
    private List<JsonObject> shopItems(JsonObject user, String type) {
        List<JsonObject> l = where(store.list("shop"), o -> type == null || str(o, "type").equals(type));
        for (JsonObject o : l) {
            o.addProperty("isPossess", user != null && str(o, "type").equals("2") && str(user, "heads_owned").contains("," + str(o, "id") + ","));
            o.addProperty("can_exchange", !o.get("isPossess").getAsBoolean() && user != null && num(user, "point") >= num(o, "point") && num(o, "stock") > 0 ? 1 : 0);
        }
        return l;
    }

    private int drawsToday(String uid) {
        return where(store.list("draws"), o -> str(o, "uid").equals(uid) && str(o, "day").equals(Store.today())).size();
    }

    private List<JsonObject> draws(String uid) {
        List<JsonObject> l = where(store.list("draws"), o -> uid == null || str(o, "uid").equals(uid));
        Collections.reverse(l);
        return l;
    }

    private JsonObject treasure(String goodsId) {
        JsonObject g = find(store.list("treasure"), "GoodsId", goodsId);
        if (g == null) throw new Fail(404, "商品不存在");
        return g;
    }

    /** A period of a goods as NoInfo: its start, draw time and winning code (the joins' once drawn), its joins, and the viewer's codes. */
    private JsonObject period(JsonObject g, String no, String uid) {
        List<JsonObject> joins = joins(str(g, "GoodsId"), no, null);
        JsonObject of = no.equals(str(g, "No")) || joins.isEmpty() ? g : joins.get(0);
        JsonArray codes = new JsonArray();
        for (JsonObject j : joins) if (str(j, "UserId").equals(uid)) for (JsonElement c : j.getAsJsonArray("Codes")) codes.add(c);
        return obj("No", no, "PrizeCode", str(of, "PrizeCode"), "NoOpenPrizeTime", num(of, "NoOpenPrizeTime"), "NoStartTime", str(of, "NoDate"),
                "PeopleCount", String.valueOf(joins.size()), "DrawCodeList", obj("DrawCodeTotal", codes.size(), "DrawCodeArr", codes));
    }

    /** The sum of a period's join times, each the last nine digits of its yyyyMMddHHmmss, from which its draw counts. */
    private long timeSum(String goodsId, String no) {
        long sum = 0;
        for (JsonObject j : joins(goodsId, no, null)) {
            String time = str(j, "CreateTime").replaceAll("\\D", "");
            sum += Long.parseLong("0" + time.substring(Math.max(0, time.length() - 9)));
        }
        return sum;
    }

    /**
     * Draws a period whose shares are all taken, as its rule says: the code 10000001 plus the sum of its join times
     * modulo its shares wins. Each join of the period gets the code and the draw time; the join that holds the code
     * becomes its holder's prize (State 2); the goods opens its next period.
     */
    private void draw(JsonObject g) {
        String no = str(g, "No"), code = String.valueOf(10000001 + timeSum(str(g, "GoodsId"), no) % num(g, "Shares"));
        for (JsonElement e : store.treasureOrders) {
            JsonObject j = e.getAsJsonObject();
            if (!str(j, "GoodsId").equals(str(g, "GoodsId")) || !str(j, "No").equals(no)) continue;
            j.addProperty("PrizeCode", code);
            j.addProperty("NoOpenPrizeTime", String.valueOf(System.currentTimeMillis() / 1000));
            if (j.getAsJsonArray("Codes").contains(new JsonPrimitive(code))) j.addProperty("State", 2);
        }
        g.addProperty("No", String.valueOf(num(g, "No") + 1));
        g.addProperty("Sold", 0);
        g.addProperty("NoDate", Store.today());
    }

    /** Treasure join records of a goods period and/or a user, newest first. */
    private List<JsonObject> joins(String goodsId, String no, String uid) {
        List<JsonObject> l = where(store.treasureOrders, o -> (goodsId == null || str(o, "GoodsId").equals(goodsId))
                && (no == null || str(o, "No").equals(no)) && (uid == null || str(o, "UserId").equals(uid)));
        Collections.reverse(l);
        return l;
    }
}
