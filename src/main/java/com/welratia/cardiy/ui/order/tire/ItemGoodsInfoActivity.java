/*
 * Hosts a two-page goods screen: a details page from ItemGoodsInfoFragment and a
 * question-and-answer page from GoodsQAFragment. The pages are swiped in a ViewPager linked to a
 * PagerIndicator tab strip. initData copies the launching Intent's extras into each fragment's
 * arguments, so the fragments read their inputs from those arguments rather than from the Intent.
 * The details page can jump to the Q&A page through its listener, and the left toolbar icon closes
 * the screen.
 */
package com.welratia.cardiy.ui.order.tire;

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
import com.welratia.cardiy.ui.order.baoyang.GoodsQAFragment;

import java.util.ArrayList;
import java.util.List;

import me.panpf.pagerid.PagerIndicator;

/**
 * 商品详情，通用
 */
public class ItemGoodsInfoActivity extends BaseActivity {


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


    ItemGoodsInfoFragment goodsInfoFragment;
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
        List<Fragment> fragments = new ArrayList<>();

        goodsInfoFragment = new ItemGoodsInfoFragment();
        // Index 1 is the Q&A page because it is added second below; the fragment calls this when
        // its question row is tapped.
        goodsInfoFragment.setQaListener(() -> pagerGoods.setCurrentItem(1));
        Bundle bundle = new Bundle();
        // A missing extra gets the default given here, such as buyNum 1, oType 11 and diff 2.
        // Every key is put into the bundle, so these are the values the fragment reads.
        bundle.putInt("id", getIntent().getIntExtra("id", 0));
        bundle.putInt("buyNum", getIntent().getIntExtra("buyNum", 1));
        bundle.putInt("oType", getIntent().getIntExtra("oType", 11));
        bundle.putString("ctCode", getIntent().getStringExtra("ctCode"));
        bundle.putString("carQRCode", getIntent().getStringExtra("carQRCode"));
        bundle.putBoolean("isShow", getIntent().getBooleanExtra("isShow", false));
        bundle.putBoolean("isFromActivity", getIntent().getBooleanExtra("isFromActivity", false));
        bundle.putInt("diff", getIntent().getIntExtra("diff", 2));
        bundle.putDouble("discountPrice", getIntent().getDoubleExtra("discountPrice", -1));
        bundle.putInt("surplusOneNum", getIntent().getIntExtra("surplusOneNum", 0));
        bundle.putInt("surplusAllNum", getIntent().getIntExtra("surplusAllNum", 0));
        goodsInfoFragment.setArguments(bundle);
        fragments.add(goodsInfoFragment);


        goodsQAFragment = new GoodsQAFragment();
        Bundle goodsInfo = new Bundle();
        // gType is the only value passed to the Q&A page.
        goodsInfo.putString("gType", getIntent().getStringExtra("gType"));
        goodsQAFragment.setArguments(goodsInfo);
        fragments.add(goodsQAFragment);

        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), fragments);
        pagerGoods.setAdapter(sectionsPagerAdapter);
        // With two pages the limit is 1, so the page that is not shown stays created.
        pagerGoods.setOffscreenPageLimit(fragments.size() - 1);
        // Runs after setAdapter, so the indicator is attached to a pager that already has its
        // pages.
        tabStrip.setViewPager(pagerGoods);


    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered in bindListener, so no other id reaches this switch.
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
        }
    }
}
