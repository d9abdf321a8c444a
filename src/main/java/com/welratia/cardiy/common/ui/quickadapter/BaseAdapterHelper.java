package com.welratia.cardiy.common.ui.quickadapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Holder of one QuickAdapter row: inflates the row layout once, caches its views by id and sets
 * their texts, images and checked states.
 */
public class BaseAdapterHelper {

	private final SparseArray<View> views;

	private final Context context;

	private final View convertView;

	private int position;

	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
		this.context = context;
		this.position = position;
		this.views = new SparseArray<View>();
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	/**
	 * Reuses the helper kept on convertView, or inflates a new row when there is none.
	 */
	static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new BaseAdapterHelper(context, parent, layoutId, position);
		}
		BaseAdapterHelper existingHelper = (BaseAdapterHelper) convertView.getTag();
		existingHelper.position = position;
		return existingHelper;
	}

	/**
	 * The row view itself.
	 */
	public View getView() {
		return convertView;
	}

	/**
	 * The row's view with this id, found once and cached; null when the row has no such view.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public BaseAdapterHelper setText(int viewId, CharSequence value) {
		TextView view = getView(viewId);
		view.setText(value);
		return this;
	}

	public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
		ImageView view = getView(viewId);
		view.setImageResource(imageResId);
		return this;
	}

	/**
	 * Loads the image at this URL into the ImageView through Picasso. Requests are tagged with the
	 * adapter's context, so a screen can pause, resume and cancel them by that tag.
	 */
	public BaseAdapterHelper setImageUrl(int viewId, String imageUrl) {
		ImageView view = getView(viewId);
		if (TextUtils.isEmpty(imageUrl)) {
			Picasso.with(context).cancelRequest(view);
			view.setImageDrawable(null);
		} else {
			Picasso.with(context).load(imageUrl).tag(context).into(view);
		}
		return this;
	}

	public BaseAdapterHelper setChecked(int viewId, boolean checked) {
		Checkable view = (Checkable) getView(viewId);
		view.setChecked(checked);
		return this;
	}
}
