/*
 * Drives the older maintenance and repair screens end to end under Robolectric against the
 * ServerRule server, then checks the order the server stored and how the placed-order screen reads
 * it back. Each test logs user 13800000001 in and opens its first screen with car 1 in the intent.
 * Each test then moves from screen to screen by opening the intent the previous one started.
 * Results between screens are handed over with receiveResult, since each screen is built on its
 * own. Both booking flows end in book, and the row added to orders is then read back.
 */
package com.welratia.cardiy.activity;

import static com.welratia.cardiy.activity.OlderSteps.click;
import static com.welratia.cardiy.activity.OlderSteps.clickItem;
import static com.welratia.cardiy.activity.OlderSteps.list;
import static com.welratia.cardiy.activity.OlderSteps.next;
import static com.welratia.cardiy.activity.OlderSteps.open;
import static com.welratia.cardiy.activity.OlderSteps.popupList;
import static com.welratia.cardiy.activity.OlderSteps.row;
import static com.welratia.cardiy.activity.OlderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.model.DetailData;
import com.welratia.cardiy.common.model.GuzhangInfo;
import com.welratia.cardiy.common.model.OrderDetail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

/** Maintenance and repair with the older screens: the items due or the faults, a free time, the adviser, the order. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceRepairTest {
    /**
     * A new ServerRule for each test instance; after booking, its added rows show what the screens
     * sent.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Taken once per test instance, so the date picked in book and the dates asserted afterwards
     * are the same day.
     */
    private final LocalDate day = LocalDate.now().plusDays(2);

    /** On the booking screen: the adviser given, a contact typed, the last free time of the day chosen, then sent. */
    private Intent book(CarOrderActivity booking, int commit) throws Exception {
        // await polls until the adviser 陈静 is shown; the form is filled in only after that.
        ServerRule.await(() -> "陈静".equals(text(booking, R.id.server_text)));
        ((EditText) booking.findViewById(R.id.contact_text)).setText("张伟");
        click(booking, R.id.book_data_select);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so a LocalDate month of 3 goes in as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the free times, latest first: 16:00 with its two places
        ListView[] times = new ListView[1];
        // The popup of free times comes after a server reply, and popupList fails until then. Any
        // exception or assertion therefore counts as not ready yet, and await polls again. The
        // one-slot array carries the list out of the lambda, which can only capture effectively
        // final locals.
        ServerRule.await(() -> {
            try {
                times[0] = popupList();
                // Six rows are expected for that day; a smaller count is treated as still loading.
                return times[0].getCount() == 6;
            } catch (Exception | AssertionError e) {
                return false;
            }
        });
        clickItem(times[0], 0);
        // LocalDate prints as yyyy-MM-dd, so the field must show that date followed by the time
        // with seconds.
        assertEquals(day + " 16:00:00", text(booking, R.id.book_data_text));
        // The commit id differs by screen: btn_book_order_commit for maintenance,
        // book_order_commit for repair. A confirm dialog follows, and its positive button sends
        // the order.
        click(booking, commit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The intent the booking screen started is returned for the caller to open as the
        // placed-order screen.
        return next(booking);
    }

    @Test
    public void ownerBooksMaintenanceOfTheItemsDue() throws Exception {
        String token = OlderSteps.login(rule, "13800000001");
        OlderSteps.keepStore(1, "合肥政务区4S店");
        // what the maintenance entry sends: the car, its mileage now and at the last maintenance half a year ago
        CarInfo car = OlderSteps.car(rule, token, 1);
        OrderDetail order = new OrderDetail();
        order.setUserCar(car);
        order.setCarDesc(car.getSubStyle());
        // 30000 now against 20000 at the last maintenance gives the 10000 km the program and the
        // order tip work from.
        order.setCurMileage(30000);
        order.setLastMiles(20000);
        // The last time takes the server's date-time form, with midnight as the time.
        order.setLastTime(LocalDate.now().minusMonths(6) + " 00:00:00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarMaintainProgramActivity.class);
        intent.putExtra(CarMaintainProgramActivity.KEY_ORDER, order);
        CarMaintainProgramActivity program = open(CarMaintainProgramActivity.class, intent);

        // 10000 km since: the oil with its base labour (468 + 80) and the oil filter (68) are due
        ServerRule.await(() -> "￥616".equals(text(program, R.id.maintain_current_price)));
        ListView items = list(program.getWindow().getDecorView(), R.id.listView);
        // Row 3 must be the air filter, the item the test adds below.
        assertEquals("空滤：曼牌空气滤清器", text(row(items, 3), R.id.name));
        // the labour row, last: the base labour
        View labour = row(items, items.getAdapter().getCount() - 1);
        assertEquals("￥80", text(labour, R.id.price_only));
        // the air filter too: 88 and its labour 30
        row(items, 3).findViewById(R.id.item_cb).performClick();
        // 616 + 88 + 30 = 734.
        assertEquals("￥734", text(program, R.id.maintain_current_price));
        assertEquals("￥110", text(labour, R.id.price_only)); // 80 + 30
        // the air filter's detail, turned: its page is built again with the item
        click(row(items, 3).findViewById(R.id.item_program));
        // recreate() destroys and rebuilds the detail screen, so its price must come back from the
        // intent alone; 88 shows with two decimals.
        View detail = Robolectric.buildActivity(CarMaintainItemDetailActivity.class, next(program)).setup().recreate().get().getWindow().getDecorView();
        assertEquals("￥88.00", text(detail, R.id.content_price));
        click(program, R.id.btn_car_edit_save);

        CarOrderActivity booking = open(CarOrderActivity.class, next(program));
        // The booking screen must carry over the program's total unchanged.
        assertEquals("￥734", text(booking, R.id.book_order_wait_cash));
        CarOrderCommitActivity placed = open(CarOrderCommitActivity.class, book(booking, R.id.btn_book_order_commit));
        List<JsonObject> added = rule.added("orders");
        // Only one order may reach the server.
        assertEquals(1, added.size());
        JsonObject stored = added.get(0);

        // the order as the screen reads it back: its number, the months and km since the last maintenance, the adviser
        ServerRule.await(() -> text(placed, R.id.textHeadTitle).equals("保养订单" + stored.get("code").getAsString()));
        // 6 months since lastTime, and 30000 − 20000 = 10000 km; the standard of 6 months/5000 km
        // is the screen's own.
        assertEquals("说明： 已隔 6月/10000公里（标准6月/5000公里）", text(placed, R.id.order_tip));
        assertEquals(day + " 16:00:00", text(placed, R.id.request_data_text));
        ServerRule.await(() -> "陈静".equals(text(placed, R.id.server_text)));
        assertEquals(0, stored.get("oType").getAsInt());
        // The stored time drops the seconds the screen shows.
        assertEquals(day + " 16:00", stored.get("aTime").getAsString());
        assertEquals(1, stored.get("eId").getAsInt());
        // distance is the current mileage, 30000, not the 10000 km since the last maintenance.
        assertEquals(30000, stored.get("distance").getAsInt());
        assertEquals(734, stored.get("price").getAsDouble(), 0.001);
        // content is a JSON string inside the JSON and is parsed again; its goods array must hold
        // three entries.
        assertEquals(3, JsonParser.parseString(stored.get("content").getAsString()).getAsJsonObject().getAsJsonArray("goods").size());
    }

    @Test
    public void ownerBooksARepairOfTheFaultsPicked() throws Exception {
        String token = OlderSteps.login(rule, "13800000001");
        OlderSteps.keepStore(1, "合肥政务区4S店");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarRepairActivity.class);
        intent.putExtra(CarRepairActivity.KEY_CARINFO, OlderSteps.car(rule, token, 1));
        CarRepairActivity repair = open(CarRepairActivity.class, intent);
        // Plate and registration date come from car 1 as the server holds it.
        assertEquals("皖A12345", text(repair, R.id.repair_car_text));
        assertEquals("2016-05-20", text(repair, R.id.repair_reg_data_text));
        // the mileage as one says it, in 万 km: asked for again, nothing opened
        ((EditText) repair.findViewById(R.id.repair_current_text)).setText("4.86万");
        click(repair, R.id.btn_repair_program);
        // The 万 form gets the same prompt as an empty field, and no screen starts.
        assertEquals("请输入当前里程！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(repair).getNextStartedActivity());
        ((EditText) repair.findViewById(R.id.repair_current_text)).setText("48600");

        // Picking a fault goes two screens deep: the description screen, then the symptom list.
        click(repair, R.id.repair_guzhang_select);
        Intent toDes = next(repair);
        CarRepairDesActivity des = open(CarRepairDesActivity.class, toDes);
        click(des, R.id.car_guzhang_pos_des_select);
        Intent toSymptoms = next(des);
        DetailDataActivity symptoms = open(DetailDataActivity.class, toSymptoms);
        ListView rows = symptoms.findViewById(R.id.listView);
        // 发动机：异响
        clickItem(rows, 3);
        click(symptoms, R.id.head_finish);
        // The finished screen's result is delivered by hand, with the request code the caller
        // expects, so des sees the chosen symptom.
        shadowOf(des).receiveResult(toSymptoms, DetailDataActivity.DETAIL_RETURNCODE, shadowOf(symptoms).getResultIntent());
        ((EditText) des.findViewById(R.id.guzhuang_text)).setText("冷车启动时有异响");
        click(des, R.id.head_finish);
        // The same hand-over one level up gives the repair screen the fault and its description.
        shadowOf(repair).receiveResult(toDes, CarRepairDesActivity.REPAIR_RETURNCODE, shadowOf(des).getResultIntent());
        click(repair, R.id.btn_repair_program);

        CarOrderActivity booking = open(CarOrderActivity.class, next(repair));
        // The booking tip shows the picked fault as part：symptom.
        assertEquals("发动机：异响", text(booking, R.id.book_order_tip));
        click(booking, R.id.book_special_select);
        Intent toSpecial = next(booking);
        CarSpecialActivity special = open(CarSpecialActivity.class, toSpecial);
        EditText wish = special.findViewById(R.id.special_text);
        wish.setText("请顺便检查刹车片");
        shadowOf(special).setCurrentFocus(wish); // typed into
        click(special, R.id.head_finish);
        // The special request reaches the booking screen the same way.
        shadowOf(booking).receiveResult(toSpecial, CarSpecialActivity.SPECIAL_RETURNCODE, shadowOf(special).getResultIntent());
        CarOrderCommitActivity placed = open(CarOrderCommitActivity.class, book(booking, R.id.book_order_commit));

        List<JsonObject> added = rule.added("orders");
        assertEquals(1, added.size());
        JsonObject stored = added.get(0);
        // oType is 1 for repair, where the maintenance test expects 0.
        assertEquals(1, stored.get("oType").getAsInt());
        // The mileage is stored as typed, in plain km.
        assertEquals(48600, stored.get("distance").getAsInt());
        // The fault details sit under question in the content string, which is parsed again.
        JsonObject question = JsonParser.parseString(stored.get("content").getAsString()).getAsJsonObject().getAsJsonObject("question");
        assertEquals("冷车启动时有异响", question.get("detail").getAsString());
        assertEquals("异响", question.getAsJsonArray("faults").get(0).getAsJsonObject().get("content").getAsString());

        // the order as the screen reads it back: the fault, the special request and the description behind the fault
        ServerRule.await(() -> text(placed, R.id.textHeadTitle).endsWith(stored.get("code").getAsString()));
        assertEquals("发动机：异响", text(placed, R.id.order_tip));
        click(placed, R.id.special_select);
        // Tapping the special field starts a screen whose intent carries the request under
        // key_special.
        DetailData wished = next(placed).getParcelableExtra("key_special");
        assertEquals("请顺便检查刹车片", wished.getKeyDetail());
        click(placed, R.id.order_tip);
        // Tapping the tip passes the fault, with the description typed earlier, under key_repair.
        GuzhangInfo fault = next(placed).getParcelableExtra("key_repair");
        assertEquals("冷车启动时有异响", fault.getDes());
    }

    @Test
    public void repairWithoutTheMileageIsRefused() throws Exception {
        String token = OlderSteps.login(rule, "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarRepairActivity.class);
        intent.putExtra(CarRepairActivity.KEY_CARINFO, OlderSteps.car(rule, token, 1));
        CarRepairActivity repair = open(CarRepairActivity.class, intent);
        // No store is chosen and the mileage field is left empty; the button must only prompt and
        // start nothing.
        click(repair, R.id.btn_repair_program);

        assertEquals("请输入当前里程！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(repair).getNextStartedActivity());
    }
}
