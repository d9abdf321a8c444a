/*
 * Tests the wallet screens under Robolectric against the ServerRule server. The helpers open each
 * screen from the intent the previous screen started, after checking its target class. They also
 * wait until a pull-to-refresh list has its rows, read a row's texts, and follow a row tap to the
 * OrderDetail it sends under "key_order". The main test first pays order 1207 through the commit,
 * cashier and red packet screens, so that the wallet grid, the cash list and the payment screen
 * reflect that payment. Other tests cover the bean list, the capped discount total, the member
 * benefit tables and the lists without a login.
 */
package com.welratia.cardiy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.common.common.AppContext;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.model.OrderInfo;
import com.welratia.cardiy.common.model.UserInfo;
import com.welratia.cardiy.common.model.WalletInfo;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The wallet: an order settled with the balance and a red packet, the balances, the cash, bean and cumulative discount
 * lists (each row opening its order), the member benefits.
 */
@RunWith(RobolectricTestRunner.class)
public class UserWalletTest {
    /**
     * A new ServerRule per test; its tables are read and changed directly by the tests below.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checking the target class first makes a wrong navigation fail here, instead of building
        // the wrong screen from the intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The wallet as the member tab has it: from users/getwalletinfo.jsp. */
    private WalletInfo wallet(String token) throws Exception {
        // Fetches the wallet JSON with the login token and maps it with Gson, so the screens get
        // the same WalletInfo the server computed.
        return new Gson().fromJson(OlderSteps.older(rule, "users/getwalletinfo.jsp", "token=" + token).toString(), WalletInfo.class);
    }

