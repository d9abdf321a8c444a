/*
 * Shows a form for adding or editing one car record and sends it to the server. The launching
 * intent supplies the selected car and the user's car list; a car with a positive id causes the
 * full CarInfo to be loaded in the background and copied into the form, while any other case
 * starts from an empty CarInfo. Brand, insurance and maintenance details are edited in other
 * screens, and their results come back through onActivityResult, where they update the shared
 * record in mUserCar. Saving checks the form field by field, builds either an update or an add
 * call, and closes the screen when the server reports success.
 */
package com.welratia.cardiy.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.common.AppManager;
import com.welratia.cardiy.common.common.SystemBarTintManager;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.BrandSubStyle;
import com.welratia.cardiy.common.model.Car;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.model.CarList;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.IDCardValidate;
import com.welratia.cardiy.common.utils.StringUtils;
import com.welratia.cardiy.common.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * State is shared between the view listeners, the network callbacks and onActivityResult, all of
 * which run on the main thread. mUserCar is the record that a save sends.
 */
public class CarEditActivity extends Activity {
    /**
     * Car passed under KEY_CAR. It may be null, and then the screen works on a new record and the
     * duplicate-plate check compares against every listed car.
     */
    private Car mCar;
    /**
     * The user's existing cars, used only to reject a duplicate plate number. userCarInfoCreate
     * loops over it directly, so the launching intent must supply KEY_CAR_LIST before a save can
     * run.
     */
    private CarList mCarList;
    public static final String KEY_CAR = "key_car";
    public static final String KEY_CAR_LIST = "key_car_list";
    private RelativeLayout mCarBrandSelect;
    private Button mBtnBack;
    private Button mSave;
    private RelativeLayout regDateSelect;
    private RelativeLayout nianjianDateSelect;
    private RelativeLayout insureSelect;
    private RelativeLayout maintainSelect;
    private TextView textHeadTitle;
    private TextView textCarBrand;
    private EditText textCarNum;
    private EditText textCarName;
    private EditText textCarShenFenzheng;
    private EditText etCarBranchName;
    private EditText textCarVIN;
    private EditText textCarEngine;
    private TextView textRegDate;
    private TextView textNianJianDate;
    private TextView textMaintain;
    private TextView textInsure;
    private String token;
    /**
     * Record that a save sends. It starts as an empty CarInfo for a new car and is replaced by the
     * server copy in getUserCar and by the records returned from the renewal and maintenance
     * screens. While a load is still running, or after it fails, it stays null and a save shows
     * the load-failure toast.
     */
    private CarInfo mUserCar;
    private int mYear;
    private int mMonth;
    private int mDay;
    private Calendar myCalendar;
    /**
     * Target of the shared date picker. TimerClickListener sets it just before opening the picker,
     * and the picker callback writes the chosen date into it.
     */
    private TextView currentTextDate;
    /**
     * Annual inspection date as yyyy-MM-dd, or null when none has been chosen. On null, a save
     * sends the fixed placeholder timestamp that this class uses for every unset date.
     */
    private String mNianjian = null;
    /**
     * Model chosen in CarBrandListActivity. The add path reads all of its brand fields from this
     * object rather than from mUserCar.
     */
    private BrandSubStyle mSubStyle;
    private ToggleButton toggleButton;
    /**
     * Kept so that onDestroy can cancel a car load that is still running.
     */
    private Subscription mCarInfoSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with AppManager; onDestroy removes it again with finishActivity.
        AppManager.getAppManager().addActivity(this);
        // The comparison is strict, so API 21 itself takes the else branch: it gets the KitKat
        // translucent flag plus the tint view. Only API 22 and later set the status bar color
        // directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            setWindowStatusBarColor(); // 设置沉浸式状态栏
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                setTranslucentStatus(true);//透明状态栏
            }
            // The tint manager runs for every version up to and including API 21, even when the
            // translucent flag was not set.
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // 使用颜色资源
            tintManager.setStatusBarTintResource(R.color.status_bar_bg);//通知栏所需颜色

        }

        // The content view must be set before initView, because every findViewById there depends
        // on it.
        setContentView(R.layout.fragment_car_edit);
        myCalendar = Calendar.getInstance(Locale.CHINA);
        // Either extra may be absent, and getParcelableExtra then returns null. Later code checks
        // mCar for null but uses mCarList directly.
        mCar = getIntent().getParcelableExtra(KEY_CAR);
        mCarList = getIntent().getParcelableExtra(KEY_CAR_LIST);
        initView();
    }

    /**
     * Binds the views, installs the click listeners and fills the plate and brand fields from
     * mCar. Its last step decides whether to load an existing record or start a blank one.
     */
    private void initView() {

        final TextView tvPerson = (TextView) findViewById(R.id.tvPerson);
        toggleButton = (ToggleButton) findViewById(R.id.toggle_button);
        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(R.string.car_edit);
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textCarNum = (EditText) findViewById(R.id.car_number_text);
        etCarBranchName = (EditText) findViewById(R.id.ppxh_text);
        if (mCar != null && mCar.getChepai() != null) {
            textCarNum.setText(mCar.getChepai());
        }

        mCarBrandSelect = (RelativeLayout) findViewById(R.id.car_brand_select);
        mCarBrandSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showCarBrandListActivity(CarEditActivity.this);
            }
        });
        textCarBrand = (TextView) findViewById(R.id.car_brand_text);
        // Checks for a brand value but displays the sub-style, the same field that
        // onActivityResult shows after a brand pick.
        if (mCar != null && mCar.gePinPai() != null) {
            textCarBrand.setText(mCar.getSubStyle());
        }

        // Session token read with an empty default. It is passed to every load and save call.
        token = FacilitySharedPreferences.getInstance().getString("token", "");

        textCarName = (EditText) findViewById(R.id.owner_name_text);
        textCarShenFenzheng = (EditText) findViewById(R.id.owner_number_text);
        textCarVIN = (EditText) findViewById(R.id.car_vin_text);
        textCarEngine = (EditText) findViewById(R.id.car_engine_num_text);

        textRegDate = (TextView) findViewById(R.id.car_reg_date_text);
        regDateSelect = (RelativeLayout) findViewById(R.id.car_reg_date_select);
        // Each date row gets its own TimerClickListener, but all of them write through the shared
        // currentTextDate field.
        regDateSelect.setOnClickListener(new TimerClickListener());

        textNianJianDate = (TextView) findViewById(R.id.car_notice_mot_text);
        nianjianDateSelect = (RelativeLayout) findViewById(R.id.car_notice_mot_select);
        nianjianDateSelect.setOnClickListener(new TimerClickListener());

        textInsure = (TextView) findViewById(R.id.car_notice_insure_text);
        insureSelect = (RelativeLayout) findViewById(R.id.car_notice_insure_select);
        insureSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current mUserCar, which can still be null while a load is running.
                // The edited record comes back in onActivityResult.
                UIHelper.showCarEditRenewalActivity(CarEditActivity.this, mUserCar);
            }
        });

        textMaintain = (TextView) findViewById(R.id.car_notice_maintain_text);
        maintainSelect = (RelativeLayout) findViewById(R.id.car_notice_maintain_select);
        maintainSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showCarEditMaintainActivity(CarEditActivity.this, mUserCar);
            }
        });

        mSave = (Button) findViewById(R.id.btn_car_edit_save);
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userCarInfoSave();
            }
        });


        // A positive id means the record already exists, so it is fetched asynchronously.
        // Otherwise a blank CarInfo lets a save go through without waiting for a load.
        if (mCar != null && mCar.getId() > 0) {
            getUserCar();
        } else {
            mUserCar = new CarInfo();
        }

        // The toggle changes only the label, its color and four input hints. userCarInfoCreate
        // never reads the toggle's checked state.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    tvPerson.setText("个人");
                    int color = getResources().getColor(R.color.short_blue);
                    tvPerson.setTextColor(color);
                    textCarName.setHint(getResources().getString(R.string.input_name));
                    etCarBranchName.setHint(getResources().getString(R.string.input_branch_num));
                    textCarEngine.setHint(getResources().getString(R.string.input_engine_num));
                    textCarShenFenzheng.setHint(getResources().getString(R.string.input_certificate));
                }else{
                    int colorWhite = getResources().getColor(R.color.text_color_white);
                    tvPerson.setText("公司");
                    tvPerson.setTextColor(colorWhite);
                    textCarName.setHint(getResources().getString(R.string.input_company_name));
                    etCarBranchName.setHint(getResources().getString(R.string.input_company_branch_num));
                    textCarEngine.setHint(getResources().getString(R.string.input_company_engine_num));
                    textCarShenFenzheng.setHint(getResources().getString(R.string.input_company_certificate));
                }
            }
        });
    }

    /**
     * Validates the form in a fixed order. At the first failure it shows a dialog and returns
     * null; otherwise it returns a Retrofit call that has not been enqueued yet. An mUserCar with
     * a positive id produces an update, and anything else produces an add.
     */
    private Call<ResponseBody> userCarInfoCreate() {
        String regdate = null;
        String nianjiandate;
        String jiaoqiang;
        String shangye;
        String baoyang;
        String second = null;
        // The commercial insurance time is always the placeholder timestamp; no field on this
        // screen sets it.
        shangye = "1971-01-01 00:00:00";
        if (textCarNum.getText().toString().length() <= 0) {
            Utils.showDailog(this, "请输入车牌号！");
            return null;
        }
        // Only 7 or 8 characters are accepted: a 7-character plate passes, while a 6- or
        // 9-character one gets the error dialog.
        if (textCarNum.getText().toString().length() != 7
                && textCarNum.getText().toString().length() != 8) {
            Utils.showDailog(this, "车牌号输入有误！");
            return null;
        }

        // Skips the list entry whose id matches mCar, so an unchanged plate is not reported as its
        // own duplicate. The comparison ignores case, so "abc1234" clashes with "ABC1234".
        for (Car car : mCarList.getCarList()) {
            if (((mCar != null) && (mCar.getId() == car.getId())) == false) {
                if (car.getChepai().equalsIgnoreCase(textCarNum.getText().toString())) {
                    Utils.showDailog(this, "同一手机下有相同车牌号存在！");
                    return null;
                }
            }

        }

        if (textCarBrand.getText().toString().length() <= 0) {
            Utils.showDailog(this, "请输入我的车型！");
            return null;
        }
        if (textCarVIN.getText().toString().length() <= 0) {
            Utils.showDailog(this, "请输入车架号！");
            return null;
        }
        // Format is checked by Utils.isVIN only after the emptiness check, so an empty field gets
        // the "please enter" message instead.
        if (Utils.isVIN(textCarVIN.getText().toString()) == false) {
            Utils.showDailog(this, "车架号输入有误！");
            return null;
        }

        for (Car car : mCarList.getCarList()) {
            if (((mCar != null) && (mCar.getId() == car.getId())) == false) {
            }
        }

        // The ID number is optional. When present, it passes only if
        // IDCardValidate.validate_effective returns a string exactly equal to the input.
        if (textCarShenFenzheng.getText().toString().length() > 0) {
            String idcardNumber = IDCardValidate.validate_effective(textCarShenFenzheng.getText().toString());
            if (textCarShenFenzheng.getText().toString().equals(idcardNumber) == false) {
                Utils.showDailog(this, "身份证号输入有误！");
                return null;
            }
        }

        // The registration date is required. A positive result from getDayCompareNowTime rejects
        // it, and an accepted yyyy-MM-dd value gets " 00:00:00" appended to form the timestamp the
        // server receives.
        if (textRegDate.getText().toString().length() > 0) {
            if (StringUtils.getDayCompareNowTime(textRegDate.getText().toString()) > 0) {
                Utils.showDailog(this, "注册日期输入有误！");
                return null;
            }
            regdate = textRegDate.getText().toString() + " 00:00:00";
        } else {
            Utils.showDailog(this, "请输入注册日期！");
            return null;
        }

        if (mNianjian != null) {
            nianjiandate = mNianjian + " 00:00:00";
        } else {
            nianjiandate = "1971-01-01 00:00:00";
        }

        // The null check comes after the field checks, so a load that is still running or has
        // failed is reported only once the form itself is valid.
        if (mUserCar == null) {
            Toast.makeText(this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
            return null;
        }

        // Unset insurance and maintenance times fall back to the placeholder timestamp; for the
        // maintenance time, an empty string also counts as unset.
        if (mUserCar.getJiaoqiangTime() != null) {
            jiaoqiang = mUserCar.getJiaoqiangTime();
        } else {
            jiaoqiang = "1971-01-01 00:00:00";
        }

        if (mUserCar.getLastBaoyang() != null && mUserCar.getLastBaoyang().length() > 0) {
            baoyang = mUserCar.getLastBaoyang();
        } else {
            baoyang = "1971-01-01 00:00:00";
        }

        // A null builder is treated as having no network, and nothing is sent.
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if (carRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return null;
        }
        // Plate, ID number, engine number and VIN are upper-cased before sending; the owner name
        // goes as typed. The "second" argument is always null.
        if ((mUserCar != null) && (mUserCar.getId() > 0)) {
            return carRetrofitManager.updateCarInfo(mUserCar.gePinPai(), mUserCar.getIcon(), mUserCar.getYear()
                    , mUserCar.getStyle(), mUserCar.getSubStyle(), textCarNum.getText()
                            .toString().toUpperCase(), textCarName.getText().toString(), textCarShenFenzheng
                            .getText().toString().toUpperCase(), textCarEngine.getText().toString()
                            .toUpperCase(), textCarVIN.getText().toString().toUpperCase(), regdate,
                    second, nianjiandate, mUserCar.getBaoxiangongsi(), jiaoqiang,
                    shangye, mUserCar.getBaoxianContent(), mUserCar.getLastMile(), baoyang, token,
                    mUserCar.getId());
        } else {
            // New cars take brand, icon, year, style and sub-style from mSubStyle, while the
            // insurance and maintenance fields still come from mUserCar.
            return carRetrofitManager.addCarInfo(mSubStyle.gePinPai(), mSubStyle.getIcon(), mSubStyle.getYear()
                    , mSubStyle.getStyle(), mSubStyle.getSubStyle(), textCarNum.getText()
                            .toString().toUpperCase(), textCarName.getText().toString(), textCarShenFenzheng
                            .getText().toString().toUpperCase(), textCarEngine.getText().toString()
                            .toUpperCase(), textCarVIN.getText().toString().toUpperCase(), regdate,
                    second, nianjiandate, mUserCar.getBaoxiangongsi(), jiaoqiang,
                    shangye, mUserCar.getBaoxianContent(), mUserCar.getLastMile(), baoyang, token);
        }
    }

    /**
     * Enqueues the call asynchronously. A null call means userCarInfoCreate has already shown why
     * nothing was sent.
     */
    private void userCarInfoSave() {

        Call<ResponseBody> carResponseCall = userCarInfoCreate();
        if (carResponseCall != null) {
            carResponseCall.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Expects a JSON body with a string "error" field, where "0" closes the
                        // screen. Any other value shows the server's "message" and then, because
                        // only the success branch returns, also the generic save-failed dialog. An
                        // empty body shows only the generic dialog.
                        if (response.body() != null) {
                            String res = response.body().string();
                            JSONObject loginResult = JSON.parseObject(res);
                            String errString = loginResult.getString("error");
                            if (errString != null && errString.equals("0")) {
                                CarEditActivity.this.finish();
                                return;
                            } else {
                                Utils.showDailog(CarEditActivity.this, loginResult.getString("message"));
                            }
                        }
                        Utils.showDailog(CarEditActivity.this, "保存失败！");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a transport failure, the error text is toasted and the screen closes
                    // without saving.
                    Toast.makeText(CarEditActivity.this, "onFailure:" + t.toString(), Toast.LENGTH_SHORT).show();
                    CarEditActivity.this.finish();

                }
            });
        }
    }

    /**
     * Runs the request on the io scheduler and delivers the result on the main thread, where it
     * replaces mUserCar and fills the form. A null result leaves mUserCar null, and an error only
     * shows a toast.
     */
    private void getUserCar() {
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if (carRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            // mCar is non-null here, because initView calls this only when mCar has a positive id.
            mCarInfoSubscription = carRetrofitManager.getCarInfo(token,
                    mCar.getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<CarInfo>() {
                        @Override
                        public void call(CarInfo carInfo) {
                            if (carInfo != null) {
                                mUserCar = carInfo;
                                setUserCar();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Toast.makeText(CarEditActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });

        }
    }

    /**
     * Copies only non-null values into the form, so fields that are already filled keep their
     * text. The placeholder timestamp is treated as "not set" and leaves its field unchanged.
     */
    private void setUserCar() {
        if (mUserCar != null) {
            if (mUserCar.getOwnerName() != null) {
                textCarName.setText(mUserCar.getOwnerName());
            }
            if (mUserCar.getIdcode() != null) {
                textCarShenFenzheng.setText(mUserCar.getIdcode());
            }
            if (mUserCar.getChejiahao() != null) {
                textCarVIN.setText(mUserCar.getChejiahao());
            }
            if (mUserCar.getEnginecode() != null) {
                textCarEngine.setText(mUserCar.getEnginecode());
            }
            if ((mUserCar.getRegisterTime() != null)
                    && !mUserCar.getRegisterTime().equals("1971-01-01 00:00:00")) {
                textRegDate.setText(StringUtils.getDate(mUserCar.getRegisterTime()));
            }
            if ((mUserCar.getNianjian() != null)
                    && !mUserCar.getNianjian().equals("1971-01-01 00:00:00")) {
                // Storing the inspection date here means a save resends it without the user having
                // to reopen the picker.
                mNianjian = StringUtils.getDate(mUserCar.getNianjian());
                Date date = StringUtils.toDateTime(mUserCar.getNianjian());
                // Date.getMonth is zero-based, hence the +1: a month index of 2 and a day of 9
                // give "每年03月09日".
                int month = date.getMonth();
                int day = date.getDate();
                String data = String.format("每年%02d月%02d日", month + 1, day);
                textNianJianDate.setText(data);
            }
            int month = -1;
            int day = 0;
            if (mUserCar.getJiaoqiangTime() != null
                    && !mUserCar.getJiaoqiangTime().equals("1971-01-01 00:00:00")) {
                Date date = StringUtils.toDateTime(mUserCar.getJiaoqiangTime());
                month = date.getMonth();
                day = date.getDate();
            }
            // A month of -1 is read as "no insurance date loaded", so the text keeps its previous
            // value.
            if (month >= 0) {
                // The insurance text shows only month and day, using the same zero-based
                // correction as the inspection date.
                String data = String.format("每年%02d月%02d日", month + 1, day);
                textInsure.setText(data);
            }

            // Shows a maintenance estimate only when the mileage is positive and the
            // last-maintenance value is non-empty.
            if (mUserCar.getLastMile() > 0 && !mUserCar.getLastBaoyang().isEmpty()) {
                setMaintainTime();
            }
        }
    }

    /**
     * Estimates the next maintenance. With getDayCompareTime returning 300 and a last mileage of
     * 10000, distance = 300*5000/10000 = 150; a return of 720 gives 360, which is capped to 180.
     * Integer division truncates, and a missing registration time leaves distance at 0.
     */
    private void setMaintainTime() {
        int distance = 0;
        if (mUserCar.getLastMile() > 0 && !mUserCar.getLastBaoyang().isEmpty() && mUserCar.getRegisterTime() != null && !mUserCar.getRegisterTime().isEmpty()) {
            distance = StringUtils.getDayCompareTime(mUserCar.getLastBaoyang(), mUserCar.getRegisterTime()) * 5000 / mUserCar.getLastMile();
        }
        if (distance > 180) {
            distance = 180;
        }
        // StringUtils.getDateString receives the last-maintenance value and the capped distance,
        // and its result is shown as is.
        String maintainTime = StringUtils.getDateString(mUserCar.getLastBaoyang(), distance);
        textMaintain.setText(maintainTime);
    }

    /**
     * Builds a new picker on every click. The chosen date is routed back through currentTextDate,
     * so one listener class can serve both date rows.
     */
    private class TimerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == regDateSelect) {
                currentTextDate = textRegDate;
            } else if (v == nianjianDateSelect) {
                currentTextDate = textNianJianDate;
            }
            // Hides the soft keyboard, using the window token of whichever view currently has
            // focus, before the picker opens.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(CarEditActivity.this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            TimePickerView pvTime = new TimePickerView.Builder(CarEditActivity.this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    String time = getTime(date);
                    currentTextDate.setText(time);
                    // Only the inspection date is mirrored into mNianjian. The registration date
                    // is read back from its TextView when the form is saved.
                    if (currentTextDate == textNianJianDate) {
                        mNianjian = time;
                    }
                }
            })
                    .setType(TimePickerView.Type.YEAR_MONTH_DAY)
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
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .build();
            // The picker always opens at the current date rather than at the date the field
            // already shows.
            Calendar calendar = Calendar.getInstance();
            pvTime.setDate(calendar);//每次弹出时重置为当前时间
            pvTime.show();
        }

        /**
         * Formats as yyyy-MM-dd, the form to which userCarInfoCreate appends " 00:00:00".
         */
        public String getTime(Date date) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.format(date);
        }
    }
    /**
     * Handles three request codes: brand selection, insurance renewal and maintenance. Each takes
     * effect only for its matching result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CarBrandListActivity.BRAND_REQUESTCODE) {
            if (resultCode == CarBrandListActivity.BRAND_RETURNCODE) {
                // Only year, style and sub-style are copied into mUserCar, which is what the
                // update path sends. mSubStyle itself feeds the add path.
                mSubStyle = data.getParcelableExtra("data");
                if (mSubStyle != null) {
                    if (mUserCar != null) {
                        mUserCar.setYear(mSubStyle.getYear());
                        mUserCar.setStyle(mSubStyle.getStyle());
                        mUserCar.setSubStyle(mSubStyle.getSubStyle());
                    }
                    textCarBrand.setText(mSubStyle.getSubStyle());
                }
            }
        } else if (requestCode == CarEditRenewalActivity.EDITRENEWAL_REQUESTCODE) {
            if (resultCode == CarEditRenewalActivity.EDITRENEWAL_RETURNCODE) {
                // The returned record replaces mUserCar entirely, and the insurance text is then
                // recomputed with the same month/day rule as in setUserCar.
                mUserCar = data.getParcelableExtra("userCar");

                int month = -1;
                int day = 0;
                if (mUserCar.getJiaoqiangTime() != null
                        && !mUserCar.getJiaoqiangTime().equals("1971-01-01 00:00:00")) {
                    Date date = StringUtils.toDateTime(mUserCar.getJiaoqiangTime());
                    month = date.getMonth();
                    day = date.getDate();
                }
                if (month >= 0) {
                    String data2 = String.format("每年%02d月%02d日", month + 1, day);
                    textInsure.setText(data2);
                }
            }
        } else if (requestCode == CarEditMaintainActivity.MAINTAIN_REQUESTCODE) {
            if (resultCode == CarEditMaintainActivity.MAINTAIN_RETURNCODE) {
                // The returned record replaces mUserCar, and the maintenance estimate is
                // recalculated when its inputs are present.
                mUserCar = data.getParcelableExtra("userCar");

                if (mUserCar.getLastMile() > 0 && !mUserCar.getLastBaoyang().isEmpty()) {
                    setMaintainTime();
                }
            }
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
        // Removes this screen from AppManager and cancels any car load still running, so its
        // callback cannot fill views after the screen is destroyed.
        AppManager.getAppManager().finishActivity(this);
        if (mCarInfoSubscription != null) {
            mCarInfoSubscription.unsubscribe();
        }
    }

    /**
     * 设置透明状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // Sets the translucent-status bit with OR and clears it with AND-NOT, then writes the
        // parameters back to the window. This class calls it only with true.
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

    /**
     * 状态栏颜色变化
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setWindowStatusBarColor() {
        Window window = getWindow();
        // The window must draw the system bar backgrounds, or the color set by setStatusBarColor
        // has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int color =getResources().getColor(R.color.status_bar_bg);
        window.setStatusBarColor(color);
    }
}
