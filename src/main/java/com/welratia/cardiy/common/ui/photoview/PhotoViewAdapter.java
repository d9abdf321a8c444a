package com.welratia.cardiy.common.ui.photoview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Pager of pictures, one page per image URL, each loaded through Picasso and fitted inside the
 * page.
 */
public class PhotoViewAdapter extends PagerAdapter {

	private final Context mContext;
	private final List<String> mUrls;

	public PhotoViewAdapter(Context context, List<String> urls) {
		mContext = context;
		mUrls = urls;
	}

	@Override
	public int getCount() {
		return mUrls == null ? 0 : mUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		String url = mUrls.get(position);
		if (url != null && url.length() > 0) {
			Picasso.with(mContext).load(url).into(imageView);
		}
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		if (view instanceof ImageView) {
			Picasso.with(mContext).cancelRequest((ImageView) view);
		}
		container.removeView(view);
	}
}
