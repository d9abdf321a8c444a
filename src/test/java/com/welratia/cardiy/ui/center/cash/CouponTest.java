/*
 * Exercises the voucher screens in Robolectric: the user's vouchers, the store's vouchers for
 * sale, buying one through the pay screen, and the moves of a voucher order. The tests check both
 * the screens and rows of the server's couponOrders table. The asserts use these states: 0
 * waiting, 1 confirmed, 2 cancelled and 3 refund pending. Screens are built directly with
 * Robolectric.buildActivity, and WalletTest's static helpers open started screens, click, wait for
 * rows and read text. Two tests change the server's data or the logged-in user mid-test to play a
 * stale screen against the server.
 */
package com.welratia.cardiy.ui.center.cash;

import static com.welratia.cardiy.ui.center.cash.WalletTest.click;
import static com.welratia.cardiy.ui.center.cash.WalletTest.opened;
import static com.welratia.cardiy.ui.center.cash.WalletTest.row;
import static com.welratia.cardiy.ui.center.cash.WalletTest.rows;
import static com.welratia.cardiy.ui.center.cash.WalletTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.ui.center.cash.coupon.CouponDetailsActivity;
import com.welratia.cardiy.ui.center.cash.coupon.CouponFragment;
import com.welratia.cardiy.ui.center.cash.coupon.CouponOrderDetailActivity;
import com.welratia.cardiy.ui.center.cash.coupon.CouponOrderFragment;
import com.welratia.cardiy.ui.center.cash.coupon.CouponOrderProgressActivity;
import com.welratia.cardiy.ui.center.cash.coupon.CouponPayActivity;
import com.welratia.cardiy.ui.center.cash.coupon.StoreCouponActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Vouchers: the user's, the store's for sale, buying one, and the voucher orders' moves. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    /**
     * Supplies the logged-in session and the server whose couponOrders rows the tests read and, in
     * one test, change directly.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * setup() runs create, start and resume, so the activity's own loading has begun when it is
     * returned.
     */
    private static CouponActivity couponActivity() {
        return Robolectric.buildActivity(CouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class)).setup().get();
    }

    /**
     * Both pages, the user's vouchers and the voucher orders, are fragments of the one activity.
     * The first fragment of the requested type wins, and the method throws AssertionError if none
     * exists.
     */
    private static View page(CouponActivity coupons, Class<? extends Fragment> type) {
        for (Fragment f : coupons.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps 购买 on the store's voucher in the row and waits for the adviser that the pay screen proposes. */
    private static CouponPayActivity buy(StoreCouponActivity store, int position, String adviser) {
        RecyclerView list = store.findViewById(R.id.listView);
        ServerRule.await(() -> list.getAdapter().getItemCount() > position);
        click(row(list, position).findViewById(R.id.tv_buy));
        CouponPayActivity pay = opened(store, CouponPayActivity.class);
        ServerRule.await(() -> text(pay.getWindow().getDecorView(), R.id.tv_employee).equals(adviser));
        return pay;
    }

    /** Taps the detail screen's action and confirms the dialog. */
    private static void act(CouponOrderDetailActivity detail) {
        click(detail.findViewById(R.id.tv_cancel));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Unlike a lookup that returns null, get() throws NoSuchElementException when no order has the
     * id.
     */
    private JsonObject order(int id) {
        return rule.server.table("couponOrders").stream().filter(o -> o.get("id").getAsInt() == id).findFirst().get();
    }

    @Test
    public void voucherBoughtFromTheStoreIsFoundInTheOrdersThenCancelled() throws Exception {
        rule.login("13800000001");
        CouponActivity coupons = couponActivity();
        // The user's four vouchers; the last one is used up.
        RecyclerView mine = rows(page(coupons, CouponFragment.class), 4);
        assertEquals("美装代金券", text(row(mine, 0), R.id.tv_range));
        assertEquals("余额：¥ 20.00", text(row(mine, 0), R.id.tv_num));
        assertEquals("已用完", text(row(mine, 3), R.id.tv_state));

        click(coupons.findViewById(R.id.bt_submit));
        StoreCouponActivity store = opened(coupons, StoreCouponActivity.class);
        RecyclerView forSale = rows(store.getWindow().getDecorView(), 3);
        assertEquals("¥ 500代金券", text(row(forSale, 0), R.id.tv_money));
        assertEquals("附赠红包¥ 50", text(row(forSale, 0), R.id.tv_gift));
        // Row 0 is a 500 voucher sold at a 90% discount, with a 50 red packet added.
        assertEquals("折扣：90.00%", text(row(forSale, 0), R.id.tv_discount));

        // the adviser of the user's last 维保 voucher order, and what is left of the user's 维保 vouchers
        CouponPayActivity pay = buy(store, 0, "赵磊");
        View p = pay.getWindow().getDecorView();
        ServerRule.await(() -> text(p, R.id.tv_balance).equals("¥ 80.00"));
        // The price follows from row 0: 500 × 90% = 450.
        assertEquals("¥ 450.00", text(p, R.id.tv_bottom_price));
        click(pay.findViewById(R.id.ll_bottom_detail));
        // The terms screen is built from the intent the pay screen started, then taken through its
        // lifecycle to destroyed.
        ActivityController<CouponDetailsActivity> terms = Robolectric.buildActivity(CouponDetailsActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup();
        assertEquals("附赠红包合计：¥ 50", text(terms.get().getWindow().getDecorView(), R.id.tv_red_paper_total));
        terms.pause().stop().destroy();

        click(pay.findViewById(R.id.tv_submit));
        ServerRule.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new order is id 2. It waits for confirmation (state 0), costs 450 and is linked to
        // adviser 2.
        JsonObject stored = order(2);
        assertEquals(0, stored.get("state").getAsInt());
        assertEquals(450, stored.get("price").getAsDouble(), 0);
        assertEquals(2, stored.get("eId").getAsInt());
        // A successful purchase finishes both the store screen and the pay screen.
        assertTrue(store.isFinishing() && pay.isFinishing());

        // tv2 switches to the orders page; the new order is listed first.
        click(coupons.findViewById(R.id.tv2));
        RecyclerView orders = rows(page(coupons, CouponOrderFragment.class), 2);
        assertEquals("待确认", text(row(orders, 0), R.id.tv_state));
        assertEquals("订单号：" + stored.get("code").getAsString(), text(row(orders, 0), R.id.tv_order_code));
        assertEquals("实付：¥ 450.00", text(row(orders, 0), R.id.tv_price));

        click(row(orders, 0));
        // The detail is started by the page's host activity, so it is taken from coupons.
        CouponOrderDetailActivity detail = opened(coupons, CouponOrderDetailActivity.class);
        View d = detail.getWindow().getDecorView();
        ServerRule.await(() -> text(d, R.id.tv_submit).equals("待确认"));
        assertEquals("赵磊", text(d, R.id.tv_employee));
        click(detail.findViewById(R.id.tv_progress));
        RecyclerView steps = rows(opened(detail, CouponOrderProgressActivity.class).getWindow().getDecorView(), 1);
        assertEquals("提交订单", text(row(steps, 0), R.id.tv_content));

        assertEquals("取消订单", text(d, R.id.tv_cancel));
        // Cancelling a waiting order sets state 2. The list row updates asynchronously, so its
        // text is awaited.
        act(detail);
        ServerRule.await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, order(2).get("state").getAsInt());
        assertEquals("订单已取消", text(d, R.id.tv_status));
        ServerRule.await(() -> "已取消".equals(text(row(orders, 0), R.id.tv_state)));
    }

    @Test
    public void confirmedVoucherOrderRefundAskedAndWithdrawn() throws Exception {
        // Opens seeded order 1, already confirmed, with the same id extra the order list passes.
        rule.login("13800000001");
        // the seeded order that the store has confirmed, opened as the order list opens it
        CouponOrderDetailActivity detail = Robolectric.buildActivity(CouponOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponOrderDetailActivity.class).putExtra("id", 1)).setup().get();
        View d = detail.getWindow().getDecorView();
        ServerRule.await(() -> text(d, R.id.tv_submit).equals("已确认"));
        assertEquals("订单退订", text(d, R.id.tv_cancel));

        // On a confirmed order, the action asks for a refund (state 3) and becomes the withdraw
        // action.
        act(detail);
        ServerRule.await(() -> text(d, R.id.tv_submit).equals("退订待确认"));
        assertEquals(3, order(1).get("state").getAsInt());
        assertEquals("取消退订", text(d, R.id.tv_cancel));

        // Withdrawing returns the order to state 1, and the order's timeContent still records the
        // refund request.
        act(detail);
        ServerRule.await(() -> text(d, R.id.tv_submit).equals("已确认"));
        assertEquals(1, order(1).get("state").getAsInt());
        assertTrue(order(1).get("timeContent").getAsString().contains("申请退订"));
    }

    @Test
    public void cancelIsRefusedOnceTheStoreHasConfirmedTheOrder() throws Exception {
        rule.login("13800000001");
        CouponActivity coupons = couponActivity();
        click(coupons.findViewById(R.id.bt_submit));
        // Waits until the server has answered the order request once, so that order 2 exists
        // before its detail screen is opened.
        click(buy(opened(coupons, StoreCouponActivity.class), 1, "陈静").findViewById(R.id.tv_submit));
        rule.awaitAnswered("/api2/coupon/order/add", 1);

        ActivityController<CouponOrderDetailActivity> screen = Robolectric.buildActivity(CouponOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponOrderDetailActivity.class).putExtra("id", 2)).setup();
        View d = screen.get().getWindow().getDecorView();
        ServerRule.await(() -> text(d, R.id.tv_submit).equals("待确认"));
        // the store confirms the payment while the screen still shows the order as waiting
        order(2).addProperty("state", 1);

        // The server refuses the stale cancel and leaves the order confirmed. A pause and resume
        // makes the screen show the new state and offer a refund.
        act(screen.get());
        ServerRule.await(() -> "订单已确认，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, order(2).get("state").getAsInt());
        screen.pause().resume();
        ServerRule.await(() -> text(d, R.id.tv_submit).equals("已确认"));
        assertEquals("订单退订", text(d, R.id.tv_cancel));
    }

    @Test
    public void aNewUserBuysTheLastVoucherInStockAndTheNextBuyerIsRefused() throws Exception {
        // This user has no orders and no bound adviser, and the wallet balance shown is 0.
        rule.login("13800000077");
        CouponActivity coupons = couponActivity();
        click(coupons.findViewById(R.id.bt_submit));
        // no order and no adviser bound yet: the store's service adviser
        CouponPayActivity pay = buy(opened(coupons, StoreCouponActivity.class), 2, "陈静");
        ServerRule.await(() -> text(pay.getWindow().getDecorView(), R.id.tv_balance).equals("¥ 0.00"));
        click(pay.findViewById(R.id.tv_submit));
        ServerRule.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        rule.login("13800000001");
        StoreCouponActivity store = Robolectric.buildActivity(StoreCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreCouponActivity.class)).setup().get();
        // Another user now sees only two vouchers for sale, because the last one in stock was
        // sold.
        rows(store.getWindow().getDecorView(), 2);
        // a buyer whose list still showed it
        CouponPayActivity late = Robolectric.buildActivity(CouponPayActivity.class, pay.getIntent()).setup().get();
        ServerRule.await(() -> text(late.getWindow().getDecorView(), R.id.tv_employee).equals("陈静"));
        click(late.findViewById(R.id.tv_submit));
        ServerRule.await(() -> "该代金券已售罄".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> sold = rule.server.table("couponOrders");
        // Only the first purchase of the voucher with scId 3 was stored.
        assertEquals(1, sold.stream().filter(o -> o.get("scId").getAsInt() == 3).count());
    }
}
