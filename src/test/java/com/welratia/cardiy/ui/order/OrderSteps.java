package com.welratia.cardiy.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.adapter.center.SectionsPagerAdapter;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What a user does on the order screens, step by step. */
final class OrderSteps {
    private OrderSteps() {
    }

    /** Opens the screen that an intent of the app names, as the system would. */
    static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        assertNotNull("no screen was opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Opens an order's detail screen the way the order list does. */
    static OrderDetailActivity detail(int orderId, int oType) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("oType", oType).putExtra("orderId", orderId);
        OrderDetailActivity detail = open(OrderDetailActivity.class, intent).get();
        ServerRule.await(() -> text(detail, R.id.tv_order_code).startsWith("DD"));
        return detail;
    }

    /** Clicks after the fast-click guard's half second has passed. */
    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Answers 确定 in the confirmation that the screen shows. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The content of the bottom dialog that the screen shows now. */
    static View dialog(FragmentActivity activity, Class<? extends DialogFragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        assertNotNull(type.getSimpleName() + " is not shown", dialog);
        return dialog.getView();
    }

    /** The list on a page of a screen with one list fragment per tab, once it holds its rows and shows the first one. */
    static RecyclerView page(Activity activity, int index, int rows) {
        ViewPager pager = activity.findViewById(R.id.pager_order);
        RecyclerView list = ((SectionsPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.listView);
        ServerRule.await(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() >= Math.min(rows, 1));
        return list;
    }

    /** A row of a list, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The order as the server stores it. */
    static JsonObject stored(ServerRule rule, String table, int id) {
        return rule.server.table(table).stream().filter(o -> o.get("id").getAsInt() == id).findFirst().orElseThrow();
    }
}
