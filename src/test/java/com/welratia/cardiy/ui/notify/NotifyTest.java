/*
 * Robolectric tests of the notices screen opened from the home tab's notify button. The switch's
 * tab texts carry the unread count of each kind and are read through reflection on SwitchButton's
 * private texts field. Each pager page holds a NotifyFragment that lists one kind. Opening a
 * notice's detail must lower its kind's count when the screen is opened again.
 */
package com.welratia.cardiy.ui.notify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.ui.main.TabbarActivity;
import com.welratia.cardiy.view.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

/** Notices: the unread counts on the switch, one list per kind, the detail that marks a notice read. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private TabbarActivity tabs;

    @Before
    public void setUp() throws Exception {
        rule.login("13800000001");
        // Each test logs in as user 1 and starts from a resumed tab activity.
        tabs = Robolectric.buildActivity(TabbarActivity.class).setup().get();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.isShown());
        view.performClick();
    }

    /** The texts that the switch shows. */
    private static String[] texts(NotifyActivity notify) {
        try {
            // The texts field is private, so it is read through reflection. Any reflection failure
            // becomes an AssertionError, so it fails the test with its cause.
            Field texts = SwitchButton.class.getDeclaredField("texts");
            texts.setAccessible(true);
            return (String[]) texts.get(notify.findViewById(R.id.switchButton));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The notices screen as the home tab's notice button opens it, with its counts loaded. */
    private NotifyActivity openFromHomeTab(String firstText) {
        click(tabs.findViewById(R.id.ll_notify));
        NotifyActivity notify = open(NotifyActivity.class, shadowOf(tabs).getNextStartedActivity());
        // The first tab's text holds a count only once the counts have loaded, so matching it
        // confirms the load.
        ServerRule.await(() -> firstText.equals(texts(notify)[0]));
        return notify;
    }

    /** The list of the pager's page. */
    private static RecyclerView list(NotifyActivity notify, int page) {
        ViewPager pager = notify.findViewById(R.id.pager_notify);
        // Idling after setCurrentItem lets the page's fragment attach. The fragment is then taken
        // by index from the fragment manager, which assumes that it holds only the pager's pages,
        // in order.
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        return ((NotifyFragment) notify.getSupportFragmentManager().getFragments().get(page)).getView().findViewById(R.id.listView);
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void openingANoticeMarksItReadAndTheUnreadCountDrops() {
        // Two unread reminders and one unread system message.
        NotifyActivity notify = openFromHomeTab("业务提醒（2）");
        assertEquals("系统消息（1）", texts(notify)[1]);
        RecyclerView reminders = list(notify, 0);
        ServerRule.await(() -> reminders.getChildCount() == 3);
        assertEquals("保养提醒", title(reminders, 0));

        // Opening the first reminder starts its detail, which loads the content and a link to book
        // maintenance.
        click(reminders.getChildAt(0));
        NotifyDetailActivity detail = open(NotifyDetailActivity.class, shadowOf(notify).getNextStartedActivity());
        TextView content = detail.findViewById(R.id.tv_content);
        ServerRule.await(() -> content.getText().toString().contains("距上次保养已满5000公里"));
        assertEquals("预约保养快速通道", ((TextView) detail.findViewById(R.id.tv_to_order)).getText().toString());

        // Finishing the screen and opening a fresh one reloads the counts. The reminder count
        // drops from 2 to 1, the system count stays at 1, and the third tab shows no count.
        notify.finish();
        assertArrayEquals(new String[]{"业务提醒（1）", "系统消息（1）", "精彩活动"}, texts(openFromHomeTab("业务提醒（1）")));
    }

    @Test
    public void eachKindListsOnlyItsOwnNotices() {
        NotifyActivity notify = openFromHomeTab("业务提醒（2）");
        // Page 1 must list only the two system notices, not the three reminders of page 0.
        RecyclerView system = list(notify, 1);
        ServerRule.await(() -> system.getChildCount() == 2);
        assertEquals("系统升级通知", title(system, 0));
        assertEquals("隐私政策更新", title(system, 1));
    }
}
