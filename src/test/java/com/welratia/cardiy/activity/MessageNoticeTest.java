package com.welratia.cardiy.activity;

import static com.welratia.cardiy.activity.VoucherTest.items;
import static com.welratia.cardiy.activity.VoucherTest.open;
import static com.welratia.cardiy.activity.VoucherTest.row;
import static com.welratia.cardiy.activity.VoucherTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.common.db.dao.MessageDao;
import com.welratia.cardiy.common.model.Head;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

/** The messages from the store's staff (kept on the device by MessageService), a reply, and the notices. */
@RunWith(RobolectricTestRunner.class)
public class MessageNoticeTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void logIn() throws Exception {
        OlderSignIn.userOne(rule);
    }

    private static ListView listOf(android.app.Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
    }

    /**
     * Car 1's inspection falls due in 7 days, or was due 7 days ago at the year's end (the screens count in the
     * current year); its insurance date is not set. Answers the days.
     */
    static int inspectionDueSoon(ServerRule rule) {
        LocalDate today = LocalDate.now();
        int days = today.plusDays(7).getYear() == today.getYear() ? 7 : -7;
        JsonObject car = rule.server.table("userCars").get(0);
        assertEquals(1, car.get("id").getAsInt());
        car.addProperty("checkRecTime", today.plusDays(days).toString());
        car.addProperty("insRecTime", "");
        return days;
    }

    @Test
    public void messagesTheServiceKeptShowOneRowPerSenderAndAReplyIsSent() {
        Robolectric.buildService(MessageService.class, new Intent(RuntimeEnvironment.getApplication(), MessageService.class))
                .create().startCommand(0, 1);
        MessageDao dao = new MessageDao(RuntimeEnvironment.getApplication());
        // kept on the device, then marked read on the server (readMessages.jsp, a later request)
        ServerRule.await(() -> dao.getMessageByUserId(1).size() == 3
                && IntStream.of(1, 3, 4).allMatch(id -> rule.server.table("messages").get(id - 1).get("isRead").getAsInt() == 1));

        UserMessageActivity messages = open(UserMessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserMessageActivity.class));
        ListView list = listOf(messages);
        assertEquals(2, items(list));
        Set<String> senders = new HashSet<>();
        int sunLi = 0;
        for (int i = 1; i <= 2; i++) {
            senders.add(text(row(list, i), R.id.name));
            if (text(row(list, i), R.id.name).equals("孙丽")) sunLi = i;
        }
        assertEquals(Set.of("陈静", "孙丽"), senders);
        assertEquals("您的交强险下月到期，可在App中预约续保。", text(row(list, sunLi), R.id.content));

        // 陈静 (employee 1) and the user (user 1) are told apart: her messages under her name, and a reply to her sent
        int chenJing = 3 - sunLi;
        list.performItemClick(row(list, chenJing), chenJing, chenJing);
        MessageChatActivity chat = open(MessageChatActivity.class, shadowOf(messages).getNextStartedActivity());
        ListView lines = chat.findViewById(R.id.listView);
        ServerRule.await(() -> lines.getAdapter().getCount() == 2);
        assertEquals("陈静", text(row(lines, 0), R.id.name));
        ((EditText) chat.findViewById(R.id.message_text)).setText("好的，我下午到店。");
        chat.findViewById(R.id.btn_send).performClick();
        ServerRule.await(() -> lines.getAdapter().getCount() == 3);
        assertEquals("我", text(row(lines, 2), R.id.name));
        JsonObject sent = rule.added("messages").get(0);
        assertEquals(1, sent.get("userid").getAsInt());
        assertEquals(1, sent.get("eId").getAsInt());
        assertEquals(0, sent.get("toUser").getAsInt());
        assertEquals("好的，我下午到店。", sent.get("content").getAsString());
    }

    @Test
    public void noticesShowTheStoresActivityAndTheCarsReminders() {
        int days = inspectionDueSoon(rule);
        LocalDate today = LocalDate.now();
        // its 交强险 soon after, on another day: in this year and not in January, as the screen reminds of it (on the
        // few days of the year with no such day there is no insurance reminder)
        LocalDate insurance = today.plusDays(2);
        while ((insurance.getMonthValue() == 1 || insurance.equals(today.plusDays(days))) && insurance.isBefore(today.plusDays(30))) {
            insurance = insurance.plusDays(1);
        }
        boolean insured = insurance.getYear() == today.getYear() && insurance.getMonthValue() != 1;
        // and its maintenance every 100 days (100 days from registration to the last one, at 5000 km): due ten days ago
        JsonObject car = rule.server.table("userCars").get(0);
        car.addProperty("insRecTime", insurance.toString());
        car.addProperty("lastBaoyang", today.minusDays(110).toString());
        car.addProperty("registTime", today.minusDays(210).toString());
        car.addProperty("lastMiles", 5000);
        NoticeListActivity notices = open(NoticeListActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoticeListActivity.class));
        ListView list = listOf(notices);
        ServerRule.await(() -> items(list) == 2);
        View activity = row(list, 1);
        assertEquals("优惠", text(activity, R.id.iv_news));
        assertEquals("老客户推荐有礼", text(activity, R.id.summary));
        View reminder = row(list, 2);
        assertEquals("业务提醒", text(reminder, R.id.tv_title));
        String due = LocalDate.now().plusDays(days).toString();
        assertEquals("皖A12345年检到期时间为" + due + ", 还有" + days + "到期~", text(reminder, R.id.summary));

        list.performItemClick(reminder, 2, 2);
        Intent reminders = shadowOf(notices).getNextStartedActivity();
        assertEquals(YewuListActivity.class.getName(), reminders.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<Head> heads = (List<Head>) reminders.getSerializableExtra("key-list");
        assertEquals(insured ? 3 : 2, heads.size());
        if (insured) {
            long left = ChronoUnit.DAYS.between(today, insurance);
            assertEquals("皖A12345续保到期时间为" + insurance + ", 还有" + left + "到期~", heads.get(1).getSummary());
        }
        assertEquals("皖A12345保养到期时间为" + today.minusDays(10) + ", 还有-10到期~", heads.get(heads.size() - 1).getSummary());
    }
}
