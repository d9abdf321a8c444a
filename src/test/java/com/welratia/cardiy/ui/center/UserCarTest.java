/*
 * Drives the user-car screens in Robolectric against the rule's server and checks both what the
 * screens show and the server's userCars table. The first test follows one car from the list
 * through VIN certification, plate editing on the plate keyboard, and type choice by brand, series
 * panel and year. It then saves the car, sets it as default and deletes it. The other tests cover
 * editing a seeded car and the certification refusals. Screens records each activity a test opens
 * and hands control from one screen to the next, and every test's screens are closed after it
 * runs.
 */
package com.welratia.cardiy.ui.center;

import static com.welratia.cardiy.ui.center.Screens.click;
import static com.welratia.cardiy.ui.center.Screens.confirm;
import static com.welratia.cardiy.ui.center.Screens.dialog;
import static com.welratia.cardiy.ui.center.Screens.tap;
import static com.welratia.cardiy.ui.center.Screens.text;
import static com.welratia.cardiy.ui.center.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.adapter.center.brand.BrandGridListAdapter;
import com.welratia.cardiy.ui.center.usercar.BrandSelectActivity;
import com.welratia.cardiy.ui.center.usercar.CarCertificationActivity;
import com.welratia.cardiy.ui.center.usercar.CarTypeSelectActivity;
import com.welratia.cardiy.ui.center.usercar.EditUserCarActivity;
import com.welratia.cardiy.ui.center.usercar.UserCarListActivity;
import com.welratia.cardiy.ui.main.TabbarActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** The user's cars, from the center tab. */
@RunWith(RobolectricTestRunner.class)
public class UserCarTest {
    /**
     * Logs in a seeded phone number per test; the tests read rows of its server's tables directly
     * to check what each request stored.
     */
    @Rule
    public ServerRule rule = new ServerRule();
    private final Screens screens = new Screens();

    /**
     * Runs after each test, pass or fail, so activities one test opened are closed before the next
     * test starts.
     */
    @After
    public void closeScreens() {
        screens.closeAll();
    }

