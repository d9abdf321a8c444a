/*
 * Robolectric tests of a first run: splash, city, store, tabs, login and then home, with the
 * server creating the user at the first login. Other tests cover the code check and the newcomer
 * red packet, which may be claimed only once. typePhoneAndCode drives the verification step by
 * asking the server for the code it sent. App state is read back through AppApplication's static
 * getters for the store, the login state and the user. Started activities are built by hand from
 * their recorded intents, because Robolectric does not launch them.
 */
package com.welratia.cardiy.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.ui.city.CityActivity;
import com.welratia.cardiy.ui.store.StoreListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** The app as a new user meets it, from the launcher to the home tab. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The helper asserts the target class of the recorded intent and then builds and resumes that
     * activity.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks after the fast-click guard's half second has passed. */
    private static void click(Activity activity, int id) {
        // Idling a second also runs any queued main-looper posts before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    /** Asks for a code, then types the one the server sent, or another one. */
    private static void typePhoneAndCode(LoginActivity login, ServerRule rule, String phone, boolean rightCode) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        // The count of answers so far lets the wait below match this request's answer rather than
        // an earlier one.
        int asked = rule.server.answered("/api2/verify/send");
        click(login, R.id.bt_verify);
        rule.awaitAnswered("/api2/verify/send", asked + 1);
        // The wrong code is the sent code plus one modulo a million, zero-padded to six digits.
        // For example, 012345 becomes 012346 and 999999 becomes 000000, so it always differs from
        // the sent code and keeps its length.
        String code = rule.server.codeFor(phone);
        ((EditText) login.findViewById(R.id.et_pass)).setText(rightCode ? code : String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000));
        click(login, R.id.bt_login);
    }

    @Test
    public void newUserChoosesCityAndNearestStoreThenLogsInToTheHomeTab() {
        // Granting both location permissions up front means the app's location request is not
        // refused and no prompt blocks the store list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent toCity = shadowOf(splash).getNextStartedActivity();
        // On a first run the splash screen goes to the city picker and flags it with first=true.
        assertTrue(toCity.getBooleanExtra("first", false));

        CityActivity city = open(CityActivity.class, toCity);
        ListView cities = city.findViewById(R.id.listView);
        ServerRule.await(() -> cities.getCount() >= 2);
        // A linear search for the city's position; the position is then passed as both position
        // and id to the item click.
        int hefei = 0;
        while (!"合肥市".equals(cities.getItemAtPosition(hefei))) hefei++;
        cities.performItemClick(null, hefei, hefei);

        StoreListActivity stores = open(StoreListActivity.class, shadowOf(city).getNextStartedActivity());
        RecyclerView list = stores.findViewById(R.id.listView);
        // The store list must hold two stores with both rows laid out before the first row is
        // read.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        // the location stand-in reports 合肥 (31.82, 117.23): the 政务区 store is the nearer one
        TextView first = list.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("合肥政务区4S店", first.getText().toString());
        list.getChildAt(0).performClick();
        // Tapping the store saves it as the app's current store, with id 1.
        assertEquals(1, AppApplication.getStoreId());

        TabbarActivity tabs = open(TabbarActivity.class, shadowOf(stores).getNextStartedActivity());
        // With no user logged in, the tabs screen starts the login screen at once.
        LoginActivity login = open(LoginActivity.class, shadowOf(tabs).getNextStartedActivity());
        // a phone that the server doesn't know yet: its first login makes the user
        typePhoneAndCode(login, rule, "13800000021", true);
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity below.
        ServerRule.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("13800000021", AppApplication.getUserInfo().getPhone());

        TabbarActivity home = open(TabbarActivity.class, shadowOf(login).getNextStartedActivity());
        TextView storeName = home.findViewById(R.id.tv_storename);
        ServerRule.await(() -> "合肥政务区4S店".equals(storeName.getText().toString()));
    }

    @Test
    public void loginRefusesAWrongCodeAndAcceptsTheSentOne() {
        // The login screen is built directly, without the launcher chain.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typePhoneAndCode(login, rule, "13800000009", false);
        ServerRule.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the app stays logged out and nothing is started.
        assertFalse(AppApplication.isLogin());
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.et_pass)).setText(rule.server.codeFor("13800000009"));
        // The code that was sent is typed again without asking for a new one, so the code the
        // server sent first must still be accepted.
        click(login, R.id.bt_login);
        ServerRule.await(AppApplication::isLogin);
        assertEquals("13800000009", AppApplication.getUserInfo().getPhone());
        assertEquals(TabbarActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private List<JsonObject> mine(int userId) {
        // Red packets stored on the server for the given user.
        return rule.server.table("redPapers").stream().filter(p -> p.get("userid").getAsInt() == userId).collect(Collectors.toList());
    }

    @Test
    public void newcomerRedPacketIsClaimedOnce() throws Exception {
        // 王强 has no orders at the store yet (张伟 has, so he is no newcomer there)
        int userId = rule.login("13800000003").getUserid();
        // Both screens are opened before either one claims, so the second still offers the claim
        // button and its refusal has to come from the server.
        NewRedPaperActivity first = Robolectric.buildActivity(NewRedPaperActivity.class).setup().get();
        NewRedPaperActivity second = Robolectric.buildActivity(NewRedPaperActivity.class).setup().get();
        Button claim = first.findViewById(R.id.button1);
        ServerRule.await(() -> "立即领取".equals(claim.getText().toString()));
        ServerRule.await(() -> "立即领取".equals(((Button) second.findViewById(R.id.button1)).getText().toString()));

        click(first, R.id.button1);
        ServerRule.await(() -> "已领取红包".equals(claim.getText().toString()));
        // the first claim stores the store's newcomer red packets for the user's car
        List<JsonObject> gifts = rule.server.table("newcomerRedPapers").stream()
                .filter(g -> g.get("sId").getAsInt() == 1).collect(Collectors.toList());
        List<JsonObject> mine = mine(userId);
        // Claims are compared index by index, which relies on the two tables listing them in
        // matching order. Each stored packet must carry its gift's price and the user's default
        // car.
        assertEquals(gifts.size(), mine.size());
        for (int i = 0; i < gifts.size(); i++) {
            assertEquals(gifts.get(i).get("price"), mine.get(i).get("price"));
            assertEquals(AppApplication.getUserInfo().getDefaultCar().getCarQRCode(), mine.get(i).get("carQRCode").getAsString());
        }

        click(second, R.id.button1);
        // The second claim is refused with a toast and stores nothing more.
        ServerRule.await(() -> "您已领取过新人红包".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(gifts.size(), mine(userId).size());
    }
}
