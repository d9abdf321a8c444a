/*
 * Each test logs in as 13800000001 through ServerRule and builds the tab activity. It then waits
 * until the activity shows store 1's name, and clicks through to a store screen. clickOpens
 * connects the screens: it lets the click guard pass, clicks, waits for a recorded activity start,
 * checks the started class and builds that activity from the same intent. page and list read a
 * ViewPager page's fragment view and its list. Results are checked on views, in Robolectric's
 * recorded toasts, started intents and dialogs, and in the server's tables and codes through
 * rule.server.
 */
package com.welratia.cardiy.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.ui.city.CityActivity;
import com.welratia.cardiy.ui.main.TabbarActivity;
import com.welratia.cardiy.ui.notify.NotifyActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The store's pages as the home tab opens them, for user 1 at store 1 (合肥政务区4S店). */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * JUnit gives each test a fresh rule; the tests read stored rows and sent codes through its
     * server field.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    private TabbarActivity home;

    @Before
    public void openHomeTab() throws Exception {
        // Runs before the activity is built; the wait below then checks that the home tab loaded
        // store 1's name.
        rule.login("13800000001");
        home = Robolectric.buildActivity(TabbarActivity.class).setup().get();
        TextView storeName = home.findViewById(R.id.tv_storename);
        // ServerRule.await polls the condition until it holds, so the name showing means the store
        // data reached the view.
        ServerRule.await(() -> "合肥政务区4S店".equals(storeName.getText().toString()));
    }

    /** Clicks after the fast-click guard's half second, then opens the screen that the click started. */
    private static <T extends Activity> T clickOpens(Activity from, View view, Class<T> type) {
        // Advancing the main looper's clock by a whole second also runs any tasks posted before
        // the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        // A start can follow asynchronous work, so the helper waits for it; peek leaves the intent
        // in place for getNextStartedActivity on the next line to take.
        ServerRule.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A different screen fails here, before anything is built from the intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the recorded intent hands its extras to the new activity, as a real start
        // would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The view of the pager's page i. */
    private static View page(ViewPager pager, int i) {
        // The cast requires the pager's adapter to be a FragmentPagerAdapter; any other adapter
        // throws ClassCastException.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /**
     * Every pager these tests use keeps a page's list under R.id.listView.
     */
    private static RecyclerView list(ViewPager pager, int i) {
        return page(pager, i).findViewById(R.id.listView);
    }

    @Test
    public void storeDetailsShowServicesPicturesAndDescription() {
        StoreDetailActivity detail = clickOpens(home, home.findViewById(R.id.ll_fuwusheshi), StoreDetailActivity.class);
        ViewPager pager = detail.findViewById(R.id.pager_fangyuan);
        // 服务设施, 技术力量 (type 0), 历史荣誉 (type 1) of store 1
        ServerRule.await(() -> list(pager, 0).getAdapter().getItemCount() == 3
                && list(pager, 1).getAdapter().getItemCount() == 2 && list(pager, 2).getAdapter().getItemCount() == 1);
        // Page 3 holds the description as HTML in a WebView rather than a list.
        WebView web = page(pager, 3).findViewById(R.id.web_view);
        // Robolectric records the last loadDataWithBaseURL call; it stays null until the
        // description has been loaded.
        ServerRule.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // Only the beginning of the loaded data is checked, so whatever follows the description
        // text does not matter.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("政务区旗舰店"));

        // The pictures entry sits on the home tab, so the start is read from home, not from the
        // detail screen.
        StorePicActivity pics = clickOpens(home, home.findViewById(R.id.ll_store_pic), StorePicActivity.class);
        TextView all = pics.findViewById(R.id.tv1);
        // 7 is the sum of the four category tabs checked below: 2 + 1 + 1 + 3.
        ServerRule.await(() -> "全部(7)".equals(all.getText().toString()));
        assertEquals("外景(2)", ((TextView) pics.findViewById(R.id.tv2)).getText().toString());
        assertEquals("展厅(1)", ((TextView) pics.findViewById(R.id.tv3)).getText().toString());
        assertEquals("客休(1)", ((TextView) pics.findViewById(R.id.tv4)).getText().toString());
        assertEquals("车间(3)", ((TextView) pics.findViewById(R.id.tv5)).getText().toString());
        ViewPager album = pics.findViewById(R.id.pager_fangyuan);
        // Tabs map to pages in order: 全部 0, 外景 1, 展厅 2, 客休 3, 车间 4, so this click selects page 4.
        pics.findViewById(R.id.ll_chejian).performClick();
        assertEquals(4, album.getCurrentItem());
        // Page 4 lists 3 pictures, matching the "车间(3)" label.
        assertEquals(3, list(album, 4).getAdapter().getItemCount());
    }

    /** Opens 4S店入驻 from the center tab and fills the form (without a store name when name is empty), asking for a code. */
    private StoreApplyActivity applyForm(String name) {
        // The 入驻 entry ll_ruzhu is reached after switching to the center tab.
        home.findViewById(R.id.rb_center).performClick();
        StoreApplyActivity apply = clickOpens(home, home.findViewById(R.id.ll_ruzhu), StoreApplyActivity.class);
        ((EditText) apply.findViewById(R.id.et_storename)).setText(name);
        ((EditText) apply.findViewById(R.id.et_brand)).setText("大众");
        ((EditText) apply.findViewById(R.id.et_address)).setText("合肥市经开区繁华大道1号");
        ((EditText) apply.findViewById(R.id.et_job)).setText("店长");
        ((EditText) apply.findViewById(R.id.et_contactsname)).setText("赵敏");
        ((EditText) apply.findViewById(R.id.et_phone)).setText("13900000077");
        // Neither verify nor submit is clicked here; each test decides what to send.
        return apply;
    }

    @Test
    public void storeApplicationWithoutANameOrWithAWrongCodeIsRefused() {
        StoreApplyActivity apply = applyForm("");
        apply.findViewById(R.id.bt_verify).performClick();
        // The empty name is caught on the device: the toast appears at once and no code is asked
        // for this phone.
        assertEquals("店名不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(rule.server.codeFor("13900000077"));

        ((EditText) apply.findViewById(R.id.et_storename)).setText("合肥经开大众4S店");
        apply.findViewById(R.id.bt_verify).performClick();
        // the rule's login asked for the first code
        rule.awaitAnswered("/api2/verify/send", 2);
        String code = rule.server.codeFor("13900000077");
        ((EditText) apply.findViewById(R.id.et_verify)).setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000));
        apply.findViewById(R.id.bt_submit).performClick();
        // The refusal comes back from the server, so the toast is awaited rather than read at
        // once.
        ServerRule.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rule.server.table("storeApplies").isEmpty());
        // A refused submit leaves the form open for another try.
        assertFalse(apply.isFinishing());
    }

    @Test
    public void storeApplicationIsStored() {
        StoreApplyActivity apply = applyForm("合肥经开大众4S店");
        apply.findViewById(R.id.bt_verify).performClick();
        // the rule's login asked for the first code
        rule.awaitAnswered("/api2/verify/send", 2);
        ((EditText) apply.findViewById(R.id.et_verify)).setText(rule.server.codeFor("13900000077"));
        apply.findViewById(R.id.bt_submit).performClick();
        // The screen finishing marks a successful submit; the toast and the stored row are checked
        // after it.
        ServerRule.await(apply::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> applies = rule.server.table("storeApplies");
        assertEquals(1, applies.size());
        assertEquals("合肥经开大众4S店", applies.get(0).get("storeName").getAsString());
        assertEquals("13900000077", applies.get(0).get("contactsPhone").getAsString());
        // A new application is stored with state 0.
        assertEquals(0, applies.get(0).get("state").getAsInt());
    }

    @Test
    public void storeLocationCentresTheMapOnTheStoreAndNavigatesWithAnInstalledMapApp() {
        StoreLocationActivity location = clickOpens(home, home.findViewById(R.id.ll_location), StoreLocationActivity.class);
        assertEquals("门店位置", ((TextView) location.findViewById(R.id.toolbar_title)).getText().toString());
        MapView map = location.findViewById(R.id.mmap);
        // store 1 stands at 31.819, 117.208 (BD-09); the map is centred on it in GCJ-02, a few hundred metres off
        assertEquals(31.813, map.getMap().getMapStatus().target.latitude, 0.002);
        assertEquals(117.202, map.getMap().getMapStatus().target.longitude, 0.002);
        // No map app is installed yet, so navigation ends in a toast and no chooser is checked.
        location.findViewById(R.id.toolbar_right_text).performClick();
        assertEquals("未检测到地图软件，请先安装高德地图或百度地图或腾讯地图一种软件", ShadowToast.getTextOfLatestToast());
        // with one map app installed, navigation offers that app alone and hands it the route
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Adding the package to Robolectric's package manager makes it count as installed for the
        // app's check.
        shadowOf(location.getPackageManager()).installPackage(gaode);
        location.findViewById(R.id.toolbar_right_text).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Only the installed app's row shows; the Baidu row is hidden.
        assertEquals(View.GONE, chooser.findViewById(R.id.baidu_tv).getVisibility());
        chooser.findViewById(R.id.gaode_tv).performClick();
        Intent route = shadowOf(location).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The prefix "31.81" holds for both 31.813 and 31.819, so only the route scheme and the
        // first decimals of dlat are checked.
        assertTrue(route.getDataString().startsWith("androidamap://route/plan/?dlat=31.81"));
    }

    @Test
    public void storeActivitiesListNewestFirstAndOpenWithAView() {
        NotifyActivity notify = clickOpens(home, home.findViewById(R.id.ll_notify), NotifyActivity.class);
        ViewPager pager = notify.findViewById(R.id.pager_notify);
        // Page 2 of the notify pager holds the store's activities.
        pager.setCurrentItem(2);
        RecyclerView list = list(pager, 2);
        // getChildCount counts laid-out rows, so this waits until both rows are on screen.
        ServerRule.await(() -> list.getChildCount() == 2);
        // Row 0 holds the newest activity.
        assertEquals("老客户推荐有礼", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // The row belongs to the notify screen, so the start is read from notify.
        StoreActivityActivity activity = clickOpens(notify, list.getChildAt(1), StoreActivityActivity.class);
        TextView title = activity.findViewById(R.id.title_text);
        ServerRule.await(() -> "夏季空调免费检测".equals(title.getText().toString()));
        // The view count the server holds for this activity.
        assertEquals("36", ((TextView) activity.findViewById(R.id.viewnum_text)).getText().toString());
    }

    @Test
    public void changingTheStoreStoresTheReasonAndShowsTheNewStore() {
        // store 1 runs a flash sale and daily specials
        View seckill = home.findViewById(R.id.cl_seckill);
        RecyclerView specials = home.findViewById(R.id.rl_special);
        // The adapter is null until the specials arrive, so it is checked before its count.
        ServerRule.await(() -> seckill.getVisibility() == View.VISIBLE && specials.getAdapter() != null && specials.getAdapter().getItemCount() == 3);
        home.findViewById(R.id.ll_store_name).performClick();
        // Tapping the store name shows the reason dialog as a fragment tagged
        // "UnbindReasonDialog"; the test waits until it is added.
        ServerRule.await(() -> home.getSupportFragmentManager().findFragmentByTag("UnbindReasonDialog") != null);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("UnbindReasonDialog");
        ListView reasons = dialog.getDialog().findViewById(R.id.listView);
        // The four reasons come from the server, so the list is awaited.
        ServerRule.await(() -> reasons.getChildCount() == 4);
        reasons.getChildAt(0).performClick(); // 搬家了，离门店太远: needs no review
        // Runs the work the row click posted before the submit button is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Submit both stores an exchange row and starts the city picker.
        CityActivity city = clickOpens(home, dialog.getDialog().findViewById(R.id.btn_submit), CityActivity.class);
        List<JsonObject> exchanges = rule.server.table("exchanges");
        assertEquals(1, exchanges.size());
        assertEquals("搬家了，离门店太远", exchanges.get(0).getAsJsonArray("reasons").get(0).getAsString());
        pickStore(city, "合肥市", "合肥包河4S店");
        // The choice is read back from AppApplication, and the home tab's wait follows inside
        // pickStore.
        assertEquals(2, AppApplication.getStoreId());
        // store 2 has one daily special and no flash sale
        ServerRule.await(() -> seckill.getVisibility() == View.GONE && specials.getAdapter().getItemCount() == 1);

        shadowOf(home).clearNextStartedActivities(); // the tab screen's permission request
        // unbound now, the user picks a store straight away: store 3 has no daily specials
        pickStore(clickOpens(home, home.findViewById(R.id.ll_store_name), CityActivity.class), "芜湖市", "芜湖镜湖4S店");
        // The second switch goes straight through the picker, with no reason dialog and no
        // exchange.
        assertEquals(3, AppApplication.getStoreId());
        View special = home.findViewById(R.id.cl_special);
        ServerRule.await(() -> special.getVisibility() == View.GONE);
    }

    /** Picks the city and then the store, until the home tab shows the store. */
    private void pickStore(CityActivity city, String cityName, String storeName) {
        ListView cities = city.findViewById(R.id.listView);
        // Waits until the city list has loaded at least two entries.
        ServerRule.await(() -> cities.getCount() >= 2);
        int at = 0;
        while (!cityName.equals(cities.getItemAtPosition(at))) at++;
        // Clicking by position: the view is null and the position also serves as the row id.
        cities.performItemClick(null, at, at);
        // The city click starts the store list, which is built from the same intent so it gets
        // that city.
        Intent toStores = shadowOf(city).getNextStartedActivity();
        StoreListActivity stores = Robolectric.buildActivity(StoreListActivity.class, toStores).setup().get();
        RecyclerView list = stores.findViewById(R.id.listView);
        ServerRule.await(() -> list.getChildCount() > 0);
        ServerRule.awaitIdle();
        // The loop below stops at the first row with the name. If none matches, getChildAt returns
        // null past the last row and the test fails with a NullPointerException.
        int row = 0;
        while (!storeName.equals(((TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString())) row++;
        list.getChildAt(row).performClick();
        TextView shown = home.findViewById(R.id.tv_storename);
        // Returns only once the home tab shows the new store, so callers can assert on it right
        // away.
        ServerRule.await(() -> storeName.equals(shown.getText().toString()));
    }
}
