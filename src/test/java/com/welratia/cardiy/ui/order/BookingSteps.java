package com.welratia.cardiy.ui.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.ui.dialog.AppointmentDialog;
import com.welratia.cardiy.ui.main.TabbarActivity;
import com.welratia.cardiy.ui.order.battery.BatteryDescActivity;
import com.welratia.cardiy.ui.order.battery.BatteryGoodsActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Steps of the booking tests: screens opened as the app opens them, clicks, the time and confirm dialogs. */
class BookingSteps {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens the screen that an intent of the app names, as far as resumed. */
    <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** What an entry of the home tab opens. */
    Intent fromHomeTab(int entry) {
        ActivityController<TabbarActivity> c = Robolectric.buildActivity(TabbarActivity.class).setup();
        opened.add(c);
        TabbarActivity home = c.get();
        click(home.findViewById(entry));
        return shadowOf(home).getNextStartedActivity();
    }

    /** Clicks after the fast-click guard's half second has passed. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** From the home tab of a logged-in user with the car's first battery chosen, to the booking screen. */
    BatteryDescActivity firstBattery() {
        BatteryGoodsActivity batteries = open(BatteryGoodsActivity.class, fromHomeTab(R.id.ll_battery));
        ListView list = batteries.findViewById(R.id.list_view);
        ServerRule.await(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
        click(list.getChildAt(0).findViewById(R.id.ll_select));
        // 1380 and 80 labour
        ServerRule.await(() -> "¥ 1460.00".equals(((TextView) batteries.findViewById(R.id.tv_total_price)).getText().toString()));
        click(batteries.findViewById(R.id.tv_submit));
        BatteryDescActivity desc = open(BatteryDescActivity.class, shadowOf(batteries).getNextStartedActivity());
        ServerRule.await(() -> "陈静".equals(((TextView) desc.findViewById(R.id.tv_employee)).getText().toString()));
        return desc;
    }

    /** Picks tomorrow's first free time in the screen's appointment dialog. */
    static void chooseFirstTime(FragmentActivity screen) {
        click(screen.findViewById(R.id.tv_a_time));
        ServerRule.await(() -> screen.getSupportFragmentManager().findFragmentByTag("AppointmentDialog") != null);
        AppointmentDialog dialog = (AppointmentDialog) screen.getSupportFragmentManager().findFragmentByTag("AppointmentDialog");
        String tomorrow = LocalDate.now().plusDays(1).toString();
        ServerRule.await(() -> day(dialog, tomorrow) != null);
        click(((ViewGroup) dialog.requireView().findViewById(R.id.ll_days)).getChildAt(1));
        ListView times = day(dialog, tomorrow).requireView().findViewById(R.id.list_view);
        ServerRule.await(() -> times.getChildCount() > 0);
        click(times.getChildAt(0));
        ServerRule.await(() -> !dialog.isAdded());
    }

    /** The dialog's page of a day. */
    private static Fragment day(AppointmentDialog dialog, String dayNum) {
        for (Fragment page : dialog.getChildFragmentManager().getFragments()) {
            if (page.getView() != null && dayNum.equals(page.requireArguments().getString("dayNum"))) return page;
        }
        return null;
    }

    /** Answers 确定 in the confirm alert. */
    static void confirm() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Ends the screens opened, so that none stays subscribed to the app's events. */
    void close() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that the app finished on its own
            }
        }
    }
}
