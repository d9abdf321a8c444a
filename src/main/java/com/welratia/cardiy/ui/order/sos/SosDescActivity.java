/*
 * Shows and submits an order of type 13. initData fills the store card, contact name and phone,
 * car code and price from app-wide user and store state and the launching intent, then asks the
 * server for the last employee used for this car and order type. The employee can be replaced by a
 * KefuBindEvent, and a requirement text comes back from OrderRequireActivity. Submit checks
 * contact details, employee, reserve time and car type, asks for confirmation, then posts the
 * order; on success it closes SosFirstActivity and this screen and opens the order detail.
 */
package com.welratia.cardiy.ui.order.sos;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.Employee;
import com.welratia.cardiy.model.Store;
import com.welratia.cardiy.model.UserCar;
import com.welratia.cardiy.model.event.KefuBindEvent;
import com.welratia.cardiy.model.result.EmployeeResult;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.center.UserInfoActivity;
import com.welratia.cardiy.ui.dialog.SelectReserveTimeDialog;
import com.welratia.cardiy.ui.kefu.KefuListActivity;
import com.welratia.cardiy.ui.order.OrderDetailActivity;
import com.welratia.cardiy.ui.order.baoyang.OrderRequireActivity;
import com.welratia.cardiy.ui.store.StoreLocationActivity;
import com.welratia.cardiy.utils.AlertUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Reads the intent extras "userCar" (Gson JSON of UserCar), "price", "content", "latitude",
 * "longitude" and "address"; userCar is parsed in initData and used by most handlers without a
 * null check, so that extra must be present and parseable.
 */
