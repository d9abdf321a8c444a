/*
 * Robolectric tests of the tab reached through rb_recommend, where each of three roles shows its
 * bound adviser. Each test logs in as the seeded user, opens that tab and waits for its three role
 * rows. The tests then drive the adviser picker (KefuListActivity) and the adviser page
 * (KefuInfoActivity). Picks are checked against the server's kefuBindings table through
 * bindings(), and the tab's refresh is exercised by pausing and resuming the same controller.
 */
package com.welratia.cardiy.ui.kefu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.model.OrderComment;
import com.welratia.cardiy.ui.main.TabbarActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Advisers: the kefu tab's roles, binding one for a role, an adviser's page with their comments and call button. */
@RunWith(RobolectricTestRunner.class)
public class KefuTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The controller is kept so that a test can take the tab activity through pause and resume.
     */
    private ActivityController<TabbarActivity> controller;
    private TabbarActivity tabs;
    private RecyclerView roles;

    @Before
    public void setUp() throws Exception {
        rule.login("13800000001");
        controller = Robolectric.buildActivity(TabbarActivity.class).setup();
        tabs = controller.get();
        click(tabs.findViewById(R.id.rb_recommend));
        roles = tabs.findViewById(R.id.main_ll_3).findViewById(R.id.listView);
        // The tab shows three role rows; later steps read rows 0 and 2 by index.
        ServerRule.await(() -> roles.getChildCount() == 3);
    }

    /**
     * The helper asserts which class the intent targets and then builds that activity through
     * create, start and resume, because Robolectric never launches it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * First runs a second of queued main-looper work. isShown fails early when the view or any
     * parent is hidden, since performClick would still fire on a hidden view.
     */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.isShown());
        view.performClick();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the binding rows of user 1 for role rId, in the order the server table keeps them.
     */
    private List<JsonObject> bindings(int rId) {
        return rule.server.table("kefuBindings").stream()
                .filter(b -> b.get("userid").getAsInt() == 1 && b.get("rId").getAsInt() == rId).collect(Collectors.toList());
    }

    @Test
    public void anAdviserBoundForARoleShowsOnTheKefuTab() {
        // Row 2 is the accident role, which is still unbound, so it shows the prompt instead of a
        // name.
        View accident = roles.getChildAt(2);
        assertEquals("事故顾问", text(accident, R.id.tv_type));
        assertEquals("点击设置专属客服", text(accident, R.id.tv_name));
        click(accident.findViewById(R.id.item_view));

        KefuListActivity pick = open(KefuListActivity.class, shadowOf(tabs).getNextStartedActivity());
        RecyclerView staff = pick.findViewById(R.id.listView);
        ServerRule.await(() -> staff.getChildCount() == 2);
        assertEquals("吴敏", text(staff.getChildAt(0), R.id.tv_name));
        // Clicking a staff row marks it as the chosen one. Idling lets the adapter rebind so that
        // the row's type label gains the 专属 prefix.
        click(staff.getChildAt(0).findViewById(R.id.view));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("专属事故顾问", text(staff.getChildAt(0), R.id.tv_type));
        // The toolbar's right text saves the choice, and the picker finishes once the save
        // succeeds.
        click(pick.findViewById(R.id.toolbar_right_text));
        ServerRule.await(pick::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Role 3 is now bound to employee 5 on the server.
        assertEquals(5, bindings(3).get(0).get("eId").getAsInt());

        // Cycling the tab through pause and resume must show the new adviser's name in row 2, with
        // the role name moving to tv_desc.
        controller.pause().resume();
        ServerRule.await(() -> "吴敏".equals(text(roles.getChildAt(2), R.id.tv_name)));
        assertEquals("事故顾问", text(roles.getChildAt(2), R.id.tv_desc));
    }

    @Test
    public void theTabAndTheAdvisersPageCallThemAndThePageShowsTheCommentsOnTheirOrders() {
        View service = roles.getChildAt(0);
        assertEquals("陈静", text(service, R.id.tv_name));
        click(service.findViewById(R.id.iv_phone));
        // The tab's phone icon starts an intent whose data is a tel: URI. Only the data is checked
        // here; the action is checked on the adviser's page.
        assertEquals("tel:13900000001", shadowOf(tabs).getNextStartedActivity().getDataString());
        click(service.findViewById(R.id.item_view));

        KefuInfoActivity info = open(KefuInfoActivity.class, shadowOf(tabs).getNextStartedActivity());
        assertEquals("陈静", text(info.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("服务顾问", text(info.getWindow().getDecorView(), R.id.tv_role_name));
        ListView comments = info.findViewById(R.id.list_view);
        // Waits for the comments to load before counting them, because the list starts empty.
        ServerRule.await(() -> comments.getCount() > 0);
        // 陈静's two comments, newest first; the other advisers' comments are not there
        assertEquals(2, comments.getCount());
        assertEquals("保养流程规范，顾问提醒了下次保养的时间和里程。", ((OrderComment) comments.getItemAtPosition(0)).getContent());
        assertEquals("保养很快，顾问陈静讲解细致，等候区也很舒适。", ((OrderComment) comments.getItemAtPosition(1)).getContent());

        click(info.findViewById(R.id.ll_phone));
        Intent dial = shadowOf(info).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }

    @Test
    public void fromAnOrderTheAdvisersOfItsTypeAreListedAndThePickReplacesTheRolesAdviser() {
        // as the renewal order screen opens it: order type 3, the adviser chosen so far
        Intent intent = new Intent(tabs, KefuListActivity.class).putExtra("id", 3).putExtra("rName", "续保顾问")
                .putExtra("type", 3).putExtra("carQRCode", "LBV8V3105GMA12345").putExtra("carCode", "皖A12345");
        // The picker is built straight from this intent, as an order screen would start it,
        // without going through the tab.
        KefuListActivity pick = Robolectric.buildActivity(KefuListActivity.class, intent).setup().get();
        RecyclerView staff = pick.findViewById(R.id.listView);
        ServerRule.await(() -> staff.getChildCount() == 2);
        // The adviser currently bound to the role comes first and already carries the 专属 label.
        assertEquals("专属续保顾问", text(staff.getChildAt(0), R.id.tv_type));
        assertEquals("周涛", text(staff.getChildAt(1), R.id.tv_name));

        // Clicking the row that is already chosen leaves nothing chosen, so saving is refused with
        // a toast and the picker stays open.
        click(staff.getChildAt(0).findViewById(R.id.view));
        click(pick.findViewById(R.id.toolbar_right_text));
        assertEquals("请先设置专属客服", ShadowToast.getTextOfLatestToast());

        // Choosing the other adviser and saving finishes the picker. Role 2 then still has a
        // single binding row, now pointing at employee 4, so the pick replaces the old binding
        // instead of adding a second one.
        click(staff.getChildAt(1).findViewById(R.id.view));
        click(pick.findViewById(R.id.toolbar_right_text));
        ServerRule.await(pick::isFinishing);
        assertEquals(1, bindings(2).size());
        assertEquals(4, bindings(2).get(0).get("eId").getAsInt());
    }
}
