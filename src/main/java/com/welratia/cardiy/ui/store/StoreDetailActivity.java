/*
 * Shows a store's detail screen as four swipeable pages with a tab indicator above them. initData
 * builds the pages in order: a StoreServiceFragment, two ServiceContentFragment instances set to
 * types 0 and 1, and a StoreInfoFragment. It hands them to a SectionsPagerAdapter and links the
 * pager to the indicator. The only click handled is the toolbar back icon, which finishes the
 * activity.
 */
package com.welratia.cardiy.ui.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * 4S店详情
 */
public class StoreDetailActivity extends BaseActivity {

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
    @BindView(R.id.ll_fuwusheshi)
    LinearLayout llFuwusheshi;
    @BindView(R.id.ll_jishuliliang)
    LinearLayout llJishuliliang;
    @BindView(R.id.ll_lishirongyu)
    LinearLayout llLishirongyu;
    @BindView(R.id.ll_dianpujianjie)
    LinearLayout llDianpujianjie;
    @BindView(R.id.tab_strip)
    PagerIndicator tabStrip;
    @BindView(R.id.pager_fangyuan)
    ViewPager pagerFangyuan;

    /**
     * Adapter and page references kept after initData; fragment1 to fragment4 sit at pager
     * positions 0 to 3 in that order.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private StoreServiceFragment fragment1;
    private ServiceContentFragment fragment2;
    private ServiceContentFragment fragment3;
    private StoreInfoFragment fragment4;

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_detail;
    }

    @Override
    public void initData() {
        toolbarTitle.setText("服务设施");

        List<Fragment> list = new ArrayList<>();
        fragment1 = new StoreServiceFragment();
        list.add(fragment1);
        fragment2 = new ServiceContentFragment();
        // The two ServiceContentFragment pages differ only by the type set here: 0 for the second
        // page and 1 for the third.
        fragment2.setType(0);
        list.add(fragment2);
        fragment3 = new ServiceContentFragment();
        fragment3.setType(1);
        list.add(fragment3);
        fragment4 = new StoreInfoFragment();
        list.add(fragment4);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), list);
        pagerFangyuan.setAdapter(mSectionsPagerAdapter);
        // With four pages the limit is 3, so every page stays loaded beside the current one and
        // none is rebuilt when the user swipes back.
        pagerFangyuan.setOffscreenPageLimit(list.size()-1);
        // The indicator is linked after the adapter is set, so it receives a pager that already
        // holds its four pages.
        tabStrip.setViewPager(pagerFangyuan);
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
        }
    }
}
