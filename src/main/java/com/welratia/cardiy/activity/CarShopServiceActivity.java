/*
 * Shows four tabs of server web pages for the shop id saved as "shop_id". Tab titles come from a
 * string array, and a tab strip switches the pages of the view pager. Each page is a
 * NetworkContentFragment whose URL ends with the saved id. The adapter's update is called with the
 * selected index when the tab changes and with the current index on every resume.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.fragment.NetworkContentFragment;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.ui.tabstrip.PagerSlidingTabStrip;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.view.BaseFragmentPagerAdapter;
import com.welratia.cardiy.common.view.NoScrollViewPager;

public class CarShopServiceActivity extends SwipeBackActivity {
    /**
     * Filled in initView before the adapter is created; getCount and getPageTitle both read it, so
     * the adapter must not be used earlier.
     */
    private static String[] TITLES;

    private Button mBtnBack;
    private int id;
    private PagerSlidingTabStrip tabs;
    private NoScrollViewPager viewPager;
    private CarMaintainItemDetailAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maintain_item);

        // The id is read once in onCreate and is -1 when no shop has been saved; every tab URL
        // uses this value.
        id = FacilitySharedPreferences.getInstance().getInt("shop_id", -1);

        initView();

        initData();
    }

    private void initView() {
        mBtnBack = (Button) findViewById(R.id.btnBack);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 初始化Fragment+ViewPaper
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        TITLES = getResources().getStringArray(R.array.serve);
        adapter = new CarMaintainItemDetailAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);

        // Turns a 3 dp page gap into pixels for the current screen density.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // With four pages, a limit of 3 keeps every page alive, so switching tabs does not rebuild
        // fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setNoScroll(true);

        tabs.setViewPager(viewPager);

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Passes the newly selected page index to the adapter's update.
                if (adapter != null && viewPager != null)
                    adapter.update(arg0);
            }
        });
    }


    class CarMaintainItemDetailAdapter extends BaseFragmentPagerAdapter {
        public CarMaintainItemDetailAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 each map to a different page of the same site, with the shop id as
            // the query.
            Fragment result = null;
            if (position == 0) {
                result = new NetworkContentFragment("http://www.shopserver.example:8080/Car/website/mobile_sheshi.jsp?id=" + id);
            } else if (position == 1) {
                result = new NetworkContentFragment("http://www.shopserver.example:8080/Car/website/mobile_jishu.jsp?id=" + id);
            } else if (position == 2) {
                result = new NetworkContentFragment("http://www.shopserver.example:8080/Car/website/mobile_rongyu.jsp?id=" + id);
            } else if (position == 3) {
                result = new NetworkContentFragment("http://www.shopserver.example:8080/Car/website/mobile_jianjie.jsp?id=" + id);
            }
            return result;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the lookup inside TITLES for any position.
            return TITLES[position % TITLES.length];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

    }

    private void initData() {
    }

    /**
     * Calls the adapter's update for the page now showing; onResume calls it, so it also runs each
     * time the screen comes back.
     */
    public void refreshList() {
        if (adapter != null && viewPager != null)
            adapter.update(viewPager.getCurrentItem());
    }

    void setTaoCanInfo() {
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
}
