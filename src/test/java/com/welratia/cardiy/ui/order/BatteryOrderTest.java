/*
 * Books a battery from the home tab and checks the order that reaches the in-test server that
 * ServerRule holds. BookingSteps drives the screens the way the app opens them. Each test logs in
 * before its first screen opens, and close() ends every screen once the test is over. The first
 * test follows one booking to its stored row and on to the order's detail screen. The second fills
 * the chosen slot from outside the app, then shows the booking refused and the next time offered
 * instead.
 */
package com.welratia.cardiy.ui.order;

import static com.welratia.cardiy.ui.order.BookingSteps.chooseFirstTime;
import static com.welratia.cardiy.ui.order.BookingSteps.click;
import static com.welratia.cardiy.ui.order.BookingSteps.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.ui.order.battery.BatteryDescActivity;
import com.welratia.cardiy.ui.order.battery.BatteryDetailActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

/** A new battery booked from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class BatteryOrderTest {
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * Holds every screen that the steps open, so close() can end them after each test.
     */
    private final BookingSteps steps = new BookingSteps();

    @After
    public void close() {
        steps.close();
    }

    /**
     * Login has to come first, because firstBattery waits for the adviser name, which the booking
     * screen loads for a logged-in user.
     */
    private BatteryDescActivity bookFirstBattery() throws Exception {
        rule.login("13800000001");
        return steps.firstBattery();
    }

    /**
     * Returns the last entry of rule.added("orders"), or null when that list is empty, so a
     * refused submit reads as null.
     */
    private static JsonObject lastOrder(ServerRule rule) {
        List<JsonObject> orders = rule.added("orders");
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    @Test
    public void batteryFromHomeTabThroughTimeAndAdviserToTheStoredOrder() throws Exception {
        BatteryDescActivity desc = bookFirstBattery();
        // The total is carried over from the goods screen, where the first battery plus labour
        // came to 1460.
        assertEquals("¥ 1460.00", ((TextView) desc.findViewById(R.id.tv_bottom_price)).getText().toString());
        // Submitting before any time is chosen only shows the toast, and no order row is added.
        click(desc.findViewById(R.id.tv_submit));
        assertEquals("请先设置预约时间", ShadowToast.getTextOfLatestToast());
        assertNull(lastOrder(rule));

        chooseFirstTime(desc);
        click(desc.findViewById(R.id.tv_submit));
        confirm();
        // peekNextStartedActivity leaves the started intent in place, so getNextStartedActivity
        // below can still take it once the order has been stored.
        ServerRule.await(() -> shadowOf(desc).peekNextStartedActivity() != null);
        JsonObject order = lastOrder(rule);
        // OrderListTest pairs oType 12 with BatteryDetailActivity.
        assertEquals(12, order.get("oType").getAsInt());
        assertEquals(1460, order.get("price").getAsDouble(), 0.001);
        // chooseFirstTime picks tomorrow's first free slot, which is 09:00 while nothing is
        // booked.
        assertEquals(LocalDate.now().plusDays(1) + " 09:00", order.get("aTime").getAsString());

        OrderDetailActivity detail = steps.open(OrderDetailActivity.class, shadowOf(desc).getNextStartedActivity());
        // The detail screen loads the order on its own, so the price is awaited rather than read
        // at once.
        ServerRule.await(() -> "¥ 1460.00".equals(((TextView) detail.findViewById(R.id.tv_bottom_price)).getText().toString()));
        click(detail.findViewById(R.id.ll_bottom_detail));
        assertEquals(BatteryDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSlotThatFillsIsRefusedAndNoLongerOffered() throws Exception {
        BatteryDescActivity desc = bookFirstBattery();
        chooseFirstTime(desc);
        // Built in the same "yyyy-MM-dd HH:mm" form that the time field and aTime use.
        String nine = LocalDate.now().plusDays(1) + " 09:00";
        assertEquals(nine, ((TextView) desc.findViewById(R.id.tv_a_time)).getText().toString());
        // meanwhile two other customers book 09:00, its two places
        for (int user = 2; user <= 3; user++) {
            // Rows 102 and 103 go straight into the table for users 2 and 3 at the same store and
            // slot, without passing through the app.
            JsonObject other = new JsonObject();
            other.addProperty("id", 100 + user);
            other.addProperty("userid", user);
            other.addProperty("sId", 1);
            other.addProperty("oType", 0);
            other.addProperty("state", 0);
            other.addProperty("aTime", nine);
            rule.server.table("orders").add(other);
        }
        click(desc.findViewById(R.id.tv_submit));
        confirm();
        ServerRule.await(() -> "该时段已约满，请选择其他时间".equals(ShadowToast.getTextOfLatestToast()));
        // The two rows put straight into the table count in rule.added, so a size of 2 means the
        // app's own booking was refused.
        assertEquals(2, rule.added("orders").size());

        chooseFirstTime(desc);
        // With both 09:00 places taken, the dialog's first free time for tomorrow is now 10:00.
        assertEquals(LocalDate.now().plusDays(1) + " 10:00", ((TextView) desc.findViewById(R.id.tv_a_time)).getText().toString());
        click(desc.findViewById(R.id.tv_submit));
        confirm();
        // A third row appears only once the 10:00 booking is accepted.
        ServerRule.await(() -> rule.added("orders").size() == 3);
        assertEquals(12, lastOrder(rule).get("oType").getAsInt());
    }
}
