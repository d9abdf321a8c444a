/*
 * year, month and day are shared by three places. initView seeds them from the car's last
 * maintenance, or from today. The date dialog opens with them, and its listener updates both them
 * and the shown text. saveMaintain reads only the text fields, checks them, writes them into the
 * CarInfo and returns it. A missing CarInfo extra is replaced by a blank one.
 */
package com.welratia.cardiy.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Maintenance data of a car being edited (the CarInfo under KEY_CARINFO): the mileage and the date
 * of the last maintenance, from which the car edit screen works out the next one. 完成 returns
 * the car under KEY_USERCAR with MAINTAIN_RETURNCODE; nothing is saved here, the edit screen
 * saves the car.
 */
public class CarEditMaintainActivity extends SwipeBackActivity {

	public static final String KEY_CARINFO = "key_carinfo";
	public static final String KEY_USERCAR = "userCar";
	public static final int MAINTAIN_REQUESTCODE = 1012;
	public static final int MAINTAIN_RETURNCODE = 1013;

	private Button mBtnBack;
	private TextView textHeadTitle;
	private TextView textHeadFinish;
	private EditText editMiles;
	private LinearLayout selectLastBaoyang;
	private TextView textLastBaoyang;
	private CarInfo mUserCar;
	/**
	 * month is 0-based, as Calendar and DatePicker use it; it is shown plus one.
	 */
	private int year;
	private int month;
	private int day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_edit_maintain);

		mUserCar = getIntent().getParcelableExtra(KEY_CARINFO);
		if (mUserCar == null) {
			// A blank car lets the screen work without an extra; the result then carries only the
			// maintenance fields.
			mUserCar = new CarInfo();
		}
		initView();
	}

	private void initView() {
		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText("保养信息");
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		editMiles = (EditText) findViewById(R.id.last_miles_text);
		// A mileage of zero or less leaves the field empty.
		if (mUserCar.getLastMile() > 0) {
			editMiles.setText(String.valueOf(mUserCar.getLastMile()));
		}

		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		textLastBaoyang = (TextView) findViewById(R.id.last_baoyang_text);
		// When no date can be read, the calendar stays at today and the date text stays empty.
		Date last = StringUtils.toDateTime(mUserCar.getLastBaoyang());
		if (last != null) {
			calendar.setTime(last);
			textLastBaoyang.setText(StringUtils.getDate(mUserCar.getLastBaoyang()));
		}
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		selectLastBaoyang = (LinearLayout) findViewById(R.id.last_baoyang_select);
		selectLastBaoyang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens at the last chosen date: the stored date the first time, or today when
				// there is none.
				new DatePickerDialog(CarEditMaintainActivity.this, dateListener, year, month, day).show();
			}
		});

		textHeadFinish = (TextView) findViewById(R.id.head_finish);
		textHeadFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveMaintain();
			}
		});
	}

	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			// monthOfYear 2 with day 5 ends the text in "-03-05".
			textLastBaoyang.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day));
		}
	};

	private void saveMaintain() {
		String miles = editMiles.getText().toString().trim();
		String date = textLastBaoyang.getText().toString().trim();
		// The date is empty only when no date was stored and none has been picked.
		if (miles.length() == 0 || date.length() == 0) {
			Toast.makeText(this, getString(R.string.content_null), Toast.LENGTH_SHORT).show();
			return;
		}
		int lastMiles;
		try {
			// Text such as "12.5", or a value beyond the int range, fails here and is refused with
			// a toast.
			lastMiles = Integer.parseInt(miles);
		} catch (NumberFormatException e) {
			Toast.makeText(this, "请输入正确的里程", Toast.LENGTH_SHORT).show();
			return;
		}
		// A positive value from StringUtils.getDayCompareNowTime is refused as a date after today.
		if (StringUtils.getDayCompareNowTime(date) > 0) {
			Toast.makeText(this, "保养日期不能晚于今天", Toast.LENGTH_SHORT).show();
			return;
		}
		mUserCar.setLastMile(lastMiles);
		// The day is stored with a midnight time added.
		mUserCar.setLastBaoyang(date + " 00:00:00");
		Intent intent = new Intent();
		intent.putExtra(KEY_USERCAR, mUserCar);
		setResult(MAINTAIN_RETURNCODE, intent);
		finish();
	}
}
