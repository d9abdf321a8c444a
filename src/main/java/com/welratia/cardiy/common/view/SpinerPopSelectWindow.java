/*
 * Builds the sheet in code: a title row over a ListView whose SelectAdapter shows each option as
 * its String.valueOf text. The selected position and the type are fixed when the window is built,
 * so showing a different selection needs a new window. Clicks go from the ListView straight to the
 * caller's listener, which decides whether to dismiss; the cancel text only dismisses.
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

import java.util.List;

/**
 * Choice sheet shown at the bottom of a screen: a title row with a cancel button over one 41dp row
 * per option (its toString text). With type 1 (single choice) the row at the selected position is
 * marked; a tap on a row goes to the OnItemClickListener with the option's position in the list.
 */
public class SpinerPopSelectWindow<T> extends PopupWindow {

	/** Single choice: the selected option is marked. */
	private static final int TYPE_SINGLE = 1;

	private final Context mContext;
	private final List<T> mList;
	/**
	 * Position in mList to mark; a value outside 0..size-1 marks no row.
	 */
	private final int mSelected;
	/**
	 * Only TYPE_SINGLE marks a row; any other value shows every option plain.
	 */
	private final int mType;

	public SpinerPopSelectWindow(Context context, List<T> list, AdapterView.OnItemClickListener clickListener,
			int selected, int type) {
		super(context);
		mContext = context;
		mList = list;
		mSelected = selected;
		mType = type;

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);

		LinearLayout titleRow = new LinearLayout(context);
		titleRow.setOrientation(LinearLayout.HORIZONTAL);
		titleRow.setGravity(Gravity.CENTER_VERTICAL);
		titleRow.setBackgroundColor(0xFFF5F5F5);
		TextView title = newRowText("请选择");
		// Zero width with weight 1 gives the title all the width the cancel text does not use.
		titleRow.addView(title, new LinearLayout.LayoutParams(0, dp(41), 1));
		TextView cancel = newRowText("取消");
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
		listView.setAdapter(new SelectAdapter());
		listView.setOnItemClickListener(clickListener);
		// Zero height with weight 1 lets the list fill what remains below the 41dp title row.
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Together with the background drawable below, these settings let the back key or an
		// outside touch close the sheet.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}

	private TextView newRowText(CharSequence text) {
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

	private class SelectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list shows no options instead of throwing.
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
			// Every row comes from newRowText, so a recycled view is always a TextView and only
			// its text and colour need resetting.
			TextView textView = (TextView) convertView;
			if (textView == null) {
				textView = newRowText("");
			}
			// The mark and the colour are set on every bind, because a recycled row may still
			// carry another position's mark; with type 1 and selected 2, row 2 reads "✓ " plus its
			// text in blue and the other rows stay dark grey.
			boolean marked = mType == TYPE_SINGLE && position == mSelected;
			// String.valueOf and string concatenation both render a null option as the text null
			// instead of failing.
			textView.setText(marked ? "✓ " + mList.get(position) : String.valueOf(mList.get(position)));
			textView.setTextColor(marked ? 0xFF66CCFF : 0xFF333333);
			return textView;
		}
	}

	/**
	 * Converts dp to whole pixels, truncating any fraction.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
	}
}
