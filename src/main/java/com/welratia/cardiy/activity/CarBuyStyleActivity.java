/*
 * Shows one car style's detail in four tabbed pages: a browser page, a features web page, a
 * comparison of its series parameters and comments. onCreate reads the CarBuyDetail from the
 * KEY_CARBUY_ORDER extra, initData replaces its series list with entries parsed from its JSON
 * string, and initView then builds the bracketed id list used by the comparison page. Each tab
 * selection and each resume asks the pager adapter to update the current page. When the package
 * screen returns its close code, this activity passes CLOSE_RETURNCODE to its caller and finishes.
 */
package com.welratia.cardiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.fragment.CarStyleBrowserFragment;
import com.welratia.cardiy.common.fragment.CarStyleCommentFragment;
import com.welratia.cardiy.common.fragment.CarStyleCompareFragment;
import com.welratia.cardiy.common.fragment.NetworkContentFragment;
import com.welratia.cardiy.common.model.CarBuyCheXi;
import com.welratia.cardiy.common.model.CarBuyDetail;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.ui.tabstrip.PagerSlidingTabStrip;
import com.welratia.cardiy.common.utils.Utils;
import com.welratia.cardiy.common.view.BaseFragmentPagerAdapter;
import com.welratia.cardiy.common.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class CarBuyStyleActivity extends SwipeBackActivity {

    public static final String KEY_CARBUY_ORDER = "key_carbuy_order";

    public static final int CLOSE_REQUESTCODE = Utils.setCodeId();
    public static final int CLOSE_RETURNCODE = Utils.setCodeId();

    private Button mBtnBack;
    private TextView textHeadTitle;
    private NoScrollViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    private CarBuyStyleAdapter adapter;
    private CarBuyDetail mCarBuyDetail;
    /**
     * Series ids joined in brackets, e.g. ids 3 and 7 give [3,7]; it stays empty when the detail
     * has no series and is put into the comparison page's query.
     */
    private String chexingStr = "";

    /**
     * Static and set in initView from the carstyle string array; the adapter reads it for page
     * count and titles, so it must be set before the adapter is attached to the pager.
     */
    private static String[] TITLES;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_buy_style);

        mCarBuyDetail = getIntent().getParcelableExtra(KEY_CARBUY_ORDER);
        // initData must run before initView, which reads the series list this call fills.
        initData();

        initView();
    }

    private void initView() {
        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(mCarBuyDetail.getCarStyle());

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The last id is appended without a trailing comma, so commas appear only between entries.
        if(mCarBuyDetail.getList()!=null && mCarBuyDetail.getList().size()>0) {
            chexingStr = "[";
            for (int i = 0; i < mCarBuyDetail.getList().size(); i++) {
                CarBuyCheXi item = mCarBuyDetail.getList().get(i);
                if(i == mCarBuyDetail.getList().size()-1) {
                    chexingStr += item.getId();
                }else{
                    chexingStr += item.getId()+",";
                }
            }
            chexingStr += "]";
        }

        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        TITLES = getResources().getStringArray(R.array.carstyle);
        adapter = new CarBuyStyleAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        // The 3 dp margin is converted to pixels for the screen density and truncated, e.g. 6 px
        // at density 2.0 and 4 px at 1.5.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // With the four pages getItem builds, an offscreen limit of 3 keeps every page's fragment
        // alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setNoScroll(true);
        tabs.setViewPager(viewPager);

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // The selected position is passed to adapter.update so that page refreshes when
                // its tab is chosen.
                if (adapter != null && viewPager != null) {
                    adapter.update(arg0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
    }

    //车型详情
    private void initData() {
        List<CarBuyCheXi> cheXiList = new ArrayList<>();
        // Each JSON object supplies an id, a name and two prices, and the first object's id
        // becomes the current series. A null or empty string leaves the detail's existing list
        // untouched.
        String chexi_string = mCarBuyDetail.getChexiString();
        if(chexi_string!=null&& chexi_string.length()>0) {
            JSONArray array = JSON.parseArray(chexi_string);
            for (int index = 0; index < array.size(); index++) {
                JSONObject object = array.getJSONObject(index);
                CarBuyCheXi item = new CarBuyCheXi();
                item.setId(object.getInteger("chexi_id"));
                item.setName(object.getString("chexi_name"));
                item.setLuoCheJia(object.getDouble("chexi_luochejia"));
                item.setZhidaoJia(object.getDouble("chexi_zhidaojia"));
                cheXiList.add(item);
                if(index == 0){
                    mCarBuyDetail.setCurrentCheXi(item.getId());
                }
            }
            mCarBuyDetail.setList(cheXiList);
        }
    }

    /**
     * Called from onResume; it updates only the page currently shown, so returning from another
     * screen refreshes that page.
     */
    public void refreshList(){
        if(adapter!=null && viewPager!=null){
            adapter.update(viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the package screen closes with its close code, CLOSE_RETURNCODE is passed back to
        // CarBuyActivity, which then finishes as well, so the whole chain of screens closes.
        if (requestCode == CarBuyTaoCaoActivity.CLOSE_REQUESTCODE && resultCode == CarBuyTaoCaoActivity.CLOSE_RETURNCODE) {
            Intent intent = new Intent();
            setResult(CLOSE_RETURNCODE, intent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class CarBuyStyleAdapter extends BaseFragmentPagerAdapter {
        public CarBuyStyleAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the titles array.
            return TITLES[position % TITLES.length];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 map to the four fragments; the features page is keyed by the style
            // id, the comparison page by the joined series ids, and any other position returns
            // null.
            if(position==0){
                return new CarStyleBrowserFragment(mCarBuyDetail);
            }else if(position==1){
                // features page of the car style
                return new NetworkContentFragment("http://www.carshop.example:8080/Car/website/files/chexingtedianMobile/tedian.jsp?id=" + mCarBuyDetail.getId());
            }else if(position==2){
                // parameter comparison of all car series
                return new CarStyleCompareFragment("http://www.carshop.example:8080/Car/website/files/chexingcanshuMobile/canshu.jsp?id=" + chexingStr);
            }else if(position==3){
                return new CarStyleCommentFragment(mCarBuyDetail);
            }
            return null;
        }
    }

}
