package com.welratia.cardiy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Steps that the older screens' tests share: the older login, the store the store list keeps, lists and popups. */
final class OlderSteps {
    private OlderSteps() {
    }

    /** Logs the phone's user in through the older API and stores the token as the older login screens do. */
    static String login(ServerRule rule, String phone) throws Exception {
        post(rule, "/Car/admin/send_mobilesecode.jsp", "mobile=" + phone);
        JSONObject reply = new JSONObject(post(rule, "/Car/users/normal_login.jsp", "mobile=" + phone + "&secode=" + rule.server.codeFor(phone)));
        String token = reply.getString("token");
        FacilitySharedPreferences.getInstance().saveUserInfo(token, phone, true, true);
        return token;
    }

    /** The store as CarShopActivity keeps the one chosen (the user's store on the server already). */
    static void keepStore(int id, String name) {
        FacilitySharedPreferences.getInstance().putInt("shop_id", id);
        FacilitySharedPreferences.getInstance().putString("shop_name", name);
    }

    /** One of the user's cars as the older screens that start a booking hold it. */
    static CarInfo car(ServerRule rule, String token, int id) throws Exception {
        return new Gson().fromJson(post(rule, "/Car/cars/getMyCarDetail.jsp", "token=" + token + "&id=" + id), CarInfo.class);
    }

    /** An older call (path under /Car/) with a form body, its flat reply. */
    static JSONObject older(ServerRule rule, String path, String body) throws Exception {
        return new JSONObject(post(rule, "/Car/" + path, body));
    }

    static String post(ServerRule rule, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(rule.server.url() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Opens the screen that an Intent names, as the app started it. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("no screen was opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that an activity opens next, once its request has been answered. */
    static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        ServerRule.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list inside a pull-to-refresh list (its header is position 0). */
    static ListView list(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /** The row view of a list's item at a position (header included), as its adapter draws it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static void clickItem(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    /** The list of the popup window shown last (a drop-down of choices). */
    @SuppressWarnings("unchecked")
    static ListView popupList() throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> windows = (List<View>) views.get(global);
        ListView list = find(windows.get(windows.size() - 1), ListView.class);
        assertNotNull("no popup list shown", list);
        return list;
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the visible text views under a view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
