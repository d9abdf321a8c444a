/*
 * Fetches and shows the activities of the shop whose id is stored in preferences. onCreate sets up
 * the views and adapter, then calls loadHuodong once, and each pull-down calls it again.
 * loadHuodong requests the list on an IO thread and, back on the main thread, replaces the
 * adapter's rows. It then sets the footer to no-more-data, no-data or error. Each outcome,
 * including having no network manager, ends the refresh indicator so the list can be pulled again.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.Head;
import com.welratia.cardiy.common.model.HeadList;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 精彩活动：the current shop's activities (admin/getHuodongHeadpics.jsp for the stored shop_id),
 * one row per activity with its subject and summary. Pull down to reload.
 */
public class HuoDongListActivity extends SwipeBackActivity {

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
		textHeadTitle.setText("精彩活动");
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		// Every row gets the same red label whatever the item; only the title and summary come
		// from the Head.
		mAdapter = new QuickAdapter<Head>(this, R.layout.list_item_huodong) {
			@Override
			protected void convert(BaseAdapterHelper helper, Head item) {
				TextView tip = helper.getView(R.id.iv_news);
				tip.setText("优惠");
				tip.setBackgroundResource(R.drawable.circle_red);
				helper.setText(R.id.tv_title, item.getZhuTi());
				helper.setText(R.id.summary, item.getSummary());
			}
		};
		// Adds the footer whose text loadHuodong switches between loading, no data, no more data
		// and error.
		mListView.withLoadMoreView();
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadHuodong();
			}
		});
		loadHuodong();
	}

	private void loadHuodong() {
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		// A null manager is treated as no network; the refresh is still completed because this
		// path also runs from a pull.
		if (carRetrofitManager == null) {
			mListView.onRefreshComplete();
			Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			return;
		}
		// With no stored shop id the request is sent with -1.
		int shopId = FacilitySharedPreferences.getInstance().getInt("shop_id", -1);
		mListView.setLoadMoreViewTextLoading();
		carRetrofitManager.getHuodongHeadpics(shopId).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HeadList>() {
			@Override
			public void call(HeadList headList) {
				mListView.onRefreshComplete();
				// Clearing first makes a reload replace the rows rather than append to them. A
				// null or empty response leaves the list empty.
				mAdapter.clear();
				if (headList != null && headList.getList() != null && headList.getList().size() > 0) {
					mAdapter.addAll(headList.getList());
					mListView.setLoadMoreViewTextNoMoreData();
				} else {
					mListView.setLoadMoreViewTextNoData();
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				mListView.onRefreshComplete();
				mListView.setLoadMoreViewTextError();
				Toast.makeText(HuoDongListActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
