/*
 * Confirms and submits an order of type 3 for one car, which arrives as a JSON "userCar" extra
 * along with insurance extras ("idList", "iId", "iTime"). initData fills the screen from that car,
 * the stored user info and the store, then starts two requests: one loads the last employee for
 * this car and one loads the default address. The user's choices (send type, address, requirement
 * text, employee) are kept in fields, updated by clicks, activity results and KefuBindEvent.
 * Submit checks name, phone and employee, asks for confirmation, posts every field, and on success
 * closes the earlier steps and opens the order detail. The handlers read userCar without a null
 * check, so it must be parsed in initData first.
 */
package com.welratia.cardiy.ui.order.xubao;

import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.Address;
import com.welratia.cardiy.model.Employee;
import com.welratia.cardiy.model.InsuranceDetail;
import com.welratia.cardiy.model.Store;
import com.welratia.cardiy.model.UserCar;
import com.welratia.cardiy.model.event.KefuBindEvent;
import com.welratia.cardiy.model.list.AddressList;
import com.welratia.cardiy.model.result.EmployeeResult;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.center.UserInfoActivity;
import com.welratia.cardiy.ui.center.address.AddressListActivity;
import com.welratia.cardiy.ui.kefu.KefuListActivity;
import com.welratia.cardiy.ui.order.OrderDetailActivity;
import com.welratia.cardiy.ui.order.baoyang.OrderRequireActivity;
import com.welratia.cardiy.ui.store.StoreLocationActivity;
import com.welratia.cardiy.utils.AlertUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.TimeUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.switchview.ShSwitchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XubaoResultActivity extends BaseActivity {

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
    @BindView(R.id.iv_ziti)
    ImageView ivZiti;
    @BindView(R.id.ll_ziti)
    LinearLayout llZiti;
    @BindView(R.id.iv_kuaidi)
    ImageView ivKuaidi;
    @BindView(R.id.ll_kuaidi)
    LinearLayout llKuaidi;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.iv_require_right)
    ImageView ivRequireRight;
    @BindView(R.id.tv_employee_title)
    TextView tvEmployeeTitle;
    @BindView(R.id.ll_order_code)
    LinearLayout llOrderCode;
    @BindView(R.id.tv_order_code)
    TextView tvOrderCode;
    @BindView(R.id.tv_employee)
    TextView tvEmployee;
    @BindView(R.id.tv_top_desc)
    TextView tvTopDesc;
    @BindView(R.id.iv_nav)
    ImageView ivNav;
    @BindView(R.id.logo_img)
    SimpleDraweeView logoImg;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.content_text)
    TextView contentText;
    @BindView(R.id.address_text)
    TextView addressText;
    @BindView(R.id.ll_store)
    LinearLayout llStore;
    @BindView(R.id.ll_store_duringtime)
    LinearLayout llStoreDuringtime;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_car_qr_code)
    TextView tvCarQrCode;
    @BindView(R.id.tv_car_code)
    TextView tvCarCode;
    @BindView(R.id.et_id_code)
    EditText etIdCode;
    @BindView(R.id.tv_regist_time)
    TextView tvRegistTime;
    @BindView(R.id.tv_is_company)
    TextView tvIsCompany;
    @BindView(R.id.sv_is_company)
    ShSwitchView svIsCompany;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_pp_code)
    EditText etPpCode;
    @BindView(R.id.et_fd_code)
    EditText etFdCode;
    @BindView(R.id.tv_invoice_description)
    TextView tvInvoiceDescription;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    /**
     * Holds the last fetched address list; it is only used in queryAddress to find the default
     * entry.
     */
    private List<Address> addressList;
    /**
     * Parsed from the "userCar" extra in initData and read by the click handlers, the switch
     * listener and onSelectEmployee.
     */
    private UserCar userCar;
    /**
     * Set either to the default from queryAddress or to the address returned with result code 102;
     * it may stay null, in which case Gson sends the string "null".
     */
    private Address address;
    /**
     * Set by the last-employee request or by a KefuBindEvent; submit refuses to go on while it is
     * null.
     */
    private Employee employee;
    /**
     * Requirement text returned with result code 101; it is sent as "detail" only when non-empty.
     */
    private String desc;
    /**
     * 0 after a tap on ll_ziti, 1 after a tap on ll_kuaidi; it stays 0 until one of them is
     * tapped, and is sent as "sendType".
     */
    private int sendType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xubao_result;
    }

    /**
     * Returns true so the base class's event bus handling covers this activity; onSelectEmployee
     * relies on it to receive KefuBindEvent.
     */
    @Override
    public boolean isEventBusOpen() {
        return true;
    }

    /**
     * Both screens are started with request code 100, so only the result code tells them apart:
     * 101 carries text under "content" and 102 carries an Address under "address". Any other
     * result code leaves every field unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        if (resultCode == 101) {
            desc = data.getStringExtra("content");
            tvRequire.setText(desc);
            tvRequire.setTextColor(getResources().getColor(R.color.blackLight));
        }
        if (resultCode == 102) {
            address = data.getParcelableExtra("address");
            // The parts are joined with no separator, in the same format queryAddress uses for the
            // default address.
            tvAddress.setText(address.getProvince() + address.getCity() + address.getDistrict() + address.getDetail());
            tvAddress.setTextColor(getResources().getColor(R.color.blackLight));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A single listener serves every view wired in bindListener, and the view id picks the branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hiding the address row does not clear the address field, so any chosen or default
            // address is still sent with sendType 0.
            case R.id.ll_ziti:
                sendType = 0;
                llAddress.setVisibility(View.GONE);
                ivZiti.setImageResource(R.drawable.icon_goods_select);
                ivKuaidi.setImageResource(R.drawable.icon_goods_unselect);
                break;
            case R.id.ll_kuaidi:
                sendType = 1;
                llAddress.setVisibility(View.VISIBLE);
                ivZiti.setImageResource(R.drawable.icon_goods_unselect);
                ivKuaidi.setImageResource(R.drawable.icon_goods_select);
                break;
            case R.id.ll_store:
                // isFastClick drops repeated taps so the store screen is not opened twice.
                if (Utils.isFastClick()) {
                    return;
                }
                startActivity(new Intent(mContext, StoreLocationActivity.class));
                break;
            case R.id.tv_employee:
                // The current employee id is passed only when one is known. onSelectEmployee
                // ignores events whose car QR code differs from userCar's, so the same code is
                // passed here.
                Intent intent = new Intent(mContext, KefuListActivity.class);
                if (employee != null) {
                    intent.putExtra("id", employee.getId());
                }
                intent.putExtra("rName", "续保顾问");
                intent.putExtra("type", 3);
                intent.putExtra("carQRCode", userCar.getCarQRCode());
                intent.putExtra("carCode", userCar.getCarCode());
                startActivity(intent);
                break;
            case R.id.tv_require:
                // The current label text is handed over as "content", so the editor starts from
                // what is shown.
                startActivityForResult(new Intent(mContext, OrderRequireActivity.class)
                        .putExtra("content", tvRequire.getText().toString()), 100);
                break;
            case R.id.tv_address:
                // This reuses the intent variable declared in the tv_employee case, since both
                // cases share the switch's scope. The chosen address comes back through
                // onActivityResult with result code 102.
                intent = new Intent(mContext, AddressListActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 100);
                break;
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.tv_user_phone:
                // The profile screen opens only while the value is missing. onResume then writes
                // any new value into the label.
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
            case R.id.tv_user_name:
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
            case R.id.bt_submit:
                // The checks run in order, and the first one that fails shows its toast and stops
                // the submit.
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
                // The request is built only inside the confirm callback, so it takes each field's
                // value at the moment of confirmation, not at the moment of the tap.
                AlertUtils.showConfirmAlert("确定提交订单吗？", view -> {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // ctId and ctCode both read getCarType(), so the parsed car must carry a car
                    // type.
                    params.put("ctId", userCar.getCarType().getId() + "");
                    params.put("oType", "3");
                    params.put("registTime", userCar.getRegistTime());
                    // The insurance list is read from the intent; when the extra is absent no
                    // "content" parameter is sent at all.
                    ArrayList<InsuranceDetail> insuranceDetails = getIntent().getParcelableArrayListExtra("idList");
                    if (insuranceDetails != null) {
                        // Each item goes through Gson and then into a JSONObject; an item that
                        // fails to parse is logged and skipped. For two items the content becomes
                        // {"insuranceDetailList":[{...},{...}]}.
                        JSONArray ja = new JSONArray();
                        for (InsuranceDetail insurance : insuranceDetails) {
                            try {
                                JSONObject jo = new JSONObject(new Gson().toJson(insurance));
                                ja.put(jo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The order detail reads the items under "insuranceDetailList" of the content.
                        params.put("content", "{\"insuranceDetailList\":" + ja + "}");
                    }
                    params.put("eId", employee.getId() + "");
                    params.put("ctCode", userCar.getCarType().getCode());
                    params.put("name", AppApplication.getUserInfo().getName());
                    params.put("phone", AppApplication.getUserInfo().getPhone());
                    // The price is always sent as "0".
                    params.put("price", "0");
                    params.put("sId", AppApplication.getStoreId() + "");
                    params.put("userid", AppApplication.getUserId() + "");
                    params.put("userguid", AppApplication.getUserGuid());
                    params.put("carCode", userCar.getCarCode());
                    params.put("carQRCode", userCar.getCarQRCode());
                    // iId falls back to 0 when the extra is missing. A missing iTime puts a null
                    // value in the map, which HashMap allows.
                    params.put("insuranceId", getIntent().getIntExtra("iId", 0) + "");
                    params.put("insuranceTime", getIntent().getStringExtra("iTime"));
                    params.put("sendType", sendType + "");
                    // The address is sent as a JSON string; when no address is set Gson turns null
                    // into "null".
                    params.put("address", new Gson().toJson(address));
                    params.put("carInfoName", etName.getText().toString().trim());
                    params.put("ppCode", etPpCode.getText().toString().trim());
                    params.put("fdCode", etFdCode.getText().toString().trim());
                    params.put("idCode", etIdCode.getText().toString().trim());
                    // A switch that is on sends "0" and one that is off sends "1", the same
                    // mapping initData uses when it sets the switch from getIsCompany() == 0.
                    if (svIsCompany.isOn()) {
                        params.put("isCompany", "0");
                    } else {
                        params.put("isCompany", "1");
                    }
                    if (!StringUtils.isEmpty(desc)) {
                        params.put("detail", desc);
                    }
                    // showSubmit is paired with hideProgress in both the success and the error
                    // callbacks.
                    showSubmit();
                    getDataFromServer(Request.Method.POST, "http://api.example/api2/order/add", params, JSONObject.class,
                            response -> {
                                hideProgress();
                                // Any error code other than STATUS_OK shows the server message and
                                // leaves the screen open, so the user can submit again.
                                if (response.optInt("error") != ResponseStatus.STATUS_OK) {
                                    showToast(response.optString("message"));
                                    return;
                                }
                                // The earlier steps are finished before the detail opens, so going
                                // back from the order detail skips them. The new order id comes
                                // from "results"; optInt gives 0 when that key is missing.
                                AppApplication.getInstance().finishActivity(XubaoFirstActivity.class);
                                AppApplication.getInstance().finishActivity(XubaoDescActivity.class);
                                Intent intent1 = new Intent(mContext, OrderDetailActivity.class);
                                intent1.putExtra("oType", 3);
                                intent1.putExtra("orderId", response.optInt("results"));
                                intent1.putExtra("submit", true);
                                startActivity(intent1);
                                finish();
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    hideProgress();
                                    showToast(Utils.getErrorMessage(error));
                                }
                            });
                });
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        llZiti.setOnClickListener(this);
        llKuaidi.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        llStore.setOnClickListener(this);
        tvEmployee.setOnClickListener(this);
        tvRequire.setOnClickListener(this);
        tvUserPhone.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        // Each toggle changes the hints and clears the name and id fields. They are then refilled
        // from userCar only when the new state matches the car's stored type.
        svIsCompany.setOnSwitchStateChangeListener(on -> {
            if (on) {
                etName.setHint("请输入行驶证上的车主姓名");
                etIdCode.setHint("请输入车主的身份证号码");
                tvIsCompany.setText("个人");
                etName.setText("");
                etIdCode.setText("");
            } else {
                tvIsCompany.setText("单位");
                etName.setHint("请输入行驶证上的单位名称");
                etIdCode.setHint("请输入单位的统一社会信用代码");
                etName.setText("");
                etIdCode.setText("");
            }
            // Worked example: with getIsCompany() 1, turning the switch off gives (false) ==
            // false, which is true, so all four fields refill. Turning it on gives false == true,
            // which is false, so name and id stay empty while the pp and fd fields keep their
            // text.
            if ((userCar.getIsCompany() == 0) == on) {
                etName.setText(userCar.getName());
                etPpCode.setText(userCar.getPpCode());
                etFdCode.setText(userCar.getFdCode());
                etIdCode.setText(userCar.getIdCode());
            }
        });
    }

    /**
     * Fills the labels from the stored user info, then parses userCar. It must parse userCar
     * before the request parameters and the switch setup read it.
     */
    @Override
    public void initData() {
        toolbarTitle.setText("信息确认");
        tvInvoiceDescription.setText("随保单一并提供");
        llStoreDuringtime.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
            tvUserName.setText(AppApplication.getUserInfo().getName());
            tvUserName.setTextColor(getResources().getColor(R.color.blackLight));
        }
        if (!StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
            tvUserPhone.setText(AppApplication.getUserInfo().getPhone());
            tvUserPhone.setTextColor(getResources().getColor(R.color.blackLight));
        }
        userCar = new Gson().fromJson(getIntent().getStringExtra("userCar"), UserCar.class);
        final Store store = AppApplication.getStoreInfo();
        if (store != null) {
            llStore.setVisibility(View.VISIBLE);
            if (StringUtils.notEmpty(store.getLogo())) {
                logoImg.setImageURI(Uri.parse(store.getLogo()));
            }
            tvStoreName.setText(store.getName());
            addressText.setText(store.getAddress());
            String rate = "0";
            // The rate is rNum / cNum * 100 in doubles; for example 45 / 50 * 100 = 90.0, which is
            // then formatted by getIntStr. A zero cNum keeps "0" and avoids dividing by zero.
            if (store.getcNum() != 0) {
                rate = Utils.getIntStr((double) store.getrNum() / (double) store.getcNum() * 100);
            }
            contentText.setText(store.getcNum() + "条点评 | " + rate + "%推荐");
        }
        String duringDays = TimeUtils.duringDaysMinus(getIntent().getStringExtra("iTime"), "yyyy-MM-dd");
        String expire = " (截至" + getIntent().getStringExtra("iTime") + ")";
        SpannableStringBuilder spannable = new SpannableStringBuilder("剩余在保 " + duringDays + expire);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.textRed));
        // The span starts at 5, the length of the prefix "剩余在保 " (four characters and a space),
        // and ends after the day count, so only the days are red. For duringDays "30" it covers
        // indexes 5 to 7.
        spannable.setSpan(redSpan, 5, ("剩余在保 " + duringDays).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvTopDesc.setText(spannable);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("oType", "3");
        params.put("sId", AppApplication.getStoreId() + "");
        params.put("userid", AppApplication.getUserId() + "");
        params.put("userguid", AppApplication.getUserGuid());
        params.put("carQRCode", userCar.getCarQRCode());
        // A response that is not OK leaves employee null, and network errors are ignored. In both
        // cases submit asks the user to pick an employee through tv_employee.
        getDataFromServer(Request.Method.POST, "http://api.example/api2/employee/getLastEmployeeByOType", params, EmployeeResult.class,
                response -> {
                    if (response.getError() != ResponseStatus.STATUS_OK) {
                        return;
                    }
                    employee = response.getResults();
                    tvEmployee.setText(employee.getName());
                    tvEmployee.setTextColor(getResources().getColor(R.color.blackLight));
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // The switch is on when getIsCompany() is 0. The label shows the company text only for
        // exactly 1; any other value shows the personal one.
        svIsCompany.setOn(userCar.getIsCompany() == 0);
        if (userCar.getIsCompany() == 1) {
            tvIsCompany.setText("公司");
        } else {
            tvIsCompany.setText("个人");
        }
        tvCarCode.setText(userCar.getCarCode());
        tvCarQrCode.setText(userCar.getCarQRCode());
        tvRegistTime.setText(userCar.getRegistTime());
        // The form is pre-filled from the saved car. The switch listener refills it with the same
        // four values.
        etName.setText(userCar.getName());
        etPpCode.setText(userCar.getPpCode());
        etFdCode.setText(userCar.getFdCode());
        etIdCode.setText(userCar.getIdCode());
        queryAddress();
    }

    /**
     * Fetches every address in one page by setting the page size to Integer.MAX_VALUE
     * (2147483647), then takes the first one marked isDefault 1. When the list is empty or has no
     * default, the address field keeps its current value.
     */
    private void queryAddress() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageSize", Integer.MAX_VALUE + "");
        params.put("pageNum", "1");
        params.put("userid", AppApplication.getUserId() + "");
        params.put("userguid", AppApplication.getUserGuid());
        getDataFromServer(Request.Method.POST, "http://api.example/api2/address/getlist", params, AddressList.class,
                new Response.Listener<AddressList>() {
                    @Override
                    public void onResponse(final AddressList result) {
                        addressList = result.getResults();
                        if (addressList != null && addressList.size() > 0) {
                            for (Address data : addressList) {
                                if (data.getIsDefault() == 1) {
                                    address = data;
                                    tvAddress.setText(address.getProvince() + address.getCity() + address.getDistrict() + address.getDetail());
                                    tvAddress.setTextColor(getResources().getColor(R.color.blackLight));
                                    break;
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }

    /**
     * Repeats initData's name and phone fill so that values entered in UserInfoActivity show up on
     * return; an empty value leaves the label as it was.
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
     * Runs on the main thread, so it can update the view directly. An event for a different car QR
     * code is ignored; otherwise the employee from the event replaces the current one.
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
}
