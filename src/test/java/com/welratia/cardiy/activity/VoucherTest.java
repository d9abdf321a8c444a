/*
 * Tests the voucher screens under Robolectric against the ServerRule server, after a sign-in as
 * user one before each test. The static helpers check an intent's target before building its
 * screen and find the n-th fragment of a class among the pager's fragments. They also reach a
 * page's pull-to-refresh list, build a row by position, click a tab strip entry, and count items
 * without the header and footer. The tests check the voucher totals and records, buying a 维保
 * voucher at the cashier and refusing a second, refusing a renewal voucher while some is left, a
 * page with nothing on sale, and cancelling an unpaid order.
 */
package com.welratia.cardiy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.common.fragment.DaiJinQuanFragment;
import com.welratia.cardiy.common.fragment.DaiJinQuanOrderFragment;
import com.welratia.cardiy.common.fragment.UserDaiJinQuanFragment;
import com.welratia.cardiy.common.model.DaijinQuanValue;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.view.HorizontalListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The vouchers: the user's, their records, buying one of the store's (paid at its cashier) and cancelling an order. */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest {
    /**
     * A new ServerRule per test; rule.added and the server's tables are checked after each
     * purchase.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void logIn() throws Exception {
        // OlderSignIn.userOne runs against the rule before every test, so each test starts from
        // the same sign-in.
        OlderSignIn.userOne(rule);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list of the pager's fragment of that class. */
    static ListView list(FragmentActivity activity, Class<? extends Fragment> type) {
        // Takes the first fragment of the class; its view must already exist, which setup()
        // ensures for the current page.
        return ((PullToRefreshListView) fragment(activity, type, 0).getView().findViewById(R.id.listView)).getRefreshableView();
    }

    /** The n-th fragment of that class in the pager (in the order of its pages). */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type, int n) {
        // Fragments are matched in the order the manager lists them, which is taken as the order
        // of the pages.
        List<Fragment> all = activity.getSupportFragmentManager().getFragments();
        // n is decremented only on a match, because of the short-circuit; for n = 2 the checks run
        // 2, 1, 0, so the third match is returned. Fewer matches end in the AssertionError.
        for (Fragment f : all) if (type.isInstance(f) && n-- == 0) return (T) f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row of a list item (position 0 is the list's header), as the list shows it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The tab strip's first child holds one view per tab; clicking the child at position switches
     * the pager to that page.
     */
    static void tab(Activity activity, int position) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(position).performClick();
    }

    static int items(ListView list) {
        // Header and footer views are subtracted, so the result counts only data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void myVouchersAddUpAndOneShowsItsRecords() {
        UserDaiJinQuanActivity vouchers = open(UserDaiJinQuanActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserDaiJinQuanActivity.class));
        TextView total = vouchers.findViewById(R.id.order_total_cash);
        ListView list = list(vouchers, UserDaiJinQuanFragment.class);
        // The list and the total arrive separately, so both are awaited; 20 + 50 + 80 + 0 makes
        // the total of 150.
        ServerRule.await(() -> items(list) == 4 && total.getText().toString().equals("可用代金券总计：￥150"));

        // newest first: 美装 20 left, 续保 50, 维保 80 of 100, 维保 used up
        assertEquals("美装代金券", text(row(list, 1), R.id.order_id));
        assertEquals("适用范围：不限车牌（维保专用）", text(row(list, 3), R.id.order_sub));
        assertEquals("￥80", text(row(list, 3), R.id.order_price));
        assertEquals("已用", text(row(list, 4), R.id.order_status));

        // Row 3, the 维保 voucher with 80 of 100 left, opens its records.
        list.performItemClick(row(list, 3), 3, 3);
        UserDaiJinQuanFlowActivity flow = open(UserDaiJinQuanFlowActivity.class, shadowOf(vouchers).getNextStartedActivity());
        ListView records = ((PullToRefreshListView) flow.findViewById(R.id.listView)).getRefreshableView();
        // Two records: 100 added by a recharge and 20 spent on an order, which leaves the 80 shown
        // on the row.
        ServerRule.await(() -> items(records) == 2);
        assertEquals("保养订单DD202405251209", text(row(records, 1), R.id.order_id));
        assertEquals("-￥20.0", text(row(records, 1), R.id.order_price));
        assertEquals("充值", text(row(records, 2), R.id.order_status));
        assertEquals("￥100.0", text(row(records, 2), R.id.order_price));
    }

    @Test
    public void aVoucherBoughtAtTheCashierWaitsForTheStoreAndNoSecondOneIsSold() {
        UserDaiJinQuanActivity vouchers = open(UserDaiJinQuanActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserDaiJinQuanActivity.class));
        TextView total = vouchers.findViewById(R.id.order_total_cash);
        // Waiting for the total makes sure the vouchers have loaded before the buy button is
        // clicked.
        ServerRule.await(() -> total.getText().toString().endsWith("150"));
        vouchers.findViewById(R.id.btn_order_commit).performClick();
        ServerRule.await(() -> shadowOf(vouchers).peekNextStartedActivity() != null);
        Intent toBuy = shadowOf(vouchers).getNextStartedActivity();
        // The buy screen gets a DaijinQuanValue whose 维保 value, 80, is the user's current 维保
        // balance.
        assertEquals(80, ((DaijinQuanValue) toBuy.getParcelableExtra(DaiJinQuanOrderActivity.KEY_ITEM)).getWeibaoValue(), 0);

        // the 维保 page: the store's voucher of 500 comes with red packets of 20 and 30 and is sold at 90%
        DaiJinQuanOrderActivity buy = open(DaiJinQuanOrderActivity.class, toBuy);
        View page = fragment(buy, DaiJinQuanFragment.class, 0).getView();
        // 500 plus the 20 and 30 packets gives the 550 shown, and 90% of 550 is the 495 to pay.
        ServerRule.await(() -> text(page, R.id.daijinquan_chongzhi).equals("550元"));
        assertEquals("9.0折", text(page, R.id.daijinquan_zhekou));
        assertEquals("实付金额：¥495.00", text(page, R.id.order_wait_cash));
        assertEquals("80", text(page, R.id.daijinquan_yue));
        // choosing it (tapping it again) keeps its amounts
        ((HorizontalListView) page.findViewById(R.id.daijinquan_h)).performItemClick(null, 0, 0);
        assertEquals("550元", text(page, R.id.daijinquan_chongzhi));
        assertEquals("实付金额：¥495.00", text(page, R.id.order_wait_cash));

        // order_wait_detail lists what the purchase brings: the voucher in row 1 and the two
        // packets after it, with the 30 packet in row 3.
        page.findViewById(R.id.order_wait_detail).performClick();
        UserDaiJinQuanZengSongActivity gifts = open(UserDaiJinQuanZengSongActivity.class, shadowOf(buy).getNextStartedActivity());
        ListView giftList = ((PullToRefreshListView) gifts.findViewById(R.id.listView)).getRefreshableView();
        assertEquals(3, items(giftList));
        assertEquals("维保专用代金券", text(row(giftList, 1), R.id.order_id));
        assertEquals("保养红包", text(row(giftList, 3), R.id.order_id));
        assertEquals("￥30", text(row(giftList, 3), R.id.order_price));

        // Committing asks the user to pay 495 at the cashier; the positive button confirms.
        page.findViewById(R.id.order_wait_commit).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请至收银台支付￥495", ((TextView) ask.findViewById(R.id.text)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both the screen closing and the stored order with status 1 are awaited, since neither
        // alone shows that the purchase went through.
        ServerRule.await(() -> buy.isFinishing() && !rule.added("chongzhiOrders").isEmpty()
                && rule.added("chongzhiOrders").get(0).get("status").getAsInt() == 1);

        // stored as bought at the cashier, waiting for the store to confirm the payment; no voucher added yet
        JsonObject order = rule.added("chongzhiOrders").get(0);
        // pay_type 1 marks the cashier payment; the stored value is the full 550 with packets, for
        // store coupon 1.
        assertEquals(1, order.get("pay_type").getAsInt());
        assertEquals(550, order.get("daijinquan_value").getAsDouble(), 0);
        assertEquals(1, order.get("scId").getAsInt());
        assertTrue(rule.added("coupons").isEmpty());
        // its detail shows the payable 495 of 550 at 90%
        UserDaiJinQuanActivity mine = open(UserDaiJinQuanActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserDaiJinQuanActivity.class));
        // Tab 1 is the orders page; its two rows are the new order and one that was already there.
        tab(mine, 1);
        ListView orders = list(mine, DaiJinQuanOrderFragment.class);
        ServerRule.await(() -> items(orders) == 2);
        assertEquals("待确认", text(row(orders, 1), R.id.order_status));
        orders.performItemClick(row(orders, 1), 1, 1);
        OrderDaiJinQuandetailActivity detail = open(OrderDaiJinQuandetailActivity.class, shadowOf(mine).getNextStartedActivity());
        // The detail shows the payable amount with its rate: 495 is 90.0% of 550.
        assertEquals("￥495 (90.0%)", text(detail.getWindow().getDecorView(), R.id.zhekoulv_text));

        // while it waits, the same type isn't sold again
        DaiJinQuanOrderActivity again = open(DaiJinQuanOrderActivity.class, toBuy);
        View page2 = fragment(again, DaiJinQuanFragment.class, 0).getView();
        ServerRule.await(() -> text(page2, R.id.daijinquan_chongzhi).equals("550元"));
        page2.findViewById(R.id.order_wait_commit).performClick();
        // Waiting for a dialog other than the first one makes sure the refusal is read, not the
        // earlier cashier prompt.
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != ask);
        assertEquals("您有待确认的订单，请先处理", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The refusal adds no second order.
        assertEquals(1, rule.added("chongzhiOrders").size());
    }

    /** The screen that sells the store's vouchers, opened from the user's vouchers. */
    private static DaiJinQuanOrderActivity buyScreen() {
        // Opens the user's vouchers, waits for the 150 total so the list has loaded, then follows
        // the buy button to the store's vouchers.
        UserDaiJinQuanActivity vouchers = open(UserDaiJinQuanActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserDaiJinQuanActivity.class));
        TextView total = vouchers.findViewById(R.id.order_total_cash);
        ServerRule.await(() -> total.getText().toString().endsWith("150"));
        vouchers.findViewById(R.id.btn_order_commit).performClick();
        ServerRule.await(() -> shadowOf(vouchers).peekNextStartedActivity() != null);
        return open(DaiJinQuanOrderActivity.class, shadowOf(vouchers).getNextStartedActivity());
    }

    @Test
    public void aRenewalVoucherIsNotSoldWhileSomeIsLeft() {
        DaiJinQuanOrderActivity buy = buyScreen();

        // Tab 2 and the third DaiJinQuanFragment are the 续保 page.
        tab(buy, 2);
        View page = fragment(buy, DaiJinQuanFragment.class, 2).getView();
        ServerRule.await(() -> text(page, R.id.daijinquan_chongzhi).equals("1000元"));
        // 50 of the renewal voucher is left, so committing is refused with a dialog and no order
        // is stored.
        assertEquals("50", text(page, R.id.daijinquan_yue));
        page.findViewById(R.id.order_wait_commit).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("您尚有余额,无需再次充值", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertTrue(rule.added("chongzhiOrders").isEmpty());

        // turned, the page is built again with its own type and balance
        DaiJinQuanOrderActivity turned = Robolectric.buildActivity(DaiJinQuanOrderActivity.class, buy.getIntent()).setup().recreate().get();
        View turnedPage = fragment(turned, DaiJinQuanFragment.class, 2).getView();
        ServerRule.await(() -> text(turnedPage, R.id.daijinquan_chongzhi).equals("1000元"));
        assertEquals("50", text(turnedPage, R.id.daijinquan_yue));
    }

    @Test
    public void withNoVoucherOnSaleThereIsNothingToPay() {
        // Every store coupon gets a stock of 0 before the screen opens.
        rule.server.table("storeCoupons").forEach(c -> c.addProperty("stock", 0));
        DaiJinQuanOrderActivity buy = buyScreen();

        // the page lists none and keeps its texts
        View page = fragment(buy, DaiJinQuanFragment.class, 0).getView();
        // Waiting until the on-sale request has been answered once lets the checks run after the
        // page has handled the empty answer, which shows no toast.
        rule.awaitAnswered("/Car/market/getdaijinquan_insale.jsp", 1);
        assertNull(ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.order_wait_commit).performClick();
        // After everything pending has run, committing has opened no dialog and stored no order.
        ServerRule.awaitIdle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(rule.added("chongzhiOrders").isEmpty());
    }

    @Test
    public void anUnpaidVoucherOrderIsCancelled() {
        UserDaiJinQuanActivity vouchers = open(UserDaiJinQuanActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserDaiJinQuanActivity.class));
        tab(vouchers, 1);
        ListView orders = list(vouchers, DaiJinQuanOrderFragment.class);
        // The one existing order is unpaid, shown as 待支付.
        ServerRule.await(() -> items(orders) == 1);
        assertEquals("待支付", text(row(orders, 1), R.id.order_status));
        assertEquals("续保代金券CZ202406050001", text(row(orders, 1), R.id.order_id));

        orders.performItemClick(row(orders, 1), 1, 1);
        OrderDaiJinQuandetailActivity detail = open(OrderDaiJinQuandetailActivity.class, shadowOf(vouchers).getNextStartedActivity());
        assertEquals("陈静", text(detail.getWindow().getDecorView(), R.id.contact_text));
        // 950 is 95% of 1000.
        assertEquals("￥950 (95.0%)", text(detail.getWindow().getDecorView(), R.id.zhekoulv_text));
        // Cancelling asks first, and the negative button is the one that confirms the cancellation
        // here.
        detail.findViewById(R.id.order_cancel).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TextView state = detail.findViewById(R.id.order_wait_commit);
        ServerRule.await(() -> state.getText().toString().equals("已取消"));
        // The server stores the cancelled order with status 6, and the cancel button is hidden
        // afterwards.
        assertEquals(6, rule.server.table("chongzhiOrders").get(0).get("status").getAsInt());
        assertEquals(View.GONE, detail.findViewById(R.id.order_cancel).getVisibility());
    }
}