    /**
     * Polls rather than checks once, because toasts follow asynchronous server replies. Until any
     * toast has shown, the latest text is null and the comparison stays false.
     */
    private static void awaitToast(String text) {
        ServerRule.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Linear search of the userCars table by id. It returns null when no row has that id, so a
     * later get on the result throws NullPointerException rather than failing an assertion.
     */
    private JsonObject car(int id) {
        return rule.server.table("userCars").stream().filter(c -> c.get("id").getAsInt() == id).findFirst().orElse(null);
    }

    /** The series panel (CarTypePopwindow), once it shows: the newest window. */
    private static View seriesPanel() throws Exception {
        // WindowManagerGlobal's private mViews list holds every root view that has been added,
        // newest last. A popup window is one of these roots, which is why the series panel is read
        // from here rather than from the activity.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> roots = (List<?>) views.get(instance);
        // Waits until the newest root contains ll_back, meaning the panel has been added. It then
        // reads the last element again, because the list may have grown while the test waited.
        ServerRule.await(() -> ((View) roots.get(roots.size() - 1)).findViewById(R.id.ll_back) != null);
        return (View) roots.get(roots.size() - 1);
    }

    /** Presses a key of the plate keyboard by its label. */
    private static void key(KeyboardView keyboard, String label) {
        // Key coordinates exclude the view's padding, so padding is added to hit the key's centre.
        // For example, a key at x=10 with width 40 and left padding 5 is tapped at x=35. The first
        // key whose label matches wins. If none matches, the method throws AssertionError.
        for (Keyboard.Key k : keyboard.getKeyboard().getKeys()) {
            if (label.contentEquals(k.label)) {
                tap(keyboard, keyboard.getPaddingLeft() + k.x + k.width / 2f, keyboard.getPaddingTop() + k.y + k.height / 2f);
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    @Test
    public void aCarIsCertifiedByItsCodeGivenATypeByBrandSeriesAndYearSavedSetDefaultAndDeleted() throws Exception {
        // The seeded user has two cars, which the list must show before the flow starts. Because
        // the list loads asynchronously, its count is awaited.
        rule.login("13800000001");
        TabbarActivity tabs = screens.centerTab();
        click(Screens.center(tabs, R.id.ll_wodecheku));
        UserCarListActivity list = screens.next(tabs, UserCarListActivity.class);
        RecyclerView cars = list.findViewById(R.id.listView);
        ServerRule.await(() -> cars.getAdapter().getItemCount() == 2);

        // certification: the stores know this VIN, registered to 张伟 (男)
        click(list, R.id.toolbar_right_text);
        // The owner name field is filled in before anything is typed.
        CarCertificationActivity certify = screens.next(list, CarCertificationActivity.class);
        assertEquals("张伟", text(certify, R.id.et_name));
        type(certify, R.id.et_car_qr_code, "lbv5s1103jsk20188");
        // Lower-case input appears upper-case, so the field normalises the VIN as it is typed.
        assertEquals("LBV5S1103JSK20188", text(certify, R.id.et_car_qr_code));
        click(certify, R.id.btn_certification);
        // Certification answers asynchronously, so the test waits for the edit screen to be
        // started before taking it.
        ServerRule.await(() -> shadowOf(certify).peekNextStartedActivity() != null);
        EditUserCarActivity edit = screens.next(certify, EditUserCarActivity.class);
        screens.close(certify);
        // The edit screen arrives filled from the record kept for this VIN: plate, VIN and car
        // type.
        assertEquals("皖A88K66", text(edit, R.id.et_carcode));
        assertEquals("LBV5S1103JSK20188", text(edit, R.id.et_car_qr_code));
        assertEquals("宝马3系 2018款 2.0T 8挡手自一体 中型车", text(edit, R.id.tv_car_type));

        // the plate corrected on the plate keyboard
        EditText plate = edit.findViewById(R.id.et_carcode);
        // Taps 2 px inside the field's right edge, at half its height, which shows the plate
        // keyboard.
        tap(plate, plate.getWidth() - 2, plate.getHeight() / 2f);
        KeyboardView keyboard = edit.findViewById(R.id.keyboard_view);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // Moves the caret to the end so the two deletions remove the last two characters. The
        // plate goes from 皖A88K66 to 皖A88K, then to 皖A88K77 after the two 7 keys.
        plate.setSelection(plate.length());
        key(keyboard, "删除");
        key(keyboard, "删除");
        key(keyboard, "7");
        key(keyboard, "7");
        key(keyboard, "完成");
        assertEquals("皖A88K77", text(edit, R.id.et_carcode));
        // The 完成 key hides the keyboard as well as ending input.
        assertEquals(View.GONE, keyboard.getVisibility());

        // the type: brand 宝马, series 宝马3系 (华晨宝马), year 2020
        click(edit, R.id.tv_car_type);
        BrandSelectActivity brands = screens.next(edit, BrandSelectActivity.class);
        RecyclerView brandList = brands.findViewById(R.id.cp_city_recyclerview);
        // a brand from the list first: its panel lists its series; back, then 宝马 among the hot brands
        click(Screens.withText(Screens.row(brandList, "丰田"), "丰田"));
        RecyclerView series = seriesPanel().findViewById(R.id.list_view);
        // Looked up only to check that this series appears in the panel.
        Screens.row(series, "丰田卡罗拉");
        click(seriesPanel().findViewById(R.id.ll_back));
        // Returns to the top so the hot-brands header row is laid out again.
        brandList.scrollToPosition(0);
        // the hot brands' grid has as many columns as its cells are sized for
        RecyclerView hotGrid = Screens.row(brandList, "热门品牌").findViewById(R.id.cp_hot_list);
        assertEquals(BrandGridListAdapter.SPAN_COUNT, ((GridLayoutManager) hotGrid.getLayoutManager()).getSpanCount());
        View hot = Screens.withText(Screens.row(brandList, "热门品牌"), "宝马");
        while (hot.getId() != R.id.ll_container) hot = (View) hot.getParent();
        click(hot);
        series = seriesPanel().findViewById(R.id.list_view);
        Screens.row(series, "宝马X5");
        click(Screens.withText(Screens.row(series, "宝马3系"), "宝马3系"));
        // The series choice is started from the brand screen, so the year screen is taken from it.
        CarTypeSelectActivity years = screens.next(brands, CarTypeSelectActivity.class);
        ViewGroup yearTabs = years.findViewById(R.id.list_view);
        ServerRule.await(() -> yearTabs.getChildCount() == 3);
        assertEquals("2020款", text(yearTabs.getChildAt(0)));
        click(Screens.withText(yearTabs, "2020款"));
        // Finds the page for 2020 by its year argument. If no fragment carries that argument,
        // year2020 stays null and the next line throws.
        Fragment year2020 = null;
        for (Fragment f : years.getSupportFragmentManager().getFragments()) {
            if ("2020".equals(f.getArguments().getString("year"))) year2020 = f;
        }
        RecyclerView types = year2020.getView().findViewById(R.id.list_view);
        click(Screens.row(types, "发动机型号：B48B20B").findViewById(R.id.rl_item));
        // Picking a type finishes both the year screen and the brand screen, returning control to
        // the edit screen.
        assertTrue(years.isFinishing());
        assertTrue(brands.isFinishing());
        screens.close(years);
        screens.finished(brands, edit);
        // Only the year part of the type text changed, from 2018款 to 2020款.
        assertEquals("宝马3系 2020款 2.0T 8挡手自一体 中型车", text(edit, R.id.tv_car_type));

        // the yearly inspection reminder from the date picker
        click(edit, R.id.tv_check_rec_time);
        DatePickerDialog date = (DatePickerDialog) dialog();
        // DatePicker months are zero-based, so month 2 is March. The field shows 每年03-15 and the
        // server stores 03-15.
        date.updateDate(2021, 2, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work queued on the main looper by the button click before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("每年03-15", text(edit, R.id.tv_check_rec_time));

        click(edit, R.id.toolbar_right_text);
        awaitToast("添加成功");
        // The new car is stored as id 4, linked to user 1 and type 5, and it is not the default
        // yet.
        JsonObject saved = car(4);
        assertEquals(1, saved.get("userid").getAsInt());
        assertEquals(5, saved.get("ctId").getAsInt());
        assertEquals("皖A88K77", saved.get("carCode").getAsString());
        assertEquals("03-15", saved.get("checkRecTime").getAsString());
        assertEquals(0, saved.get("isDefault").getAsInt());
        // Saving finishes the edit screen and returns to the list, which must reload to three
        // cars.
        screens.finished(edit, list);

        ServerRule.await(() -> cars.getAdapter().getItemCount() == 3);
        click(Screens.row(cars, "皖A88K77").findViewById(R.id.ll_is_default));
        // Setting a default goes through a confirmation dialog. The server clears the old default
        // on car 1, and the app's cached user info follows.
        confirm();
        awaitToast("设置成功");
        assertEquals(1, saved.get("isDefault").getAsInt());
        assertEquals(0, car(1).get("isDefault").getAsInt());
        assertEquals("皖A88K77", AppApplication.getUserInfo().getDefaultCar().getCarCode());

        click(Screens.row(cars, "皖A88K77").findViewById(R.id.ll_delete));
        // Deleting unlinks the row rather than removing it: car(4) is still found, with userid 0.
        confirm();
        awaitToast("删除成功");
        // the stores keep the car, no one's now
        assertEquals(0, car(4).get("userid").getAsInt());
        assertEquals(0, car(4).get("isDefault").getAsInt());
        // the earliest remaining car is the default again, on the server and in the app
        assertEquals(1, car(1).get("isDefault").getAsInt());
        // The list count and the app's cached default update asynchronously, so both are awaited
        // together.
        ServerRule.await(() -> cars.getAdapter().getItemCount() == 2 && "皖A12345".equals(AppApplication.getUserInfo().getDefaultCar().getCarCode()));
    }

    @Test
    public void aSeededCarIsEditedAndSaved() throws Exception {
        // Opens the edit screen directly with a seeded car id and waits for its plate to load.
        rule.login("13800000003");
        EditUserCarActivity edit = screens.open(EditUserCarActivity.class, new Intent().putExtra("id", 1201));
        ServerRule.await(() -> "皖A88888".equals(text(edit, R.id.et_carcode)));
        // the VIN and the owner's ID number the stores keep pass the screen's checks
        click(edit, R.id.toolbar_right_text);
        awaitToast("修改成功");
        assertEquals("LSVAM4181L2088888", car(1201).get("carQRCode").getAsString());
    }

    @Test
    public void certificationRefusesAWrongOwnerAndAnUnknownCarIsFilledInAnew() throws Exception {
        // This user's name differs from the registered owner of the VIN, so certification is
        // refused and the screen stays open.
        rule.login("13800000002");
        CarCertificationActivity certify = screens.open(CarCertificationActivity.class, new Intent());
        type(certify, R.id.et_car_qr_code, "LBV5S1103JSK20188");
        click(certify, R.id.btn_certification);
        awaitToast("车主姓名与登记信息不符");
        assertFalse(certify.isFinishing());

        type(certify, R.id.et_car_qr_code, "LBV5S1103JSK20189");
        click(certify, R.id.btn_certification);
        // Read without waiting: the format check raises its toast immediately, before any answer
        // from the server.
        assertEquals("车架号格式不正确", ShadowToast.getTextOfLatestToast());

        // A VIN with no stored record still opens the edit screen, filled only with the VIN and
        // the user's name.
        type(certify, R.id.et_car_qr_code, "LFMAPE2C5K0321357");
        click(certify, R.id.btn_certification);
        ServerRule.await(() -> shadowOf(certify).peekNextStartedActivity() != null);
        EditUserCarActivity edit = screens.next(certify, EditUserCarActivity.class);
        assertEquals("LFMAPE2C5K0321357", text(edit, R.id.et_car_qr_code));
        assertEquals("李娜", text(edit, R.id.et_name));
        assertEquals("", text(edit, R.id.et_carcode));
        assertEquals("", text(edit, R.id.tv_car_type));
    }
}
