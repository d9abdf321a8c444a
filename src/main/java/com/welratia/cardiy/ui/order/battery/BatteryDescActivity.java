/*
 * Confirmation screen for a battery replacement order of type 12, built from a car passed as JSON
 * in the "userCar" intent extra and a "totalPrice" extra. initData fills the contact, store, car
 * and price views, then starts two independent server requests: one for the last employee used for
 * this store, car and user, and one for the allowed appointment hour range. The user can then set
 * a requirement note, an employee and an appointment time, arriving through onActivityResult and
 * two event-bus handlers that write the shared fields desc, employee and aTime. Submitting checks
 * those fields, asks for confirmation, posts the order, then replaces this screen with the order
 * detail screen.
 */
package com.welratia.cardiy.ui.order.battery;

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
import com.welratia.cardiy.model.event.AppointmentEvent;
import com.welratia.cardiy.model.event.KefuBindEvent;
import com.welratia.cardiy.model.result.EmployeeResult;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.center.UserInfoActivity;
import com.welratia.cardiy.ui.discount.DailySpecialListActivity;
import com.welratia.cardiy.ui.discount.SeckillListActivity;
import com.welratia.cardiy.ui.dialog.AppointmentDialog;
import com.welratia.cardiy.ui.dialog.BaseDialog;
import com.welratia.cardiy.ui.kefu.KefuListActivity;
import com.welratia.cardiy.ui.order.OrderDetailActivity;
import com.welratia.cardiy.ui.order.baoyang.OrderRequireActivity;
import com.welratia.cardiy.ui.order.tire.ItemGoodsInfoActivity;
import com.welratia.cardiy.ui.store.StoreLocationActivity;
import com.welratia.cardiy.utils.AlertUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 服务项目说明
 */
