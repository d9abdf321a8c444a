/*
 * Voucher screen with a two-tab pager of voucher fragments above a bottom bar that shows the total
 * available voucher value. Each onResume fetches the voucher list with the stored token, adds up
 * the values by type into a DaijinQuanValue and writes the integer part of the total into the bar.
 * The bar's button passes that DaijinQuanValue to the voucher order screen, so the screen gets the
 * result of the latest fetch. The header's extra button opens an explanation page for the stored
 * shop.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.fragment.DaiJinQuanOrderFragment;
import com.welratia.cardiy.common.fragment.UserDaiJinQuanFragment;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.DaiJinQuan;
import com.welratia.cardiy.common.model.DaiJinQuanList;
import com.welratia.cardiy.common.model.DaijinQuanValue;
import com.welratia.cardiy.common.model.Toutiao;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.ui.tabstrip.PagerSlidingTabStrip;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.Utils;
import com.welratia.cardiy.common.view.BaseFragmentPagerAdapter;
import com.welratia.cardiy.common.view.NoScrollViewPager;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserDaiJinQuanActivity extends SwipeBackActivity{
	private Button mBtnBack;
	private TextView textHeadTitle;
	private TextView textDaiJinQuan;
	private TextView textIns;
	/**
	 * Read once in onCreate, so each fetch in onResume uses the token that was stored when the
	 * screen was created.
	 */
	private String token;
	private NoScrollViewPager viewPager;
	private PagerSlidingTabStrip tabs;
	
	private static String[] TITLES = null;
	private UserDaiJinQuanActivity.UserDaiJinQuanAdapter adapter;
	
	private LinearLayout orderCommitBottom;
	private TextView textTotleCash;
	/**
	 * Built by the latest list response and passed to the voucher order screen; it stays null
	 * until the first response arrives.
	 */
	private DaijinQuanValue daijinQuanValue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_daijinquan);
		token=FacilitySharedPreferences.getInstance().getString("token", "");
		initView();
	}
	private void initView(){
		mBtnBack=(Button) findViewById(R.id.btnBack);
		textHeadTitle=(TextView) findViewById(R.id.textHeadTitle);
		
		textHeadTitle.setText(R.string.user_voucher);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textIns=(TextView) findViewById(R.id.head_add);
		textIns.setText("说明");
		textIns.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toutiao news=new Toutiao();
				// A missing shop_id becomes -1, which still goes into the page address along with
				// type 3.
				int shop_id=FacilitySharedPreferences.getInstance().getInt("shop_id", -1);
				news.setAddress("http://www.carservice.example:8080/Car/mobilepages/huiyuanlexiang/?fours_id="+shop_id+"&type="+3);
				news.setTitle("会员乐享");
				UIHelper.showHeadLineDetailActivity(UserDaiJinQuanActivity.this, news, false);
			}
		});
		orderCommitBottom=(LinearLayout) findViewById(R.id.order_commit_bottom);
		orderCommitBottom.setVisibility(View.VISIBLE);
		textTotleCash=(TextView) findViewById(R.id.order_total_cash);
		textDaiJinQuan=(TextView) findViewById(R.id.btn_order_commit);
		textDaiJinQuan.setVisibility(View.VISIBLE);
		textDaiJinQuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both outcomes of the pay status callback open the voucher order screen at index
				// 0 with the current per-type totals.
				Utils.startPay(-1, new Utils.OnStatusConfirmListener() {
					@Override
					public void onOrderPayStatus(boolean isNeedConfirm) {
						if (!isNeedConfirm) {
							UIHelper.showDaiJinQuanOrderActivity(UserDaiJinQuanActivity.this,0,daijinQuanValue);
						} else {
							UIHelper.showDaiJinQuanOrderActivity(UserDaiJinQuanActivity.this,0,daijinQuanValue);
						}
					}
				});
				
			}
		});
		// Shows zero until the first list response replaces it.
		textTotleCash.setText("可用代金券总计：￥"+0);
		
		viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		TITLES = UserDaiJinQuanActivity.this.getResources().getStringArray(
				R.array.userdaijinquan);
		adapter = new UserDaiJinQuanActivity.UserDaiJinQuanAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);

		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, getResources()
						.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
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
				if (adapter != null && viewPager != null) {
					adapter.update(position);
				}
			}
		});
	}
	@Override
	public void onResume() {
		// Fetching on every resume refreshes the total after returning from the order screen.
		getDaiJinQuanList();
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
	
	//代金券列表
	private void getDaiJinQuanList(){
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();

		if(carRetrofitManager == null){
			Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
		}else{
			// The request runs on the io scheduler and is delivered on the main thread, where the
			// TextView may be updated. doOnSubscribe does nothing, and map passes the list through
			// unchanged.
			carRetrofitManager.getDaiJinQuanList(token).subscribeOn(Schedulers.io()).observeOn(
					AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
						@Override
						public void call() {
						}
					}).map(new Func1<DaiJinQuanList, DaiJinQuanList>() {
						@Override
						public DaiJinQuanList call(DaiJinQuanList daiJinQuanList) {
							return daiJinQuanList;
						}
					}).subscribe(new Action1<DaiJinQuanList>() {
						// These totals belong to this subscriber object, which is created anew for
						// each fetch, so each fetch starts the sums at zero.
						private double weibaoValue=0;
						private double maicheValue=0;
						private double xubaoValue=0;
						private double meizhuangValue=0;
						@Override
						public void call(DaiJinQuanList daiJinQuanList) {
							// An empty list still builds a DaijinQuanValue, with all four totals
							// at zero, so the order button has a value to pass.
							if(daiJinQuanList.getDaiJinQuanlist().isEmpty()){
								daijinQuanValue=new DaijinQuanValue();
								daijinQuanValue.setMaicheValue(maicheValue);
								daijinQuanValue.setMeizhuangValue(meizhuangValue);
								daijinQuanValue.setWeibaoValue(weibaoValue);
								daijinQuanValue.setXubaoValue(xubaoValue);
								textTotleCash.setText("可用代金券总计：￥"+0);
								return;
							}else{
								double tmp=0;
								for (DaiJinQuan daiJinQuan : daiJinQuanList.getDaiJinQuanlist()) {
									// Types 1 to 4 each add to their own total. Any other type
									// falls to default, which adds to no total but is still
									// counted in tmp below.
									switch (daiJinQuan.getType()) {
									case 1://维保
										weibaoValue+=daiJinQuan.getValue();
										break;
									case 2://美容
										meizhuangValue+=daiJinQuan.getValue();
										break;
									case 3://续保
										xubaoValue+=daiJinQuan.getValue();
										break;
									case 4://买车
										maicheValue+=daiJinQuan.getValue();
										break;

									default:
										break;
									}
									// tmp sums every voucher, whatever its type.
									tmp+=daiJinQuan.getValue();
								}
								daijinQuanValue=new DaijinQuanValue();
								daijinQuanValue.setMaicheValue(maicheValue);
								daijinQuanValue.setMeizhuangValue(meizhuangValue);
								daijinQuanValue.setWeibaoValue(weibaoValue);
								daijinQuanValue.setXubaoValue(xubaoValue);
								// The cast drops the fraction: vouchers of 12.5 and 30 give tmp
								// 42.5, and the bar shows 42.
								textTotleCash.setText("可用代金券总计："+"￥"+(int)tmp);
							}
							
						}
					}, new Action1<Throwable>() {
						// Errors are ignored, so the bar and daijinQuanValue keep the values from
						// the previous fetch.
						@Override
						public void call(Throwable throwable) {
						}
					});

		}

	}
	/**
	 * Maps tab positions to voucher fragments: position 0 is the voucher list and position 1 is
	 * the voucher order fragment.
	 */
	class UserDaiJinQuanAdapter extends BaseFragmentPagerAdapter {
		public UserDaiJinQuanAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return new UserDaiJinQuanFragment();
			} else if (position == 1) {
				return new DaiJinQuanOrderFragment();
			} 

			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index in range; with two titles, position 2 maps to index 0.
			return TITLES[position % TITLES.length];
		}

		@Override
		public int getCount() {
			// The page count equals the number of titles in the userdaijinquan array.
			return TITLES.length;
		}
	}
}
