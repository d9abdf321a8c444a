package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.fragment.ContentDetailFragment;
import com.welratia.cardiy.common.fragment.NetworkContentFragment;
import com.welratia.cardiy.common.model.Maintain;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.ui.tabstrip.PagerSlidingTabStrip;
import com.welratia.cardiy.common.view.BaseFragmentPagerAdapter;
import com.welratia.cardiy.common.view.NoScrollViewPager;

import java.nio.charset.Charset;

/**
 * One maintenance item of a program (the Maintain under KEY_ITEMDETAIL, at KEY_ITEMPOSE of the
 * caller's list), in three tabs: the item itself with its variants and quantity
 * (ContentDetailFragment, which returns the item with ITEMDETAIL_RETURNCODE when KEY_ITEMSELECT allows
 * choosing it), its details and its questions and answers (the item's xiangqing and qa: a page
 * address, a server path or HTML).
 */
public class CarMaintainItemDetailActivity extends SwipeBackActivity {

	public static final String KEY_ITEMDETAIL = "key_itemdetail";
	public static final String KEY_ITEMPOSE = "key_itempose";
	public static final String KEY_ITEMSELECT = "key_itemselect";
	public static final int ITEMDETAIL_REQUESTCODE = 1040;
	public static final int ITEMDETAIL_RETURNCODE = 1041;

	/** Server of the pages whose address is a path. */
	private static final String HOST = "http://www.carservice.example:8080";

	private static String[] TITLES;

	private Button mBtnBack;
	private PagerSlidingTabStrip tabs;
	private NoScrollViewPager viewPager;
	private CarMaintainItemDetailAdapter adapter;
	private Maintain mMaintain;
	private int pose;
	private boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintain_item);

		mMaintain = getIntent().getParcelableExtra(KEY_ITEMDETAIL);
		pose = getIntent().getIntExtra(KEY_ITEMPOSE, -1);
		flag = getIntent().getBooleanExtra(KEY_ITEMSELECT, false);
		initView();
	}

	private void initView() {
		mBtnBack = (Button) findViewById(R.id.btnBack);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		TITLES = getResources().getStringArray(R.array.maintain_item);
		adapter = new CarMaintainItemDetailAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		viewPager.setOffscreenPageLimit(2);
		viewPager.setNoScroll(true);
		tabs.setViewPager(viewPager);
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				if (adapter != null && viewPager != null) {
					adapter.update(arg0);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * The address a page shows for a text of the item: a page address as it is, a server path on
	 * the item server, anything else as HTML of its own; null for no text.
	 */
	private static String pageUrl(String text) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		String value = text.trim();
		if (value.startsWith("http://") || value.startsWith("https://")) {
			return value;
		}
		if (value.startsWith("/")) {
			return HOST + value;
		}
		String html = "<html><head><meta charset=\"utf-8\"></head><body>" + value + "</body></html>";
		return "data:text/html;charset=utf-8;base64,"
				+ Base64.encodeToString(html.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}

	class CarMaintainItemDetailAdapter extends BaseFragmentPagerAdapter {
		public CarMaintainItemDetailAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return new ContentDetailFragment(mMaintain, pose, flag);
			} else if (position == 1) {
				return new NetworkContentFragment(mMaintain != null ? pageUrl(mMaintain.getXiangqing()) : null);
			} else {
				return new NetworkContentFragment(mMaintain != null ? pageUrl(mMaintain.getQa()) : null);
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position % TITLES.length];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}
	}
}
