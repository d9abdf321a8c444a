/*
 * Robolectric tests of a body paint booking. The parts screen is opened from the home tab with its
 * four part groups, parts are chosen per group and the total is watched. The booking then goes
 * through the description screen with its adviser and time, a confirmation, and the order detail.
 * Stored orders are read back through rule.added. Shared steps come from BookingSteps, whose
 * instance is closed after each test.
 */
package com.welratia.cardiy.ui.order;

import static com.welratia.cardiy.ui.order.BookingSteps.chooseFirstTime;
import static com.welratia.cardiy.ui.order.BookingSteps.click;
import static com.welratia.cardiy.ui.order.BookingSteps.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.model.Paint;
import com.welratia.cardiy.ui.center.usercar.UserCarListActivity;
import com.welratia.cardiy.ui.order.banpen.BanPenDescActivity;
import com.welratia.cardiy.ui.order.banpen.BanPenDetailActivity;
import com.welratia.cardiy.ui.order.banpen.BanPenGoodsActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A body paint booking from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class BanPenOrderTest {
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * The shared booking steps are closed after each test by close().
     */
    private final BookingSteps steps = new BookingSteps();

    @After
    public void close() {
        steps.close();
    }

    /**
     * The helper logs in first, then waits for the four group tabs, which appear only once the
     * parts have loaded.
     */
    private BanPenGoodsActivity openParts() throws Exception {
        rule.login("13800000001");
        BanPenGoodsActivity parts = steps.open(BanPenGoodsActivity.class, steps.fromHomeTab(R.id.ll_banpen));
        ServerRule.await(() -> ((ViewGroup) parts.findViewById(R.id.ll_group)).getChildCount() == 4);
        return parts;
    }

    /** Shows the parts of a group (its tab) and gives the row of a part. */
    private static View part(BanPenGoodsActivity parts, int group, String name) {
        click(((ViewGroup) parts.findViewById(R.id.ll_group)).getChildAt(group));
        ListView list = parts.findViewById(R.id.list_view);
        ServerRule.await(() -> list.getChildCount() == list.getAdapter().getCount());
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((Paint) list.getItemAtPosition(i)).getName())) return list.getChildAt(i);
        }
        throw new AssertionError("no part " + name);
    }

    @Test
    public void bodyPaintFromHomeTabThroughPartsTimeAndAdviserToTheStoredOrder() throws Exception {
        BanPenGoodsActivity parts = openParts();
        // Submitting with no part chosen shows a toast and starts nothing.
        click(parts.findViewById(R.id.tv_submit));
        assertEquals("请至少选择一个车身部位", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(parts).getNextStartedActivity());

        // the front bumper beaten out and painted (800 + 200), the hood and the left fender painted (700 + 120, 450 + 80)
        click(part(parts, 0, "前保险杠").findViewById(R.id.tv_right));
        click(part(parts, 0, "引擎盖").findViewById(R.id.ll_base));
        click(part(parts, 1, "左前翼子板").findViewById(R.id.ll_base));
        TextView total = parts.findViewById(R.id.tv_total_price);
        // 800 + 200 + 700 + 120 + 450 + 80 = 2350, so the total proves the bumper took both
        // options and the other two parts took only paint.
        ServerRule.await(() -> "¥ 2350.00".equals(total.getText().toString()));
        click(parts.findViewById(R.id.tv_submit));

        BanPenDescActivity desc = steps.open(BanPenDescActivity.class, shadowOf(parts).getNextStartedActivity());
        assertEquals("¥ 2350.00", ((TextView) desc.findViewById(R.id.tv_bottom_price)).getText().toString());
        ServerRule.await(() -> "陈静".equals(((TextView) desc.findViewById(R.id.tv_employee)).getText().toString()));
        chooseFirstTime(desc);
        click(desc.findViewById(R.id.tv_submit));
        // After submit, the booking must be confirmed before it is sent.
        confirm();
        ServerRule.await(() -> shadowOf(desc).peekNextStartedActivity() != null);

        // The newest added order is this booking: type 10, price 2350. Its content is a JSON
        // string, parsed here to check the part id and option type of the first paint entry.
        List<JsonObject> orders = rule.added("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals(10, order.get("oType").getAsInt());
        assertEquals(2350, order.get("price").getAsDouble(), 0.001);
        JsonArray paint = JsonParser.parseString(order.get("content").getAsString()).getAsJsonObject().getAsJsonArray("paint");
        assertEquals(3, paint.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(1, paint.get(0).getAsJsonObject().get("type").getAsInt());

        // The order detail shows the same total, and its detail row leads to the body paint items
        // screen.
        OrderDetailActivity detail = steps.open(OrderDetailActivity.class, shadowOf(desc).getNextStartedActivity());
        ServerRule.await(() -> "¥ 2350.00".equals(((TextView) detail.findViewById(R.id.tv_bottom_price)).getText().toString()));
        click(detail.findViewById(R.id.ll_bottom_detail));
        assertEquals(BanPenDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wholeCarPaintTakesThePlaceOfThePartsChosen() throws Exception {
        BanPenGoodsActivity parts = openParts();
        // The hood is chosen first so that choosing the whole-car paint must drop it from the
        // total.
        click(part(parts, 0, "引擎盖").findViewById(R.id.ll_base));
        click(part(parts, 3, "整车喷漆").findViewById(R.id.ll_base));
        TextView total = parts.findViewById(R.id.tv_total_price);
        // 6000 + 1200 for the whole car alone: the hood (700 + 120) is no longer chosen
        ServerRule.await(() -> "¥ 7200.00".equals(total.getText().toString()));
    }

    @Test
    public void anotherCarChosenListsItsPartsAfreshAndTheFirstCarsAreGoneAtOnce() throws Exception {
        BanPenGoodsActivity parts = openParts();
        click(part(parts, 0, "引擎盖").findViewById(R.id.ll_base));
        TextView total = parts.findViewById(R.id.tv_total_price);
        // 700 + 120 for the hood alone.
        ServerRule.await(() -> "¥ 820.00".equals(total.getText().toString()));

        click(parts.findViewById(R.id.ll_my_car_type));
        UserCarListActivity cars = steps.open(UserCarListActivity.class, shadowOf(parts).getNextStartedActivity());
        RecyclerView list = cars.findViewById(R.id.listView);
        ServerRule.await(() -> list.getChildCount() == 2);
        // The second car in the user's list is chosen, and its plate shows on the parts screen
        // straight away.
        click(list.getChildAt(1).findViewById(R.id.ll_base));
        assertEquals("皖A67890", ((TextView) parts.findViewById(R.id.tv_car_type)).getText().toString());
        // the first car's parts are no longer listed while the second car's are on their way
        assertEquals(0, ((ListView) parts.findViewById(R.id.list_view)).getAdapter().getCount());

        // The second car's four groups arrive, and the earlier choice has not carried over, so the
        // total is zero.
        ServerRule.await(() -> ((ViewGroup) parts.findViewById(R.id.ll_group)).getChildCount() == 4);
        assertEquals("¥ 0.00", total.getText().toString());
    }
}
