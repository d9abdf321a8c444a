package com.welratia.cardiy.ui.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.ui.main.TabbarActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Works the app's screens for the center tab's tests: opens each screen from the Intent that its caller
 * started, clicks and types as a user does, and plays the lifecycle of going back (the screen below resumes).
 */
class Screens {
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();

    /** The tabs with the center tab chosen, as a logged-in user sees them after the start chain. */
    TabbarActivity centerTab() {
        TabbarActivity tabs = open(TabbarActivity.class, new Intent());
        tabs.findViewById(R.id.rb_center).performClick();
        return tabs;
    }

    /** A view of the center tab (the home tab holds views of the same ids). */
    static View center(TabbarActivity tabs, int id) {
        return tabs.findViewById(R.id.main_ll_4).findViewById(id);
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        open.add(controller);
        return controller.get();
    }

    /** Opens the screen that the activity started last, with that Intent. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " was not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** A screen that finished itself goes away; the one below comes back to the front. */
    void finished(Activity activity, Activity below) {
        assertTrue(activity.getClass().getSimpleName() + " did not finish", activity.isFinishing());
        close(activity);
        resume(below);
    }

    void close(Activity activity) {
        for (ActivityController<? extends Activity> c : open) {
            if (c.get() == activity) {
                c.pause().stop().destroy();
                open.remove(c);
                return;
            }
        }
    }

    /** The screen comes back to the front (its onResume runs again). */
    void resume(Activity activity) {
        for (ActivityController<? extends Activity> c : open) {
            if (c.get() == activity) c.pause().resume();
        }
    }

    void closeAll() {
        for (int i = open.size() - 1; i >= 0; i--) open.get(i).pause().stop().destroy();
        open.clear();
    }

    /** Clicks a view that the user sees, after the fast-click guard's half second has passed. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view + " is not shown", view.isShown());
        assertTrue(view.performClick());
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The dialog shown last (a picker, or a DialogFragment's dialog). */
    static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** Confirms the alert shown last with its 确定 button. */
    static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no alert", alert);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view at a point of its own (x, y), as a finger does. */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view under root that shows exactly the text. */
    static View withText(View root, String text) {
        ArrayList<View> hits = new ArrayList<>();
        root.findViewsWithText(hits, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : hits) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** The row view of a list showing the given text somewhere in it, scrolling the list as a user does to find it. */
    static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        ServerRule.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                ArrayList<View> hits = new ArrayList<>();
                list.getChildAt(i).findViewsWithText(hits, text, View.FIND_VIEWS_WITH_TEXT);
                if (!hits.isEmpty()) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            if (list.canScrollVertically(1)) list.scrollBy(0, list.getHeight() / 2);
            else if (list.canScrollVertically(-1)) list.scrollToPosition(0);
            return false;
        });
        return found[0];
    }
}
