/*
 * Builds the sheet's views in code: a title row over a ListView whose FreeDataAdapter binds each
 * DetailData to a two-column row. The caller's click listener is attached straight to the
 * ListView, so the listener itself decides whether to dismiss the sheet after a choice; the cancel
 * text only dismisses it. The list is stored by reference and read on every bind, so the rows show
 * its contents at the time each row is drawn.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welratia.cardiy.common.model.DetailData;

import java.util.List;

/**
 * Sheet of free booking slots shown at the bottom of the booking screen: a title row with a cancel
 * button over one row per slot, its time (key) on the left and the server's value for it
 * (keyDetail) on the right; a tap on a row goes to the OnItemClickListener with the slot's
 * position in the list.
 */
public class SpinerPopFreeDataWindow extends PopupWindow {

	private final Context mContext;
	/**
	 * Held as given; a null list shows an empty sheet rather than failing.
	 */
	private final List<DetailData> mList;

	public SpinerPopFreeDataWindow(Context context, List<DetailData> list, AdapterView.OnItemClickListener clickListener) {
		super(context);
		mContext = context;
		mList = list;

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);

		LinearLayout titleRow = new LinearLayout(context);
		titleRow.setOrientation(LinearLayout.HORIZONTAL);
		titleRow.setBackgroundColor(0xFFF5F5F5);
		// Zero width with weight 1 lets the title take all the width the cancel text leaves.
		titleRow.addView(newText("可预约时间"), new LinearLayout.LayoutParams(0, dp(41), 1));
		TextView cancel = newText("取消");
		cancel.setTextColor(0xFF66CCFF);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		titleRow.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(41)));
		root.addView(titleRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(41)));

		ListView listView = new ListView(context);
		listView.setAdapter(new FreeDataAdapter());
		listView.setOnItemClickListener(clickListener);
		// Zero height with weight 1 gives the list the height left below the 41dp title row inside
		// the root.
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Focusable plus outside-touchable lets the back key or a touch outside close the sheet;
		// older platform versions honour outside touches only when a background drawable is set,
		// hence the one below.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}

	/**
	 * Makes the standard cell used for the title, the cancel text and both columns of each slot
	 * row: at least 41dp tall, text centred vertically, 12dp side padding, 14sp in dark grey.
	 */
	private TextView newText(CharSequence text) {
		int padding = dp(12);
		TextView textView = new TextView(mContext);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setMinHeight(dp(41));
		textView.setPadding(padding, 0, padding, 0);
		textView.setTextColor(0xFF333333);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setText(text);
		return textView;
	}

	private class FreeDataAdapter extends BaseAdapter {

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
			// Any recycled row was built by this adapter, so its children are known: index 0 holds
			// the key and index 1 holds the detail.
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(mContext);
				row.setOrientation(LinearLayout.HORIZONTAL);
				// The key column takes the spare width, and the detail column wraps its own text
				// at the right edge.
				row.addView(newText(""), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				TextView detail = newText("");
				detail.setTextColor(0xFF999999);
				row.addView(detail, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			DetailData data = mList.get(position);
			((TextView) row.getChildAt(0)).setText(data.getKey());
			((TextView) row.getChildAt(1)).setText(data.getKeyDetail());
			return row;
		}
	}

	/**
	 * Converts dp to pixels and truncates: 41dp at density 1.5 gives 61 px.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
	}
}
