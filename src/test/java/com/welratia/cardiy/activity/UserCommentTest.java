/*
 * Checks the comments screen, whose two tabs each list rows in their own fragment: orders to
 * comment on or already commented, and the user's cars to review. Row helpers come from
 * VoucherTest, and every test logs in as user one before it starts. Tapping a row is checked only
 * through the intent it starts and that intent's extras. A logged-out user gets the load-failure
 * text and an empty list.
 */
package com.welratia.cardiy.activity;

import static com.welratia.cardiy.activity.VoucherTest.items;
import static com.welratia.cardiy.activity.VoucherTest.list;
import static com.welratia.cardiy.activity.VoucherTest.open;
import static com.welratia.cardiy.activity.VoucherTest.row;
import static com.welratia.cardiy.activity.VoucherTest.tab;
import static com.welratia.cardiy.activity.VoucherTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.common.fragment.CommentSeverFragment;
import com.welratia.cardiy.common.fragment.CommentStyleFragment;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.ui.sellcar.AddCarCommentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My comments: the orders to comment on or commented, and the car types of my cars. */
@RunWith(RobolectricTestRunner.class)
public class UserCommentTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void logIn() throws Exception {
        OlderSignIn.userOne(rule);
    }

    private UserCommentActivity openComments() {
        return open(UserCommentActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserCommentActivity.class));
    }

    /** Whether a view under root shows the text. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void ordersToCommentAndCommentedOnesOpenTheirScreens() {
        // the second car (皖A67890) a 2020 大众朗逸, car type 7: reviewed as 大众朗逸 for sale, sellCarTypes 2
        rule.server.table("userCars").get(1).addProperty("ctId", 7);
        UserCommentActivity comments = openComments();
        ListView orders = list(comments, CommentSeverFragment.class);
        // of the user's nine orders, the tire order waits for a comment and the maintenance order has one
        ServerRule.await(() -> items(orders) == 2);
        View toComment = row(orders, 1);
        assertEquals("DD202406011206", text(toComment, R.id.order_id));
        assertEquals("点评", text(toComment, R.id.order_status));
        assertEquals("点评可获赠16美豆", text(toComment, R.id.order_meidou));
        assertEquals("保养订单DD202405251209", text(row(orders, 2), R.id.order_id));
        assertEquals("查看点评", text(row(orders, 2), R.id.order_status));

        // Row 1 is the first order, and the extra 1206 matches the number at the end of its order
        // id.
        orders.performItemClick(toComment, 1, 1);
        Intent write = shadowOf(comments).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(1206, write.getIntExtra("key_order", 0));
        // An already commented order opens the comment detail instead, keyed by the order's id,
        // 1201.
        orders.performItemClick(row(orders, 2), 2, 2);
        Intent read = shadowOf(comments).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(1201, read.getIntExtra("key_commentdetail", 0));

        // The car tab's fragment loads only after its tab is selected, so its list is awaited
        // separately.
        tab(comments, 1);
        ListView cars = list(comments, CommentStyleFragment.class);
        ServerRule.await(() -> items(cars) == 2);
        assertEquals("宝马3系", text(row(cars, 1), R.id.order_id));
        assertEquals("皖A12345", text(row(cars, 1), R.id.order_sub));
        assertEquals("点评", text(row(cars, 1), R.id.order_status));
        cars.performItemClick(row(cars, 2), 2, 2);
        Intent review = shadowOf(comments).getNextStartedActivity();
        assertEquals(AddCarCommentActivity.class.getName(), review.getComponent().getClassName());
        // The second car, whose type was changed above, opens the sale-review screen with cId 2.
        assertEquals(2, review.getIntExtra("cId", 0));
    }

    @Test
    public void aLoggedOutUserGetsNoOrders() {
        // Clears the stored user after the @Before login, so the screen requests with no user.
        FacilitySharedPreferences.getInstance().clearUserInfo();
        UserCommentActivity comments = openComments();
        View page = VoucherTest.fragment(comments, CommentSeverFragment.class, 0).getView();
        // Looks in the first tab's page for the failure text, because the empty list alone can't
        // tell a failed load from one still loading.
        ServerRule.await(() -> shows(page, "加载失败"));
        assertEquals(0, items(list(comments, CommentSeverFragment.class)));
    }
}
