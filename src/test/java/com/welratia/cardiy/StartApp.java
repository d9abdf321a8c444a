/*
 * Runs the app end to end under Robolectric: starts a StubServer on a free port, points the app at
 * it through cardiy.server and grants location permissions. From the launcher intent it builds
 * each activity the previous one started, up to ten, prints every visible text, and on the city,
 * store list and login screens performs the taps and input a new user would. If the last
 * unfinished screen is a TabbarActivity it visits each tab, then renders that screen to a PNG.
 * main runs it through JUnitCore so it starts as a program.
 */
package com.welratia.cardiy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welratia.cardiy.ui.city.CityActivity;
import com.welratia.cardiy.ui.main.LoginActivity;
import com.welratia.cardiy.ui.main.TabbarActivity;
import com.welratia.cardiy.ui.store.StoreListActivity;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start command (README): starts the stand-in server, then runs the app under Robolectric, its
 * Android host, from the manifest's launcher activity; follows the screens that the app opens,
 * prints what each shows, and writes a PNG of the last one to target/last-screen.png.
 * Named so that surefire does not run it as a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) throws Exception {
        // Run through JUnitCore rather than called directly, because the Robolectric runner must
        // set up the Android environment before start runs.
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Exit code 1 on any failure, after its trace is printed, so a calling script can tell the
        // outcomes apart.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port; the URL it reports is what the app reads.
        StubServer server = StubServer.start(0);
        System.setProperty("cardiy.server", server.url());
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Granted before any activity starts, so the app's location permission checks already
        // pass.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity last = null;
        // At most ten screens, so a chain of activities that keep starting others still ends; a
        // null intent ends it as soon as a screen starts none.
        for (int i = 0; intent != null && i < 10; i++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            settle();
            System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
            printTexts(activity.getWindow().getDecorView());
            // A screen that finished itself is printed but not kept as the one to draw.
            if (!activity.isFinishing()) last = activity;
            act(activity, server);
            // An intent that the activity started, in its lifecycle or during act; null when it
            // started none.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (last instanceof TabbarActivity) {
            // the four tabs, the home tab last
            for (int tab : new int[]{R.id.rb_near, R.id.rb_recommend, R.id.rb_center, R.id.rb_home_page}) {
                ((RadioButton) last.findViewById(tab)).setChecked(true);
                settle();
                System.out.println("== tab " + ((RadioButton) last.findViewById(tab)).getText());
                printTexts(last.getWindow().getDecorView());
            }
        }
        if (last != null) {
            View decor = last.getWindow().getDecorView();
            // Ends running drawable state animations so the picture shows their final state.
            decor.jumpDrawablesToCurrentState();
            // At least 1 px each way, since createBitmap rejects a zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // Relative to the working directory, whose target folder must already exist.
            try (FileOutputStream out = new FileOutputStream("target/last-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen written to target/last-screen.png");
        }
        server.stop();
    }

    /** What a new user does on the screens of the start chain: a city, the nearest store, an SMS login. */
    private static void act(Activity activity, StubServer server) throws InterruptedException {
        if (activity instanceof CityActivity) {
            ListView cities = activity.findViewById(R.id.listView);
            System.out.println("-> tap " + cities.getItemAtPosition(0));
            cities.performItemClick(null, 0, 0);
        } else if (activity instanceof StoreListActivity) {
            // First row of the store list, as laid out after settle.
            View store = ((RecyclerView) activity.findViewById(R.id.listView)).getChildAt(0);
            System.out.println("-> tap " + ((TextView) store.findViewById(R.id.tv_name)).getText());
            store.performClick();
        } else if (activity instanceof LoginActivity) {
            String phone = "13800000001";
            System.out.println("-> type " + phone + ", tap 发送验证码");
            ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
            // Asks the server to send a code; the settle after lets that request finish before the
            // code is typed.
            activity.findViewById(R.id.bt_verify).performClick();
            settle();
            System.out.println("-> type the code " + server.codeFor(phone) + ", tap 登录");
            ((EditText) activity.findViewById(R.id.et_pass)).setText(server.codeFor(phone));
            // Moves the looper clock on one second, so the login tap does not follow the verify
            // tap at the same instant.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            activity.findViewById(R.id.bt_login).performClick();
            settle();
        }
    }

    /** Lets the requests that the screen made reach the server and their answers land. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of idle plus 50 ms sleep, about 1.5 s, because answers arrive on network
        // threads and are posted to the main looper only later; one idle alone would not wait for
        // them.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        // Hidden views and everything under them are skipped, so only what the screen shows is
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth-first, so the texts come out in view tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
