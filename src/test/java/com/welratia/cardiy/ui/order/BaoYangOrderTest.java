/*
 * Robolectric tests of a maintenance booking. The first screen takes the car's mileage and last
 * date, the goods screen offers rows per goods type with a total and a reduction tier, and the
 * goods detail changes the choice through its SelectGoodsDialog. The booking then goes through the
 * description screen with its requirement, time and adviser to the stored order and its detail.
 * Rows are found by goods type, and changeInDetail carries a change made in the detail's dialog
 * back to the list. Shared steps come from BookingSteps, which is closed after each test.
 */
package com.welratia.cardiy.ui.order;

import static com.welratia.cardiy.ui.order.BookingSteps.chooseFirstTime;
import static com.welratia.cardiy.ui.order.BookingSteps.click;
import static com.welratia.cardiy.ui.order.BookingSteps.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.model.Goods;
import com.welratia.cardiy.ui.dialog.goods.StringItemView;
import com.welratia.cardiy.ui.order.baoyang.BaoYangDescActivity;
import com.welratia.cardiy.ui.order.baoyang.BaoYangDetailActivity;
import com.welratia.cardiy.ui.order.baoyang.BaoYangFirstActivity;
import com.welratia.cardiy.ui.order.baoyang.BaoYangGoodsActivity;
import com.welratia.cardiy.ui.order.baoyang.GoodsInfoActivity;
import com.welratia.cardiy.ui.order.baoyang.OrderRequireActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.function.Consumer;

