package com.welratia.cardiy.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The older API's login for the account and wallet tests, and what they read off the screens. */
final class OlderAccountLogin {
    private OlderAccountLogin() {
    }

    /** Logs the phone's user in to the older API over HTTP and stores the token as the older login screens do. */
    static String login(ServerRule rule, String phone) throws Exception {
        post(rule, "admin/send_mobilesecode.jsp", "mobile=" + phone);
        String token = post(rule, "users/normal_login.jsp", "mobile=" + phone + "&secode=" + rule.server.codeFor(phone)).getString("token");
        FacilitySharedPreferences.getInstance().saveUserInfo(token, phone, true, true);
        return token;
    }

    /** An older call (path under /Car/) with a form body, its flat reply. */
    static JSONObject post(ServerRule rule, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(rule.server.url() + "/Car/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Runs the main looper for a while, so that a request in flight gets its answer: for refusals that show nothing. */
    static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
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
