/*
 * Collects the details for a sheet-metal and paint order and sends it to the server. The order is
 * built from a car passed in as JSON and a list of paint items passed as parcelables. initData
 * fills the screen from the app-wide user and store info, totals the selected items, and fetches
 * both the last-used employee and the store's booking window. The employee and the appointment
 * time come back asynchronously through EventBus handlers, and the note comes back through
 * onActivityResult. The submit click checks that every required field is set and then posts the
 * order; success opens the order detail screen.
 */
package com.welratia.cardiy.ui.order.banpen;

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
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.Employee;
import com.welratia.cardiy.model.Paint;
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
import com.welratia.cardiy.ui.store.StoreLocationActivity;
import com.welratia.cardiy.utils.AlertUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BanPenDescActivity extends BaseActivity {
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
    @BindView(R.id.iv_nav)
    ImageView ivNav;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.ll_store_duringtime)
    LinearLayout llStoreDuringtime;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.address_text)
    TextView addressText;
    @BindView(R.id.content_text)
    TextView contentText;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_store)
    LinearLayout llStore;
    @BindView(R.id.v_base)
    View vBase;
    @BindView(R.id.iv_require_right)
    ImageView ivRequireRight;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.tv_bottom_price)
    TextView tvBottomPrice;
    @BindView(R.id.tv_bottom_detail)
    TextView tvBottomDetail;
    @BindView(R.id.ll_bottom_detail)
    LinearLayout llBottomDetail;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_car_code)
    TextView tvCarCode;
    @BindView(R.id.tv_employee)
    TextView tvEmployee;
    @BindView(R.id.ll_employee)
    LinearLayout llEmployee;
    @BindView(R.id.tv_a_time_title)
    TextView tvATimeTitle;
    @BindView(R.id.tv_a_time)
    TextView tvATime;
    @BindView(R.id.iv_a_time_right)
    ImageView ivATimeRight;
    @BindView(R.id.tv_s_time_title)
    TextView tvSTimeTitle;
    @BindView(R.id.tv_s_time)
    TextView tvSTime;
    @BindView(R.id.ll_a_time)
    LinearLayout llATime;
    @BindView(R.id.ll_s_time)
    LinearLayout llSTime;
    @BindView(R.id.tv_employee_title)
    TextView tvEmployeeTitle;
    @BindView(R.id.tv_top_desc)
    TextView tvTopDesc;
    /**
     * The chosen service employee. It starts null and is filled either by the
     * getLastEmployeeByOType response or by a KefuBindEvent. Submit refuses to run while it is
     * null.
     */
    private Employee employee;
    /**
     * Free-text note returned by OrderRequireActivity. It is sent as "detail" only when it is
     * non-empty.
     */
    private String desc;
    /**
     * Every paint item received in the intent, selected or not. Only selected items count toward
     * totalPrice, but the whole list is serialized when the order is posted.
     */
    private List<Paint> goodsList;
    /**
     * Price sent with the order. initData sets it once and nothing later changes it.
     */
    double totalPrice;
    /**
     * Parsed in initData from the "userCar" extra. Most click cases and the KefuBindEvent filter
     * dereference it, so they rely on initData having run first.
     */
    private UserCar userCar;
    /**
     * Kept so onSelectAppointment can dismiss the dialog once a time has been picked.
     */
    private BaseDialog appointmentDialog;
    /**
     * Appointment string built as "dayNum time". Submit is blocked while it is empty.
     */
    private String aTime;
    /**
     * Booking window passed to AppointmentDialog. The defaults 0 and 7 apply until queryADate
     * succeeds; a failed query, or opening the dialog before the reply arrives, leaves these
     * defaults in use.
     */
    private int aStart = 0;
    private int aEnd = 7;

    @Override
    public boolean isEventBusOpen() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_baoyang_desc;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.ll_store:
                if (Utils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, StoreLocationActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_require:
                if (Utils.isFastClick()) {
                    return;
                }
                // Request code 100 opens the note editor with the current text prefilled. The
                // result is recognised by resultCode 101 in onActivityResult.
                startActivityForResult(
                        new Intent(mContext, OrderRequireActivity.class).putExtra("content", tvRequire.getText().toString()),
                        100);
                break;
            case R.id.ll_bottom_detail:
                // This case has no fast-click guard. The car type check blocks it when the parsed
                // car lacks type data.
                if (userCar.getCarType() == null) {
                    showToast("车型信息不全");
                    return;
                }
                Intent intent2 = new Intent(mContext, BanPenDetailActivity.class);
                try {
                    Gson gson = new Gson();
                    // Wraps the Gson array of items as {"paint": [...]}, the same shape used for
                    // the submitted "content". If JSONException is thrown, the extra is simply
                    // left out and the detail screen still opens.
                    JSONArray ar = new JSONArray(gson.toJson(goodsList));
                    JSONObject array = new JSONObject();
                    array.put("paint", ar);
                    intent2.putExtra("goodsList", array.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent2);
                break;
            case R.id.tv_submit:
                if (Utils.isFastClick()) {
                    return;
                }
                // Checks run in a fixed order and stop at the first failure with a toast: name,
                // phone, employee, appointment time, then car type. So only one missing field is
                // reported per tap.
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
                AlertUtils.showConfirmAlert("确定提交订单吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second fast-click guard, inside the confirm dialog, stops a double tap
                        // on the confirm button from posting the order twice.
                        if (Utils.isFastClick()) {
                            return;
                        }
                        // Shows progress before the request; both the success and the error
                        // listener call hideProgress.
                        showSubmit();
                        Map<String, String> params = new HashMap<>();
                        params.put("aTime", aTime);
                        params.put("ctId", userCar.getCarType().getId() + "");
                        params.put("ctCode", userCar.getCarType().getCode());
                        // Order type 10 is used consistently here, in the employee lookup, in the
                        // KefuListActivity extra and in the OrderDetailActivity extra.
                        params.put("oType", "10");
                        try {
                            Gson gson = new Gson();
                            JSONArray ar = new JSONArray(gson.toJson(goodsList));
                            JSONObject array = new JSONObject();
                            array.put("paint", ar);
                            // If JSON building fails, "content" is omitted from the request
                            // instead of aborting the submission.
                            params.put("content", array.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.put("eId", employee.getId() + "");
                        params.put("name", AppApplication.getUserInfo().getName());
                        params.put("phone", AppApplication.getUserInfo().getPhone());
                        params.put("price", totalPrice + "");
                        params.put("sId", AppApplication.getStoreId() + "");
                        params.put("userid", AppApplication.getUserId() + "");
                        params.put("userguid", AppApplication.getUserGuid());
                        params.put("carCode", userCar.getCarCode());
                        params.put("carQRCode", userCar.getCarQRCode());
                        if (!StringUtils.isEmpty(desc)) {
                            params.put("detail", desc);
                        }
                        getDataFromServer(Request.Method.POST, "http://api.carshop.example/api2/order/add", params, JSONObject.class, new com.android.volley.Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                hideProgress();
                                // A non-OK "error" code shows the server's "message" and keeps the
                                // user on this screen so they can retry.
                                if (response.optInt("error") != ResponseStatus.STATUS_OK) {
                                    showToast(response.optString("message"));
                                    return;
                                }
                                // Closes the goods picker and the two discount list screens that
                                // may have led here, so back navigation from the order detail does
                                // not return to a stale selection flow.
                                AppApplication.getInstance().finishActivity(BanPenGoodsActivity.class);
                                AppApplication.getInstance().finishActivity(SeckillListActivity.class);
                                AppApplication.getInstance().finishActivity(DailySpecialListActivity.class);
                                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                                intent.putExtra("oType", 10);
                                // The new order's id is read from "results". optInt yields 0 when
                                // that key is missing or is not a number.
                                intent.putExtra("orderId", response.optInt("results"));
                                intent.putExtra("submit", true);
                                startActivity(intent);
                                finish();
                            }
                        }, new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                hideProgress();
                                showToast(Utils.getErrorMessage(error));
                            }
                        });
                    }
                });
                break;
            case R.id.ll_employee:
                if (userCar.getCarType() == null) {
                    showToast("车型信息不全");
                    return;
                }
                Intent intent1 = new Intent(mContext, KefuListActivity.class);
                // Passes the current employee's id, when there is one, so the list can mark it.
                // The selection itself comes back through onSelectEmployee, not through an
                // activity result.
                if (employee != null) {
                    intent1.putExtra("id", employee.getId());
                }
                intent1.putExtra("rName", "服务顾问");
                intent1.putExtra("type", 10);
                intent1.putExtra("carQRCode", userCar.getCarQRCode());
                intent1.putExtra("carCode", userCar.getCarCode());
                startActivity(intent1);
                break;
            case R.id.tv_user_name:
                // Only an empty name sends the user to the profile screen. onResume then refreshes
                // the field when they return.
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
            case R.id.tv_user_phone:
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
            case R.id.tv_a_time:
                if (Utils.isFastClick()) {
                    return;
                }
                // Opens the picker with the current aStart/aEnd window. The picked slot arrives as
                // an AppointmentEvent.
                appointmentDialog = AppointmentDialog.newInstance(aStart, aEnd).show(getSupportFragmentManager());
                break;
            default:
                break;
        }
    }

    @Override
    public void bindListener() {
        // Only these views reach onClick. ivNav, ivPhone and the other bound views have no click
        // handling here.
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
        // Adapts the shared layout: hides the top description and the service-time row, and sets
        // the title, the appointment prompt and the submit label.
        tvTopDesc.setVisibility(View.GONE);
        toolbarTitle.setText("钣金喷漆");
        tvATimeTitle.setText("预约时间");
        tvATime.setText("请选择预约到店时间");
        tvSubmit.setEnabled(true);
        tvSubmit.setText("订单提交");
        ivATimeRight.setVisibility(View.VISIBLE);
        llSTime.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
            tvUserName.setText(AppApplication.getUserInfo().getName());
            tvUserName.setTextColor(getResources().getColor(R.color.blackLight));
        }
        if (!StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
            tvUserPhone.setText(AppApplication.getUserInfo().getPhone());
            tvUserPhone.setTextColor(getResources().getColor(R.color.blackLight));
        }
        // userCar must be parsed before the later lines and the click handlers that read it.
        userCar = new Gson().fromJson(getIntent().getStringExtra("userCar"), UserCar.class);
        Store store = AppApplication.getStoreInfo();
        if (store != null) {
            llStore.setVisibility(View.VISIBLE);
            if (StringUtils.notEmpty(store.getLogo())) {
                logoImg.setImageURI(Uri.parse(store.getLogo()));
            }
            tvStoreName.setText(store.getName());
            addressText.setText(store.getAddress());
            // Recommendation rate is rNum / cNum × 100, formatted by Utils.getIntStr. For example,
            // 45 recommendations out of 60 reviews gives 75. With cNum 0 the rate stays "0", so
            // there is no division by zero.
            String rate = "0";
            if (store.getcNum() != 0) {
                rate = Utils.getIntStr(store.getrNum() / (double) store.getcNum() * 100);
            }
            contentText.setText(store.getcNum() + "条点评 | " + rate + "%推荐");
        }
        tvCarCode.setText(userCar.getCarCode());
        goodsList = getIntent().getParcelableArrayListExtra("goodsList");
        // Sums price and work hours over the selected items only. A type-0 item uses the regular
        // fields; any other type uses the metal fields. For example, a type-0 item (price 100,
        // hours 50) plus a type-1 item (metalPrice 200, metalHours 80) gives 300 + 130 = 430.
        double price = 0, hour = 0;
        totalPrice = 0;
        // An empty or missing list leaves totalPrice at 0 and the bottom price label unchanged.
        if (goodsList != null && goodsList.size() > 0) {
            for (Paint paint : goodsList) {
                if (paint.isSelect()) {
                    if (paint.getType() == 0) {
                        price += paint.getPrice();
                        hour += paint.getWorkHours();
                    } else {
                        price += paint.getMetalPrice();
                        hour += paint.getMetalWorkHours();
                    }
                }
            }
            totalPrice = price + hour;
            tvBottomPrice.setText(StringUtils.formatRMB2D(totalPrice));
        }
        Map<String, String> params = new HashMap<>();
        params.put("oType", "10");
        params.put("sId", AppApplication.getStoreId() + "");
        params.put("carQRCode", userCar.getCarQRCode());
        params.put("userid", AppApplication.getUserId() + "");
        params.put("userguid", AppApplication.getUserGuid());
        // Prefills the employee last used for this car and order type. A non-OK reply or a network
        // error leaves the employee unset, and the user must then pick one manually.
        getDataFromServer(Request.Method.POST, "http://api.carshop.example/api2/employee/getLastEmployeeByOType", params,
                EmployeeResult.class,
                new com.android.volley.Response.Listener<EmployeeResult>() {
                    @Override
                    public void onResponse(EmployeeResult response) {
                        if (response.getError() != ResponseStatus.STATUS_OK) {
                            return;
                        }
                        employee = response.getResults();
                        tvEmployee.setText(employee.getName());
                        tvEmployee.setTextColor(getResources().getColor(R.color.blackLight));
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // Runs in parallel with the employee lookup. The responses may arrive in either order,
        // since they touch separate state.
        queryADate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivityResult", resultCode + "");
        // Only resultCode 101 is handled, regardless of request code, and data is then read
        // without a null check. A cancelled editor returns a different code and leaves the note as
        // it was.
        if (resultCode == 101) {
            desc = data.getStringExtra("content");
            tvRequire.setText(desc);
            tvRequire.setTextColor(getResources().getColor(R.color.blackLight));
        }
    }

    /**
     * Loads the store's bookable window. On success it replaces aStart/aEnd with minTime and
     * maxTime; a non-OK reply shows a toast; a network error is ignored.
     */
    private void queryADate() {
        Map<String, String> params = new HashMap<>();
        params.put("sId", AppApplication.getStoreId() + "");
        getDataFromServer(Request.Method.POST, "http://api.carshop.example/api2/store/getADate", params, JSONObject.class, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("error") != ResponseStatus.STATUS_OK) {
                    showToast(response.optString("message"));
                    return;
                }
                JSONObject item = response.optJSONObject("results");
                aStart = item.optInt("minTime");
                aEnd = item.optInt("maxTime");
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEmployee(KefuBindEvent event) {
        // Ignores bindings made for a different car, since the event is broadcast to every
        // subscriber. This assumes userCar has a non-null QR code.
        if (!userCar.getCarQRCode().equals(event.getCarQRCode())) {
            return;
        }
        employee = event.getEmployee();
        tvEmployee.setText(employee.getName());
        tvEmployee.setTextColor(getResources().getColor(R.color.blackLight));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAppointment(AppointmentEvent event) {
        // Closes the picker that sent the event, if this activity opened one.
        if (appointmentDialog != null) appointmentDialog.dismiss();
        aTime = event.getDayNum() + " " + event.getAppointment().getTime();
        tvATime.setText(aTime);
        tvATime.setTextColor(getResources().getColor(R.color.blackLight));
    }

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
