/*
 * Checks the security questions in two flows under Robolectric, each logging in through OlderSteps
 * first. In the first, settings unlocks the questions screen, each row gets a pick from its own
 * server list, and the saved questions and answers are read back from the securityQuestions table.
 * In the second, the user gives up the old phone from the change screen and answers three question
 * screens in order, and only right answers lead on to the new-phone screen. One test checks which
 * row a pick lands on when a list request fails offline, and that a screen destroyed mid-request
 * shows nothing. Screens are opened from the intents that earlier screens started.
 */
package com.welratia.cardiy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.common.model.QuestionList;
import com.welratia.cardiy.common.model.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Setting the three security questions (from the settings) and answering them for a new phone without the old one. */
@RunWith(RobolectricTestRunner.class)
public class UserSafeQuestionTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Checks the intent's target before building, so a wrong next screen fails at once.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Works for EditText and plain TextView alike, since EditText extends TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a question row and picks an item of the list that the server sent. */
    private static void pick(UserSafeActivity safe, int row, int item) {
        // Remembers the current popup so the wait accepts only a new popup that is showing, not
        // one left by an earlier pick.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        safe.findViewById(row).performClick();
        ServerRule.await(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p != before && p.isShowing();
        });
        // The popup's ListView is its content view's second child, and the pick is clicked with a
        // null view at position item.
        ListView list = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1);
        list.performItemClick(null, item, item);
    }

    /** Opens the first question screen as the change screen does when the old phone is given up. */
    private static UserSafeQuestion3Activity answerFirstTwo(String answer1, String answer2) {
        UserChangeMobileActivity change = open(UserChangeMobileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserChangeMobileActivity.class));
        // Giving up the old phone reaches the first question only after a server answer, hence the
        // wait on the next started activity.
        change.findViewById(R.id.textView_old_mobile_stop).performClick();
        ServerRule.await(() -> shadowOf(change).peekNextStartedActivity() != null);
        UserSafeQuestion1Activity q1 = open(UserSafeQuestion1Activity.class, shadowOf(change).getNextStartedActivity());
        assertEquals("您母亲的姓名是？", text(q1, R.id.textView_question));
        ((EditText) q1.findViewById(R.id.edt_anwser)).setText(answer1);
        // The first two screens start the next screen right away on the button press, so their
        // intents are read without waiting.
        q1.findViewById(R.id.btn_answer_next).performClick();
        UserSafeQuestion2Activity q2 = open(UserSafeQuestion2Activity.class, shadowOf(q1).getNextStartedActivity());
        assertEquals("您的出生地是？", text(q2, R.id.textView_question));
        ((EditText) q2.findViewById(R.id.edt_anwser)).setText(answer2);
        q2.findViewById(R.id.btn_answer_next).performClick();
        UserSafeQuestion3Activity q3 = open(UserSafeQuestion3Activity.class, shadowOf(q2).getNextStartedActivity());
        assertEquals("您就读的小学名称是？", text(q3, R.id.textView_question));
        return q3;
    }

    @Test
    public void setsThreeQuestionsPickedFromTheServersLists() throws Exception {
        OlderSteps.login(rule, "13800000001");
        UserInfo me = new UserInfo();
        me.setMobile("13800000001");
        UserSettingActivity settings = open(UserSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class).putExtra("key-userinfo", me));
        ServerRule.await(() -> "点击设置详情".equals(text(settings, R.id.setting_mod_safe)));
        // the rows stay closed ("正在装修中") until the design row has been tapped five times
        settings.findViewById(R.id.setting_safe_select).performClick();
        assertEquals("正在装修中，敬请期待", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(settings).getNextStartedActivity());
        // Five taps on the design row unlock the safety row for the tap that follows.
        for (int i = 0; i < 5; i++) settings.findViewById(R.id.setting_design_select).performClick();
        settings.findViewById(R.id.setting_safe_select).performClick();

        UserSafeActivity safe = open(UserSafeActivity.class, shadowOf(settings).getNextStartedActivity());
        // Rows one and three both pick index 0 yet save different questions, so each row's pick
        // comes from that row's own list.
        pick(safe, R.id.user_safe_item1_name, 0);
        pick(safe, R.id.user_safe_item2_name, 1);
        pick(safe, R.id.user_safe_item3_name, 0);
        assertEquals("您的出生地是？", text(safe, R.id.user_safe_item2_name));
        ((EditText) safe.findViewById(R.id.user_safe_item1_answer_name)).setText("陈秀兰");
        ((EditText) safe.findViewById(R.id.user_safe_item2_answer_name)).setText("合肥");
        ((EditText) safe.findViewById(R.id.user_safe_item3_answer_name)).setText("长江路小学");
        safe.findViewById(R.id.btn_save).performClick();
        ServerRule.await(safe::isFinishing);

        // Fails with NoSuchElementException if saving made no row for user 1.
        JsonObject row = rule.server.table("securityQuestions").stream().filter(q -> q.get("userid").getAsInt() == 1).findFirst().get();
        assertEquals("您母亲的姓名是？", row.get("question1").getAsString());
        assertEquals("陈秀兰", row.get("answer1").getAsString());
        assertEquals("您的出生地是？", row.get("question2").getAsString());
        assertEquals("合肥", row.get("answer2").getAsString());
        assertEquals("您就读的小学名称是？", row.get("question3").getAsString());
        assertEquals("长江路小学", row.get("answer3").getAsString());
    }

    @Test
    public void aPickGoesToTheRowWhoseListCameAndAClosedScreenShowsNoList() throws Exception {
        OlderSteps.login(rule, "13800000001");
        // An empty QuestionList is passed in, so each row's list has to come from the server when
        // the row is tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSafeActivity.class)
                .putExtra(UserSafeActivity.KEY_USERQUESTION, new QuestionList());
        UserSafeActivity safe = open(UserSafeActivity.class, intent);
        safe.findViewById(R.id.user_safe_item1_name).performClick();
        ServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // the second row tapped offline: its list doesn't come, and the pick in the first list goes to the first row
        ConnectivityManager network = (ConnectivityManager) safe.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the second row's request fails, and the connection is restored
        // right after the tap.
        shadowOf(network).setActiveNetworkInfo(null);
        safe.findViewById(R.id.user_safe_item2_name).performClick();
        shadowOf(network).setActiveNetworkInfo(online);
        // The latest popup is still the first row's list, so picking item 0 fills the first row.
        ListView list = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1);
        list.performItemClick(null, 0, 0);
        assertEquals("您母亲的姓名是？", text(safe, R.id.user_safe_item1_name));

        // a row tapped just before the screen closes: its list is not shown
        ActivityController<UserSafeActivity> closing = Robolectric.buildActivity(UserSafeActivity.class, intent).setup();
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Clears earlier toasts so that any toast from the destroyed screen would show up below.
        ShadowToast.reset();
        closing.get().findViewById(R.id.user_safe_item3_name).performClick();
        // Destroys the screen before the third row's list arrives, and awaitIdle lets the pending
        // answer finish.
        closing.destroy();
        ServerRule.awaitIdle();
        // No new popup and no toast appear for the destroyed screen.
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theThreeRightAnswersLeadToTheNewPhone() throws Exception {
        // User two's stored answers are the ones typed across the three screens.
        OlderSteps.login(rule, "13800000002");
        UserSafeQuestion3Activity q3 = answerFirstTwo("王秀英", "安庆");
        ((EditText) q3.findViewById(R.id.edt_anwser)).setText("红星小学");
        q3.findViewById(R.id.btn_answer_next).performClick();
        ServerRule.await(() -> shadowOf(q3).peekNextStartedActivity() != null);
        assertEquals(UserSecondLoginActivity.class.getName(), shadowOf(q3).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongAnswerIsRefused() throws Exception {
        OlderSteps.login(rule, "13800000002");
        UserSafeQuestion3Activity q3 = answerFirstTwo("王秀英", "安庆");
        ((EditText) q3.findViewById(R.id.edt_anwser)).setText("光明小学");
        q3.findViewById(R.id.btn_answer_next).performClick();
        // Waits for the single check request to be answered; after a wrong answer no next screen
        // is started.
        rule.awaitAnswered("/Car/users/checkSafeQuestionSettings.jsp", 1);
        assertNull(shadowOf(q3).getNextStartedActivity());
    }
}
