/*
 * Builds a tab and an OrderListFragment for each order state. STATES, TITLES and the page list are
 * all indexed the same way, so tab i, title i and page i describe one state. The state extra picks
 * the opening page by matching it against STATES. Tabs are plain TextViews added to llTabs, and
 * the PagerIndicator is attached to the pager after the pager's current page is set.
 */
package com.welratia.cardiy.ui.order;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.SectionsPagerAdapter;
import com.welratia.cardiy.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.panpf.pagerid.PagerIndicator;

/**
 * 我的订单：每种订单状态一个标签页（全部、未到店、服务中、待支付、待确认、待评价、已评价、已取消），
 * 每页一个OrderListFragment。extra "state"选中该状态的标签页，没有时打开“全部”。
 */
public class OrderListActivity extends BaseActivity {
    /** 标签页对应的订单状态，-1为全部 */
    private static final int[] STATES = {-1, 0, 1, 2, 3, 4, 5, 6};
    /**
     * Parallel to STATES: both arrays must keep the same length and order.
     */
    private static final String[] TITLES = {"全部", "未到店", "服务中", "待支付", "待确认", "待评价", "已评价", "已取消"};

    private ImageView toolbarLeft;
    private TextView toolbarTitle;
    private PagerIndicator tabStrip;
    private LinearLayout llTabs;
    private ViewPager pagerOrder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    public void initData() {
        toolbarLeft = findViewById(R.id.toolbar_left);
        toolbarTitle = findViewById(R.id.toolbar_title);
        tabStrip = findViewById(R.id.tab_strip);
        llTabs = findViewById(R.id.ll_tabs);
        pagerOrder = findViewById(R.id.pager_order);

        toolbarTitle.setText("我的订单");

        // Tabs show purple while selected and black2 otherwise. The empty state set matches every
        // case that is not selected.
        ColorStateList tabColor = new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{ContextCompat.getColor(mContext, R.color.purple), ContextCompat.getColor(mContext, R.color.black2)});
        // 14 dp converted to pixels, for example 42 px at density 3.
        int padding = Math.round(14 * getResources().getDisplayMetrics().density);
        List<Fragment> list = new ArrayList<>();
        int current = 0;
        // Defaults to -1, which equals STATES[0], the all tab.
        int state = getIntent().getIntExtra("state", -1);
        for (int i = 0; i < STATES.length; i++) {
            OrderListFragment fragment = new OrderListFragment();
            Bundle args = new Bundle();
            args.putInt("state", STATES[i]);
            // These pages always list orders, never reviews.
            args.putBoolean("isComment", false);
            fragment.setArguments(args);
            list.add(fragment);

            TextView tab = new TextView(mContext);
            tab.setText(TITLES[i]);
            tab.setTextSize(14);
            tab.setTextColor(tabColor);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            llTabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            // A state with no match leaves current at 0, so an unknown extra opens the all tab.
            if (STATES[i] == state) {
                current = i;
            }
        }

        pagerOrder.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager(), list));
        pagerOrder.setCurrentItem(current);
        // 选中的标签页在setViewPager时按ViewPager的当前页标出
        tabStrip.setViewPager(pagerOrder);
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            default:
                break;
        }
    }
}
