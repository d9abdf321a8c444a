/*
 * Drives a rescue call from the home tab against the test server. The device position is set
 * through the system properties cardiy.location.lat and cardiy.location.lng. The first screen
 * shows the price rule of the selected service, jump start first and towing after a tap. It takes
 * the place from the map screen as an activity result and shows the distance. The description
 * screen gets that distance in metres in a JSON extra, and the test works out the expected price
 * from it. It then checks that price on the description screen, in the added order and on both
 * detail screens. Without location permission, the screen asks for it and then refuses to go on.
 */
package com.welratia.cardiy.ui.order;

import static com.welratia.cardiy.ui.order.RepairTestSteps.click;
import static com.welratia.cardiy.ui.order.RepairTestSteps.confirm;
import static com.welratia.cardiy.ui.order.RepairTestSteps.fromHomeTab;
import static com.welratia.cardiy.ui.order.RepairTestSteps.next;
import static com.welratia.cardiy.ui.order.RepairTestSteps.open;
import static com.welratia.cardiy.ui.order.RepairTestSteps.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.ui.order.shigu.LocationActivity;
import com.welratia.cardiy.ui.order.sos.SosDescActivity;
import com.welratia.cardiy.ui.order.sos.SosDetailActivity;
import com.welratia.cardiy.ui.order.sos.SosFirstActivity;
import com.welratia.cardiy.utils.StringUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Calling for rescue from the home tab, priced by the store's service and the distance. */
@RunWith(RobolectricTestRunner.class)
public class SosOrderTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @After
    public void backHome() {
        // Both position properties are cleared after each test, so a position set by one test
        // never reaches the next in the same JVM.
        System.clearProperty("cardiy.location.lat");
        System.clearProperty("cardiy.location.lng");
    }

    @Test
    public void towingBeyondTheStoresRadiusIsCalledAndPricedPerKm() throws Exception {
        // about 12 km from the store, beyond the 10 km that towing's base price covers
        System.setProperty("cardiy.location.lat", "31.90");
        System.setProperty("cardiy.location.lng", "117.30");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        rule.login("13800000001");
        SosFirstActivity first = fromHomeTab(R.id.ll_sos, SosFirstActivity.class);
        TextView hint = first.findViewById(R.id.tv_price_hint);
        // The hint comes from the store's services loaded from the server, so the test waits for
        // it; jump start is the service selected first.
        ServerRule.await(() -> "搭电5KM 内50元/次，超出部分按4元/KM 计算".equals(hint.getText().toString()));
        click(first, R.id.tv_trailer);
        // Tapping towing switches the hint at once without another server wait: 200 for the first
        // 10 km, then 8 per km.
        assertEquals("拖车10KM 内200元/次，超出部分按8元/KM 计算", hint.getText().toString());

        click(first, R.id.tv_my_location);
        Intent toMap = shadowOf(first).getNextStartedActivity();
        LocationActivity map = open(LocationActivity.class, toMap);
        ListView places = map.findViewById(R.id.lv_poi);
        ServerRule.await(() -> places.getCount() == 5);
        // Position 0 is read before the click; its latitude and address are checked later on the
        // order and on the detail screen.
        PoiInfo here = (PoiInfo) places.getItemAtPosition(0);
        places.performItemClick(null, 0, 0);
        returnResult(map, first, toMap);
        TextView distance = first.findViewById(R.id.tv_distance);
        // The distance appears only after the place comes back, so the test waits until the text
        // ends with " KM".
        ServerRule.await(() -> distance.getText().toString().endsWith(" KM"));

        click(first, R.id.tv_confirm);
        SosDescActivity desc = next(first, SosDescActivity.class);
        // The distance reaches the description screen in metres, inside the JSON extra "content".
        int metres = new JSONObject(desc.getIntent().getStringExtra("content")).getInt("distance");
        // The price formula below only holds beyond the 10 km that the base price covers.
        assertTrue(metres > 10_000);
        // The price is the 200 base plus 8 per km past 10,000 m, rounded to cents: for example
        // 12,345 m gives 200 + 2,345 × 8 / 1000 = 218.76.
        double price = Math.round((200 + (metres - 10_000) * 8 / 1000.0) * 100) / 100.0;
        // The expected text is built with the app's own formatRMB2D, so the check compares the
        // amount and not the currency format.
        assertEquals(StringUtils.formatRMB2D(price), ((TextView) desc.findViewById(R.id.tv_bottom_price)).getText().toString());
        TextView adviser = desc.findViewById(R.id.tv_employee);
        // The adviser comes from the server, so the test waits for 钱军 before submitting.
        ServerRule.await(() -> "钱军".equals(adviser.getText().toString()));
        click(desc, R.id.tv_submit);
        confirm();
        OrderDetailActivity detail = next(desc, OrderDetailActivity.class);

        List<JsonObject> orders = rule.added("orders");
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        assertEquals(13, order.get("oType").getAsInt());
        assertEquals(20, order.get("eId").getAsInt());
        // The stored price must equal the figure derived from the distance, to a thousandth.
        assertEquals(price, order.get("price").getAsDouble(), 0.001);
        assertEquals(here.getLocation().latitude, order.get("latitude").getAsDouble(), 1e-9);
        // sendType 0 is checked here, and the detail screen shows 现在 as the time below.
        assertEquals(0, order.get("sendType").getAsInt());

        TextView total = detail.findViewById(R.id.tv_bottom_price);
        // The detail screen loads the order asynchronously, so the test waits for its total before
        // reading the other fields.
        ServerRule.await(() -> StringUtils.formatRMB2D(price).equals(total.getText().toString()));
        assertEquals("拖车", ((TextView) detail.findViewById(R.id.tv_sos_type)).getText().toString());
        // For a rescue, tv_s_time shows the place's address alone, not its name plus address as
        // for an accident.
        assertEquals(here.getAddress(), ((TextView) detail.findViewById(R.id.tv_s_time)).getText().toString());
        assertEquals("现在", ((TextView) detail.findViewById(R.id.tv_a_time)).getText().toString());
        click(detail, R.id.ll_bottom_detail);
        SosDetailActivity items = next(detail, SosDetailActivity.class);
        // The item screen's total must match the detail screen's bottom price.
        assertEquals(total.getText().toString(), ((TextView) items.findViewById(R.id.tv_total_price)).getText().toString());
    }

    @Test
    public void rescueWithoutAPlaceGoesNoFurther() throws Exception {
        rule.login("13800000001");
        SosFirstActivity first = fromHomeTab(R.id.ll_sos, SosFirstActivity.class);
        TextView charge = first.findViewById(R.id.tv_charge);
        // The jump-start tab being selected shows the screen has set itself up before the test
        // checks what it started.
        ServerRule.await(charge::isSelected);
        // the screen asked for location, which the user left unanswered
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(first).getNextStartedActivity().getAction());
        click(first, R.id.tv_confirm);
        // With no location obtained, confirming must toast 位置获取失败，请重试 and start no screen.
        assertEquals("位置获取失败，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(first).getNextStartedActivity());
    }
}
