/*
 * Tests the order screens of a logged-in user against the server tables that ServerRule holds. One
 * test opens the center tab's list on its "not at the store" tab, cancels an order from its detail
 * screen, and sees the list drop that order when the list resumes. Another follows the links on
 * one order's detail screen: progress, special requests, the adviser's phone and the screen for
 * its type. Two table-driven tests loop over the stored orders. One checks the progress times that
 * are passed on for each order. The other checks which detail screen each order type opens and the
 * total it shows.
 */
package com.welratia.cardiy.ui.order;

import static com.welratia.cardiy.ui.order.OrderSteps.click;
import static com.welratia.cardiy.ui.order.OrderSteps.confirm;
import static com.welratia.cardiy.ui.order.OrderSteps.detail;
import static com.welratia.cardiy.ui.order.OrderSteps.open;
import static com.welratia.cardiy.ui.order.OrderSteps.page;
import static com.welratia.cardiy.ui.order.OrderSteps.row;
import static com.welratia.cardiy.ui.order.OrderSteps.stored;
import static com.welratia.cardiy.ui.order.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.ui.main.TabbarActivity;
import com.welratia.cardiy.ui.order.banpen.BanPenDetailActivity;
import com.welratia.cardiy.ui.order.baoyang.BaoYangDetailActivity;
import com.welratia.cardiy.ui.order.baoyang.OrderRequireActivity;
import com.welratia.cardiy.ui.order.battery.BatteryDetailActivity;
import com.welratia.cardiy.ui.order.sos.SosDetailActivity;
import com.welratia.cardiy.ui.order.tire.TireDetailActivity;
import com.welratia.cardiy.ui.order.weixiu.WeixiuDetailActivity;
import com.welratia.cardiy.ui.order.xubao.XubaoDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The user's orders by state from the center tab, an order's detail, its progress, requests and adviser, and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void login() throws Exception {
        // Every test needs a logged-in user, because the orders listed and opened belong to that
        // account.
        rule.login("13800000001");
    }

    @Test
    public void centerTabListsOrdersByStateAndAnOrderNotYetAtTheStoreIsCancelled() {
        TabbarActivity tabs = Robolectric.buildActivity(TabbarActivity.class).setup().get();
        click(tabs, R.id.rb_center);
        click(tabs, R.id.ll_order_waiting_service);
        // The controller is kept so the list can be paused while the detail is open and resumed
        // after it.
        ActivityController<OrderListActivity> controller = open(OrderListActivity.class, shadowOf(tabs).getNextStartedActivity());
        OrderListActivity list = controller.get();
        assertEquals("未到店", ((TextView) ((LinearLayout) list.findViewById(R.id.ll_tabs)).getChildAt(1)).getText().toString());
        // The waiting-service entry opens the pager on tab 1 rather than on the first tab.
        assertEquals(1, ((ViewPager) list.findViewById(R.id.pager_order)).getCurrentItem());
        RecyclerView waiting = page(list, 1, 2);
        assertEquals("续保 DD202406131204", text(row(waiting, 0), R.id.tv_order_id));
        assertEquals("保养 DD202406151201", text(row(waiting, 1), R.id.tv_order_id));
        // Only the first 7 characters are compared, the state label up to the overdue mark, so the
        // rest of the text is not checked.
        assertEquals("未到店（已超时", text(row(waiting, 1), R.id.tv_state).substring(0, 7));
        // all of the user's orders, none of another user's
        assertEquals(9, page(list, 0, 9).getAdapter().getItemCount());

        // Row 1 of the waiting page is order 1201, whose id travels to the detail screen as the
        // extra orderId.
        click(row(waiting, 1));
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals(1201, toDetail.getIntExtra("orderId", 0));
        // Pausing here lets the resume at the end act like a return from the detail screen.
        controller.pause();
        OrderDetailActivity detail = open(OrderDetailActivity.class, toDetail).get();
        // The detail loads asynchronously, so the test waits until the submit label shows the
        // state.
        ServerRule.await(() -> "等待进店".equals(text(detail, R.id.tv_submit)));
        assertEquals("保养订单", text(detail, R.id.toolbar_title));
        assertEquals("皖A12345", text(detail, R.id.tv_car_code));
        assertEquals("陈静", text(detail, R.id.tv_employee));

        click(detail, R.id.tv_cancel);
        confirm();
        ServerRule.await(() -> "已取消".equals(text(detail, R.id.tv_submit)));
        // Cancelling sets the stored state to 6.
        assertEquals(6, stored(rule, "orders", 1201).get("state").getAsInt());

        detail.finish();
        controller.resume();
        // After the resume, the waiting page holds only order 1204, because the cancelled 1201 has
        // left it.
        assertEquals("续保 DD202406131204", text(row(page(list, 1, 1), 0), R.id.tv_order_id));
    }

    @Test
    public void detailOpensTheProgressTheSpecialRequestsTheAdviserAndItsTypesDetail() {
        // Order 1205 is passed with type 10, the paint-work type that opens BanPenDetailActivity.
        OrderDetailActivity detail = detail(1205, 10);
        assertEquals("钣喷订单", text(detail, R.id.toolbar_title));
        assertEquals("保险杠右侧有划痕，请一并处理", text(detail, R.id.tv_require));

        click(detail, R.id.tv_progress);
        OrderProgressActivity progress = open(OrderProgressActivity.class, shadowOf(detail).getNextStartedActivity()).get();
        LinearLayout steps = progress.findViewById(R.id.ll_progress);
        // Four entries are shown, newest first: the pay confirmation at index 0 and the submission
        // at index 3.
        assertEquals(4, steps.getChildCount());
        assertEquals("已支付，等待门店确认", text(steps.getChildAt(0), R.id.tv_action));
        assertEquals("2024-06-07 16:20:00", text(steps.getChildAt(0), R.id.tv_time));
        assertEquals("订单已提交", text(steps.getChildAt(3), R.id.tv_action));
        assertEquals("2024-06-03 20:15:00", text(steps.getChildAt(3), R.id.tv_time));

        click(detail, R.id.tv_require);
        OrderRequireActivity require = open(OrderRequireActivity.class, shadowOf(detail).getNextStartedActivity()).get();
        assertEquals("保险杠右侧有划痕，请一并处理", text(require, R.id.et_content));
        // The request screen shows the text without letting it be edited, because the field is not
        // focusable.
        assertFalse(require.findViewById(R.id.et_content).isFocusable());

        click(detail, R.id.iv_phone);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone icon opens the dialer with the adviser's number and does not place the call.
        assertEquals("tel:13900000001", dial.getDataString());

        click(detail, R.id.ll_bottom_detail);
        BanPenDetailActivity paint = open(BanPenDetailActivity.class, shadowOf(detail).getNextStartedActivity()).get();
        assertEquals("¥ 500.00", text(paint, R.id.tv_total_price));
    }

    /** The times handed to the progress screen: every step the state has passed, newest first; none once cancelled. */
    @Test
    public void progressTimesFollowTheOrdersState() {
        // Each pair is an order id and the type passed to detail(); the state is read from the
        // stored row, not taken from here.
        int[][] orders = {{1201, 0}, {1202, 1}, {1203, 2}, {1205, 10}, {1206, 11}, {1209, 0}, {1208, 13}};
        // The names of the time fields, listed from the newest step to the oldest.
        String[] steps = {"confirmPayTime", "payTime", "endTime", "startTime", "createtime"};
        for (int[] o : orders) {
            OrderDetailActivity detail = detail(o[0], o[1]);
            click(detail, R.id.tv_progress);
            List<String> times = shadowOf(detail).getNextStartedActivity().getStringArrayListExtra("time");
            JsonObject row = stored(rule, "orders", o[0]);
            int state = row.get("state").getAsInt();
            // State s has passed s + 1 steps, capped at 5, and cancelled state 6 has passed none.
            // For example, state 2 gives 3 steps, and i runs from 2 to 4, giving endTime,
            // startTime and createtime.
            int passed = state == 6 ? 0 : Math.min(state + 1, steps.length);
            List<String> expected = new ArrayList<>();
            for (int i = steps.length - passed; i < steps.length; i++) expected.add(row.get(steps[i]).getAsString());
            // The message names the order and its state, so a failing row in the loop can be told
            // apart from the others.
            assertEquals("order " + o[0] + " in state " + state, expected, times);
        }
    }

    /** Each order type opens its own detail screen, which totals the order's content to the order's price. */
    @Test
    public void eachOrderTypeShowsItsContentTotalledToThePrice() {
        // Each case is an order id, its type, the detail screen the type opens, the view to read,
        // and the text expected there.
        Object[][] cases = {
                {1201, 0, BaoYangDetailActivity.class, R.id.tv_total_price, "¥ 448.00"},
                {1202, 1, WeixiuDetailActivity.class, R.id.tv_problem_desc, "制动系统:刹车异响|刹车偏软;空调系统:制冷效果差\n描述：低速刹车时有吱吱声"},
                {1203, 2, WeixiuDetailActivity.class, R.id.tv_price, "¥ 360.00"},
                {1204, 3, XubaoDetailActivity.class, R.id.tv_unselect_num, "你还有1项DIY自选项本次未选"},
                {1205, 10, BanPenDetailActivity.class, R.id.tv_total_price, "¥ 500.00"},
                {1206, 11, TireDetailActivity.class, R.id.tv_total_price, "¥ 1740.00"},
                {1207, 12, BatteryDetailActivity.class, R.id.tv_total_price, "¥ 600.00"},
                {1208, 13, SosDetailActivity.class, R.id.tv_total_price, "¥ 156.00"}};
        for (Object[] c : cases) {
            OrderDetailActivity detail = detail((int) c[0], (int) c[1]);
            click(detail, R.id.ll_bottom_detail);
            // The cast is unchecked because the class is kept in an Object array; open() still
            // checks the intent's class name against it.
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<Activity>) c[2], shadowOf(detail).getNextStartedActivity()).get();
            assertEquals("order " + c[0], c[4], text(screen, (int) c[3]));
        }
    }
}
