/*
 * Hosts two order-list fragments in a ViewPager with a tab indicator. Both fragments are flagged
 * as comment lists and given different state values, 4 and 5. initData builds the fragments with
 * their arguments, passes them to the pager adapter in that order, and then attaches the indicator
 * to the pager. bindListener makes the back arrow close the screen.
 */
package com.welratia.cardiy.ui.center;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.SectionsPagerAdapter;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.order.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

import me.panpf.pagerid.PagerIndicator;

public class CommentListActivity extends BaseActivity {
    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_text)
    TextView toolbarRightText;
    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tab_strip)
    PagerIndicator tabStrip;
    @BindView(R.id.pager_order)
    ViewPager pagerOrder;

    /**
     * Both are created once in initData and reach the pager adapter through the list, in page
     * order.
     */
    private OrderListFragment fragment1,fragment2;
    private SectionsPagerAdapter mSectionsPagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("我的点评");

        List<Fragment> list = new ArrayList<>();
        fragment1 = new OrderListFragment();
        Bundle arg1 = new Bundle();
        // The values travel in the fragment's arguments bundle, which Android keeps when it
        // recreates the fragment.
        arg1.putInt("state",4);
        arg1.putBoolean("isComment",true);
        fragment1.setArguments(arg1);
        list.add(fragment1);
        fragment2 = new OrderListFragment();
        Bundle arg2 = new Bundle();
        arg2.putInt("state",5);
        arg2.putBoolean("isComment",true);
        fragment2.setArguments(arg2);
        list.add(fragment2);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(),list);

        // Set up the ViewPager with the sections adapter.
        pagerOrder.setAdapter(mSectionsPagerAdapter);
        // With two pages this is 1, so the page that is off screen is kept alive instead of being
        // torn down on each swipe.
        pagerOrder.setOffscreenPageLimit(list.size()-1);
        // This runs after setAdapter, so the pager already has its pages when the indicator
        // attaches.
        tabStrip.setViewPager(pagerOrder);
    }
}
