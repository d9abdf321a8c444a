package com.welratia.cardiy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        StubServer server = StubServer.start(0);
        System.setProperty("cardiy.server", server.url());
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) System.out.println("no launcher activity in the manifest yet (README: not yet in the build)");
        Activity last = null;
        for (int i = 0; intent != null && i < 10; i++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            settle();
            System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
            printTexts(activity.getWindow().getDecorView());
            if (!activity.isFinishing()) last = activity;
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (last != null) {
            View decor = last.getWindow().getDecorView();
            decor.jumpDrawablesToCurrentState();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/last-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen written to target/last-screen.png");
        }
    }

    /** Lets the requests that the screen made reach the server and their answers land. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
