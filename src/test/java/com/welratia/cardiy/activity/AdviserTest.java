/*
 * Drives the older Android screens under Robolectric against the server that ServerRule holds. It
 * covers how a renewal order picks its adviser from the store's staff list, how an adviser's page
 * lists the comments on their orders, and that a stale token leaves the stored choice unchanged.
 * Each test logs in through Older in setUp, opens activities with the intents the screens
 * themselves build, and waits with ServerRule.await for asynchronous loads. It then checks both
 * the views and the server's kefuBindings rows. A screen opened for a result is built separately,
 * and its result is handed back with receiveResult.
 */
package com.welratia.cardiy.activity;

import static com.welratia.cardiy.activity.Older.click;
import static com.welratia.cardiy.activity.Older.intent;
import static com.welratia.cardiy.activity.Older.open;
import static com.welratia.cardiy.activity.Older.row;
import static com.welratia.cardiy.activity.Older.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.model.CarShopWaiter;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** Advisers on the older screens: a store's renewal advisers, choosing one, an adviser's page with their comments. */
@RunWith(RobolectricTestRunner.class)
public class AdviserTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private Older older;

    @Before
    public void setUp() throws Exception {
        // The logged-in Older is kept so tests can call the older API directly, as the order test
        // does to fetch the car.
        older = new Older(rule).login("13800000001");
    }

    /**
     * Unwraps the pull-to-refresh wrapper to reach the inner ListView whose adapter counts and
     * rows are asserted; a screen whose R.id.listView is not a PullToRefreshListView would fail
     * with a ClassCastException here.
     */
    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
    }

    /** The renewal advisers as the renewal order's adviser row opens them: type 4, to choose one. */
    private static Intent renewalAdvisers() {
        return intent(CarPersonelActivity.class).putExtra("personel_type", 4).putExtra("personel_slectback", true);
    }

    /**
     * Re-reads the server table on each call, so an assertion made after a save sees the rows as
     * they stand then, filtered to userid 1 and rId 2.
     */
    private List<JsonObject> renewalBindings() {
        return rule.server.table("kefuBindings").stream()
                .filter(b -> b.get("userid").getAsInt() == 1 && b.get("rId").getAsInt() == 2).collect(Collectors.toList());
    }

    @Test
    public void theRenewalOrdersAdviserIsChosenAmongTheStoresAndKeptForTheUser() throws Exception {
        // the order form as the cover items screen opens it
        OrderDetail renewal = new OrderDetail();
        renewal.setType(4);
        renewal.setBaoxiangongsi("人保车险");
        // The car comes from the older API, so the order form carries the same car record the
        // server holds for id 1.
        renewal.setUserCar(older.call("cars/getMyCarDetail.jsp", "id=1", CarInfo.class));
        renewal.setJiaoqiang("2024-06-01 00:00:00");
        CarRenewalOrderActivity order = open(CarRenewalOrderActivity.class, intent(CarRenewalOrderActivity.class).putExtra("key_order", renewal));
        // The order opens with an adviser already filled in once the server answers, so the test
        // waits for it before clicking.
        ServerRule.await(() -> text(order, R.id.server_text).equals("孙丽"));
        click(order.findViewById(R.id.server_select));
        // The intent fired by server_select is captured; the asserts check it carries the same
        // type 4 and select-back extras that renewalAdvisers builds.
        Intent opened = shadowOf(order).getNextStartedActivity();
        assertEquals(4, opened.getIntExtra("personel_type", 0));
        assertTrue(opened.getBooleanExtra("personel_slectback", false));

        CarPersonelActivity advisers = open(CarPersonelActivity.class, opened);
        ListView staff = list(advisers);
        ServerRule.await(() -> staff.getAdapter().getCount() > 3);
        View sunLi = row(staff, 1), zhouTao = row(staff, 2);
        assertEquals("孙丽", text(sunLi, R.id.name));
        assertEquals("专属续保专员", text(sunLi, R.id.title));
        // The list row joins the figures with a half-width bar, while the adviser's own page shows
        // the same figures with a full-width bar.
        assertEquals("1人点评|100%推荐|能力5.0分|礼仪5.0分", text(sunLi, R.id.comment));
        assertEquals("周涛", text(zhouTao, R.id.name));
        assertEquals("续保专员", text(zhouTao, R.id.title));
        assertEquals("暂无点评", text(zhouTao, R.id.comment));

        click(zhouTao.findViewById(R.id.select));
        click(advisers.findViewById(R.id.head_add));
        // The list screen finishes only after the server accepted the choice, so waiting on
        // isFinishing orders the binding checks after the save.
        ServerRule.await(advisers::isFinishing);
        // Still exactly one binding, now with eId 4: choosing replaces the user's renewal adviser
        // rather than adding a second one.
        assertEquals(1, renewalBindings().size());
        assertEquals(4, renewalBindings().get(0).get("eId").getAsInt());
        // The chosen adviser reaches the order form only through this result, which the test
        // passes back itself.
        shadowOf(order).receiveResult(opened, shadowOf(advisers).getResultCode(), shadowOf(advisers).getResultIntent());
        assertEquals("周涛", text(order, R.id.server_text));
    }

    @Test
    public void anAdvisersPageShowsTheCommentsOnTheirOrders() throws Exception {
        CarPersonelActivity advisers = open(CarPersonelActivity.class, renewalAdvisers());
        ListView staff = list(advisers);
        ServerRule.await(() -> staff.getAdapter().getCount() > 3);
        // Clicking row 1 opens the adviser page; the parcel in its intent is read back only to
        // learn the id to fetch.
        staff.performItemClick(row(staff, 1), 1, 1);
        CarShopWaiter listed = shadowOf(advisers).getNextStartedActivity().getParcelableExtra("key_userinfo");
        assertEquals("孙丽", listed.getRealName());

        // as the renewal order's screen opens the page of its adviser, by the id the older API gives staff
        CarShopWaiter waiter = older.call("users/getUserInfo.jsp", "user_id=" + listed.getId(), CarShopWaiter.class);
        UserDetailActivity page = open(UserDetailActivity.class, intent(UserDetailActivity.class).putExtra("key_userinfo", waiter));
        assertEquals("孙丽", text(page, R.id.tv_title));
        assertEquals("专属续保专员", text(page, R.id.tv_type));
        assertEquals("1人点评｜100%推荐｜能力5.0分｜礼仪5.0分", text(page, R.id.tv_dianping));
        ListView comments = list(page);
        // Rows are read from index 1 on, so more than two entries are needed before the first
        // comment row can be checked.
        ServerRule.await(() -> comments.getAdapter().getCount() > 2);
        View comment = row(comments, 1);
        assertEquals("续保订单", text(comment, R.id.order_id));
        assertEquals("2024-06-08", text(comment, R.id.commet_date));
        assertEquals("5.0分", text(comment, R.id.commet_fenshu));
        assertEquals("续保方案对比清楚，还送了洗车券。", text(comment, R.id.commet_content));
    }

    @Test
    public void withAStaleLoginTheChoiceIsNotKept() throws Exception {
        CarPersonelActivity advisers = open(CarPersonelActivity.class, renewalAdvisers());
        ListView staff = list(advisers);
        ServerRule.await(() -> staff.getAdapter().getCount() > 3);
        // logged in again elsewhere: the screen's token no longer works
        new Older(rule).login("13800000001");
        click(row(staff, 2).findViewById(R.id.select));
        click(advisers.findViewById(R.id.head_add));
        // A refused save gives no finishing screen to wait on, so the test waits for the server to
        // have answered one setdefaultwaiter request instead.
        rule.awaitAnswered("/Car/users/setdefaultwaiter.jsp", 1);
        assertFalse(advisers.isFinishing());
        // The binding keeps eId 3, not the 4 that choosing row 2 stored in the first test, so
        // nothing was saved.
        assertEquals(3, renewalBindings().get(0).get("eId").getAsInt());
    }
}
