package com.welratia.cardiy.activity;

import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A user of the older screens: logged in to the older API (its SMS code, then normal_login.jsp) with the token
 * stored as the login screens store it, and the shop and user id that the older home (CarShopActivity,
 * MemberFragment), which has no place in the program, would have stored.
 */
final class OlderSignIn {
    static final String PHONE = "13800000001";
    static final String SHOP = "合肥政务区4S店";

    private OlderSignIn() {
    }

    /** Logs user 1 in at store 1 with car 1 chosen; answers the token. */
    static String userOne(ServerRule rule) throws Exception {
        post(rule, "/Car/admin/send_mobilesecode.jsp", "mobile=" + PHONE);
        String token = new JSONObject(post(rule, "/Car/users/normal_login.jsp",
                "mobile=" + PHONE + "&secode=" + rule.server.codeFor(PHONE))).getString("token");
        FacilitySharedPreferences prefs = FacilitySharedPreferences.getInstance();
        prefs.saveUserInfo(token, PHONE, true, true);
        prefs.putInt("id", 1);
        prefs.putInt("shop_id", 1);
        prefs.putString("shop_name", SHOP);
        prefs.putInt("car_id", 1);
        return token;
    }

    static String post(ServerRule rule, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(rule.server.url() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
