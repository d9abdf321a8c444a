/*
 * Puts a ViewPager and a row of point views in a frame, with the points anchored bottom centre.
 * Settings from initBanner and the add* calls wait in fields until finishConfig applies them. So
 * the add* calls must come after initBanner, which resets the sizes, and before finishConfig.
 * Pages are SimpleDraweeViews that the inner adapter builds from the url list, and a page change
 * listener keeps the points in step with the page shown.
 */
package com.welratia.cardiy.view.gallery.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: a ViewPager of image urls with a row of points at the bottom. Configure with
 * initBanner, the add* calls (sizes in dp) and finishConfig, which builds the pages. In gallery
 * mode the neighbouring pages show at the sides, inside the page padding.
 */
public class BannerViewPager extends FrameLayout {

    public interface OnClickBannerListener {
        void onBannerClick(int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout pointLayout;
    private List<String> urls = new ArrayList<>();
    private boolean gallery;
    private int pageMargin;
    private int pagePadding;
    private int pointBottom;
    private int roundCorners;
    private OnClickBannerListener bannerListener;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // Lets the neighbouring pages draw inside the pager's side padding in gallery mode.
        viewPager.setClipToPadding(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointLayout = new LinearLayout(context);
        pointLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(pointLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Registered once here, so every later page change recolors the points.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    /** Starts a new configuration for these image urls. */
    public BannerViewPager initBanner(List<String> urls, boolean gallery) {
        // The caller's list is kept, not copied, and the adapter reads its size and urls from it.
        this.urls = urls;
        this.gallery = gallery;
        pageMargin = 0;
        pagePadding = 0;
        pointBottom = 0;
        roundCorners = 0;
        return this;
    }

    /** Gap between pages, and (gallery mode) the side padding that shows the neighbours. */
    public BannerViewPager addPageMargin(int pageMargin, int pagePadding) {
        // Values are in dp: at density 3.0, addPageMargin(10, 30) gives a 30 px gap and 90 px of
        // padding.
        this.pageMargin = dp(pageMargin);
        this.pagePadding = dp(pagePadding);
        return this;
    }

    /** Distance of the points from the bottom. */
    public BannerViewPager addPointBottom(int pointBottom) {
        this.pointBottom = dp(pointBottom);
        return this;
    }

    /** Corner radius of the images. */
    public BannerViewPager addRoundCorners(int roundCorners) {
        this.roundCorners = dp(roundCorners);
        return this;
    }

    /** Builds the pages and points from the configuration, showing the first page. */
    public BannerViewPager finishConfig() {
        // The padding narrows each page: with 90 px on both sides of a 1080 px wide pager, a page
        // is 900 px wide and the neighbours show in the 90 px strips.
        int padding = gallery ? pagePadding : 0;
        viewPager.setPadding(padding, 0, padding, 0);
        viewPager.setPageMargin(pageMargin);
        // Keeps two pages built on each side of the current one, so the neighbours shown in
        // gallery mode already exist.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new BannerAdapter());

        // Rebuilds the points from scratch; the cast below holds because the constructor gave
        // pointLayout FrameLayout params.
        pointLayout.removeAllViews();
        ((LayoutParams) pointLayout.getLayoutParams()).bottomMargin = pointBottom;
        // Each point is 6 dp square with half that as margin on each side, so at density 2.0 the
        // points are 12 px with 12 px between them.
        int size = dp(6);
        for (int i = 0; i < urls.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            pointLayout.addView(point, params);
        }
        // A single image shows no points.
        pointLayout.setVisibility(urls.size() > 1 ? VISIBLE : GONE);
        // selectPoint(0) colors the first point directly instead of waiting for the page listener.
        viewPager.setCurrentItem(0, false);
        selectPoint(0);
        return this;
    }

    /**
     * The listener is read at tap time, so it can be set before or after finishConfig.
     */
    public BannerViewPager addBannerListener(OnClickBannerListener bannerListener) {
        this.bannerListener = bannerListener;
        return this;
    }

    /**
     * Gives each point a new oval: the point at position is opaque white, the others are white at
     * a lower alpha.
     */
    private void selectPoint(int position) {
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            pointLayout.getChildAt(i).setBackground(drawable);
        }
    }

    /**
     * Converts dp to px with rounding: 6 dp at density 2.75 is 16.5, rounded to 17.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the test.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // roundCorners is read as each page is built, so a new value affects only pages built
            // after it is set.
            SimpleDraweeView imageView = new SimpleDraweeView(getContext(),
                    new GenericDraweeHierarchyBuilder(getResources())
                            .setPlaceholderImage(R.drawable.img_default)
                            .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                            .setRoundingParams(RoundingParams.fromCornersRadius(roundCorners))
                            .build());
            imageView.setImageURI(Uri.parse(urls.get(position)));
            // position is captured for each page, so the listener gets the page's index into urls.
            imageView.setOnClickListener(v -> {
                if (bannerListener != null) {
                    bannerListener.onBannerClick(position);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