    /** The list of a list screen, once its rows have come. */
    private static ListView rows(Activity screen, int count) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
        // The adapter counts two views beyond the data rows (position 0 is the header), so waiting
        // for 4 rows means waiting for a count of 6.
        ServerRule.await(() -> list.getAdapter().getCount() == count + 2);
        return list;
    }

    /** The texts of a row (1 the first, after the list's header). */
    private static List<String> row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, which OlderSteps.texts then
        // reads.
        return OlderSteps.texts(list.getAdapter().getView(position, null, list));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a row and reads the order that the screen opened for it. */
    private static OrderDetail openOrder(Activity screen, ListView list, int position, Class<?> detail) {
        // The position doubles as the id, and no row view is passed.
        list.performItemClick(null, position, position);
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // with getNextStartedActivity.
        ServerRule.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(detail.getName(), next.getComponent().getClassName());
        // The tapped row's order comes back as the OrderDetail parcel the screen put under
        // "key_order".
        return next.getParcelableExtra("key_order");
    }

    /** Settles the battery order (600, 40 of it without discount) on its screen with the red packet and the whole balance. */
    private void settleTheBatteryOrder(String token) throws Exception {
        // the order as the order lists open it: read back from the server
        OrderInfo info = new Gson().fromJson(OlderSteps.older(rule, "orders/getOrderDetailbyId.jsp", "token=" + token + "&id=1207").toString(), OrderInfo.class);
        // The app context turns the server's OrderInfo into the OrderDetail that the commit screen
        // reads under "key_order".
        OrderDetail toPay = ((AppContext) RuntimeEnvironment.getApplication()).setOrderInfo(info);
        CarOrderCommitActivity order = open(CarOrderCommitActivity.class, intent(CarOrderCommitActivity.class).putExtra("key_order", toPay));
        // The button only reads 去结算 once the order is loaded; clicking earlier would not open the
        // cashier.
        ServerRule.await(() -> "去结算".equals(text(order, R.id.order_wait_commit)));
        order.findViewById(R.id.order_wait_commit).performClick();
        CarOrderCashActivity settle = open(CarOrderCashActivity.class, shadowOf(order).getNextStartedActivity());
        // The whole balance of 368.50 is applied to the 600 order before any red packet is chosen.
        ServerRule.await(() -> "余额￥368.50，抵扣￥368.50".equals(text(settle, R.id.cash_dikou_text)));
        // the car's red packet: 15 off
        ServerRule.await(() -> {
            // The click is repeated on every check until a screen has been started, because clicks
            // made before the cashier is ready start nothing.
            settle.findViewById(R.id.hongbao_select).performClick();
            return shadowOf(settle).peekNextStartedActivity() != null;
        });
        Intent toPackets = shadowOf(settle).getNextStartedActivity();
        CarOrderHongBaoActivity packets = open(CarOrderHongBaoActivity.class, toPackets);
        ListView list = ((PullToRefreshListView) packets.findViewById(R.id.listView)).getRefreshableView();
        // Row 1 is the first packet after the header; selecting it and then tapping head_add sets
        // the packet screen's result.
        list.getAdapter().getView(1, null, list).findViewById(R.id.select).performClick();
        packets.findViewById(R.id.head_add).performClick();
        // The two activities are built separately, so the packet screen's result code and intent
        // are delivered to the cashier by hand.
        shadowOf(settle).receiveResult(toPackets, shadowOf(packets).getResultCode(), shadowOf(packets).getResultIntent());
        // 600 minus the 368.50 balance minus the 15 red packet leaves 216.50 to pay.
        assertEquals("￥216.50", text(settle, R.id.cash_real_pay));
        settle.findViewById(R.id.btn_pay).performClick();
        // paid at the cashier: what it earned, then the order screens close
        ServerRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Paying shows a dialog with the beans earned; its positive button closes the order
        // screens.
        assertEquals("本次消费获赠美豆2个", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ServerRule.await(settle::isFinishing);
        // The server's table shows the outcome: order 1207 is in state 3 with a final price of
        // 216.5, and the first red packet is in state 1.
        JsonObject paid = rule.server.table("orders").stream().filter(o -> o.get("id").getAsInt() == 1207).findFirst().orElseThrow();
        assertEquals(3, paid.get("state").getAsInt());
        assertEquals(216.5, paid.get("finalPrice").getAsDouble(), 0.001);
        assertEquals(1, rule.server.table("redPapers").get(0).get("state").getAsInt());
    }

    @Test
    public void anOrderSettledWithTheBalanceShowsInTheWalletAndTheCashListOpensItsPayment() throws Exception {
        String token = OlderSteps.login(rule, "13800000001");
        settleTheBatteryOrder(token);
        // The user info comes from the server, as the wallet screen expects it under
        // "key-userinfo".
        UserInfo me = new Gson().fromJson(OlderSteps.older(rule, "users/getMyInfo.jsp", "token=" + token).toString(), UserInfo.class);
        UserWalletActivity wallet = open(UserWalletActivity.class,
                intent(UserWalletActivity.class).putExtra("key-userinfo", me).putExtra("key-wallet", wallet(token)));
        GridView grid = wallet.findViewById(R.id.user_grid);
        List<String> cells = new ArrayList<>();
        // Each of the five cells yields its value and then its label, so the list alternates value
        // and label.
        for (int i = 0; i < 5; i++) cells.addAll(OlderSteps.texts(grid.getAdapter().getView(i, null, grid)));
        // Cash shows ￥0 because settling spent the whole 368.50 balance.
        assertEquals(Arrays.asList("￥0", "现金", "8.5%", "累计折扣", "￥150", "代金券", "￥0", "红包", "1200", "美豆"), cells);
        // Cell 0, cash, opens the cash list.
        grid.performItemClick(null, 0, 0);

        UserXianJinActivity cash = open(UserXianJinActivity.class, shadowOf(wallet).getNextStartedActivity());
        ListView list = rows(cash, 4);
        assertTrue(row(list, 2).containsAll(Arrays.asList("维修订单DD202406031205", "支付", "-￥131.50", "金额说明：维修订单抵扣",
                "支付时间：2024-05-20 16:45:00")));
        // Row 1 is the newest entry, the battery order's 368.50; row 2 is an earlier repair order
        // payment.
        assertTrue(row(list, 1).containsAll(Arrays.asList("-￥368.50", "金额说明：电瓶订单抵扣")));
        // Tapping the battery row opens the commit screen for order 1207.
        OrderDetail order = openOrder(cash, list, 1, CarOrderCommitActivity.class);
        assertEquals(1207, order.getOrderId());

        // the order waits for the store to confirm the rest; how it was paid
        CarOrderCommitActivity paid = open(CarOrderCommitActivity.class, intent(CarOrderCommitActivity.class).putExtra("key_order", order));
        // Once paid, the same button reads 等待4S店确认, and clicking it opens the payment details
        // instead of a new settlement.
        ServerRule.await(() -> "等待4S店确认".equals(text(paid, R.id.order_wait_commit)));
        paid.findViewById(R.id.order_wait_commit).performClick();
        CarOrderCashActivity payment = open(CarOrderCashActivity.class, shadowOf(paid).getNextStartedActivity());
        ServerRule.await(() -> "￥216.50".equals(text(payment, R.id.cash_real_pay)));
        // Only the start is compared, because the payment time follows the last prefix and depends
        // on when the test ran.
        assertTrue(text(payment, R.id.pay_info_text).startsWith("红包抵扣：￥15.00\n现金余额抵扣：￥368.50\n支付方式：到店付款\n支付时间："));
    }

    @Test
    public void beanListTotalsTheBeansAndOpensARowsOrder() throws Exception {
        OlderSteps.login(rule, "13800000001");
        UserMeiDouActivity beans = open(UserMeiDouActivity.class, intent(UserMeiDouActivity.class));
        // Three bean rows; the total matches the wallet grid's 1200.
        ListView list = rows(beans, 3);
        assertEquals("可用美豆总计：1200", text(beans, R.id.order_total_cash));
        assertTrue(row(list, 3).contains("保养订单DD202405251209"));
        OrderDetail order = openOrder(beans, list, 3, CarOrderCommitActivity.class);
        assertEquals(1209, order.getOrderId());
        // Row 3 opens order 1209 with type 1 on the commit screen.
        assertEquals(1, order.getType());
    }

    @Test
    public void discountListTotalIsCappedAtTheWalletsDiscountAndARenewalRowOpensItsOrder() throws Exception {
        String token = OlderSteps.login(rule, "13800000001");
        WalletInfo info = wallet(token);
        // The discount list gets the server's WalletInfo under "key_walletinfo" and compares its
        // own sum against that.
        UserLeiJiZheActivity discounts = open(UserLeiJiZheActivity.class, intent(UserLeiJiZheActivity.class).putExtra("key_walletinfo", info));
        ListView list = rows(discounts, 3);
        // 3% + 3% + 2.5% of the default car make the wallet's 8.5%: shown as 8%, not capped
        assertEquals("可用累积折合计： 8%", text(discounts, R.id.order_total_cash));
        assertTrue(row(list, 3).containsAll(Arrays.asList("续保订单 DD202406131204", "有效", "2.0%", "适用范围：皖A12345（参照会员乐享规则）")));
        // A renewal row opens CarRenewalOrderCommitActivity rather than the ordinary commit
        // screen.
        assertEquals(1204, openOrder(discounts, list, 3, CarRenewalOrderCommitActivity.class).getOrderId());

        // a discount of the second car takes the sum past the wallet's
        JsonObject more = new JsonObject();
        // The new record is put straight into the server's table, 5% for a car with another QR
        // code, valid until 2099-12-31.
        more.addProperty("id", 9);
        more.addProperty("carQRCode", "LSVAM4188J2067890");
        more.addProperty("sId", 1);
        more.addProperty("discount", 0.05);
        more.addProperty("orderId", 1209);
        more.addProperty("endtime", "2099-12-31");
        rule.server.table("discountRecords").add(more);
        UserLeiJiZheActivity again = open(UserLeiJiZheActivity.class, intent(UserLeiJiZheActivity.class).putExtra("key_walletinfo", info));
        // Waiting for the fourth row makes sure the total below was computed with the new record.
        rows(again, 4);
        // The sum now exceeds the wallet's 8.5%, so the total gains the capped label but still
        // shows the wallet's value as 8%.
        assertEquals("可用累积折合计（已封顶）： 8%", text(again, R.id.order_total_cash));
    }

    @Test
    public void memberBenefitsShowTheTableOfTheTappedOne() {
        // An empty UserInfo is enough; this screen makes no request that needs a login.
        LexiangActivity lexiang = open(LexiangActivity.class, intent(LexiangActivity.class).putExtra("key-userinfo", new UserInfo()));
        GridView grid = lexiang.findViewById(R.id.lexiang_grid);
        // Cell 3 is the beans cell, and tapping it must show only meidou_table.
        assertEquals(Arrays.asList("美豆"), OlderSteps.texts(grid.getAdapter().getView(3, null, grid)));
        grid.performItemClick(null, 3, 3);
        assertEquals(View.VISIBLE, lexiang.findViewById(R.id.meidou_table).getVisibility());
        // Each of the other four tables must be GONE.
        for (int id : new int[]{R.id.zhekou_table, R.id.chongzhi_table, R.id.hongbao_table, R.id.fanxian_table}) {
            assertEquals(View.GONE, lexiang.findViewById(id).getVisibility());
        }
    }

    @Test
    public void withoutATokenTheListsAreRefused() {
        // No login runs in this test, so the cash list's request carries no token.
        UserXianJinActivity cash = open(UserXianJinActivity.class, intent(UserXianJinActivity.class));
        View footer = ((PullToRefreshListView) cash.findViewById(R.id.listView)).getRefreshableView();
        // The refused request leaves the list showing 暂无数据, and the total stays at ￥0.
        ServerRule.await(() -> OlderSteps.texts(footer).contains("暂无数据"));
        assertEquals("可用现金总计：￥0", text(cash, R.id.order_total_cash));
    }
}