public class SosDescActivity extends BaseActivity {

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
    @BindView(R.id.logo_img)
    SimpleDraweeView logoImg;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.content_text)
    TextView contentText;
    @BindView(R.id.address_text)
    TextView addressText;
    @BindView(R.id.iv_nav)
    ImageView ivNav;
    @BindView(R.id.ll_store)
    LinearLayout llStore;
    @BindView(R.id.tv_top_desc)
    TextView tvTopDesc;
    @BindView(R.id.tv_car_code)
    TextView tvCarCode;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_employee_title)
    TextView tvEmployeeTitle;
    @BindView(R.id.tv_employee)
    TextView tvEmployee;
    @BindView(R.id.ll_employee)
    LinearLayout llEmployee;
    @BindView(R.id.iv_now)
    ImageView ivNow;
    @BindView(R.id.ll_now)
    LinearLayout llNow;
    @BindView(R.id.iv_reserve)
    ImageView ivReserve;
    @BindView(R.id.ll_reserve)
    LinearLayout llReserve;
    @BindView(R.id.tv_a_time_title)
    TextView tvATimeTitle;
    @BindView(R.id.tv_a_time)
    TextView tvATime;
    @BindView(R.id.iv_a_time_right)
    ImageView ivATimeRight;
    @BindView(R.id.ll_a_time)
    LinearLayout llATime;
    @BindView(R.id.tv_order_code)
    TextView tvOrderCode;
    @BindView(R.id.ll_order_code)
    LinearLayout llOrderCode;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.iv_require_right)
    ImageView ivRequireRight;
    @BindView(R.id.tv_invoice_description)
    TextView tvInvoiceDescription;
    @BindView(R.id.ll_store_duringtime)
    LinearLayout llStoreDuringtime;
    @BindView(R.id.tv_bottom_price)
    TextView tvBottomPrice;
    @BindView(R.id.tv_bottom_detail)
    TextView tvBottomDetail;
    @BindView(R.id.ll_bottom_detail)
    LinearLayout llBottomDetail;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Employee attached to the order; null until the lookup in initData succeeds or a
     * KefuBindEvent for this car arrives, and submit stops with a toast while it is null.
     */
    private Employee employee;
    /**
     * Parsed once in initData; its carQRCode is sent to the server, passed to the employee list
     * and used to filter KefuBindEvents.
     */
    private UserCar userCar;
    /**
     * Requirement text returned by OrderRequireActivity; sent as "detail" only when non-empty.
     */
    private String desc;
    /**
     * Read from the "price" extra with a default of 0, shown formatted in the bottom bar and sent
     * as a string by double concatenation, so 100 becomes "100.0" and 120.5 becomes "120.5".
     */
    double totalPrice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sos_desc;
    }

    /**
     * Returning true opts this screen into event bus handling, which onSelectEmployee relies on to
     * receive KefuBindEvent.
     */
    @Override
    public boolean isEventBusOpen() {
        return true;
    }

    /**
     * All listeners point at this activity, so onClick dispatches each tap by view id.
     */
    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        tvRequire.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        llBottomDetail.setOnClickListener(this);
        llStore.setOnClickListener(this);
        llEmployee.setOnClickListener(this);
        tvUserPhone.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        llNow.setOnClickListener(this);
        llReserve.setOnClickListener(this);
        llATime.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Starts in "now" mode: ivNow selected and ivReserve not, so submit sends sendType "0" and
        // an empty aTime unless the user taps the reserve row.
        tvTopDesc.setVisibility(View.GONE);
        ivNow.setSelected(true);
        toolbarTitle.setText("紧急救援");
        tvSubmit.setEnabled(true);
        tvSubmit.setText("订单提交");
        // Name and phone replace the placeholder only when set; otherwise the placeholder stays
        // and tapping it opens UserInfoActivity, and onResume repeats this check on return.
        if (!StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
            tvUserName.setText(AppApplication.getUserInfo().getName());
            tvUserName.setTextColor(getResources().getColor(R.color.blackLight));
        }
        if (!StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
            tvUserPhone.setText(AppApplication.getUserInfo().getPhone());
            tvUserPhone.setTextColor(getResources().getColor(R.color.blackLight));
        }
        // Gson turns the JSON extra into a UserCar; the result is dereferenced just below for the
        // car code.
        userCar = new Gson().fromJson(getIntent().getStringExtra("userCar"), UserCar.class);
        Store store = AppApplication.getStoreInfo();
        if (store != null) {
            llStore.setVisibility(View.VISIBLE);
            if (StringUtils.notEmpty(store.getLogo())) {
                logoImg.setImageURI(Uri.parse(store.getLogo()));
            }
            tvStoreName.setText(store.getName());
            addressText.setText(store.getAddress());
            // Rate is rNum / cNum * 100 in double arithmetic, so 3 recommendations of 4 reviews
            // gives 75.0 before Utils.getIntStr; the cNum check keeps it "0" instead of dividing
            // by zero.
            String recommendRate = "0";
            if (store.getcNum() != 0) {
                double rate = store.getrNum();
                rate = rate / store.getcNum() * 100;
                recommendRate = Utils.getIntStr(rate);
            }
            contentText.setText(store.getcNum() + "条点评 | " + recommendRate + "%推荐");
        }
        tvCarCode.setText(userCar.getCarCode());
        totalPrice = getIntent().getDoubleExtra("price", 0);
        tvBottomPrice.setText(StringUtils.formatRMB2D(totalPrice));

        // Looks up the last employee for this store, car and order type 13; on a non-OK status or
        // a network error employee stays null and the label keeps its placeholder.
        HashMap<String, String> commitParams = new HashMap<>();
        commitParams.put("oType", "13");
        commitParams.put("sId", AppApplication.getStoreId() + "");
        commitParams.put("carQRCode", userCar.getCarQRCode());
        commitParams.put("userid", AppApplication.getUserId() + "");
        commitParams.put("userguid", AppApplication.getUserGuid());
        getDataFromServer(Request.Method.POST,
                "http://api.example/api2/employee/getLastEmployeeByOType",
                commitParams,
                EmployeeResult.class,
                new Response.Listener<EmployeeResult>() {
                    @Override
                    public void onResponse(EmployeeResult employeeResult) {
                        if (employeeResult.getError() != ResponseStatus.STATUS_OK) {
                            return;
                        }
                        // Stores the employee for submit and for the id passed to
                        // KefuListActivity, and shows its name.
                        employee = employeeResult.getResults();
                        tvEmployee.setText(employee.getName());
                        tvEmployee.setTextColor(getResources().getColor(R.color.blackLight));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }
        );
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.ll_bottom_detail:
                // The detail screen is refused without a car type; the intent's "content" extra is
                // passed on unchanged as "goodsList".
                if (userCar.getCarType() == null) {
                    showToast("车型信息不全");
                    return;
                }
                Intent sosDetail = new Intent(mContext, SosDetailActivity.class);
                sosDetail.putExtra("goodsList", getIntent().getStringExtra("content"));
                startActivity(sosDetail);
                break;
            case R.id.tv_require:
                // Request code 100 opens the requirement editor with the current text; its answer
                // is read in onActivityResult by result code 101.
                if (Utils.isFastClick()) {
                    return;
                }
                startActivityForResult(new Intent(mContext, OrderRequireActivity.class)
                                .putExtra("content", tvRequire.getText().toString())
                        , 100);
                break;
            case R.id.ll_employee:
                // Opens the employee list with the current employee id when one is set; a new
                // choice comes back as a KefuBindEvent carrying this car's QR code.
                if (userCar.getCarType() == null) {
                    showToast("车型信息不全");
                    return;
                }
                Intent intent = new Intent(mContext, KefuListActivity.class);
                if (employee != null) {
                    intent.putExtra("id", employee.getId());
                }
                intent.putExtra("rName", "服务顾问");
                intent.putExtra("type", 13);
                intent.putExtra("carQRCode", userCar.getCarQRCode());
                intent.putExtra("carCode", userCar.getCarCode());
                startActivity(intent);
                break;
            case R.id.tv_submit:
                // Checks run in order and each failure shows one toast and returns, so only the
                // first missing item is reported and no dialog appears.
                if (Utils.isFastClick()) {
                    return;
                }
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
                    showToast("请先设置联系人姓名");
                    return;
                }
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
                    showToast("请先设置联系人手机号");
                    return;
                }
                if (employee == null) {
                    showToast("请先设置专属客服");
                    return;
                }
                // A reserve time is required only in reserve mode; in now mode the time row is
                // hidden and its text ignored.
                if(ivReserve.isSelected() && StringUtils.isEmpty(tvATime.getText().toString())){
                    showToast("请先设置预约时间");
                    return;
                }
                if(userCar.getCarType()==null){
                    showToast("车型信息不全");
                    return;
                }
                // The request is built inside the confirm callback, so it reads the state at the
                // moment of confirmation, and a second fast-click guard blocks double submission
                // from the dialog.
                AlertUtils.showConfirmAlert("确定提交订单吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isFastClick()) {
                            return;
                        }
                        // Both the success and error listeners call hideProgress, including when
                        // the server reports a non-OK status.
                        showSubmit();
                        HashMap<String, String> commitParams = new HashMap<>();
                        // Reserve mode sends the picked time and sendType "1"; now mode sends an
                        // empty aTime and sendType "0".
                        if(ivReserve.isSelected()){
                            commitParams.put("aTime",tvATime.getText().toString());
                        }else{
                            commitParams.put("aTime","");
                        }
                        commitParams.put("sendType",ivReserve.isSelected()?"1":"0");
                        commitParams.put("latitude",getIntent().getStringExtra("latitude"));
                        commitParams.put("longitude",getIntent().getStringExtra("longitude"));
                        commitParams.put("address",getIntent().getStringExtra("address"));
                        // Car type was checked non-null before the dialog, so its id and code can
                        // be read here.
                        commitParams.put("ctId", userCar.getCarType().getId() + "");
                        commitParams.put("ctCode", userCar.getCarType().getCode());
                        commitParams.put("oType", "13");
                        commitParams.put("content", getIntent().getStringExtra("content"));
                        commitParams.put("eId", employee.getId() + "");
                        commitParams.put("name", AppApplication.getUserInfo().getName());
                        commitParams.put("phone", AppApplication.getUserInfo().getPhone());
                        commitParams.put("price", totalPrice + "");
                        commitParams.put("sId", AppApplication.getStoreId() + "");
                        commitParams.put("userid", AppApplication.getUserId() + "");
                        commitParams.put("userguid", AppApplication.getUserGuid());
                        commitParams.put("carCode", userCar.getCarCode());
                        commitParams.put("carQRCode", userCar.getCarQRCode());
                        // "detail" is left out entirely when no requirement text was entered.
                        if (!StringUtils.isEmpty(desc)) {
                            commitParams.put("detail", desc);
                        }
                        getDataFromServer(Request.Method.POST,
                                "http://api.example/api2/order/add",
                                commitParams,
                                JSONObject.class,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject jsonObject) {
                                        hideProgress();
                                        // A non-OK status shows the server's message and leaves
                                        // the screen open so the user can retry.
                                        if (jsonObject.optInt("error") != ResponseStatus.STATUS_OK) {
                                            showToast(jsonObject.optString("message"));
                                            return;
                                        }
                                        // On success SosFirstActivity and this screen are closed,
                                        // and the order detail opens with the new order id from
                                        // "results" and submit set to true.
                                        AppApplication.getInstance().finishActivity(SosFirstActivity.class);
                                        Intent intent = new Intent(mContext, OrderDetailActivity.class);
                                        intent.putExtra("oType", 13);
                                        intent.putExtra("orderId", jsonObject.optInt("results"));
                                        intent.putExtra("submit", true);
                                        startActivity(intent);
                                        finish();
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        // Network failures show a message derived from the Volley
                                        // error; the form keeps its contents.
                                        hideProgress();
                                        showToast(Utils.getErrorMessage(volleyError));
                                    }
                                }
                        );
                    }
                });
                break;
            case R.id.tv_user_name:
                // Tapping opens profile editing only while the value is empty; onResume shows the
                // new value on return.
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
            case R.id.tv_user_phone:
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
            case R.id.ll_store:
                if (Utils.isFastClick()) {
                    return;
                }
                startActivity(new Intent(mContext, StoreLocationActivity.class));
                break;
            //选择时间切换事件
            case R.id.ll_now:
                // Now and reserve are mutually exclusive selections; switching back to now hides
                // the time row but keeps tvATime's text, which submit then ignores.
                ivNow.setSelected(true);
                ivReserve.setSelected(false);
                llATime.setVisibility(View.GONE);
                break;
            case R.id.ll_reserve:
                ivNow.setSelected(false);
                ivReserve.setSelected(true);
                llATime.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_a_time:
                if (Utils.isFastClick()) {
                    return;
                }
                // The picked time is written to tvATime, which is what submit later checks and
                // sends as aTime.
                SelectReserveTimeDialog.newInstance(time -> {
                    tvATime.setText(time);
                    tvATime.setTextColor(getResources().getColor(R.color.blackLight));
                }).show(getSupportFragmentManager());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivityResult", resultCode + "");
        // Only the result code is checked, so any result 101 is treated as the requirement text in
        // "content"; other codes, including cancel, leave desc unchanged.
        switch (resultCode) {
            case 101:
                desc = data.getStringExtra("content");
                tvRequire.setText(desc);
                tvRequire.setTextColor(getResources().getColor(R.color.blackLight));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEmployee(KefuBindEvent event) {
        // Events for other cars are ignored; equals is called on this car's code, so it must be
        // non-null.
        if (!userCar.getCarQRCode().equals(event.getCarQRCode())) {
            return;
        }
        employee = event.getEmployee();
        tvEmployee.setText(employee.getName());
        tvEmployee.setTextColor(getResources().getColor(R.color.blackLight));
    }

    /**
     * Refreshes contact details after returning from UserInfoActivity; because it only writes
     * non-empty values, a value cleared elsewhere keeps its old text here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
            tvUserName.setText(AppApplication.getUserInfo().getName());
            tvUserName.setTextColor(getResources().getColor(R.color.blackLight));
        }
        if (!StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
            tvUserPhone.setText(AppApplication.getUserInfo().getPhone());
            tvUserPhone.setTextColor(getResources().getColor(R.color.blackLight));
        }
    }

}
