package com.welratia.cardiy.ui.order;

import static com.welratia.cardiy.ui.order.OrderSteps.click;
import static com.welratia.cardiy.ui.order.OrderSteps.confirm;
import static com.welratia.cardiy.ui.order.OrderSteps.detail;
import static com.welratia.cardiy.ui.order.OrderSteps.dialog;
import static com.welratia.cardiy.ui.order.OrderSteps.open;
import static com.welratia.cardiy.ui.order.OrderSteps.stored;
import static com.welratia.cardiy.ui.order.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.ui.dialog.ChangeCashDialog;
import com.welratia.cardiy.ui.dialog.SelectCouponDialog;
import com.welratia.cardiy.ui.dialog.SelectRedPaperDialog;
import com.welratia.cardiy.ui.order.battery.BatteryDescActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Paying an order with the wallet: a red packet, the balance, and what is left due at the store. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void login() throws Exception {
        rule.login("13800000001");
    }

    /** The pay screen of an order waiting for payment, opened from its detail with its figures loaded. */
    private static OrderPayActivity payScreen(int orderId, int oType) {
        OrderDetailActivity detail = detail(orderId, oType);
        assertEquals("优惠买单", text(detail, R.id.tv_submit));
        click(detail, R.id.tv_submit);
        OrderPayActivity pay = open(OrderPayActivity.class, shadowOf(detail).getNextStartedActivity()).get();
        ServerRule.await(() -> "1张可用".equals(text(pay, R.id.tv_redpaper)) && "¥ 0".equals(text(pay, R.id.tv_dikou_money)));
        return pay;
    }

    private static void chooseRedPacket(OrderPayActivity pay) {
        click(pay, R.id.ll_redpaper);
        View dialog = dialog(pay, SelectRedPaperDialog.class);
        RecyclerView papers = dialog.findViewById(R.id.list_view);
        ServerRule.await(() -> papers.getChildCount() == 1);
        assertEquals("¥ 15", text(papers.getChildAt(0), R.id.tv_price));
        papers.getChildAt(0).performClick();
        dialog.findViewById(R.id.tv_submit).performClick();
    }

    /** Types an amount of the balance, or taps the hint for the most this order can use. */
    private static void useBalance(OrderPayActivity pay, String amount) {
        use(pay, R.id.ll_cash, ChangeCashDialog.class, amount);
    }

    /** Types an amount into the dialog that a row (the balance's or the coupons') opens, or taps its hint for the most. */
    private static void use(OrderPayActivity pay, int row, Class<? extends DialogFragment> type, String amount) {
        click(pay, row);
        View dialog = dialog(pay, type);
        if (amount == null) dialog.findViewById(R.id.tv_hint).performClick();
        else ((EditText) dialog.findViewById(R.id.et_cash)).setText(amount);
        dialog.findViewById(R.id.tv_submit).performClick();
    }

    private static void submit(OrderPayActivity pay) {
        click(pay, R.id.tv_submit);
        ServerRule.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        confirm();
    }

    /** A battery booked on the app's screens: all of its 1460 takes discounts (noDiscountPrice 0). */
    @Test
    public void paysWithARedPacketAndTheBalanceThenRefusesWhatTheBalanceNoLongerCovers() {
        BookingSteps steps = new BookingSteps();
        BatteryDescActivity desc = steps.firstBattery();
        BookingSteps.chooseFirstTime(desc);
        BookingSteps.click(desc.findViewById(R.id.tv_submit));
        BookingSteps.confirm();
        rule.awaitAnswered("/api2/order/add", 1);
        JsonObject order = rule.added("orders").get(0);
        int id = order.get("id").getAsInt();
        // the store has done the work and asks for payment
        order.addProperty("state", 2);
        OrderPayActivity battery = payScreen(id, 12);
        OrderPayActivity accident = payScreen(1203, 2);
        assertEquals("¥ 1460", text(battery, R.id.tv_total_price));

        chooseRedPacket(battery);
        // coupons before the balance: the coupons' dialog offers at most what the balance chosen leaves of them
        use(battery, R.id.ll_daijinquan, SelectCouponDialog.class, "100");
        useBalance(battery, "300");
        // 1460 less the red packet 15, the coupons 100 and the balance 300
        assertEquals("¥ 15", text(battery, R.id.tv_redpaper));
        assertEquals("¥ 300", text(battery, R.id.tv_dikou_money));
        assertEquals("¥ 1045", text(battery, R.id.tv_final_price));
        submit(battery);
        ServerRule.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, order.get("state").getAsInt());
        assertEquals(1045, order.get("finalPrice").getAsDouble(), 0.001);
        assertEquals(68.5, stored(rule, "accounts", 1).get("money").getAsDouble(), 0.001);
        assertEquals(1, stored(rule, "redPapers", 1).get("state").getAsInt());
        // the balance used is the order's cash record; the coupons of its kind (维保) are spent first, then the oldest
        JsonObject record = rule.added("cashRecords").get(0);
        assertEquals(-300, record.get("money").getAsDouble(), 0.001);
        assertEquals(id, record.get("orderId").getAsInt());
        assertEquals(0, stored(rule, "coupons", 1).get("num").getAsDouble(), 0.001);
        assertEquals(30, stored(rule, "coupons", 2).get("num").getAsDouble(), 0.001);
        assertEquals(2, rule.added("couponFlows").size());

        // the other screen still offers the balance it loaded before
        useBalance(accident, "200");
        assertEquals("¥ 200", text(accident, R.id.tv_dikou_money));
        submit(accident);
        ServerRule.await(() -> "现金余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, stored(rule, "orders", 1203).get("state").getAsInt());
        assertEquals(68.5, stored(rule, "accounts", 1).get("money").getAsDouble(), 0.001);
        assertFalse(accident.isFinishing());
    }

    /** A red packet chosen after the balance leaves less to discount: the balance used shrinks so the amount due never takes off the part without discount. */
    @Test
    public void redPacketChosenAfterTheBalanceLowersTheBalanceUsed() {
        OrderPayActivity pay = payScreen(1203, 2);
        useBalance(pay, null);
        // 360 of which 60 take no discount: at most 300 of the 368.5 balance
        assertEquals("¥ 300", text(pay, R.id.tv_dikou_money));
        assertEquals("¥ 60", text(pay, R.id.tv_final_price));
        chooseRedPacket(pay);
        assertEquals("¥ 285", text(pay, R.id.tv_dikou_money));
        assertEquals("¥ 60", text(pay, R.id.tv_final_price));
        submit(pay);
        ServerRule.await(pay::isFinishing);
        JsonObject order = stored(rule, "orders", 1203);
        assertEquals(285, order.get("cash").getAsDouble(), 0.001);
        assertEquals(60, order.get("finalPrice").getAsDouble(), 0.001);
        assertEquals(83.5, stored(rule, "accounts", 1).get("money").getAsDouble(), 0.001);
    }
}
