/*
 * Full-screen popup that pages through images loaded from a list of URLs, starting at a chosen
 * index. build dims the parent view and window. The constructor stores the URLs and start index,
 * then runs initData, which makes one SimpleDraweeView page per URL, hands the pages to a
 * ViewPagerAdapter and jumps to the start page. dismiss clears the parent view's dimming before
 * closing.
 */
package com.welratia.cardiy.view.popwindow;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.image.ViewPagerAdapter;
import com.welratia.cardiy.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览弹窗
 * 
 */
public class ImagePopwindow extends BasePopwindow{
    private List<String> imgUrls;
    private int selectPos;
    ImageView ivBack;
    ViewPager viewPager;

    public static ImagePopwindow build(BaseActivity activity, List<String > imgUrls, int selectPos, View parentView) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_image, null);
        ImagePopwindow popwindow = new ImagePopwindow(view, activity, parentView, imgUrls, selectPos);
        popwindow.parentView = parentView;
        popwindow.activity = activity;
        parentView.setAlpha(0.75f);
        parentView.setBackgroundColor(activity.getResources().getColor(R.color.black));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return popwindow;
    }
    /**
     * imgUrls and selectPos must be assigned before initData, which reads both.
     */
    public ImagePopwindow(View contentView, BaseActivity activity, View parentView, List<String> imgUrls, int selectPos) {
        super(contentView, WindowManager.LayoutParams.MATCH_PARENT, activity.getWindowManager().getDefaultDisplay().getHeight());
        this.activity = activity;
        this.parentView = parentView;
        this.imgUrls = imgUrls;
        this.selectPos = selectPos;
        initData();
        bindListener();
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {
        // 设置AddPopupWindow弹出窗体可点击
        this.setTouchable(true);
        this.setOutsideTouchable(false);
        this.setClippingEnabled(false);

        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Consumes ACTION_OUTSIDE events and lets all others reach the pager.
        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        ivBack = (ImageView) contentView.findViewById(R.id.iv_back);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);

        // One LayoutParams instance, filling the parent in both directions, is shared by every
        // page view.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        List<View> views = new ArrayList<>();
        // One page per URL, in list order. An empty list leaves the pager with no pages, and a
        // null list throws here.
        for (String url : imgUrls) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_image2, null);
            view.setLayoutParams(layoutParams);
            ((SimpleDraweeView) view.findViewById(R.id.image)).setImageURI(Uri.parse(url));
            views.add(view);
        }
        // 创建适配器
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        // All three page callbacks are empty, so page changes trigger nothing.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {

            }
        });
        viewPager.setAdapter(adapter);
        // Called after setAdapter so that the pages exist. ViewPager clamps the index to the page
        // range, so with 3 URLs a selectPos of 5 shows the last image.
        viewPager.setCurrentItem(selectPos);
    }

    @Override
    public void dismiss() {
        // Restores the parent to the transparent noneColor and alpha 0, undoing what build set.
        parentView.setBackgroundColor(activity.getResources().getColor(R.color.noneColor));
        parentView.setAlpha(0);
        super.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_image;
    }

}
