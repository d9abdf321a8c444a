/*
 * Shows voucher pages in a pager that cannot be swiped, with tab titles taken from a string array
 * resource. onCreate reads the starting tab index and a parcelable of voucher values from the
 * Intent, then builds the pager, the adapter and the tab strip. Each page is a DaiJinQuanFragment
 * given a number from 1 to 4 and the matching voucher value. When a tab is selected, the adapter's
 * update runs for that position, and onResume moves the pager to the starting tab.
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
import com.welratia.cardiy.common.fragment.DaiJinQuanFragment;
import com.welratia.cardiy.common.model.DaijinQuanValue;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.ui.tabstrip.PagerSlidingTabStrip;
import com.welratia.cardiy.common.view.BaseFragmentPagerAdapter;
import com.welratia.cardiy.common.view.NoScrollViewPager;

public class DaiJinQuanOrderActivity extends SwipeBackActivity {
	
	 /**
	  * Intent key for the tab to show first. When the extra is absent, the default is 0, the first
	  * tab.
	  */
	 public static final String KEY_ITEMPOSE = "key_itempose";
	 /**
	  * Intent key for the DaijinQuanValue. getItem reads it without a null check, so callers must
	  * supply it.
	  */
	 public static final String KEY_ITEM="key_item";
	 public static final String ORDER_STATUS="order_status";
	 private TextView textHeadTitle;
	 private Button mBtnBack;
	 /**
	  * Static, so every instance shares it. Each initView reloads it from the resource before the
	  * adapter is attached.
	  */
	 private static  String[] TITLES;
	 private NoScrollViewPager viewPager;
	 private PagerSlidingTabStrip tabs;
	 private DaiJinQuanAdapter adapter;
	 private int mCurrent;
	 private DaijinQuanValue daijinQuanValue;
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         this.setContentView(R.layout.activity_user_comment_list);
         mCurrent = getIntent().getIntExtra(KEY_ITEMPOSE, 0);
         daijinQuanValue = getIntent().getParcelableExtra(KEY_ITEM);
         initView();
     }
     private void initView(){
    	mBtnBack=(Button)this.findViewById(R.id.btnBack);
 		textHeadTitle=(TextView)findViewById(R.id.textHeadTitle);
 		textHeadTitle.setText(R.string.daijinquan_title);
 		mBtnBack.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View arg0) {
 				finish();
 			}
 		});	
 		viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // Titles must be loaded before setAdapter, because getCount and getPageTitle read this
        // array.
        TITLES = getResources().getStringArray(R.array.daijinquan);
        adapter = new DaiJinQuanAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);

        // Converts 3dp to pixels for the current screen, for example 6 pixels at a density of 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // Keeps up to three pages on each side alive, so with four tabs every page stays created
        // once it has been built.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setNoScroll(true);
        tabs.setViewPager(viewPager);

        // The listener is set on the tab strip rather than the pager. For each newly selected
        // position, the adapter's update is called.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
         		if (adapter != null) {
         			if (viewPager != null)
         				adapter.update(position);
         		}
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
     }
  
  
     @Override
     public void onResume() {
         super.onResume();
   		// onResume runs on every return to this screen, so the pager goes back to mCurrent each
   		// time and not only on first start.
   		if (viewPager != null) {
			viewPager.setCurrentItem(mCurrent);
		}
     }
  
     public void onPause() {
         super.onPause();
     }
  
     public void onDestroy() {
         super.onDestroy();
     }
     
     class DaiJinQuanAdapter extends BaseFragmentPagerAdapter {

 		
 		public DaiJinQuanAdapter(FragmentManager fm) {
 			super(fm);
 		}

 		@Override
 		public Fragment getItem(int position) {
 			// Positions 0 to 3 map to fragment numbers 1 to 4 with the maintenance, beauty,
 			// renewal and car-purchase values in that order. If the title array has more than four
 			// entries, the later positions get null.
 			if (position == 0) {
 				return new DaiJinQuanFragment(1,daijinQuanValue.getWeibaoValue());
 			} else if (position == 1) {
 				return new DaiJinQuanFragment(2,daijinQuanValue.getMeizhuangValue());
 			} else if (position == 2) {
 				return new DaiJinQuanFragment(3,daijinQuanValue.getXubaoValue());
 			}else if(position==3){
 				return new DaiJinQuanFragment(4,daijinQuanValue.getMaicheValue());
 			}
 			return null;
 		}

 		@Override
 		public CharSequence getPageTitle(int position) {
 			// The modulo keeps the index inside the array. Since getCount is TITLES.length, each
 			// position is already in range.
 			return TITLES[position % TITLES.length];
 		}

 		@Override
 		public int getCount() {
 			return TITLES.length;
 		}
 	}

}
