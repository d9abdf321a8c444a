/*
 * Shows a renewal order passed in under KEY_ORDER, either for confirmation or as a detail view,
 * and lists its chosen coverage items read-only. onCreate reads the stored token, binds the views
 * and reads the order, fills the fields from the order, then fills the item list. Car details come
 * from the order's own car when its brand is set; otherwise they are fetched by car id on an io
 * thread and written to the views on the main thread. Orders with status 4 or below get a pay
 * button that opens the cash screen. When that screen reports its close code, this screen passes
 * its own close code back and finishes.
 */
package com.welratia.cardiy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.model.Renewal;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.StringUtils;
import com.welratia.cardiy.common.utils.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CarRenewalOrderConfirmActivity extends SwipeBackActivity {

	/**
	 * Intent extra key under which the caller puts the parcelable OrderDetail; initView reads it.
	 */
	public static final String KEY_ORDER = "key_order";
	/**
	 * Both codes come from Utils when the class loads; CLOSE_RETURNCODE is the result this screen
	 * sets in onActivityResult.
	 */
	public static final int CLOSE_REQUESTCODE = Utils.setCodeId();
	public static final int CLOSE_RETURNCODE = Utils.setCodeId();
	
	private String token;
	
	private TextView textHeadTitle;
	
	private TextView textBaoxiangongsi;
	private TextView textPrice;
	
	private TextView textCar;
	private TextView textCarName;
	private TextView textCarNumber;
	private TextView textCarVIN;
	private TextView textCarEngine;
	private TextView textRegDate;
	
	private TextView textBaodanType;
	private TextView yuYueTime;
	
	private View goShopLine;
	private RelativeLayout goShopR;
	private LinearLayout cashSelect;
	
	private TextView orderServer;
	private TextView mOrderCash;
	private TextView mOrderWait;
	private TextView yuYueTimeTip;
	
	private QuickAdapter<Renewal> mAdapter;
    private PullToRefreshListView mListView;
	
	private OrderDetail mOrder;
	
	private Button mBtnBack;
	
	private CarInfo mUserCar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_renewal_confirm);

		// Token from shared preferences, or an empty string when none is stored; it is only sent
		// with the getCarInfo request.
		token = FacilitySharedPreferences.getInstance().getString("token", "");
		
		// Order matters: initView reads mOrder and binds the views that initContent and
		// initRenewalView then write to.
		initView();
		initContent();
        initRenewalView();
	}
	private void initView() {
		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A missing extra leaves mOrder null, and initContent then skips all of its filling.
		mOrder = getIntent().getParcelableExtra(KEY_ORDER);
		
		textBaoxiangongsi = (TextView) findViewById(R.id.car_baoxiangongsi_tip);
		textCar = (TextView) findViewById(R.id.car_text);
		textCarName = (TextView) findViewById(R.id.owner_name_text);
		textCarNumber = (TextView) findViewById(R.id.owner_number_text);
		textCarVIN = (TextView) findViewById(R.id.car_vin_text);
		textCarEngine = (TextView) findViewById(R.id.car_engine_num_text);
		textRegDate = (TextView) findViewById(R.id.car_reg_date_text);
		
		textBaodanType = (TextView) findViewById(R.id.baodan_tip);
		
		textPrice = (TextView) findViewById(R.id.current_price);
		mOrderCash = (TextView) findViewById(R.id.order_wait_cash);
		mOrderWait = (TextView) findViewById(R.id.order_wait_commit);
		cashSelect = (LinearLayout) findViewById(R.id.renewal_cash);
		goShopR = (RelativeLayout) findViewById(R.id.book_data_select);
		goShopLine = (View) findViewById(R.id.book_data_line);
		yuYueTime = (TextView) findViewById(R.id.book_data_text);
		yuYueTimeTip = (TextView) findViewById(R.id.book_data);
		orderServer = (TextView) findViewById(R.id.renewal_sever_text);
		orderServer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL starts the call at once rather than opening the dialer, using a tel:
				// URI built from the order's insurer mobile number.
				Intent mIntent = new Intent(Intent.ACTION_CALL);
				mIntent.setData(Uri.parse("tel:" + mOrder.getBaoxianMobile()));
				startActivity(mIntent);
			}

		});
	}
	private void initContent() {
		if (mOrder != null) {
			mUserCar = mOrder.getUserCar();
			// A non-null brand is the only test for whether the order's car already carries its
			// details; otherwise the car is fetched again by its id.
			if (mUserCar.gePinPai() != null) {
				setUserCar();
			} else {
				getUserCar();
			}
			textHeadTitle.setText(R.string.renewal_order_confirm);
			textBaoxiangongsi.setText(mOrder.getBaoxiangongsi());
			// The int cast drops the fraction, so a total of 1234.9 shows as ￥1234.
			textPrice.setText("￥"+(int)mOrder.getPriceTotal());
			// Type 1 hides the booking row and its divider line; type 2 reuses that row to show
			// the mailing address with a new label; any other value leaves the row as laid out.
			if(mOrder.getBaodanType() == 1){
				textBaodanType.setText(R.string.baodan_get2);
				goShopR.setVisibility(View.GONE);
				goShopLine.setVisibility(View.GONE);
			}else if(mOrder.getBaodanType() == 2){
				textBaodanType.setText(R.string.baodan_get1);
				yuYueTimeTip.setText("保单邮寄地址：");
				yuYueTime.setText(mOrder.getBaodanAddress());
			}
			// Status above 4 switches the title to the detail text and hides the payment section;
			// otherwise the wait button becomes the pay button.
			if(mOrder.getStatus() >  4){
				textHeadTitle.setText(R.string.renewal_order_detail);
				cashSelect.setVisibility(View.GONE);
			}else{
				mOrderWait.setText(R.string.order_to_cash);
				mOrderWait.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UIHelper.showCarOrderCashActivity(CarRenewalOrderConfirmActivity.this,
								mOrder,false);
					}

				});
				mOrderCash.setText("￥" + (int)mOrder.getPriceTotal());
			}
			if(mOrder.getBaoxian()!=null){
				orderServer.setText(mOrder.getBaoxian());
			}
		}
	}
	private void getUserCar() {
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		// A null manager is treated as having no network: a toast is shown and nothing is fetched.
		if (carRetrofitManager == null) {
			Toast.makeText(CarRenewalOrderConfirmActivity.this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
		} else {
			// The request runs on an io thread and the result comes back on the main thread, so
			// setUserCar can touch views. A null car is ignored and the order's car stays; an
			// error only shows a toast.
			carRetrofitManager.getCarInfo(token, mUserCar.getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CarInfo>() {
				@Override
				public void call(CarInfo car) {
					if (car != null) {
						mUserCar = car;
						setUserCar();
					}
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					Toast.makeText(CarRenewalOrderConfirmActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	private void setUserCar(){
		if(mUserCar != null){
			// Each field is written only when non-null, so the layout's default text stays for
			// missing values.
			if(mUserCar.getChepai() != null){
				textCar.setText(mUserCar.getChepai());
			}
			if(mUserCar.getOwnerName() != null){
				textCarName.setText(mUserCar.getOwnerName());
			}
			if(mUserCar.getIdcode() != null){
				textCarNumber.setText(mUserCar.getIdcode());
			}
			if(mUserCar.getChejiahao() != null){
				textCarVIN.setText(mUserCar.getChejiahao());
			}
			if(mUserCar.getEnginecode() != null){
				textCarEngine.setText(mUserCar.getEnginecode());
			}
			// A registration time equal to exactly this string is skipped, as is a null one; any
			// other value is formatted by StringUtils.getDate.
			if(mUserCar.getRegisterTime() != null && !mUserCar.getRegisterTime().equals("1971-01-01 00:00:00")){
				textRegDate.setText(StringUtils.getDate(mUserCar.getRegisterTime()));
			}
		}
	}
	private void initRenewalView(){
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		
		// Rows are read-only, so every checkbox is shown checked and disabled. Name format: name
		// A, value B, tip C gives "A(B)~C"; tip C with no value gives "A~C"; with no tip only the
		// name shows.
		mAdapter = new QuickAdapter<Renewal>(this, R.layout.list_item_program) {

			@Override
			protected void convert(BaseAdapterHelper helper,
					final Renewal item) {
				CheckBox check = helper.getView(R.id.item_cb);
				check.setChecked(true);
				check.setClickable(false);
				check.setEnabled(false);
				TextView name = helper.getView(R.id.name);
				if(item.getTuiJian() != null && !item.getTuiJian().isEmpty()){
					if(item.getValue() == null){
						name.setText(item.getName() +"~"+item.getTuiJian());
					}else{
						name.setText(item.getName() + "(" + item.getValue() + ")"+"~"+item.getTuiJian());
					}
				}else{
					name.setText(item.getName());
				}
				TextView price = helper.getView(R.id.price);
				price.setText("￥"+(int)item.getPrice());
				ImageView select = helper.getView(R.id.select);
				// INVISIBLE rather than GONE keeps the arrow's space in the row.
				select.setVisibility(View.INVISIBLE);
			}

		};
		
		mListView.setAdapter(mAdapter);
		// Pull-to-refresh is off and the item click listener does nothing, so the list only
		// displays.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

			}
		});
		// Clear then addAll replaces the rows with the order's renewal items.
		mAdapter.clear();
		mAdapter.addAll(mOrder.getRenewalItem());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The cash screen's close result is passed on up the chain of screens, and this one
		// finishes too.
		if (requestCode == CarOrderCashActivity.CLOSE_REQUESTCODE
				&& resultCode == CarOrderCashActivity.CLOSE_RETURNCODE) {
			Intent mIntent = new Intent();
			setResult(CLOSE_RETURNCODE, mIntent);
			finish();
		}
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

}
