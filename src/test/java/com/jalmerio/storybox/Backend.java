package com.jalmerio.storybox;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.bdtracker.ApiCallback;
import com.bytedance.bdtracker.LauncherPresenter;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.data.GetUserInfoReturn;
import com.jalmerio.storybox.stubserver.StubServer;
import com.jalmerio.storybox.view.activity.OrderView;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The job tests' side of the backend: a fresh server, an SMS login, and waiting for a reply on the main looper. */
final class Backend {
    /** The last reply that a view, callback or event handed over. */
    static final AtomicReference<Object> reply = new AtomicReference<>();

    private Backend() {
    }

    /** Runs r and the main looper until a reply arrives (5 s at most); returns it. */
    static Object call(Runnable r) throws InterruptedException {
        reply.set(null);
        r.run();
        for (int i = 0; i < 500 && reply.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return reply.get();
    }

    /** A callback that hands its result, or "error " and the message, to reply. */
    static <T> ApiCallback<T> into() {
        return new ApiCallback<T>() {
            @Override public void success(T t) { reply.set(t); }
            @Override public void error(String code, String msg) { reply.set("error " + msg); }
        };
    }

    /** The logged-in user's points as the backend holds them. */
    static String points() throws InterruptedException {
        return ((GetUserInfoReturn) call(() -> ApiHelper.getApi().getUserInfo(into()))).getPoint();
    }

    /** Gives Robolectric's MediaPlayer, which reads no file, the length of the backend's audio of each item ("101", "r1"). */
    static void audio(int millis, String... items) {
        for (String item : items) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConfig.APIConfig.INSTANCE.getAPI_DOMAIN() + "/audio/" + item + ".wav"), new ShadowMediaPlayer.MediaInfo(millis, 0));
        }
    }

    /** The launcher's start call as LancherActivity makes it (LauncherPresenter.initLancherData): the app stores what init answers, ContactInfo among it. */
    static void start() throws InterruptedException {
        OrderView launcher = (OrderView) Proxy.newProxyInstance(OrderView.class.getClassLoader(), new Class<?>[]{OrderView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onOrderStart")) reply.set("started");
                    return null;
                });
        call(() -> new LauncherPresenter(launcher).initLancherData());
    }

    /** Takes the network away: the app's server address then answers nothing (a port just closed). Returns the server's address, to give back. */
    static String down() throws IOException {
        String server = AppConfig.APIConfig.INSTANCE.getAPI_DOMAIN();
        try (ServerSocket closed = new ServerSocket(0)) {
            AppConfig.APIConfig.INSTANCE.setAPI_DOMAIN("http://127.0.0.1:" + closed.getLocalPort());
        }
        return server;
    }

    /** Points the app at a fresh server and logs in as phone. */
    static GetUserInfoReturn login(String phone) throws Exception {
        AppConfig.APIConfig.INSTANCE.setAPI_DOMAIN(StubServer.start());
        return signIn(phone);
    }

    /** Logs in as phone on the current server with the SMS code that the server prints. */
    static GetUserInfoReturn signIn(String phone) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            call(() -> ApiHelper.getApi().sendMobileCode(phone, new ApiCallback<Void>() {
                @Override public void success(Void v) { reply.set("sent"); }
            }));
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(printed.toString("UTF-8"));
        assertTrue(printed.toString("UTF-8"), m.find());
        GetUserInfoReturn user = (GetUserInfoReturn) call(() -> ApiHelper.getApi().loginByCode(phone, m.group(1), into()));
        UserInfoModel.setUserInfo(user);
        return user;
    }
}