public class BatteryDescActivity extends BaseActivity {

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
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.iv_require_right)
    ImageView ivRequireRight;
    @BindView(R.id.tv_top_desc)
    TextView tvTopDesc;

    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_a_time)
    TextView tvATime;
    @BindView(R.id.iv_a_time_right)
    ImageView ivATimeRight;
    @BindView(R.id.tv_a_time_title)
    TextView tvATimeTitle;
    @BindView(R.id.ll_a_time)
    LinearLayout llATime;
    @BindView(R.id.tv_s_time_title)
    TextView tvSTimeTitle;
    @BindView(R.id.tv_s_time)
    TextView tvSTime;
    @BindView(R.id.ll_s_time)
    LinearLayout llSTime;
    @BindView(R.id.ll_order_code)
    LinearLayout llOrderCode;
    @BindView(R.id.tv_order_code)
    TextView tvOrderCode;
    @BindView(R.id.tv_invoice_description)
    TextView tvInvoiceDescription;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.v_base)
    View vBase;
    @BindView(R.id.tv_bottom_detail)
    TextView tvBottomDetail;
    @BindView(R.id.ll_bottom_detail)
    LinearLayout llBottomDetail;
    @BindView(R.id.tv_bottom_price)
    TextView tvBottomPrice;

    @BindView(R.id.ll_employee)
    LinearLayout llEmployee;
    @BindView(R.id.tv_employee_title)
    TextView tvEmployeeTitle;
    @BindView(R.id.tv_employee)
    TextView tvEmployee;
    @BindView(R.id.ll_store)
    LinearLayout llStore;
    @BindView(R.id.logo_img)
    SimpleDraweeView logoImg;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.iv_nav)
    ImageView ivNav;
    @BindView(R.id.content_text)
    TextView contentText;
    @BindView(R.id.address_text)
    TextView addressText;
    @BindView(R.id.ll_store_duringtime)
    LinearLayout llStoreDuringtime;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;

    @BindView(R.id.tv_car_code)
    TextView tvCarCode;
    /**
     * Appointment text built only by onSelectAppointment; while empty, submit stops with a toast.
     */
    private String aTime;
    /**
     * Requirement note returned from OrderRequireActivity; sent as "detail" only when non-empty.
     */
    private String desc;
    /**
     * Set by the last-employee lookup or by a KefuBindEvent for this car; null blocks submission.
     */
    private Employee employee;
    /**
     * Read once from the "totalPrice" extra, defaulting to 0, then shown and sent as the order
     * price.
     */
    double totalPrice;

    private UserCar userCar;

    private BaseDialog appointmentDialog;

    /**
     * Hour bounds passed to AppointmentDialog; they stay 0 and 7 until the getADate response
     * replaces them.
     */
    private int aStart = 0;
    private int aEnd = 7;

    /**
     * Every listed view uses this activity as its listener, so all taps route through onClick by
     * view id.
     */
    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        tvRequire.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        llBottomDetail.setOnClickListener(this);
        llStore.setOnClickListener(this);
        llEmployee.setOnClickListener(this);
        tvATime.setOnClickListener(this);
        tvUserPhone.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvTopDesc.setVisibility(View.GONE);
        toolbarTitle.setText("更换电瓶");
        tvATimeTitle.setText("预约时间");
        tvATime.setText("请选择预约到店时间");
        tvSubmit.setEnabled(true);
        tvSubmit.setText("订单提交");
        ivATimeRight.setVisibility(View.VISIBLE);
        llSTime.setVisibility(View.GONE);
        // Name and phone overwrite the placeholder only when set; onResume repeats this so edits
        // made in UserInfoActivity show up.
        if (!StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
            tvUserName.setText(AppApplication.getUserInfo().getName());
            tvUserName.setTextColor(getResources().getColor(R.color.blackLight));
        }
        if (!StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
            tvUserPhone.setText(AppApplication.getUserInfo().getPhone());
            tvUserPhone.setTextColor(getResources().getColor(R.color.blackLight));
        }
        // The "userCar" extra is a precondition: Gson returns null for a null string, and userCar
        // is used below and in most click cases without a null check.
        String userCarStr = getIntent().getStringExtra("userCar");
        userCar = new Gson().fromJson(userCarStr, UserCar.class);

        Store store = AppApplication.getStoreInfo();
        if (store != null) {
            llStore.setVisibility(View.VISIBLE);
            if (StringUtils.notEmpty(store.getLogo())) {
                Uri uri = Uri.parse(store.getLogo());
                logoImg.setImageURI(uri);
            }
            tvStoreName.setText(store.getName());
            addressText.setText(store.getAddress());
            String carRate = "0";
            // Recommendation percent is rNum/cNum*100, e.g. 45 of 60 reviews gives 75.0 before
            // Utils.getIntStr; a store with zero reviews keeps "0" rather than dividing by zero.
            if (store.getcNum() != 0) {
                double rate = ((double) store.getrNum() / store.getcNum()) * 100;
                carRate = Utils.getIntStr(rate);
            }
            contentText.setText(store.getcNum() + "条点评 | " + carRate + "%推荐");
        }

        tvCarCode.setText(userCar.getCarCode());
        totalPrice = getIntent().getDoubleExtra("totalPrice", 0);

        tvBottomPrice.setText(StringUtils.formatRMB2D(totalPrice));

        // Looks up the last employee used for order type 12, this store, this car and this user,
        // so the employee row can be prefilled.
        HashMap<String, String> param = new HashMap<>();
        param.put("oType", "12");
        param.put("sId", AppApplication.getStoreId() + "");
        param.put("carQRCode", userCar.getCarQRCode());
        param.put("userid", AppApplication.getUserId() + "");
        param.put("userguid", AppApplication.getUserGuid());
        getDataFromServer(Request.Method.POST, "https://api.carservice.example/api2/employee/getLastEmployeeByOType", param, EmployeeResult.class,
                new Response.Listener<EmployeeResult>() {
                    @Override
                    public void onResponse(EmployeeResult result) {
                        // A non-OK status leaves employee null, so the user must still pick one
                        // before submitting.
                        if (result.getError() != ResponseStatus.STATUS_OK) {
                            return;
                        }
                        employee = result.getResults();
                        tvEmployee.setText(employee.getName());
                        tvEmployee.setTextColor(getResources().getColor(R.color.blackLight));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // Runs alongside the employee request; neither waits for the other and each writes only
        // its own fields.
        queryADate();
    }

    /**
     * Fetches the store's appointment window and stores minTime and maxTime in aStart and aEnd for
     * the time picker; a missing key reads as 0 through optInt.
     */
    private void queryADate() {
        HashMap<String, String> param = new HashMap<>();
        param.put("sId", AppApplication.getStoreId() + "");
        getDataFromServer(Request.Method.POST, "https://api.carservice.example/api2/store/getADate", param, JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        // A non-OK status shows the server message and keeps the previous bounds.
                        if (result.optInt("error") != ResponseStatus.STATUS_OK) {
                            showToast(result.optString("message"));
                            return;
                        }
                        JSONObject jsonObject = result.optJSONObject("results");
                        aStart = jsonObject.optInt("minTime");
                        aEnd = jsonObject.optInt("maxTime");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }

    /**
     * Only result code 101 is handled, whatever the request code; the returned "content" becomes
     * both desc and the requirement row text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivityResult", resultCode + "");
        if (resultCode == 101) {
            desc = data.getStringExtra("content");
            tvRequire.setText(desc);
            tvRequire.setTextColor(getResources().getColor(R.color.blackLight));
        }
    }

    /**
     * Dispatches taps by view id; several cases drop repeated taps when Utils.isFastClick returns
     * true.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.ll_bottom_detail:
                // Guards the later getCarType().getCode() call, which needs a car type.
                if (userCar.getCarType() == null) {
                    showToast("车型信息不全");
                    return;
                }
                Intent serviceIntent = new Intent(mContext, BatteryDetailActivity.class);
                serviceIntent.putExtra("goodsList", getIntent().getStringExtra("goodsList"));
                serviceIntent.putExtra("carQRCode", userCar.getCarQRCode());
                serviceIntent.putExtra("ctCode", userCar.getCarType().getCode());
                startActivity(serviceIntent);
                break;
            case R.id.tv_submit:
                if (Utils.isFastClick()) {
                    return;
                }
                // Checks run in this order and stop at the first failure: name, phone, employee,
                // appointment time, car type, each with its own toast.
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
                if (StringUtils.isEmpty(aTime)) {
                    showToast("请先设置预约时间");
                    return;
                }
                if (userCar.getCarType() == null) {
                    showToast("车型信息不全");
                    return;
                }
                // The confirm callback repeats the fast-click check, so a double tap on the
                // confirm button cannot post the order twice.
                AlertUtils.showConfirmAlert("确定提交订单吗？", v -> {
                    if (Utils.isFastClick()) {
                        return;
                    }
                    // Both response listeners below call hideProgress, so the indicator is cleared
                    // on success, server error and network error.
                    showSubmit();

                    HashMap<String, String> param = new HashMap<>();
                    param.put("aTime", aTime);
                    param.put("ctId", userCar.getCarType().getId() + "");
                    param.put("ctCode", userCar.getCarType().getCode());
                    param.put("oType", 12 + "");
                    // The raw "goodsList" extra is forwarded unchanged as the order content, the
                    // same string BatteryDetailActivity receives.
                    param.put("content", getIntent().getStringExtra("goodsList"));
                    param.put("eId", employee.getId() + "");
                    param.put("name", AppApplication.getUserInfo().getName());
                    param.put("phone", AppApplication.getUserInfo().getPhone());
                    // Concatenating a double gives Java's text form, e.g. 299.0 becomes "299.0".
                    param.put("price", totalPrice + "");
                    param.put("sId", AppApplication.getStoreId() + "");
                    param.put("userid", AppApplication.getUserId() + "");
                    param.put("userguid", AppApplication.getUserGuid());
                    param.put("carCode", userCar.getCarCode());
                    param.put("carQRCode", userCar.getCarQRCode());
                    if (!StringUtils.isEmpty(desc)) {
                        param.put("detail", desc);
                    }
                    getDataFromServer(Request.Method.POST, "https://api.carservice.example/api2/order/add", param, JSONObject.class,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject result) {
                                    hideProgress();
                                    if (result.optInt("error") != ResponseStatus.STATUS_OK) {
                                        showToast(result.optString("message"));
                                        return;
                                    }
                                    // On success the listed goods and discount screens are closed
                                    // through the application's finishActivity before the detail
                                    // screen opens.
                                    AppApplication.getInstance().finishActivity(BatteryGoodsActivity.class);
                                    AppApplication.getInstance().finishActivity(ItemGoodsInfoActivity.class);
                                    AppApplication.getInstance().finishActivity(DailySpecialListActivity.class);
                                    AppApplication.getInstance().finishActivity(SeckillListActivity.class);

                                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                                    intent.putExtra("oType", 12);
                                    // The new order id comes from "results"; optInt yields 0 if it
                                    // is absent.
                                    intent.putExtra("orderId", result.optInt("results"));
                                    intent.putExtra("submit", true);
                                    startActivity(intent);
                                    finish();
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    hideProgress();
                                    showToast(Utils.getErrorMessage(error));
                                }
                            });
                });
                break;
            case R.id.tv_require:
                if (Utils.isFastClick()) {
                    return;
                }
                // The current requirement text, placeholder included, goes to the editor with
                // request code 100; its reply arrives in onActivityResult.
                startActivityForResult(new Intent(mContext, OrderRequireActivity.class).
                        putExtra("content", tvRequire.getText().toString()), 100);
                break;
            case R.id.ll_employee:
                if (userCar.getCarType() == null) {
                    showToast("车型信息不全");
                    return;
                }
                Intent chatIntent = new Intent(mContext, KefuListActivity.class);
                // The current employee id is passed only when one is already chosen.
                if (employee != null) {
                    chatIntent.putExtra("id", employee.getId());
                }
                chatIntent.putExtra("rName", "服务顾问");
                chatIntent.putExtra("type", 12);
                // The car's QR code is sent along; onSelectEmployee accepts only events whose
                // carQRCode equals this car's.
                chatIntent.putExtra("carQRCode", userCar.getCarQRCode());
                chatIntent.putExtra("carCode", userCar.getCarCode());
                startActivity(chatIntent);
                break;
            case R.id.ll_store:
                if (Utils.isFastClick()) {
                    return;
                }
                startActivity(new Intent(mContext, StoreLocationActivity.class));
                break;
            case R.id.tv_a_time:
                if (Utils.isFastClick()) {
                    return;
                }
                // Uses whatever bounds are current, so a tap before getADate answers opens the
                // dialog with 0 and 7; the reference is kept so onSelectAppointment can dismiss
                // it.
                appointmentDialog = AppointmentDialog.newInstance(aStart
                        , aEnd).show(getSupportFragmentManager());
                break;
            // A tap opens the profile screen only while the phone is missing; otherwise it does
            // nothing.
            case R.id.tv_user_phone:
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
            // As with the phone, a tap opens the profile screen only while the name is missing.
            case R.id.tv_user_name:
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_baoyang_desc;
    }

    @Override
    public boolean isEventBusOpen() {
        return true;
    }

    /**
     * Ignores bindings for other cars by comparing QR codes, then shows the chosen employee's name
     * in the active text color.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEmployee(KefuBindEvent event) {
        if (!userCar.getCarQRCode().equals(event.getCarQRCode())) {
            return;
        }
        employee = event.getEmployee();
        tvEmployee.setText(employee.getName());
        tvEmployee.setTextColor(getResources().getColor(R.color.blackLight));
    }

    /**
     * Closes the picker if it is open and builds aTime as day plus slot time, e.g. day value D and
     * slot "10:00" give "D 10:00".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAppointment(AppointmentEvent event) {
        if (appointmentDialog != null) appointmentDialog.dismiss();
        aTime = event.getDayNum() + " " + event.getAppointment().getTime();
        tvATime.setText(aTime);
        tvATime.setTextColor(getResources().getColor(R.color.blackLight));
    }

    /**
     * Refreshes the contact fields each time the screen returns, since initData fills them only
     * once.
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
