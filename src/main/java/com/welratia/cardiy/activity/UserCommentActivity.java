/*
 * Comment list screen with two tabs, each a fragment page in a view pager that is attached to a
 * tab strip. The tab titles come from the comment string array and also set the page count, so
 * TITLES must be loaded before the adapter is set. When a tab is selected, the listener passes its
 * position to the adapter's update method.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.fragment.CommentSeverFragment;
import com.welratia.cardiy.common.fragment.CommentStyleFragment;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.ui.tabstrip.PagerSlidingTabStrip;
import com.welratia.cardiy.common.view.BaseFragmentPagerAdapter;
import com.welratia.cardiy.common.view.NoScrollViewPager;

public class UserCommentActivity extends SwipeBackActivity {

	public static final String ORDER_STATUS = "order_status";
	private Button mBtnBack;
	private TextView textHeadTitle;
	
	private NoScrollViewPager viewPager;
	private PagerSlidingTabStrip tabs;
	/**
	 * Static and filled in initView; both getCount and getPageTitle read it, so it must be set
	 * before setAdapter.
	 */
	private static String[] TITLES = null;
	private CommentAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_comment_list);
		initView();	
	}
	private void initView(){
		mBtnBack=(Button) findViewById(R.id.btnBack);
		textHeadTitle=(TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText(R.string.user_comment);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		TITLES = UserCommentActivity.this.getResources().getStringArray(
				R.array.comment);
		adapter = new CommentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);

		// Converts 3 dp to pixels for the current screen. For example, a density of 2.0 gives 6 px
		// between pages.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, getResources()
						.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		// With only two pages, a limit of one neighbour keeps both fragments alive.
		viewPager.setOffscreenPageLimit(1);
		
		viewPager.setNoScroll(true); 
		
		tabs.setViewPager(viewPager);
		// 监听ViewPager变化事件
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The position comes from the tab strip, which forwards page changes after
				// setViewPager has attached it.
				if (adapter != null && viewPager != null) {
					adapter.update(position);
				}
			}
		});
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
	
	/**
	 * Builds one fragment per tab position; only positions 0 and 1 have a page class.
	 */
	class CommentAdapter extends BaseFragmentPagerAdapter {
		public CommentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return new CommentSeverFragment();
			} else if (position == 1) {
				return new CommentStyleFragment();
			} 
			
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the array; with two titles, position 3 maps to
			// index 1.
			return TITLES[position % TITLES.length];
		}

		@Override
		public int getCount() {
			// The page count follows the string array, so adding a title also needs a matching
			// case in getItem.
			return TITLES.length;
		}

		
	}
}
