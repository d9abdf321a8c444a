/*
 * Books a repair through the app under Robolectric against the ServerRule server. One test enters
 * the mileage, picks two faults of one part, adds a note and submits with the first free time. It
 * then checks the stored order and the two screens that show it. The other test shows that the
 * first screen will not go on without a fault description. Screen results travel back with
 * returnResult, called with the child screen, its parent and the intent that started the child,
 * innermost screen first, so the fault summary on the first screen appears only after both results
 * are returned in order.
 */
package com.welratia.cardiy.ui.order;

import static com.welratia.cardiy.ui.order.RepairTestSteps.click;
import static com.welratia.cardiy.ui.order.RepairTestSteps.confirm;
import static com.welratia.cardiy.ui.order.RepairTestSteps.fromHomeTab;
import static com.welratia.cardiy.ui.order.RepairTestSteps.next;
import static com.welratia.cardiy.ui.order.RepairTestSteps.open;
import static com.welratia.cardiy.ui.order.RepairTestSteps.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.ui.order.weixiu.ProblemDescActivity;
import com.welratia.cardiy.ui.order.weixiu.WeiXiuDescribeActivity;
import com.welratia.cardiy.ui.order.weixiu.WeixiuDescActivity;
import com.welratia.cardiy.ui.order.weixiu.WeixiuDetailActivity;
import com.welratia.cardiy.ui.order.weixiu.WeixiuFirstActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

/** Booking a repair from the home tab, with the faults by part, a time and the adviser. */
@RunWith(RobolectricTestRunner.class)
public class WeixiuOrderTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void repairIsBookedWithFaultsTimeAndAdviserAndShownAsAnOrder() throws Exception {
        rule.login("13800000001");
        WeixiuFirstActivity first = fromHomeTab(R.id.ll_weixiu, WeixiuFirstActivity.class);
        ((EditText) first.findViewById(R.id.et_now_distance)).setText("52000");

        click(first, R.id.tv_problem_desc);
        Intent toDescribe = shadowOf(first).getNextStartedActivity();
        WeiXiuDescribeActivity describe = open(WeiXiuDescribeActivity.class, toDescribe);
        click(describe, R.id.ll_buwei);
        Intent toFaults = shadowOf(describe).getNextStartedActivity();
        ProblemDescActivity faults = open(ProblemDescActivity.class, toFaults);
        ListView parts = faults.findViewById(R.id.lv_left);
        ListView symptoms = faults.findViewById(R.id.lv_right);
        // The four parts must be loaded before the symptom list on the right can be clicked.
        ServerRule.await(() -> parts.getCount() == 4);
        // the parts come grouped by name: 刹车, 发动机, 底盘, 空调; two faults of the first
        symptoms.performItemClick(null, 0, 0);
        // Positions 0 and 1 of the right-hand list are two faults of the first part, which is why
        // the summary later lists exactly two faults after that part's name.
        symptoms.performItemClick(null, 1, 1);
        click(faults, R.id.toolbar_right_text);
        // The fault screen's result goes back to the description screen before that screen's own
        // result goes to the first screen; the part label is only set once this one is returned.
        returnResult(faults, describe, toFaults);
        assertEquals("刹车", ((TextView) describe.findViewById(R.id.tv_buwei)).getText().toString());
        ((EditText) describe.findViewById(R.id.et_desc)).setText("冷车时明显");
        click(describe, R.id.toolbar_right_text);
        returnResult(describe, first, toDescribe);
        // The summary is the part name, a colon, then the faults joined by a vertical bar.
        assertEquals("刹车:刹车异响|刹车跑偏", ((TextView) first.findViewById(R.id.tv_problem_desc)).getText().toString());

        click(first, R.id.ll_next);
        WeixiuDescActivity desc = next(first, WeixiuDescActivity.class);
        // no earlier repair and no bound repair adviser: the store's repair adviser
        TextView adviser = desc.findViewById(R.id.tv_employee);
        // The adviser's name arrives after the screen opens, so the check waits for it.
        ServerRule.await(() -> "赵磊".equals(adviser.getText().toString()));
        BookingSteps.chooseFirstTime(desc);
        TextView aTime = desc.findViewById(R.id.tv_a_time);
        // LocalDate.toString gives yyyy-MM-dd, ten characters, so the first ten characters of the
        // shown time must be tomorrow's date.
        assertEquals(LocalDate.now().plusDays(1).toString(), aTime.getText().toString().substring(0, 10));
        click(desc, R.id.bt_submit);
        confirm();
        OrderDetailActivity detail = next(desc, OrderDetailActivity.class);

        List<JsonObject> orders = rule.added("orders");
        // Exactly one order is stored, so get(0) is this booking.
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        assertEquals(1, order.get("oType").getAsInt());
        assertEquals(2, order.get("eId").getAsInt());
        // The stored appointment time is exactly the text the screen shows.
        assertEquals(aTime.getText().toString(), order.get("aTime").getAsString());
        // The mileage typed as text is stored as a number.
        assertEquals(52000, order.get("distance").getAsInt());
        // content is a JSON string holding a question object; its faults array must hold the two
        // picked and detail the typed note.
        JsonObject question = JsonParser.parseString(order.get("content").getAsString()).getAsJsonObject().getAsJsonObject("question");
        assertEquals(2, question.getAsJsonArray("faults").size());
        assertEquals("冷车时明显", question.get("detail").getAsString());

        TextView top = detail.findViewById(R.id.tv_top_desc);
        // The order screen puts the summary and the note on two lines, the note behind a
        // description label.
        ServerRule.await(() -> "刹车:刹车异响|刹车跑偏\n描述：冷车时明显".equals(top.getText().toString()));
        // The bottom price shows placeholder text instead of an amount.
        assertEquals("结算单未出", ((TextView) detail.findViewById(R.id.tv_bottom_price)).getText().toString());
        assertEquals("赵磊", ((TextView) detail.findViewById(R.id.tv_employee)).getText().toString());
        click(detail, R.id.ll_bottom_detail);
        WeixiuDetailActivity items = next(detail, WeixiuDetailActivity.class);
        assertEquals("52000", ((TextView) items.findViewById(R.id.tv_now_distance)).getText().toString());
        // The detail screen repeats the order's problem text exactly.
        assertEquals(top.getText().toString(), ((TextView) items.findViewById(R.id.tv_problem_desc)).getText().toString());
    }

    @Test
    public void repairWithoutFaultsGoesNoFurther() throws Exception {
        rule.login("13800000001");
        WeixiuFirstActivity first = fromHomeTab(R.id.ll_weixiu, WeixiuFirstActivity.class);
        ((EditText) first.findViewById(R.id.et_now_distance)).setText("52000");
        // With mileage but no fault description the next button only shows a toast and starts
        // nothing.
        click(first, R.id.ll_next);
        assertEquals("请先填写故障描述", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(first).getNextStartedActivity());
    }
}
