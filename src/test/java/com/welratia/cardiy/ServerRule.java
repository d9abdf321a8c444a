package com.welratia.cardiy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.model.Store;
import com.welratia.cardiy.model.User;
import com.welratia.cardiy.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import stubserver.StubServer;

/** Starts the stand-in server in-process for a test and points the app at it (cardiy.server). */
public class ServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0);
        System.setProperty("cardiy.server", server.url());
        // Utils.isFastClick keeps the last click time in a static field, which outlives the clock
        // that Robolectric resets for each test.
        Field lastClick = Utils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, Long.MIN_VALUE / 2);
    }

    /** The rows that the app added to a table since the server started (new rows come after the seeded ones). */
    public List<JsonObject> added(String table) {
        List<JsonObject> rows = server.table(table);
        return rows.subList(new StubServer().table(table).size(), rows.size());
    }

    /** Logs the phone's user in through the server and stores it as LoginActivity does; chooses store 1. */
    public User login(String phone) throws Exception {
        post("/api2/verify/send", "phone=" + phone + "&type=0");
        JSONObject reply = new JSONObject(post("/api2/user/login", "phone=" + phone + "&password=" + server.codeFor(phone)));
        User user = new Gson().fromJson(reply.getJSONObject("results").toString(), User.class);
        AppApplication.setUserInfo(user);
        AppApplication.setUserGuid(user.getUserguid());
        JSONObject store = new JSONObject(post("/api2/store/getinfo", "store_id=1"));
        AppApplication.setStoreInfo(new Gson().fromJson(store.getJSONObject("results").toString(), Store.class));
        return user;
    }

    private String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Override
    protected void after() {
        // requests still in flight would answer a later test's screens
        AppApplication.getInstance().getRequestQueue().cancelAll(request -> true);
        AppApplication.getInstance().getRequestQueue().stop();
        server.stop();
        // screens that a test left open stay subscribed to the default EventBus, which outlives the test
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        System.clearProperty("cardiy.server");
    }

    /** Waits until the server has answered the path count times in all and the app has taken those answers. */
    public void awaitAnswered(String path, int count) {
        await(() -> server.answered(path) >= count);
        awaitIdle();
    }

    /**
     * Waits until the app has no Volley or OkHttp call of its own in flight and has taken every answer: after a request
     * whose answer shows nothing, or a step that must send none.
     */
    public static void awaitIdle() {
        await(() -> inFlight() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int inFlight() {
        try {
            Field volley = RequestQueue.class.getDeclaredField("mCurrentRequests");
            volley.setAccessible(true);
            int calls = ((Set<?>) volley.get(AppApplication.getInstance().getRequestQueue())).size();
            Field okHttp = CarRetrofitManager.class.getDeclaredField("mOkHttpClient");
            okHttp.setAccessible(true);
            OkHttpClient client = (OkHttpClient) okHttp.get(null);
            return client == null ? calls : calls + client.dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, so that requests reach the server and their answers land. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for the app");
    }
}
