/*
 * Renews the car's insurance through the app under Robolectric against the ServerRule server.
 * coverItems runs the shared first screen, taking the first insurer and a fixed expiry date, and
 * returns the cover-item list of six. Each test then changes items or delivery and submits through
 * the confirm dialog. The first test checks the stored order field by field, including a price
 * summed from the chosen items, and then the order and quote screens. The other two check that
 * submission is refused with no cover items, or with delivery chosen but no address, and that no
 * order is stored.
 */
package com.welratia.cardiy.ui.order;

import static com.welratia.cardiy.ui.order.RepairTestSteps.click;
import static com.welratia.cardiy.ui.order.RepairTestSteps.confirm;
import static com.welratia.cardiy.ui.order.RepairTestSteps.dialog;
import static com.welratia.cardiy.ui.order.RepairTestSteps.fromHomeTab;
import static com.welratia.cardiy.ui.order.RepairTestSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.ui.dialog.SingleSelectDialog;
import com.welratia.cardiy.ui.order.xubao.XubaoDescActivity;
import com.welratia.cardiy.ui.order.xubao.XubaoDetailActivity;
import com.welratia.cardiy.ui.order.xubao.XubaoFirstActivity;
import com.welratia.cardiy.ui.order.xubao.XubaoResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

/** Renewing the car's insurance from the home tab: insurer, expiry, cover items, delivery of the policy. */
@RunWith(RobolectricTestRunner.class)
public class XubaoOrderTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Fixed once when the class loads, so each test and the later date checks use the same day,
     * twenty days ahead.
     */
    private static final LocalDate EXPIRY = LocalDate.now().plusDays(20);

    /** The renewal's first screen from the home tab, done: the store's first insurer and the expiry date chosen. */
    private static XubaoDescActivity coverItems() {
        XubaoFirstActivity first = fromHomeTab(R.id.ll_xubao, XubaoFirstActivity.class);
        // the insurers arrive with the screen; until then the picker says there are none
        ServerRule.await(() -> {
            click(first, R.id.tv_insurance);
            return dialog(first, SingleSelectDialog.class) != null;
        });
        // Submitting without moving the wheel keeps its first entry.
        dialog(first, SingleSelectDialog.class).getView().findViewById(R.id.tv_submit).performClick();
        assertEquals("中国平安", ((TextView) first.findViewById(R.id.tv_insurance)).getText().toString());
        click(first, R.id.tv_insurance_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero and LocalDate from one, so a March expiry is
        // passed as 2.
        date.updateDate(EXPIRY.getYear(), EXPIRY.getMonthValue() - 1, EXPIRY.getDayOfMonth());
        // Only the positive button applies the date to the screen.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(first, R.id.ll_next);
        XubaoDescActivity desc = next(first, XubaoDescActivity.class);
        ListView items = desc.findViewById(R.id.list_view);
        // All six cover items must be listed before a caller works on them.
        ServerRule.await(() -> items.getAdapter() != null && items.getCount() == 6);
        return desc;
    }

    /** Taps the wheel's row below the middle one. */
    private static void tapNextRow(WheelView wheel) {
        // The same touch point as on the tire screen: 70% down the wheel, e.g. y = 350 on a
        // 500-pixel wheel, one row past the middle one.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f + wheel.getHeight() / 5f;
        // Down and up share the current uptime as down time and are 50 ms apart, so the wheel sees
        // a short tap.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void renewalWithChosenCoverIsPricedFromTheItemsAndDeliveredToTheDefaultAddress() throws Exception {
        rule.login("13800000001");
        XubaoDescActivity desc = coverItems();
        ListView items = desc.findViewById(R.id.list_view);
        // third-party cover at 200万 instead of 100万, and the glass cover as well
        View thirdParty = items.getAdapter().getView(2, null, items);
        thirdParty.findViewById(R.id.tv_content).performClick();
        SingleSelectDialog levels = dialog(desc, SingleSelectDialog.class);
        tapNextRow(levels.getView().findViewById(R.id.wheelView));
        // Submitting the dialog applies the wheel's new row to the item.
        levels.getView().findViewById(R.id.tv_submit).performClick();
        // A fresh row is built on every poll, so the check reads the adapter's current data
        // instead of a view made before the change.
        ServerRule.await(() -> "200万".equals(((TextView) items.getAdapter().getView(2, null, items).findViewById(R.id.tv_content)).getText().toString()));
        // Clicking the list item at position 4 itself toggles that item on.
        items.performItemClick(null, 4, 4);
        click(desc, R.id.bt_submit);

        XubaoResultActivity result = next(desc, XubaoResultActivity.class);
        TextView address = result.findViewById(R.id.tv_address);
        // The default address is loaded after the screen opens, so the check waits for it.
        ServerRule.await(() -> "安徽省合肥市蜀山区潜山路188号蔚蓝商务港A座1201".equals(address.getText().toString()));
        TextView adviser = result.findViewById(R.id.tv_employee);
        ServerRule.await(() -> "孙丽".equals(adviser.getText().toString()));
        // Chooses delivery of the policy, stored as sendType 1 below.
        click(result, R.id.ll_kuaidi);
        click(result, R.id.bt_submit);
        confirm();
        OrderDetailActivity detail = next(result, OrderDetailActivity.class);

        List<JsonObject> orders = rule.added("orders");
        // Only one order exists, so get(0) is this renewal.
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        assertEquals(3, order.get("oType").getAsInt());
        assertEquals(3, order.get("eId").getAsInt());
        assertEquals(1, order.get("insuranceId").getAsInt());
        // insuranceTime is the expiry in ISO form, the same text EXPIRY.toString() gives.
        assertEquals(EXPIRY.toString(), order.get("insuranceTime").getAsString());
        assertEquals(1, order.get("sendType").getAsInt());
        // the owner as the screen fills it from the car: a person (isCompany 0), with the ID number
        assertEquals("张伟", order.get("carInfoName").getAsString());
        assertEquals("340104198506123012", order.get("idCode").getAsString());
        assertEquals(0, order.get("isCompany").getAsInt());
        // The address is stored as a JSON string; only its detail part, the street without
        // province, city and district, is compared.
        assertEquals("潜山路188号蔚蓝商务港A座1201", JsonParser.parseString(order.get("address").getAsString()).getAsJsonObject().get("detail").getAsString());
        // 交强险 950 + 车损险 2400 + 三者险 200万 1350 + 玻璃险 300
        assertEquals(5000, order.get("price").getAsDouble(), 0.001);
        // insuranceDetailList holds the items with a select flag each; counting the true flags
        // gives the chosen ones.
        JsonArray chosen = JsonParser.parseString(order.get("content").getAsString()).getAsJsonObject().getAsJsonArray("insuranceDetailList");
        int selected = 0;
        for (JsonElement item : chosen) if (item.getAsJsonObject().get("select").getAsBoolean()) selected++;
        // Four chosen: only position 4 was turned on here, so three items were on already; the
        // refusal test turns positions 0 to 2 off to leave none.
        assertEquals(4, selected);

        TextView where = detail.findViewById(R.id.tv_address);
        // The order screen shows province, city and district separated by spaces.
        ServerRule.await(() -> "安徽省 合肥市 蜀山区".equals(where.getText().toString()));
        assertEquals("续保订单", ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("报价单未出", ((TextView) detail.findViewById(R.id.tv_bottom_price)).getText().toString());
        click(detail, R.id.ll_bottom_detail);
        XubaoDetailActivity quote = next(detail, XubaoDetailActivity.class);
        assertEquals("中国平安", ((TextView) quote.findViewById(R.id.tv_i_name)).getText().toString());
        // The quote screen shows the day after the chosen expiry.
        assertEquals(EXPIRY.plusDays(1).toString(), ((TextView) quote.findViewById(R.id.tv_i_time)).getText().toString());
        assertEquals(4, ((ListView) quote.findViewById(R.id.lv_select)).getCount());
        // Six items less four chosen leaves 2, the number in the message.
        assertEquals("你还有2项DIY自选项本次未选", ((TextView) quote.findViewById(R.id.tv_unselect_num)).getText().toString());
    }

    @Test
    public void renewalWithoutCoverItemsIsRefused() throws Exception {
        rule.login("13800000001");
        XubaoDescActivity desc = coverItems();
        ListView items = desc.findViewById(R.id.list_view);
        // Tapping positions 0 to 2 turns off the three items that start out chosen, leaving none.
        for (int i = 0; i < 3; i++) items.performItemClick(null, i, i);
        click(desc, R.id.bt_submit);
        XubaoResultActivity result = next(desc, XubaoResultActivity.class);
        TextView adviser = result.findViewById(R.id.tv_employee);
        ServerRule.await(() -> "孙丽".equals(adviser.getText().toString()));
        click(result, R.id.bt_submit);
        confirm();
        // The refusal comes only after the confirm dialog, so the toast is awaited.
        ServerRule.await(() -> "请至少选择一项险种".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rule.added("orders").size());
        // The refusal does not navigate: no activity was started.
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    @Test
    public void policyDeliveryNeedsAnAddress() throws Exception {
        // 13800000003 keeps no address
        rule.login("13800000003");
        XubaoDescActivity desc = coverItems();
        // Submitting the items unchanged keeps the default cover, so the only thing missing is the
        // address.
        click(desc, R.id.bt_submit);
        XubaoResultActivity result = next(desc, XubaoResultActivity.class);
        TextView adviser = result.findViewById(R.id.tv_employee);
        ServerRule.await(() -> "孙丽".equals(adviser.getText().toString()));
        // Delivery of the policy is chosen, which needs an address this user does not have.
        click(result, R.id.ll_kuaidi);
        click(result, R.id.bt_submit);
        confirm();
        // The toast comes after the confirm dialog; the order list stays empty.
        ServerRule.await(() -> "请先选择保单寄送地址".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rule.added("orders").size());
    }
}
