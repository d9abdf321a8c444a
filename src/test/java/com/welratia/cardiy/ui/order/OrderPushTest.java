/*
 * Checks that opening a push notification leads to the right screen. The app's receiver is taken
 * from the push SDK's static receiver list by reflection and is given a message whose extras carry
 * a type and, for an order, its orderId and oType. The test then reads the activity the
 * application started: type "1" opens the order's detail, loaded from the test server, and type
 * "2" opens the flash-sale list. A second test puts the same extras on an Intent for an already
 * running tab screen and expects that screen to open the order detail. Each test logs the same
 * user in first.
 */
package com.welratia.cardiy.ui.order;

import static com.welratia.cardiy.ui.order.OrderSteps.open;
import static com.welratia.cardiy.ui.order.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.ui.discount.SeckillListActivity;
import com.welratia.cardiy.ui.main.TabbarActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/** Opening a push notification opens the order it tells of, or the flash sale. */
@RunWith(RobolectricTestRunner.class)
public class OrderPushTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void login() throws Exception {
        rule.login("13800000001");
    }

    /** The receiver that the app registered when it started, as the push SDK holds it. */
    private static MobPushReceiver appReceiver() throws Exception {
        // The SDK keeps its registered receivers in a private static field named RECEIVERS, so
        // reflection is what lets the test call the very receiver the app handed in.
        Field receivers = MobPush.class.getDeclaredField("RECEIVERS");
        receivers.setAccessible(true);
        List<?> all = (List<?>) receivers.get(null);
        // The last entry is taken as the app's, which assumes the app's receiver was added after
        // any others; an empty list would throw here.
        return (MobPushReceiver) all.get(all.size() - 1);
    }

    private static MobPushNotifyMessage notification(String type, String orderId, String oType) {
        MobPushNotifyMessage message = new MobPushNotifyMessage();
        message.getExtrasMap().put("type", type);
        // orderId and oType are put only together and only when an order id is given, so the
        // flash-sale case sends just the type.
        if (orderId != null) {
            message.getExtrasMap().put("orderId", orderId);
            message.getExtrasMap().put("oType", oType);
        }
        return message;
    }

    @Test
    public void openedOrderNotificationOpensThatOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is given the application as context, so the screen it starts is read off
        // the application's shadow rather than off an activity.
        appReceiver().onNotifyMessageOpenedReceive(app, notification("1", "1203", "2"));
        OrderDetailActivity detail = open(OrderDetailActivity.class, shadowOf(app).getNextStartedActivity()).get();
        // The detail loads its order from the server after it starts, so the test waits for order
        // 1203's code before checking the title and the place.
        ServerRule.await(() -> "DD202406101203".equals(text(detail, R.id.tv_order_code)));
        assertEquals("事故订单", text(detail, R.id.toolbar_title));
        assertEquals("合肥市蜀山区长江西路与潜山路交口", text(detail, R.id.tv_s_time));

        // Type "2" carries no order extras and must start SeckillListActivity instead of a detail
        // screen.
        appReceiver().onNotifyMessageOpenedReceive(app, notification("2", null, null));
        assertEquals(SeckillListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** With the app in the background the SDK brings the running tab screen to the front with the extras; it hands them on. */
    @Test
    public void runningTabScreenGivenANotificationsExtrasOpensThatOrder() {
        ActivityController<TabbarActivity> tabs = Robolectric.buildActivity(TabbarActivity.class).setup();
        // Starting the tab screen alone must open nothing, so the detail read below can only come
        // from the new intent.
        assertNull(shadowOf(tabs.get()).getNextStartedActivity());
        // newIntent hands the extras to the running screen as onNewIntent; the values are strings,
        // like those in the notification's extras map.
        tabs.newIntent(new Intent(RuntimeEnvironment.getApplication(), TabbarActivity.class)
                .putExtra("type", "1").putExtra("orderId", "1206").putExtra("oType", "11"));
        OrderDetailActivity detail = open(OrderDetailActivity.class, shadowOf(tabs.get()).getNextStartedActivity()).get();
        // Order 1206 with oType "11" is expected to show 更换轮胎 as its title.
        ServerRule.await(() -> "DD202406011206".equals(text(detail, R.id.tv_order_code)));
        assertEquals("更换轮胎", text(detail, R.id.toolbar_title));
    }
}
