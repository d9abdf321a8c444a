/*
 * Shows a goods item on two pages, a detail fragment and a question-and-answer fragment, in a
 * ViewPager with a tab indicator. initData copies the launching intent's extras into each
 * fragment's arguments and builds the pager from the two fragments. It also lets the detail
 * fragment jump to the second page.
 */
package com.welratia.cardiy.ui.order.baoyang;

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

import java.util.ArrayList;
import java.util.List;

import me.panpf.pagerid.PagerIndicator;

public class GoodsInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.tv_goods)
    TextView tvGoods;
    @BindView(R.id.tv_qa)
    TextView tvQa;
    @BindView(R.id.tab_strip)
    PagerIndicator tabStrip;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pager_goods)
    ViewPager pagerGoods;
    private SectionsPagerAdapter mSectionsPagerAdapter;

    GoodsInfoFragment goodsInfoFragment;
    GoodsQAFragment goodsQAFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_info;
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        List<Fragment> tempFragments = new ArrayList<>();

        goodsInfoFragment = new GoodsInfoFragment();
        // The detail fragment switches to index 1, which is the Q&A fragment only because that
        // fragment is added to the list second.
        goodsInfoFragment.setQaListener(new GoodsInfoFragment.ChangeQAListener() {

            @Override
            public void onChange() {
                pagerGoods.setCurrentItem(1);
            }
        });
        // Extras are copied one by one, each with its own default when missing: id,
        // projectLastDistance, projectLastTime and both surplus counts default to 0, buyNum to 1,
        // diff to 2, discountPrice to -1, and both flags to false.
        Bundle bundle = new Bundle();
        bundle.putInt("id", getIntent().getIntExtra("id", 0));
        bundle.putString("ctCode", getIntent().getStringExtra("ctCode"));
        bundle.putString("carQRCode", getIntent().getStringExtra("carQRCode"));
        bundle.putInt("buyNum", getIntent().getIntExtra("buyNum", 1));
        bundle.putInt("projectLastDistance", getIntent().getIntExtra("projectLastDistance", 0));
        bundle.putInt("projectLastTime", getIntent().getIntExtra("projectLastTime", 0));
        bundle.putBoolean("isShow", getIntent().getBooleanExtra("isShow", false));
        bundle.putBoolean("isFromActivity", getIntent().getBooleanExtra("isFromActivity", false));
        bundle.putInt("diff", getIntent().getIntExtra("diff", 2));
        bundle.putDouble("discountPrice", getIntent().getDoubleExtra("discountPrice", -1));
        bundle.putInt("surplusOneNum", getIntent().getIntExtra("surplusOneNum", 0));
        bundle.putInt("surplusAllNum", getIntent().getIntExtra("surplusAllNum", 0));


        goodsInfoFragment.setArguments(bundle);
        tempFragments.add(goodsInfoFragment);

        goodsQAFragment = new GoodsQAFragment();
        Bundle bundle2 = new Bundle();
        // The Q&A fragment receives only gType, which is null when the intent lacks it.
        bundle2.putString("gType", getIntent().getStringExtra("gType"));
        goodsQAFragment.setArguments(bundle2);
        tempFragments.add(goodsQAFragment);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), tempFragments);

        pagerGoods.setAdapter(mSectionsPagerAdapter);
        // With two pages the limit is 1, so the page next to the visible one stays loaded and
        // switching tabs does not rebuild it.
        pagerGoods.setOffscreenPageLimit(tempFragments.size() - 1);
        // The indicator is attached after the adapter is set so that it can read the pager's
        // pages.
        tabStrip.setViewPager(pagerGoods);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
        }
    }
}
