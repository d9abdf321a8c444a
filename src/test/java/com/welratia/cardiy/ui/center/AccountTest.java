/*
 * Drives the center tab's account screens under Robolectric against ServerRule's server. Each test
 * logs in one of the server's phones first, then opens screens through Screens, which builds each
 * activity from the Intent its caller started and replays going back to the screen below. User
 * steps go through the static click, type, dialog and confirm helpers, and replies are awaited by
 * polling a toast's text or a view's text. After each action the test reads the server's tables to
 * see what was stored, then checks that a resumed screen picked up the change. An @After closes
 * every screen still open.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.ui.center.address.AddressListActivity;
import com.welratia.cardiy.ui.center.address.EditAddressActivity;
import com.welratia.cardiy.ui.main.LoginActivity;
import com.welratia.cardiy.ui.main.TabbarActivity;
import com.welratia.cardiy.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.stream.Collectors;

/** The center tab's account screens, from the tab as a logged-in user opens them. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * Holds the controllers of the screens this test opened, in opening order.
     */
    private final Screens screens = new Screens();

    @After
    public void closeScreens() {
        // Closes in reverse opening order, so upper screens are destroyed before the ones below.
        screens.closeAll();
    }

    private JsonObject user(int userid) {
        // findFirst().get() throws NoSuchElementException when no user has this id. The address
        // test relies on these row objects showing the server's later changes.
        return rule.server.table("users").stream().filter(u -> u.get("userid").getAsInt() == userid).findFirst().get();
    }

    private static void awaitToast(String text) {
        ServerRule.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks the wheel's row below the middle one in a SingleSelectDialog and submits it. */
    private static void pickNextInWheel() {
        Dialog wheel = dialog();
        WheelView view = wheel.findViewById(R.id.wheelView);
        // The tap point is derived from the wheel's size, so the wait lasts until the wheel has
        // been laid out.
        ServerRule.await(() -> view.getHeight() > 0);
        // For a wheel 500 high, y is 250 + 100 = 350, one item below the centre, so the row after
        // the current one is picked.
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f + view.getHeight() / 5f);
        click(wheel.findViewById(R.id.tv_submit));
    }

    /**
     * Native graphics mode makes Bitmap encoding and decoding work on real pixels, which the
     * colour check on the served avatar needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileIsEditedAndANewAvatarUploaded() throws Exception {
        int userid = rule.login("13800000001").getUserid();
        TabbarActivity tabs = screens.centerTab();
        click(Screens.center(tabs, R.id.ll_update_userinfo));
        UserInfoActivity info = screens.next(tabs, UserInfoActivity.class);
        assertEquals("张伟", text(info, R.id.et_name));
        ServerRule.await(() -> text(info, R.id.tv_address).contains("潜山路188号"));

        // a new avatar from the gallery, cropped by the system's crop screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With camera and storage already granted, the click is expected to show the source dialog
        // directly.
        click(info, R.id.img_avatar);
        click(dialog().findViewById(R.id.tv_album));
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // Returning a gallery image URI makes the screen start the system crop action, checked
        // next.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The app saved the crop output path in preferences. The test writes the red picture
        // there, as the crop screen would.
        File cropped = new File(PreferenceUtils.getPrefString(info, "KEY_HEAD_IMAGE_OUT_PATH", ""));
        // The output folder may not exist yet, and FileOutputStream does not create folders.
        cropped.getParentFile().mkdirs();
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            // PNG is lossless, so the quality argument is ignored.
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop result carries no data; the screen reads the picture from the saved path and
        // uploads it.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        awaitToast("上传成功");

        type(info, R.id.et_name, "张伟明");
        click(info, R.id.ll_sex);
        pickNextInWheel();
        assertEquals("女", text(info, R.id.tv_sex));
        click(info, R.id.toolbar_right_text);
        awaitToast("修改成功");

        JsonObject stored = user(userid);
        assertEquals("张伟明", stored.get("name").getAsString());
        assertEquals("女", stored.get("sex").getAsString());
        String avatar = stored.get("avatar").getAsString();
        // The stored avatar is a server path under /upload/; the path itself is the failure
        // message.
        assertTrue(avatar, avatar.startsWith("/upload/"));
        try (InputStream in = new URL(rule.server.url() + avatar).openStream()) {
            Bitmap served = BitmapFactory.decodeStream(in);
            // Samples the centre pixel (50, 50) of the 100×100 upload, with loose bounds that
            // allow for re-encoding.
            int pixel = served.getPixel(50, 50);
            assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
        }

        // Resuming the tab makes it reload the profile, so the new name appears there.
        screens.finished(info, tabs);
        ServerRule.await(() -> "张伟明".equals(text(Screens.center(tabs, R.id.name_text))));
    }

    @Test
    public void anAddressIsAddedSetAsDefaultAndDeleted() throws Exception {
        int userid = rule.login("13800000001").getUserid();
        // This test opens the profile screen directly, without the tabs.
        UserInfoActivity info = screens.open(UserInfoActivity.class, new Intent());
        click(info, R.id.ll_address);
        AddressListActivity list = screens.next(info, AddressListActivity.class);
        RecyclerView rows = list.findViewById(R.id.listView);
        // The user starts with one address on the server.
        ServerRule.await(() -> rows.getAdapter().getItemCount() == 1);

        click(list, R.id.toolbar_right_text);
        EditAddressActivity edit = screens.next(list, EditAddressActivity.class);
        type(edit, R.id.et_name, "王芳");
        type(edit, R.id.et_phone, "13900001234");
        click(edit, R.id.tv_address);
        // Accepts the region picker as it opens, so any valid three-level region will do.
        click(Screens.withText(dialog().getWindow().getDecorView(), "确定"));
        String region = text(edit, R.id.tv_address);
        // The screen shows the region as province-city-district joined by "-".
        assertEquals(3, region.split("-").length);
        type(edit, R.id.et_address, "长江西路100号");
        click(edit, R.id.toolbar_right_text);
        awaitToast("添加成功");
        List<JsonObject> mine = rule.server.table("addresses").stream().filter(a -> a.get("userid").getAsInt() == userid).collect(Collectors.toList());
        assertEquals(2, mine.size());
        // The new address is appended after the existing one, so it is at index 1 among this
        // user's rows.
        JsonObject added = mine.get(1);
        assertEquals("王芳", added.get("name").getAsString());
        assertEquals(region, added.get("province").getAsString() + "-" + added.get("city").getAsString() + "-" + added.get("district").getAsString());
        assertEquals(0, added.get("isDefault").getAsInt());

        // Finishing the edit screen resumes the list, which reloads and shows the new row.
        screens.finished(edit, list);
        View row = Screens.row(rows, "长江西路100号");
        click(row.findViewById(R.id.ll_default));
        confirm();
        awaitToast("设置成功");
        // added was read before the change, so this passes only if the server updates the same row
        // object.
        assertEquals(1, added.get("isDefault").getAsInt());
        // Setting a new default clears the old one, leaving exactly one default.
        assertEquals(0, mine.get(0).get("isDefault").getAsInt());
        // the profile screen below hears of the new default address
        assertTrue(text(info, R.id.tv_address).endsWith("长江西路100号"));

        // The row is looked up again, because the list reloaded after the default changed.
        click(Screens.row(rows, "长江西路100号").findViewById(R.id.ll_delete));
        confirm();
        awaitToast("删除成功");
        assertFalse(rule.server.table("addresses").contains(added));
        // the earliest remaining address is the default again
        assertEquals(1, mine.get(0).get("isDefault").getAsInt());
        // The count returns to one once the list has reloaded after the delete.
        ServerRule.await(() -> rows.getAdapter().getItemCount() == 1);
    }

    /** A code for the phone, asked for with the screen's button, as the server sent it. */
    private String sendCode(Activity screen, String phone) {
        // The earlier code is kept so that the wait below can tell when a new one has been stored.
        String before = rule.server.codeFor(phone);
        click(screen, R.id.bt_verify);
        // the screen counts down once it has the server's answer
        ServerRule.await(() -> rule.server.codeFor(phone) != null && !rule.server.codeFor(phone).equals(before)
                && text(screen, R.id.bt_verify).startsWith("已发送"));
        return rule.server.codeFor(phone);
    }

    private static String wrong(String code) {
        // Adds one and wraps at a million, padded to six digits: "004321" becomes "004322" and
        // "999999" becomes "000000". A non-numeric code throws NumberFormatException.
        return String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000);
    }

    @Test
    public void thePhoneIsChangedByCodesToTheOldAndTheNewPhone() throws Exception {
        int userid = rule.login("13800000001").getUserid();
        SettingActivity setting = screens.open(SettingActivity.class, new Intent());
        assertEquals("13800000001", text(setting, R.id.tv_phone));
        click(setting, R.id.ll_phone);
        UpdatePhoneActivity old = screens.next(setting, UpdatePhoneActivity.class);
        String code = sendCode(old, "13800000001");
        type(old, R.id.et_verify, wrong(code));
        click(old, R.id.bt_submit);
        awaitToast("验证码错误");
        // A wrong code must not lead on to the next screen.
        assertEquals(null, shadowOf(old).peekNextStartedActivity());

        type(old, R.id.et_verify, code);
        click(old, R.id.bt_submit);
        // The correct code is checked with the server first, so the next screen starts only after
        // that reply.
        ServerRule.await(() -> shadowOf(old).peekNextStartedActivity() != null);
        UpdatePhoneActivity fresh = screens.next(old, UpdatePhoneActivity.class);
        type(fresh, R.id.et_phone, "13911112222");
        String newCode = sendCode(fresh, "13911112222");
        type(fresh, R.id.et_verify, newCode);
        click(fresh, R.id.bt_submit);
        awaitToast("修改成功");
        assertEquals("13911112222", user(userid).get("phone").getAsString());
        // Success finishes the old-phone screen as well. It is closed on its own, because setting,
        // not old, lies below the screen that finished.
        assertTrue(old.isFinishing());
        screens.close(old);
        screens.finished(fresh, setting);
        assertEquals("13911112222", text(setting, R.id.tv_phone));
    }

    @Test
    public void securityQuestionsAreSetThenThePhoneIsChangedByAnsweringThem() throws Exception {
        int userid = rule.login("13800000001").getUserid();
        SettingActivity setting = screens.open(SettingActivity.class, new Intent());
        click(setting, R.id.ll_sequrity_question);
        SequrityQuestionSettingActivity set = screens.next(setting, SequrityQuestionSettingActivity.class);
        // the pickers offer the example questions once the server's answer has landed
        java.lang.reflect.Field examples = SequrityQuestionSettingActivity.class.getDeclaredField("questions");
        examples.setAccessible(true);
        ServerRule.await(() -> {
            try {
                return !((java.util.List<?>) examples.get(set)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        int[] questions = {R.id.ll_question1, R.id.ll_question2, R.id.ll_question3};
        int[] answers = {R.id.et_answer1, R.id.et_answer2, R.id.et_answer3};
        String[] said = {"李秀兰", "芜湖", "和平小学"};
        for (int i = 0; i < 3; i++) {
            click(set, questions[i]);
            // Submitting each picker as it opens gives the questions in order; the third becomes
            // the spouse question checked in the stored row.
            click(dialog().findViewById(R.id.tv_submit));
            type(set, answers[i], said[i]);
        }
        assertEquals("您母亲的姓名是？", text(set, R.id.tv_question1));
        assertEquals("您父亲的姓名是？", text(set, R.id.tv_question2));
        type(set, R.id.et_verify, sendCode(set, "13800000001"));
        click(set, R.id.bt_commit);
        awaitToast("提交成功");
        JsonObject stored = rule.server.table("securityQuestions").stream().filter(q -> q.get("userid").getAsInt() == userid).findFirst().get();
        assertEquals("您配偶的姓名是？", stored.get("question3").getAsString());
        assertEquals("和平小学", stored.get("answer3").getAsString());
        screens.finished(set, setting);

        click(setting, R.id.ll_phone);
        UpdatePhoneActivity old = screens.next(setting, UpdatePhoneActivity.class);
        click(old, R.id.tv_sequrity_question_setting);
        SequrityQuestionVerifyActivity verify = screens.next(old, SequrityQuestionVerifyActivity.class);
        // The verify screen shows the stored questions once the server replies.
        ServerRule.await(() -> "您配偶的姓名是？".equals(text(verify, R.id.tv_question3)));
        type(verify, R.id.et_answer1, said[0]);
        // "合肥" differs from the stored second answer "芜湖", so the server must refuse the change.
        type(verify, R.id.et_answer2, "合肥");
        type(verify, R.id.et_answer3, said[2]);
        type(verify, R.id.et_phone, "13922223333");
        type(verify, R.id.et_verify, sendCode(verify, "13922223333"));
        click(verify, R.id.bt_commit);
        awaitToast("安全问题答案不正确");
        // After the refused change, the stored phone is still the old one.
        assertEquals("13800000001", user(userid).get("phone").getAsString());

        // Only the second answer is retyped; the phone and the code typed earlier are reused as
        // they stand.
        type(verify, R.id.et_answer2, said[1]);
        click(verify, R.id.bt_commit);
        awaitToast("修改成功");
        assertEquals("13922223333", user(userid).get("phone").getAsString());
        assertTrue(old.isFinishing());
        screens.close(old);
        screens.finished(verify, setting);
        assertEquals("13922223333", text(setting, R.id.tv_phone));
    }

    @Test
    public void answeringQuestionsThatWereNeverSetSaysSoAndCloses() throws Exception {
        // This phone has no security questions set on the server.
        rule.login("13800000003");
        SequrityQuestionVerifyActivity verify = screens.open(SequrityQuestionVerifyActivity.class, new Intent());
        // The alert appears only after the server has replied, so the test waits for it before
        // confirming.
        ServerRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        confirm();
        assertTrue(verify.isFinishing());
    }

    @Test
    public void feedbackIsSentAndAnEmptyTextRefused() throws Exception {
        int userid = rule.login("13800000001").getUserid();
        TabbarActivity tabs = screens.centerTab();
        click(Screens.center(tabs, R.id.ll_yijian));
        YijianActivity yijian = screens.next(tabs, YijianActivity.class);
        // With no content typed, the screen refuses before anything reaches the feedbacks table.
        click(yijian, R.id.bt_commit);
        awaitToast("请填写反馈内容");
        assertTrue(rule.server.table("feedbacks").isEmpty());

        // The second type button is expected to be stored as type 2.
        click(yijian, R.id.rb_type2);
        type(yijian, R.id.et_content, "预约保养后顾问没有电话确认。");
        click(yijian, R.id.bt_commit);
        awaitToast("提交成功");
        JsonObject sent = rule.server.table("feedbacks").get(0);
        assertEquals(userid, sent.get("userid").getAsInt());
        assertEquals(2, sent.get("type").getAsInt());
        assertEquals("预约保养后顾问没有电话确认。", sent.get("content").getAsString());
        assertTrue(yijian.isFinishing());
    }

    @Test
    public void loggingOutMakesTheTabsAskForLoginAgain() throws Exception {
        rule.login("13800000001");
        TabbarActivity tabs = screens.centerTab();
        ServerRule.await(() -> "张伟".equals(text(Screens.center(tabs, R.id.name_text))));
        // the tab asks twice (on resume and on its first load): let both answers land before logging out
        rule.awaitAnswered("/api2/cash/getinfo", 2);
        // The cash balance shown comes from the last getinfo reply.
        assertEquals("368.5", text(Screens.center(tabs, R.id.tv_xianjin)));
        click(Screens.center(tabs, R.id.ll_setting));
        SettingActivity setting = screens.next(tabs, SettingActivity.class);
        click(setting, R.id.tv_logout);
        // The logout toast is read at once, so it must be shown synchronously on the click.
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(AppApplication.isLogin());
        screens.finished(setting, tabs);
        // After going back, the resumed tab shows the logged-out name.
        assertEquals("未登录", text(Screens.center(tabs, R.id.name_text)));
        click(Screens.center(tabs, R.id.ll_wodecheku));
        // Tapping the garage entry while logged out starts the login screen; next() asserts that
        // class.
        screens.next(tabs, LoginActivity.class);
    }

    @Test
    public void agreementPrivacyMemberPolicyAndFaqComeFromTheServer() throws Exception {
        rule.login("13800000001");
        SettingActivity setting = screens.open(SettingActivity.class, new Intent());
        click(setting, R.id.ll_xieyi);
        ContentActivity agreement = screens.next(setting, ContentActivity.class);
        assertEquals("用户协议", text(agreement, R.id.toolbar_title));
        ServerRule.await(() -> text(agreement, R.id.tv_content).contains("注册或使用本App即表示您同意本协议"));
        // The agreement screen is closed before the privacy entry is tapped, so the next started
        // Intent is the privacy one.
        screens.close(agreement);
        click(setting, R.id.ll_yinsi);
        ContentActivity privacy = screens.next(setting, ContentActivity.class);
        ServerRule.await(() -> text(privacy, R.id.tv_content).contains("我们重视您的隐私"));

        // the member policy page of the chosen store, from the server's data
        TabbarActivity tabs = screens.centerTab();
        click(Screens.center(tabs, R.id.ll_huiyuanlexiang));
        DiscountIntroduceActivity policy = screens.next(tabs, DiscountIntroduceActivity.class);
        String url = shadowOf((android.webkit.WebView) policy.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The policy URL carries sId=1, the store chosen for this user.
        assertEquals(rule.server.url() + "/manager/memberpolicy/index.html?sId=1", url);
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(page, page.contains("合肥政务区4S店") && page.contains("最高20%"));
        }

        click(Screens.center(tabs, R.id.ll_question));
        QuestionActivity faq = screens.next(tabs, QuestionActivity.class);
        // The fourth entry opens the account security list, whose title is checked next.
        click(faq, R.id.ll_question4);
        QuestionListActivity security = screens.next(faq, QuestionListActivity.class);
        assertEquals("账户安全", text(security, R.id.toolbar_title));
        RecyclerView questions = security.findViewById(R.id.listView);
        click(Screens.row(questions, "手机号不用了怎么更换？"));
        // Tapping a question row expands it, making its answer text visible.
        ServerRule.await(() -> Screens.row(questions, "手机号不用了怎么更换？").findViewById(R.id.tv_content).getVisibility() == View.VISIBLE);
    }
}
