/*
 * Runs two list levels in one ListView, and mBrand decides which one is showing: null means the
 * brands, a name means that brand's styles. loadBrands fills the mBrands cache once, from
 * onCreate. loadStyles switches the level only when its reply holds styles. Back, from the button
 * or the system, returns to the cached brands without a new request. A tapped style goes to
 * UIHelper.showCarBrandSubStyleActivity. The sub-style screen's reply arrives in onActivityResult
 * and is passed straight on to this screen's caller.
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
import com.welratia.cardiy.common.model.BrandList;
import com.welratia.cardiy.common.model.BrandStyle;
import com.welratia.cardiy.common.model.BrandStyleList;
import com.welratia.cardiy.common.model.BrandSubStyle;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Picks the brand and model of a car: the brands (cars/get_carpinpailist.jsp), then the styles of
 * the brand tapped (cars/get_carstylelistbypipai.jsp), then the sub-style on
 * CarBrandSubStyleActivity. The BrandSubStyle picked goes back under KEY_DATA with
 * BRAND_RETURNCODE.
 */
public class CarBrandListActivity extends SwipeBackActivity {

	/**
	 * The same string as CarBrandSubStyleActivity.KEY_DATA, so onActivityResult reads and writes
	 * the extra with one key.
	 */
	public static final String KEY_DATA = "data";
	public static final int BRAND_REQUESTCODE = 1000;
	/**
	 * Set only when a sub-style is passed on; leaving by back sets no result.
	 */
	public static final int BRAND_RETURNCODE = 1001;

	private Button mBtnBack;
	private TextView textHeadTitle;
	private TextView textTip;
	private ListView mListView;
	/**
	 * One adapter serves both levels, because convert checks mBrand each time a row is bound.
	 */
	private QuickAdapter<BrandStyle> mAdapter;
	/** The brands, kept to come back to from a brand's styles. */
	private List<BrandStyle> mBrands = new ArrayList<BrandStyle>();
	/** The brand whose styles are shown, or null while the brands are. */
	private String mBrand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_brand_list);
		// initView runs first because showBrands, called from it and from the brand reply, uses
		// the title, tip and adapter it sets up.
		initView();
		loadBrands();
	}

	private void initView() {
		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textTip = (TextView) findViewById(R.id.brand_tip);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mListView = (ListView) findViewById(R.id.listView);
		mAdapter = new QuickAdapter<BrandStyle>(this, R.layout.list_item_brand) {
			@Override
			protected void convert(BaseAdapterHelper helper, BrandStyle item) {
				// With mBrand null a row shows getBrand; once a brand is open the rows show
				// getStyle.
				helper.setText(R.id.name, mBrand == null ? item.getBrand() : item.getStyle());
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BrandStyle item = (BrandStyle) parent.getItemAtPosition(position);
				if (item == null) {
					return;
				}
				// At the brand level a tap fetches that brand's styles. mBrand changes only when
				// the reply holds some, so a failed or empty fetch leaves the brand list showing.
				if (mBrand == null) {
					loadStyles(item.getBrand());
				} else {
					UIHelper.showCarBrandSubStyleActivity(CarBrandListActivity.this, item);
				}
			}
		});
		// The brand title and tip show at once, over an empty list until the brand reply arrives.
		showBrands();
	}

	private void showBrands() {
		// Clearing mBrand switches convert, the item click and onBackPressed back to the brand
		// level.
		mBrand = null;
		textHeadTitle.setText("选择品牌");
		textTip.setText("请选择车辆品牌");
		mAdapter.clear();
		// Refills from the cached brands, so going back needs no network call.
		mAdapter.addAll(mBrands);
	}

	private void loadBrands() {
		// A null manager is treated as no network: a toast, and no request is made.
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			return;
		}
		// The request runs on the io scheduler and its reply is handled on the main thread, where
		// the views and adapter can be touched.
		carRetrofitManager.getBrandList().subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BrandList>() {
			@Override
			public void call(BrandList brandList) {
				// mBrands is rebuilt from scratch, so a repeated load adds no duplicates; a null
				// reply or list leaves it empty.
				mBrands.clear();
				if (brandList != null && brandList.getPinpaiList() != null) {
					for (String pinpai : brandList.getPinpaiList()) {
						// Each brand name is wrapped in a BrandStyle with only the brand set, so
						// both levels share one item type.
						BrandStyle brand = new BrandStyle();
						brand.setBrand(pinpai);
						mBrands.add(brand);
					}
				}
				// If the user has already opened a brand before this reply comes, its styles stay;
				// the new brands show on the next back.
				if (mBrand == null) {
					showBrands();
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// On error mBrands stays as it was, which is empty on the first load.
				Toast.makeText(CarBrandListActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void loadStyles(final String brand) {
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			return;
		}
		carRetrofitManager.getBrandStyleList(brand).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BrandStyleList>() {
			@Override
			public void call(BrandStyleList styleList) {
				// A missing or empty style list keeps the current level and only shows a toast.
				if (styleList == null || styleList.getBrandStyle() == null || styleList.getBrandStyle().isEmpty()) {
					Toast.makeText(CarBrandListActivity.this, "该品牌暂无车型", Toast.LENGTH_SHORT).show();
					return;
				}
				// mBrand is set only after the check, so the level changes only when there are
				// styles to show.
				mBrand = brand;
				textHeadTitle.setText(brand);
				textTip.setText("请选择车型");
				mAdapter.clear();
				for (BrandStyle style : styleList.getBrandStyle()) {
					// The sub-style list is asked for by brand and style.
					if (style.getBrand() == null) {
						style.setBrand(brand);
					}
				}
				// The reply's own BrandStyle objects are the rows, so a tapped row carries the
				// brand filled in above.
				mAdapter.addAll(styleList.getBrandStyle());
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				Toast.makeText(CarBrandListActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// From a brand's styles back to the brands first.
		if (mBrand != null) {
			showBrands();
		} else {
			// At the brand level, back leaves the screen without setting a result.
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the sub-style screen's reply that has data is handled; any other result does
		// nothing here.
		if (requestCode == CarBrandSubStyleActivity.SUBSTYLE_REQUESTCODE
				&& resultCode == CarBrandSubStyleActivity.SUBSTYLE_RETURNCODE && data != null) {
			BrandSubStyle subStyle = data.getParcelableExtra(KEY_DATA);
			// A reply with no sub-style in it leaves this screen open at the level it shows.
			if (subStyle != null) {
				Intent intent = new Intent();
				intent.putExtra(KEY_DATA, subStyle);
				setResult(BRAND_RETURNCODE, intent);
				// Closing here hands the pick to this screen's caller in one step.
				finish();
			}
		}
	}
}
