/*
 * Exercises the older car editor under Robolectric: adding a car by walking its model,
 * registration date and insurance sub-screens, editing a car saved over the API, and the checks
 * that block a save. The sub-screens are opened from the intents the edit screen starts. Their
 * results are handed back by answer, innermost first. The test then saves and reads the row the
 * server added to userCars. Focus and dialog details are driven through Robolectric shadows, and
 * asynchronous loads are awaited with ServerRule.await.
 */
package com.welratia.cardiy.activity;

import static com.welratia.cardiy.activity.Older.choose;
import static com.welratia.cardiy.activity.Older.click;
import static com.welratia.cardiy.activity.Older.enc;
import static com.welratia.cardiy.activity.Older.intent;
import static com.welratia.cardiy.activity.Older.open;
import static com.welratia.cardiy.activity.Older.row;
import static com.welratia.cardiy.activity.Older.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.common.model.Car;
import com.welratia.cardiy.common.model.CarList;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The user's car on the older screens: adding one with its model and insurance, editing it, the checks of its fields. */
@RunWith(RobolectricTestRunner.class)
public class CarEditTest {
    /**
     * Used uppercase for the saved car; the new-car test types it lowercase and expects the stored
     * value uppercase.
     */
    private static final String VIN = "LFV3A23C1K3123456";

    @Rule
    public ServerRule rule = new ServerRule();

    private Older older;

    @Before
    public void setUp() throws Exception {
        // a new user of the older app
        older = new Older(rule).login("13800000009");
    }

    /**
     * Focuses the field and registers it as the activity's current focus before setting its text,
     * so both ways of asking for the focused view agree while the text changes.
     */
    private static void type(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        field.requestFocus();
        // the host's activity keeps the focused view apart from the views' own focus
        shadowOf(a).setCurrentFocus(field);
        field.setText(text);
    }

