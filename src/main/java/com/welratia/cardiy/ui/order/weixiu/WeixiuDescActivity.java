/*
 * Builds and submits a repair order for one car, taken from the "userCar", "fault" and
 * "nowDistance" intent extras. initData fills the screen from the cached user and store and starts
 * two server calls: one preselects the last employee used for this car and order type 1, the other
 * loads the bounds handed to the time picker. The employee, the chosen time and the free-text
 * requirement then arrive from other screens, through event-bus handlers and onActivityResult,
 * into the shared fields employee, aTime and desc. On submit, those fields are checked in turn,
 * the user confirms, and the order is posted; on success the screen opens the order detail and
 * closes itself together with WeixiuFirstActivity.
 */
package com.welratia.cardiy.ui.order.weixiu;

import android.content.Intent;
import android.net.Uri;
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
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.Employee;
import com.welratia.cardiy.model.Fault;
import com.welratia.cardiy.model.Store;
import com.welratia.cardiy.model.UserCar;
import com.welratia.cardiy.model.event.AppointmentEvent;
import com.welratia.cardiy.model.event.KefuBindEvent;
import com.welratia.cardiy.model.result.EmployeeResult;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.center.UserInfoActivity;
import com.welratia.cardiy.ui.dialog.AppointmentDialog;
import com.welratia.cardiy.ui.dialog.BaseDialog;
import com.welratia.cardiy.ui.kefu.KefuListActivity;
import com.welratia.cardiy.ui.order.OrderDetailActivity;
import com.welratia.cardiy.ui.order.baoyang.OrderRequireActivity;
import com.welratia.cardiy.ui.store.StoreLocationActivity;
import com.welratia.cardiy.utils.AlertUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.TimeUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WeixiuDescActivity extends BaseActivity {

    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;
    @BindView(R.id.toolbar_right_text)
    TextView toolbarRightText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_top_desc)
    TextView tvTopDesc;
    @BindView(R.id.tv_car_code)
    TextView tvCarCode;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.iv_require_right)
    ImageView ivRequireRight;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.logo_img)
    SimpleDraweeView logoImg;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.address_text)
    TextView addressText;
    @BindView(R.id.content_text)
    TextView contentText;
    @BindView(R.id.iv_nav)
    ImageView ivNav;
    @BindView(R.id.ll_store)
    LinearLayout llStore;
    @BindView(R.id.tv_a_time)
    TextView tvATime;
    @BindView(R.id.iv_a_time_right)
    ImageView ivATimeRight;
    @BindView(R.id.tv_employee)
    TextView tvEmployee;
    @BindView(R.id.ll_employee)
    LinearLayout llEmployee;
    @BindView(R.id.tv_employee_title)
    TextView tvEmployeeTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.ll_a_time)
    LinearLayout llATime;
    @BindView(R.id.tv_s_time_title)
    TextView tvSTimeTitle;
    @BindView(R.id.tv_s_time)
    TextView tvSTime;
    @BindView(R.id.ll_s_time)
    LinearLayout llSTime;
    @BindView(R.id.tv_a_time_title)
    TextView tvATimeTitle;
    @BindView(R.id.ll_store_duringtime)
    LinearLayout llStoreDuringtime;
    @BindView(R.id.ll_order_code)
    LinearLayout llOrderCode;
    @BindView(R.id.tv_order_code)
    TextView tvOrderCode;

    /**
     * Parsed once in initData from the "userCar" extra; submit, the employee picker and
     * onSelectEmployee all read its car type, codes and QR code.
     */
    private UserCar userCar;
    /**
     * Null until the preselect call succeeds or a KefuBindEvent for this car arrives; submit is
     * refused while it is null.
     */
    private Employee employee;
    /**
     * The JSON from the "fault" extra; it stays null if that string fails to parse, since the
     * exception is only printed.
     */
    private JSONObject fault;
    /**
     * Kept so onSelectAppointment can dismiss the dialog once a time is picked.
     */
    private BaseDialog appointmentDialog;

    /**
     * aTime is set only by onSelectAppointment and is required for submit; desc is set only by
     * onActivityResult and is sent as "detail" only when non-empty.
     */
    private String aTime, desc;
    /**
     * Fallback bounds for AppointmentDialog, used until queryADate replaces them with the store's
     * minTime and maxTime.
     */
    private int aStart = 0, aEnd = 7;

    @Override
    public int getLayoutId() {
        return R.layout.activity_weixiu_desc;
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        tvRequire.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        llEmployee.setOnClickListener(this);
        tvATime.setOnClickListener(this);
        tvUserPhone.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        llStore.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The title reads "fault repair", and the time row is relabelled as repair time because
        // this screen shares its layout with other order types.
        toolbarTitle.setText("故障报修");
        tvATimeTitle.setText("维修时间");

        // The store-hours and second-time rows in the shared layout are unused here.
        llStoreDuringtime.setVisibility(View.GONE);
        llSTime.setVisibility(View.GONE);

        // An empty name or phone leaves the layout's placeholder and colour in place, so tapping
        // the field opens UserInfoActivity (see onClick).
        if (!StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
            tvUserName.setText(AppApplication.getUserInfo().getName());
            tvUserName.setTextColor(getResources().getColor(R.color.blackLight));
        }
        if (!StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
            tvUserPhone.setText(AppApplication.getUserInfo().getPhone());
            tvUserPhone.setTextColor(getResources().getColor(R.color.blackLight));
        }
        userCar = new Gson().fromJson(getIntent().getStringExtra("userCar"), UserCar.class);

        Store store = AppApplication.getStoreInfo();
        if (store != null) {
            llStore.setVisibility(View.VISIBLE);
            if (StringUtils.notEmpty(store.getLogo())) {
                logoImg.setImageURI(Uri.parse(store.getLogo()));
            }
            tvStoreName.setText(store.getName());
            addressText.setText(store.getAddress());
            String rate = "0";
            // A store with no reviews keeps "0", because 1.0 * rNum / 0 would give NaN or
            // Infinity. For example, rNum 3 and cNum 4 pass 75.0 to Utils.getIntStr, and the line
            // then reads "4条点评 | …%推荐".
            if (store.getcNum() != 0) {
                rate = Utils.getIntStr(1.0d * store.getrNum() / store.getcNum() *
                        100);
            }
            contentText.setText(store.getcNum() + "条点评 | " + rate + "%推荐");
        }

        tvCarCode.setText(userCar.getCarCode());
        // Builds a line of months and km driven against the warranty period and distance. The
        // distance limit is divided by 10000.0 because the label is in units of 10,000 km, so
        // 50000 shows as the formatted value of 5.0.
        tvTopDesc.setText("已行驶" + TimeUtils.duringMonthToNow(userCar.getRegistTime(), "yyyy-MM-dd") + "月/" +
                Utils.parseInt(getIntent().getStringExtra("nowDistance")) + "公里（保修" +
                StringUtils.formatNumber(userCar.getCarType().getBaoxiuPeriod()) + "月/" +
                StringUtils.formatNumber(userCar.getCarType().getBaoxiuDistance() / 10000.0) + "万公里）");
        try {
            this.fault = new JSONObject(getIntent().getStringExtra("fault"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Asks for the employee last tied to this car for order type 1. A non-OK status or a
        // network error leaves employee null and the field blank, so the user must pick one before
        // submitting.
        HashMap<String, String> params = new HashMap<>();
        params.put("oType", "1");
        params.put("sId", AppApplication.getStoreId() + "");
        params.put("userid", AppApplication.getUserId() + "");
        params.put("userguid", AppApplication.getUserGuid());
        params.put("carQRCode", userCar.getCarQRCode());
        getDataFromServer(Request.Method.POST, "http://api.example/api2/employee/getLastEmployeeByOType", params, EmployeeResult.class, new Response.Listener<EmployeeResult>() {
            @Override
            public void onResponse(EmployeeResult response) {
                if (response.getError() != ResponseStatus.STATUS_OK) return;
                employee = response.getResults();
                tvEmployee.setText(employee.getName());
                tvEmployee.setTextColor(getResources().getColor(R.color.blackLight));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        queryADate();
    }

    /**
     * Fetches the store's bounds for the picker. An error status shows the server message and
     * keeps the defaults, while a network failure is silent; optInt yields 0 for a missing key.
     */
    private void queryADate() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sId", "" + AppApplication.getStoreId());
        getDataFromServer(Request.Method.POST, "http://api.example/api2/store/getADate", params, JSONObject.class,
                new Response.Listener<org.json.JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject.optInt("error") != ResponseStatus.STATUS_OK) {
                            showToast(jsonObject.optString("message"));
                            return;
                        }
                        JSONObject object = jsonObject.optJSONObject("results");
                        aStart = object.optInt("minTime");
                        aEnd = object.optInt("maxTime");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            // Request code 100 opens the requirement editor with the current text; its reply is
            // handled in onActivityResult.
            case R.id.tv_require:
                startActivityForResult(new Intent(mContext,
                                OrderRequireActivity.class).
                                putExtra("content", tvRequire.getText().toString()),
                        100);
                break;
            case R.id.bt_submit:
                // Rapid repeat taps are dropped before any check runs, so one tap cannot send two
                // orders.
                if (Utils.isFastClick()) return;
                // The checks run in a fixed order and stop at the first gap: name, then phone,
                // then employee, then time. Only the first missing item is reported.
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
                    showToast("请先设置联系人姓名");
                    break;
                }
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
                    showToast("请先设置联系人手机号");
                    break;
                }
                if (this.employee == null) {
                    showToast("请先设置专属客服");
                    break;
                }
                if (StringUtils.isEmpty(aTime)) {
                    showToast("请先设置预约时间");
                    break;
                }
                // The order is posted only after the user confirms; cancelling sends nothing.
                AlertUtils.showConfirmAlert("确定提交订单吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("aTime", aTime);
                        // Car type id and code, registration time and the raw distance extra are
                        // all sent as strings; oType "1" matches the type used when preselecting
                        // the employee.
                        params.put("ctId", userCar.getCarType().getId() + "");
                        params.put("ctCode", userCar.getCarType().getCode());
                        params.put("oType", "1");
                        params.put("distance", getIntent().getStringExtra("nowDistance"));
                        params.put("registTime", userCar.getRegistTime());
                        // The order detail reads the faults under "question" of the content.
                        params.put("content", "{\"question\":" + fault + "}");
                        params.put("eId", employee.getId() + "");
                        params.put("name", AppApplication.getUserInfo().getName());
                        params.put("phone", AppApplication.getUserInfo().getPhone());
                        // The price is sent as zero.
                        params.put("price", "0");
                        params.put("sId", AppApplication.getStoreId() + "");
                        params.put("userid", AppApplication.getUserId() + "");
                        params.put("userguid", AppApplication.getUserGuid());
                        params.put("carCode", userCar.getCarCode());
                        params.put("carQRCode", userCar.getCarQRCode());
                        if (!StringUtils.isEmpty(desc)) {
                            params.put("detail", desc);
                        }
                        // showSubmit opens a progress indicator that both the success and the
                        // error listeners close before doing anything else.
                        showSubmit();
                        getDataFromServer(Request.Method.POST, "http://api.example/api2/order/add", params,
                                org.json.JSONObject.class, new Response.Listener<org.json.JSONObject>() {
                                    @Override
                                    public void onResponse(org.json.JSONObject response) {
                                        hideProgress();
                                        // On success, "results" holds the new order id.
                                        // WeixiuFirstActivity is closed first, so leaving the
                                        // detail screen does not return to the start of this flow.
                                        if (response.optInt("error") == ResponseStatus.STATUS_OK) {
                                            AppApplication.getInstance().finishActivity(WeixiuFirstActivity.class);

                                            Intent intent = new Intent(mContext, OrderDetailActivity.class);
                                            intent.putExtra("oType", 1);
                                            intent.putExtra("orderId", response.optInt("results"));
                                            // The "submit" flag tells OrderDetailActivity that it
                                            // was opened right after creating this order.
                                            intent.putExtra("submit", true);
                                            startActivity(intent);

                                            finish();
                                        } else
                                            showToast(response.optString("message"));
                                    }
                                }, new Response.ErrorListener() {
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
                // The current employee id, if any, is passed so the list can show the current
                // choice. The pick comes back as a KefuBindEvent, not as an activity result, so
                // this uses startActivity.
                Intent intent = new Intent(mContext, KefuListActivity.class);
                if (employee != null)
                    intent.putExtra("id", employee.getId());
                intent.putExtra("rName", "服务顾问");
                intent.putExtra("type", 1);
                intent.putExtra("carQRCode", userCar.getCarQRCode());
                intent.putExtra("carCode", userCar.getCarCode());
                startActivity(intent);
                break;
            case R.id.ll_store:
                if (Utils.isFastClick()) return;
                startActivity(new Intent(mContext, StoreLocationActivity.class));
                break;
            case R.id.tv_a_time:
                //预约时间
                if (Utils.isFastClick()) return;

                // The dialog is built with the current aStart and aEnd, so it gets the defaults 0
                // and 7 if opened before queryADate replies. The pick returns through
                // onSelectAppointment.
                appointmentDialog = AppointmentDialog.newInstance(aStart, aEnd).show(getSupportFragmentManager());
                break;
            // The phone and name fields only open the profile editor while the value is still
            // empty; once set, tapping does nothing.
            case R.id.tv_user_phone:
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
            case R.id.tv_user_name:
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivityResult", "" + resultCode);
        // Only result code 101 from the editor is used, and requestCode is not checked. Any other
        // result, such as a cancel, keeps the earlier desc and text.
        if (resultCode == 101) {
            desc = data.getStringExtra("content");
            tvRequire.setText(desc);
            tvRequire.setTextColor(getResources().getColor(R.color.blackLight));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEmployee(KefuBindEvent event) {
        // Events for a different car, matched by QR code, are ignored, so a pick made for another
        // car cannot replace this screen's employee.
        if (!this.userCar.getCarQRCode().equals(event.getCarQRCode())) return;
        this.employee = event.getEmployee();
        tvEmployee.setText(employee.getName());
        tvEmployee.setTextColor(getResources().getColor(R.color.blackLight));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAppointment(AppointmentEvent event) {
        if (appointmentDialog != null) appointmentDialog.dismiss();
        aTime = event.getDayNum() + " " + event.getAppointment().getTime();
        tvATime.setText(aTime);
        tvATime.setTextColor(getResources().getColor(R.color.blackLight));
    }

    @Override
    public boolean isEventBusOpen() {
        return true;
    }

    /**
     * Re-reads the cached user each time the screen resumes, so a name or phone just saved in
     * UserInfoActivity shows up on return. Values that are still empty leave the placeholders
     * untouched.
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

    /**
     * Flattens the "faults" array into one line by grouping only neighbouring items that share a
     * name. Each group is written as "name:content", extra contents are joined with "|", and
     * groups are separated by ";". For example, items A/x, A/y, B/z give "A:x|y;B:z", while A/x,
     * B/z, A/y give "A:x;B:z;A:y". A non-empty "detail" is added after a newline with the "描述："
     * prefix, or it becomes the whole result when no faults were written.
     */
    public String getFault() {
        String str = "";
        if (this.fault.optJSONArray("faults") != null) {
            List<List<Fault>> list = new ArrayList<>();
            List<Fault> faultList = new ArrayList<>();
            String groupName = "";
            // Each item is parsed again from its JSON text into a Fault through Gson before its
            // name is compared with the current group.
            for (int i = 0; i < this.fault.optJSONArray("faults").length(); i++) {
                Fault fault = new Gson().fromJson(this.fault.optJSONArray("faults").optJSONObject(i).toString(), Fault.class);
                if (fault.getName().equals(groupName)) {
                    faultList.add(fault);
                } else {
                    // Closing a group only when it has items keeps an empty list out of the result
                    // when the first item starts a new group.
                    if (faultList.size() > 0) {
                        list.add(faultList);
                    }
                    groupName = fault.getName();
                    faultList = new ArrayList<>();
                    faultList.add(fault);
                }
            }
            // The loop only closes a group when a new name appears, so the last group is added
            // here.
            if (faultList.size() > 0) {
                list.add(faultList);
            }

            str = "";
            for (List<Fault> faults : list) {
                if (faults.size() > 0) {
                    if (StringUtils.isEmpty(str))
                        str = faults.get(0).getName();
                    else
                        str += ";" + faults.get(0).getName();
                }
                // The first content in a group follows its name after ":", and the rest are joined
                // with "|".
                for (int j = 0; j < faults.size(); j++) {
                    if (j == 0)
                        str += ":" + faults.get(j).getContent();
                    else
                        str += "|" + faults.get(j).getContent();
                }
            }
        }
        if (!StringUtils.isEmpty(this.fault.optString("detail", ""))) {
            if (StringUtils.isEmpty(str))
                str = this.fault.optString("detail", "");
            else
                str += "\n描述：" + this.fault.optString("detail", "");
        }
        return str;
    }
}
