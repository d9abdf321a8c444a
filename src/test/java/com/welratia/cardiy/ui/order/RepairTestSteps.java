package com.welratia.cardiy.ui.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.ui.main.TabbarActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Steps that the repair, accident, rescue and renewal tests share: opening screens as the app does, clicking, dialogs. */
final class RepairTestSteps {
    private RepairTestSteps() {
    }

    /** Opens the screen that an Intent names. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that an activity opened next, once it has. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        ServerRule.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return open(type, shadowOf(from).getNextStartedActivity());
    }

    /** Clicks a view after the fast-click guard's half second has passed. */
    static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home tab of a logged-in user, its entry clicked, and the screen that the entry opens. */
    static <T extends Activity> T fromHomeTab(int entry, Class<T> type) {
        TabbarActivity tabs = Robolectric.buildActivity(TabbarActivity.class).setup().get();
        click(tabs, entry);
        return next(tabs, type);
    }

    /** Hands a finished screen's result to the screen that started it for one. */
    static void returnResult(Activity from, Activity to, Intent request) {
        ServerRule.await(from::isFinishing);
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Presses 确定 on the confirmation that AlertUtils.showConfirmAlert shows. */
    static void confirm() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** A dialog fragment that a screen showed (BaseDialog tags them with their class name). */
    static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }
}
