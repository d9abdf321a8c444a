/*
 * Feeds a fixed list of fragments to a ViewPager: page i is fragments.get(i) and the page count is
 * the list size, so the caller's list sets both the order and the number of pages.
 */
package com.welratia.cardiy.adapter.center;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的页面适配器，每页一个Fragment，按列表顺序排列
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public SectionsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
