/*
 * Runs an accident-repair order form (order type 2) for one car: initData reads the car from a
 * JSON intent extra and a map location from a parcelable extra, fills in the current store card,
 * and asks the server for the last employee used for this car. The employee can also be set later
 * by a KefuBindEvent from the employee picker. The order description comes back from
 * OrderRequireActivity. onResume refreshes the contact name and phone from the app's user info
 * each time the screen returns. Submit checks name, phone, employee and car type, asks for
 * confirmation, then posts the order and on success moves to OrderDetailActivity.
 */
package com.welratia.cardiy.ui.order.shigu;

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
import com.baidu.mapapi.search.core.PoiInfo;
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

public class ShiguDescActivity extends BaseActivity {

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
    @BindView(R.id.tv_s_time_title)
    TextView tvSTimeTitle;
    @BindView(R.id.tv_s_time)
    TextView tvSTime;
    @BindView(R.id.ll_s_time)
    LinearLayout llSTime;
    @BindView(R.id.tv_a_time_title)
    TextView tvATimeTitle;
    @BindView(R.id.tv_a_time)
    TextView tvATime;
    @BindView(R.id.iv_a_time_right)
    ImageView ivATimeRight;
    @BindView(R.id.ll_a_time)
    LinearLayout llATime;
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
    @BindView(R.id.ll_store_duringtime)
    LinearLayout llStoreDuringtime;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    /**
     * Parsed from the "userCar" JSON extra in initData; its car codes feed the employee query, the
     * picker intent and the submitted order, and its QR code filters incoming KefuBindEvents.
     */
    private UserCar userCar;
    /**
     * Map location from the "poiInfo" extra; only read on submit, for the latitude, the longitude
     * and the combined address string.
     */
    private PoiInfo poiInfo;
    /**
     * Stays null until the server lookup or a KefuBindEvent fills it; submit refuses to proceed
     * while it is null, and the picker is opened with its id when it is known.
     */
    private Employee employee;
    /**
     * Description entered in OrderRequireActivity; it is sent as "detail" only when non-empty.
     */
    private String desc;

    @Override
    public int getLayoutId() {
        return R.layout.activity_weixiu_desc;
    }

