/*
 * Shows a full-screen pager of images loaded by URL with Fresco's SimpleDraweeView, starting at a
 * given index, and closes when any image is tapped. newInstance keeps the list and start index
 * both in fields and in arguments. initData falls back to the arguments when the fields are empty,
 * as on a recreated fragment. The pager view is bound through ButterKnife in
 * BaseDialog.onCreateView before initData builds the adapter.
 */
package com.welratia.cardiy.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图：左右滑动浏览urls，从position开始，点击图片关闭
 */
public class ImageDialog extends BaseDialog {
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private List<String> urls;
    private int position;

    public static ImageDialog newInstance(List<String> urls, int position) {
        ImageDialog dialog = new ImageDialog();
        dialog.setAnimStyle(R.style.AnimationFade2);
        dialog.setOutCancel(true);
        dialog.setDimAmout(0.8f);
        dialog.urls = urls;
        dialog.position = position;
        Bundle args = new Bundle();
        // Copied into an ArrayList because Bundle stores string lists only as ArrayList.
        args.putStringArrayList("urls", new ArrayList<>(urls));
        args.putInt("position", position);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after BaseDialog.onStart has set full width and wrapped height, so this overrides
        // the height to fill the screen.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_image_pager;
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        // The fields are filled when the dialog is built through newInstance. After recreation
        // they are null and are restored from the arguments.
        if (urls == null && args != null) {
            urls = args.getStringArrayList("urls");
            position = args.getInt("position");
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(mContext);
                image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                image.setImageURI(urls.get(position));
                // Every image uses the dialog as its click listener, so a tap on any image closes
                // the dialog.
                image.setOnClickListener(ImageDialog.this);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the pager has pages to move to.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
