/*
 * Shows a reservation form for one car and submits it to the server as an order of type 12.
 * initData reads the car and total price from the intent, then asks the server for the last
 * advisor used for this order type and fills in the advisor row. Each other field fills in from a
 * different source. The time comes from AppointmentDialog through an AppointmentEvent, the advisor
 * from KefuListActivity through a KefuBindEvent, and the extra requirement text from
 * OrderRequireActivity through onActivityResult. The submit button validates the shared fields
 * employee, aTime, desc, totalPrice and userCar, asks for confirmation, posts the order, and on
 * success closes the goods-list screens and opens the order detail.
 */
package com.welratia.cardiy.ui.sellcar;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.Employee;
import com.welratia.cardiy.model.UserCar;
import com.welratia.cardiy.model.event.AppointmentEvent;
import com.welratia.cardiy.model.event.KefuBindEvent;
import com.welratia.cardiy.model.result.EmployeeResult;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.center.UserInfoActivity;
import com.welratia.cardiy.ui.dialog.AppointmentDialog;
import com.welratia.cardiy.ui.dialog.BaseDialog;
import com.welratia.cardiy.ui.discount.DailySpecialListActivity;
import com.welratia.cardiy.ui.discount.SeckillListActivity;
import com.welratia.cardiy.ui.kefu.KefuListActivity;
import com.welratia.cardiy.ui.order.OrderDetailActivity;
import com.welratia.cardiy.ui.order.baoyang.OrderRequireActivity;
import com.welratia.cardiy.ui.order.battery.BatteryDetailActivity;
import com.welratia.cardiy.ui.order.battery.BatteryGoodsActivity;
import com.welratia.cardiy.ui.order.tire.ItemGoodsInfoActivity;
import com.welratia.cardiy.ui.store.StoreLocationActivity;
import com.welratia.cardiy.utils.AlertUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.widget.ColorIndicator;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CarReserveActivity extends BaseActivity {

    /**
     * The advisor the order is assigned to: filled by the server lookup in initData or replaced by
     * a KefuBindEvent, and null until either arrives, in which case submit stops with a toast.
     */
    private Employee employee;
    /**
     * Appointment text built in onSelectAppointment as "day time" joined by one space; while null
     * or empty, submit refuses to continue.
     */
    private String aTime;
    /**
     * Read once from the intent with 0 as the default and sent by string concatenation, so 1200
     * becomes "1200.0" in the request.
     */
    double totalPrice;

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

    @BindView(R.id.iv_cartype)
    ImageView ivCartype;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_car_type_detail)
    TextView tvCarTypeDetail;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_old_price)
    TextView tvOldPrice;
    @BindView(R.id.ll_dots)
    LinearLayout llDots;
    @BindView(R.id.dot_indicator)
    ColorIndicator dotIndicator;
    @BindView(R.id.tv_car_color)
    TextView tvCarColor;
    @BindView(R.id.tv_buy_way)
    TextView tvBuyWay;
    @BindView(R.id.ll_buy_way)
    LinearLayout llBuyWay;
    @BindView(R.id.tv_buy_time)
    TextView tvBuyTime;
    @BindView(R.id.ll_buy_time)
    LinearLayout llBuyTime;
    @BindView(R.id.tv_linkman)
    TextView tvLinkman;
    @BindView(R.id.tv_link_phone)
    TextView tvLinkPhone;
    @BindView(R.id.tv_employee_title)
    TextView tvEmployeeTitle;
    @BindView(R.id.tv_employee)
    TextView tvEmployee;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_employee)
    LinearLayout llEmployee;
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
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Parsed from the "userCar" extra in initData; Gson yields null when that extra is absent, and
     * then the advisor lookup is skipped.
     */
    private UserCar userCar;
    /**
     * Kept so onSelectAppointment can dismiss the dialog once a time has been picked.
     */
    private BaseDialog appointmentDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_reserve;
    }

    @Override
    public boolean isEventBusOpen() {
        return true;
    }

    /**
     * Only the five views wired in bindListener send clicks here: back, requirement, advisor, time
     * and submit.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.ll_store:
                // isFastClick drops a rapid second tap so the same screen is not opened twice.
                if (Utils.isFastClick()) return;
                startActivity(new Intent(mContext, StoreLocationActivity.class));
                break;
            case R.id.ll_employee:
                // Without a parsed car, the advisor row does nothing, because the list needs the
                // car's codes.
                if (userCar == null) break;
                if (userCar.getCarType() == null) {
                    showToast("车型信息不全");
                    return;
                }
                // Opens the advisor list for type 12 and the current car, passing the current
                // advisor's id when there is one; the choice returns as a KefuBindEvent.
                Intent intent = new Intent(mContext, KefuListActivity.class);
                if (employee != null) {
                    intent.putExtra("id", employee.getId());
                }
                intent.putExtra("rName", "服务顾问");
                intent.putExtra("type", 12);
                intent.putExtra("carQRCode", userCar.getCarQRCode());
                intent.putExtra("carCode", userCar.getCarCode());
                startActivity(intent);
                break;
            // Forwards the untouched goods-list JSON and the car codes so the detail screen can
            // show the same selection.
            case R.id.ll_bottom_detail: {
                if (userCar.getCarType() == null) {
                    showToast("车型信息不全");
                    return;
                }
                Intent intent2 = new Intent(mContext, BatteryDetailActivity.class);
                intent2.putExtra("goodsList", getIntent().getStringExtra("goodsList"));
                intent2.putExtra("carQRCode", userCar.getCarQRCode());
                intent2.putExtra("ctCode", userCar.getCarType().getCode());
                startActivity(intent2);
            }
                break;

            // A tap on the name only leads to the profile page while the stored name is empty; the
            // phone case below follows the same rule.
            case R.id.tv_user_name:
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
                    //如果用户信息没有完善
                    //跳转到个人信息页面
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
            case R.id.tv_user_phone:
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
            case R.id.ll_buy_time:
                if (Utils.isFastClick()) return;
                // The chosen slot does not come back through the return value but through an
                // AppointmentEvent handled in onSelectAppointment.
                appointmentDialog = AppointmentDialog.newInstance(0, 7).show(getSupportFragmentManager());
                break;
            case R.id.btn_submit:
                if (Utils.isFastClick()) return;
                // Checks run in a fixed order: name, phone, advisor, time, then car type. The
                // first failure shows its toast and no request is sent.
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
                    showToast("请先设置联系人姓名");
                    break;
                }
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
                    showToast("请先设置联系人手机号");
                    break;
                }
                if (employee == null) {
                    showToast("请先设置专属客服");
                    break;
                }
                if (StringUtils.isEmpty(aTime)) {
                    showToast("请先设置预约时间");
                    break;
                }
                if (userCar.getCarType() == null) {
                    showToast("车型信息不全");
                    return;
                }
                // Request parameters are read inside the confirm callback, so they reflect the
                // form at the moment of confirmation.
                AlertUtils.showConfirmAlert("确定提交订单吗？", view1 -> {
                    if (Utils.isFastClick()) return;
                    // Both response paths below call hideProgress to end the indicator started
                    // here.
                    showSubmit();
                    Map<String, String> params = new HashMap<>();
                    params.put("aTime", aTime);
                    params.put("ctId", userCar.getCarType().getId() + "");
                    params.put("ctCode", userCar.getCarType().getCode());
                    params.put("oType", "12");
                    // The goods list is passed through exactly as the calling screen supplied it
                    // in the intent.
                    params.put("content", getIntent().getStringExtra("goodsList"));
                    params.put("eId", employee.getId() + "");
                    params.put("name", AppApplication.getUserInfo().getName());
                    params.put("phone", AppApplication.getUserInfo().getPhone());
                    params.put("price", totalPrice + "");
                    params.put("sId", AppApplication.getStoreId() + "");
                    params.put("userid", AppApplication.getUserId() + "");
                    params.put("userguid", AppApplication.getUserGuid());
                    params.put("carCode", userCar.getCarCode());
                    params.put("carQRCode", userCar.getCarQRCode());
                    // The requirement text is optional and is sent as "detail" only when the user
                    // has entered some.
                    if (!StringUtils.isEmpty(desc)) {
                        params.put("detail", desc);
                    }
                    getDataFromServer(Request.Method.POST, "http://api.example/api2/order/add", params, JSONObject.class, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject result) {
                            hideProgress();
                            // A reply whose "error" field is not STATUS_OK is treated as a
                            // failure, and its "message" is shown.
                            if (result.optInt("error") != ResponseStatus.STATUS_OK) {
                                showToast(result.optString("message"));
                                return;
                            }
                            //提交成功
                            AppApplication.getInstance().finishActivity(BatteryGoodsActivity.class);
                            AppApplication.getInstance().finishActivity(ItemGoodsInfoActivity.class);
                            AppApplication.getInstance().finishActivity(DailySpecialListActivity.class);
                            AppApplication.getInstance().finishActivity(SeckillListActivity.class);
                            // On success, the order id from "results" plus the "submit" flag open
                            // the detail screen for the new order.
                            Intent intent = new Intent(mContext, OrderDetailActivity.class);
                            intent.putExtra("oType", 12);
                            intent.putExtra("orderId", result.optInt("results"));
                            intent.putExtra("submit", true);
                            startActivity(intent);
                            // Finishing here, after closing the goods screens above, means Back
                            // does not return to an already submitted form.
                            finish();
                        }
                    }, error -> {
                        // Network or parse failures only show a message; the form stays filled so
                        // the user can retry.
                        hideProgress();
                        showToast(Utils.getErrorMessage(error));
                    });
                });
                break;
            case R.id.tv_require:
                if (Utils.isFastClick()) return;
                // Prefills the requirement screen with the current text; the reply is read in
                // onActivityResult.
                Intent intent1 = new Intent(mContext, OrderRequireActivity.class)
                        .putExtra("content", tvRequire.getText().toString());
                startActivityForResult(intent1, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Requirement text returned by OrderRequireActivity, shown in tvRequire and sent as "detail"
     * on submit.
     */
    private String desc;

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        tvRequire.setOnClickListener(this);
        llEmployee.setOnClickListener(this);
        llBuyTime.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("车辆预定");
        // Callers pass the car as JSON under "userCar", as to the booking screens, and the price quotes the parts
        // chosen ("goodsList") with their total.
        userCar = new Gson().fromJson(getIntent().getStringExtra("userCar"), UserCar.class);
        totalPrice = getIntent().getDoubleExtra("totalPrice", 0);
        if (userCar != null) {
            // The lookup is keyed by order type, store, car QR code and user, so each car can have
            // its own last advisor.
            Map<String, String> params = new HashMap<>();
            params.put("oType", "12");
            params.put("sId", AppApplication.getStoreId() + "");
            params.put("carQRCode", userCar.getCarQRCode());
            params.put("userid", AppApplication.getUserId() + "");
            params.put("userguid", AppApplication.getUserGuid());
            getDataFromServer(Request.Method.POST, "http://api.example/api2/employee/getLastEmployeeByOType", params, EmployeeResult.class, new Response.Listener<EmployeeResult>() {
                @Override
                public void onResponse(EmployeeResult result) {
                    // An error reply, like the empty error listener below, leaves the advisor
                    // unset, so the user must pick one manually before submitting.
                    if (result.getError() != ResponseStatus.STATUS_OK) {
                        return;
                    }
                    employee = result.getResults();
                    tvEmployee.setText(employee.getName());
                    tvEmployee.setTextColor(getResources().getColor(R.color.blackLight));
                }
            }, error -> {
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivityResult", resultCode + "");
        // Only result code 101 is applied; the request code is not checked, and any other result
        // leaves desc and the label unchanged.
        if (resultCode == 101) {
            desc = data.getStringExtra("content");
            tvRequire.setText(desc);
            tvRequire.setTextColor(getResources().getColor(R.color.blackLight));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAppointment(AppointmentEvent event) {
        if (appointmentDialog != null) appointmentDialog.dismiss();
        // For example, a day value of 3 and a slot time of "10:00" give aTime "3 10:00", which is
        // sent unchanged as "aTime".
        aTime = event.getDayNum() + " " + event.getAppointment().getTime();
        tvBuyTime.setText(aTime);
        tvBuyTime.setTextColor(getResources().getColor(R.color.blackLight));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEmployee(KefuBindEvent bindEvent) {
        // Advisor events carry a car QR code, and those for any other car are ignored so this form
        // keeps its own advisor.
        if (!userCar.getCarQRCode().equals(bindEvent.getCarQRCode())) {
            return;
        }
        employee = bindEvent.getEmployee();
        tvEmployee.setText(employee.getName());
        tvEmployee.setTextColor(getResources().getColor(R.color.blackLight));
    }
}
