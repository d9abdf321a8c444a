/*
 * Builds a row of dot images that follows the selected page of a looping ViewPager and keeps that
 * pager wrapping around. Callers must set the pager and the dot count first, then call
 * getIndicator, which inflates the layout, adds one dot per page and registers the inner listener.
 * The listener treats positions 1 to vpSize as real pages and positions 0 and vpSize + 1 as
 * wrap-around copies, and gives the matching dot the shixin image. When scrolling settles on
 * either end copy, it jumps without animation to the real page that copy mirrors.
 */
package com.welratia.cardiy.common.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welratia.cardiy.R;

import java.util.ArrayList;
import java.util.List;

public class VpIndicator {
    private Context context;
    private ViewPager viewPager;
    private List<ImageView> imageViewList;
    /**
     * Number of real pages, and so of dots; getIndicator needs at least one, and the wrap-around
     * branches index vpSize - 2, so they need at least two.
     */
    private int vpSize = 0;

    public VpIndicator(Context context) {
        this.context = context;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setVpSize(int num) {
        vpSize = num;
    }

    /**
     * Reads both viewPager and vpSize, so it must come after their setters; each call registers
     * one more listener on the pager.
     */
    public View getIndicator() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 0, 10, 0);
        viewPager.addOnPageChangeListener(new OnPagerChange());
        View view = LayoutInflater.from(context).inflate(R.layout.vp_indicator, null);
        LinearLayout llVp = (LinearLayout) view.findViewById(R.id.llIndicator);
        imageViewList = new ArrayList<ImageView>();
        for (int i = 0; i < vpSize; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.kongxin);
            imageView.setLayoutParams(lp);
            imageViewList.add(imageView);
            llVp.addView(imageView);
        }
        // The first real page starts selected, so dot 0 starts out filled.
        imageViewList.get(0).setImageResource(R.drawable.shixin);
        return view;
    }


    private class OnPagerChange implements ViewPager.OnPageChangeListener {

        //当页面改变时
        @Override
        public void onPageSelected(int position) {
            // 当滑动到第一张,重新赋值指示器.
            if (position == 0) {
                // Position 0 mirrors the last page: with vpSize 3, dot 2 gets shixin and dots 1
                // and 0 get kongxin.
                imageViewList.get(vpSize - 1).setImageResource(R.drawable.shixin);
                imageViewList.get(vpSize - 2).setImageResource(R.drawable.kongxin);
                imageViewList.get(0).setImageResource(R.drawable.kongxin);

                // 当滑动到第一张,重新赋值指示器.
            } else if (position == 1) {
                imageViewList.get(0).setImageResource(R.drawable.shixin);
                imageViewList.get(vpSize - 1).setImageResource(R.drawable.kongxin);
                imageViewList.get(1).setImageResource(R.drawable.kongxin);
                //当滑到倒数第二张
            } else if (position == vpSize) {
                imageViewList.get(position - 1).setImageResource(R.drawable.shixin);
                imageViewList.get(position - 2).setImageResource(R.drawable.kongxin);
                imageViewList.get(0).setImageResource(R.drawable.kongxin);
                //第二次滑到第一张
            } else if (position == (vpSize + 1)) {
                // The copy after the last page mirrors page one, so it lights dot 0 exactly as
                // position 1 does.
                imageViewList.get(0).setImageResource(R.drawable.shixin);
                imageViewList.get(vpSize - 1).setImageResource(R.drawable.kongxin);
                imageViewList.get(1).setImageResource(R.drawable.kongxin);
            } else {
                // Real pages map to dot position - 1, and only the two neighbouring dots are
                // cleared, e.g. position 2 lights dot 1 and clears dots 0 and 2.
                imageViewList.get(position - 1).setImageResource(R.drawable.shixin);
                imageViewList.get(position - 2).setImageResource(R.drawable.kongxin);
                imageViewList.get(position).setImageResource(R.drawable.kongxin);
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        //页面滑动状态改变时
        @Override
        public void onPageScrollStateChanged(int state) {
            //当滑到添加的最后一张,跳转到原有的第一张
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (viewPager.getCurrentItem() == (viewPager.getAdapter().getCount() - 1)) {
                    // The false flag skips the animation; with vpSize 3 and five pages, settling
                    // on page 4 moves to page 1.
                    viewPager.setCurrentItem(1, false);
                    //当滑到添加的第一张,跳到原有的最后一张.
                } else if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 2, false);
                }

            }
        }

    }
}
