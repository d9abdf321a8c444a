/*
 * Lets the user fill in a renewal request with three fields (car, company and date) and then opens
 * the program screen with it. The car comes from the launching intent or from the car list screen.
 * The company is picked from a dropdown whose names are loaded over the network for the stored
 * shop id. The date comes from a year-month-day picker. The submit button works only when all
 * three fields hold text; it builds an OrderDetail of type 4 and starts the program screen. A
 * close result from that screen finishes this one as well. The network request is kept in
 * mSubscription so that onDestroy can cancel it.
 */
package com.welratia.cardiy.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.common.AppManager;
import com.welratia.cardiy.common.common.SystemBarTintManager;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.BaoXianGongSi;
import com.welratia.cardiy.common.model.BaoXianGongSiList;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.model.Toutiao;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.StringUtils;
import com.welratia.cardiy.common.view.SpinerPopWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 首页续保活动
 */
public class CarRenewalActivity extends Activity {

	private Button mBtnBack;
	private TextView textHeadTitle;
	private Button mRenewalProgram;
	private TextView textCar, textBx, textJqxDate;
	private RelativeLayout textCarSelect, renewalRel, setJqxDate;
	private ImageView imgBxSelect;
	/**
	 * Read from the KEY_CARINFO extra in initView and replaced by the car list result; it stays
	 * null when neither supplies a car.
	 */
	private CarInfo mUserCar = null;
	/**
	 * Extra key used both for the car in the launching intent and for the car returned by the car
	 * list screen.
	 */
	public static final String KEY_CARINFO = "key_carinfo";
	private int year;
	private int month;
	private int day;

