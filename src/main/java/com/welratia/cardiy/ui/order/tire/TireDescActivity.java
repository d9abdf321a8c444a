/*
 * Shows the confirmation screen for a tire-change order and posts it. The launching Intent
 * supplies the car, the goods JSON and the base price. initData fills the views and sends three
 * independent requests: the last advisor for order type 11, the store's appointment window
 * (aStart/aEnd), and the store's add-on items kept in wa and db. Taps go through onClick, while
 * picks made in other screens return through onActivityResult and two EventBus handlers. All of
 * these write the shared fields employee, aTime, desc, wa and db, which submit checks, serializes
 * and posts.
 */
package com.welratia.cardiy.ui.order.tire;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.Employee;
import com.welratia.cardiy.model.ItemSimple;
import com.welratia.cardiy.model.Store;
import com.welratia.cardiy.model.UserCar;
import com.welratia.cardiy.model.event.AppointmentEvent;
import com.welratia.cardiy.model.event.KefuBindEvent;
import com.welratia.cardiy.model.list.ItemSimpleList;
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
import com.welratia.cardiy.ui.store.StoreLocationActivity;
import com.welratia.cardiy.utils.AlertUtils;
import com.welratia.cardiy.utils.StringUtils;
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
 * 更换轮胎
 */
public class TireDescActivity extends BaseActivity {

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
    @BindView(R.id.tv_top_desc)
    TextView tvTopDesc;
    @BindView(R.id.imageView5)
    ImageView imageView5;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.guideline5)
    Guideline guideline5;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.iv_require_right)
    ImageView ivRequireRight;
    @BindView(R.id.ll_store)
    LinearLayout llStore;
    @BindView(R.id.logo_img)
    SimpleDraweeView logoImg;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.content_text)
    TextView contentText;
    @BindView(R.id.imageView4)
    ImageView imageView4;
    @BindView(R.id.address_text)
    TextView addressText;
    @BindView(R.id.ll_employee)
    LinearLayout llEmployee;
    @BindView(R.id.tv_employee)
    TextView tvEmployee;
    @BindView(R.id.tv_employee_title)
    TextView tvEmployeeTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_a_time)
    TextView tvATime;
    @BindView(R.id.iv_a_time_right)
    ImageView ivATimeRight;
    @BindView(R.id.tv_a_time_title)
    TextView tvATimeTitle;
    @BindView(R.id.ll_a_time)
    LinearLayout llATime;
    @BindView(R.id.ll_store_duringtime)
    LinearLayout llStoreDuringtime;
    @BindView(R.id.tv_s_time)
    TextView tvSTime;
    @BindView(R.id.tv_s_time_title)
    TextView tvSTimeTitle;
    @BindView(R.id.ll_s_time)
    LinearLayout llSTime;
    @BindView(R.id.ll_bottom_detail)
    LinearLayout llBottomDetail;
    @BindView(R.id.tv_bottom_price)
    TextView tvBottomPrice;
    @BindView(R.id.tv_bottom_detail)
    TextView tvBottomDetail;
    @BindView(R.id.tv_invoice_description)
    TextView tvInvoiceDescription;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_car_code)
    TextView tvCarCode;
    @BindView(R.id.tv_wa_name)
    TextView tvWaName;
    /**
     * Its selected state is what onClick copies into wa's select flag, so the icon and the model
     * change together.
     */
    @BindView(R.id.iv_wa_select)
    ImageView ivWaSelect;
    /**
     * Gets a strike-through in initData and receives text only when the old price differs from the
     * current one.
     */
    @BindView(R.id.tv_wa_old_price)
    TextView tvWaOldPrice;
    @BindView(R.id.tv_wa_price)
    TextView tvWaPrice;
    @BindView(R.id.cl_wheel_alignment)
    ConstraintLayout clWheelAlignment;
    @BindView(R.id.tv_db_name)
    TextView tvDbName;
    /**
     * Same role as ivWaSelect, but its selected state is copied into db.
     */
    @BindView(R.id.iv_db_select)
    ImageView ivDbSelect;
    @BindView(R.id.tv_db_old_price)
    TextView tvDbOldPrice;
    @BindView(R.id.tv_db_price)
    TextView tvDbPrice;
    @BindView(R.id.cl_dynamic_balance)
    ConstraintLayout clDynamicBalance;
    @BindView(R.id.guideline4)
    Guideline guideline4;
    @BindView(R.id.iv_nav)
    ImageView ivNav;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.v_base)
    View vBase;
    @BindView(R.id.ll_order_code)
    LinearLayout llOrderCode;
    @BindView(R.id.tv_order_code)
    TextView tvOrderCode;

    /**
     * Tire items parsed from the "tire" array of the goods extra; it stays null when that key is
     * absent.
     */
    private List<ItemSimple> goodsList;
    /**
     * Base price of the goods without add-ons, read from the Intent; calculatePrice adds the
     * selected add-ons on top of it.
     */
    double totalPrice;
    /**
     * Requirement text returned by OrderRequireActivity; it is sent as "detail" only when
     * non-empty.
     */
    private String desc;
    /**
     * Appointment built in onSelectAppointment; while empty, submit stops with a toast.
     */
    private String aTime;
    private UserCar userCar;
    /**
     * Add-on items set by queryTireOthers; clicks toggle their select flags, calculatePrice reads
     * them, and both are serialized into "tireOthers".
     */
    private ItemSimple db, wa;
    private int buyNum;
    /**
     * Kept so onSelectAppointment can dismiss the dialog once a slot is chosen.
     */
    private BaseDialog appointmentDialog;
    /**
     * Advisor from the last-advisor query or from a KefuBindEvent; submit needs it and sends its
     * id as "eId".
     */
    private Employee employee;

    @Override
    public void onClick(View view) {
        // One handler for every view registered in bindListener; the view id picks the branch, and
        // ids with no branch fall to default.
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.ll_store:
                // When Utils.isFastClick reports a rapid repeat tap, the tap is dropped, so a
                // double tap does not open the screen twice.
                if (Utils.isFastClick()) {
                    return;
                }
                startActivity(new Intent(mContext, StoreLocationActivity.class));
                break;
            case R.id.tv_require:
                if (Utils.isFastClick()) {
                    return;
                }
                // Passes the current requirement text so the editor opens with it; the reply comes
                // back through onActivityResult.
                startActivityForResult(new Intent(mContext, OrderRequireActivity.class).
                        putExtra("content", tvRequire.getText().toString()), 100);
                break;
            case R.id.ll_bottom_detail:
                // Stops with a toast when the car has no type, the same check that submit makes
                // before reading ctId and ctCode.
                if (userCar.getCarType() == null) {
                    showToast("车型信息不全");
                    return;
                }
                try {
                    Intent intent = new Intent(mContext, TireDetailActivity.class);
                    // Rebuilds the goods JSON from the original extra on each tap and adds a
                    // "tireOthers" array of [wa, db], so the detail screen gets the add-ons as
                    // they stand now; submit builds the same array.
                    JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("goodsList"));
                    List<ItemSimple> itemSimpleList = new ArrayList<>();
                    itemSimpleList.add(wa);
                    itemSimpleList.add(db);
                    jsonObject.put("tireOthers", new JSONArray(new Gson().toJson(itemSimpleList)));
                    intent.putExtra("goodsList", jsonObject.toString());
                    intent.putExtra("carCode", userCar.getCarCode());
                    intent.putExtra("carQRCode", userCar.getCarQRCode());
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.tv_a_time:
                if (Utils.isFastClick()) {
                    return;
                }
                // aStart and aEnd hold either their defaults or the window from queryADate,
                // whichever was current at the time of the tap.
                appointmentDialog = AppointmentDialog.newInstance(aStart, aEnd).show(getSupportFragmentManager());
                break;
            case R.id.ll_employee:
                if (userCar.getCarType() == null) {
                    showToast("车型信息不全");
                    return;
                }
                Intent intent = new Intent(mContext, KefuListActivity.class);
                // The current advisor's id is passed only when one is set; type 11 matches the
                // oType this screen uses for orders.
                if (employee != null) {
                    intent.putExtra("id", employee.getId());
                }
                intent.putExtra("rName", "服务顾问");
                intent.putExtra("type", 11);
                intent.putExtra("carQRCode", userCar.getCarQRCode());
                intent.putExtra("carCode", userCar.getCarCode());
                startActivity(intent);
                break;
            case R.id.tv_submit:
                if (Utils.isFastClick()) {
                    return;
                }
                // Checks run in this order and stop at the first failure with a toast: contact
                // name, contact phone, advisor, appointment time, car type.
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
                // The order is posted only after the user confirms; the listener repeats the
                // fast-click guard so a double tap on the alert posts once.
                AlertUtils.showConfirmAlert("确定提交订单吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.isFastClick()) {
                            return;
                        }
                        // Shows progress; both the success and the error listener call
                        // hideProgress.
                        showSubmit();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("aTime", aTime);
                        params.put("ctId", userCar.getCarType().getId() + "");
                        params.put("ctCode", userCar.getCarType().getCode());
                        params.put("oType", "11");
                        // If the goods extra fails to parse, the exception is printed and the
                        // request is still sent, with no "content" key.
                        try {
                            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("goodsList"));
                            List<ItemSimple> itemSimpleList = new ArrayList<>();
                            itemSimpleList.add(wa);
                            itemSimpleList.add(db);
                            jsonObject.put("tireOthers", new JSONArray(new Gson().toJson(itemSimpleList)));
                            params.put("content", jsonObject.toString());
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
                        // An empty or null desc leaves the "detail" key out altogether.
                        if (!StringUtils.isEmpty(desc)) {
                            params.put("detail", desc);
                        }
                        getDataFromServer(Request.Method.POST, "http://api.example/api2/order/add", params, JSONObject.class,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        hideProgress();

                                        // A non-OK error code shows the server's message and keeps
                                        // this screen open so the user can try again.
                                        if (response.optInt("error") != ResponseStatus.STATUS_OK) {
                                            showToast(response.optString("message"));
                                            return;
                                        }
                                        // Closes the screens of the purchase flow that led here;
                                        // "results" carries the new order id that the detail
                                        // screen opens with.
                                        AppApplication.getInstance().finishActivity(TireGoodsActivity.class);
                                        AppApplication.getInstance().finishActivity(ItemGoodsInfoActivity.class);
                                        AppApplication.getInstance().finishActivity(DailySpecialListActivity.class);
                                        AppApplication.getInstance().finishActivity(SeckillListActivity.class);

                                        Intent intent = new Intent(mContext, OrderDetailActivity.class);
                                        intent.putExtra("oType", 11);
                                        intent.putExtra("orderId", response.optInt("results"));
                                        intent.putExtra("submit", true);
                                        startActivity(intent);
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

                break;
            case R.id.cl_wheel_alignment:
                if (Utils.isFastClick()) {
                    return;
                }
                // The icon is flipped first and its new state copied into wa, so calculatePrice
                // sees the same choice the user sees.
                ivWaSelect.setSelected(!ivWaSelect.isSelected());
                wa.setSelect(ivWaSelect.isSelected());
                calculatePrice();
                break;
            case R.id.cl_dynamic_balance:
                if (Utils.isFastClick()) {
                    return;
                }
                ivDbSelect.setSelected(!ivDbSelect.isSelected());
                db.setSelect(ivDbSelect.isSelected());
                // The label shows the multiplier while selected because db is charged once per
                // tire in calculatePrice, e.g. "动平衡 x 4" when buyNum is 4.
                if (ivDbSelect.isSelected()) {
                    tvDbName.setText("动平衡 x " + buyNum);
                } else {
                    tvDbName.setText("动平衡");
                }

                calculatePrice();
                break;
            case R.id.tv_user_name:
                // Opens the profile editor only while the name is missing; onResume shows the new
                // value on return.
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
            case R.id.tv_user_phone:
                // Same as the name row: the editor opens only while the phone is empty.
                if (StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void bindListener() {
        // Every view registered here needs a matching branch in onClick, or its taps do nothing.
        toolbarLeft.setOnClickListener(this);
        tvRequire.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        llBottomDetail.setOnClickListener(this);
        llStore.setOnClickListener(this);
        llEmployee.setOnClickListener(this);
        tvATime.setOnClickListener(this);
        tvUserPhone.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        clWheelAlignment.setOnClickListener(this);
        clDynamicBalance.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvTopDesc.setVisibility(View.GONE);
        toolbarTitle.setText("更换轮胎");
        tvATimeTitle.setText("预约时间");
        tvATime.setText("请选择预约到店时间");
        tvSubmit.setEnabled(true);
        tvSubmit.setText("订单提交");
        ivATimeRight.setVisibility(View.VISIBLE);
        llSTime.setVisibility(View.GONE);

        // ORs the strike-through flag into the paint's existing flags, so old prices show crossed
        // out while the other flags stay as they were.
        tvWaOldPrice.getPaint().setFlags(tvWaOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvDbOldPrice.getPaint().setFlags(tvDbOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Name and phone replace the placeholder text only when set; onResume repeats this after
        // the user returns.
        if (!StringUtils.isEmpty(AppApplication.getUserInfo().getName())) {
            tvUserName.setText(AppApplication.getUserInfo().getName());
            tvUserName.setTextColor(getResources().getColor(R.color.blackLight));
        }
        if (!StringUtils.isEmpty(AppApplication.getUserInfo().getPhone())) {
            tvUserPhone.setText(AppApplication.getUserInfo().getPhone());
            tvUserPhone.setTextColor(getResources().getColor(R.color.blackLight));
        }

        // Most of the screen reads userCar, so the launching Intent is expected to carry a
        // "userCar" JSON extra that Gson maps to UserCar.
        userCar = new Gson().fromJson(getIntent().getStringExtra("userCar"), UserCar.class);

        // The store card is filled only when store info exists; the review line is built from cNum
        // and rNum.
        Store store = AppApplication.getStoreInfo();
        if (store != null) {
            llStore.setVisibility(View.VISIBLE);

            if (StringUtils.notEmpty(store.getLogo())) {
                logoImg.setImageURI(Uri.parse(store.getLogo()));
            }
            tvStoreName.setText(store.getName());
            addressText.setText(store.getAddress());

            // Guards against dividing by zero; with cNum 50 and rNum 40, p is 40 / 50 × 100 =
            // 80.0, which Utils.getIntStr turns into the percent text, while cNum 0 keeps "0".
            String percent = "0";
            if (store.getcNum() != 0) {
                double p = (double) store.getrNum() / (double) store.getcNum() * 100.0;
                percent = Utils.getIntStr(p);
            }
            contentText.setText(store.getcNum() + "条点评 | " + percent + "%推荐");
        }

        tvCarCode.setText(userCar.getCarCode());

        try {
            // org.json parses the outer object and fastjson parses its "tire" array, so the
            // exceptions of both libraries are caught separately.
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("goodsList"));
            if (jsonObject.has("tire")) {
                goodsList = JSON.parseArray(jsonObject.optString("tire"), ItemSimple.class);
            }
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // buyNum defaults to 0 when the extra is missing, which makes the db add-on cost nothing
        // in calculatePrice.
        totalPrice = getIntent().getDoubleExtra("totalPrice", 0.0);
        buyNum = getIntent().getIntExtra("buyNum", 0);

        // Shows the base price until an add-on is toggled and calculatePrice rewrites this label.
        tvBottomPrice.setText(StringUtils.formatRMB2D(totalPrice));

        // Asks for the advisor last used for order type 11 with this car; a non-OK reply or a
        // network error leaves employee null, so submit stays blocked until one is picked.
        HashMap<String, String> params = new HashMap<>();
        params.put("oType", "11");
        params.put("sId", AppApplication.getStoreId() + "");
        params.put("carQRCode", userCar.getCarQRCode());
        params.put("userid", AppApplication.getUserId() + "");
        params.put("userguid", AppApplication.getUserGuid());
        getDataFromServer(Request.Method.POST, "http://api.example/api2/employee/getLastEmployeeByOType", params,
                EmployeeResult.class, new Response.Listener<EmployeeResult>() {
                    @Override
                    public void onResponse(EmployeeResult response) {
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

        // These two requests are sent after the advisor query without waiting for it, so the three
        // replies can arrive in any order.
        queryADate();
        queryTireOthers();
    }

    @Override
    public boolean isEventBusOpen() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tire_desc;
    }

    /**
     * Appointment window handed to AppointmentDialog; a dialog opened before queryADate's reply
     * arrives gets these defaults, 0 and 7.
     */
    private int aStart = 0;
    private int aEnd = 7;

    // 查询门店预约时间
    private void queryADate() {
        // Queried per store; only the store id is sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("sId", AppApplication.getStoreId() + "");
        getDataFromServer(Request.Method.POST, "http://api.example/api2/store/getADate", params, JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // On a non-OK code the message is shown and the window keeps its previous
                        // values.
                        if (response.optInt("error") != ResponseStatus.STATUS_OK) {
                            showToast(response.optString("message"));
                            return;
                        }
                        JSONObject object = response.optJSONObject("results");
                        // Both bounds are overwritten together; optInt yields 0 for a key that is
                        // missing from "results".
                        aStart = object.optInt("minTime");
                        aEnd = object.optInt("maxTime");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    // 查询商家提供的四轮定位、动平衡项目
    private void queryTireOthers() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sId", AppApplication.getStoreId() + "");
        // The reply lists the store's add-on items; an error, a non-OK code or an empty list
        // leaves wa, db and their rows untouched.
        getDataFromServer(Request.Method.POST, "http://api.example/api2/store/tire/getTireOthers", params, ItemSimpleList.class,
                new Response.Listener<ItemSimpleList>() {
                    @Override
                    public void onResponse(ItemSimpleList response) {
                        if (response.getError() != ResponseStatus.STATUS_OK) {
                            return;
                        }
                        if (response.getResults() != null && response.getResults().size() > 0) {
                            for (ItemSimple itemSimple : response.getResults()) {
                                // A result whose type equals "四轮定位" becomes wa, and every other
                                // result becomes db, so with several non-matching items the last
                                // one wins; each assignment also shows its row and price.
                                if (TextUtils.equals("四轮定位", itemSimple.getType())) {
                                    wa = itemSimple;

                                    clWheelAlignment.setVisibility(View.VISIBLE);
                                    tvWaPrice.setText(StringUtils.formatRMB2D(itemSimple.getPrice()));
                                    // The old price is written only when it differs from the
                                    // current price; otherwise the view keeps its layout text.
                                    if (itemSimple.getOldPrice() != itemSimple.getPrice()) {
                                        tvWaOldPrice.setText(StringUtils.formatRMB2D(itemSimple.getOldPrice()));
                                    }
                                } else {
                                    db = itemSimple;

                                    clDynamicBalance.setVisibility(View.VISIBLE);
                                    tvDbPrice.setText(StringUtils.formatRMB2D(itemSimple.getPrice()));
                                    if (itemSimple.getPrice() != itemSimple.getOldPrice()) {
                                        tvDbOldPrice.setText(StringUtils.formatRMB2D(itemSimple.getOldPrice()));
                                    }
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
     * Adds wa once and db once per tire to totalPrice, each only when present and selected; e.g.
     * totalPrice 800, wa 100 and db 20 both selected, buyNum 4 gives 800 + 100 + 20 × 4 = 980.
     */
    private void calculatePrice() {
        double price = totalPrice;
        if (wa != null && wa.isSelect()) {
            price += wa.getPrice();
        }
        if (db != null && db.isSelect()) {
            price += db.getPrice() * buyNum;
        }

        tvBottomPrice.setText(StringUtils.formatRMB2D(price));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivityResult", "" + resultCode);
        // Only result code 101 is handled, for any request code; the returned "content" becomes
        // desc and fills the requirement row.
        if (resultCode == 101) {
            desc = data.getStringExtra("content");
            tvRequire.setText(desc);
            tvRequire.setTextColor(getResources().getColor(R.color.blackLight));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEmployee(KefuBindEvent event) {

        // Advisor picks arrive with a car QR code; an event for another car returns early, so only
        // this car's choice is stored.
        if (!userCar.getCarQRCode().equals(event.getCarQRCode())) {
            return;
        }
        employee = event.getEmployee();
        tvEmployee.setText(employee.getName());
        tvEmployee.setTextColor(getResources().getColor(R.color.blackLight));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAppointment(AppointmentEvent event) {
        // appointmentDialog was stored when the dialog was opened in onClick; it is null when the
        // screen was recreated with the dialog still open.
        if (appointmentDialog != null) appointmentDialog.dismiss();

        // Joins the day value and the slot time with one space; any non-empty result lets submit
        // pass its appointment check.
        aTime = event.getDayNum() + " " + event.getAppointment().getTime();

        tvATime.setText(aTime);
        tvATime.setTextColor(getResources().getColor(R.color.blackLight));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so a name or phone set in UserInfoActivity shows on return; an
        // empty value leaves the placeholder.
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
