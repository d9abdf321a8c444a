/*
 * Lets the user edit a car's insurance company, its jiaoqiang date and which renewal items are
 * checked, then hands the edited CarInfo back to the caller as the activity result. onCreate reads
 * the CarInfo extra in initView, loads the shop's company names into a dropdown, then builds the
 * item list and loads items for the car's current company. Picking another company reloads the
 * items through getRenewalList. The field list, the adapter rows and the save handler all work on
 * the same Renewal objects, so checkbox and value changes made in rows are what save serializes.
 * Saving writes the checked item names as a JSON array of objects with a "name" key.
 */
package com.welratia.cardiy.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.common.AppManager;
import com.welratia.cardiy.common.common.SystemBarTintManager;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.BaoXianGongSi;
import com.welratia.cardiy.common.model.BaoXianGongSiList;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.model.Renewal;
import com.welratia.cardiy.common.model.RenewalList;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.utils.DeviceUtil;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.StringUtils;
import com.welratia.cardiy.common.view.SpinerPopSelectWindow;
import com.welratia.cardiy.common.view.SpinerPopWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CarEditRenewalActivity extends Activity {
	/**
	 * Intent extra key for the CarInfo to edit; initView dereferences it without a null check, so
	 * callers must always supply it.
	 */
	public final static String KEY_CARINFO = "key_carinfo";
	private CarInfo mUserCar = null;
	/**
	 * Items for the currently loaded company; null means the car's own company was requested and
	 * no server list has arrived yet, which makes save leave the stored content untouched.
	 */
	protected List<Renewal> list;

	private TextView textHeadTitle, textBx, textJqxDate;
	private Button mBtnBack, mRenewalSave;
	private View parentView;
	private TextView renewalTip;
	private LinearLayout renewalTipList;
	private QuickAdapter<Renewal> mAdapter;
	private Renewal mRenewal;
	private PullToRefreshListView mListView;
	private RelativeLayout setJqxDate;
	/**
	 * Stay zero until the date picker is first opened, which is how the picker knows to start from
	 * today.
	 */
	private int year, month, day;

	private SpinerPopWindow<String> mSpinerPopWindow;
	private SpinerPopSelectWindow<String> mSelectSpinerPopWindow = null;
	private ArrayList<String> data_list;
	/**
	 * Index of the chosen value in the open value picker.
	 */
	private int itemSelect = 0;
	/**
	 * Company dropdown callback: the picked name goes into textBx, which save copies into the car,
	 * and the item list is reloaded for that company.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mSpinerPopWindow.dismiss();
			textBx.setText(data_list.get(position));
			renewalTip.setVisibility(View.VISIBLE);
			renewalTipList.setVisibility(View.VISIBLE);
			getRenewalList(data_list.get(position));
		}
	};

	/**
	 * EDITRENEWAL_RETURNCODE is the result code passed to setResult on save, not RESULT_OK, so
	 * callers must compare against it.
	 */
	public static final int EDITRENEWAL_REQUESTCODE = 1014;
	public static final int EDITRENEWAL_RETURNCODE = 1015;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);

		// Strictly greater than Lollipop colours the bar directly; Lollipop itself and KitKat use
		// the translucent flag plus tint manager, and older versions get only the tint manager.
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
		setContentView(R.layout.activity_renewal_edit);

		// initView must run first because it sets mUserCar and renewalTip, which initRenewalView
		// reads.
		initView();
		getBaoxiangongsiList();
		initRenewalView();
	}

	private void getBaoxiangongsiList() {
		// A missing shop_id reads as -1 and skips the load, leaving mSpinerPopWindow null so
		// tapping the company text does nothing.
		int shopId = FacilitySharedPreferences.getInstance().getInt("shop_id",
				-1);
		if (shopId >= 0) {
			CarRetrofitManager mCarRetrofitManager = CarRetrofitManager
					.builder();
			// A null builder is treated as no network and reported with a toast.
			if (mCarRetrofitManager == null) {
				Toast.makeText(this, getString(R.string.no_network_connection),
						Toast.LENGTH_SHORT).show();
			} else {
				mCarRetrofitManager.getBaoxiangongsiList(shopId)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.doOnSubscribe(new Action0() {
							@Override
							public void call() {
							}
						})
						.subscribe(new Action1<BaoXianGongSiList>() {
							@Override
							public void call(
									BaoXianGongSiList baoXianGongSiList) {
								// An empty company list builds no dropdown.
								if (!baoXianGongSiList.getCompanyList()
										.isEmpty()) {
									initBXTypeData(baoXianGongSiList
											.getCompanyList());
								}
							}

						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								Toast.makeText(CarEditRenewalActivity.this,
										getString(R.string.load_fail),
										Toast.LENGTH_SHORT).show();
							}
						});
			}
		}
	}

	private void initBXTypeData(List<BaoXianGongSi> list) {
		// Rebuilt on each load; itemClickListener indexes into this list by position, so it must
		// match the dropdown's contents.
		data_list = new ArrayList<String>();
		for (BaoXianGongSi item : list) {
			data_list.add(item.getJianchen());
		}
		mSpinerPopWindow = new SpinerPopWindow<String>(this, data_list,
				itemClickListener);
		mSpinerPopWindow.setOnDismissListener(null);
	}

	private void initView() {
		parentView = findViewById(R.id.renewal_select);
		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText(R.string.home_nav_xub);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mUserCar = getIntent().getParcelableExtra(KEY_CARINFO);

		textBx = (TextView) findViewById(R.id.renewal_bx_text);
		textBx.setText(mUserCar.getBaoxiangongsi());
		textBx.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// the company list may not have loaded yet
				if (mSpinerPopWindow == null) {
					return;
				}
				mSpinerPopWindow.setWidth(textBx.getWidth());
				mSpinerPopWindow.showAsDropDown(textBx);
			}
		});

		textJqxDate = (TextView) findViewById(R.id.renewal_jqx_data_text);
		// The 1971-01-01 midnight value is treated as no date set and left blank, matching what
		// save writes when the field is empty.
		if (mUserCar.getJiaoqiangTime() != null
				&& !mUserCar.getJiaoqiangTime().equals("1971-01-01 00:00:00")) {
			textJqxDate.setText(StringUtils.getDate(mUserCar
					.getJiaoqiangTime()));
		}

		mRenewalSave = (Button) findViewById(R.id.btn_renewal_save);
		mRenewalSave.setOnClickListener(new View.OnClickListener() {
			private String jqxDate;

			@Override
			public void onClick(View v) {
				// Whatever text the company field shows becomes the car's company, including a
				// company picked from the dropdown.
				if (textBx.getText() != null) {
					mUserCar.setBaoxiangongsi(textBx.getText().toString());
				}
				// The picker writes yyyy-MM-dd, so appending midnight gives a full timestamp; an
				// empty field stores the no-date value instead.
				if (textJqxDate.getText().toString().length() > 0) {
					jqxDate = textJqxDate.getText().toString() + " 00:00:00";
				} else {
					jqxDate = "1971-01-01 00:00:00";
				}
				mUserCar.setJiaoqiangTime(jqxDate);
				JSONArray array = new JSONArray();

				// Only checked items are written, each as {"name": ...}; unchecked items and their
				// chosen values are dropped.
				if (list != null) {
					for (Renewal item : list) {
						if (item.isMust()) {
							JSONObject orderItemObject = new JSONObject();
							orderItemObject.put("name", item.getName());
							array.add(orderItemObject);
						}
					}
				}

				String baoyang_content = array.toString();
				// With list null the loop above is skipped and the stored content is kept, while a
				// fresh empty list for another company writes "[]".
				if (baoyang_content != null && list != null) {
					mUserCar.setBaoxianContent(baoyang_content);
				}

				Intent intent = new Intent();
				intent.putExtra("userCar", mUserCar);
				setResult(EDITRENEWAL_RETURNCODE, intent);
				finish();
			}
		});

		setJqxDate = (RelativeLayout) findViewById(R.id.renewal_jqx_data_select);
		setJqxDate.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v) {
				Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
				// Only the first open seeds from the current date; later opens reuse the last
				// picked values saved by jqxDatelistener.
				if (year == 0) {
					year = mycalendar.get(Calendar.YEAR);
					month = mycalendar.get(Calendar.MONTH);
					day = mycalendar.get(Calendar.DAY_OF_MONTH);
				}
				DatePickerDialog dpd = new DatePickerDialog(
						CarEditRenewalActivity.this,
						DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, jqxDatelistener,
						year, month, day);
				dpd.show();// 显示DatePickerDialog组件

			}
		});

		renewalTip = (TextView) findViewById(R.id.renewal_tip);
		renewalTipList = (LinearLayout) findViewById(R.id.renewal_list);
	}

	private DatePickerDialog.OnDateSetListener jqxDatelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {
			// 修改year、month、day的变量值，以便以后单击按钮时，DatePickerDialog上显示上一次修改后的值
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			// 更新TextView控件日期 小于10加0
			String data = String.format("%d-%02d-%02d", year, month + 1, day);
			textJqxDate.setText(data);
		}
	};

	private void initRenewalView() {
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		mAdapter = new QuickAdapter<Renewal>(this,
				R.layout.list_item_program) {
			@Override
			protected void convert(BaseAdapterHelper helper,
					final Renewal renewal) {

				RelativeLayout itemL = helper.getView(R.id.item_program);

				// Rows are recycled, so the checked state is set from the model on every bind
				// rather than kept in the view.
				CheckBox check = helper.getView(R.id.item_cb);
				int valueCount = 0;

				if (renewal.isMust()) {
					check.setChecked(true);
				} else {
					check.setChecked(false);
				}

				check.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						// Writes the checkbox state straight into the Renewal object, which is the
						// flag save reads from list.
						renewal.setMust(cb.isChecked());
					}
				});

				if (renewal.getValues() != null) {
					valueCount = renewal.getValues().size();
				}

				TextView name = helper.getView(R.id.name);
				// With a tuiJian the label is name~tuiJian when no value exists, otherwise
				// name(value)~tuiJian; for name "A", values ["x","y"], no value and tuiJian "t"
				// the label is A(x)~t.
				if (renewal.getTuiJian() != null
						&& !renewal.getTuiJian().isEmpty()) {
					if (renewal.getValues() == null && renewal.getValue() == null) {
						name.setText(renewal.getName() + "~"
								+ renewal.getTuiJian());
					} else {
						// A missing value defaults to the first entry of values, and that choice
						// is stored on the model.
						if (renewal.getValue() == null) {
							String value = renewal.getValues().get(0)
									.toString();
							renewal.setValue(value);
						}
						name.setText(renewal.getName() + "("
								+ renewal.getValue() + ")~"
								+ renewal.getTuiJian());
					}
				} else {
					name.setText(renewal.getName());
				}
				TextView price = helper.getView(R.id.price);
				price.setVisibility(View.GONE);
				ImageView select = helper.getView(R.id.select);
				// Only rows with more than one value get the select icon and a click handler that
				// opens the value picker.
				if (valueCount > 1) {
					select.setVisibility(View.VISIBLE);
					itemL.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Remembers which row the picker edits, since itemSelectClickListener
							// has no other link to the row.
							mRenewal = renewal;
							int idx = renewal.getValues().indexOf(renewal.getValue());
							// indexOf gives -1 when the current value is not among values, so the
							// picker then starts at the first entry.
							itemSelect = idx >= 0 ? idx : 0;
							mSelectSpinerPopWindow = new SpinerPopSelectWindow<String>(
									CarEditRenewalActivity.this,
									renewal.getValues(), itemSelectClickListener,
									itemSelect, 1);
							mSelectSpinerPopWindow.setOnDismissListener(null);
							// One 41dp row per value plus one more; three values give 4 × 41 =
							// 164dp converted to pixels.
							int popupHeight = (renewal.getValues().size() + 1)
									* DeviceUtil.dp2px(context, 41);
							mSelectSpinerPopWindow.setHeight(popupHeight);
							mSelectSpinerPopWindow.showAtLocation(parentView,
									Gravity.BOTTOM, 0, 0);
						}
					});
				} else {
					select.setVisibility(View.INVISIBLE);
				}
			}
		};
		mListView.setAdapter(mAdapter);
		// Pull-to-refresh is turned off; the list is only reloaded by choosing a company.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// Items load only when the car already has a company; otherwise the tip and list stay
		// hidden until one is picked.
		if (mUserCar.getBaoxiangongsi() != null
				&& !mUserCar.getBaoxiangongsi().isEmpty()) {
			renewalTip.setVisibility(View.VISIBLE);
			renewalTipList.setVisibility(View.VISIBLE);
			getRenewalList(mUserCar.getBaoxiangongsi());
		} else {
			renewalTip.setVisibility(View.GONE);
			renewalTipList.setVisibility(View.GONE);
		}
	}

	private void getRenewalList(final String baoxiangongsi) {
		// Old rows are cleared at once so items of the previous company never show while the new
		// request is pending.
		mAdapter.clear();
		// Requesting the car's own company sets list to null so save keeps the stored content
		// until items arrive; any other company starts from an empty list so save writes no items.
		list = baoxiangongsi.equalsIgnoreCase(mUserCar.getBaoxiangongsi()) ? null : new ArrayList<Renewal>();
		CarRetrofitManager mCarRetrofitManager = CarRetrofitManager.builder();
		if (mCarRetrofitManager == null) {
			Toast.makeText(this, getString(R.string.no_network_connection),
					Toast.LENGTH_SHORT).show();
		} else {
			mCarRetrofitManager.getRenewalList(baoxiangongsi)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.doOnSubscribe(new Action0() {
						@Override
						public void call() {
						}
					})
					.subscribe(new Action1<RenewalList>() {
						@Override
						public void call(RenewalList renewalList) {
							list = renewalList.getBaoXianList();
							if (!list.isEmpty()) {
								// Saved checks are restored only when the loaded company is the
								// car's stored one and stored content exists, so a different
								// company starts with only the server's isMust flags.
								if(mUserCar.getBaoxiangongsi()!=null && baoxiangongsi.equalsIgnoreCase(mUserCar.getBaoxiangongsi()) && mUserCar.getBaoxianContent()!=null && mUserCar.getBaoxianContent().length()>0){
									getBaoXianList();
								}
								// Checks are applied before addAll so the first bind already shows
								// them.
								mAdapter.addAll(list);
							}
						}

					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							Toast.makeText(CarEditRenewalActivity.this,
									getString(R.string.load_fail),
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * Parses the stored JSON array, collects each "name", and sets isMust on every item in list
	 * whose name matches one of them ignoring case; items with no match keep their current flag.
	 */
	private void getBaoXianList() {
		ArrayList<String> baoxianList = new ArrayList<String>();
		JSONArray array = JSON.parseArray(mUserCar
				.getBaoxianContent());
		for (int i = 0; i < array.size(); i++) {
			baoxianList.add(array.getJSONObject(i).getString("name"));
		}
		for (Renewal item : list) {
			for(String name:baoxianList){
				if(name.equalsIgnoreCase(item.getName())){
					item.setMust(true);
					break;
				}
			}
		}
	}

	private AdapterView.OnItemClickListener itemSelectClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mSelectSpinerPopWindow.dismiss();
			// itemSelect is shared by all rows; each picker resets it to its own row's current
			// value before opening.
			itemSelect = position;
			// Updates the row's Renewal, then notifyDataSetChanged rebinds the rows so the label
			// shows the new value in parentheses.
			mRenewal
					.setValue(mRenewal.getValues().get(itemSelect)
							.toString());
			mAdapter.notifyDataSetChanged();
		}
	};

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
		// Pairs with addActivity in onCreate.
		AppManager.getAppManager().finishActivity(this);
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
		Window window = getWindow();
		// The status bar colour is drawn only when the window draws system bar backgrounds, so the
		// flag goes on before the colour is set.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		int theColor = getResources().getColor(R.color.status_bar_bg);
		window.setStatusBarColor(theColor);
	}
}
