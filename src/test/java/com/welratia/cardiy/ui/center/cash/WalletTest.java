/*
 * Tests the wallet reached from the center tab: the figures for coins, beans, vouchers, red
 * packets and cumulative discount, each record list, and the member policy page. The class also
 * holds the static helpers that CouponTest imports. opened takes a started screen, click gets past
 * the fast-click guard, rows waits for a list to load, and row scrolls to and returns one row.
 * Figures that load asynchronously are awaited once, and the rest are asserted after that wait.
 */
package com.welratia.cardiy.ui.center.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.ui.center.DiscountIntroduceActivity;
import com.welratia.cardiy.ui.main.TabbarActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The wallet, from the center tab: balance, beans, red packets, cumulative discount and their records. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** Opens the screen that the activity started last of the given type (others it started are skipped). */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        assertTrue("not opened: " + type.getSimpleName(), intent != null);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks after the fast-click guard's half second has passed. */
    static void click(View view) {
        // Advancing the main looper by one second also runs any work already posted, before the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if no view
     * has the id.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits for the list to hold the number of rows and show the first. */
    static RecyclerView rows(View parent, int count) {
        // A matching count alone can come before layout. Waiting for a child as well means a row
        // can be read at once.
        RecyclerView list = parent.findViewById(R.id.listView);
        ServerRule.await(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    /** The row at the position, scrolled to as a user scrolls. */
    static View row(RecyclerView list, int position) {
        // The scroll only requests a layout, so the method waits until the holder for the position
        // is bound.
        list.scrollToPosition(position);
        ServerRule.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void walletShowsTheSeededFiguresAndEachRecordList() throws Exception {
        // The added red packet's carQRCode differs from the one on the default car, so its 50 must
        // stay out of the 15 shown.
        rule.login("13800000001");
        // a red packet of the other car counts for that car only: not in the default car's figure
        rule.server.table("redPapers").add(JsonParser.parseString(
                "{\"id\": 6, \"userid\": 1, \"sId\": 1, \"carQRCode\": \"LSVAM4188J2067890\", \"price\": 50, \"state\": 0, \"endtime\": \"2099-12-31\"}").getAsJsonObject());
        TabbarActivity tabs = Robolectric.buildActivity(TabbarActivity.class).setup().get();
        click(tabs.findViewById(R.id.rb_center));
        click(tabs.findViewById(R.id.tv_cash_more));
        CashActivity cash = opened(tabs, CashActivity.class);
        View w = cash.getWindow().getDecorView();
        // The wallet figures load asynchronously, so only the first is awaited.
        ServerRule.await(() -> text(w, R.id.tv_xianjin).equals("368.50"));
        assertEquals("1200", text(w, R.id.tv_meidou));
        assertEquals("¥ 150", text(w, R.id.tv_daijinquan));
        assertEquals("¥ 15", text(w, R.id.tv_hongbao));
        assertEquals("9%", text(w, R.id.tv_leijizhe));

        click(cash.findViewById(R.id.rl_xianjin));
        XianjinListActivity coins = opened(cash, XianjinListActivity.class);
        RecyclerView list = rows(coins.getWindow().getDecorView(), 3);
        assertEquals("维修订单抵扣", text(row(list, 0), R.id.tv_content));
        assertEquals("-131.50", text(row(list, 0), R.id.tv_num));
        assertEquals("+200.00", text(row(list, 2), R.id.tv_num));
        // The list's footer total matches the wallet's coin figure, 368.50.
        assertEquals("剩余金币总计：368.50", text(coins.getWindow().getDecorView(), R.id.tv_bottom));

        click(cash.findViewById(R.id.ll_hongbao));
        RedPaperActivity papers = opened(cash, RedPaperActivity.class);
        list = rows(papers.getWindow().getDecorView(), 1);
        assertEquals("¥ 15", text(row(list, 0), R.id.tv_price));

        click(cash.findViewById(R.id.ll_meidou));
        BeanRecordActivity beans = opened(cash, BeanRecordActivity.class);
        list = rows(beans.getWindow().getDecorView(), 3);
        assertEquals("-300", text(row(list, 0), R.id.tv_num));
        // The footer total matches the wallet's bean figure, 1200.
        assertEquals("可用美豆合计：1200", text(beans.getWindow().getDecorView(), R.id.tv_bottom));

        click(cash.findViewById(R.id.rl_leijizhe));
        CumulativeDiscountActivity discounts = opened(cash, CumulativeDiscountActivity.class);
        list = rows(discounts.getWindow().getDecorView(), 3);
        assertEquals("续保订单累积折", text(row(list, 0), R.id.tv_content));
        assertEquals("+2.5%", text(row(list, 0), R.id.tv_num));
        // The footer total matches the wallet's cumulative discount, 9%.
        assertEquals("可用累积折合计:9%", text(discounts.getWindow().getDecorView(), R.id.tv_bottom));

        // 说明: the store's member policy page, served by the server
        click(discounts.findViewById(R.id.toolbar_right_text));
        DiscountIntroduceActivity policy = opened(discounts, DiscountIntroduceActivity.class);
        String url = shadowOf((WebView) policy.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The URL is built from the server's base URL and the store id 1.
        assertEquals(rule.server.url() + "/manager/memberpolicy/index.html?sId=1", url);
        // Fetches the page over HTTP from the rule's server. The assertion message is the page
        // itself, so a failure shows what came back.
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("合肥政务区4S店") && page.contains("单笔订单满100元，本车累积折增加5%") && page.contains("累积折最高20%"));
    }

    @Test
    public void newUserWithoutACarHasAnEmptyWalletAndIsAskedForACarForRedPackets() throws Exception {
        // A new user with no car sees zero figures.
        rule.login("13800000077");
        CashActivity cash = Robolectric.buildActivity(CashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CashActivity.class)).setup().get();
        View w = cash.getWindow().getDecorView();
        ServerRule.await(() -> text(w, R.id.tv_xianjin).equals("0.00"));
        assertEquals("¥ 0", text(w, R.id.tv_daijinquan));

        click(cash.findViewById(R.id.ll_hongbao));
        opened(cash, RedPaperActivity.class);
        // The refusal toast is checked after the red-packet screen has been started and set up.
        assertEquals("请绑定默认车辆", ShadowToast.getTextOfLatestToast());
    }
}
