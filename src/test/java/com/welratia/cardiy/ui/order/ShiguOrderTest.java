/*
 * Drives an accident report from the home tab against the ServerRule test server. The first
 * accident screen shows the user's car, opens the photo screen for oType 2 and dials the first
 * claims adviser once the advisers are loaded. It then takes a place from the map screen as an
 * activity result. The description screen submits after a confirmation. The test checks the one
 * order the server added: its type, eId, and the coordinates and address of the chosen place. It
 * also checks what the detail and item screens show. The second test shows that without a place
 * the next step only toasts and opens nothing.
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
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.ui.order.shigu.ImgActivity;
import com.welratia.cardiy.ui.order.shigu.LocationActivity;
import com.welratia.cardiy.ui.order.shigu.ShiguDescActivity;
import com.welratia.cardiy.ui.order.shigu.ShiguFirstActivity;
import com.welratia.cardiy.ui.order.weixiu.WeixiuDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Reporting an accident from the home tab, with its place and the claims adviser. */
@RunWith(RobolectricTestRunner.class)
public class ShiguOrderTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void accidentIsReportedAtAPlaceChosenOnTheMapAndShownAsAnOrder() throws Exception {
        // Location permissions are granted before any screen starts; the second test leaves them
        // out, as its flow ends before the map.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        rule.login("13800000001");
        ShiguFirstActivity first = fromHomeTab(R.id.ll_shigu, ShiguFirstActivity.class);
        assertEquals("皖A12345", ((TextView) first.findViewById(R.id.tv_my_car)).getText().toString());
        click(first, R.id.iv_bottom);
        // The bottom image opens ImgActivity with oType 2, the same type the order added below
        // carries.
        assertEquals(2, next(first, ImgActivity.class).getIntent().getIntExtra("oType", 0));
        // 24小时救援 calls the store's first claims adviser, once the screen has asked the server for them
        ServerRule.await(() -> first.findViewById(R.id.toolbar_right_text).hasOnClickListeners());
        click(first, R.id.toolbar_right_text);
        // getNextStartedActivity removes each intent it returns, so every poll looks at the next
        // started screen until a dial intent for the adviser's number turns up.
        ServerRule.await(() -> {
            Intent dial = shadowOf(first).getNextStartedActivity();
            return dial != null && "tel:13900000005".equals(String.valueOf(dial.getData()));
        });

        click(first, R.id.tv_location);
        // The intent is kept because returnResult needs it as the request that the map screen's
        // result answers.
        Intent toMap = shadowOf(first).getNextStartedActivity();
        LocationActivity map = open(LocationActivity.class, toMap);
        ListView places = map.findViewById(R.id.lv_poi);
        // The map's list is filled asynchronously, so wait for all five places before reading one.
        ServerRule.await(() -> places.getCount() == 5);
        // The place at position 1 is read before the click, so its name, coordinates and address
        // can be compared with what the order and the screens show.
        PoiInfo north = (PoiInfo) places.getItemAtPosition(1);
        // performItemClick with a null view runs the list's item listener for position and id 1;
        // returnResult below then waits for the map screen to finish with its result.
        places.performItemClick(null, 1, 1);
        returnResult(map, first, toMap);
        // The first screen shows the chosen place's name as the accident place once the result
        // arrives.
        assertEquals(north.getName(), ((TextView) first.findViewById(R.id.tv_location)).getText().toString());

        click(first, R.id.ll_next);
        ShiguDescActivity desc = next(first, ShiguDescActivity.class);
        TextView adviser = desc.findViewById(R.id.tv_employee);
        // The adviser comes from the server, so the test waits for 吴敏 before submitting.
        ServerRule.await(() -> "吴敏".equals(adviser.getText().toString()));
        click(desc, R.id.bt_submit);
        // Submitting shows a confirmation, and the detail screen is only expected after 确定 is
        // pressed.
        confirm();
        OrderDetailActivity detail = next(desc, OrderDetailActivity.class);

        List<JsonObject> orders = rule.added("orders");
        // The whole flow must add exactly one order.
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        assertEquals(2, order.get("oType").getAsInt());
        assertEquals(5, order.get("eId").getAsInt());
        assertEquals(north.getLocation().latitude, order.get("latitude").getAsDouble(), 1e-9);
        assertEquals(north.getLocation().longitude, order.get("longitude").getAsDouble(), 1e-9);
        // The stored address is the place's name and its address joined by one space, and the
        // detail screen shows exactly that text.
        assertEquals(north.getName() + " " + north.getAddress(), order.get("address").getAsString());

        TextView place = detail.findViewById(R.id.tv_s_time);
        // The detail loads the order after it starts, so the test waits for the address before
        // checking the other fields.
        ServerRule.await(() -> order.get("address").getAsString().equals(place.getText().toString()));
        assertEquals("事故订单", ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("吴敏", ((TextView) detail.findViewById(R.id.tv_employee)).getText().toString());
        // The new order has no bill yet, so the bottom shows 结算单未出 and the item screen shows a
        // price of ¥ 0.00.
        assertEquals("结算单未出", ((TextView) detail.findViewById(R.id.tv_bottom_price)).getText().toString());
        click(detail, R.id.ll_bottom_detail);
        WeixiuDetailActivity items = next(detail, WeixiuDetailActivity.class);
        assertEquals("¥ 0.00", ((TextView) items.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void accidentWithoutAPlaceGoesNoFurther() throws Exception {
        rule.login("13800000001");
        ShiguFirstActivity first = fromHomeTab(R.id.ll_shigu, ShiguFirstActivity.class);
        // No place has been chosen, so the next step must toast and start no screen; this test
        // grants no permissions.
        click(first, R.id.ll_next);
        assertEquals("请先设置事故地点", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(first).getNextStartedActivity());
    }
}