    @Override
    public boolean isEventBusOpen() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.tv_top_desc:
                // Passes oType 2, the same order type used by both server requests on this screen.
                startActivity(new Intent(mContext, ImgActivity.class).putExtra("oType", 2));
                break;
            case R.id.tv_employee:
            case R.id.ll_employee:
                // The picker gets the current employee id (if any), a role label, type 2 and both
                // car codes; its choice comes back as a KefuBindEvent handled by onSelectEmployee.
                Intent intent = new Intent(mContext, KefuListActivity.class);
                if (employee != null) {
                    intent.putExtra("id", employee.getId());
                }
                intent.putExtra("rName", "服务专员");
                intent.putExtra("type", 2);
                intent.putExtra("carQRCode", userCar.getCarQRCode());
                intent.putExtra("carCode", userCar.getCarCode());
                startActivity(intent);
                break;
            case R.id.tv_user_name:
                // Taps open the profile screen only while the value is missing; once set, onResume
                // shows it and the tap does nothing.
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
            case R.id.tv_user_phone:
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
            case R.id.tv_require:
                // Pre-fills the editor with the current text; onActivityResult acts on result code
                // 101 and does not check this request code.
                startActivityForResult(new Intent(mContext, OrderRequireActivity.class).putExtra("content", tvRequire.getText().toString()), 100);
                break;
            case R.id.ll_store:
                // Utils.isFastClick drops rapid repeat taps, so one burst of taps opens a single
                // screen or a single confirm dialog.
                if (Utils.isFastClick()) return;
                startActivity(new Intent(mContext, StoreLocationActivity.class));
                break;
            case R.id.bt_submit:
                if (Utils.isFastClick()) return;
                // Checks run in order (name, phone, employee, car type) and only the first failure
                // is shown as a toast.
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
                    showToast("请先设置联系人姓名");
                } else if (StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
                    showToast("请先设置联系人手机号");
                } else if (employee == null) {
                    showToast("请先设置专属客服");
                } else if (userCar.getCarType() == null) {
                    showToast("车型信息不全");
                } else {
                    AlertUtils.showConfirmAlert("确定提交订单吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every value is sent as a string: numbers are turned into text with +
                            // "", the order type is "2" and the price is always "0".
                            HashMap map = new HashMap<>();
                            map.put("ctId", userCar.getCarType().getId() + "");
                            map.put("ctCode", userCar.getCarType().getCode());
                            map.put("oType", "2");
                            map.put("registTime", userCar.getRegistTime());
                            map.put("eId", employee.getId() + "");
                            map.put("name", AppApplication.getUserInfo().getName());
                            map.put("phone", AppApplication.getUserInfo().getPhone());
                            map.put("price", 0 + "");
                            map.put("sId", AppApplication.getStoreId() + "");
                            map.put("userid", AppApplication.getUserId() + "");
                            map.put("userguid", AppApplication.getUserGuid());
                            map.put("carCode", userCar.getCarCode());
                            map.put("carQRCode", userCar.getCarQRCode());
                            map.put("latitude", poiInfo.getLocation().latitude + "");
                            map.put("longitude", poiInfo.getLocation().longitude + "");
                            // Joins the POI name and address with one space, e.g. "Plaza" and "1
                            // Main St" become "Plaza 1 Main St".
                            map.put("address", poiInfo.getName() + " " + poiInfo.getAddress());
                            if (!StringUtils.isEmpty(desc)) {
                                map.put("detail", desc);
                            }
                            // Both the success and the error listener call hideProgress, so the
                            // indicator shown here is always dismissed.
                            showSubmit();
                            getDataFromServer(Request.Method.POST, "https://api.carservice.example/api2/order/add",
                                    map, JSONObject.class, new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            hideProgress();
                                            // Any error code other than STATUS_OK shows the
                                            // server's message and leaves the form open, so the
                                            // user can submit again.
                                            if (response.optInt("error") != ResponseStatus.STATUS_OK) {
                                                showToast(response.optString("message"));
                                                return;
                                            }
                                            // After the app-tracked ShiguFirstActivity is
                                            // finished, the detail screen opens with the new order
                                            // id taken from "results" and submit=true, and this
                                            // activity finishes, so Back does not return to the
                                            // filled form.
                                            AppApplication.getInstance().finishActivity(ShiguFirstActivity.class);
                                            Intent it2 = new Intent(mContext, OrderDetailActivity.class);
                                            it2.putExtra("oType", 2);
                                            it2.putExtra("orderId", response.optInt("results"));
                                            it2.putExtra("submit", true);
                                            startActivity(it2);
                                            finish();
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
                }
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        tvUserPhone.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        llEmployee.setOnClickListener(this);
        tvEmployee.setOnClickListener(this);
        tvRequire.setOnClickListener(this);
        llStore.setOnClickListener(this);
        tvTopDesc.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Hides the time and store-hours rows that this order type does not use, and relabels the
        // employee row.
        toolbarTitle.setText("事故报修");
        llATime.setVisibility(View.GONE);
        llStoreDuringtime.setVisibility(View.GONE);
        llSTime.setVisibility(View.GONE);
        tvEmployeeTitle.setText("理赔顾问");
        Gson gson = new Gson();
        userCar = gson.fromJson(getIntent().getStringExtra("userCar"), UserCar.class);
        poiInfo = getIntent().getParcelableExtra("poiInfo");
        Store store = AppApplication.getStoreInfo();
        if (store != null) {
            llStore.setVisibility(View.VISIBLE);
            if (StringUtils.notEmpty(store.getLogo())) {
                logoImg.setImageURI(Uri.parse(store.getLogo()));
            }
            tvStoreName.setText(store.getName());
            addressText.setText(store.getAddress());
            // Recommendation percent is rNum / cNum * 100, formatted by Utils.getIntStr; e.g. 45
            // of 60 reviews gives 75.0. A zero cNum keeps "0" instead of dividing, which in
            // doubles would give NaN or Infinity.
            String tj = "0";
            if (store.getcNum() != 0) {
                tj = Utils.getIntStr((double) store.getrNum() / (double) store.getcNum() * 100);
            }
            contentText.setText(store.getcNum() + "条点评 | " + tj + "%推荐");
        }
        tvCarCode.setText(userCar.getCarCode());
        tvTopDesc.setText("在线事故报修，尽享无忧理赔");
        // Asks for the last employee used for this car and order type; if it fails, the employee
        // stays null and submit stays blocked until one is picked.
        HashMap map = new HashMap<>();
        map.put("oType", "2");
        map.put("sId", AppApplication.getStoreId() + "");
        map.put("userid", AppApplication.getUserId() + "");
        map.put("userguid", AppApplication.getUserGuid());
        map.put("carQRCode", userCar.getCarQRCode());
        getDataFromServer(Request.Method.POST, "https://api.carservice.example/api2/employee/getLastEmployeeByOType",
                map, EmployeeResult.class, new Response.Listener<EmployeeResult>() {
                    @Override
                    public void onResponse(EmployeeResult response) {
                        // A non-OK reply leaves the placeholder text and a null employee.
                        if (response.getError() != ResponseStatus.STATUS_OK) {
                            return;
                        }
                        employee = response.getResults();
                        tvEmployee.setText(employee.getName());
                        tvEmployee.setTextColor(getResources().getColor(R.color.blackLight));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a name or phone set in UserInfoActivity shows up
        // without reloading.
        if (!StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
            tvUserName.setText(AppApplication.getUserInfo().getName());
            tvUserName.setTextColor(getResources().getColor(R.color.blackLight));
        }
        if (!StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
            tvUserPhone.setText(AppApplication.getUserInfo().getPhone());
            tvUserPhone.setTextColor(getResources().getColor(R.color.blackLight));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivityResult", resultCode + "");
        // Only result code 101 replaces desc and the shown text; any other result leaves the
        // previous description as it was.
        if (resultCode == 101) {
            desc = data.getStringExtra("content");
            tvRequire.setText(desc);
            tvRequire.setTextColor(getResources().getColor(R.color.blackLight));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEmployee(KefuBindEvent event) {
        // Events for a different car are ignored, so only a choice made for this car's QR code
        // replaces the employee; the handler runs on the main thread because it updates views.
        if (!userCar.getCarQRCode().equals(event.getCarQRCode())) {
            return;
        }
        employee = event.getEmployee();
        tvEmployee.setText(employee.getName());
        tvEmployee.setTextColor(getResources().getColor(R.color.blackLight));
    }
}
