/*
 * Lets the user buy one store coupon package, passed as JSON in the "storeCoupon" intent extra.
 * initData fills the page with the stored contact name and phone, the coupon's usage range, its
 * money plus the summed value of its bundled red packets, and its price and discount. It then
 * starts two requests: one for the user's balance of that coupon type and one for the last
 * employee who served that order type. The employee can also be picked in KefuListActivity and
 * returns as a KefuBindEvent. Submitting checks name, phone and employee, posts the order, and on
 * success closes screens and broadcasts a coupon-order-list refresh.
 */
package com.welratia.cardiy.ui.center.cash.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.Employee;
import com.welratia.cardiy.model.RedPaperInCoupon;
import com.welratia.cardiy.model.StoreCoupon;
import com.welratia.cardiy.model.event.EventType;
import com.welratia.cardiy.model.event.KefuBindEvent;
import com.welratia.cardiy.model.event.RefreshListEvent;
import com.welratia.cardiy.model.result.EmployeeResult;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.center.UserInfoActivity;
import com.welratia.cardiy.ui.kefu.KefuListActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.switchview.ShSwitchView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CouponPayActivity extends BaseActivity {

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
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_range)
    TextView tvRange;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_employee)
    TextView tvEmployee;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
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
    @BindView(R.id.sv_counter)
    ShSwitchView svCounter;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.ll_employee)
    LinearLayout llEmployee;
    @BindView(R.id.tv_employee_title)
    TextView tvEmployeeTitle;

    /**
     * Parsed in initData; stays null when the extra is missing, and initData then stops before any
     * request, while the detail button does nothing.
     */
    private StoreCoupon storeCoupon;
    /**
     * Filled either by the last-employee request or by a KefuBindEvent; submission is refused
     * while it is null.
     */
    private Employee employee;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_pay;
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        tvUserPhone.setOnClickListener(this);
        tvEmployee.setOnClickListener(this);
        llEmployee.setOnClickListener(this);
        llBottomDetail.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public boolean isEventBusOpen() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEmployee(KefuBindEvent event) {
        // Events for any car other than the user's default car are ignored; this matches the
        // carQRCode this screen sends when it opens the employee list.
        if (!AppApplication.getUserInfo().getDefaultCar().getCarQRCode().equals(event.getCarQRCode())) {
            return;
        }
        employee = event.getEmployee();
        tvEmployee.setText(employee.getName());
        tvEmployee.setTextColor(getResources().getColor(R.color.blackLight));
    }

    @Override
    public void initData() {
        toolbarTitle.setText("代金券充值");
        tvSubmit.setText("确认结算");
        // The switch is forced on and disabled, so it is shown but cannot be turned off.
        svCounter.setOn(true);
        svCounter.setEnabled(false);

        if (!StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
            tvUserName.setText(AppApplication.getUserInfo().getName());
        }
        if (!StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
            tvUserPhone.setText(AppApplication.getUserInfo().getPhone());
        }

        storeCoupon = new Gson().fromJson(getIntent().getStringExtra("storeCoupon"), StoreCoupon.class);
        if (storeCoupon == null) {
            return;
        }

        // Called only after the null check because it reads storeCoupon's type.
        getBalance();

        HashMap<String, String> map_ = new HashMap<>();
        // The order type sent is the coupon type plus 5, e.g. type 2 becomes "7"; the same offset
        // is passed as "type" to KefuListActivity.
        map_.put("oType", "" + (storeCoupon.getType() + 5));
        map_.put("sId", "" + AppApplication.getStoreId());
        map_.put("userid", "" + AppApplication.getUserId());
        map_.put("userguid", AppApplication.getUserGuid());
        getDataFromServer(Request.Method.POST, "http://api.carservice.example/api2/employee/getLastEmployeeByOType", map_, EmployeeResult.class, new Response.Listener<EmployeeResult>() {
            @Override
            public void onResponse(EmployeeResult data) {
                // A non-OK status shows the server message and leaves employee unset, so the user
                // has to pick one by hand.
                if (data.getError() != ResponseStatus.STATUS_OK) {
                    showToast(data.getMessage());
                    return;
                }
                employee = data.getResults();
                tvEmployee.setText(employee.getName());
                tvEmployee.setTextColor(getResources().getColor(R.color.blackLight));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        String range = "";
        // Any type outside 1 to 4 leaves the range text empty.
        switch (storeCoupon.getType()) {
            case 1: //维保
                range += "维修、保养";
                break;
            case 2:
                range += "续保";
                break;
            case 3: //新车
                range += "新车";
                break;
            case 4: //美装
                range += "美装";
                break;
        }
        tvRange.setText(range);

        // content holds a JSON list of bundled red packets; their price strings are summed as
        // doubles, e.g. "10" and "20.5" give 30.5, shown as the bonus after the coupon money.
        List<RedPaperInCoupon>list = new Gson().fromJson(storeCoupon.getContent(),new TypeToken<List<RedPaperInCoupon>>(){}.getType());
        double maxPrice = 0;
        for (RedPaperInCoupon coupon : list){
            maxPrice += Double.parseDouble(coupon.getPrice());
        }

        tvMoney.setText(StringUtils.formatRMB(storeCoupon.getMoney()) + "(附赠红包" + StringUtils.formatRMB(maxPrice) + ")");
        tvBottomPrice.setText(StringUtils.formatRMB2D(storeCoupon.getPrice()));
        tvDiscount.setText(StringUtils.formatPercent2(storeCoupon.getDiscount()));
    }

    /**
     * Shows the user's remaining amount for this coupon type, read from results.num as an int and
     * formatted with formatRMB2D.
     */
    private void getBalance() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "" + storeCoupon.getType());
        map.put("sId", "" + AppApplication.getStoreId());
        map.put("userid", "" + AppApplication.getUserId());
        map.put("userguid", AppApplication.getUserGuid());

        getDataFromServer(Request.Method.POST, "http://api.carservice.example/api2/coupon/getReleaseByType", map, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {
                // Failure is reported by the error field in the JSON body; a non-OK value shows
                // the server message and leaves the balance text unchanged.
                if (data.optInt("error") != ResponseStatus.STATUS_OK){
                    showToast(data.optString("message"));
                    return;
                }
                tvBalance.setText(StringUtils.formatRMB2D(data.optJSONObject("results").optInt("num")));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.tv_user_name:
                // Tapping name or phone opens the profile screen only while that value is still
                // empty; onResume then shows what was entered.
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
            case R.id.tv_user_phone:
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
            case R.id.tv_employee:
            case R.id.ll_employee:
                intent = new Intent(mContext, KefuListActivity.class);
                // The current employee's id is sent only when one is already set.
                if (employee != null) {
                    intent.putExtra("id", employee.getId());
                }
                intent.putExtra("rName", "VIP客服");
                if (storeCoupon != null) {
                    intent.putExtra("type", storeCoupon.getType() + 5);
                }
                // This carQRCode is what onSelectEmployee later compares against, so the returned
                // choice is matched to this car.
                intent.putExtra("carQRCode", AppApplication.getUserInfo().getDefaultCar().getCarQRCode());
                intent.putExtra("carCode", AppApplication.getUserInfo().getDefaultCar().getCarCode());
                startActivity(intent);
                break;
            case R.id.ll_bottom_detail:
                // Taps that Utils.isFastClick reports are dropped, so a quick double tap opens one
                // screen.
                if (Utils.isFastClick()) {
                    return;
                }
                if (storeCoupon == null) {
                    return;
                }
                intent = new Intent(mContext, CouponDetailsActivity.class);
                intent.putExtra("type", storeCoupon.getType());
                intent.putExtra("price", storeCoupon.getMoney());//**块钱代金券
                intent.putExtra("desc", "");
                intent.putExtra("content", storeCoupon.getContent());
                startActivity(intent);
                break;
            case R.id.tv_submit:
                if (Utils.isFastClick()) {
                    return;
                }
                // Checks run in the order name, phone, employee, and the first missing one stops
                // the submit with its own toast.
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
                HashMap<String, String> map = new HashMap<>();
                map.put("cName", AppApplication.getUserInfo().getName());
                map.put("cPhone", AppApplication.getUserInfo().getPhone());
                // The order is identified by the coupon's id (scId) and the chosen employee's id
                // (eId), together with the store and user.
                map.put("scId", "" + storeCoupon.getId());
                map.put("userid", "" + AppApplication.getUserId());
                map.put("userguid", AppApplication.getUserGuid());
                map.put("sId", "" + AppApplication.getStoreId());
                map.put("eId", "" + employee.getId());
                getDataFromServer(Request.Method.POST, "http://api.carservice.example/api2/coupon/order/add", map, JSONObject.class, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject data) {
                        if (data.optInt("error") != ResponseStatus.STATUS_OK) {
                            showToast(data.optString("message"));
                            return;
                        }
                        showToast("提交成功");
                        // finishLastActivity runs before this screen's finish(), and the posted
                        // event makes CouponOrderFragment reload its first page.
                        AppApplication.getInstance().finishLastActivity();
                        EventBus.getDefault().post(new RefreshListEvent(EventType.REFRESH_COUPON_ORDER_LIST));
                        finish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
                break;
        }
    }

    /**
     * Refreshes name and phone when returning, e.g. from UserInfoActivity, but never clears text
     * if a value has become empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
            tvUserName.setText(AppApplication.getUserInfo().getName());
        }
        if (!StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
            tvUserPhone.setText(AppApplication.getUserInfo().getPhone());
        }
    }
}
