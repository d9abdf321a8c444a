/*
 * Drives the tire purchase through the app's screens under Robolectric against the ServerRule
 * server. It covers the refusal of an empty cart, choosing a quantity on a tire's page, and
 * switching the size away and back. It then adds balancing and checks the stored order and the
 * screen that shows it. BookingSteps opens each screen from the intent the previous one started,
 * so every step works on what the step before it produced, and the shared steps instance is closed
 * after the test.
 */
package com.welratia.cardiy.ui.order;

import static com.welratia.cardiy.ui.order.BookingSteps.chooseFirstTime;
import static com.welratia.cardiy.ui.order.BookingSteps.click;
import static com.welratia.cardiy.ui.order.BookingSteps.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.ui.order.tire.ItemGoodsInfoActivity;
import com.welratia.cardiy.ui.order.tire.TireDescActivity;
import com.welratia.cardiy.ui.order.tire.TireDetailActivity;
import com.welratia.cardiy.ui.order.tire.TireGoodsActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** New tires booked from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class TireOrderTest {
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * One instance per test; close() below closes it after each test.
     */
    private final BookingSteps steps = new BookingSteps();

    @After
    public void close() {
        steps.close();
    }

    /** The size picker shown on the tires screen. */
    private static View sizes(TireGoodsActivity tires) {
        // The dialog fragment appears only after the tap has been handled, so the lookup waits for
        // the tag first; requireView would throw if the fragment had no view yet.
        ServerRule.await(() -> tires.getSupportFragmentManager().findFragmentByTag("SingleSelectDialog") != null);
        return tires.getSupportFragmentManager().findFragmentByTag("SingleSelectDialog").requireView();
    }

    @Test
    public void tiresFromHomeTabThroughSizeQuantityAndBalancingToTheStoredOrder() throws Exception {
        rule.login("13800000001");
        TireGoodsActivity tires = steps.open(TireGoodsActivity.class, steps.fromHomeTab(R.id.ll_tire));
        ListView list = tires.findViewById(R.id.list_view);
        // Waiting for both the adapter count and the laid-out child count means the three rows
        // really exist, so getChildAt(0) further down returns a row rather than null.
        ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
        assertEquals("225/50R17", ((TextView) tires.findViewById(R.id.tv_tire_model)).getText().toString());
        click(tires.findViewById(R.id.tv_submit));
        assertEquals("请至少选择一个轮胎商品", ShadowToast.getTextOfLatestToast());
        // The refusal must not navigate: no activity may have been started by the submit.
        assertNull(shadowOf(tires).getNextStartedActivity());

        // Four of the first tire, chosen on its page.
        click(list.getChildAt(0).findViewById(R.id.ll_detail));
        ItemGoodsInfoActivity info = steps.open(ItemGoodsInfoActivity.class, shadowOf(tires).getNextStartedActivity());
        TextView chosen = info.findViewById(R.id.tv_select);
        // The quantity label starts at one; waiting for it means the page has its data before the
        // dialog is opened.
        ServerRule.await(() -> "轮胎×1".equals(chosen.getText().toString()));
        click(info.findViewById(R.id.ll_select));
        ServerRule.await(() -> info.getSupportFragmentManager().findFragmentByTag("SelectTireGoodsDialog") != null);
        View dialog = info.getSupportFragmentManager().findFragmentByTag("SelectTireGoodsDialog").requireView();
        // Three taps on the plus control raise the quantity from 1 to 4.
        for (int i = 0; i < 3; i++) click(dialog.findViewById(R.id.tv_more));
        click(dialog.findViewById(R.id.bt_submit));
        assertEquals("轮胎×4", chosen.getText().toString());
        click(info.findViewById(R.id.tv_submit));

        // 980 a tire and 40 labour a tire
        TextView total = tires.findViewById(R.id.tv_total_price);
        // 4 × (980 + 40) = 4080, shown after the currency sign with two decimals.
        ServerRule.await(() -> "¥ 4080.00".equals(total.getText().toString()));

        // Another size and back: the first size gets its tire again with the four chosen.
        TextView size = tires.findViewById(R.id.tv_tire_model);
        click(tires.findViewById(R.id.ll_tire_model));
        View wheel = sizes(tires).findViewById(R.id.wheelView);
        ServerRule.await(() -> wheel.getHeight() > 0);
        // The touch point is the horizontal middle and a fifth of the height below the vertical
        // middle, i.e. 70% down the wheel: on a 500-pixel wheel y = 250 + 100 = 350, one row past
        // the selected one.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f + wheel.getHeight() / 5f;
        // Down and up at the same point 50 ms apart read as a tap, not a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        click(sizes(tires).findViewById(R.id.tv_submit));
        // The second size lists a single tire, which shows the list was reloaded for it.
        ServerRule.await(() -> "225/45R18".equals(size.getText().toString()) && list.getAdapter().getCount() == 1);
        click(tires.findViewById(R.id.ll_tire_model));
        // Submitting the picker again without touching the wheel brings back the first size, as
        // the await below checks.
        click(sizes(tires).findViewById(R.id.tv_submit));
        ServerRule.await(() -> "225/50R17".equals(size.getText().toString()) && list.getAdapter().getCount() == 3);
        // The total survives the round trip, so the four tires chosen for this size are still
        // counted.
        assertEquals("¥ 4080.00", total.getText().toString());
        click(tires.findViewById(R.id.tv_submit));

        TireDescActivity desc = steps.open(TireDescActivity.class, shadowOf(tires).getNextStartedActivity());
        View balancing = desc.findViewById(R.id.cl_dynamic_balance);
        // The balancing option becomes visible only after the screen's data arrives, so the tap
        // waits for it.
        ServerRule.await(() -> balancing.getVisibility() == View.VISIBLE);
        click(balancing);
        // balancing: 30 a tire
        assertEquals("¥ 4200.00", ((TextView) desc.findViewById(R.id.tv_bottom_price)).getText().toString());
        ServerRule.await(() -> "陈静".equals(((TextView) desc.findViewById(R.id.tv_employee)).getText().toString()));
        chooseFirstTime(desc);
        click(desc.findViewById(R.id.tv_submit));
        confirm();
        // The next screen is started only once the submission has gone through, so a pending
        // intent means the order is already on the server.
        ServerRule.await(() -> shadowOf(desc).peekNextStartedActivity() != null);

        List<JsonObject> orders = rule.added("orders");
        // The last added order is the one this test just placed.
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals(11, order.get("oType").getAsInt());
        assertEquals(4200, order.get("price").getAsDouble(), 0.001);
        // The content field holds JSON as a string, so it is parsed a second time to read the
        // count and size.
        JsonObject content = JsonParser.parseString(order.get("content").getAsString()).getAsJsonObject();
        assertEquals(4, content.get("tireBuyNum").getAsInt());
        assertEquals("225/50R17", content.get("tireSize").getAsString());

        // peekNextStartedActivity above left the intent in place, so it is still returned here.
        OrderDetailActivity detail = steps.open(OrderDetailActivity.class, shadowOf(desc).getNextStartedActivity());
        ServerRule.await(() -> "¥ 4200.00".equals(((TextView) detail.findViewById(R.id.tv_bottom_price)).getText().toString()));
        click(detail.findViewById(R.id.ll_bottom_detail));
        // The bottom detail row leads to the tire detail screen; only the target class is checked.
        assertEquals(TireDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
