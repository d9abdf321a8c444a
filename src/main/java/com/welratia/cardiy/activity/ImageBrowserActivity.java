package com.welratia.cardiy.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.model.ImageItem;
import com.welratia.cardiy.common.ui.photoview.PhotoViewAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked for a comment (ImageUtils.selectBitmap), opened at KEY_POS. 删除 takes the
 * shown photo out of the selection; the comment screen's grid follows when it resumes, and the
 * screen closes once no photo is left.
 */
public class ImageBrowserActivity extends SwipeBackActivity {

	public static final String KEY_POS = "key-pos";

	private Button mBtnBack;
	private TextView textHeadTitle;
	private TextView textDelete;
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_gallery);

		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textDelete = (TextView) findViewById(R.id.head_delete);
		textDelete.setVisibility(View.VISIBLE);
		textDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCurrent();
			}
		});

		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPosition(position);
			}
		});
		showImages(getIntent().getIntExtra(KEY_POS, 0));
	}

	/**
	 * (Re)fills the pager from the selection, showing the photo at position.
	 */
	private void showImages(int position) {
		List<String> urls = new ArrayList<String>();
		for (ImageItem item : ImageUtils.selectBitmap) {
			String path = item.getImagePath();
			if (path != null && !path.startsWith("http://") && !path.startsWith("file:")) {
				path = Uri.fromFile(new File(path)).toString();
			}
			urls.add(path);
		}
		mViewPager.setAdapter(new PhotoViewAdapter(this, urls));
		if (position >= 0 && position < urls.size()) {
			mViewPager.setCurrentItem(position);
		}
		showPosition(mViewPager.getCurrentItem());
	}

	private void deleteCurrent() {
		int position = mViewPager.getCurrentItem();
		if (position < 0 || position >= ImageUtils.selectBitmap.size()) {
			return;
		}
		ImageUtils.selectBitmap.remove(position);
		// The comment screen's grid counts the photos it has taken in; one fewer now.
		if (ImageUtils.selectBitmapNum > ImageUtils.selectBitmap.size()) {
			ImageUtils.selectBitmapNum = ImageUtils.selectBitmap.size();
		}
		if (ImageUtils.selectBitmap.isEmpty()) {
			finish();
			return;
		}
		showImages(Math.min(position, ImageUtils.selectBitmap.size() - 1));
	}

	private void showPosition(int position) {
		if (ImageUtils.selectBitmap.isEmpty()) {
			textHeadTitle.setText("0/0");
			return;
		}
		textHeadTitle.setText((position + 1) + "/" + ImageUtils.selectBitmap.size());
	}
}
