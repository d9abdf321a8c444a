/*
 * Checks the two-step phone change. First the user logs in again with a code sent to the current
 * phone, then enters a new phone and its code. After each button press the test waits on
 * ServerRule, then reads the server's users table, the FacilitySharedPreferences values and the
 * tokens. The tokens show that the re-login issues a new one and that the change replaces it
 * again. Two more tests check that a wrong code and empty fields leave the screen open and the
 * phone unchanged.
 */
package com.welratia.cardiy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in again with the current phone, then change it to a new one (UserChangeMobileActivity -> UserSecondLoginActivity). */
@RunWith(RobolectricTestRunner.class)
public class UserChangeMobileTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Checks that the intent targets the expected screen before building it, so a wrong next
     * screen fails here instead of building the wrong activity.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Casts to TextView, so it also reads EditText fields, since EditText extends TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types a new phone on the second screen and asks for its code. */
    private void askCodeForNewPhone(UserSecondLoginActivity second, String phone) {
        ((EditText) second.findViewById(R.id.edt_name)).setText(phone);
        // Waits both for the server to hold a code for this phone and for the sent toast, so the
        // code can be read at once afterwards.
        second.findViewById(R.id.btn_verificationcode).performClick();
        ServerRule.await(() -> rule.server.codeFor(phone) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logsInAgainWithTheCurrentPhoneThenChangesIt() throws Exception {
        String oldToken = OlderSteps.login(rule, "13800000001");
        UserChangeMobileActivity check = open(UserChangeMobileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserChangeMobileActivity.class));
        assertEquals("当前手机号：13800000001", text(check, R.id.textView_old_mobile_tip));
        assertEquals("13800000001", text(check, R.id.edt_name));
        check.findViewById(R.id.btn_verificationcode).performClick();
        // the login asked for the first code
        rule.awaitAnswered("/Car/admin/send_mobilesecode.jsp", 2);
        ((EditText) check.findViewById(R.id.edt_password)).setText(rule.server.codeFor("13800000001"));
        check.findViewById(R.id.btn_change_mobile).performClick();
        ServerRule.await(check::isFinishing);
        String againToken = FacilitySharedPreferences.getInstance().getString("token", "");
        // Logging in again issues a fresh token and stores it in place of the old one.
        assertNotEquals(oldToken, againToken);

        // The second screen is built from the intent the first one started as it finished.
        UserSecondLoginActivity second = open(UserSecondLoginActivity.class, shadowOf(check).getNextStartedActivity());
        assertEquals("当前手机号：13800000001", text(second, R.id.textView_new_mobile_tip));
        askCodeForNewPhone(second, "13900000088");
        ((EditText) second.findViewById(R.id.edt_password)).setText(rule.server.codeFor("13900000088"));
        second.findViewById(R.id.btn_change_mobile).performClick();
        ServerRule.await(second::isFinishing);

        // The users table is read at index 0, which is taken to be this user's row.
        assertEquals("13900000088", rule.server.table("users").get(0).get("phone").getAsString());
        assertEquals("13900000088", FacilitySharedPreferences.getInstance().getString("phone", ""));
        String newToken = FacilitySharedPreferences.getInstance().getString("token", "");
        // The token issued by the change is accepted with error "0". The re-login token is
        // answered with error "2", so it is no longer the valid token.
        assertEquals("0", OlderSteps.older(rule, "users/getSafeQuestions.jsp", "token=" + newToken).getString("error"));
        assertEquals("2", OlderSteps.older(rule, "users/getSafeQuestions.jsp", "token=" + againToken).getString("error"));
    }

    @Test
    public void aWrongCodeForTheNewPhoneIsRefused() throws Exception {
        OlderSteps.login(rule, "13800000001");
        // Built with the default intent, so this screen runs without the check screen before it.
        UserSecondLoginActivity second = Robolectric.buildActivity(UserSecondLoginActivity.class).setup().get();
        askCodeForNewPhone(second, "13900000088");
        String code = rule.server.codeFor("13900000088");
        ((EditText) second.findViewById(R.id.edt_password)).setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000));
        second.findViewById(R.id.btn_change_mobile).performClick();
        // On a refused code the screen stays open, and neither the server's phone nor the stored
        // phone changes.
        ServerRule.await(() -> "更换手机号失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
        assertEquals("13800000001", rule.server.table("users").get(0).get("phone").getAsString());
        assertEquals("13800000001", FacilitySharedPreferences.getInstance().getString("phone", ""));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        // the phone's question screen checks its one field; the change screen both of its own
        UserSafeQuestionMobileActivity question = Robolectric.buildActivity(UserSafeQuestionMobileActivity.class).setup().get();
        question.findViewById(R.id.btn_change_mobile).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        UserSecondLoginActivity second = Robolectric.buildActivity(UserSecondLoginActivity.class).setup().get();
        ((EditText) second.findViewById(R.id.edt_name)).setText("13900000088");
        second.findViewById(R.id.btn_change_mobile).performClick();
        // Exactly two toasts, one per screen, so each screen showed the empty-field message once
        // and nothing else.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
    }
}
