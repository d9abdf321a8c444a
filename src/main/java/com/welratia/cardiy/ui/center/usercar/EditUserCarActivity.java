/*
 * Lets the user add a new car record or edit an existing one, then posts it to the server.
 * initData picks the mode from the "id" intent extra. When it is 0 the record comes from an
 * optional JSON "userCar" extra. Otherwise the record is fetched from the server, and updateUI
 * then copies it into the views. The shared userCar object collects the date, car type and
 * owner-kind choices, while the save handler in onClick reads the text fields straight from the
 * views. EventBus registration in initData is paired with unregistration in onDestroy so that car
 * type selections reach onSelectCarType only while the screen exists.
 */
package com.welratia.cardiy.ui.center.usercar;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.listener.EditChangeListener;
import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.CarType;
import com.welratia.cardiy.model.UserCar;
import com.welratia.cardiy.model.result.UserCarResult;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.AlertUtils;
import com.welratia.cardiy.utils.KeyboardUtil;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.TimeUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.utils.VinUtil;
import com.welratia.cardiy.view.switchview.ShSwitchView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditUserCarActivity extends BaseActivity {

    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_text)
    TextView toolbarRightText;
    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_carcode)
    EditText etCarcode;
    @BindView(R.id.et_car_qr_code)
    TextView etCarQrCode;
    @BindView(R.id.tv_regist_time)
    TextView tvRegistTime;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_pp_code)
    EditText etPpCode;
    @BindView(R.id.et_fd_code)
    EditText etFdCode;
    @BindView(R.id.et_id_code)
    EditText etIdCode;
    @BindView(R.id.tv_check_rec_time)
    TextView tvCheckRecTime;
    @BindView(R.id.tv_ins_rec_time)
    TextView tvInsRecTime;
    @BindView(R.id.et_xubao)
    TextView etXubao;
    @BindView(R.id.tv_is_company)
    TextView tvIsCompany;
    @BindView(R.id.sv_is_company)
    ShSwitchView svIsCompany;
    @BindView(R.id.keyboard_view)
    KeyboardView keyboardView;


    /**
     * Created lazily on the first touch of the plate field and stays null until then, which is why
     * onKeyDown checks it for null before asking whether the keyboard is shown.
     */
    private KeyboardUtil keyboardUtil;
    /**
     * The record being added or edited. It is null until initData sets it (add mode) or the server
     * response arrives (edit mode), and the pickers, save and car type handlers return early while
     * it is null.
     */
    private UserCar userCar;


    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_user_car;
    }


    @Override
    public void bindListener() {
        // Each view registers this activity as its click listener, so onClick tells the views
        // apart by id.
        toolbarLeft.setOnClickListener(this);
        toolbarRightText.setOnClickListener(this);
        tvRegistTime.setOnClickListener(this);
        tvCheckRecTime.setOnClickListener(this);
        tvInsRecTime.setOnClickListener(this);
        tvCarType.setOnClickListener(this);
        etXubao.setOnClickListener(this);

        //Switch监听
        svIsCompany.setOnSwitchStateChangeListener(isOn -> {
            //已知：on是开状态，off是关状态
            if (isOn) {
                // Switch on means isCompany 0 and switch off means 1, the same mapping updateUI
                // uses when it sets the switch. On each toggle the name and id fields are cleared
                // because their meaning changes with the kind of owner. Before a record is loaded
                // only the hints and label change.
                etName.setHint("请输入行驶证上的车主姓名");
                etIdCode.setHint("请输入车主的身份证号码");
                tvIsCompany.setText("个人");
                if (userCar != null) {
                    userCar.setIsCompany(0);
                }
                etName.setText("");
                etIdCode.setText("");
            } else {
                tvIsCompany.setText("单位");
                etName.setHint("请输入行驶证上的单位名称");
                etIdCode.setHint("请输入单位的统一社会信用代码");
                if (userCar != null) {
                    userCar.setIsCompany(1);
                }
                etName.setText("");
                etIdCode.setText("");
            }
        });

        // Hides the system soft keyboard and shows the custom KeyboardView instead. The first
        // touch builds KeyboardUtil and calls hideSoftInputMethod once; later touches only show it
        // again. Returning false lets the EditText still handle the touch itself.
        etCarcode.setOnTouchListener((v, event) -> {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            if (keyboardUtil == null) {
                keyboardUtil = new KeyboardUtil(this, etCarcode);
                keyboardUtil.hideSoftInputMethod();
                keyboardUtil.showKeyboard();
            } else {
                keyboardUtil.showKeyboard();
            }
            return false;
        });

        etCarcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss the custom keyboard view is hidden so it does not stay on screen
                // while another field is edited.
                if (!hasFocus) {
                    if (keyboardView.getVisibility() == View.VISIBLE) {
                        keyboardView.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Each of these two fields gets its own EditChangeListener bound to that same field.
        etFdCode.addTextChangedListener(new EditChangeListener(etFdCode));
        etIdCode.addTextChangedListener(new EditChangeListener(etIdCode));
    }

    @Override
    public void initData() {
        // Registered before any request is made, so CarType events posted later reach
        // onSelectCarType.
        EventBus.getDefault().register(this);
        toolbarRightText.setText("保存");
        toolbarRightText.setVisibility(View.VISIBLE);
        if (getIntent().getIntExtra("id", 0) == 0) {
            toolbarTitle.setText("添加我的车型");
            // Gson returns null for a missing extra, so the fallback gives add mode an empty
            // record that the handlers can write into.
            userCar = new Gson().fromJson(getIntent().getStringExtra("userCar"), UserCar.class);
            if (userCar == null) {
                userCar = new UserCar();
            }
            updateUI();
        } else {
            toolbarTitle.setText("修改我的车型");
            // Edit mode replaces userCar with the server result. If the request fails, userCar
            // stays null and the toast shows the error.
            HashMap<String, String> params = new HashMap<>();
            params.put("userid", AppApplication.getUserId() + "");
            params.put("userguid", AppApplication.getUserGuid());
            params.put("id", getIntent().getIntExtra("id", 0) + "");
            getDataFromServer(Request.Method.POST, "http://api.example/api2/car/user/getinfo", params, UserCarResult.class, new Response.Listener<UserCarResult>() {
                @Override
                public void onResponse(UserCarResult response) {
                    userCar = response.getResults();
                    updateUI();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showToast(Utils.getErrorMessage(error));
                }
            });
        }
    }

    /**
     * Copies the record into the views. Plate, VIN, fd and id codes are upper-cased, and empty
     * values are skipped so the field keeps its hint. The car type label joins five parts; type
     * "A", year 2018, engine "1.5T", gearbox "CVT" and level "SUV" give "A 2018款 1.5T CVT SUV",
     * the same format onSelectCarType uses.
     */
    private void updateUI() {
        if (userCar == null) {
            return;
        }
        if (StringUtils.notEmpty(userCar.getCarCode())) {
            etCarcode.setText(userCar.getCarCode().toUpperCase());
        }
        if (StringUtils.notEmpty(userCar.getCarQRCode())) {
            etCarQrCode.setText(userCar.getCarQRCode().toUpperCase());
        }
        tvRegistTime.setText(userCar.getRegistTime());
        String carTypeName = userCar != null && userCar.getCarType() != null ? userCar.getCarType().getCarType() + " " + userCar.getCarType().getYear() + "款 " + userCar.getCarType().getEngineName() + " " + userCar.getCarType().getGearboxName() + " " + userCar.getCarType().getLevel() : "";
        tvCarType.setText(carTypeName);
        if (StringUtils.notEmpty(userCar.getRegistTime())) {
            tvRegistTime.setText(userCar.getRegistTime());
        }
        // A date row turns black only when a value exists; otherwise it keeps the color from the
        // layout.
        if (!StringUtils.isEmpty(userCar.getCheckRecTime())) {
            tvCheckRecTime.setText(userCar.getCheckRecTime());
            tvCheckRecTime.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        if (!StringUtils.isEmpty(userCar.getInsRecTime())) {
            tvInsRecTime.setText(userCar.getInsRecTime());
            tvInsRecTime.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        // Only isCompany 0 is treated as a personal owner; any other value selects the company
        // hints and label.
        if (userCar.getIsCompany() == 0) {
            svIsCompany.setOn(true);
            etName.setHint("请输入行驶证上的车主姓名");
            etIdCode.setHint("请输入车主的身份证号码");
            tvIsCompany.setText("个人");
        } else {
            tvIsCompany.setText("单位");
            svIsCompany.setOn(false);
            etName.setHint("请输入行驶证上的单位名称");
            etIdCode.setHint("请输入单位的统一社会信用代码");
        }
        etName.setText(userCar.getName());
        etPpCode.setText(userCar.getPpCode());
        if (StringUtils.notEmpty(userCar.getFdCode())) {
            etFdCode.setText(userCar.getFdCode().toUpperCase());
        }
        if (StringUtils.notEmpty(userCar.getIdCode())) {
            etIdCode.setText(userCar.getIdCode().toUpperCase());
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_xubao:
                startActivity(new Intent(mContext, BaoyangNoticActivity.class));
                break;
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.tv_car_type:
                startActivity(new Intent(mContext, BrandSelectActivity.class));
                break;
            case R.id.tv_regist_time:
                // Returns early when Utils.isFastClick reports true, or when no record is loaded
                // yet for the picked date to be stored in.
                if (Utils.isFastClick() || userCar == null) {
                    return;
                }
                AlertUtils.showTimeSelectAlert(mContext, (date, v) -> {
                    // The registration date is stored as a full year-month-day string, and that
                    // string is later sent as registTime.
                    tvRegistTime.setText(TimeUtils.dateToTime(date, "yyyy-MM-dd"));
                    userCar.setRegistTime(TimeUtils.dateToTime(date, "yyyy-MM-dd"));
                });
                break;
            case R.id.tv_check_rec_time:
                if (Utils.isFastClick() || userCar == null) {
                    return;
                }
                AlertUtils.showTimeSelectAlert(mContext, (date, v) -> {
                    // Only month and day are stored for the yearly check date. The label adds the
                    // 每年 prefix, but the stored value does not carry it.
                    tvCheckRecTime.setText("每年" + TimeUtils.dateToTime(date, "MM-dd"));
                    userCar.setCheckRecTime(TimeUtils.dateToTime(date, "MM-dd"));
                    tvCheckRecTime.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                });
                break;
            case R.id.tv_ins_rec_time:
                if (Utils.isFastClick() || userCar == null) {
                    return;
                }
                AlertUtils.showTimeSelectAlert(mContext, (date, v) -> {
                    // Same month-and-day storage and prefixed label as the check date, this time
                    // for the insurance date.
                    tvInsRecTime.setText("每年" + TimeUtils.dateToTime(date, "MM-dd"));
                    userCar.setInsRecTime(TimeUtils.dateToTime(date, "MM-dd"));
                    tvInsRecTime.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                });
                break;
            case R.id.toolbar_right_text:
                // Checks run in order: plate, VIN (read from the TextView), loaded record,
                // registration date, car type, then id code. The first one that fails shows a
                // toast and stops the save.
                if (Utils.isFastClick()) {
                    return;
                }
                if (StringUtils.isEmpty(etCarcode.getText().toString().trim()) || !Utils.isCarCode(etCarcode.getText().toString().trim())) {
                    showToast("车牌号格式不正确");
                    return;
                }
                if (StringUtils.isEmpty(etCarQrCode.getText().toString().trim()) || !VinUtil.isValidVin(etCarQrCode.getText().toString().trim())) {
                    showToast("车架号格式不正确");
                    return;
                }
                if (userCar == null) {
                    return;
                }
                if (StringUtils.isEmpty(userCar.getRegistTime())) {
                    showToast("请选择注册日期");
                    return;
                }
                if (userCar.getCarType() == null) {
                    showToast("请选择车型");
                    return;
                }
                String idCode = etIdCode.getText().toString().trim();
                // The id code is optional. It is verified only when it is non-empty and the owner
                // is personal (isCompany 0), so company credit codes are never checked here.
                if (!StringUtils.isEmpty(idCode) && userCar.getIsCompany() == 0 && !Utils.verifyIdCode(idCode)) {
                    showToast("身份证号码格式不正确");
                    return;
                }
                if (userCar.getCarType() == null) {
                    showToast("车型信息不全");
                    return;
                }
                // Text values are read from the views, while dates, car type and isCompany come
                // from userCar. The two yearly dates are sent only when they have been chosen.
                HashMap<String, String> params = new HashMap<>();
                params.put("userid", AppApplication.getUserId() + "");
                params.put("userguid", AppApplication.getUserGuid());
                params.put("carCode", etCarcode.getText().toString().trim());
                params.put("carQRCode", etCarQrCode.getText().toString().trim());
                params.put("ctId", userCar.getCarType().getId() + "");
                //增加ctcode
                params.put("ctCode", userCar.getCarType().getCode() + "");
                params.put("fdCode", etFdCode.getText().toString().trim());
                params.put("idCode", idCode);
                params.put("name", etName.getText().toString().trim());
                params.put("ppCode", etPpCode.getText().toString().trim());
                params.put("registTime", userCar.getRegistTime());
                params.put("isCompany",userCar.getIsCompany()+"");
                if (!StringUtils.isEmpty(userCar.getInsRecTime())) {
                    params.put("insRecTime", userCar.getInsRecTime());
                }
                if (!StringUtils.isEmpty(userCar.getCheckRecTime())) {
                    params.put("checkRecTime", userCar.getCheckRecTime());
                }
                String url = "http://api.example/api2/car/user/add";
                // The mode is read from the intent extra again. The id sent is the one on the
                // loaded record, not the extra itself.
                if (getIntent().getIntExtra("id", 0) != 0) {
                    url = "http://api.example/api2/car/user/update";
                    params.put("id", userCar.getId() + "");
                }
                // The progress shown here is hidden in both the success and the error listener.
                showSubmit();
                getDataFromServer(Request.Method.POST, url, params, BaseResult.class, new Response.Listener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult response) {
                        hideProgress();
                        // Only STATUS_OK closes the screen, with a message that depends on add or
                        // edit mode. Any other status shows the server's message and keeps the
                        // entered data.
                        if (response.getError() == ResponseStatus.STATUS_OK) {
                            if (getIntent().getIntExtra("id", 0) == 0) {
                                showToast("添加成功");
                            } else {
                                showToast("修改成功");
                            }
                            finish();
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        showToast(Utils.getErrorMessage(error));
                    }
                });
                break;

        }
    }


    /**
     * Runs on the main thread for any CarType posted to the default bus while this activity is
     * registered. It updates both the label and the record, and does nothing when no record is
     * loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCarType(CarType carType) {
        if (userCar == null) {
            return;
        }
        tvCarType.setText(carType.getCarType() + " " + carType.getYear() + "款 " + carType.getEngineName() + " " + carType.getGearboxName() + " " + carType.getLevel());
        userCar.setCarType(carType);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is passed to the base class helper hideInputWhenTouchOtherView together with
        // the five editable fields, then dispatched normally.
        hideInputWhenTouchOtherView(mContext, ev, etCarcode, etFdCode, etIdCode, etName, etPpCode);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the custom keyboard if it is showing; otherwise it closes the screen.
        // The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboardUtil != null && keyboardUtil.isShow()) {
                keyboardUtil.hideKeyboard();
            } else {
                finish();
            }
        }
        return false;
    }
}
