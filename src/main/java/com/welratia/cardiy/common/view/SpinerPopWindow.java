/*
 * Shows the caller's list in a popup as a bare ListView, each row a TextView with the item's
 * String.valueOf text. Both dimensions wrap content, and the window is focusable and
 * outside-touchable with a background drawable, so the back key or a touch outside closes it. Item
 * clicks go from the ListView straight to the caller's listener.
 */
package com.welratia.cardiy.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Drop-down list under a field: one row per item (its toString text); a tap on a row goes to the
 * OnItemClickListener with the item's position in the list given here. The caller sets the width
 * and dismisses the window.
 */
public class SpinerPopWindow<T> extends PopupWindow {

	private final Context mContext;
	/**
	 * Kept by reference and read on each bind; a null list counts as empty.
	 */
	private final List<T> mList;

	public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener clickListener) {
		super(context);
		mContext = context;
		mList = list;

		ListView listView = new ListView(context);
		listView.setBackgroundColor(0xFFFFFFFF);
		listView.setAdapter(new SpinerAdapter());
		listView.setOnItemClickListener(clickListener);
		setContentView(listView);

		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}

	private class SpinerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// getView only ever returns TextViews, so any recycled view can be cast back.
			TextView textView = (TextView) convertView;
			// Styling is applied only when a view is created; a recycled view keeps its style, and
			// only its text changes.
			if (textView == null) {
				int padding = dp(12);
				textView = new TextView(mContext);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setMinHeight(dp(41));
				textView.setPadding(padding, 0, padding, 0);
				textView.setTextColor(0xFF333333);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			}
			textView.setText(String.valueOf(mList.get(position)));
			return textView;
		}
	}

	/**
	 * Converts dp to pixels and truncates: 41dp at density 2 gives 82 px.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
	}
}
