/*
 * Collects a car-purchase booking for one package entry chosen on an earlier screen and sends it
 * to the server as a new order. onCreate reads the package and the entry index from the intent.
 * initView then wires the views, asks the server for a default consultant, shows price and sales
 * count, and starts an icon download, before the colour, purchase-method and timeframe pop-ups are
 * built. Results from the consultant and special-request screens arrive in onActivityResult and
 * fill the shared OrderDetail mOrder. saveOrderInfo validates that order, createOrderCall turns it
 * into a request and createOrder sends it; on success the order is written to the local database,
 * the success screen opens and this activity finishes with CLOSE_RETURNCODE.
 */
package com.welratia.cardiy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.common.AppManager;
import com.welratia.cardiy.common.db.dao.OrderContentDao;
import com.welratia.cardiy.common.db.entity.OrderContent;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarBuyTaoCan;
import com.welratia.cardiy.common.model.CarBuyTaoCanInfo;
import com.welratia.cardiy.common.model.CarBuyTaoCanItem;
import com.welratia.cardiy.common.model.CarShopWaiter;
import com.welratia.cardiy.common.model.DetailData;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.StringUtils;
import com.welratia.cardiy.common.utils.Utils;
import com.welratia.cardiy.common.view.SpinerPopWindow;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CarBuyOrderActivity extends Activity {

	/**
	 * Intent extra keys: KEY_ORDER holds the Parcelable CarBuyTaoCan, KEY_CURRENT the index of the
	 * chosen entry in that package's list.
	 */
	public static final String KEY_ORDER = "key_order";
	public static final String KEY_CURRENT = "key_current";

	/**
	 * Both codes are taken from Utils.setCodeId when the class loads; CLOSE_RETURNCODE is set as
	 * this activity's result only after the server accepts an order.
	 */
	public static final int CLOSE_REQUESTCODE = Utils.setCodeId();
	public static final int CLOSE_RETURNCODE = Utils.setCodeId();

    // Head
	private Button mBtnBack;
	private TextView textHeadTitle;

	// Sale
	private TextView carColor;
	private TextView carBuyTime;
	private TextView carBuy;
	private TextView orderServer;
	private TextView orderSpecial;
	private EditText orderContact;
	private EditText orderPhone;
	private ImageView setColorSelect;
	private ImageView setDateSelect;
	private ImageView imgCarBuySelect;

	private RelativeLayout orderspecialSelect;
	private RelativeLayout orderServerSelect;
	private View orderZhihuanL;
	private RelativeLayout orderZhihuanSelect;

	private ImageView carIcon;
	private TextView carTitle;
	private TextView carPrice;
	private TextView carCount;

	// Order
	private TextView mOrderCash;
	private TextView mOrderDetail;
	private TextView mOrderCommit;

	// 订单数据库操作
	private OrderContentDao mOrderDao;

	// 套餐总价
	private double totalPrice;

	// 车型套餐
	private CarBuyTaoCan mCarBuyTaoCan;
	/**
	 * The entry at index mCurrent; createOrderCall builds the request's item JSON from its item
	 * list.
	 */
	private CarBuyTaoCanInfo mCarBuyTaoCanInfo;
	/**
	 * Filled in stages: title in initView, consultant from the default lookup or the picker,
	 * contact, mobile and time in saveOrderInfo, car fields in createOrderCall, and order id,
	 * create time, price and status on success.
	 */
	private OrderDetail mOrder;

	/**
	 * Defaults to -1 when the intent carries no KEY_CURRENT.
	 */
	private int mCurrent;
	/**
	 * Read from preferences with an empty default; sent with every server request and stored in
	 * the local order row.
	 */
	private String token;
	private CarShopWaiter mWaiter;
	/**
	 * Created on first open of the special-request screen, so text entered earlier is passed back
	 * in on later opens; replaced by that screen's result.
	 */
	private DetailData mDetailData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_car_buy);
		mOrder = new OrderDetail();
		mOrderDao = new OrderContentDao(this);
		token = FacilitySharedPreferences.getInstance().getString("token", "");
		Intent intent = this.getIntent();
		// May be null when the extra is missing, in which case initView leaves the car details
		// unfilled.
		mCarBuyTaoCan = intent.getParcelableExtra(KEY_ORDER);
		mCurrent = intent.getIntExtra(KEY_CURRENT, -1);
		// The listeners set in initView use the pop-up fields, which are only assigned by the
		// three init calls after it, so those calls must finish before any tap.
		initView();
		initCarBuyColor();
		initCarBuyTypeData();
		initCarBuyDate();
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
		textHeadTitle.setText(R.string.car_book_tip);

		carIcon = (ImageView) findViewById(R.id.car_icon);
		carTitle = (TextView) findViewById(R.id.car_title);
		carPrice = (TextView) findViewById(R.id.car_price);
		carCount = (TextView) findViewById(R.id.car_count);
		carColor = (TextView) findViewById(R.id.car_color_text);
		// Flips the arrow icon to its collapsed state, sizes the pop-up to the text view's width
		// and shows it beneath; the pop-up's dismiss listener flips the arrow back.
		carColor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 改变标识
				setColorSelect
						.setBackgroundResource(R.drawable.ic_shouqi);
				mColorSpinerPopWindow.setWidth(carColor.getWidth());
				mColorSpinerPopWindow.showAsDropDown(carColor);
			}
		});
		setColorSelect = (ImageView) findViewById(R.id.car_color_select);

		carBuy = (TextView) findViewById(R.id.car_way_text);
		carBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 改变标识
				imgCarBuySelect.setBackgroundResource(R.drawable.ic_shouqi);
				mSpinerPopWindow.setWidth(carBuy.getWidth());
				mSpinerPopWindow.showAsDropDown(carBuy);
			}
		});
		orderZhihuanL = findViewById(R.id.book_zhihuan_l);
		orderZhihuanSelect = (RelativeLayout) findViewById(R.id.book_zhihuan_select);
		// This row stays hidden unless the package carries trade-in data, which makes it visible
		// further down.
		orderZhihuanSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.showCarZhiHuanActivity(CarBuyOrderActivity.this,
						mCarBuyTaoCan.getCarBuyZhiHuan());
			}
		});
		imgCarBuySelect = (ImageView) findViewById(R.id.car_way_img_select);
		orderContact = (EditText) findViewById(R.id.contact_text);
		// Contact and phone are prefilled from stored preferences, empty when none is saved.
		String name = FacilitySharedPreferences.getInstance().getString("name",
				"");
		orderContact.setText(name);

		orderPhone = (EditText) findViewById(R.id.phone_text);
		String phone = FacilitySharedPreferences.getInstance().getString(
				"phone", "");
		orderPhone.setText(phone);

		carBuyTime = (TextView) findViewById(R.id.car_buy_time_text);
		carBuyTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 改变标识
				setDateSelect
						.setBackgroundResource(R.drawable.ic_shouqi);
				mDateSpinerPopWindow.setWidth(carBuyTime.getWidth());
				mDateSpinerPopWindow.showAsDropDown(carBuyTime);
			}
		});
		setDateSelect = (ImageView) findViewById(R.id.car_buy_time_select);

		orderServer = (TextView) findViewById(R.id.server_text);
		orderServerSelect = (RelativeLayout) findViewById(R.id.server_select);
		orderServerSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the consultant picker with type 2; its choice comes back through
				// onActivityResult under SERVER_REQUESTCODE.
				UIHelper.showCarPersonelActivity(CarBuyOrderActivity.this, 2,
						true);
			}
		});
		// Starts the asynchronous default-consultant lookup; when it answers it fills the
		// consultant text and mOrder's waiter fields.
		getDefaultWaiterByType(2);

		orderSpecial = (TextView) findViewById(R.id.book_special_text);
		orderspecialSelect = (RelativeLayout) findViewById(R.id.book_special_select);
		orderspecialSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDetailData == null) {
					mDetailData = new DetailData();
				}
				UIHelper.showCarSpecialActivity(CarBuyOrderActivity.this,
						mDetailData, true);
			}
		});

		mOrderCash = (TextView) findViewById(R.id.book_order_wait_cash);
		mOrderDetail = (TextView) findViewById(R.id.book_order_wait_detail);
		mOrderCommit = (TextView) findViewById(R.id.btn_book_order_commit);
		mOrderDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查看明细
				UIHelper.showCarBuyOrderDetailActivity(CarBuyOrderActivity.this,
						mCarBuyTaoCanInfo);
			}
		});

		// Submits through saveOrderInfo, which validates first and only then sends.
		mOrderCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveOrderInfo();
			}
		});

		if (mCarBuyTaoCan != null) {
			// The intent index selects which package entry is being booked.
			mCarBuyTaoCanInfo = mCarBuyTaoCan.getList().get(mCurrent);
			carTitle.setText(mCarBuyTaoCan.getCarpinpai());
			mOrder.setTitle(carTitle.getText().toString());
			if (mCarBuyTaoCan.getCarBuyZhiHuan() != null) {
				orderZhihuanL.setVisibility(View.VISIBLE);
				orderZhihuanSelect.setVisibility(View.VISIBLE);
			}
			totalPrice = mCarBuyTaoCanInfo.getTaocanPrice();
			// The double is shown as concatenated, so a price of 128000 displays as "128000.0".
			carPrice.setText(totalPrice + "");
			mOrderCash.setText(totalPrice + "");
			// The text reads "N people bought", with N the package's sales count.
			carCount.setText("有" + mCarBuyTaoCan.getSaledNum() + "人购买");
			String url = mCarBuyTaoCan.getIcon();
			// A null icon path throws inside this try, is printed, and no download starts.
			try {
				// 相对路径补全服务器地址
				if (!url.startsWith("http://")) {
					url = "http://www.carshop.example:8080" + url;
				}
				new DownloadUrlBitmap().execute(url);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	private ArrayList<String> color_list = null;
	private SpinerPopWindow<String> mColorSpinerPopWindow = null;
	/**
	 * Dismissing first lets the dismiss listener reset the arrow; the picked text is then shown in
	 * the colour field and read back when the order is built.
	 */
	private AdapterView.OnItemClickListener itemColorClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
								long id) {
			mColorSpinerPopWindow.dismiss();
			carColor.setText(color_list.get(pos));
		}

	};

	/**
	 * 颜色选择器
	 */
	private void initCarBuyColor() {
		// The resource array is copied into a list that backs the pop-up and gives each position
		// its text.
		String[] datas = getResources().getStringArray(R.array.carbuycolor);
		color_list = new ArrayList<String>();
		for (int i = 0; i < datas.length; i++) {
			color_list.add(datas[i]);
		}
		mColorSpinerPopWindow = new SpinerPopWindow<String>(this, color_list,
				itemColorClickListener);
		mColorSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 改变标识
				setColorSelect
						.setBackgroundResource(R.drawable.ic_zhankai);
			}
		});
	}

	private ArrayList<String> data_list;
	private SpinerPopWindow<String> mSpinerPopWindow;
	/**
	 * One-based position of the picked purchase method, e.g. the third entry (pos 2) gives 3;
	 * stays 0 when nothing is picked and is sent as is.
	 */
	private int carBuyType;

	/**
	 * 购车方式选择
	 */
	private void initCarBuyTypeData() {
		String[] datas = getResources().getStringArray(R.array.carbuytype);
		data_list = new ArrayList<String>();
		for (int i = 0; i < datas.length; i++) {
			data_list.add(datas[i]);
		}
		mSpinerPopWindow = new SpinerPopWindow<String>(this, data_list,
				itemClickListener);
		mSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				imgCarBuySelect.setBackgroundResource(R.drawable.ic_zhankai);
			}
		});
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
								long id) {
			mSpinerPopWindow.dismiss();
			carBuy.setText(data_list.get(pos));
			carBuyType = pos + 1;
		}

	};

	private ArrayList<String> date_list;
	private SpinerPopWindow<String> mDateSpinerPopWindow = null;

	/**
	 * 日期选择器
	 */
	private void initCarBuyDate() {
		// saveOrderInfo maps the first five entries of this list, by position, to day offsets.
		String[] datas = getResources().getStringArray(R.array.carbuydate);
		date_list = new ArrayList<String>();
		for (int i = 0; i < datas.length; i++) {
			date_list.add(datas[i]);
		}
		mDateSpinerPopWindow = new SpinerPopWindow<String>(this, date_list,
				itemDateClickListener);
		mDateSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 改变标识
				setDateSelect
						.setBackgroundResource(R.drawable.ic_zhankai);
			}
		});
	}

	private AdapterView.OnItemClickListener itemDateClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
								long id) {
			mDateSpinerPopWindow.dismiss();
			carBuyTime.setText(date_list.get(pos));
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The waiter picker reports with CarPersonelActivity's SERVER codes, the special-request
		// screen with CarSpecialActivity's SPECIAL codes. Other codes are ignored.
		if (requestCode == CarPersonelActivity.SERVER_REQUESTCODE) {
			if (resultCode == CarPersonelActivity.SERVER_RETURNCODE) {
				// 设置顾问
				mWaiter = data.getParcelableExtra("key_server");
				// Only a consultant of waiter type 2 is accepted; any other leaves the previous
				// consultant in place.
				if (mWaiter != null && mWaiter.getWaiterType() == 2) {
					orderServer.setText(mWaiter.getRealName());
					mOrder.setWaiterId(mWaiter.getId());
					mOrder.setWaiter(mWaiter.getRealName());
					mOrder.setWaiterMobile(mWaiter.getMobile());
				}
			}
		} else if (requestCode == CarSpecialActivity.SPECIAL_REQUESTCODE) {
			if (resultCode == CarSpecialActivity.SPECIAL_RETURNCODE) {
				// 设置特殊要求
				mDetailData = data.getParcelableExtra("key_special");
				if (mDetailData != null) {
					// Shows the returned key detail; the full text is read from this view when the
					// order is built.
					orderSpecial.setText(mDetailData.getKeyDetail());
				}
			}
		}

	}

	/**
	 * Shows a no-network toast when no Retrofit manager can be built, otherwise asks for the
	 * shop's default consultant of the given type.
	 */
	private void getDefaultWaiterByType(final int type) {
		CarRetrofitManager retrofitService = CarRetrofitManager.builder();
		if (retrofitService == null) {
			Toast.makeText(this,
					getString(R.string.no_network_connection),
					Toast.LENGTH_SHORT).show();
		} else {
			// Shop id falls back to -1 when none is stored.
			int fours_id = FacilitySharedPreferences.getInstance().getInt("shop_id", -1);
			// The request runs on the IO scheduler and its result is delivered on the main thread,
			// so the views can be updated in the callback.
			retrofitService
					.getDefaultWaiterByType(token, fours_id, type)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<CarShopWaiter>() {
								   @Override
								   public void call(CarShopWaiter carShopWaiter) {
									   if (carShopWaiter != null) {
										   orderServer.setText(carShopWaiter
												   .getRealName());
										   mOrder.setWaiterId(carShopWaiter
												   .getId());
										   mOrder.setWaiter(carShopWaiter
												   .getRealName());
										   mOrder.setWaiterMobile(carShopWaiter
												   .getMobile());
									   }
								   }
							   }, new Action1<Throwable>() {
								   // Errors are ignored with no message; the user must then pick a
								   // consultant by hand.
								   @Override
								   public void call(Throwable throwable) {
								   }
							   }
					);
		}

	}

	/**
	 * Checks in order that contact and mobile are non-empty, that the consultant id is positive
	 * and that a time is chosen; each failure shows the same content_null toast and stops before
	 * any request.
	 */
	private void saveOrderInfo() {

		String contact = orderContact.getText().toString();
		String mobile = orderPhone.getText().toString();
		if (!(contact.length() > 0) || !(mobile.length() > 0)) {
			Toast.makeText(CarBuyOrderActivity.this,
					getString(R.string.content_null), Toast.LENGTH_SHORT).show();
			return;
		}
		mOrder.setContact(contact);
		mOrder.setMobile(mobile);
		if (mOrder.getWaiterId() <= 0) {
			Toast.makeText(this, getString(R.string.content_null),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The text is matched by position to offsets of 0, 7, 15, 30 and 60 passed to
		// StringUtils.getDateTimeString; e.g. the second entry passes 7. Text matching none leaves
		// the time null, and the checks read up to five positions, so the date array needs at
		// least five entries.
		String time = carBuyTime.getText().toString();
		if (time.length() > 0) {
			String datetime = null;
			if (time.equalsIgnoreCase(date_list.get(0))) {
				datetime = StringUtils.getDateTimeString(0);
			} else if (time.equalsIgnoreCase(date_list.get(1))) {
				datetime = StringUtils.getDateTimeString(7);
			} else if (time.equalsIgnoreCase(date_list.get(2))) {
				datetime = StringUtils.getDateTimeString(15);
			} else if (time.equalsIgnoreCase(date_list.get(3))) {
				datetime = StringUtils.getDateTimeString(30);
			} else if (time.equalsIgnoreCase(date_list.get(4))) {
				datetime = StringUtils.getDateTimeString(60);
			}
			mOrder.setYuyuetime(datetime);
		} else {
			Toast.makeText(CarBuyOrderActivity.this,
					getString(R.string.content_null), Toast.LENGTH_SHORT).show();
			return;
		}
		createOrder();
	}

	/**
	 * Returns null after a no-network toast; otherwise fills mOrder's car fields and builds,
	 * without sending, the create-order call.
	 */
	private Call<ResponseBody> createOrderCall() {
		CarRetrofitManager retrofitService = CarRetrofitManager.builder();
		if (retrofitService == null) {
			Toast.makeText(this,
					getString(R.string.no_network_connection),
					Toast.LENGTH_SHORT).show();
			return null;
		} else {
			// Stays null when no item qualifies, so the server gets no package JSON rather than an
			// empty object.
			String taocan = null;
			JSONObject taocanInfoObject = new JSONObject();
			// With the discount flag set, selected items marked as discount-included go under
			// taocan.taocan_item_list beside the package name, discount and id; every other
			// selected item goes into item_list, and id -2 is skipped in both. E.g. A (included,
			// selected), B (not included, selected), C (id -2) yields
			// {"taocan":{...,"taocan_item_list":[A]},"item_list":[B]}.
			if (mCarBuyTaoCanInfo.getList() != null) {
				if (mCarBuyTaoCanInfo.isYouhuiFlag()) {
					JSONObject taocanObject = new JSONObject();
					taocanObject.put("taocan_name", mCarBuyTaoCanInfo.getName());
					taocanObject.put("taocan_youhui", mCarBuyTaoCanInfo.getYouHui());
					taocanObject.put("taocan_id", mCarBuyTaoCanInfo.getId());
					JSONArray taocanArray = new JSONArray();
					for (CarBuyTaoCanItem carBuyTaoCanItem : mCarBuyTaoCanInfo.getList()) {
						if (carBuyTaoCanItem.isYouhuiInclude() && carBuyTaoCanItem.isSelected()
								&& carBuyTaoCanItem.getId() != -2) {
							JSONObject orderItemObject = new JSONObject();
							orderItemObject.put("item_id", carBuyTaoCanItem.getId());
							orderItemObject.put("item_name", carBuyTaoCanItem.getName());
							orderItemObject.put("item_catlog", carBuyTaoCanItem.getCatlog());
							orderItemObject.put("item_price", carBuyTaoCanItem.getItemPrice());
							orderItemObject.put("item_price_ori", carBuyTaoCanItem.getItemPriceOri());
							taocanArray.add(orderItemObject);
						}
					}
					// The taocan key is added only when at least one included item was selected.
					if (taocanArray.size() > 0) {
						taocanObject.put("taocan_item_list", taocanArray);
						taocanInfoObject.put("taocan", taocanObject);
					}
				}
				JSONArray itemArray = new JSONArray();
				for (CarBuyTaoCanItem carBuyTaoCanItem : mCarBuyTaoCanInfo.getList()) {
					// This test is the complement of the first loop's, so when the discount flag
					// is off every selected item lands here whatever its include mark.
					if ((!carBuyTaoCanItem.isYouhuiInclude() || !mCarBuyTaoCanInfo.isYouhuiFlag())
							&& carBuyTaoCanItem.isSelected() && carBuyTaoCanItem.getId() != -2) {
						JSONObject orderItemObject = new JSONObject();
						orderItemObject.put("item_id", carBuyTaoCanItem.getId());
						orderItemObject.put("item_name", carBuyTaoCanItem.getName());
						orderItemObject.put("item_catlog", carBuyTaoCanItem.getCatlog());
						orderItemObject.put("item_price", carBuyTaoCanItem.getItemPrice());
						orderItemObject.put("item_price_ori", carBuyTaoCanItem.getItemPriceOri());
						itemArray.add(orderItemObject);
					}
				}
				if (itemArray.size() > 0) {
					taocanInfoObject.put("item_list", itemArray);
				}
			}
			if (taocanInfoObject.size() > 0) {
				taocan = taocanInfoObject.toString();
			}
			mOrder.setCarBuyTaoCanInfo(mCarBuyTaoCanInfo);
			mOrder.setCarDesc(mCarBuyTaoCan.getCarpinpai());
			mOrder.setCarColor(carColor.getText().toString());
			mOrder.setCarBuyType(carBuyType);
			mOrder.setChexiId(mCarBuyTaoCan.getId());
			mOrder.setChexingId(mCarBuyTaoCan.getChexingId());
			mOrder.setSpecialReq(orderSpecial.getText().toString());
			// Type 5 is also passed as a request argument and later copied into the local database
			// row.
			mOrder.setType(5);
			// Arguments are positional, so their order must match createCarBuyOrder's parameter
			// list.
			return retrofitService
					.createCarBuyOrder(mCarBuyTaoCan.getCarstyle(),
							mOrder.getWaiterId(), mOrder.getCarDesc(),
							mOrder.getCarColor(), mOrder.getContact(),
							mOrder.getMobile(), mOrder.getYuyuetime(),
							mCarBuyTaoCan.getCarpinpai(),
							mCarBuyTaoCan.getCarstyle(), carBuyType,
							mOrder.getSpecialReq(), mOrder.getSpecialReqType(),
							taocan, mCarBuyTaoCan.getChexingId(), mCarBuyTaoCan.getId(),
							mCarBuyTaoCan.getLuoChePrice(), "", 5, token);
		}
	}

	private void createOrder() {
		// A null call means no network; the toast has already been shown, so nothing else happens.
		Call<ResponseBody> call = createOrderCall();
		if (call != null) {
			call.enqueue(new Callback<ResponseBody>() {

				@Override
				public void onResponse(
                        Call<ResponseBody> call,
                        Response<ResponseBody> response) {
					try {
						if (response.body() != null) {
							// The body stream is read once; an IOException here is only printed,
							// with no toast.
							String result = response.body().string();
							JSONObject jsonobject = JSON.parseObject(result);
							String error = jsonobject.getString("error");
							// Success only when the "error" field is the string "0"; any other
							// value, or a missing field, shows the generic error toast and keeps
							// the form open.
							if (error != null && error.equals("0")) {
								int order_id = jsonobject.getInteger("order_id");
								mOrder.setOrderId(order_id);
								// Create time is formatted from the device clock, not taken from
								// the server.
								SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String create_time = myFmt2.format(new Date());
								mOrder.setCreateTime(create_time);
								mOrder.setPriceTotal(totalPrice);
								mOrder.setStatus(1);
								// The database write runs on its own thread, so the success screen
								// opens without waiting for it.
								saveOrderToDB();
								// 跳转下单成功界面
								UIHelper.showCarOrderCommitActivity(CarBuyOrderActivity.this, mOrder);
								Intent intent1 = new Intent();
								CarBuyOrderActivity.this.setResult(
										CLOSE_RETURNCODE, intent1);
								CarBuyOrderActivity.this.finish();
							} else {
								// json交易失败
								Toast.makeText(CarBuyOrderActivity.this, "error",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							// 没有数据
							Toast.makeText(CarBuyOrderActivity.this, "error",
									Toast.LENGTH_SHORT).show();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Transport failures show the throwable's text and close the screen, so the
				// entered form is lost.
				@Override
				public void onFailure(
                        Call<ResponseBody> call,
                        Throwable t) {
					Toast.makeText(CarBuyOrderActivity.this,
							"onFailure:" + t.toString(), Toast.LENGTH_SHORT)
							.show();
					finish();
				}

			});
		}

	}

	/**
	 * Stores a minimal row of order id, status 1, token and order type on a new thread, keeping
	 * the database write off the main thread.
	 */
	private void saveOrderToDB() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				OrderContent item = new OrderContent();
				item.setOrderId(mOrder.getOrderId());
				item.setStatus(1);
				item.setToken(token);
				item.setType(mOrder.getType());
				// 存入本地数据库
				mOrderDao.add(item);
			}
		}).start();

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
		// Removes this activity from AppManager, matching its registration in onCreate.
		super.onDestroy();

		// 结束Activity&从堆栈中移除
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * Fetches the first URL given and decodes it; any exception is printed and leaves the bitmap
	 * null.
	 */
	private class DownloadUrlBitmap extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap  = null;
            InputStream in = null;
            try {
                URL url = new URL(urls[0]);
                in = url.openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally, so it is released whether decoding succeeds or
                // fails.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
			// A null bitmap here clears the image view.
			if (carIcon != null) {
				carIcon.setImageBitmap(result);
			}
        }
    }

}
