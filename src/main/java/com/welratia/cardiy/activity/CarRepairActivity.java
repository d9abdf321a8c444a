/*
 * Collects what a repair order needs: the car, the current mileage, a fault description and a
 * registration date. It then hands these to the order screen as an OrderDetail. The car and its
 * registration date come from the launching intent's KEY_CARINFO extra and can be replaced by the
 * car list screen's result. The fault info is edited in CarRepairDesActivity and comes back
 * through onActivityResult, and a close result from CarOrderActivity finishes this screen too. The
 * activity is added to the AppManager stack in onCreate and removed from it in onDestroy.
 */
package com.welratia.cardiy.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.common.AppManager;
import com.welratia.cardiy.common.common.SystemBarTintManager;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.model.GuzhangInfo;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.model.Toutiao;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.utils.StringUtils;
import com.welratia.cardiy.common.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CarRepairActivity extends Activity {

	public static final String KEY_CARINFO = "key_carinfo";

	private Button mBtnBack;
	private TextView textHeadTitle;
	private TextView textCar;
	private RelativeLayout textCarSelect;
	private EditText textCurrent;
	private TextView textGuzhang;
	private RelativeLayout textGuzhangSelect;
	private TextView textRegDate;
	private RelativeLayout repairRel;
	private Button mrepairProgram;
	private RelativeLayout setDate;

	/**
	 * Set from the intent in initView and replaced by each car list result; it stays null when
	 * neither supplies a car.
	 */
	private CarInfo mUserCar = null;
	/**
	 * Created empty in onCreate so the fault screen always receives an object, even before any
	 * fault was entered; replaced by whatever CarRepairDesActivity returns.
	 */
	private GuzhangInfo mGuzhangInfo;

	private int year;
	private int month;
	private int day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 添加Activity到堆栈
		AppManager.getAppManager().addActivity(this);

		// 如果 API level 是大于21的话，那么就修改状态栏颜色
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
			// 设置状态栏颜色
			setWindowStatusBarColor();
		} else {
			// 设置使状态栏透明（版本大于或等于19并且版本小于或等于21）
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
			}

			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.status_bar_bg);// 通知栏所需颜色
		}
		// The layout must be inflated before initView and initFooterView, because every
		// findViewById call there depends on it.
		setContentView(R.layout.activity_carrepair);
		mGuzhangInfo = new GuzhangInfo();
		initView();
		initFooterView();

	}

	private void initFooterView() {
		TextView textFoot = (TextView) findViewById(R.id.footer_t_text);
		textFoot.setText(R.string.footer_guzhang_text);
		ImageView Imagefoot1 = (ImageView) findViewById(R.id.footer_img1);
		Imagefoot1.setBackgroundResource(R.drawable.baoyang_ic_lingjian);
		TextView textfoot1 = (TextView) findViewById(R.id.footer_img1_text);
		textfoot1.setText(R.string.footer_img5_text);

		ImageView Imagefoot2 = (ImageView) findViewById(R.id.footer_img2);
		Imagefoot2.setBackgroundResource(R.drawable.baoyang_ic_jishu);
		TextView textfoot2 = (TextView) findViewById(R.id.footer_img2_text);
		textfoot2.setText(R.string.footer_img6_text);

		ImageView Imagefoot3 = (ImageView) findViewById(R.id.footer_img3);
		Imagefoot3.setBackgroundResource(R.drawable.baoyang_ic_jishu);
		TextView textfoot3 = (TextView) findViewById(R.id.footer_img3_text);
		textfoot3.setText(R.string.footer_img7_text);
	}
	private void initView() {
		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText(R.string.home_nav_repair);
		mBtnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// The extra may be absent, in which case the car and date fields stay empty until the user
		// picks a car.
		mUserCar = getIntent().getParcelableExtra(
				KEY_CARINFO);
		textCar = (TextView) findViewById(R.id.repair_car_text);
		if (mUserCar != null && mUserCar.getChepai() != null) {
			textCar.setText(mUserCar.getChepai());
		}
		textCarSelect = (RelativeLayout) findViewById(R.id.repair_car_select);
		textCarSelect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示车辆列表页面
				UIHelper.showCarListAcivity(CarRepairActivity.this);

			}
		});
		textCurrent = (EditText) findViewById(R.id.repair_current_text);
		textGuzhang = (TextView) findViewById(R.id.repair_guzhang_text);
		textGuzhangSelect = (RelativeLayout) findViewById(R.id.repair_guzhang_select);
		textGuzhangSelect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//显示故障描述
				UIHelper.showCarRepairDesActivity(CarRepairActivity.this,
						mGuzhangInfo, true);
			}
		});

		textRegDate = (TextView) findViewById(R.id.repair_reg_data_text);
		// A register time equal to this exact literal is treated as not set and leaves the date
		// field blank for the user to fill in.
		if (mUserCar != null && mUserCar.getRegisterTime() != null
				&& !mUserCar.getRegisterTime().equals("1971-01-01 00:00:00")) {
			textRegDate.setText(StringUtils.getDate(mUserCar.getRegisterTime()));
		}

		repairRel = (RelativeLayout) findViewById(R.id.r_repair_program);
		repairRel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toutiao headline = new Toutiao();
				headline.setAddress("http://www.carservice.example:8080/Car_files/fuwu/weixiu.html");
				headline.setTitle("至尊服务");
				UIHelper.showHeadLineDetailActivity(CarRepairActivity.this,
						headline,false);
			}
		});
		// 具体维修方案
		mrepairProgram = (Button) findViewById(R.id.btn_repair_program);
		mrepairProgram.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order: mileage, then date, then car, and only the first
				// empty field is reported. Only emptiness is tested here; whether the mileage is a
				// number is checked in setRepairInfo.
				if (textCurrent.getText().toString().length() == 0) {
					Utils.showDailog(CarRepairActivity.this, "请输入当前里程！");
				} else if (textRegDate.getText().toString().length() == 0) {
					Utils.showDailog(CarRepairActivity.this, "请输入日期！");
				} else if (textCar.getText().toString().length() == 0) {
					Utils.showDailog(CarRepairActivity.this, "请输入车型！");
				} else {
					setRepairInfo();
				}
			}
		});

		setDate = (RelativeLayout) findViewById(R.id.repair_reg_data_select);
		setDate.setOnClickListener(new OnClickListener() {

			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v) {
				// Hides the keyboard left open by the mileage EditText before the picker appears;
				// getCurrentFocus can be null when no view holds focus.
				InputMethodManager keyboard = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				View focus = getCurrentFocus();
				if (focus != null) {
					keyboard.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				TimePickerView pvTime = new TimePickerView.Builder(CarRepairActivity.this, new TimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date, View v) {//选中事件回调
						// The picked date becomes a yyyy-MM-dd string, which setRepairInfo later
						// parses back and extends with a midnight time.
						String time = getTime(date);
						textRegDate.setText(time);
					}
				})
				.setType(TimePickerView.Type.YEAR_MONTH_DAY)//设置选择器显示类型
				.setCancelText("取消")//取消按钮文字
				.setSubmitText("确定")//确认按钮文字
				.setContentSize(20)//滚轮文字大小
				.setTitleSize(20)//标题文字大小
				.setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
				.isCyclic(true)//是否循环滚动
				.setTextColorCenter(Color.BLACK)//设置选中项的颜色
				.setTitleColor(Color.BLACK)//标题文字颜色
				.setSubmitColor(Color.BLUE)//确定按钮文字颜色
				.setCancelColor(Color.BLUE)//取消按钮文字颜色
				.isCenterLabel(false)
				.build();
		     // Opens the wheels at today's date rather than at any date already in the field.
		     pvTime.setDate(Calendar.getInstance());
				pvTime.show();
			
			}
		});

	}

	/**
	 * A new SimpleDateFormat is built on each call, with zero-padded month and day, so month 5 and
	 * day 3 give "-05-03" after the year.
	 */
	public  String  getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return  format.format(date);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Three result pairs are handled: a picked car, a closed order that ends this screen, and
		// an edited fault description.
		if (requestCode == CarListActivity.CARLIST_REQUESTCODE
				&& resultCode == CarListActivity.CARLIST_RETURNCODE) {
			if (data != null) {
				mUserCar = data
						.getParcelableExtra(CarRepairActivity.KEY_CARINFO);
				if (mUserCar != null && mUserCar.getChepai() != null) {
					textCar.setText(mUserCar.getChepai());
				}
				// Same filter as in initView; if the new car has no usable register time, the date
				// already shown is kept.
				if (mUserCar != null && mUserCar.getRegisterTime() != null&& !mUserCar.getRegisterTime().equals(
						"1971-01-01 00:00:00")) {
					textRegDate.setText(StringUtils.getDate(mUserCar
							.getRegisterTime()));
				}
			}
		} else if (requestCode == CarOrderActivity.CLOSE_REQUESTCODE
				&& resultCode == CarOrderActivity.CLOSE_RETURNCODE) {
			// 维修完成
			finish();
		} else if (requestCode == CarRepairDesActivity.REPAIR_REQUESTCODE
				&& resultCode == CarRepairDesActivity.REPAIR_RETURNCODE) {
			if (data != null) {
				mGuzhangInfo = data
						.getParcelableExtra(CarRepairDesActivity.KEY_REPAIR);
				// The label only switches to a fixed tip string; the fault details themselves are
				// kept in mGuzhangInfo and not shown here.
				textGuzhang.setText(R.string.car_edit_tip);
			}
		}
	}

	/**
	 * Builds the OrderDetail in two steps: a date check first, then a mileage parse. Either
	 * failure shows a dialog and stops before the order screen opens.
	 */
	private void setRepairInfo() {
		Date curDate = new Date();
		Date regDate = StringUtils.toDate(textRegDate.getText().toString());
		// The chosen date parses to midnight, so today's date is never after the current time and
		// is accepted; a future date is rejected.
		if (regDate.after(curDate)) {
			Utils.showDailog(this, "注册时间大于当前时间");
		} else {
			OrderDetail orderDetail = new OrderDetail();
			int curMil;
			try {
				// parseInt rejects decimals such as "12.5" and values beyond the int range, both
				// of which fall back to the mileage prompt.
				curMil = Integer.parseInt(textCurrent.getText().toString());
			} catch (NumberFormatException e) {
				Utils.showDailog(this, "请输入当前里程！");
				return;
			}
			orderDetail.setCurMileage(curMil);
			orderDetail.setCarDesc(mUserCar.getSubStyle());
			// Type 2 is fixed for orders created from this screen.
			orderDetail.setType(2);
			orderDetail.setUserCar(mUserCar);
			orderDetail.setGuzhangInfo(mGuzhangInfo);
			// Appends a midnight time so the string has the same date-time shape as the register
			// time strings compared above.
			orderDetail.setRegisterTime(textRegDate.getText().toString()+" 00:00:00");
			UIHelper.showCarOrderActivity(CarRepairActivity.this, orderDetail);		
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
		// 结束Activity&从堆栈中移除
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * 使状态栏透明
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Sets or clears only this one bit, leaving the other window flags as they were; the
		// change takes effect only once setAttributes applies the modified params.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 设置状态栏颜色
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void setWindowStatusBarColor() {
		Window window = this.getWindow();
		// setStatusBarColor has an effect only while this flag is set.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		int color = getResources().getColor(R.color.status_bar_bg);
		window.setStatusBarColor(color);
	}
}
