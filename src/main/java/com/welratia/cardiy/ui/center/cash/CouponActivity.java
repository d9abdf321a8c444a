/*
 * Coupon screen made of two fragments in a ViewPager with a tab indicator, plus a button that
 * opens StoreCouponActivity. initData creates the fragments, wraps them in SectionsPagerAdapter
 * and attaches the indicator to the pager. bindListener then routes the back icon and the button
 * through onClick.
 */
package com.welratia.cardiy.ui.center.cash;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.SectionsPagerAdapter;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.center.cash.coupon.CouponFragment;
import com.welratia.cardiy.ui.center.cash.coupon.CouponOrderFragment;
import com.welratia.cardiy.ui.center.cash.coupon.StoreCouponActivity;

import java.util.ArrayList;
import java.util.List;

import me.panpf.pagerid.PagerIndicator;

public class CouponActivity extends BaseActivity {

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
    @BindView(R.id.pager_coupon)
    ViewPager pagerCoupon;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    private CouponFragment couponFragment;
    private CouponOrderFragment couponOrderFragment;
    private SectionsPagerAdapter mSectionsPagerAdapter;

    @Override
    public void onClick(View view) {
        // The back icon closes the screen, and bt_submit opens StoreCouponActivity.
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.bt_submit:
                startActivity(new Intent(mContext, StoreCouponActivity.class));
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("代金券");
        // The order of insertion sets the page order: CouponFragment is page 0 and
        // CouponOrderFragment is page 1.
        List<Fragment> mFragmentList = new ArrayList<Fragment>();
        couponFragment = new CouponFragment();
        mFragmentList.add(couponFragment);
        couponOrderFragment = new CouponOrderFragment();
        mFragmentList.add(couponOrderFragment);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), mFragmentList);
        pagerCoupon.setAdapter(mSectionsPagerAdapter);
        // With two fragments the limit is 1, so the page beside the visible one stays loaded and
        // both pages keep their state while the user switches between them.
        pagerCoupon.setOffscreenPageLimit(mFragmentList.size() - 1);
        // Attached after setAdapter, so the indicator is linked to a pager that already has its
        // pages.
        tabStrip.setViewPager(pagerCoupon);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_list;
    }

}
