/*
 * Lists one level for the BrandStyle passed in. onCreate reads it, initView sets up the title and
 * list, and loadSubStyles asks for the sub-styles by the style's brand and style name. A tapped
 * sub-style is given mBrand's brand and style where it lacks them, then returned to the caller.
 * Without the extra no request is made and the list stays empty. The brand list layout is reused.
 */
package com.welratia.cardiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.BrandStyle;
import com.welratia.cardiy.common.model.BrandSubStyle;
import com.welratia.cardiy.common.model.BrandSubStyleList;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The sub-styles (year and model) of one brand's style, the BrandStyle under KEY_BRAND
 * (cars/get_carlistbystyle.jsp). The one tapped goes back under KEY_DATA with
 * SUBSTYLE_RETURNCODE.
 */
public class CarBrandSubStyleActivity extends SwipeBackActivity {

	public static final String KEY_BRAND = "key_brand";
	/**
	 * The same string as CarBrandListActivity.KEY_DATA, which reads the reply under it.
	 */
	public static final String KEY_DATA = "data";
	public static final int SUBSTYLE_REQUESTCODE = 1002;
	/**
	 * Only a tapped row sets this result; the back button finishes with none.
	 */
	public static final int SUBSTYLE_RETURNCODE = 1003;

	private Button mBtnBack;
	private TextView textHeadTitle;
	private TextView textTip;
	private ListView mListView;
	private QuickAdapter<BrandSubStyle> mAdapter;
	/**
	 * The style whose sub-styles are listed; null when the extra is missing.
	 */
	private BrandStyle mBrand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_brand_list);

		// Read before initView, which uses mBrand for the title.
		mBrand = getIntent().getParcelableExtra(KEY_BRAND);
		initView();
		if (mBrand != null) {
			loadSubStyles();
		}
	}

	private void initView() {
		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText(mBrand != null ? mBrand.getStyle() : "选择车型");
		textTip = (TextView) findViewById(R.id.brand_tip);
		textTip.setText("请选择年款车型");
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mListView = (ListView) findViewById(R.id.listView);
		mAdapter = new QuickAdapter<BrandSubStyle>(this, R.layout.list_item_brand) {
			@Override
			protected void convert(BaseAdapterHelper helper, BrandSubStyle item) {
				String name = item.getSubStyle();
				// A year of zero or less is left out. Otherwise it is put in front: year 2016 with
				// sub-style "S" gives "2016款 S".
				if (item.getYear() > 0) {
					name = item.getYear() + "款 " + name;
				}
				helper.setText(R.id.name, name);
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BrandSubStyle item = (BrandSubStyle) parent.getItemAtPosition(position);
				if (item == null) {
					return;
				}
				// The car edit screen saves a new car with the brand and style of this item.
				if (item.gePinPai() == null) {
					// mBrand is non-null here: rows only come from loadSubStyles, which runs only
					// when it was set.
					item.setPinPai(mBrand.getBrand());
				}
				if (item.getStyle() == null) {
					item.setStyle(mBrand.getStyle());
				}
				Intent intent = new Intent();
				intent.putExtra(KEY_DATA, item);
				setResult(SUBSTYLE_RETURNCODE, intent);
				finish();
			}
		});
	}

	private void loadSubStyles() {
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			return;
		}
		// The request runs on the io scheduler and its reply is handled on the main thread.
		carRetrofitManager.getBrandSubStyleList(mBrand.getBrand(), mBrand.getStyle()).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BrandSubStyleList>() {
			@Override
			public void call(BrandSubStyleList subStyleList) {
				// The list is cleared first, so a null or empty reply leaves an empty list and a
				// toast.
				mAdapter.clear();
				if (subStyleList != null && subStyleList.getBrandSubStyle() != null && !subStyleList.getBrandSubStyle().isEmpty()) {
					mAdapter.addAll(subStyleList.getBrandSubStyle());
				} else {
					Toast.makeText(CarBrandSubStyleActivity.this, "暂无车型", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// On error the list keeps whatever it already holds.
				Toast.makeText(CarBrandSubStyleActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
