/*
 * Robolectric tests that log in, pin the local clock to a chosen hour by shifting the default time
 * zone, open the home tab and follow its two offer entries into the daily specials list and the
 * flash-sale screen. The @Before method waits for the store name so that each test starts on a
 * loaded home tab, and the @After method puts back the zone because setHour changes a JVM-wide
 * default. Helpers click a view and build the activity it started, fetch the list inside a pager
 * page, and read a row's text. The reminder tests check both the screen and the server's
 * seckillNotifies table.
 */
package com.welratia.cardiy.ui.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.ui.main.TabbarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;

/**
 * The daily specials and the flash sale of store 1 as the home tab opens them, for user 1 (default car: 宝马3系).
 * The flash sale runs sessions at 0:00, 12:00 and 20:00; the tests run on a clock that reads 13:xx.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialsTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Captured when the test instance is created, before setHour runs, so that restoreZone can put
     * back the zone the JVM started with.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private TabbarActivity home;

    @Before
    public void openHomeTabAt13() throws Exception {
        // This runs before login and before the activity is built, so the screen's first load
        // already sees the 13:xx clock.
        setHour(13);
        rule.login("13800000001");
        home = Robolectric.buildActivity(TabbarActivity.class).setup().get();
        TextView storeName = home.findViewById(R.id.tv_storename);
        // The store name is filled in only once the home data has arrived, so this wait stands in
        // for "home tab loaded".
        ServerRule.await(() -> "合肥政务区4S店".equals(storeName.getText().toString()));
    }

    @After
    public void restoreZone() {
        // TimeZone.setDefault changes the whole JVM; without this step, later tests in the same
        // run would keep the shifted zone.
        TimeZone.setDefault(zone);
    }

    /** Makes the local clock (app and server alike) read the given hour, by the time zone. */
    private static void setHour(int hour) {
        // The offset is the wanted hour minus the current UTC hour. For example, UTC 22:xx and
        // hour 13 give -9, so GMT-9 reads 13:xx; UTC 02:xx gives +11.
        int offset = hour - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        // These two steps fold the offset into the -12..+14 span of real zone offsets. For
        // example, UTC 00:xx and hour 21 give 21, which becomes -3, so GMT-3 reads 21:xx on the
        // previous day. Only the hour moves, and the minutes stay those of UTC.
        if (offset < -12) offset += 24;
        if (offset > 14) offset -= 24;
        // "%+d" always writes a sign, so the ID comes out as "GMT-9" or "GMT+11".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
    }

    /**
     * Robolectric records started activities but does not launch them. This helper runs a second
     * of queued main-looper work, clicks, checks the class that the next started intent targets,
     * and then builds and resumes that activity from the same intent.
     */
    private static <T extends Activity> T clickOpens(Activity from, int id, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView list(ViewPager pager, int i) {
        // Takes the fragment that the pager's adapter gives for page i and reads the listView
        // inside its view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.listView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void dailySpecialsShowTheGoodsForTheCar() {
        DailySpecialListActivity specials = clickOpens(home, R.id.cl_special, DailySpecialListActivity.class);
        RecyclerView list = specials.findViewById(R.id.listView);
        // the battery special is for another car type
        ServerRule.await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        assertEquals("全合成机油保养套餐", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("去下单", text(list.getChildAt(0), R.id.tv_button));
        // Only visible rows have view holders. Scrolling and then waiting for position 2's holder
        // makes sure the third row is bound before it is read.
        list.scrollToPosition(2);
        ServerRule.await(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals("米其林轮胎205/55R16", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_name));
        View paint = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("前保险杠整面喷漆", text(paint, R.id.tv_name));
        // A sold-out special shows this label instead of the order button that the first row
        // carries.
        assertEquals("已抢完", text(paint, R.id.tv_button));
    }

    @Test
    public void flashSaleListsEachTimeSlotAndStoresAReminder() {
        SeckillListActivity seckill = clickOpens(home, R.id.cl_seckill, SeckillListActivity.class);
        LinearLayout slots = seckill.findViewById(R.id.ll_list);
        ServerRule.await(() -> slots.getChildCount() == 3);
        // Each slot header is its time and its status joined by a space. At 13:xx the 0:00 session
        // is over, the 12:00 session is running and the 20:00 session is still ahead.
        String[] expected = {"0:00 已结束", "12:00 秒杀中", "20:00 即将开始"};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], text(slots.getChildAt(i), R.id.tv_time) + " " + text(slots.getChildAt(i), R.id.tv_status));
        }
        ViewPager pager = seckill.findViewById(R.id.pager_list);
        // The pager opens on the running session, which is index 1, not on the first page.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView now = list(pager, 1), ended = list(pager, 0), next = list(pager, 2);
        // ViewPager keeps one page on each side of the current one, so with page 1 showing, pages
        // 0 and 2 are also built and can be checked together.
        ServerRule.await(() -> now.getChildCount() == 2 && ended.getChildCount() == 2 && next.getChildCount() == 2);
        assertEquals("博世雨刮一对", text(now.getChildAt(0), R.id.tv_name));
        assertEquals("去下单", text(now.getChildAt(0), R.id.tv_button));
        assertEquals("已结束", text(ended.getChildAt(0), R.id.tv_button));
        assertEquals("小保养工时费全免", text(next.getChildAt(0), R.id.tv_name));
        assertEquals("提醒我", text(next.getChildAt(0), R.id.tv_button));

        // Tapping the remind button on the first goods of the upcoming session must flip its label
        // and show a toast.
        next.getChildAt(0).findViewById(R.id.tv_button).performClick();
        ServerRule.await(() -> "取消提醒".equals(text(next.getChildAt(0), R.id.tv_button)));
        assertEquals("已设置秒杀提醒", ShadowToast.getTextOfLatestToast());
        // The reminder must also be stored on the server: exactly one row, for user 1 and the
        // tapped goods, with state 1.
        List<JsonObject> reminders = rule.server.table("seckillNotifies");
        assertEquals(1, reminders.size());
        assertEquals(91, reminders.get(0).get("dId").getAsInt());
        assertEquals(1, reminders.get(0).get("userid").getAsInt());
        assertEquals(1, reminders.get(0).get("state").getAsInt());
    }

    @Test
    public void aReminderForASessionThatHasStartedIsRefused() {
        SeckillListActivity seckill = clickOpens(home, R.id.cl_seckill, SeckillListActivity.class);
        ViewPager pager = seckill.findViewById(R.id.pager_list);
        // The adapter may be set only after the slots load, so the wait checks it before reading
        // page 2.
        ServerRule.await(() -> pager.getAdapter() != null && list(pager, 2).getChildCount() == 2);
        // the screen stays open until 20:00 has passed
        setHour(21);
        // The click happens under the new zone. The upcoming-session row still offers a reminder,
        // but the refusal toast must appear, the label must stay and no reminder row may be
        // stored.
        list(pager, 2).getChildAt(0).findViewById(R.id.tv_button).performClick();
        ServerRule.await(() -> "本场秒杀已开始".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("提醒我", text(list(pager, 2).getChildAt(0), R.id.tv_button));
        assertTrue(rule.server.table("seckillNotifies").isEmpty());
    }
}