/** A maintenance booking from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class BaoYangOrderTest {
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * The shared booking steps are closed after each test by close().
     */
    private final BookingSteps steps = new BookingSteps();

    @After
    public void close() {
        steps.close();
    }

    /** The goods screen's list with its rows laid out, once the goods are in. */
    private static ListView goodsList(BaoYangGoodsActivity goods) {
        // The list is returned only when the adapter holds goods and every item has a view, so
        // later getChildAt calls line up with positions.
        ListView list = goods.findViewById(R.id.list_view);
        ServerRule.await(() -> list.getAdapter().getCount() > 0 && list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    /** The row of a goods type. */
    private static View row(ListView list, String type) {
        // The helper returns the first row whose goods has the given type, matching positions to
        // child views while the whole list is laid out. It throws an AssertionError naming the
        // type when no row matches.
        ServerRule.await(() -> list.getChildCount() == list.getAdapter().getCount());
        for (int i = 0; i < list.getCount(); i++) {
            if (type.equals(((Goods) list.getItemAtPosition(i)).getType())) return list.getChildAt(i);
        }
        throw new AssertionError("no goods of type " + type);
    }

    /** Opens a row's detail, lets the dialog do its part, and takes the goods back to the list. */
    private GoodsInfoActivity changeInDetail(BaoYangGoodsActivity goods, String type, Consumer<View> inDialog) {
        // The row's detail area opens GoodsInfoActivity. Its tv_select text shows the current
        // choice once loaded, and ll_select opens the dialog.
        click(row(goodsList(goods), type).findViewById(R.id.ll_detail));
        GoodsInfoActivity info = steps.open(GoodsInfoActivity.class, shadowOf(goods).getNextStartedActivity());
        TextView chosen = info.findViewById(R.id.tv_select);
        ServerRule.await(() -> chosen.getText().length() > 0);
        click(info.findViewById(R.id.ll_select));
        ServerRule.await(() -> info.getSupportFragmentManager().findFragmentByTag("SelectGoodsDialog") != null);
        // The dialog is a fragment tagged SelectGoodsDialog, and its tags fill fl_goods1 only
        // after they load.
        View dialog = info.getSupportFragmentManager().findFragmentByTag("SelectGoodsDialog").requireView();
        ServerRule.await(() -> ((ViewGroup) dialog.findViewById(R.id.fl_goods1)).getChildCount() > 0);
        String before = chosen.getText().toString();
        inDialog.accept(dialog);
        click(dialog.findViewById(R.id.bt_submit));
        // The chosen text must change, which proves the dialog's choice was applied. inDialog must
        // therefore change something, or this wait cannot succeed. The detail's submit then
        // returns the choice to the goods list.
        ServerRule.await(() -> !before.equals(chosen.getText().toString()));
        click(info.findViewById(R.id.tv_submit));
        return info;
    }

    @Test
    public void maintenanceFromHomeTabThroughGoodsTimeAndAdviserToTheStoredOrder() throws Exception {
        rule.login("13800000001");
        BaoYangFirstActivity first = steps.open(BaoYangFirstActivity.class, steps.fromHomeTab(R.id.ll_baoyang));
        // The first screen shows the default car's plate.
        assertEquals("皖A12345", ((TextView) first.findViewById(R.id.tv_my_car)).getText().toString());
        // the car's last maintenance order (seeded) fills the last distance: let it land before typing over it
        ServerRule.await(() -> !((EditText) first.findViewById(R.id.et_last_distance)).getText().toString().isEmpty());
        ((EditText) first.findViewById(R.id.et_now_distance)).setText("52000");
        ((EditText) first.findViewById(R.id.et_last_distance)).setText("42000");
        click(first.findViewById(R.id.tv_last_date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 5 is June, which is the "2023-06-01" checked
        // in the stored order.
        picker.updateDate(2023, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(first.findViewById(R.id.ll_next));

        // All goods due for the car come chosen; the flash sales (which change by the hour) are put back,
        // and two of the oil on special (one at its special price) are bought.
        BaoYangGoodsActivity goods = steps.open(BaoYangGoodsActivity.class, shadowOf(first).getNextStartedActivity());
        // Two of the chosen rows are set aside, and in the oil's dialog tv_more is clicked once to
        // raise the quantity.
        click(row(goodsList(goods), "滤芯").findViewById(R.id.ll_select));
        click(row(goodsList(goods), "雨刮").findViewById(R.id.ll_select));
        changeInDetail(goods, "机油", dialog -> click(dialog.findViewById(R.id.tv_more)));
        TextView total = goods.findViewById(R.id.tv_total_price);
        // 299 + 468 oil (special for one), 68 oil filter, 88 + 30 air filter, 168 + 40 brake fluid, 80 base labour;
        // the recommended goods pass 1000: 80 off
        ServerRule.await(() -> "¥ 1161.00".equals(total.getText().toString()));
        assertEquals("已满1000, 减80元", ((TextView) goods.findViewById(R.id.tv_reducition)).getText().toString());
        click(goods.findViewById(R.id.tv_submit));

        BaoYangDescActivity desc = steps.open(BaoYangDescActivity.class, shadowOf(goods).getNextStartedActivity());
        TextView adviser = desc.findViewById(R.id.tv_employee);
        ServerRule.await(() -> "陈静".equals(adviser.getText().toString()));
        click(desc.findViewById(R.id.tv_submit));
        // Submitting before a time is set is refused with a toast.
        assertEquals("请先设置预约时间", ShadowToast.getTextOfLatestToast());

        click(desc.findViewById(R.id.tv_require));
        Intent toRequire = shadowOf(desc).getNextStartedActivity();
        OrderRequireActivity require = steps.open(OrderRequireActivity.class, toRequire);
        ((EditText) require.findViewById(R.id.et_content)).setText("请顺便检查刹车片");
        click(require.findViewById(R.id.toolbar_right_text));
        // Robolectric does not deliver activity results by itself, so the requirement screen's
        // result is handed to the description screen by hand.
        shadowOf(desc).receiveResult(toRequire, shadowOf(require).getResultCode(), shadowOf(require).getResultIntent());
        chooseFirstTime(desc);
        // chooseFirstTime picks tomorrow's first slot. LocalDate prints as yyyy-MM-dd, which
        // gives, for example, "2023-06-02 09:00" when today is June 1, 2023.
        String tomorrow = LocalDate.now().plusDays(1) + " 09:00";
        assertEquals(tomorrow, ((TextView) desc.findViewById(R.id.tv_a_time)).getText().toString());
        click(desc.findViewById(R.id.tv_submit));
        confirm();
        ServerRule.await(() -> shadowOf(desc).peekNextStartedActivity() != null);

        // The newest added order must be type 0, priced at the screen's 1161, with the chosen
        // time, adviser 1, the typed requirement and the picked last date. The first goods in its
        // content JSON must be the oil with id 1, bought twice.
        List<JsonObject> orders = rule.added("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals(0, order.get("oType").getAsInt());
        assertEquals(1161, order.get("price").getAsDouble(), 0.001);
        assertEquals(tomorrow, order.get("aTime").getAsString());
        assertEquals(1, order.get("eId").getAsInt());
        assertEquals("请顺便检查刹车片", order.get("detail").getAsString());
        assertEquals("2023-06-01", order.get("lastTime").getAsString());
        JsonObject oil = JsonParser.parseString(order.get("content").getAsString()).getAsJsonObject()
                .getAsJsonArray("goods").get(0).getAsJsonObject();
        assertEquals(1, oil.get("id").getAsInt());
        assertEquals(2, oil.get("buyNum").getAsInt());

        Intent toDetail = shadowOf(desc).getNextStartedActivity();
        // The detail screen is started with the new order's id.
        assertEquals(order.get("id").getAsInt(), toDetail.getIntExtra("orderId", 0));
        OrderDetailActivity detail = steps.open(OrderDetailActivity.class, toDetail);
        TextView price = detail.findViewById(R.id.tv_bottom_price);
        ServerRule.await(() -> "¥ 1161.00".equals(price.getText().toString()));
        assertEquals("陈静", ((TextView) detail.findViewById(R.id.tv_employee)).getText().toString());
        click(detail.findViewById(R.id.ll_bottom_detail));
        BaoYangDetailActivity items = steps.open(BaoYangDetailActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals("¥ 1161.00", ((TextView) items.findViewById(R.id.tv_total_price)).getText().toString());
    }

    @Test
    public void anotherOilOfItsPageReplacesItAndTheReductionFollowsTheRecommendedGoods() throws Exception {
        rule.login("13800000001");
        // The goods screen is built straight from an intent carrying the extras that the first
        // screen would pass, including the default car as JSON.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaoYangGoodsActivity.class)
                .putExtra("lastDistance", "42000").putExtra("nowDistance", "52000").putExtra("lastTime", "2023-06-01")
                .putExtra("userCar", new Gson().toJson(AppApplication.getUserInfo().getDefaultCar()))
                .putExtra("buyNum", -1).putExtra("code", (String) null);
        BaoYangGoodsActivity goods = steps.open(BaoYangGoodsActivity.class, intent);
        // In the oil's dialog the 5W-40 tag is clicked, which picks another oil from the same
        // page.
        GoodsInfoActivity info = changeInDetail(goods, "机油", dialog -> {
            ViewGroup tags = dialog.findViewById(R.id.fl_goods1);
            for (int i = 0; i < tags.getChildCount(); i++) {
                if ("5W-40".equals(((StringItemView) tags.getChildAt(i)).getItem())) click(tags.getChildAt(i));
            }
        });
        RecyclerView questions = info.findViewById(R.id.listView);
        // The detail lists three questions for the goods.
        ServerRule.await(() -> questions.getAdapter().getItemCount() == 3);
        ListView list = goodsList(goods);
        // Once the new oil arrives, the list puts goods 10 first, and the oil row shows its name.
        ServerRule.await(() -> ((Goods) list.getItemAtPosition(0)).getId() == 10);
        assertEquals("壳牌超凡喜力 5W-40 4L", ((TextView) row(list, "机油").findViewById(R.id.tv_name)).getText().toString());

        // Only the oil filter left: 68, short of the tier that the recommended goods reach (500, 30 off).
        for (String type : new String[]{"机油", "空滤", "滤芯", "雨刮", "刹车油"}) click(row(list, type).findViewById(R.id.ll_select));
        // 500 - 68 = 432 is still needed to reach the tier, and the reduction text says so.
        TextView total = goods.findViewById(R.id.tv_total_price);
        ServerRule.await(() -> "¥ 68.00".equals(total.getText().toString()));
        assertEquals("满500, 减30元, 还差432元", ((TextView) goods.findViewById(R.id.tv_reducition)).getText().toString());

        // With the oil filter also set aside nothing is chosen, so submit is refused with a toast
        // and starts nothing.
        click(row(list, "机滤").findViewById(R.id.ll_select));
        click(goods.findViewById(R.id.tv_submit));
        assertEquals("请至少选择一项保养项目", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(goods).getNextStartedActivity());
    }
}
