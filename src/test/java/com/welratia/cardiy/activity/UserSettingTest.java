/*
 * Drives the settings screen under Robolectric against the ServerRule server. The test logs in,
 * writes a 4096-byte file into the cache directory and opens the screen with the user as the
 * "key-userinfo" extra. It then toggles both switches and clears the cache, waiting on the toast.
 * A second screen instance must show the switch states that were kept, and quitting must empty
 * "token" and "phone" in the preferences while "setting_update" stays true.
 */
package com.welratia.cardiy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.common.common.AppContext;
import com.welratia.cardiy.common.model.UserInfo;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The settings: the switches kept in the preferences, clearing the cache, logging out. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingTest {
    /**
     * A new ServerRule for each test; its server answers the screen's requests while the test
     * runs.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Robolectric's setup() takes the activity through create, start and resume, so its views are
     * filled in when this returns.
     */
    private static UserSettingActivity open(UserInfo me) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class).putExtra("key-userinfo", me);
        return Robolectric.buildActivity(UserSettingActivity.class, intent).setup().get();
    }

    /**
     * Compares drawables by the resource id the shadow records they were made from, so the check
     * can be made against R.drawable ids rather than bitmaps.
     */
    private static int image(UserSettingActivity s, int id) {
        return shadowOf(((ImageView) s.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchesAreKeptCacheIsClearedAndLoggingOutForgetsTheUser() throws Exception {
        // Logging in first gives the logout at the end a stored token and phone to clear.
        OlderSteps.login(rule, "13800000001");
        UserInfo me = new UserInfo();
        me.setMobile("13800000001");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        // 4096 zero bytes make the shown cache size something other than "0KB" before clearing;
        // the assert after the click sees it drop to "0KB".
        Files.write(cached.toPath(), new byte[4096]);

        UserSettingActivity settings = open(me);
        assertEquals("13800000001", ((TextView) settings.findViewById(R.id.setting_mod_phone)).getText().toString());
        // The notification switch starts on, so the single click below turns it off.
        assertTrue(((AppContext) settings.getApplication()).isNotiction());
        settings.findViewById(R.id.setting_notiction_select).performClick();
        // The update switch is also clicked once; the second screen shows it as btn_kongjian_s,
        // and its preference is true after logout.
        settings.findViewById(R.id.setting_update_select).performClick();
        assertFalse(((AppContext) settings.getApplication()).isNotiction());
        TextView cache = settings.findViewById(R.id.setting_cache_text);
        assertNotEquals("0KB", cache.getText().toString());
        settings.findViewById(R.id.setting_cache_select).performClick();
        // Clearing finishes asynchronously, so the size text and the file are only checked after
        // the success toast appears.
        ServerRule.await(() -> "缓存清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0KB", cache.getText().toString());
        assertFalse(cached.exists());

        // a new settings screen shows what was kept
        UserSettingActivity again = open(me);
        // A fresh activity has no state from the first one, so these images must come from the
        // stored settings: the notification switch is now off (btn_kongjian_n) and the update
        // switch is on (btn_kongjian_s).
        assertEquals(R.drawable.btn_kongjian_n, image(again, R.id.setting_notiction_select));
        assertEquals(R.drawable.btn_kongjian_s, image(again, R.id.setting_update_select));

        again.findViewById(R.id.setting_quit_select).performClick();
        // Quitting finishes the screen; the preferences are read only after that has happened.
        ServerRule.await(again::isFinishing);
        assertEquals("", FacilitySharedPreferences.getInstance().getString("token", ""));
        assertEquals("", FacilitySharedPreferences.getInstance().getString("phone", ""));
        // Logging out empties the login keys but leaves the update switch value as the click set
        // it.
        assertTrue(FacilitySharedPreferences.getInstance().getBoolean("setting_update", false));
    }
}
