/*
 * Checks the store picker, a store's pages, the order list, an order's detail and progress, and
 * cancelling, against the test server held by ServerRule, whose tables are lists of JSON rows.
 * Each test logs in through OlderSteps and then opens screens under Robolectric one at a time,
 * each from the intent the previous screen started. The device location comes from two JVM system
 * properties that the first test sets and the @After method clears. Tests read and edit server
 * rows through stored(), so a change made before or during a screen shows up in the server's next
 * answer. firstOrder() is the shared start for the two cancel tests: it opens the newest order's
 * detail.
 */
package com.welratia.cardiy.activity;

import static com.welratia.cardiy.activity.OlderSteps.click;
import static com.welratia.cardiy.activity.OlderSteps.clickItem;
import static com.welratia.cardiy.activity.OlderSteps.list;
import static com.welratia.cardiy.activity.OlderSteps.next;
import static com.welratia.cardiy.activity.OlderSteps.open;
import static com.welratia.cardiy.activity.OlderSteps.row;
import static com.welratia.cardiy.activity.OlderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.ui.main.TabbarActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/**
 * The stores and the user's orders with the older screens: choosing a store (nearest first), its pages, an order's
 * detail, progress and cancelling.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresOrdersTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Returns the first row of the named server table whose integer field equals value, and throws
     * NoSuchElementException when none matches. The tests call addProperty on the returned row and
     * expect the server's later answers to include that change.
     */
    private JsonObject stored(String table, String field, int value) {
        return rule.server.table(table).stream().filter(r -> r.get(field).getAsInt() == value).findFirst().orElseThrow();
    }

    /**
     * System properties are global to the JVM, so a location left behind here would reach
     * whichever test runs next.
     */
    @After
    public void deviceBackHome() {
        System.clearProperty("cardiy.location.lat");
        System.clearProperty("cardiy.location.lng");
    }

    @Test
    public void userChoosesAStoreOfTheCityAndReadsItsPages() throws Exception {
        OlderSteps.login(rule, "13800000001");
        // the device is near the 包河 store
        System.setProperty("cardiy.location.lat", "31.78");
        // The order of the stores, and the 945m and 9km distances checked below, come from this
        // point.
        System.setProperty("cardiy.location.lng", "117.29");
        // the city the user is in, as the caller sends it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarShopActivity.class).putExtra(CarShopActivity.SHOP_NAME, "合肥市");
        // The store list fills in the background, so the await below is needed before any row can
        // be read.
        CarShopActivity shops = open(CarShopActivity.class, intent);
        ListView stores = list(shops.getWindow().getDecorView(), R.id.listView);
        // each store's distance from the device, nearest first
        ServerRule.await(() -> stores.getAdapter().getCount() == 4 && "合肥包河4S店".equals(text(row(stores, 1), R.id.tv_title)));
        assertEquals("945m", text(row(stores, 1), R.id.shop_dis));
        View second = row(stores, 2);
        assertEquals("合肥政务区4S店", text(second, R.id.tv_title));
        assertEquals("5条点评 | 80%推荐", text(second, R.id.shop_comments).trim());
        assertEquals("9km", text(second, R.id.shop_dis));
        // Tapping the nearest store makes it the user's store in three places at once: the
        // server's users row and two preference keys.
        clickItem(stores, 1);

        assertEquals(TabbarActivity.class.getName(), next(shops).getComponent().getClassName());
        // Store id 2 is the one that was tapped, and the page URL checked below carries the same
        // id.
        assertEquals(2, stored("users", "userid", 1).get("sId").getAsInt());
        assertEquals(2, FacilitySharedPreferences.getInstance().getInt("shop_id", -1));
        assertEquals("合肥包河4S店", FacilitySharedPreferences.getInstance().getString("shop_name", ""));

        // the chosen store's pages: facilities, technicians, honours, introduction
        CarShopServiceActivity pages = open(CarShopServiceActivity.class, new Intent(RuntimeEnvironment.getApplication(), CarShopServiceActivity.class));
        // A one-slot array, because the lambda below may only capture effectively final locals but
        // still has to hand back the WebView it found.
        WebView[] page = new WebView[1];
        // Waits for two things, because the WebView can exist before its URL has been loaded.
        ServerRule.await(() -> (page[0] = OlderSteps.find(pages.getWindow().getDecorView(), WebView.class)) != null
                && shadowOf(page[0]).getLastLoadedUrl() != null);
        String url = shadowOf(page[0]).getLastLoadedUrl();
        assertEquals(rule.server.url() + "/Car/website/mobile_sheshi.jsp?id=2", url);
        // Strips the server base from the URL to get the path, then fetches that path again to
        // check that the page names the chosen store.
        assertTrue(OlderSteps.post(rule, url.substring(rule.server.url().length()), "").contains("合肥包河4S店 服务设施"));
    }

    /** The user's orders at the store, the first one (a maintenance not yet at the store) opened. */
    private CarOrderCommitActivity firstOrder() throws Exception {
        OlderSteps.login(rule, "13800000001");
        OlderSteps.keepStore(1, "合肥政务区4S店");
        // ORDER_STATUS -1 is passed as the filter that lists all of the caller's orders.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAllOrderActivity.class).putExtra(UserAllOrderActivity.ORDER_STATUS, -1);
        UserAllOrderActivity all = open(UserAllOrderActivity.class, intent);
        ListView orders = list(all.getWindow().getDecorView(), R.id.listView);
        // the header, the caller's nine orders and the footer
        ServerRule.await(() -> orders.getAdapter().getCount() == 11);
        // Row 0 is the header, so row 1 is the newest order.
        View newest = row(orders, 1);
        assertEquals("保养订单DD202406151201", text(newest, R.id.order_id));
        assertEquals("未到店", text(newest, R.id.order_status));
        assertEquals("陈静", text(newest, R.id.kf));
        assertEquals("维修订单DD202406141202", text(row(orders, 2), R.id.order_id));
        assertEquals("服务中", text(row(orders, 2), R.id.order_status));
        clickItem(orders, 1);

        CarOrderCommitActivity order = open(CarOrderCommitActivity.class, next(all));
        // The detail screen loads in the background, and the staff name is the last field the code
        // waits on before reading the others.
        ServerRule.await(() -> "陈静".equals(text(order, R.id.server_text)));
        assertEquals("皖A12345(2.0T 184马力 L4)", text(order, R.id.order_car));
        assertEquals("￥448", text(order, R.id.order_wait_cash));
        return order;
    }

    @Test
    public void aRowsLineUnderTheOrderShowsOnlyWhatHolds() throws Exception {
        // the repair was cancelled after it started; the accident's start is still to come
        stored("orders", "id", 1202).addProperty("state", 6);
        stored("orders", "id", 1203).addProperty("startTime", LocalDate.now().plusDays(1) + " 10:00:00");
        OlderSteps.login(rule, "13800000001");
        OlderSteps.keepStore(1, "合肥政务区4S店");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAllOrderActivity.class).putExtra(UserAllOrderActivity.ORDER_STATUS, -1);
        ListView orders = list(open(UserAllOrderActivity.class, intent).getWindow().getDecorView(), R.id.listView);
        ServerRule.await(() -> orders.getAdapter().getCount() == 11);
        assertEquals("已取消", text(row(orders, 2), R.id.order_status));
        // A cancelled order hides the beans line, and so does an order whose start time lies in
        // the future (row 5).
        assertEquals(View.GONE, row(orders, 2).findViewById(R.id.order_meidou).getVisibility());
        assertEquals("事故订单DD202406101203", text(row(orders, 5), R.id.order_id));
        assertEquals(View.GONE, row(orders, 5).findViewById(R.id.order_meidou).getVisibility());
        // a paid order shows the beans it earned
        assertEquals("已获取 2美豆", text(row(orders, 9), R.id.order_meidou));
    }

    @Test
    public void userFollowsAnOrderAndCancelsIt() throws Exception {
        CarOrderCommitActivity order = firstOrder();
        // The progress screen is opened from the intent that the detail screen started, while the
        // detail screen stays open for the cancel below.
        click(order, R.id.order_progress);
        OrderProgressActivity progress = open(OrderProgressActivity.class, next(order));
        LinearLayout steps = progress.findViewById(R.id.underline_layout);
        // A maintenance not yet at the store has one step: the submitted order.
        ServerRule.await(() -> steps.getChildCount() == 1);
        assertEquals("提交订单", text(steps.getChildAt(0), R.id.tx_action));
        assertEquals("2024-06-15 10:12:00", text(steps.getChildAt(0), R.id.tx_action_time));

        // The confirm label sits on the dialog's negative button, so clicking that button is what
        // sends the cancel.
        click(order, R.id.order_cancel);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认取消", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The detail screen shows the cancelled label only after the server has answered, and the
        // server row then holds state 6.
        ServerRule.await(() -> "已取消".equals(text(order, R.id.order_wait_commit)));
        assertEquals(6, stored("orders", "id", 1201).get("state").getAsInt());
    }

    @Test
    public void cancellingAnOrderTheStoreHasStartedIsRefused() throws Exception {
        CarOrderCommitActivity order = firstOrder();
        // meanwhile the car arrives at the store
        stored("orders", "id", 1201).addProperty("state", 1);
        click(order, R.id.order_cancel);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // Waits for an alert whose message is the refusal text, and the server row must keep state
        // 1.
        ServerRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "无法取消".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(1, stored("orders", "id", 1201).get("state").getAsInt());
    }
}
