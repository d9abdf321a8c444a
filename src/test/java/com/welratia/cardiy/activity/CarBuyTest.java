package com.welratia.cardiy.activity;

import static com.welratia.cardiy.activity.OlderSteps.click;
import static com.welratia.cardiy.activity.OlderSteps.clickItem;
import static com.welratia.cardiy.activity.OlderSteps.list;
import static com.welratia.cardiy.activity.OlderSteps.next;
import static com.welratia.cardiy.activity.OlderSteps.open;
import static com.welratia.cardiy.activity.OlderSteps.popupList;
import static com.welratia.cardiy.activity.OlderSteps.row;
import static com.welratia.cardiy.activity.OlderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.common.fragment.CarStyleBrowserFragment;
import com.welratia.cardiy.common.fragment.CarStyleCommentFragment;
import com.welratia.cardiy.common.fragment.NetworkContentFragment;
import com.welratia.cardiy.common.view.HorizontalListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Buying a car with the older screens: a series on sale, its comments, the cost of a model with the insurer's cover, a
 * package, the sales adviser, the booking and the order read back.
 */
@RunWith(RobolectricTestRunner.class)
public class CarBuyTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** From the series on sale through the cost of its cheapest model to the series' offer, its first package shown. */
    private CarBuyTaoCaoActivity offer() throws Exception {
        OlderSteps.login(rule, "13800000001");
        OlderSteps.keepStore(1, "合肥政务区4S店");
        CarBuyActivity buy = open(CarBuyActivity.class, new Intent(RuntimeEnvironment.getApplication(), CarBuyActivity.class));
        ListView series = list(buy.getWindow().getDecorView(), R.id.listView);
        // the header, two series and the footer
        ServerRule.await(() -> series.getAdapter().getCount() == 4);
        View bmw = row(series, 1);
        assertEquals("宝马3系", text(bmw, R.id.tv_title));
        assertEquals("26.98~35.58万", text(bmw, R.id.car_price));
        assertEquals("有55人购买", text(bmw, R.id.car_count));
        clickItem(series, 1);

        CarBuyStyleActivity style = open(CarBuyStyleActivity.class, next(buy));
        View page = style.getWindow().getDecorView();
        ServerRule.await(() -> page.findViewById(R.id.carbuy_look_baojia) != null);
        // the cheapest model first, at the store's landed price
        assertEquals("2018款 320Li 时尚型", text(page, R.id.carstyle));
        assertEquals("￥26.98万", text(page, R.id.select_min_price));
        // its comments tab, newest first, with the model each buyer paid for
        ListView commentList = list(fragment(style, CarStyleCommentFragment.class).getView(), R.id.listView);
        ServerRule.await(() -> commentList.getAdapter().getCount() == 4);
        assertEquals("动力够用，油耗比预想的低，门店提车手续很快。", text(row(commentList, 1), R.id.commet_content));
        assertEquals("2019款 325Li 豪华套装", text(row(commentList, 1), R.id.commet_dec));
        // turned, the screen is built again with its pages, each from its own arguments
        CarBuyStyleActivity turned = Robolectric.buildActivity(CarBuyStyleActivity.class, style.getIntent()).setup().recreate().get();
        ListView turnedComments = list(fragment(turned, CarStyleCommentFragment.class).getView(), R.id.listView);
        ServerRule.await(() -> turnedComments.getAdapter().getCount() == 4);
        assertEquals("￥26.98万", text(fragment(turned, CarStyleBrowserFragment.class).getView(), R.id.select_min_price));
        WebView features = (WebView) fragment(turned, NetworkContentFragment.class).getView();
        assertEquals(rule.server.url() + "/Car/website/files/chexingtedianMobile/tedian.jsp?id=1", shadowOf(features).getLastLoadedUrl());
        click(page.findViewById(R.id.carbuy_cal));

        // what the model costs: the purchase tax, the compulsory insurance, the vehicle tax of a 2.0 l engine, the plates
        CarBuyCalActivity cost = open(CarBuyCalActivity.class, next(style));
        ServerRule.await(() -> "￥23876".equals(text(cost, R.id.gouzhishui_text)));
        assertEquals("￥950", text(cost, R.id.jiaoqiangxian_text));
        assertEquals("￥480", text(cost, R.id.chechuanshui_text));
        assertEquals("￥400", text(cost, R.id.shangpaifei_text));
        assertEquals("￥295506", text(cost, R.id.car_buy_fenqizongji));
        // 12 months at 0.35% a month after a down payment of 30%: the loan is 206854.2
        ((HorizontalListView) cost.findViewById(R.id.fenqi_h)).performItemClick(null, 0, 0);
        assertEquals("￥88651", text(cost, R.id.shoufu_text));
        assertEquals("￥17961", text(cost, R.id.yuegong_text));
        assertEquals("￥8687", text(cost, R.id.lixi_text));
        // the cover items of the insurer that the screen names (中国平安)
        ListView cover = list(cost.getWindow().getDecorView(), R.id.listView);
        ServerRule.await(() -> cover.getAdapter().getCount() > 2);
        assertEquals("机动车交通事故责任强制保险", text(row(cover, 1), R.id.name));
        click(cost, R.id.btn_renewal_get);

        CarBuyTaoCaoActivity offer = open(CarBuyTaoCaoActivity.class, next(cost));
        View packageTab = offer.getWindow().getDecorView();
        ServerRule.await(() -> packageTab.findViewById(R.id.current_price_youhui) != null);
        // the car 269800, floor mats 980, dash camera 1380 and plates 400, less the package's 1500
        assertEquals("￥27.26万", text(packageTab, R.id.current_price));
        assertEquals("￥27.11万", text(packageTab, R.id.current_price_youhui));
        // turned, the package's page is built again from its arguments
        View turnedOffer = Robolectric.buildActivity(CarBuyTaoCaoActivity.class, offer.getIntent()).setup().recreate().get().getWindow().getDecorView();
        ServerRule.await(() -> turnedOffer.findViewById(R.id.current_price_youhui) != null);
        assertEquals("￥27.11万", text(turnedOffer, R.id.current_price_youhui));
        return offer;
    }

    /** The page of the type that a car style screen shows. */
    private static Fragment fragment(CarBuyStyleActivity style, Class<? extends Fragment> type) {
        return style.getSupportFragmentManager().getFragments().stream().filter(f -> f.getClass() == type).findFirst().orElseThrow();
    }

    /** The booking form of the package shown, with the store's sales adviser chosen on the advisers' list and kept. */
    private CarBuyOrderActivity bookingForm(CarBuyTaoCaoActivity offer) {
        click(offer, R.id.btn_book_order);
        CarBuyOrderActivity order = open(CarBuyOrderActivity.class, next(offer));
        ServerRule.await(() -> "冯彬".equals(text(order, R.id.server_text)));
        click(order, R.id.server_select);
        Intent toAdvisers = next(order);
        CarPersonelActivity advisers = open(CarPersonelActivity.class, toAdvisers);
        ListView staff = list(advisers.getWindow().getDecorView(), R.id.listView);
        ServerRule.await(() -> staff.getAdapter().getCount() == 3);
        assertEquals("冯彬", text(row(staff, 1), R.id.name));
        click(row(staff, 1).findViewById(R.id.select));
        click(advisers, R.id.head_add);
        ServerRule.await(advisers::isFinishing);
        assertEquals(21, rule.added("kefuBindings").get(0).get("eId").getAsInt());
        shadowOf(order).receiveResult(toAdvisers, shadowOf(advisers).getResultCode(), shadowOf(advisers).getResultIntent());
        assertEquals("冯彬", text(order, R.id.server_text));
        return order;
    }

    /** A contact, a colour, a way to pay and a time, then the booking sent; the order screen it opened. */
    private Intent send(CarBuyOrderActivity order) throws Exception {
        ((EditText) order.findViewById(R.id.contact_text)).setText("张伟");
        click(order, R.id.car_color_text);
        clickItem(popupList(), 1);
        click(order, R.id.car_way_text);
        clickItem(popupList(), 1);
        click(order, R.id.car_buy_time_text);
        clickItem(popupList(), 0);
        click(order, R.id.btn_book_order_commit);

        Intent done = next(order);
        assertEquals(CarOrderCommitActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(1, rule.added("orders").size());
        return done;
    }

    @Test
    public void buyerBooksTheCarWithThePackageOfTheSeries() throws Exception {
        Intent done = send(bookingForm(offer()));
        JsonObject stored = rule.added("orders").get(0);
        assertEquals(5, stored.get("oType").getAsInt());
        assertEquals(21, stored.get("eId").getAsInt());
        assertEquals(4, stored.get("chexing_id").getAsInt());
        assertEquals("曜石黑", stored.get("carcolor").getAsString());
        assertEquals(2, stored.get("buymethod").getAsInt());
        assertEquals(271060, stored.get("price").getAsDouble(), 0.001);

        // the order as the screen reads it back; once the store has priced it, its package
        CarOrderCommitActivity placed = open(CarOrderCommitActivity.class, done);
        ServerRule.await(() -> text(placed, R.id.textHeadTitle).equals("买车订单" + stored.get("code").getAsString()));
        assertEquals("曜石黑", text(placed, R.id.order_time_text));
        assertEquals("贷款购车", text(placed, R.id.help_text));
        assertEquals("￥271060", text(placed, R.id.order_wait_cash));
        ServerRule.await(() -> "冯彬".equals(text(placed, R.id.server_text)));
        stored.addProperty("state", 2);
        stored.addProperty("endTime", LocalDateTime.now().plusMinutes(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        Older.tick(() -> placed.findViewById(R.id.order_wait_detail).isShown());
        click(placed, R.id.order_wait_detail);
        CarBuyOrderDetailActivity bought = open(CarBuyOrderDetailActivity.class, next(placed));
        ListView items = list(bought.getWindow().getDecorView(), R.id.listView);
        ServerRule.await(() -> items.getAdapter().getCount() > 4);
        assertEquals("￥271060.0", text(bought, R.id.current_price_youhui));
        assertEquals("整车：2018款 320Li 时尚型", text(row(items, 1), R.id.name));
        assertEquals("￥269800.0", text(row(items, 1), R.id.price));
    }

    @Test
    public void leavingAnItemOutOfThePackageLosesItsReduction() throws Exception {
        CarBuyTaoCaoActivity offer = offer();
        Fragment first = offer.getSupportFragmentManager().getFragments().get(0);
        ListView items = list(first.getView(), R.id.listView);
        // the car, then the floor mats and the dash camera
        assertEquals("配件：前后双录行车记录仪", text(row(items, 3), R.id.name));
        click(row(items, 3).findViewById(R.id.item_program));
        assertEquals("￥27.12万", text(first.getView(), R.id.current_price_youhui));

        // the car, the floor mats and the plates, at their prices
        send(bookingForm(offer));
        assertEquals(271180, rule.added("orders").get(0).get("price").getAsDouble(), 0.001);
    }

    @Test
    public void bookingWithoutAContactIsRefused() throws Exception {
        CarBuyOrderActivity order = bookingForm(offer());
        click(order, R.id.car_buy_time_text);
        clickItem(popupList(), 0);
        click(order, R.id.btn_book_order_commit);

        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals(0, rule.added("orders").size());
    }
}
