package com.welratia.cardiy.activity;

import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;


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
        String token = OlderSteps.login(rule, PHONE);
        FacilitySharedPreferences prefs = FacilitySharedPreferences.getInstance();
        prefs.putInt("id", 1);
        prefs.putInt("shop_id", 1);
        prefs.putString("shop_name", SHOP);
        prefs.putInt("car_id", 1);
        return token;
    }
}
