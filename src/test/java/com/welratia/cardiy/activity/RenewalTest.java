/*
 * Runs the older insurance renewal flow against the test server, starting from car 1 as the server
 * details it. The first test goes from insurer choice to cover items, the order form and the
 * submit, and checks the stored order. It then follows the waiting screen, which polls the order
 * until the store's quote appears, and the detail and confirm screens it opens. The other two
 * check refusals: sending on a quote whose adviser was never loaded, and going on without an
 * insurer or a contact name.
 */
package com.welratia.cardiy.activity;

import static com.welratia.cardiy.activity.Older.choose;
import static com.welratia.cardiy.activity.Older.click;
import static com.welratia.cardiy.activity.Older.intent;
import static com.welratia.cardiy.activity.Older.open;
import static com.welratia.cardiy.activity.Older.row;
import static com.welratia.cardiy.activity.Older.text;
import static com.welratia.cardiy.activity.Older.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.List;

/** Insurance renewal on the older screens: the car's insurer and cover items, the order, the store's quote. */
@RunWith(RobolectricTestRunner.class)
public class RenewalTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Logged in by setUp; its call answers an older request's reply as the class it is given.
     */
    private Older older;
    /**
     * Car 1 as the server details it, passed to CarRenewalActivity under key_carinfo.
     */
    private CarInfo car;

    @Before
    public void setUp() throws Exception {
        older = new Older(rule).login("13800000001");
        // the older home opens the renewal with the user's default car as the server gives it
        car = older.call("cars/getMyCarDetail.jsp", "id=1", CarInfo.class);
    }

    /**
     * The list inside the screen's pull-to-refresh view; position 0 is its header, so row 1 is the
     * first item.
     */
    private static ListView list(android.app.Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
    }

    @Test
    public void aRenewalIsOrderedWithTheChosenCoverAndTheStoresQuoteIsShown() {
        CarRenewalActivity renewal = open(CarRenewalActivity.class, intent(CarRenewalActivity.class).putExtra("key_carinfo", car));
        // The plate and the date both come from the car detail fetched in setUp.
        assertEquals("皖A12345", text(renewal, R.id.renewal_car_text));
        assertEquals("2024-06-01", text(renewal, R.id.renewal_jqx_data_text));
        // A click may open nothing before the insurers have loaded, so it is repeated until a
        // popup exists.
        ServerRule.await(() -> {
            renewal.findViewById(R.id.renewal_bx_text).performClick();
            return shadowOf(renewal.getApplication()).getLatestPopupWindow() != null;
        });
        choose("人保车险");
        click(renewal.findViewById(R.id.btn_renewal_program));

        // the insurer's cover items, the compulsory ones ticked: the third party cover at 200万 and the glass cover added
        CarRenewalProgramActivity program = open(CarRenewalProgramActivity.class, shadowOf(renewal).getNextStartedActivity());
        ListView items = list(program);
        // The wait holds until the list has more than six rows, so rows 1 to 5 read below are
        // already there.
        ServerRule.await(() -> items.getCount() > 6);
        assertEquals("机动车交通事故责任强制保险", text(row(items, 1), R.id.name));
        // Row 1, the compulsory cover, starts ticked.
        assertTrue(((CheckBox) row(items, 1).findViewById(R.id.item_cb)).isChecked());
        assertEquals("第三者责任保险(100万)~推荐100万", text(row(items, 3), R.id.name));
        // item_program opens the amount choice for the third-party cover; choosing 200万 rewrites
        // the row's name, while the recommendation stays 100万.
        click(row(items, 3).findViewById(R.id.item_program));
        choose("200万");
        assertEquals("第三者责任保险(200万)~推荐100万", text(row(items, 3), R.id.name));
        CheckBox glass = row(items, 5).findViewById(R.id.item_cb);
        assertEquals("玻璃单独破碎险", text(row(items, 5), R.id.name));
        click(glass);
        click(program.findViewById(R.id.btn_renewal_get));

        // the order: the car from the server, the renewal adviser bound for the user, a contact to fill in
        CarRenewalOrderActivity order = open(CarRenewalOrderActivity.class, shadowOf(program).getNextStartedActivity());
        // The adviser and the VIN fill in separately, so both are awaited.
        ServerRule.await(() -> text(order, R.id.server_text).equals("孙丽") && text(order, R.id.car_vin_text).equals("LBV8V3105GMA12345"));
        assertEquals("皖A12345(2.0T 184马力 L4)", text(order, R.id.book_order_car));
        // The phone shown is the login phone from setUp.
        assertEquals("13800000001", text(order, R.id.phone_text));
        ((EditText) order.findViewById(R.id.contact_text)).setText("张伟");
        click(order.findViewById(R.id.book_order_commit));
        ServerRule.await(order::isFinishing);

        List<JsonObject> added = rule.added("orders");
        // Exactly one order must have been created by the submit.
        assertEquals(1, added.size());
        JsonObject stored = added.get(0);
        assertEquals(3, stored.get("oType").getAsInt());
        assertEquals(2, stored.get("insuranceId").getAsInt());
        assertEquals(3, stored.get("eId").getAsInt());
        // The ids follow the insurer chosen and the adviser shown, and insuranceTime is the date
        // shown on the first screen.
        assertEquals("2024-06-01", stored.get("insuranceTime").getAsString());
        // 950 + 2400 + 1350 (200万) + 300
        assertEquals(5000, stored.get("price").getAsDouble(), 0);

        // placed: the store works out the premium; once it has, the screen asks for the confirmation with the price
        Intent placed = shadowOf(order).getNextStartedActivity();
        assertEquals(CarRenewalOrderCommitActivity.class.getName(), placed.getComponent().getClassName());
        // Built through a controller rather than open(), so the test can pause and resume it.
        ActivityController<CarRenewalOrderCommitActivity> controller = Robolectric.buildActivity(CarRenewalOrderCommitActivity.class, placed).setup();
        CarRenewalOrderCommitActivity commit = controller.get();
        ServerRule.await(() -> text(commit, R.id.renewal_sever_text).equals("孙丽"));
        assertEquals("4S店正在为您核算保费，请耐心等待", text(commit, R.id.order_wait_cash));
        // paused, it polls no more; resumed, again
        controller.pause();
        ServerRule.awaitIdle();
        int polls = rule.server.answered("/Car/orders/getOrderDetailbyId.jsp");
        // With no request in flight, three seconds of looper time pass; the count must not move
        // while the screen is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ServerRule.awaitIdle();
        assertEquals(polls, rule.server.answered("/Car/orders/getOrderDetailbyId.jsp"));
        controller.resume();
        // The quote appears after the test sets state 2 and a current endTime on the order row
        // read back above.
        stored.addProperty("state", 2);
        stored.addProperty("endTime", LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        // the screen polls every second and shows the quote when it comes; an answer sent before the change may land
        // after a later one, so the screen is read once no answer is on its way
        tick(() -> {
            ServerRule.awaitIdle();
            return text(commit, R.id.order_wait_cash).equals("￥5000");
        });
        // Once priced, the commit button reads 确认续保方案.
        assertEquals("确认续保方案", text(commit, R.id.order_wait_commit));

        click(commit.findViewById(R.id.order_wait_detail));
        CarRenewalDetailActivity detail = open(CarRenewalDetailActivity.class, shadowOf(commit).getNextStartedActivity());
        assertEquals("人保车险", text(detail, R.id.renewal_bx_text));
        assertEquals("￥5000", text(detail, R.id.current_price));
        assertEquals("第三者责任保险(200万)", text(row(list(detail), 3), R.id.name));
        // Row 3 keeps the 200万 choice and its 1350 share of the 5000.
        assertEquals("￥1350", text(row(list(detail), 3), R.id.price));

        click(commit.findViewById(R.id.order_wait_commit));
        CarRenewalOrderConfirmActivity confirm = open(CarRenewalOrderConfirmActivity.class, shadowOf(commit).getNextStartedActivity());
        assertEquals("人保车险", text(confirm, R.id.car_baoxiangongsi_tip));
        assertEquals("￥5000", text(confirm, R.id.current_price));
        assertEquals("皖A12345", text(confirm, R.id.car_text));
        // Header and footer are taken off so only the cover lines are counted: four of them.
        assertEquals(4, list(confirm).getCount() - list(confirm).getHeaderViewsCount() - list(confirm).getFooterViewsCount());
    }

    @Test
    public void aQuoteThatRanOutIsNotSentOnWithoutItsAdviser() {
        // A hand-built order 1204 with insurer 3, status 3 and a latest time of 2024-06-01, passed
        // as KEY_ORDER.
        OrderDetail order = new OrderDetail();
        order.setOrderId(1204);
        order.setBaoxianId(3);
        order.setStatus(3);
        order.setLatesttime("2024-06-01 00:00:00");
        // opened offline, the screen has not found the order's adviser
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the screen opens offline. The saved info is restored right after,
        // so only the opening is offline.
        shadowOf(network).setActiveNetworkInfo(null);
        CarRenewalOrderCommitActivity commit = open(CarRenewalOrderCommitActivity.class,
                intent(CarRenewalOrderCommitActivity.class).putExtra(CarRenewalOrderCommitActivity.KEY_ORDER, order));
        shadowOf(network).setActiveNetworkInfo(online);
        click(commit.findViewById(R.id.order_wait_commit));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ServerRule.awaitIdle();
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        // The toast reports the failure, and no sendMessage request reached the server.
        assertEquals(0, rule.server.answered("/Car/messages/sendMessage.jsp"));
    }

    @Test
    public void withoutAnInsurerOrAContactTheRenewalGoesNoFurther() {
        CarRenewalActivity renewal = open(CarRenewalActivity.class, intent(CarRenewalActivity.class).putExtra("key_carinfo", car));
        // the car has no insurer yet
        click(renewal.findViewById(R.id.btn_renewal_program));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(renewal).getNextStartedActivity());

        ServerRule.await(() -> {
            renewal.findViewById(R.id.renewal_bx_text).performClick();
            return shadowOf(renewal.getApplication()).getLatestPopupWindow() != null;
        });
        choose("中国平安");
        click(renewal.findViewById(R.id.btn_renewal_program));
        CarRenewalProgramActivity program = open(CarRenewalProgramActivity.class, shadowOf(renewal).getNextStartedActivity());
        ServerRule.await(() -> list(program).getCount() > 6);
        click(program.findViewById(R.id.btn_renewal_get));
        CarRenewalOrderActivity order = open(CarRenewalOrderActivity.class, shadowOf(program).getNextStartedActivity());
        // The adviser is awaited, so the refusal below comes from the empty contact and not from a
        // missing adviser.
        ServerRule.await(() -> text(order, R.id.server_text).equals("孙丽"));
        // no contact name saved for the user: the field is empty
        click(order.findViewById(R.id.book_order_commit));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ServerRule.awaitIdle();
        // No createOrder request was served, no order row was added and no next screen was
        // started.
        assertEquals(0, rule.server.answered("/Car/orders/createOrder.jsp"));
        assertTrue(rule.added("orders").isEmpty());
        assertNull(shadowOf(order).getNextStartedActivity());
    }
}
