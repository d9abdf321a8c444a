package com.welratia.cardiy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.common.db.dao.MessageDao;
import com.welratia.cardiy.common.db.dao.OrderContentDao;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.model.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The services that BootBroadcastReceiver starts after boot, run as the system runs them: each start command, and
 * again when the alarm that it set goes off.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {
    @Rule
    public ServerRule rule = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        OlderSignIn.userOne(rule);
    }

    /** Starts a service for an intent that was sent to start it, as the system does. */
    private static <T extends Service> ServiceController<T> start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    private List<String> notices() {
        List<String> texts = new ArrayList<>();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            texts.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        return texts;
    }

    /** The repeating alarms set, by the service each one starts. */
    private Map<String, ShadowAlarmManager.ScheduledAlarm> alarms() {
        Map<String, ShadowAlarmManager.ScheduledAlarm> out = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            out.put(shadowOf(a.operation).getSavedIntent().getComponent().getShortClassName(), a);
        }
        return out;
    }

    @Test
    public void afterBootTheServicesPostTheMessagesAndTheCarsReminder() {
        int days = MessageNoticeTest.inspectionDueSoon(rule);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ServerRule.await(() -> shadowOf(app).peekNextStartedService() != null);
        start(OrderService.class, shadowOf(app).getNextStartedService());
        start(MessageService.class, shadowOf(app).getNextStartedService());
        start(NoticeService.class, shadowOf(app).getNextStartedService());

        // the three unread messages and the inspection reminder; the orders are only kept, nothing changed yet
        ServerRule.await(() -> notices().size() == 4);
        List<String> texts = notices();
        assertTrue(texts.contains("到店前半小时联系我，帮您安排车位。"));
        assertTrue(texts.contains("您的交强险下月到期，可在App中预约续保。"));
        assertTrue(texts.contains("皖A12345年检到期时间为" + LocalDate.now().plusDays(days) + ", 还有" + days + "到期~"));
        OrderContentDao orders = new OrderContentDao(app);
        ServerRule.await(() -> orders.getAllOrder().size() == 9);

        // each polls again on its own alarm: messages every minute, orders every ten minutes, notices daily
        Map<String, ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(60 * 1000, alarms.get(".activity.MessageService").getIntervalMs());
        assertEquals(600 * 1000, alarms.get(".activity.OrderService").getIntervalMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(".activity.NoticeService").getIntervalMs());
    }

    @Test
    public void anOrderThatChangesIsNotifiedOnTheNextPoll() throws Exception {
        ServiceController<OrderService> service = start(OrderService.class, new Intent(app, OrderService.class));
        OrderContentDao orders = new OrderContentDao(app);
        ServerRule.await(() -> orders.getAllOrder().size() == 9);

        // the user cancels the maintenance order that hasn't reached the store (in the newer app)
        User user = rule.login(OlderSignIn.PHONE);
        OlderSteps.post(rule, "/api2/order/cancel", "userid=" + user.getUserid() + "&userguid=" + user.getUserguid() + "&orderId=1201");

        ShadowAlarmManager.ScheduledAlarm poll = alarms().get(".activity.OrderService");
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(poll);
        Intent again = shadowOf(app).getNextStartedService();
        assertEquals(OrderService.class.getName(), again.getComponent().getClassName());
        service.withIntent(again).startCommand(0, 2);
        ServerRule.await(() -> notices().size() == 1);
        assertEquals("订单 DD202406151201已取消", notices().get(0));
        assertEquals(7, orders.getOrderByOrderId(1201).get(0).getStatus());
    }

    @Test
    public void withNotificationsSwitchedOffMessagesAreOnlyKept() {
        FacilitySharedPreferences.getInstance().putBoolean("setting_notiction", false);
        start(MessageService.class, new Intent(app, MessageService.class));
        MessageDao dao = new MessageDao(app);
        ServerRule.await(() -> dao.getMessageByUserId(1).size() == 3 && rule.server.table("messages").get(3).get("isRead").getAsInt() == 1);
        // each sender is looked up (users/getUserInfo.jsp) before the switch is read: those answers land first
        rule.awaitAnswered("/Car/users/getUserInfo.jsp", 3);
        assertTrue(notices().isEmpty());
    }
}
