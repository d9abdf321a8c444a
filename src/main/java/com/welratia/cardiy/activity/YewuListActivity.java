/*
 * Shows the list of reminder headlines passed in the intent. It reuses the layout and row layout
 * of the activities screen, with a blue label instead of a red one. Nothing is fetched, so pulling
 * is turned off and the footer only tells whether any rows came.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.model.Head;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;

import java.util.List;

/**
 * 业务提醒：the reminders (inspection, insurance, maintenance due) that the notice list worked out
 * for the user's car, handed over under KEY_LIST. Nothing is loaded here.
 */
public class YewuListActivity extends SwipeBackActivity {

	public static final String KEY_LIST = "key-list";

	private Button mBtnBack;
	private TextView textHeadTitle;
	private PullToRefreshListView mListView;
	private QuickAdapter<Head> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong);

		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText("业务提醒");
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		mAdapter = new QuickAdapter<Head>(this, R.layout.list_item_huodong) {
			@Override
			protected void convert(BaseAdapterHelper helper, Head item) {
				TextView tip = helper.getView(R.id.iv_news);
				tip.setText("提醒");
				tip.setBackgroundResource(R.drawable.circle_blue);
				helper.setText(R.id.tv_title, item.getZhuTi());
				helper.setText(R.id.summary, item.getSummary());
			}
		};
		// Pulling is turned off because there is nothing to reload from; the list view is kept for
		// its footer.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.withLoadMoreView();
		mListView.setAdapter(mAdapter);

		// The extra must be a serialized List of Head; the cast checks only that it is a List.
		@SuppressWarnings("unchecked")
		List<Head> list = (List<Head>) getIntent().getSerializableExtra(KEY_LIST);
		// A null or empty extra shows the no-data footer. Otherwise every row arrived at once, so
		// the footer says there is no more data.
		if (list != null && list.size() > 0) {
			mAdapter.addAll(list);
			mListView.setLoadMoreViewTextNoMoreData();
		} else {
			mListView.setLoadMoreViewTextNoData();
		}
	}
}
