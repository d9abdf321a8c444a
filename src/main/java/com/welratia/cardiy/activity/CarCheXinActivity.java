/*
 * Prepares the data, then the views. initData makes sure mCarBuyDetail carries a list of
 * CarBuyCheXi, parsing its series string with fastjson when the list is empty. initView shows that
 * list, with pulling switched off. A tap records the tapped position in the detail and passes the
 * whole detail to the calculation screen. This screen makes no network calls.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.model.CarBuyCheXi;
import com.welratia.cardiy.common.model.CarBuyDetail;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The series (车系) of a car style on sale, the CarBuyDetail under KEY_CARBUY_ORDER, with their
 * guide and on-the-road prices. A tap opens the purchase calculation for that series.
 */
public class CarCheXinActivity extends SwipeBackActivity {

	public static final String KEY_CARBUY_ORDER = "key_carbuy_order";

	private Button mBtnBack;
	private TextView textHeadTitle;
	private PullToRefreshListView mListView;
	private QuickAdapter<CarBuyCheXi> mAdapter;
	private CarBuyDetail mCarBuyDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong);

		mCarBuyDetail = getIntent().getParcelableExtra(KEY_CARBUY_ORDER);
		// initData runs first because initView reads the list it fills.
		initData();
		initView();
	}

	/**
	 * The series come as a JSON array string (chexi_id, chexi_name, chexi_luochejia,
	 * chexi_zhidaojia) when the detail carries no list yet.
	 */
	private void initData() {
		if (mCarBuyDetail == null) {
			return;
		}
		// Parses only when there is no list yet and the string is not empty, so a list that is
		// already there is kept as it is.
		if ((mCarBuyDetail.getList() == null || mCarBuyDetail.getList().isEmpty())
				&& mCarBuyDetail.getChexiString() != null && mCarBuyDetail.getChexiString().length() > 0) {
			List<CarBuyCheXi> cheXiList = new ArrayList<CarBuyCheXi>();
			JSONArray array = JSON.parseArray(mCarBuyDetail.getChexiString());
			for (int index = 0; index < array.size(); index++) {
				JSONObject object = array.getJSONObject(index);
				CarBuyCheXi item = new CarBuyCheXi();
				// fastjson's getIntValue and getDoubleValue give 0 for a missing key; getString
				// gives null.
				item.setId(object.getIntValue("chexi_id"));
				item.setName(object.getString("chexi_name"));
				item.setLuoCheJia(object.getDoubleValue("chexi_luochejia"));
				item.setZhidaoJia(object.getDoubleValue("chexi_zhidaojia"));
				cheXiList.add(item);
			}
			// Stored on the detail, so the next screen gets the parsed list too.
			mCarBuyDetail.setList(cheXiList);
		}
	}

	private void initView() {
		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText(mCarBuyDetail != null && mCarBuyDetail.getCarStyle() != null
				? mCarBuyDetail.getCarStyle() : "车系");
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		mAdapter = new QuickAdapter<CarBuyCheXi>(this, R.layout.list_item_chexi) {
			@Override
			protected void convert(BaseAdapterHelper helper, CarBuyCheXi item) {
				helper.setText(R.id.name, item.getName());
				// The int cast drops the fraction: 123456.78 shows as ￥123456.
				helper.setText(R.id.zhidaojia, "指导价：￥" + (int) item.getZhidaoJia());
				helper.setText(R.id.luochejia, "落车价：￥" + (int) item.getLuoCheJia());
			}
		};
		// Pulling is switched off; the list is filled once, from the detail.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.withLoadMoreView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof CarBuyCheXi) {
					// The calculation screen takes the series by its place in the list.
					mCarBuyDetail.setCurrentCheXi(mCarBuyDetail.getList().indexOf(item));
					// Taps only reach here when the list is non-empty, so mCarBuyDetail is set.
					// The rows are the detail's own items, so indexOf finds the tapped one.
					UIHelper.showCarBuyCalActivity(CarCheXinActivity.this, mCarBuyDetail);
				}
			}
		});
		// The footer text says whether there are series or none at all.
		if (mCarBuyDetail != null && mCarBuyDetail.getList() != null && !mCarBuyDetail.getList().isEmpty()) {
			mAdapter.addAll(mCarBuyDetail.getList());
			mListView.setLoadMoreViewTextNoMoreData();
		} else {
			mListView.setLoadMoreViewTextNoData();
		}
	}
}
