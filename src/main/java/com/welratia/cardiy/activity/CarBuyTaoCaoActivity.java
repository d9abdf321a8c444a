/*
 * Turns the package list of the CarBuyTaoCan passed in into pages. TaoCanAdapter builds one
 * CarBuyTaoCanFragment per entry of mTaoCanList and names each tab after its package. The tab
 * strip and the pager share viewPager, and each page selected is passed to adapter.update. The
 * booking button sends the current page index, which is an index into mTaoCanList. The close reply
 * from the booking screen comes back through onActivityResult and is passed on to this screen's
 * caller.
 */
package com.welratia.cardiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.fragment.CarBuyTaoCanFragment;
import com.welratia.cardiy.common.model.CarBuyTaoCan;
import com.welratia.cardiy.common.model.CarBuyTaoCanInfo;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.ui.tabstrip.PagerSlidingTabStrip;
import com.welratia.cardiy.common.utils.Utils;
import com.welratia.cardiy.common.view.BaseFragmentPagerAdapter;
import com.welratia.cardiy.common.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchase packages of a car series (the CarBuyTaoCan under KEY_CARBUY_TAOCAN, its package
 * list already built by the caller), one tab per package (CarBuyTaoCanFragment; with
 * KEY_CARBUY_FLAG the items can be ticked on and off). 预约购车 books the car with the package shown
 * (CarBuyOrderActivity); once the booking is made this screen closes too, reporting
 * CLOSE_RETURNCODE so that its caller can close as well.
 */
public class CarBuyTaoCaoActivity extends SwipeBackActivity {

	public static final String KEY_CARBUY_TAOCAN = "key_carbuy_taocan";
	public static final String KEY_CARBUY_FLAG = "key_carbuy_flag";
	public static final int CLOSE_REQUESTCODE = Utils.setCodeId();
	public static final int CLOSE_RETURNCODE = Utils.setCodeId();

	private Button mBtnBack;
	private TextView textHeadTitle;
	private PagerSlidingTabStrip tabs;
	private NoScrollViewPager viewPager;
	private Button mBtnBook;
	private TaoCanAdapter adapter;
	private CarBuyTaoCan mCarBuyTaoCan;
	/**
	 * Passed to every page's fragment, so all packages share one tick mode.
	 */
	private boolean flag;
	/**
	 * Starts as an empty list, so the adapter, the offscreen limit and the button checks also work
	 * when no packages come in.
	 */
	private List<CarBuyTaoCanInfo> mTaoCanList = new ArrayList<CarBuyTaoCanInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_buy_taocan);

		mCarBuyTaoCan = getIntent().getParcelableExtra(KEY_CARBUY_TAOCAN);
		flag = getIntent().getBooleanExtra(KEY_CARBUY_FLAG, false);
		// Replaced only when the parcel carries a list.
		if (mCarBuyTaoCan != null && mCarBuyTaoCan.getList() != null) {
			mTaoCanList = mCarBuyTaoCan.getList();
		}
		initView();
	}

	private void initView() {
		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText(mCarBuyTaoCan != null && mCarBuyTaoCan.getCarstyle() != null
				? mCarBuyTaoCan.getCarstyle() : "购车套餐");
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		adapter = new TaoCanAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// 3 dp converted to pixels by screen density; at density 2.0 that gives 6.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		// With n packages, a limit of n-1 keeps every page's fragment alive whichever page is
		// shown; for example, 4 packages give a limit of 3. The limit is at least 1 when there are
		// 0 or 1 packages.
		viewPager.setOffscreenPageLimit(Math.max(1, mTaoCanList.size() - 1));
		viewPager.setNoScroll(true);
		tabs.setViewPager(viewPager);
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				if (adapter != null && viewPager != null) {
					// Each newly selected page index goes to adapter.update.
					adapter.update(arg0);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Opens at the package the series is sold with now, when it is in the list.
		if (mCarBuyTaoCan != null) {
			for (int i = 0; i < mTaoCanList.size(); i++) {
				if (mTaoCanList.get(i).getId() == mCarBuyTaoCan.getCurrentTaocan()) {
					// The first match wins; with no match the pager stays on page 0.
					viewPager.setCurrentItem(i);
					break;
				}
			}
		}

		mBtnBook = (Button) findViewById(R.id.btn_book_order);
		mBtnBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards the click along with the disabled button below.
				if (mTaoCanList.isEmpty()) {
					return;
				}
				// The booking screen takes the package by its place in the list.
				UIHelper.showCarBuyOrderActivity(CarBuyTaoCaoActivity.this, mCarBuyTaoCan, viewPager.getCurrentItem());
			}
		});
		if (mTaoCanList.isEmpty()) {
			mBtnBook.setEnabled(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the booking screen's close reply is handled; it is passed on with an empty intent
		// and this screen closes.
		if (requestCode == CarBuyOrderActivity.CLOSE_REQUESTCODE && resultCode == CarBuyOrderActivity.CLOSE_RETURNCODE) {
			Intent intent = new Intent();
			setResult(CLOSE_RETURNCODE, intent);
			finish();
		}
	}

	class TaoCanAdapter extends BaseFragmentPagerAdapter {
		public TaoCanAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets its own package and the shared tick flag.
			return new CarBuyTaoCanFragment(mTaoCanList.get(position), flag);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTaoCanList.get(position).getName();
		}

		@Override
		public int getCount() {
			// The page count follows the list, so an empty list gives an empty pager.
			return mTaoCanList.size();
		}
	}
}