    /** Hands what a screen opened for a result back to the screen that opened it. */
    private static void answer(Activity caller, Intent opened, Activity callee) {
        // Asserting isFinishing first proves the sub-screen chose to return; its result code is
        // only meaningful once it has finished.
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(opened, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /**
     * Waits for any rows, then scans them in order and clicks the first whose R.id.name text
     * matches, passing the index as both position and id. Null rows are skipped, and no match
     * fails with the missing label.
     */
    private static void tap(ListView list, String name) {
        ServerRule.await(() -> list.getCount() > 0);
        for (int i = 0; i < list.getCount(); i++) {
            View row = row(list, i);
            if (row != null && name.equals(text(row, R.id.name))) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /**
     * Each test adds at most one car, so index 0 is the car this test created or saved.
     */
    private JsonObject car() {
        return rule.added("userCars").get(0);
    }

    /** A car of the user added over the API, and the edit screen opened on it as the garage's 编辑 does. */
    private CarEditActivity editSaved() throws Exception {
        JsonObject reply = older.post("cars/addCar.jsp", "token=" + older.token + "&pinpai=" + enc("大众") + "&style=" + enc("大众朗逸")
                + "&year=2020&sub_style=" + enc("1.5L 113马力 L4") + "&chepai=" + enc("皖B66Q88") + "&owner_name=" + enc("韩梅")
                + "&idcode=340104199003052026&enginecode=DLF100200&chejiahao=" + VIN + "&register_time=" + enc("2020-03-15 00:00:00"));
        // The API reports success as error "0"; anything else stops the test before the screen is
        // opened.
        assertEquals("0", reply.get("error").getAsString());
        CarList cars = older.call("cars/getMyCars.jsp", "", CarList.class);
        Car car = cars.getCarList().get(0);
        // The intent carries the whole car list and the chosen car, as the garage passes them; the
        // add-mode tests pass only the list.
        CarEditActivity edit = open(CarEditActivity.class, intent(CarEditActivity.class).putExtra("key_car_list", cars).putExtra("key_car", car));
        ServerRule.await(() -> text(edit, R.id.car_vin_text).equals(VIN));
        return edit;
    }

    private static String dialog() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(latest).getMessage().toString();
    }

    @Test
    public void aNewCarIsAddedWithItsModelAndItsInsurance() throws Exception {
        CarList none = older.call("cars/getMyCars.jsp", "", CarList.class);
        CarEditActivity edit = open(CarEditActivity.class, intent(CarEditActivity.class).putExtra("key_car_list", none));
        type(edit, R.id.car_number_text, "皖A9K123");
        type(edit, R.id.owner_name_text, "李雷");
        // Typed with a lowercase x, the ID number is stored with an uppercase X, as are the VIN
        // and the engine number below.
        type(edit, R.id.owner_number_text, "34010219880315201x");
        type(edit, R.id.car_vin_text, VIN.toLowerCase());
        type(edit, R.id.car_engine_num_text, "ea211k8899");

        // the model: brand, series, then the year's model
        click(edit.findViewById(R.id.car_brand_select));
        Intent brandsOpened = shadowOf(edit).getNextStartedActivity();
        CarBrandListActivity brands = open(CarBrandListActivity.class, brandsOpened);
        ListView brandList = brands.findViewById(R.id.listView);
        tap(brandList, "宝马");
        ServerRule.await(() -> "宝马X5".equals(text(row(brandList, 1), R.id.name)));
        // The brand list reloads in place with that brand's series, hence the wait on row 1 before
        // the series is tapped on the same list.
        tap(brandList, "宝马3系");
        Intent modelsOpened = shadowOf(brands).getNextStartedActivity();
        CarBrandSubStyleActivity models = open(CarBrandSubStyleActivity.class, modelsOpened);
        tap(models.findViewById(R.id.listView), "2018款 2.0T 231马力 L4");
        // Results go back innermost first: the model reaches the brand list, then the brand list
        // reaches the edit screen.
        answer(brands, modelsOpened, models);
        answer(edit, brandsOpened, brands);
        assertEquals("2.0T 231马力 L4", text(edit, R.id.car_brand_text));

        // registered today, as the date picker opens
        click(edit.findViewById(R.id.car_reg_date_select));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker opens on today's date, so confirming it unchanged gives today, as the next
        // line checks.
        click(find((ViewGroup) picker.getWindow().getDecorView(), "确定"));
        assertEquals(LocalDate.now().toString(), text(edit, R.id.car_reg_date_text));

        // the insurance: insurer, cover items and the compulsory insurance's date
        click(edit.findViewById(R.id.car_notice_insure_select));
        Intent insuranceOpened = shadowOf(edit).getNextStartedActivity();
        CarEditRenewalActivity insurance = open(CarEditRenewalActivity.class, insuranceOpened);
        // The click is retried until a popup exists, which covers the insurer list not having
        // arrived when the screen first shows.
        ServerRule.await(() -> {
            insurance.findViewById(R.id.renewal_bx_text).performClick();
            return shadowOf(insurance.getApplication()).getLatestPopupWindow() != null;
        });
        choose("中国平安");
        ListView items = ((PullToRefreshListView) insurance.findViewById(R.id.listView)).getRefreshableView();
        ServerRule.await(() -> items.getCount() > 6);
        assertEquals("玻璃单独破碎险", text(row(items, 5), R.id.name));
        click(row(items, 5).findViewById(R.id.item_cb));
        click(insurance.findViewById(R.id.renewal_jqx_data_select));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (2025, 6, 20) is 20 July 2025, shown as
        // 2025-07-20.
        date.updateDate(2025, 6, 20);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2025-07-20", text(insurance, R.id.renewal_jqx_data_text));
        click(insurance.findViewById(R.id.btn_renewal_save));
        answer(edit, insuranceOpened, insurance);
        // The edit screen shows only the month and day, as a yearly reminder.
        assertEquals("每年07月20日", text(edit, R.id.car_notice_insure_text));

        click(edit.findViewById(R.id.btn_car_edit_save));
        ServerRule.await(edit::isFinishing);
        JsonObject car = car();
        assertEquals("皖A9K123", car.get("carCode").getAsString());
        assertEquals(VIN, car.get("carQRCode").getAsString());
        assertEquals("34010219880315201X", car.get("idCode").getAsString());
        assertEquals("EA211K8899", car.get("fdCode").getAsString());
        assertEquals(4, car.get("ctId").getAsInt());
        assertEquals(LocalDate.now().toString(), car.get("registTime").getAsString());
        assertEquals("2025-07-20", car.get("insRecTime").getAsString());
        assertEquals("中国平安", car.get("baoxiangongsi").getAsString());
        // The three items already ticked for the insurer are kept, and the glass item chosen above
        // is added last.
        assertEquals("[{\"name\":\"机动车交通事故责任强制保险\"},{\"name\":\"机动车损失保险\"},{\"name\":\"第三者责任保险\"},{\"name\":\"玻璃单独破碎险\"}]",
                car.get("baoxianContent").getAsString());
        // This user's only car is stored as the default.
        assertEquals(1, car.get("isDefault").getAsInt());
    }

    @Test
    public void aNewCarShowsItsNextMaintenanceWithoutARegistrationDate() throws Exception {
        CarList none = older.call("cars/getMyCars.jsp", "", CarList.class);
        CarEditActivity edit = open(CarEditActivity.class, intent(CarEditActivity.class).putExtra("key_car_list", none));
        click(edit.findViewById(R.id.car_notice_maintain_select));
        Intent maintainOpened = shadowOf(edit).getNextStartedActivity();
        CarEditMaintainActivity maintain = open(CarEditMaintainActivity.class, maintainOpened);
        type(maintain, R.id.last_miles_text, "5000");
        click(maintain.findViewById(R.id.last_baoyang_select));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 5 is June, so the picked date is 2025-06-20, which the edit screen then shows
        // unchanged.
        date.updateDate(2025, 5, 20);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        click(maintain.findViewById(R.id.head_finish));
        // no registration date yet: the next maintenance is shown from the last one alone
        answer(edit, maintainOpened, maintain);
        assertEquals("2025-06-20", text(edit, R.id.car_notice_maintain_text));
    }

    @Test
    public void aSavedCarIsEditedAndKeepsItsInsurance() throws Exception {
        CarEditActivity edit = editSaved();
        assertEquals("韩梅", text(edit, R.id.owner_name_text));
        assertEquals("1.5L 113马力 L4", text(edit, R.id.car_brand_text));
        assertEquals("2020-03-15", text(edit, R.id.car_reg_date_text));
        type(edit, R.id.car_number_text, "皖B66Q89");
        click(edit.findViewById(R.id.btn_car_edit_save));
        ServerRule.await(edit::isFinishing);
        // Editing updates the existing row rather than adding one, and the model and owner name
        // saved earlier are kept.
        assertEquals(1, rule.added("userCars").size());
        assertEquals("皖B66Q89", car().get("carCode").getAsString());
        assertEquals(7, car().get("ctId").getAsInt());
        assertEquals("韩梅", car().get("name").getAsString());
    }

    @Test
    public void aBadIdNumberOrAStaleLoginIsRefused() throws Exception {
        CarEditActivity edit = editSaved();
        // the check character of this number is 6
        type(edit, R.id.owner_number_text, "340104199003052021");
        click(edit.findViewById(R.id.btn_car_edit_save));
        // The ID check fails on the device: a dialog is shown and the screen stays open before any
        // save is sent.
        assertEquals("身份证号输入有误！", dialog());
        assertFalse(edit.isFinishing());

        // logged in again elsewhere: the screen's token no longer works
        new Older(rule).login("13800000009");
        type(edit, R.id.owner_number_text, "340104199003052026");
        type(edit, R.id.car_number_text, "皖B66Q89");
        click(edit.findViewById(R.id.btn_car_edit_save));
        // The refusal now comes from the server, so the test waits for the failure dialog; a login
        // prompt is also among the dialogs shown.
        ServerRule.await(() -> "保存失败！".equals(dialog()));
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof AlertDialog && "请先登录".contentEquals(shadowOf((AlertDialog) d).getMessage())));
        assertFalse(edit.isFinishing());
        // The server row still has the old plate, so the rejected edit changed nothing.
        assertEquals("皖B66Q88", car().get("carCode").getAsString());
    }

    /**
     * Depth-first search of a view tree for the first TextView whose text equals the label,
     * returning null if none matches; the date picker's confirm button is found this way.
     */
    private static View find(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
            if (v instanceof ViewGroup) {
                View found = find((ViewGroup) v, label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
