/*
 * Settles seeded order 1203 as user 1 and drives the red packet list that the settling screen
 * starts for a result. One test picks the single packet offered, one picks it and unpicks it, and
 * one changes the order so that it reaches no packet and no list opens. settle() fetches the order
 * with the app's own Retrofit client, stores it on AppContext and passes it as an extra. The
 * picked packet goes back to the settling screen through receiveResult, which replays the list's
 * result code and intent.
 */
package com.welratia.cardiy.activity;

import static com.welratia.cardiy.activity.VoucherTest.items;
import static com.welratia.cardiy.activity.VoucherTest.open;
import static com.welratia.cardiy.activity.VoucherTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.common.common.AppContext;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.Hongbao;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Choosing a red packet for an order on its settling screen (CarOrderCashActivity opens the red packet list). */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * Set by logIn before each test; settle uses it to fetch orders as user 1.
     */
    private String token;

    @Before
    public void logIn() throws Exception {
        token = OlderSignIn.userOne(rule);
    }

    /** The settling screen of one of the user's orders, opened as the order screen opens it. */
    private CarOrderCashActivity settle(int orderId) {
        // toBlocking().first() waits for the detail answer, so the intent is built only with a
        // loaded order.
        OrderDetail order = ((AppContext) RuntimeEnvironment.getApplication())
                .setOrderInfo(CarRetrofitManager.builder().getOrderDetailbyId(token, orderId).toBlocking().first());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarOrderCashActivity.class);
        intent.putExtra(CarOrderCashActivity.KEY_ORDER, order);
        intent.putExtra(CarOrderCashActivity.KEY_ORDER_FLAG, false);
        return open(CarOrderCashActivity.class, intent);
    }

    @Test
    public void aRedPacketThatTheOrderReachesIsChosen() {
        // the accident order of 360 for 皖A12345: of the user's red packets only the unused one for that car is offered
        CarOrderCashActivity cash = settle(1203);
        // A click may start nothing before the screen has loaded the red packets, so the click is
        // repeated until an intent started for a result appears. peek leaves that intent queued
        // for the get below.
        ServerRule.await(() -> {
            cash.findViewById(R.id.hongbao_select).performClick();
            return shadowOf(cash).peekNextStartedActivityForResult() != null;
        });
        // and the balance offered
        ServerRule.awaitIdle();
        ShadowActivity.IntentForResult toPick = shadowOf(cash).getNextStartedActivityForResult();
        CarOrderHongBaoActivity pick = open(CarOrderHongBaoActivity.class, toPick.intent);
        ListView list = ((PullToRefreshListView) pick.findViewById(R.id.listView)).getRefreshableView();
        assertEquals(1, items(list));
        // Row 1 is the first packet, since row 0 is the pull header.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("事故红包", text(row, R.id.order_id));
        assertEquals("￥15", text(row, R.id.order_status));
        assertEquals("适用范围：事故专用（满￥100可用）", text(row, R.id.order_sub));
        assertEquals("有效期至：2099-12-31", text(row, R.id.order_date));

        // Ticking the row's select and then head_add sets the result; the packet id, 1, is read
        // from the result intent.
        row.findViewById(R.id.select).performClick();
        pick.findViewById(R.id.head_add).performClick();
        assertEquals(1, ((Hongbao) shadowOf(pick).getResultIntent().getParcelableExtra(CarOrderHongBaoActivity.KEY_HONGBAO)).getId());

        // receiveResult hands the list's result code and intent back to the settling screen,
        // matched by the intent that started the list.
        shadowOf(cash).receiveResult(toPick.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("-￥15.00", ((TextView) cash.findViewById(R.id.hongbao_text)).getText().toString());
        // and the balance what is left of the 300 that take discounts
        assertEquals("￥60.00", ((TextView) cash.findViewById(R.id.cash_real_pay)).getText().toString());
    }

    @Test
    public void tappingTheChosenRedPacketAgainLeavesNone() {
        CarOrderCashActivity cash = settle(1203);
        ServerRule.await(() -> {
            cash.findViewById(R.id.hongbao_select).performClick();
            return shadowOf(cash).peekNextStartedActivityForResult() != null;
        });
        CarOrderHongBaoActivity pick = open(CarOrderHongBaoActivity.class, shadowOf(cash).getNextStartedActivityForResult().intent);
        ListView list = ((PullToRefreshListView) pick.findViewById(R.id.listView)).getRefreshableView();
        View row = list.getAdapter().getView(1, null, list);
        // A second tap on the same select unticks it, so the confirmed result carries no packet.
        row.findViewById(R.id.select).performClick();
        row.findViewById(R.id.select).performClick();
        pick.findViewById(R.id.head_add).performClick();
        assertNull(shadowOf(pick).getResultIntent().getParcelableExtra(CarOrderHongBaoActivity.KEY_HONGBAO));
    }

    @Test
    public void anOrderThatReachesNoRedPacketOpensNoList() {
        // the accident order of 360 with 280 that takes no discounts: the 80 left is below every red packet's condition
        rule.server.table("orders").stream().filter(o -> o.get("id").getAsInt() == 1203).findFirst().get().addProperty("noDiscountPrice", 280);
        CarOrderCashActivity cash = settle(1203);
        TextView hongbao = cash.findViewById(R.id.hongbao_text);
        // The hint is written once the screen has checked the packets; getHint may be null before
        // that, hence the empty-string guard.
        ServerRule.await(() -> "暂无可用红包".contentEquals(hongbao.getHint() == null ? "" : hongbao.getHint()));
        cash.findViewById(R.id.hongbao_select).performClick();
        assertEquals("暂无可用红包", ShadowToast.getTextOfLatestToast());
        // No list was started for a result; the click only showed the toast.
        assertNull(shadowOf(cash).getNextStartedActivityForResult());
    }
}