	private SpinerPopWindow<String> mSpinerPopWindow;
	/**
	 * Holds the company short names in the same order the popup shows them, so a clicked position
	 * indexes straight into this list.
	 */
	private ArrayList<String> data_list;
	/**
	 * Kept only so that onDestroy can cancel the company-list request if it is still running.
	 */
	private Subscription mSubscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// The check is strictly greater, so API 22 and up colour the status bar directly, while
		// API 21 and below take the tint path (translucent flag added on 19 and up).
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			setWindowStatusBarColor();
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
			}
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.status_bar_bg);// 通知栏所需颜色
		}

		// The order matters: initView binds the views and reads mUserCar, setUserCar writes into
		// those views, and the network callback later uses imgBxSelect.
		setContentView(R.layout.activity_carrenewal);
		initView();
		setUserCar();
		getBaoxiangongsiList();
		initFooterView();
	}

	private void getBaoxiangongsiList() {
		// A missing shop id gives -1; no request is made, the popup stays null and taps on the
		// company field are ignored.
		int shop_id = FacilitySharedPreferences.getInstance().getInt(
				"shop_id", -1);
		if (shop_id >= 0) {
			CarRetrofitManager carRetrofitManager = CarRetrofitManager
					.builder();
			// A null builder is treated as having no connection, and only a toast is shown.
			if (carRetrofitManager == null) {
				Toast.makeText(this, getString(R.string.no_network_connection),
						Toast.LENGTH_SHORT).show();
			} else {
				// The request runs on the IO scheduler and delivers on the main thread, which lets
				// the callbacks touch views.
				mSubscription = carRetrofitManager.getBaoxiangongsiList(shop_id)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.doOnSubscribe(new Action0() {
							@Override
							public void call() {

							}
						}).subscribe(new Action1<BaoXianGongSiList>() {
							@Override
							public void call(
									BaoXianGongSiList baoXianGongSiList) {
								// An empty company list builds no popup, so the field stays
								// unclickable, just as it does after a failure.
								if (!baoXianGongSiList.getCompanyList().isEmpty()) {
									initBXTypeData(baoXianGongSiList
											.getCompanyList());
								}
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								// On failure only a toast is shown; mSpinerPopWindow stays null.
								Toast.makeText(CarRenewalActivity.this,
										getString(R.string.load_fail),
										Toast.LENGTH_SHORT).show();
							}
						});
			}
		}
	}

	/**
	 * Rebuilds both the name list and the popup, mapping each company to its short name in list
	 * order.
	 */
	private void initBXTypeData(List<BaoXianGongSi> list) {
		data_list = new ArrayList<String>();
		for (BaoXianGongSi data : list) {
			data_list.add(data.getJianchen());
		}
		// 初始化弹出菜单
		mSpinerPopWindow = new SpinerPopWindow<String>(this, data_list,
				itemClickListener);
		// Puts back the expand icon that the field's click handler switches to the collapse icon.
		mSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				imgBxSelect.setBackgroundResource(R.drawable.ic_zhankai);
			}
		});
	}

	private void initFooterView() {
		((TextView) findViewById(R.id.footer_t_text))
				.setText(R.string.footer_xubao_text);
		((ImageView) findViewById(R.id.footer_img1))
				.setBackgroundResource(R.drawable.xubao_ic_dijia);
		((TextView) findViewById(R.id.footer_img1_text))
				.setText(R.string.footer_img8_text);
		((ImageView) findViewById(R.id.footer_img2))
				.setBackgroundResource(R.drawable.xubao_ic_jishu);
		((TextView) findViewById(R.id.footer_img2_text))
				.setText(R.string.footer_img9_text);
		((ImageView) findViewById(R.id.footer_img3))
				.setBackgroundResource(R.drawable.xubao_ic_yishou);
		((TextView) findViewById(R.id.footer_img3_text))
				.setText(R.string.footer_img10_text);
		((ImageView) findViewById(R.id.footer_img4))
				.setBackgroundResource(R.drawable.baoyang_ic_liyu);
		((TextView) findViewById(R.id.footer_img4_text))
				.setText(R.string.footer_img4_text);
	}

	private void initView() {
		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText(R.string.home_nav_xub);
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only stored here; the fields are filled once setUserCar runs after initView.
		mUserCar = getIntent().getParcelableExtra(KEY_CARINFO);
		textCar = (TextView) findViewById(R.id.renewal_car_text);
		textCarSelect = (RelativeLayout) findViewById(R.id.renewal_car_select);
		textCarSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen car comes back through onActivityResult.
				UIHelper.showCarListAcivity(CarRenewalActivity.this);
			}
		});
		textBx = (TextView) findViewById(R.id.renewal_bx_text);
		textBx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 保险公司列表尚未加载
				if (mSpinerPopWindow == null) {
					return;
				}
				imgBxSelect.setBackgroundResource(R.drawable.ic_shouqi);
				// Makes the dropdown as wide as the field it hangs from.
				mSpinerPopWindow.setWidth(textBx.getWidth());
				mSpinerPopWindow.showAsDropDown(textBx);
			}
		});
		imgBxSelect = (ImageView) findViewById(R.id.renewal_bx_img_select);
		textJqxDate = (TextView) findViewById(R.id.renewal_jqx_data_text);
		renewalRel = (RelativeLayout) findViewById(R.id.r_renewal_program);
		renewalRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a fixed page in the headline detail screen under a fixed title.
				Toutiao news = new Toutiao();
				news.setAddress("http://www.carservice.example:8080/Car_files/fuwu/xubao.html");
				news.setTitle("至尊服务");
				UIHelper.showHeadLineDetailActivity(CarRenewalActivity.this,
						news, false);
			}
		});
		mRenewalProgram = (Button) findViewById(R.id.btn_renewal_program);
		mRenewalProgram.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All three fields must hold text; otherwise the content_null toast is shown and
				// no order is built.
				if (textBx.getText().toString().length() > 0
						&& textJqxDate.getText().toString().length() > 0
						&& textCar.getText().toString().length() > 0) {
					setRenewalInfo();
				} else {
					Toast.makeText(CarRenewalActivity.this,
							getString(R.string.content_null),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		setJqxDate = (RelativeLayout) findViewById(R.id.renewal_jqx_data_select);
		setJqxDate.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InlinedApi")
			@Override
			public void onClick(final View v) {
				// A new picker is built on each tap; its selection goes through getTime, so the
				// field always holds a yyyy-MM-dd string.
				TimePickerView pvTime = new TimePickerView.Builder(
						CarRenewalActivity.this,
						new TimePickerView.OnTimeSelectListener() {
							@Override
							public void onTimeSelect(Date date, View v) {
								String strDate = getTime(date);
								textJqxDate.setText(strDate);
							}
						}).setType(TimePickerView.Type.YEAR_MONTH_DAY)// 只显示年月日
						.setCancelText("取消")// 取消按钮文字
						.setSubmitText("确定")// 确认按钮文字
						.setContentSize(20)// 滚轮文字大小
						.setTitleSize(20)// 标题文字大小
						.setOutSideCancelable(true)// 点击屏幕，点在控件外部范围时，是否取消显示
						.isCyclic(true)// 是否循环滚动
						.setTextColorCenter(Color.BLACK)// 设置选中项文字颜色
						.setTitleColor(Color.BLACK)// 标题文字颜色
						.setSubmitColor(Color.BLUE)// 确定按钮文字颜色
						.setCancelColor(Color.BLUE)// 取消按钮文字颜色
						.isCenterLabel(false) // 是否只显示中间选中项的label文字，false则每项item全部都带有label
						.build();
				// The picker always starts at today, not at the date already in the field.
				pvTime.setDate(Calendar.getInstance());
				pvTime.show();
			}
		});
	}

	/**
	 * 选择BaoXianGongSi点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 获取弹出菜单的内容
			mSpinerPopWindow.dismiss();
			// The position indexes data_list, the same list that was handed to the popup.
			textBx.setText(data_list.get(position));
		}

	};

	/**
	 * Formats with the default time zone into a four-digit year, then month and day as two digits
	 * each, joined by dashes, with no time part.
	 */
	public String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A car list result replaces mUserCar and refreshes the fields, and a result with no data
		// is ignored. A close result from the program screen finishes this activity too.
		if (requestCode == CarListActivity.CARLIST_REQUESTCODE
				&& resultCode == CarListActivity.CARLIST_RETURNCODE) {
			if (data != null) {
				mUserCar = data.getParcelableExtra(KEY_CARINFO);
				setUserCar();
			}
		}else if(requestCode == CarRenewalProgramActivity.CLOSE_REQUESTCODE && resultCode == CarRenewalProgramActivity.CLOSE_RETURNCODE){
			finish();
		}
	}

	/**
	 * Only non-null values overwrite a field. If a newly picked car has no company, the company
	 * already shown stays in place.
	 */
	private void setUserCar() {
		if (mUserCar != null) {
			if (mUserCar.getChepai() != null) {
				textCar.setText(mUserCar.getChepai());
			}
			if (mUserCar.getBaoxiangongsi() != null) {
				textBx.setText(mUserCar.getBaoxiangongsi());
			}
			// A null date or this exact timestamp string leaves the date field as it is; any other
			// value is shortened by StringUtils.getDate.
			if (mUserCar.getJiaoqiangTime() != null&&!mUserCar.getJiaoqiangTime().equals("1971-01-01 00:00:00")) {
				textJqxDate.setText(StringUtils.getDate(mUserCar
						.getJiaoqiangTime()));
			}
		}
	}

	/**
	 * Assumes mUserCar is set. The date text gets " 00:00:00" appended, so a picked "yyyy-MM-dd"
	 * becomes "yyyy-MM-dd 00:00:00", the same shape setUserCar compares against.
	 */
	private void setRenewalInfo() {
		OrderDetail mOrder = new OrderDetail();
		mOrder.setCarDesc(mUserCar.getSubStyle());
		mOrder.setType(4);
		mOrder.setBaoxiangongsi(textBx.getText().toString());
		mOrder.setUserCar(mUserCar);
		mOrder.setJiaoqiang(textJqxDate.getText().toString() + " 00:00:00");
		UIHelper.showCarRenewalProgramActivity(this, mOrder);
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
		// Removes this activity from AppManager and cancels any request still in flight, so its
		// callback cannot touch a destroyed screen.
		AppManager.getAppManager().finishActivity(this);
		if (mSubscription != null) {
			mSubscription.unsubscribe();
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void setWindowStatusBarColor() {
		Window window = this.getWindow();
		// setStatusBarColor takes effect only when the window draws the system bar backgrounds, so
		// this flag is added first.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		int statusBarColor = this.getResources().getColor(R.color.status_bar_bg);
		window.setStatusBarColor(statusBarColor);
	}
}
