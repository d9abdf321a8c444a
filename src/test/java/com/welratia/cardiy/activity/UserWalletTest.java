package com.welratia.cardiy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.model.UserInfo;
import com.welratia.cardiy.common.model.WalletInfo;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The wallet: its balances, the cash, bean and cumulative discount lists (each row opening its order), the member benefits. */
@RunWith(RobolectricTestRunner.class)
public class UserWalletTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The wallet as the member tab has it: from users/getwalletinfo.jsp. */
    private WalletInfo wallet(String token) throws Exception {
        return new Gson().fromJson(OlderAccountLogin.post(rule, "users/getwalletinfo.jsp", "token=" + token).toString(), WalletInfo.class);
    }

    /** The list of a list screen, once its rows have come. */
    private static ListView rows(Activity screen, int count) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
        ServerRule.await(() -> list.getAdapter().getCount() == count + 2);
        return list;
    }

    /** The texts of a row (1 the first, after the list's header). */
    private static List<String> row(ListView list, int position) {
        return OlderAccountLogin.texts(list.getAdapter().getView(position, null, list));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a row and reads the order that the screen opened for it. */
    private static OrderDetail openOrder(Activity screen, ListView list, int position, Class<?> detail) {
        list.performItemClick(null, position, position);
        ServerRule.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(detail.getName(), next.getComponent().getClassName());
        return next.getParcelableExtra("key_order");
    }

    @Test
    public void walletShowsTheBalancesAndTheCashListOpensARowsOrder() throws Exception {
        String token = OlderAccountLogin.login(rule, "13800000001");
        UserInfo me = new Gson().fromJson(OlderAccountLogin.post(rule, "users/getMyInfo.jsp", "token=" + token).toString(), UserInfo.class);
        UserWalletActivity wallet = open(UserWalletActivity.class,
                intent(UserWalletActivity.class).putExtra("key-userinfo", me).putExtra("key-wallet", wallet(token)));
        GridView grid = wallet.findViewById(R.id.user_grid);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < 5; i++) cells.addAll(OlderAccountLogin.texts(grid.getAdapter().getView(i, null, grid)));
        assertEquals(Arrays.asList("￥368", "现金", "8.0%", "累计折扣", "￥150", "代金券", "￥15", "红包", "1200", "美豆"), cells);
        grid.performItemClick(null, 0, 0);

        UserXianJinActivity cash = open(UserXianJinActivity.class, shadowOf(wallet).getNextStartedActivity());
        ListView list = rows(cash, 3);
        assertEquals("可用现金总计：￥368.50", text(cash, R.id.order_total_cash));
        assertTrue(row(list, 1).containsAll(Arrays.asList("维修订单DD202406031205", "支付", "-￥131.50", "金额说明：维修订单抵扣",
                "支付时间：2024-05-20 16:45:00")));
        assertEquals(1205, openOrder(cash, list, 1, CarOrderCommitActivity.class).getOrderId());
    }

    @Test
    public void beanListTotalsTheBeansAndOpensARowsOrder() throws Exception {
        OlderAccountLogin.login(rule, "13800000001");
        UserMeiDouActivity beans = open(UserMeiDouActivity.class, intent(UserMeiDouActivity.class));
        ListView list = rows(beans, 3);
        assertEquals("可用美豆总计：1200", text(beans, R.id.order_total_cash));
        assertTrue(row(list, 3).contains("保养订单DD202405251209"));
        OrderDetail order = openOrder(beans, list, 3, CarOrderCommitActivity.class);
        assertEquals(1209, order.getOrderId());
        assertEquals(1, order.getType());
    }

    @Test
    public void discountListTotalIsCappedAtTheWalletsDiscountAndARenewalRowOpensItsOrder() throws Exception {
        String token = OlderAccountLogin.login(rule, "13800000001");
        WalletInfo info = wallet(token);
        UserLeiJiZheActivity discounts = open(UserLeiJiZheActivity.class, intent(UserLeiJiZheActivity.class).putExtra("key_walletinfo", info));
        ListView list = rows(discounts, 3);
        // 3% + 3% + 2.5% of the default car make the wallet's 8.5%: shown as 8%, not capped
        assertEquals("可用累积折合计： 8%", text(discounts, R.id.order_total_cash));
        assertTrue(row(list, 3).containsAll(Arrays.asList("续保订单 DD202406131204", "有效", "2.0%", "适用范围：皖A12345（参照会员乐享规则）")));
        assertEquals(1204, openOrder(discounts, list, 3, CarRenewalOrderCommitActivity.class).getOrderId());

        // a discount of the second car takes the sum past the wallet's
        JsonObject more = new JsonObject();
        more.addProperty("id", 9);
        more.addProperty("carQRCode", "LSVAM4188J2067890");
        more.addProperty("sId", 1);
        more.addProperty("discount", 0.05);
        more.addProperty("orderId", 1209);
        more.addProperty("endtime", "2099-12-31");
        rule.server.table("discountRecords").add(more);
        UserLeiJiZheActivity again = open(UserLeiJiZheActivity.class, intent(UserLeiJiZheActivity.class).putExtra("key_walletinfo", info));
        rows(again, 4);
        assertEquals("可用累积折合计（已封顶）： 8%", text(again, R.id.order_total_cash));
    }

    @Test
    public void memberBenefitsShowTheTableOfTheTappedOne() {
        LexiangActivity lexiang = open(LexiangActivity.class, intent(LexiangActivity.class).putExtra("key-userinfo", new UserInfo()));
        GridView grid = lexiang.findViewById(R.id.lexiang_grid);
        assertEquals(Arrays.asList("美豆"), OlderAccountLogin.texts(grid.getAdapter().getView(3, null, grid)));
        grid.performItemClick(null, 3, 3);
        assertEquals(View.VISIBLE, lexiang.findViewById(R.id.meidou_table).getVisibility());
        for (int id : new int[]{R.id.zhekou_table, R.id.chongzhi_table, R.id.hongbao_table, R.id.fanxian_table}) {
            assertEquals(View.GONE, lexiang.findViewById(id).getVisibility());
        }
    }

    @Test
    public void withoutATokenTheListsAreRefused() {
        UserXianJinActivity cash = open(UserXianJinActivity.class, intent(UserXianJinActivity.class));
        View footer = ((PullToRefreshListView) cash.findViewById(R.id.listView)).getRefreshableView();
        ServerRule.await(() -> OlderAccountLogin.texts(footer).contains("暂无数据"));
        assertEquals("可用现金总计：￥0", text(cash, R.id.order_total_cash));
    }
}
