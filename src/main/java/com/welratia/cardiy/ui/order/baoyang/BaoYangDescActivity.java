/*
 * Screen that confirms a maintenance appointment order for one car. initData reads the car, goods,
 * full-reduction list and total price from the launching Intent, and fills in store and contact
 * details. It also asks the server for the last employee and for the allowed appointment day
 * range. Taps go through onClick, and results come back in three ways: the chosen employee and
 * time arrive as EventBus events, and the requirement text returns through onActivityResult.
 * doSubmit checks that contact, employee, time and car type are all present, then posts the order
 * after the user confirms. On success it closes the earlier screens of this flow and opens the
 * order detail.
 */
package com.welratia.cardiy.ui.order.baoyang;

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
import com.welratia.cardiy.model.Goods;
import com.welratia.cardiy.model.Reducition;
import com.welratia.cardiy.model.Store;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保养预约页
 */

public class BaoYangDescActivity extends BaseActivity {

    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;
    @BindView(R.id.toolbar_right_text)
    TextView toolbarRightText;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_store)
    LinearLayout llStore;
    @BindView(R.id.tv_a_time_title)
    TextView tvATimeTitle;
    @BindView(R.id.tv_a_time)
    TextView tvATime;
    @BindView(R.id.ll_a_time)
    LinearLayout llATime;
    @BindView(R.id.iv_a_time_right)
    ImageView ivATimeRight;
    @BindView(R.id.tv_s_time_title)
    TextView tvSTimeTitle;
    @BindView(R.id.tv_s_time)
    TextView tvSTime;
    @BindView(R.id.ll_s_time)
    LinearLayout llSTime;
    @BindView(R.id.tv_employee_title)
    TextView tvEmployeeTitle;
    @BindView(R.id.tv_employee)
    TextView tvEmployee;
    @BindView(R.id.ll_employee)
    LinearLayout llEmployee;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.iv_require_right)
    ImageView ivRequireRight;
    @BindView(R.id.ll_bottom_detail)
    LinearLayout llBottomDetail;
    @BindView(R.id.tv_bottom_price)
    TextView tvBottomPrice;
    @BindView(R.id.tv_bottom_detail)
    TextView tvBottomDetail;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ll_store_duringtime)
    LinearLayout llStoreDuringtime;
    @BindView(R.id.v_base)
    View vBase;
    @BindView(R.id.logo_img)
    SimpleDraweeView logoImg;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.iv_nav)
    ImageView ivNav;
    @BindView(R.id.address_text)
    TextView addressText;
    @BindView(R.id.content_text)
    TextView contentText;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_car_code)
    TextView tvCarCode;
    @BindView(R.id.tv_top_desc)
    TextView tvTopDesc;

    /**
     * Parsed from the "userCar" JSON extra in initData. The click handlers, doSubmit and
     * onSelectEmployee use it without a null check, so they depend on initData having run with a
     * valid extra.
     */
    private UserCar userCar;
    /**
     * Read as a parcelable list from the Intent, then turned into JSON with Gson as the "goods"
     * array, both for the detail screen and for the order content.
     */
    private List<Goods> goodsList;
    /**
     * Optional full-reduction list; it is added to the JSON as "fullSub" only when it is non-null.
     */
    private ArrayList<Reducition> reducitionList;
    /**
     * Comes from the "totalPrice" extra, defaulting to 0. It is shown formatted as RMB and sent as
     * the "price" parameter through string concatenation, so 128.5 is sent as "128.5".
     */
    double totalPrice;
    /**
     * Set by the last-employee lookup or by a KefuBindEvent for this car; while it is null,
     * doSubmit refuses to submit.
     */
    private Employee employee;
    /**
     * Requirement text returned from OrderRequireActivity; it is sent as "detail" only when
     * non-empty.
     */
    private String desc;
    /**
     * Built in onSelectAppointment as the day and the time joined by one space; while it is empty,
     * doSubmit refuses to submit.
     */
    private String aTime;
    /**
     * Kept so onSelectAppointment can dismiss the dialog once a slot has been chosen.
     */
    private BaseDialog appointmentDialog;
    /**
     * Defaults of 0 and 7 hold until queryADate replaces them with the server's minTime and
     * maxTime; both values are passed to AppointmentDialog.newInstance.
     */
    private int aStart = 0; //预约时间可选范围
    private int aEnd = 7;

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view; only the views registered in bindListener reach
        // this method.
        switch (view.getId()){
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.tv_require:
                if(Utils.isFastClick()) return;
                // Request code 100 opens the requirement editor with the current text;
                // onActivityResult checks only the result code 101, not this request code.
                startActivityForResult(new Intent(mContext,OrderRequireActivity.class)
                .putExtra("content",tvRequire.getText().toString()),100);
                break;
            case R.id.tv_submit:
                if(Utils.isFastClick()) return;
                doSubmit();
                break;
            case R.id.ll_bottom_detail:
                // The detail screen needs the car type code, so without a car type the user sees a
                // toast and nothing opens.
                if(userCar.getCarType()==null){
                    showToast("车型信息不全");
                    return;
                }
                Intent intent = new Intent(mContext,BaoYangDetailActivity.class);
                intent.putExtra("lastDistance",getIntent().getStringExtra("lastDistance"));
                intent.putExtra("nowDistance",getIntent().getStringExtra("nowDistance"));
                // lastTime is read with the "yyyy-MM-dd" format and converted into months elapsed
                // up to now; that number is passed on as a string.
                intent.putExtra("lastTime",""+TimeUtils.duringMonthToNow(getIntent().getStringExtra("lastTime"),
                        "yyyy-MM-dd"));
                intent.putExtra("code",userCar.getCarType()!=null?userCar.getCarType().getCode():"");
                intent.putExtra("carQRCode",userCar.getCarQRCode());
                // Builds {"goods":[...]} plus "fullSub" when present, the same shape doSubmit
                // sends as content. If a JSONException occurs, the "goodsList" extra is simply not
                // added.
                try {
                    JSONArray goodsArray = new JSONArray(new Gson().toJson(goodsList));
                    JSONObject object = new JSONObject();
                    object.put("goods",goodsArray);
                    if(reducitionList!=null) {
                        JSONArray fullArray = new JSONArray(new Gson().toJson(reducitionList));
                        object.put("fullSub", fullArray);
                    }
                    intent.putExtra("goodsList", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                break;
            case R.id.ll_store:
                if(Utils.isFastClick()) return;
                startActivity(new Intent(mContext, StoreLocationActivity.class));
                break;
            case R.id.ll_employee:
                if(userCar.getCarType()==null){
                    showToast("车型信息不全");
                    return;
                }
                intent = new Intent(mContext,KefuListActivity.class);
                // The current employee id is passed only when one is already set. The selection
                // made in KefuListActivity comes back as a KefuBindEvent handled by
                // onSelectEmployee.
                if(employee!=null) intent.putExtra("id",employee.getId());
                intent.putExtra("rName","服务顾问");
                intent.putExtra("type",0);
                intent.putExtra("carQRCode",userCar.getCarQRCode());
                intent.putExtra("carCode",userCar.getCarCode());
                startActivity(intent);
                break;
            case R.id.tv_a_time:
                if(Utils.isFastClick()) return;
                // The dialog gets the day range as known at tap time. If getADate has not answered
                // yet, the range is 0 to 7. The chosen slot comes back as an AppointmentEvent.
                appointmentDialog = AppointmentDialog.newInstance(aStart,aEnd)
                        .show(getSupportFragmentManager());
                break;
            case R.id.tv_user_name:
                // Tapping the name or phone opens UserInfoActivity only while that value is empty;
                // onResume shows the new value on return.
                if(StringUtils.isEmpty(AppApplication.getUserInfo().getName())){
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
            case R.id.tv_user_phone:
                if(StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())){
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
        }
    }

    /**
     * The checks run in a fixed order, and the first one that fails shows its toast and returns,
     * so the user sees one missing item at a time.
     */
    private void doSubmit() {
        if(StringUtils.isEmpty(AppApplication.getUserInfo().getName())){
            showToast("请先设置联系人姓名");
            return;
        }
        if(StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())){
            showToast("请先设置联系人手机号");
            return;
        }
        if(employee==null){
            showToast("请先设置专属客服");
            return;
        }
        if(StringUtils.isEmpty(aTime)){
            showToast("请先设置预约时间");
            return;
        }
        if(userCar.getCarType()==null){
            showToast("车型信息不全");
            return;
        }
        // The request is built inside the confirm callback, so it uses the field values as they
        // are when the user confirms.
        AlertUtils.showConfirmAlert("确定提交订单吗？", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isFastClick()) return;
                // Opens the progress indicator; both the success and error listeners call
                // hideProgress to close it.
                showSubmit();
                HashMap<String,String> params = new HashMap<>();
                params.put("aTime",aTime);
                params.put("ctId",""+userCar.getCarType().getId());
                params.put("ctCode",userCar.getCarType().getCode());
                // Order type "0" is the same type used in the employee lookup in initData.
                params.put("oType","0");
                params.put("distance",getIntent().getStringExtra("nowDistance"));
                params.put("lastDistance",getIntent().getStringExtra("lastDistance"));
                params.put("lastTime",getIntent().getStringExtra("lastTime"));
                try {
                    // Same goods and fullSub JSON as the detail screen. If a JSONException occurs,
                    // "content" is left out of the request.
                    JSONArray goodsArray = new JSONArray(new Gson().toJson(goodsList));
                    JSONObject object = new JSONObject();
                    object.put("goods",goodsArray);
                    if(reducitionList!=null) {
                        JSONArray fullArray = new JSONArray(new Gson().toJson(reducitionList));
                        object.put("fullSub", fullArray);
                    }
                    params.put("content", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("eId",""+employee.getId());
                params.put("name", AppApplication.getUserInfo().getName());
                params.put("phone", AppApplication.getUserInfo().getPhone());
                params.put("price",""+totalPrice);
                params.put("sId",""+AppApplication.getStoreId());
                params.put("userid",""+AppApplication.getUserId());
                params.put("userguid",AppApplication.getUserGuid());
                params.put("carCode",userCar.getCarCode());
                params.put("carQRCode",userCar.getCarQRCode());
                if(!StringUtils.isEmpty(desc)) params.put("detail",desc);
                // Success means "error" equals STATUS_OK; otherwise the server's "message" is
                // shown and the user stays on this screen.
                getDataFromServer(Request.Method.POST, "http://server.example/api2/order/add", params, JSONObject.class, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideProgress();
                        if(response.optInt("error")!=ResponseStatus.STATUS_OK){
                            showToast(response.optString("message"));
                            return;
                        }
                        // Closes the earlier goods and discount screens of this flow, so that only
                        // the new order detail remains on top.
                        AppApplication.getInstance().finishActivity(BaoYangFirstActivity.class);
                        AppApplication.getInstance().finishActivity(BaoYangGoodsActivity.class);
                        AppApplication.getInstance().finishActivity(DailySpecialListActivity.class);
                        AppApplication.getInstance().finishActivity(GoodsInfoActivity.class);
                        AppApplication.getInstance().finishActivity(SeckillListActivity.class);
                        Intent intent = new Intent(mContext, OrderDetailActivity.class);
                        intent.putExtra("oType",0);
                        // The new order id is read from "results" with optInt, which gives 0 when
                        // that field is missing or not a number.
                        intent.putExtra("orderId", response.optInt("results"));
                        intent.putExtra("submit",true);
                        startActivity(intent);
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        // Network failures and HTTP errors end up here; the message comes from
                        // Utils.getErrorMessage.
                        showToast(Utils.getErrorMessage(error));
                    }
                });
            }
        });
    }

    @Override
    public void bindListener() {
        // Nine views are routed to onClick; views such as ivPhone and ivNav get no listener here.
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

    /**
     * Fills the static labels first, then parses userCar, because the store block, the top
     * description and the requests all need it.
     */
    @Override
    public void initData() {
        toolbarTitle.setText("保养预约");
        tvATime.setText("请选择保养预约时间");
        tvSubmit.setEnabled(true);
        tvSubmit.setText("订单提交");
        ivATimeRight.setVisibility(View.VISIBLE);
        llSTime.setVisibility(View.GONE);
        if(!StringUtils.isEmpty(AppApplication.getUserInfo().getName())){
            tvUserName.setText(AppApplication.getUserInfo().getName());
            tvUserName.setTextColor(getResources().getColor(R.color.blackLight));
        }
        if(!StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())){
            tvUserPhone.setText(AppApplication.getUserInfo().getPhone());
            tvUserPhone.setTextColor(getResources().getColor(R.color.blackLight));
        }
        userCar = new Gson().fromJson(getIntent().getStringExtra("userCar"),UserCar.class);
        reducitionList = getIntent().getParcelableArrayListExtra("fullSub");
        Store store = AppApplication.getStoreInfo();
        if(store!=null){
            llStore.setVisibility(View.VISIBLE);
            if(StringUtils.notEmpty(store.getLogo())){
                Uri uri = Uri.parse(store.getLogo());
                logoImg.setImageURI(uri);
            }
            tvStoreName.setText(store.getName());
            addressText.setText(store.getAddress());
            String rate = "0";
            // The recommendation rate is rNum / cNum × 100, formatted by Utils.getIntStr. For
            // example, 45 of 60 gives 75, shown as "60条点评 | 75%推荐". When cNum is 0 the division is
            // skipped and "0" is shown.
            if(store.getcNum()!=0) rate = Utils.getIntStr(((double)store.getrNum()/(double)store.getcNum())*100d);
            contentText.setText(store.getcNum()+"条点评 | "+rate+"%推荐");
        }
        tvCarCode.setText(userCar.getCarCode());
        // Shows months since lastTime and kilometres driven, worked out with Utils.parseInt. For
        // example, nowDistance "15000" minus lastDistance "10000" gives 5000. The car type's
        // guarantee period and distance follow as the standard, or "0" when there is no car type.
        tvTopDesc.setText("已隔"+TimeUtils.duringMonthToNow(getIntent().getStringExtra("lastTime"),
                "yyyy-MM-dd")+"月/"+(Utils.parseInt(getIntent().getStringExtra("nowDistance"))
                        -Utils.parseInt(getIntent().getStringExtra("lastDistance")))+"公里（标准"
        +(userCar.getCarType()==null?"0":userCar.getCarType().getGuaranteePeriod())+"月/"
        +(userCar.getCarType()==null?"0":userCar.getCarType().getGuaranteeDistance())+"公里）");
        goodsList = getIntent().getParcelableArrayListExtra("goodsList");
        totalPrice = getIntent().getDoubleExtra("totalPrice",0d);
        tvBottomPrice.setText(StringUtils.formatRMB2D(totalPrice));

        HashMap<String,String> params = new HashMap<>();
        params.put("oType","0");
        params.put("sId",""+AppApplication.getStoreId());
        params.put("carQRCode",userCar.getCarQRCode());
        params.put("userid",""+AppApplication.getUserId());
        params.put("userguid",AppApplication.getUserGuid());
        // Looks up the last employee for this car and order type. A non-OK reply or a network
        // error leaves employee null and the label unchanged, so the user must pick one before
        // submitting.
        getDataFromServer(Request.Method.POST, "http://server.example/api2/employee/getLastEmployeeByOType", params, EmployeeResult.class,
                new Response.Listener<EmployeeResult>() {
                    @Override
                    public void onResponse(EmployeeResult response) {
                        if(response.getError()!=ResponseStatus.STATUS_OK){
                            return;
                        }
                        employee = response.getResults();
                        tvEmployee.setText(employee.getName());
                        tvEmployee.setTextColor(getResources().getColor(R.color.blackLight));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        // Runs right after the employee request. Both calls are asynchronous, and their replies
        // may arrive in either order.
        queryADate();
    }

    private void queryADate(){
        HashMap<String, String> params = new HashMap<>();
        params.put("sId", AppApplication.getStoreId()+"");
        // On success it overwrites aStart and aEnd; an error reply shows the server's message and
        // keeps the old range.
        getDataFromServer(Request.Method.POST, "http://server.example/api2/store/getADate",params, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("error") != ResponseStatus.STATUS_OK) {
                    showToast(response.optString("message"));
                    return;
                }
                // optInt on a missing key gives 0, so a reply without maxTime sets aEnd to 0.
                JSONObject results = response.optJSONObject("results");
                aStart = results.optInt("minTime");
                aEnd = results.optInt("maxTime");
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivityResult",resultCode+"");
        // Only result code 101 updates desc, and data is used without a null check in that branch.
        if(resultCode ==101){
            desc = data.getStringExtra("content");
            tvRequire.setText(desc);
            tvRequire.setTextColor(getResources().getColor(R.color.blackLight));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEmployee(KefuBindEvent event){
        // Events for other cars are ignored by comparing carQRCode. equals is called on this car's
        // code, so that code must be non-null.
        if(!userCar.getCarQRCode().equals(event.getCarQRCode())){
            return;
        }
        employee = event.getEmployee();
        tvEmployee.setText(employee.getName());
        tvEmployee.setTextColor(getResources().getColor(R.color.blackLight));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAppointment(AppointmentEvent event){
        // Closes the dialog this screen opened, then stores and shows the chosen day and time.
        if(appointmentDialog != null) appointmentDialog.dismiss();
        aTime = event.getDayNum()+" "+event.getAppointment().getTime();
        tvATime.setText(aTime);
        tvATime.setTextColor(getResources().getColor(R.color.blackLight));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the name and phone fill from initData so that edits made in UserInfoActivity
        // show on return. Values are written only when non-empty, so clearing one does not bring
        // back the placeholder.
        if(!StringUtils.isEmpty(AppApplication.getUserInfo().getName())){
            tvUserName.setText(AppApplication.getUserInfo().getName());
            tvUserName.setTextColor(getResources().getColor(R.color.blackLight));
        }
        if(!StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())){
            tvUserPhone.setText(AppApplication.getUserInfo().getPhone());
            tvUserPhone.setTextColor(getResources().getColor(R.color.blackLight));
        }
    }

    @Override
    public boolean isEventBusOpen() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_baoyang_desc;
    }
}
