/*
 * Collects trade-in details for the user's car (new car series, model text, mileage, textGuishu
 * and first registration date), fetches the sale package data for the chosen car, and opens the
 * package screen. onCreate reads a stored token and two parcelables. A CarBuyDetail fills the
 * series dropdown, and an existing CarBuyZhiHuan is shown read-only. Submitting validates the
 * fields and builds a new CarBuyZhiHuan. loadCarBuyTaoCan then fetches a CarBuyTaoCan off the main
 * thread, setTaoCanInfo turns its JSON strings into package lists, and the package screen is
 * opened. When that screen reports its close result, this one passes CLOSE_RETURNCODE up and
 * finishes too.
 */
package com.welratia.cardiy.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.welratia.cardiy.common.common.SystemBarTintManager;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarBuyCheXi;
import com.welratia.cardiy.common.model.CarBuyDetail;
import com.welratia.cardiy.common.model.CarBuyTaoCan;
import com.welratia.cardiy.common.model.CarBuyTaoCanInfo;
import com.welratia.cardiy.common.model.CarBuyTaoCanItem;
import com.welratia.cardiy.common.model.CarBuyZhiHuan;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.Utils;
import com.welratia.cardiy.common.view.SpinerPopWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CarZhiHuanActivity extends Activity {
	
	public static final String KEY_CARBUY_DETAIL = "key_carbuy_detail";
	public static final String KEY_CARBUY_ZHIHUAN = "key_carbuy_zhihuan";

	/**
	 * Both codes come from Utils.setCodeId() when the class is initialised rather than from
	 * literals. CLOSE_RETURNCODE is the result sent to the caller after the package screen closes.
	 */
	public static final int CLOSE_REQUESTCODE = Utils.setCodeId();
	public static final int CLOSE_RETURNCODE = Utils.setCodeId();

	private TextView textHeadTitle, textCar;
	private EditText textCarstyle, textMile, textGuishu;
	private TextView textDate;
	private RelativeLayout setDate, textCarSelect;
	private Button mBtnBack, mZhihuanProgram;
	private ImageView imgSelectCar;
	/**
	 * These hold the last chosen date. month is zero-based, as in Calendar, so formatting adds 1.
	 */
	private int year;
	private int month;
	private int day;
	private SpinerPopWindow<String> mSpinerPopWindow;
	/**
	 * Series names in the same order as mCarBuyDetail's list, so a dropdown position is also an
	 * index into that list.
	 */
	private ArrayList<String> data_list;
	/**
	 * Its current series index is changed by the dropdown and read by setTaoCanInfo to pick the
	 * series id and name.
	 */
	private CarBuyDetail mCarBuyDetail;
	/**
	 * When supplied, the screen is view-only. Otherwise a new one is built on each valid submit.
	 */
	private CarBuyZhiHuan mCarBuyZhiHuan;
	private CarBuyTaoCan mCarBuyTaoCan;
	/**
	 * Defaults to "" when nothing is stored, and loadCarBuyTaoCan does nothing while it is empty.
	 */
	private String token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// On API 22 and above, the status bar is coloured directly. API 21 and lower take the else
		// branch: from KitKat on, the status bar is made translucent and the tint manager draws
		// the colour behind it.
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP ){
            setWindowStatusBarColor();
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
            }
         // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setStatusBarTintResource(R.color.status_bar_bg);
        }
		setContentView(R.layout.activity_carzhihuan);
		token = FacilitySharedPreferences.getInstance().getString(
                "token", "");
		mCarBuyDetail = getIntent().getParcelableExtra(KEY_CARBUY_DETAIL);
		mCarBuyZhiHuan = getIntent().getParcelableExtra(KEY_CARBUY_ZHIHUAN);
		initView();
		// The dropdown is built only when the detail and its list exist. getCurrentCheXi must be a
		// valid index into that list.
		if(mCarBuyDetail != null && mCarBuyDetail.getList() != null && mCarBuyDetail.getList().get(mCarBuyDetail.getCurrentCheXi()) != null) {
			textCar.setText(mCarBuyDetail.getList().get(mCarBuyDetail.getCurrentCheXi()).getName());
			initCarStyleData();
		}
		// This runs after the detail block, so an existing trade-in replaces the new car name.
		// Every input is disabled and the submit button hidden, which leaves the page view-only.
		if(mCarBuyZhiHuan != null) {
			textCar.setText(mCarBuyZhiHuan.getCarNewStyle());
			textCarSelect.setClickable(false);
			textCarSelect.setEnabled(false);
			textCarstyle.setText(mCarBuyZhiHuan.getStyle());
			textCarstyle.setClickable(false);
			textCarstyle.setEnabled(false);
			// The int mileage is turned into text by string concatenation.
			textMile.setText(mCarBuyZhiHuan.getMiles()+"");
			textMile.setClickable(false);
			textMile.setEnabled(false);
			textGuishu.setText(mCarBuyZhiHuan.getCarguishu());
			textGuishu.setClickable(false);
			textGuishu.setEnabled(false);
			textDate.setText(mCarBuyZhiHuan.getCardate());
			setDate.setClickable(false);
			setDate.setEnabled(false);
			mZhihuanProgram.setVisibility(View.GONE);
		}
	}

	private void initCarStyleData(){
        // Rebuilt from scratch, so the names follow the list order exactly.
        data_list = new ArrayList<String>();
        CarBuyCheXi carBuyCheXi;
        for (int i = 0; i < mCarBuyDetail.getList().size(); i++) {
            carBuyCheXi = mCarBuyDetail.getList().get(i);
            data_list.add(carBuyCheXi.getName());
        }
        mSpinerPopWindow = new SpinerPopWindow<String>(this, data_list,itemClickListener);
        mSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the arrow image however the dropdown closes, whether by item click or
                // by touching outside.
                imgSelectCar.setBackgroundResource(R.drawable.ic_zhankai);
            }
        });
    }
	
	private void initView() {
		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText(R.string.car_zhihuan);
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CarZhiHuanActivity.this.finish();
			}
		});
		textCar = (TextView) findViewById(R.id.car_zhihuan_new_text);
		imgSelectCar = (ImageView) findViewById(R.id.car_zhihuan_new_text_img);
		textCarSelect = (RelativeLayout) findViewById(R.id.car_zhihuan_new_select);
		textCarSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Full width, anchored below the new-car text.
				mSpinerPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				mSpinerPopWindow.showAsDropDown(textCar);
			}
		});
		textCarstyle = (EditText) findViewById(R.id.car_cal_type_text);
		textMile = (EditText) findViewById(R.id.car_zhihuan_mile_text);
		textDate = (TextView) findViewById(R.id.car_zhihuan_shouci_data);
		textGuishu = (EditText) findViewById(R.id.car_zhihuan_guishu_text);
		mZhihuanProgram = (Button) findViewById(R.id.btn_zhihuan_program);
		mZhihuanProgram.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in this order, and the first empty field shows its message and
				// stops the submit.
				if (textMile.getText().toString().length() <= 0) {
					Utils.showDailog(CarZhiHuanActivity.this, "行驶公里为空！");
				} else if (textCarstyle.getText().toString().length() <= 0) {
					Utils.showDailog(CarZhiHuanActivity.this, "车型为空！");
				} else if (textGuishu.getText().toString().length() <= 0) {
					Utils.showDailog(CarZhiHuanActivity.this, "归属为空！");
				} else if (textDate.getText().toString().length() <= 0) {
					Utils.showDailog(CarZhiHuanActivity.this, "上牌时间为空！");
				} else if (textCar.getText().toString().length() <= 0) {
					Utils.showDailog(CarZhiHuanActivity.this, "置换新车为空！");
				} else {
					int miles;
					// Text that is not a whole number, such as "12.5" or a value beyond int range,
					// reuses the empty-mileage message and aborts before any trade-in object is
					// made.
					try {
						miles = Integer.parseInt(textMile.getText().toString());
					} catch (NumberFormatException e) {
						Utils.showDailog(CarZhiHuanActivity.this, "行驶公里为空！");
						return;
					}
					// A fresh object on each submit replaces any earlier one.
					mCarBuyZhiHuan = new CarBuyZhiHuan();
					mCarBuyZhiHuan.setCardate(textDate.getText().toString());
					mCarBuyZhiHuan.setCarguishu(textGuishu.getText().toString());
					mCarBuyZhiHuan.setCarNewStyle(textCar.getText().toString());
					mCarBuyZhiHuan.setMiles(miles);
					mCarBuyZhiHuan.setStyle(textCarstyle.getText().toString());
					loadCarBuyTaoCan();
				}
			}
		});
		setDate = (RelativeLayout) findViewById(R.id.car_zhihuan_shouci_select);
		setDate.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// No view holds the focus when no field was touched before.
				if (getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

				// Each opening starts at today's date in the China locale, because the fields are
				// overwritten here before the dialog is built.
				final Calendar mycalendar = Calendar.getInstance(Locale.CHINA);

				year = mycalendar.get(Calendar.YEAR);
				month = mycalendar.get(Calendar.MONTH);
				day = mycalendar.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog dpd = new DatePickerDialog(CarZhiHuanActivity.this, 5,
						Datelistener, year, month, day);
				dpd.show();

			}
		});
	}

	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
			int dayOfMonth) {
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			// For example, month index 2 with day 7 prints as "-03-07" after the four-digit year.
			String data = String.format("%d-%02d-%02d", year, month + 1, day);
			textDate.setText(data);
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        	// The position indexes both data_list and the detail's series list, and storing it as
        	// the current series makes setTaoCanInfo use that series.
        	imgSelectCar.setBackgroundResource(R.drawable.ic_shouqi);
            mSpinerPopWindow.dismiss();
            textCar.setText(data_list.get(position));
            mCarBuyDetail.setCurrentCheXi(position);
        }
    };
    
    private void loadCarBuyTaoCan() {
        // Without a token no request is made and the user sees nothing.
        if (token == null || token.isEmpty())
            return;
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        // A null builder is treated as no network and reported with a toast.
        if (null == carRetrofitManager) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        // Requests the sale data by the detail's id. The network work runs on the IO scheduler and
        // the callbacks on the main thread, so they can touch views.
        carRetrofitManager.getCheXiSaleInfo(token, mCarBuyDetail.getId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<CarBuyTaoCan>() {
                @Override
                public void call(CarBuyTaoCan result) {
                	if(result != null) {
                		mCarBuyTaoCan = result;
                		// Parsing happens first, so the object handed to the package screen
                		// already carries its package lists and the new trade-in.
                		setTaoCanInfo();
                		mCarBuyTaoCan.setCarBuyZhiHuan(mCarBuyZhiHuan);
                		UIHelper.showCarBuyTaoCaoActivity(CarZhiHuanActivity.this, mCarBuyTaoCan, true);
                	} else {
                		Toast.makeText(CarZhiHuanActivity.this, "error", Toast.LENGTH_SHORT).show();
                	}
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                	Toast.makeText(CarZhiHuanActivity.this, "error", Toast.LENGTH_SHORT).show();
                }
            });
    }
    
    /**
     * Builds the package list with one entry per package in the taocan JSON, then a final custom
     * entry. Each package's item list starts with a whole-car row (id -2, priced at the luoche
     * price) followed by every item from the item JSON, marked selected only when its id appears
     * in that package's taocan_items.
     */
    void setTaoCanInfo() {
    	mCarBuyTaoCan.setIcon(mCarBuyDetail.getCarIcon());
		// Points the current package at index 0, the first entry of the list built below.
		mCarBuyTaoCan.setCurrentTaocan(0);
		mCarBuyTaoCan.setCarstyle(mCarBuyDetail.getCarStyle());
		// carpinpai is set here before the whole-car rows below, because they take their name from
		// it.
		if(mCarBuyDetail.getList() != null) {
			CarBuyCheXi carBuyCheXi = mCarBuyDetail.getList().get(mCarBuyDetail.getCurrentCheXi());
			if(carBuyCheXi != null) {
				mCarBuyTaoCan.setChexingId(carBuyCheXi.getId());
				mCarBuyTaoCan.setCarpinpai(carBuyCheXi.getName());
			}
		}
		
		List<CarBuyTaoCanItem> itemList = new ArrayList<CarBuyTaoCanItem>();
		List<CarBuyTaoCanInfo> infoList = new ArrayList<CarBuyTaoCanInfo>();
		String content = mCarBuyTaoCan.getTaocanItemList();
		if(content != null && content.length() > 0) {
			// Item records are read by the keys item_id, item_name, item_price, item_price_ori and
			// item_catlog.
			JSONArray array = JSON.parseArray(content);
			JSONObject object;
			CarBuyTaoCanItem taocanItem;
			for(int i = 0; i < array.size(); i ++){
				object = array.getJSONObject(i);
				taocanItem = new CarBuyTaoCanItem();
				taocanItem.setId(object.getInteger("item_id"));
				taocanItem.setName(object.getString("item_name"));
				taocanItem.setItemPrice(object.getDouble("item_price"));
				taocanItem.setItemPriceOri(object.getDouble("item_price_ori"));
				taocanItem.setCatlog(object.getString("item_catlog"));
				
				itemList.add(taocanItem);
			}
			
		}
		
		content = mCarBuyTaoCan.getTaocan();
		if(content != null && content.length() > 0) {
			JSONArray array = JSON.parseArray(content);
			JSONObject object;
			CarBuyTaoCanInfo taocanInfoItem;
			
			for(int i = 0; i < array.size(); i ++){
				object = array.getJSONObject(i);
				taocanInfoItem = new CarBuyTaoCanInfo();
				taocanInfoItem.setId(object.getInteger("taocan_id"));
				taocanInfoItem.setName(object.getString("taocan_name"));
				taocanInfoItem.setComment(object.getString("comment"));
				taocanInfoItem.setYouHui(object.getDouble("taocan_youhui"));
				// Packages from the server are flagged as discounted. The custom entry below is
				// not.
				taocanInfoItem.setYouhuiFlag(true);
				
				JSONArray itemIds = object.getJSONArray("taocan_items");
				
				// A package with no item ids gets no item list at all, not even the whole-car row.
				if(itemIds != null && itemIds.size() > 0) {
					List<CarBuyTaoCanItem> infoItemList = new ArrayList<CarBuyTaoCanItem>();
					CarBuyTaoCanItem carItem = new CarBuyTaoCanItem();
					carItem.setSelected(true);
					carItem.setYouhuiInclude(true);
					carItem.setCatlog("整车");
					carItem.setId(-2);
					carItem.setName(mCarBuyTaoCan.getCarpinpai());
					carItem.setItemPrice(mCarBuyTaoCan.getLuoChePrice());
					carItem.setItemPriceOri(mCarBuyTaoCan.getLuoChePrice());
					infoItemList.add(carItem);
					CarBuyTaoCanItem infoItem ;
					for(CarBuyTaoCanItem taocanItem : itemList) {
						infoItem = new CarBuyTaoCanItem();
						
						// For example, with taocan_items [3,7] and items 3, 5 and 7, items 3 and 7
						// are marked selected and included, and item 5 is added unmarked.
						for(int j = 0; j < itemIds.size(); j ++){
							int value = itemIds.getIntValue(j);
							if(taocanItem.getId() == value) {
								infoItem.setSelected(true);
								infoItem.setYouhuiInclude(true);
								break;
							}
						}
						infoItem.setCatlog(taocanItem.getCatlog());
						infoItem.setId(taocanItem.getId());
						infoItem.setName(taocanItem.getName());
						infoItem.setItemPrice(taocanItem.getItemPrice());
						infoItem.setItemPriceOri(taocanItem.getItemPriceOri());
						
						infoItemList.add(infoItem);
					}
					
					taocanInfoItem.setList(infoItemList);
				}
				
				infoList.add(taocanInfoItem);
			}
		}
		
		// The custom entry (id -1, zero discount) is always appended last, even when both JSON
		// strings are empty. It then holds just the whole-car row.
		CarBuyTaoCanInfo taocanInfoItem = new CarBuyTaoCanInfo();
		taocanInfoItem.setId(-1);
		taocanInfoItem.setName("我要自选");
		taocanInfoItem.setYouHui(0.0);
		taocanInfoItem.setYouhuiFlag(false);
		List<CarBuyTaoCanItem> infoItemList = new ArrayList<CarBuyTaoCanItem>();
		CarBuyTaoCanItem carItem = new CarBuyTaoCanItem();
		carItem.setSelected(true);
		carItem.setYouhuiInclude(true);
		carItem.setCatlog("整车");
		carItem.setId(-2);
		carItem.setName(mCarBuyTaoCan.getCarpinpai());
		carItem.setItemPrice(mCarBuyTaoCan.getLuoChePrice());
		carItem.setItemPriceOri(mCarBuyTaoCan.getLuoChePrice());
		infoItemList.add(carItem);
		// Adds the parsed item objects themselves, whereas the packages above each get new copies.
		infoItemList.addAll(itemList);
		taocanInfoItem.setList(infoItemList);

		infoList.add(taocanInfoItem);

		mCarBuyTaoCan.setList(infoList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the package screen's close result is passed up. Any other result leaves this screen
        // open.
        if(requestCode == CarBuyTaoCaoActivity.CLOSE_REQUESTCODE && resultCode == CarBuyTaoCaoActivity.CLOSE_RETURNCODE){
        	Intent intent = new Intent();
        	setResult(CLOSE_RETURNCODE, intent);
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
        // This flag is needed for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int color = getResources().getColor(R.color.status_bar_bg);
        window.setStatusBarColor(color);
    }

}
