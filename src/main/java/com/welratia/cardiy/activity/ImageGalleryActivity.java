/*
 * Lets the user swipe through the image URLs from the intent, starting at the requested index. The
 * title shows the 1-based position over the total. Both the page-change listener and the first
 * call after setup go through showPosition, so the title is right before the first swipe.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.ui.photoview.PhotoViewAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;

import java.util.ArrayList;

/**
 * Pages through the pictures of an order or a comment: the URLs under KEY_IMAGES, opened at
 * KEY_POSITION; the bar counts "n/total".
 */
public class ImageGalleryActivity extends SwipeBackActivity {

	public static final String KEY_IMAGES = "images";
	public static final String KEY_POSITION = "position";

	private Button mBtnBack;
	private TextView textHeadTitle;
	private ViewPager mViewPager;
	private ArrayList<String> mImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_gallery);

		mImages = getIntent().getStringArrayListExtra(KEY_IMAGES);
		// Replacing a missing list with an empty one lets the adapter and showPosition use mImages
		// without null checks; the title then reads "0/0".
		if (mImages == null) {
			mImages = new ArrayList<String>();
		}
		int position = getIntent().getIntExtra(KEY_POSITION, 0);

		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mViewPager.setAdapter(new PhotoViewAdapter(this, mImages));
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPosition(position);
			}
		});
		// An out-of-range index is ignored and the pager stays on page 0. Example: with 3 images
		// and position 5 the title reads "1/3".
		if (position >= 0 && position < mImages.size()) {
			mViewPager.setCurrentItem(position);
		}
		showPosition(mViewPager.getCurrentItem());
	}

	/**
	 * Turns the 0-based page into a 1-based count: page 2 of 5 images shows "3/5".
	 */
	private void showPosition(int position) {
		if (mImages.isEmpty()) {
			textHeadTitle.setText("0/0");
		} else {
			textHeadTitle.setText((position + 1) + "/" + mImages.size());
		}
	}
}
