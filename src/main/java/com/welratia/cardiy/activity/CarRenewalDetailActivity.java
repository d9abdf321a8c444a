/*
 * Shows an OrderDetail passed in through KEY_ORDER as a read-only summary: company, date and total
 * price in the header, plus a list of its renewal items. Each item row is drawn with a checked,
 * non-clickable checkbox, its name with an optional value in parentheses, and its price as a whole
 * number. The list cannot be refreshed, and item clicks do nothing.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.model.Renewal;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.StringUtils;

/**
 * 续保详情
 */
public class CarRenewalDetailActivity extends SwipeBackActivity {

	private Button mBtnBack;
	private TextView textHeadTitle;
	private TextView textBx, textPrice, textJqxDate;
	private PullToRefreshListView mListView;
	public static final String KEY_ORDER = "key_order";
	private QuickAdapter<Renewal> mAdapter;

	private OrderDetail mOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renewal_detail);
		// initView dereferences this order without a null check, so the extra must be present.
		mOrder = getIntent().getParcelableExtra(KEY_ORDER);
		initView();
		initRenewalView();
	}

	private void initView() {
		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText(R.string.home_nav_xub);
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textBx = (TextView) findViewById(R.id.renewal_bx_text);
		textBx.setText(mOrder.getBaoxiangongsi());
		textJqxDate = (TextView) findViewById(R.id.renewal_jqx_data_text);
		// A null date or this exact timestamp string leaves the date field empty.
		if (mOrder.getJiaoqiang() != null
				&& !mOrder.getJiaoqiang().equals("1971-01-01 00:00:00")) {
			textJqxDate.setText(StringUtils.getDate(mOrder.getJiaoqiang()));
		}
		textPrice = (TextView) findViewById(R.id.current_price);
		// The cast truncates toward zero, so a total of 1299.9 shows as "￥1299".
		textPrice.setText("￥" + (int) mOrder.getPriceTotal());
	}

	private void initRenewalView() {
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		mAdapter = new QuickAdapter<Renewal>(this, R.layout.list_item_program) {
			@Override
			protected void convert(BaseAdapterHelper helper, Renewal item) {
				// Every item is shown as checked and cannot be toggled here; the checkbox only
				// marks what the order already contains.
				CheckBox check = helper.getView(R.id.item_cb);
				check.setChecked(true);
				check.setClickable(false);
				TextView name = helper.getView(R.id.name);
				// The value is shown only when it is non-empty, so name "A" with value "B" shows
				// "A(B)" and with an empty value shows "A".
				if (item.getValue() != null && !item.getValue().isEmpty()) {
					name.setText(item.getName() + "(" + item.getValue() + ")");
				} else {
					name.setText(item.getName());
				}
				// INVISIBLE hides the select control but keeps its space, so the rows line up with
				// the layout shared with list_item_program.
				helper.getView(R.id.select).setVisibility(View.INVISIBLE);
				TextView price = helper.getView(R.id.price);
				price.setText("￥" + (int) item.getPrice());
			}
		};

		mListView.setAdapter(mAdapter);
		// Turns off pull-to-refresh because the items come only from the passed-in order.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

			}
		});
		// Clears the adapter and then loads the order's items, so the list holds exactly what the
		// order carries.
		mAdapter.clear();
		mAdapter.addAll(mOrder.getRenewalItem());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
