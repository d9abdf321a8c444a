/*
 * Covers the car-sales screens under Robolectric against the ServerRule server. They include
 * browsing types and their offers by year, the comparison list, and posting a comment with a photo
 * before liking and replying to it. They also include the parts quote with its totals and a
 * reservation made from that quote. Each screen is built from the intent the previous one started,
 * after open has checked that the intent names the expected class. Clicks first advance the main
 * looper by a second so the fast-click guard lets them through. What each action stored is read
 * back with rule.added and rule.server.table.
 */
package com.welratia.cardiy.ui.sellcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.model.SellCarType;
import com.welratia.cardiy.ui.dialog.AddCommentDialog;
import com.welratia.cardiy.ui.dialog.AppointmentDialog;
import com.welratia.cardiy.ui.main.TabbarActivity;
import com.welratia.cardiy.ui.order.OrderDetailActivity;
import com.welratia.cardiy.ui.order.battery.BatteryDetailActivity;
import com.welratia.cardiy.ui.order.baoyang.SelectAppointmentFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

/** Cars for sale: types by year, a comparison, car comments, price quotes and a reservation. */
@RunWith(RobolectricTestRunner.class)
public class SellCarTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The intent's component must name the expected class, so a wrong navigation fails on this
     * assertion; setup then takes the activity through create, start and resume so its views
     * exist.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks after the fast-click guard's half second has passed. */
    private static void click(View view) {
        // Advancing the paused main looper by a second also runs anything posted to it in that
        // time before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static String text(View parent, int id) {
        // Throws ClassCastException if the view is no TextView, and NullPointerException if no
        // view with that id is under parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The type page of 宝马3系 as CarTypeAdapter opens it, with its first year listed. */
    private static CarTypeIndexActivity bmwIndex() {
        // Only the type name goes in the extra; the three offers awaited below are filled in after
        // setup.
        SellCarType type = new SellCarType();
        type.setCarType("宝马3系");
        CarTypeIndexActivity index = Robolectric.buildActivity(CarTypeIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarTypeIndexActivity.class).putExtra("data", type)).setup().get();
        RecyclerView offers = index.findViewById(R.id.rl_car);
        // Three offers, both in the adapter and laid out, so callers can read children 0 to 2.
        ServerRule.await(() -> offers.getAdapter().getItemCount() == 3 && offers.getChildCount() == 3);
        return index;
    }

    @Test
    public void typesByYearFromTheHomeTabToATypesDetail() throws Exception {
        rule.login("13800000001");
        // Built with no intent, this is the home tab screen.
        TabbarActivity home = Robolectric.buildActivity(TabbarActivity.class).setup().get();
        click(home.findViewById(R.id.ll_buy_car));
        CarTypeListActivity types = open(CarTypeListActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView list = types.findViewById(R.id.listView);
        // Two types, both laid out; the first row is the one checked and opened.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("宝马3系", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("26.98万~35.58万", text(list.getChildAt(0), R.id.tv_price));
        assertEquals("有55人购买", text(list.getChildAt(0), R.id.tv_buy_num));
        // A plain performClick on the row, without the looper advance that click() adds.
        list.getChildAt(0).performClick();

        CarTypeIndexActivity index = open(CarTypeIndexActivity.class, shadowOf(types).getNextStartedActivity());
        RecyclerView offers = index.findViewById(R.id.rl_car);
        ServerRule.await(() -> offers.getChildCount() == 3);
        LinearLayout years = index.findViewById(R.id.list_view);
        // The year tags list 2019 before 2018.
        assertEquals("2019款", text(years.getChildAt(0), R.id.tv_tag));
        assertEquals("2018款", text(years.getChildAt(1), R.id.tv_tag));
        // the largest reduction of the store's offers: 2018款 320Li, 31.98 - 26.98
        ServerRule.await(() -> "最高降5万".equals(text(index.getWindow().getDecorView(), R.id.tv_down_money)));
        assertEquals("享3000元预定礼", text(index.getWindow().getDecorView(), R.id.tv_gift));
        // grouped by engine: 2.0T 156马力 first, then 2.0T 184马力 by store price
        assertEquals("2019款 320Li 时尚型", text(offers.getChildAt(0), R.id.tv_content));
        assertEquals("2019款 325Li 豪华套装", text(offers.getChildAt(1), R.id.tv_content));
        // The first offer's own reduction, in 万.
        assertEquals("3.1万", text(offers.getChildAt(0), R.id.tv_down_money));

        // Tapping the 2018 tag filters the offers down to that year's one.
        years.getChildAt(1).performClick();
        ServerRule.await(() -> offers.getAdapter().getItemCount() == 1 && offers.getChildCount() == 1);
        ServerRule.await(() -> "2018款 320Li 时尚型".equals(text(offers.getChildAt(0), R.id.tv_content)));

        // the offer's row opens the detail of its type
        click(offers.getChildAt(0).findViewById(R.id.rl_item));
        // The offer's row opens the detail of its type, which shows the same type name.
        CarTypeDetailActivity detail = open(CarTypeDetailActivity.class, shadowOf(index).getNextStartedActivity());
        ServerRule.await(() -> "宝马3系".equals(text(detail.getWindow().getDecorView(), R.id.tv_name)));
        assertEquals("26.98万~35.58万", text(detail.getWindow().getDecorView(), R.id.tv_now_price));
        // The detail shows the current price range above and the higher former range below.
        assertEquals("31.98万~39.98万", text(detail.getWindow().getDecorView(), R.id.tv_price));
        ListView comments = detail.findViewById(R.id.list_view);
        // Two comments are loaded for the type.
        ServerRule.await(() -> comments.getCount() == 2);
        // getView builds the first row from the adapter without depending on layout.
        View first = comments.getAdapter().getView(0, null, comments);
        assertTrue(text(first, R.id.tv_content).startsWith("动力够用"));

        click(detail.findViewById(R.id.ll_config));
        // Only the target class of the configuration screen is checked; the activity is not used
        // further.
        open(CarConfigurationActivity.class, shadowOf(detail).getNextStartedActivity());
        // 立即预订 reserves the user's default car: its adviser for reservations is found
        click(detail.findViewById(R.id.btn_submit));
        CarReserveActivity reserve = open(CarReserveActivity.class, shadowOf(detail).getNextStartedActivity());
        // The reservation screen fills in the adviser after it loads, so the check waits.
        ServerRule.await(() -> "陈静".equals(text(reserve.getWindow().getDecorView(), R.id.tv_employee)));
    }

    @Test
    public void comparisonShowsTheOffersTheUserCompares() throws Exception {
        rule.login("13800000001");
        CarTypeIndexActivity index = bmwIndex();
        RecyclerView offers = index.findViewById(R.id.rl_car);
        // 320Li 时尚型 and 325Li M运动套装 are in the user's list, 325Li 豪华套装 is not
        assertTrue(offers.getChildAt(0).findViewById(R.id.tv_compare).isSelected());
        // The middle offer is not in the user's comparison list, so its compare tag is not
        // selected.
        assertTrue(!offers.getChildAt(1).findViewById(R.id.tv_compare).isSelected());
        assertTrue(offers.getChildAt(2).findViewById(R.id.tv_compare).isSelected());

        // tvCompare is the activity's field, clicked directly.
        click(index.tvCompare);
        Intent started = shadowOf(index).getNextStartedActivity();
        // A second call returns null, so the tap started exactly one activity.
        assertNull(shadowOf(index).getNextStartedActivity());
        CarTypeCompareActivity compare = open(CarTypeCompareActivity.class, started);
        RecyclerView list = compare.findViewById(R.id.listView);
        // Two offers are compared, in the order checked below.
        ServerRule.await(() -> list.getChildCount() == 2);
        assertEquals("2019款 320Li 时尚型", text(list.getChildAt(0), R.id.tv_name));
        // Each compared offer shows its store price.
        assertEquals("门店价 29.88万", text(list.getChildAt(0), R.id.tv_price));
        assertEquals("2019款 325Li M运动套装", text(list.getChildAt(1), R.id.tv_name));
    }

    @Test
    public void commentWithAPhotoIsAddedShownOpenedLikedAndRepliedTo() throws Exception {
        rule.login("13800000001");
        // The public pictures directory of the emulated storage; mkdirs creates it if it is
        // missing.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A 64 by 48 JPEG written here gives the photo picker one image to list.
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "car.jpg"))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CarTypeIndexActivity index = bmwIndex();
        click(index.tvCarComment);
        Intent toComments = shadowOf(index).getNextStartedActivity();
        assertNull(shadowOf(index).getNextStartedActivity());
        CarCommentActivity comments = open(CarCommentActivity.class, toComments);
        ListView list = comments.findViewById(R.id.list_view);
        ServerRule.await(() -> list.getCount() == 2);

        click(comments.findViewById(R.id.iv_do_comment));
        AddCarCommentActivity add = open(AddCarCommentActivity.class, shadowOf(comments).getNextStartedActivity());
        // Camera and storage permissions are granted to the application before the tap that starts
        // the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewGroup grid = add.findViewById(R.id.ng_images);
        // The last cell of the image grid is the add cell; its tap starts the picker for a result.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        // The for-result record keeps the picker's intent so the result can be routed back further
        // down.
        Intent toPicker = shadowOf(add).getNextStartedActivityForResult().intent;
        BGAPhotoPickerActivity picker = Robolectric.buildActivity(BGAPhotoPickerActivity.class, toPicker).setup().get();
        // The picker's grid is found by type with a depth-first search of its window.
        GridView photos = findFirst(picker.getWindow().getDecorView(), GridView.class);
        // Item 0 is the one photo written above.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        ((ViewGroup) ((ViewGroup) photos.getParent()).getChildAt(0)).getChildAt(2).performClick();
        // Hands the picker's result intent to the add screen as if the picker had finished with
        // RESULT_OK.
        shadowOf(add).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ((EditText) add.findViewById(R.id.et_price)).setText("30.5");
        ((EditText) add.findViewById(R.id.et_zhengti)).setText("提车一个月，开着很顺手。");
        click(add.findViewById(R.id.bt_submit));
        ServerRule.await(() -> "点评成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful post finishes the add screen.
        assertTrue(add.isFinishing());
        List<JsonObject> mine = rule.server.table("comments").stream()
                .filter(c -> c.has("ctId") && c.get("userid").getAsInt() == 1).collect(Collectors.toList());
        // Exactly one comment with a ctId by user 1 exists, the one just posted, and its imgs
        // holds an uploaded path.
        assertEquals(1, mine.size());
        assertTrue(mine.get(0).get("imgs").getAsString().contains("/upload/"));

        // Reopening with the same intent lists three comments, the two from before plus the new
        // one, which comes first.
        CarCommentActivity again = open(CarCommentActivity.class, toComments);
        ListView list2 = again.findViewById(R.id.list_view);
        ServerRule.await(() -> list2.getCount() == 3);
        View row = list2.getAdapter().getView(0, null, list2);
        assertEquals("提车一个月，开着很顺手。", text(row, R.id.tv_content));
        // The row's image grid is visible because the comment carries a photo.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ng_image).getVisibility());
        // Clicking the row with its view starts the comment detail.
        list2.performItemClick(row, 0, 0);

        CarCommentDetailActivity detail = open(CarCommentDetailActivity.class, shadowOf(again).getNextStartedActivity());
        View screen = detail.getWindow().getDecorView();
        // The author's name arrives after the screen opens, so the check waits for it.
        ServerRule.await(() -> "张伟".equals(text(screen, R.id.tv_name)));
        click(detail.findViewById(R.id.ll_zan));
        // One like makes the count 1, and the server then holds exactly one like record for this
        // comment's id.
        ServerRule.await(() -> "1".equals(text(screen, R.id.tv_zan_num)));
        assertEquals(1, rule.server.table("commentOperates").stream()
                .filter(o -> o.get("cId").getAsInt() == mine.get(0).get("id").getAsInt()).count());

        click(detail.findViewById(R.id.tv_add_comment));
        // idle runs the pending fragment transaction so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        AddCommentDialog dialog = (AddCommentDialog) detail.getSupportFragmentManager().findFragmentByTag("AddCommentDialog");
        ((EditText) dialog.getView().findViewById(R.id.et_content)).setText("谢谢，很实用的点评");
        dialog.getView().findViewById(R.id.tv_submit).performClick();
        ListView replies = detail.findViewById(R.id.list_view);
        // The reply list grows to one after the dialog is submitted.
        ServerRule.await(() -> replies.getCount() == 1);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentWithoutItsTextIsRefused() throws Exception {
        rule.login("13800000001");
        // Counted first so the refusal can be checked as no change in the table.
        int before = rule.server.table("comments").size();
        AddCarCommentActivity add = Robolectric.buildActivity(AddCarCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCarCommentActivity.class).putExtra("cId", 1)).setup().get();
        // Submits with the impression text left empty.
        click(add.findViewById(R.id.bt_submit));
        ServerRule.await(() -> "请填写整体印象".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal stores nothing: the table size is unchanged.
        assertEquals(before, rule.server.table("comments").size());
    }

    @Test
    public void priceQuotesListTheTypesPartsAndTotalTheChosenOnes() throws Exception {
        rule.login("13800000001");
        CarTypeIndexActivity index = bmwIndex();
        click(index.tvShowPrice);
        PriceQuotesActivity quotes = open(PriceQuotesActivity.class, shadowOf(index).getNextStartedActivity());
        ListView chosen = quotes.findViewById(R.id.lv_pin);
        ListView others = quotes.findViewById(R.id.lv_unselect);
        // The two chosen parts must be loaded before the totals are read.
        ServerRule.await(() -> chosen.getCount() == 2);
        assertEquals("宝马3系", text(quotes.getWindow().getDecorView(), R.id.tv_name));
        assertEquals(3, others.getCount());
        // The header counts the three unselected parts.
        assertEquals("未选配件(3)", text(quotes.getWindow().getDecorView(), R.id.tv_unselect_num));
        // the mats at their discount price, the plate service (normal price) at its own
        assertEquals("¥ 1480.00", text(quotes.getWindow().getDecorView(), R.id.tv_bottom_price));

        others.getAdapter().getView(0, null, others).performClick();
        // Tapping a row built by getView moves that part into the chosen list, from 2 to 3.
        assertEquals(3, chosen.getCount());
        // 2860 − 1480 = 1380 is added by that part.
        assertEquals("¥ 2860.00", text(quotes.getWindow().getDecorView(), R.id.tv_bottom_price));
    }

    @Test
    public void reservationFromThePriceQuotesNeedsATimeAndIsStoredWithTheAdviserAndTheParts() throws Exception {
        rule.login("13800000001");
        CarTypeIndexActivity index = bmwIndex();
        click(index.tvShowPrice);
        PriceQuotesActivity quotes = open(PriceQuotesActivity.class, shadowOf(index).getNextStartedActivity());
        ListView chosen = quotes.findViewById(R.id.lv_pin);
        ServerRule.await(() -> chosen.getCount() == 2);
        click(quotes.findViewById(R.id.tv_submit));
        CarReserveActivity reserve = open(CarReserveActivity.class, shadowOf(quotes).getNextStartedActivity());
        View screen = reserve.getWindow().getDecorView();
        // The adviser's name arrives after loading, so the check waits.
        ServerRule.await(() -> "陈静".equals(text(screen, R.id.tv_employee)));
        click(reserve.findViewById(R.id.btn_submit));
        // Without a time the submit shows the toast at once, so no await is needed.
        assertEquals("请先设置预约时间", ShadowToast.getTextOfLatestToast());

        click(reserve.findViewById(R.id.ll_buy_time));
        // idle runs the pending fragment transaction so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        AppointmentDialog dialog = (AppointmentDialog) reserve.getSupportFragmentManager().findFragmentByTag("AppointmentDialog");
        String tomorrow = LocalDate.now().plusDays(1).toString();
        SelectAppointmentFragment day = null;
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            // Each day page carries its date in the dayNum argument as yyyy-MM-dd; the loop keeps
            // the page for tomorrow.
            if (tomorrow.equals(f.getArguments().getString("dayNum"))) day = (SelectAppointmentFragment) f;
        }
        ListView slots = day.getView().findViewById(R.id.list_view);
        // Six slots for that day; the first is 09:00, as the check below shows.
        ServerRule.await(() -> slots.getCount() == 6);
        slots.getAdapter().getView(0, null, slots).performClick();
        assertEquals(tomorrow + " 09:00", text(screen, R.id.tv_buy_time));

        click(reserve.findViewById(R.id.btn_submit));
        // Advancing a second lets the confirm dialog raised by the submit show before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The order is stored only after the positive button, so the test waits for it.
        ServerRule.await(() -> !rule.added("orders").isEmpty());
        JsonObject order = rule.added("orders").get(0);
        // oType 12 here, against 1, 3 and 11 in the repair, renewal and tire booking tests.
        assertEquals(12, order.get("oType").getAsInt());
        assertEquals(tomorrow + " 09:00", order.get("aTime").getAsString());
        assertEquals(1, order.get("eId").getAsInt());
        assertEquals(1, order.get("userid").getAsInt());
        assertEquals("LBV8V3105GMA12345", order.get("carQRCode").getAsString());
        // the two parts chosen, the mats at their discount price and the plate service at its own
        assertEquals(1480, order.get("price").getAsDouble(), 0);
        // peekNextStartedActivity leaves the intent in place so the next line can take it.
        ServerRule.await(() -> shadowOf(reserve).peekNextStartedActivity() != null);
        Intent toOrder = shadowOf(reserve).getNextStartedActivity();
        // The order screen is started with the stored order's id as its orderId extra.
        assertEquals(order.get("id").getAsInt(), toOrder.getIntExtra("orderId", 0));
        OrderDetailActivity stored = open(OrderDetailActivity.class, toOrder);
        // The screen shows the stored order's code once it has loaded.
        ServerRule.await(() -> order.get("code").getAsString().equals(text(stored.getWindow().getDecorView(), R.id.tv_order_code)));
        click(stored.findViewById(R.id.ll_bottom_detail));
        // The order's bottom detail opens the parts list screen.
        BatteryDetailActivity parts = open(BatteryDetailActivity.class, shadowOf(stored).getNextStartedActivity());
        ListView rows = parts.findViewById(R.id.lv_select);
        assertEquals(3, rows.getCount());
        assertEquals("原厂全包围脚垫", text(rows.getAdapter().getView(0, null, rows), R.id.tv_name));
        assertEquals("¥ 500.00", text(rows.getAdapter().getView(1, null, rows), R.id.tv_price));
        // The parts screen's total matches the stored price.
        assertEquals("¥ 1480.00", text(parts.getWindow().getDecorView(), R.id.tv_total_price));
    }

    /**
     * Depth-first, checking a view before its children and the children in index order; returns
     * the first match, the root itself if it matches, or null when none does.
     */
    private static <T extends View> T findFirst(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
