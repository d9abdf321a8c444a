/*
 * Shows one service order fetched from the server, turning its state and type into screen text, a
 * three-step progress bar and action buttons. onResume calls getlist, which posts the order id and
 * the user credentials to the getinfo endpoint. A successful reply is stored in the order field
 * and drawn by initOrder; a failed request shows a toast and closes the screen after one second.
 * initData runs before any order arrives and sets titles and labels from the "oType" intent extra,
 * while initOrder and onClick branch on the type the server returns. onClick routes taps on the
 * views registered in bindListener to detail, map, payment, progress, comment and cancel flows,
 * and every one of them reads the shared order field.
 */
package com.welratia.cardiy.ui.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.Address;
import com.welratia.cardiy.model.Fault;
import com.welratia.cardiy.model.InsuranceDetail;
import com.welratia.cardiy.model.Order;
import com.welratia.cardiy.model.Store;
import com.welratia.cardiy.model.event.OrderEvent;
import com.welratia.cardiy.model.result.OrderResult;
import com.welratia.cardiy.ui.BaseListActivity;
import com.welratia.cardiy.ui.order.banpen.BanPenDetailActivity;
import com.welratia.cardiy.ui.order.baoyang.BaoYangDetailActivity;
import com.welratia.cardiy.ui.order.baoyang.OrderRequireActivity;
import com.welratia.cardiy.ui.order.battery.BatteryDetailActivity;
import com.welratia.cardiy.ui.order.sos.SosDetailActivity;
import com.welratia.cardiy.ui.order.tire.TireDetailActivity;
import com.welratia.cardiy.ui.order.weixiu.WeixiuDetailActivity;
import com.welratia.cardiy.ui.order.xubao.XubaoDetailActivity;
import com.welratia.cardiy.ui.store.StoreLocationActivity;
import com.welratia.cardiy.utils.AlertUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.TimeUtils;
import com.welratia.cardiy.utils.ToastUtils;
import com.welratia.cardiy.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reuses BaseListActivity's refresh and request helpers for a single record: load-more is switched
 * off, and getlist sends the same request whatever page index it gets.
 */
public class OrderDetailActivity extends BaseListActivity {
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
    @BindView(R.id.iv_nav)
    ImageView ivNav;
    @BindView(R.id.logo_img)
    SimpleDraweeView logoImg;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.address_text)
    TextView addressText;
    @BindView(R.id.content_text)
    TextView contentText;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_store)
    LinearLayout llStore;
    @BindView(R.id.tv_s_time_title)
    TextView tvSTimeTitle;
    @BindView(R.id.tv_s_time)
    TextView tvSTime;
    @BindView(R.id.iv_s_time)
    ImageView ivSTime;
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
    @BindView(R.id.tv_sos_type)
    TextView tvSosType;
    @BindView(R.id.ll_sos_type)
    LinearLayout llSosType;
    @BindView(R.id.iv_ziti)
    ImageView ivZiti;
    @BindView(R.id.ll_ziti)
    LinearLayout llZiti;
    @BindView(R.id.iv_kuaidi)
    ImageView ivKuaidi;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_kuaidi)
    LinearLayout llKuaidi;
    @BindView(R.id.ll_policy_delivery)
    LinearLayout llPolicyDelivery;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_car_code)
    TextView tvCarCode;
    @BindView(R.id.tv_car_linkman)
    TextView tvCarLinkman;
    @BindView(R.id.tv_car_phone)
    TextView tvCarPhone;
    @BindView(R.id.tv_car_color)
    TextView tvCarColor;
    @BindView(R.id.ll_car_code)
    LinearLayout llCarCode;
    @BindView(R.id.ll_car)
    LinearLayout llCar;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.tv_employee)
    TextView tvEmployee;
    @BindView(R.id.tv_employee_title)
    TextView tvEmployeeTitle;
    @BindView(R.id.ll_employee)
    LinearLayout llEmployee;
    @BindView(R.id.tv_buy_way)
    TextView tvBuyWay;
    @BindView(R.id.tv_buy_time)
    TextView tvBuyTime;
    @BindView(R.id.tv_invoice_description)
    TextView tvInvoiceDescription;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.iv_require_right)
    ImageView ivRequireRight;
    @BindView(R.id.ll_other)
    LinearLayout llOther;
    @BindView(R.id.tv_bottom_price)
    TextView tvBottomPrice;
    @BindView(R.id.tv_bottom_detail)
    TextView tvBottomDetail;
    @BindView(R.id.ll_bottom_detail)
    LinearLayout llBottomDetail;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.ll_order_code)
    LinearLayout llOrderCode;
    @BindView(R.id.tv_order_code)
    TextView tvOrderCode;
    @BindView(R.id.tv_canceled)
    TextView tvCanceled;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_top_desc)
    TextView tvTopDesc;
    /**
     * circle1 to circle3, line1 to line5 and tv1 to tv3 together form the progress bar; initOrder
     * colours more of these purple the further the order's state has advanced.
     */
    @BindView(R.id.circle1)
    View circle1;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.circle2)
    View circle2;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.circle3)
    View circle3;
    @BindView(R.id.line4)
    View line4;
    @BindView(R.id.line5)
    View line5;
    /**
     * Hidden in initData for every order type.
     */
    @BindView(R.id.ll_store_duringtime)
    LinearLayout llStoreDuringtime;

    /**
     * Null until the first successful getinfo reply. Each reload replaces it with a new object;
     * the cancel callback is the one place that changes it in place, setting its state to 6.
     * initOrder and every click branch read from it.
     */
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is already set by the time the base class's
        // onCreate runs.
        setLoadPre(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isLoadMore() {
        // Only one order is shown, so there is nothing to page through.
        return false;
    }

    @Override
    public void getlist(int pageIndex) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // A missing "orderId" extra is sent as "0".
        params.put("orderId", "" + getIntent().getIntExtra("orderId", 0));
        params.put("userid", "" + AppApplication.getUserId());
        params.put("userguid", AppApplication.getUserGuid());
        getDataFromServer(Request.Method.POST, "https://api.example/api2/order/getinfo", params,
                OrderResult.class, new Response.Listener<OrderResult>() {
                    @Override
                    public void onResponse(OrderResult response) {
                        // Stops the pull-to-refresh indicator first on both success and error, so
                        // it never stays spinning.
                        finishRefresh();
                        // A non-OK error code leaves the previous order and the current screen
                        // untouched and only shows the server's message.
                        if (response.getError() == ResponseStatus.STATUS_OK) {
                            order = response.getResults();
                            initOrder();
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        finishRefresh();
                        showToast(Utils.getErrorMessage(error));
                        // The one-second delay gives the error toast time to appear before the
                        // screen closes. new Handler() binds to the looper of the thread running
                        // this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    /**
     * Dispatches on the id of the tapped view; only the ten views registered in bindListener reach
     * this method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bottom_detail:
                // The type checks are separate ifs rather than else-ifs. Each type matches at most
                // one of them, so at most one detail screen opens, and types without a branch (for
                // example 4) open nothing.
                if (order.getoType() == 0) {
                    Intent intent = new Intent(mContext, BaoYangDetailActivity.class);
                    intent.putExtra("lastDistance", "" + order.getLastDistance());
                    intent.putExtra("nowDistance", "" + order.getDistance());
                    // lastTime is turned into the number of months between it and now, parsed with
                    // the yyyy-MM-dd pattern, and passed as text.
                    intent.putExtra("lastTime", "" + TimeUtils.duringMonthToNow(order.getLastTime(), "yyyy-MM-dd"));
                    intent.putExtra("code", order.getCarType() == null ? "" : order.getCarType().getCode());
                    intent.putExtra("carQRCode", order.getCarQRCode());
                    intent.putExtra("goodsList", order.getContent());
                    startActivity(intent);
                }
                // Types 1 and 2 share the same detail screen; only type 1 also sends the question
                // text and the mileage.
                if (order.getoType() == 1 || order.getoType() == 2) {
                    Intent intent = new Intent(mContext, WeixiuDetailActivity.class);
                    intent.putExtra("price", StringUtils.formatRMB2D(order.getPrice()));
                    intent.putExtra("content", order.getContent());
                    if (order.getoType() == 1) {
                        // Sends the text already shown at the top, which initOrder built with
                        // getFault, so this relies on the order having been drawn.
                        intent.putExtra("question", tvTopDesc.getText().toString().trim());
                        intent.putExtra("distance", order.getDistance());
                    }
                    startActivity(intent);
                }
                if (order.getoType() == 3) {
                    Intent intent = new Intent(mContext, XubaoDetailActivity.class);
                    // Starts as an empty list, so the extra is empty when content is blank, has no
                    // insuranceDetailList key, or fails to parse as JSON.
                    List<InsuranceDetail> list = new ArrayList<>();
                    try {
                        if (StringUtils.notEmpty(order.getContent())) {
                            JSONObject content = new JSONObject(order.getContent());
                            if (content.has("insuranceDetailList")) {
                                Type type = new TypeToken<List<InsuranceDetail>>() {
                                }.getType();
                                // fastjson does the parsing, while the generic element type comes
                                // from a Gson TypeToken; both work with a plain
                                // java.lang.reflect.Type.
                                list = JSON.parseObject(content.optString("insuranceDetailList"), type);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // In state 0 no quote exists yet, so the detail screen is told there is no
                    // price.
                    intent.putExtra("noPrice", order.getState() == 0);
                    if (order.getCarType() != null)
                        intent.putExtra("ctId", order.getCarType().getId());
                    if (list != null)
                        intent.putExtra("idlist", new ArrayList<InsuranceDetail>(list));
                    intent.putExtra("iName", order.getInsurance() != null ? order.getInsurance().getSimpleName() : "");
                    intent.putExtra("price", order.getPrice());
                    intent.putExtra("iTimeNew", order.getInsuranceNewTime());
                    startActivity(intent);
                }
                // Types 10 to 13 pass the raw content string as "goodsList" along with the
                // undiscounted price; 11 and 12 also send the car type code, or an empty string
                // when the order has no car type, and the car QR code.
                if (order.getoType() == 10) {
                    Intent intent = new Intent(mContext, BanPenDetailActivity.class);
                    intent.putExtra("goodsList", order.getContent());
                    intent.putExtra("noDiscountPrice", order.getNoDiscountPrice());
                    startActivity(intent);
                }
                if (order.getoType() == 11) {
                    Intent intent = new Intent(mContext, TireDetailActivity.class);
                    intent.putExtra("ctCode", order.getCarType() == null ? "" : order.getCarType().getCode());
                    intent.putExtra("carQRCode", order.getCarQRCode());
                    intent.putExtra("goodsList", order.getContent());
                    intent.putExtra("noDiscountPrice", order.getNoDiscountPrice());
                    startActivity(intent);
                }
                if (order.getoType() == 12) {
                    Intent intent = new Intent(mContext, BatteryDetailActivity.class);
                    intent.putExtra("ctCode", order.getCarType() == null ? "" : order.getCarType().getCode());
                    intent.putExtra("carQRCode", order.getCarQRCode());
                    intent.putExtra("goodsList", order.getContent());
                    intent.putExtra("noDiscountPrice", order.getNoDiscountPrice());
                    startActivity(intent);
                }
                if (order.getoType() == 13) {
                    Intent intent = new Intent(mContext, SosDetailActivity.class);
                    intent.putExtra("goodsList", order.getContent());
                    intent.putExtra("noDiscountPrice", order.getNoDiscountPrice());
                    startActivity(intent);
                }
                break;
            case R.id.iv_phone:
            case R.id.ll_employee:
                // The phone icon and the employee row both dial the employee's number.
                Utils.call(mContext, order.getEmployee().getPhone());
                break;
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.ll_s_time:
                // Only type 2 and type 13 orders carry a location worth mapping; for other types a
                // tap on this row does nothing.
                if (order.getoType() == 2 ||
                        order.getoType() == 13) {
                    Intent intent1 = new Intent(mContext, StoreLocationActivity.class);
                    intent1.putExtra("address", order.getAddress());
                    intent1.putExtra("latitude", order.getLatitude());
                    intent1.putExtra("longitude", order.getLongitude());
                    // The map screen title follows the type: accident location for type 2, rescue
                    // address for type 13.
                    if (order.getoType() == 2)
                        intent1.putExtra("title", "事故位置");
                    else
                        intent1.putExtra("title", "救援地址");
                    startActivity(intent1);
                }
                break;
            case R.id.ll_store:
                // isFastClick drops rapid repeat taps so the map screen is not opened twice.
                if (Utils.isFastClick()) {
                    return;
                }
                // Opens the store map with no extras, unlike the order-location branch above.
                startActivity(new Intent(mContext, StoreLocationActivity.class));
                break;
            case R.id.tv_cancel:
                // The same button serves two states. In state 0 it cancels after a confirmation
                // dialog; in state 4, where initOrder relabels it, it opens the comment screen.
                // initOrder hides it in every other state.
                if (order.getState() == 0) {
                    AlertUtils.showConfirmAlert("提示", "确定要取消这个订单吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> params = new HashMap<>();
                            // The id comes from the loaded order, not from the intent extra used
                            // to fetch it.
                            params.put("orderId", "" + order.getId());
                            params.put("userid", "" + AppApplication.getUserId());
                            params.put("userguid", AppApplication.getUserGuid());
                            getDataFromServer(Request.Method.POST, "https://api.example/api2/order/cancel", params,
                                    JSONObject.class, new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            // On success, the local copy moves to state 6 and is
                                            // redrawn without a refetch. The next onResume reloads
                                            // it from the server. Transport errors on cancel show
                                            // the error message as a toast.
                                            if (response.optInt("error") == ResponseStatus.STATUS_OK) {
                                                showToast("取消成功");
                                                order.setState(6);
                                                initOrder();
                                            } else {
                                                // A refusal from the server is shown on whichever
                                                // activity the application reports as current,
                                                // rather than through this activity's showToast.
                                                ToastUtils.showToast(response.optString("message"),
                                                        AppApplication.getInstance().getCurretActivity());
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            showToast(Utils.getErrorMessage(error));
                                        }
                                    });
                        }
                    });
                } else if (4 == order.getState()) {
                    Intent intent = new Intent(mContext, AddOrderComment2Activity.class);
                    intent.putExtra("id", order.getId());
                    startActivity(intent);
                }
                break;
            case R.id.tv_progress:
                // Collects the timestamps reached so far and hands them to the progress screen as
                // a string list.
                Intent intent2 = new Intent(mContext, OrderProgressActivity.class);
                ArrayList<String> times = new ArrayList<>();
                // Later states fall through and collect every earlier timestamp as well
                switch (order.getState()) {
                    // For example, state 3 gives [payTime, endTime, startTime, createtime], newest
                    // first, and state 0 gives only createtime. State 6, or any value above it,
                    // matches no case and sends an empty list, although initOrder hides this
                    // button in state 6.
                    case 4:
                    case 5:
                        times.add(order.getConfirmPayTime());
                    case 3:
                        times.add(order.getPayTime());
                    case 2:
                        times.add(order.getEndTime());
                    case 1:
                        times.add(order.getStartTime());
                    case 0:
                        times.add(order.getCreatetime());
                        break;
                }
                intent2.putStringArrayListExtra("time", times);
                startActivity(intent2);
                break;
            case R.id.tv_require:
                // Only a non-empty requirement opens the full-text screen, matching the arrow that
                // initOrder shows only in that case.
                if (!StringUtils.isEmpty(order.getDetail())) {
                    Intent intent3 = new Intent(mContext, OrderRequireActivity.class);
                    intent3.putExtra("content", order.getDetail());
                    intent3.putExtra("type", 1);
                    startActivity(intent3);
                }
                break;
            case R.id.tv_submit:
                if (Utils.isFastClick()) {
                    return;
                }
                // Payment opens only in states 2, 4 and 5, which are the states where initOrder
                // gives this button its red background; taps in any other state are ignored.
                if (order.getState() == 2 || order.getState() == 4
                        || 5 == order.getState()) {
                    Intent intent = new Intent(mContext, OrderPayActivity.class);
                    // The whole order travels as a Gson JSON string under "orderinfo".
                    intent.putExtra("orderinfo", new Gson().toJson(order));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void bindListener() {
        // All ten views are routed to this activity's onClick; tvComplete gets no listener.
        toolbarLeft.setOnClickListener(this);
        llSTime.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvProgress.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        llBottomDetail.setOnClickListener(this);
        tvRequire.setOnClickListener(this);
        llEmployee.setOnClickListener(this);
        ivPhone.setOnClickListener(this);
        llStore.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Reset to these defaults before the per-type switch; only type 3 shows the delivery
        // section again.
        llPolicyDelivery.setVisibility(View.GONE);
        llOrderCode.setVisibility(View.VISIBLE);

        // The "submit" extra reveals the completion banner; initOrder hides it again if the order
        // turns out to be cancelled.
        if (getIntent().getBooleanExtra("submit", false)) {
            tvComplete.setVisibility(View.VISIBLE);
        }

        // Titles and labels are chosen from the intent's "oType" (default 0) before the order has
        // loaded, while initOrder fills the matching rows based on the server's type, so the two
        // are expected to agree.
        switch (getIntent().getIntExtra("oType", 0)) {
            case 3://续保
                toolbarTitle.setText("续保订单");
                tvSTimeTitle.setText("询价时间");
                tvATimeTitle.setText("保险到期");
                tvEmployeeTitle.setText("服务顾问");
                llPolicyDelivery.setVisibility(View.VISIBLE);
                tvInvoiceDescription.setText("随保单一并提供");
                break;
            case 1://维修
                toolbarTitle.setText("维修订单");
                tvSTimeTitle.setText("预约到店");
                tvATimeTitle.setText("实际到店");
                break;
            case 11://更换轮胎
                toolbarTitle.setText("更换轮胎");
                tvSTimeTitle.setText("预约到店");
                tvATimeTitle.setText("实际到店");
                // Types 10, 11, 12 and 13 hide the top description, and initOrder also writes no
                // top text for them.
                tvTopDesc.setVisibility(View.GONE);
                break;
            case 12://更换电瓶
                toolbarTitle.setText("更换电瓶");
                tvSTimeTitle.setText("预约到店");
                tvATimeTitle.setText("实际到店");
                tvTopDesc.setVisibility(View.GONE);
                break;
            case 10://钣喷订单
                toolbarTitle.setText("钣喷订单");
                tvSTimeTitle.setText("预约到店");
                tvATimeTitle.setText("实际到店");
                tvTopDesc.setVisibility(View.GONE);
                break;
            case 2://事故订单
                toolbarTitle.setText("事故订单");
                tvSTimeTitle.setText("事故地点");
                tvATimeTitle.setText("下单时间");
                tvEmployeeTitle.setText("理赔顾问");
                break;
            case 0://保养订单
                toolbarTitle.setText("保养订单");
                tvSTimeTitle.setText("预约到店");
                tvATimeTitle.setText("实际到店");
                break;
            case 13://紧急救援订单
                toolbarTitle.setText("紧急救援");
                tvSTimeTitle.setText("救援地址");
                tvATimeTitle.setText("救援时间");
                tvTopDesc.setVisibility(View.GONE);
                // Only type 13 shows the rescue-type row and the arrow that marks the address row
                // as tappable.
                llSosType.setVisibility(View.VISIBLE);
                ivSTime.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        ivPhone.setVisibility(View.VISIBLE);
        llStoreDuringtime.setVisibility(View.GONE);
    }

    /**
     * Redraws the screen from the order field. It runs after each successful load and again after
     * a local cancel, so each call sets the views again in place.
     */
    public void initOrder() {
        tvOrderCode.setText(order.getCode());

        // Hidden first because only states 0 and 4 show it again below.
        tvCancel.setVisibility(View.GONE);
        // When the opener passed a list position, every redraw posts an OrderEvent carrying that
        // position and the current order on the default EventBus, including the redraw after a
        // local cancel.
        if (getIntent().getIntExtra("position", -1) >= 0) {
            OrderEvent event = new OrderEvent();
            event.setPosition(getIntent().getIntExtra("position", 0));
            event.setOrder(order);
            EventBus.getDefault().post(event);
        }
        // The state picks the button text, the button background and how far the progress bar is
        // coloured. State 1 colours step one, states 2 and 3 colour two steps, and states 4 to 6
        // colour all three. A state outside 0 to 6 changes none of these views.
        switch (order.getState()) {
            case 0:
                tvSubmit.setBackgroundResource(R.drawable.round10dp_right_gray);
                tvCancel.setVisibility(View.VISIBLE);
                // Type 3 is waiting for a quote; the other types are waiting for the customer to
                // arrive at the store.
                if (order.getoType() == 3)
                    tvSubmit.setText("等待报价");
                else
                    tvSubmit.setText("等待进店");
                break;
            case 1:
                tvSubmit.setBackgroundResource(R.drawable.round10dp_right_gray);

                line1.setBackgroundColor(getResources().getColor(R.color.purple));
                circle1.setBackgroundResource(R.drawable.round12dp_purple);
                tv1.setTextColor(getResources().getColor(R.color.purple));

                if (order.getoType() == 3)
                    tvSubmit.setText("正在报价");
                else
                    tvSubmit.setText("订单服务中");
                break;
            case 2:
                // State 2 is the first state with a red, tappable payment button.
                tvSubmit.setBackgroundResource(R.drawable.round10dp_right_red);

                line1.setBackgroundColor(getResources().getColor(R.color.purple));
                circle1.setBackgroundResource(R.drawable.round12dp_purple);

                line2.setBackgroundColor(getResources().getColor(R.color.purple));
                line3.setBackgroundColor(getResources().getColor(R.color.purple));
                circle2.setBackgroundResource(R.drawable.round12dp_purple);

                tv1.setTextColor(getResources().getColor(R.color.purple));
                tv2.setTextColor(getResources().getColor(R.color.purple));

                tvSubmit.setText("优惠买单");
                break;
            case 3:
                tvSubmit.setBackgroundResource(R.drawable.round10dp_right_gray);

                line1.setBackgroundColor(getResources().getColor(R.color.purple));
                circle1.setBackgroundResource(R.drawable.round12dp_purple);

                line2.setBackgroundColor(getResources().getColor(R.color.purple));
                line3.setBackgroundColor(getResources().getColor(R.color.purple));
                circle2.setBackgroundResource(R.drawable.round12dp_purple);

                tv1.setTextColor(getResources().getColor(R.color.purple));
                tv2.setTextColor(getResources().getColor(R.color.purple));

                tvSubmit.setText("支付待确认");
                break;
            case 4:
                tvSubmit.setBackgroundResource(R.drawable.round10dp_right_red);

                line1.setBackgroundColor(getResources().getColor(R.color.purple));
                circle1.setBackgroundResource(R.drawable.round12dp_purple);

                line2.setBackgroundColor(getResources().getColor(R.color.purple));
                line3.setBackgroundColor(getResources().getColor(R.color.purple));
                circle2.setBackgroundResource(R.drawable.round12dp_purple);

                line4.setBackgroundColor(getResources().getColor(R.color.purple));
                line5.setBackgroundColor(getResources().getColor(R.color.purple));
                circle3.setBackgroundResource(R.drawable.round12dp_purple);

                tv1.setTextColor(getResources().getColor(R.color.purple));
                tv2.setTextColor(getResources().getColor(R.color.purple));
                tv3.setTextColor(getResources().getColor(R.color.purple));

                // The cancel button is reused as the comment button in this state, with new text.
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setText("点评获美豆");
                tvSubmit.setText("支付信息");
                break;
            case 5:
                tvSubmit.setBackgroundResource(R.drawable.round10dp_right_red);

                line1.setBackgroundColor(getResources().getColor(R.color.purple));
                circle1.setBackgroundResource(R.drawable.round12dp_purple);

                line2.setBackgroundColor(getResources().getColor(R.color.purple));
                line3.setBackgroundColor(getResources().getColor(R.color.purple));
                circle2.setBackgroundResource(R.drawable.round12dp_purple);

                line4.setBackgroundColor(getResources().getColor(R.color.purple));
                line5.setBackgroundColor(getResources().getColor(R.color.purple));
                circle3.setBackgroundResource(R.drawable.round12dp_purple);

                tv1.setTextColor(getResources().getColor(R.color.purple));
                tv2.setTextColor(getResources().getColor(R.color.purple));
                tv3.setTextColor(getResources().getColor(R.color.purple));

                tvSubmit.setText("支付信息");
                break;
            case 6://取消
                tvSubmit.setBackgroundResource(R.drawable.round10dp_right_gray);
                // A cancelled order hides the top section and the progress button, and relabels
                // the third step and the main button.
                llTop.setVisibility(View.GONE);
                tvCanceled.setVisibility(View.VISIBLE);

                line1.setBackgroundColor(getResources().getColor(R.color.purple));
                circle1.setBackgroundResource(R.drawable.round12dp_purple);

                line2.setBackgroundColor(getResources().getColor(R.color.purple));
                line3.setBackgroundColor(getResources().getColor(R.color.purple));
                circle2.setBackgroundResource(R.drawable.round12dp_purple);

                line4.setBackgroundColor(getResources().getColor(R.color.purple));
                line5.setBackgroundColor(getResources().getColor(R.color.purple));
                circle3.setBackgroundResource(R.drawable.round12dp_purple);

                tv1.setTextColor(getResources().getColor(R.color.purple));
                tv2.setTextColor(getResources().getColor(R.color.purple));
                tv3.setTextColor(getResources().getColor(R.color.purple));

                tvProgress.setVisibility(View.GONE);
                tvComplete.setVisibility(View.GONE);

                tv3.setText("已取消");
                tvSubmit.setText("已取消");
                break;
        }

        // The store card comes from the store cached on the application, not from the order. When
        // nothing is cached, this block leaves the card as it was.
        Store storeInfo = AppApplication.getStoreInfo();
        if (storeInfo != null) {
            llStore.setVisibility(View.VISIBLE);

            if (StringUtils.notEmpty(storeInfo.getLogo()))
                logoImg.setImageURI(Uri.parse(storeInfo.getLogo()));
            tvStoreName.setText(storeInfo.getName());
            addressText.setText(storeInfo.getAddress());
            String praise = "";
            if (storeInfo.getcNum() != 0) {
                // The recommendation rate is rNum / cNum × 100; for example 45 of 60 gives 75.0
                // before Utils.getIntStr formats it. A zero cNum is handled separately as "0"
                // because double division would otherwise give NaN or Infinity.
                double praiseD = 100 * ((double) storeInfo.getrNum() / (double) storeInfo.getcNum());
                praise = Utils.getIntStr(praiseD);
            } else {
                praise = "0";
            }
            contentText.setText(storeInfo.getcNum() + "条点评 | " + praise + "%推荐");
        }

        // These values apply to every type; the type switch below may overwrite tvSTime, tvATime,
        // tvBottomPrice and tvTopDesc.
        tvCarCode.setText(order.getCarCode());
        tvUserName.setText(order.getName());
        tvUserPhone.setText(order.getPhone());
        tvATime.setText(order.getaTime());
        // The employee is read without a check, so the reply is expected to include one.
        tvEmployee.setText(order.getEmployee().getName());

        if (!StringUtils.isEmpty(order.getDetail())) {
            ivRequireRight.setVisibility(View.VISIBLE);
            tvRequire.setText(order.getDetail());
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not shift
            // between orders with and without a requirement.
            ivRequireRight.setVisibility(View.INVISIBLE);
            tvRequire.setText("无");
        }
        // Shows the formatted price by default; several types below replace it with placeholder
        // text while no settlement exists.
        tvBottomPrice.setText(StringUtils.formatRMB2D(order.getPrice()));

        // These colours are set on every redraw.
        tvTopDesc.setTextColor(getResources().getColor(R.color.purple));
        tvRequire.setTextColor(getResources().getColor(R.color.blackLight));
        tvUserName.setTextColor(getResources().getColor(R.color.blackLight));
        tvUserPhone.setTextColor(getResources().getColor(R.color.blackLight));
        tvATime.setTextColor(getResources().getColor(R.color.blackLight));
        tvSTime.setTextColor(getResources().getColor(R.color.blackLight));
        tvEmployee.setTextColor(getResources().getColor(R.color.blackLight));

        switch (order.getoType()) {
            case 3://续保
                // A positive result is read as days since the insurance end date, meaning the
                // policy has expired; a zero or negative one is shown as days remaining. For
                // example, -12 gives "剩余在保" followed by "12", and 5 gives "已过期" followed by "5".
                long multi = TimeUtils.duringDayToNow(order.getInsuranceTime(), "yyyy-MM-dd");
                String left = "剩余在保";
                String day = "";
                if (multi > 0) {
                    left = "已过期";
                    day = String.valueOf(multi);
                } else {
                    day = String.valueOf(-multi);
                }
                String content = "天(截至" + order.getInsuranceTime() + ")";

                SpannableStringBuilder builder = new SpannableStringBuilder(left + day + content);
                ForegroundColorSpan purpleSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.purple));
                ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.textRed));

                // The span offsets come from string lengths. With the 4-character left text and
                // day "12", purple covers 0 to 4, red covers 4 to 6, and purple runs from 6 to the
                // end.
                builder.setSpan(purpleSpan, 0, left.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(redSpan, left.length(), (left + day).length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.purple)),
                        (left + day).length(),
                        (left + day + content).length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                tvTopDesc.setText(builder);
                // In state 0 no quote exists, so the price is replaced by placeholder text.
                if (order.getState() == 0) {
                    tvBottomPrice.setText("报价单未出");
                }
                tvSTime.setText(order.getCreatetime());
                tvATime.setText(order.getInsuranceTime());

                // sendType 0 marks self-pickup and hides the address; 1 marks delivery and shows
                // it. Any other value leaves both icons and the address row unchanged.
                if (order.getSendType() == 0) {
                    llAddress.setVisibility(View.GONE);

                    ivZiti.setImageResource(R.drawable.icon_goods_select);
                    ivKuaidi.setImageResource(R.drawable.icon_goods_unselect);
                } else if (order.getSendType() == 1) {
                    llAddress.setVisibility(View.VISIBLE);

                    Gson gson = new Gson();
                    // For delivery, the order's address field holds a JSON object; only province,
                    // city and district are shown from it.
                    Address address = gson.fromJson(order.getAddress(), Address.class);

                    ivZiti.setImageResource(R.drawable.icon_goods_unselect);
                    ivKuaidi.setImageResource(R.drawable.icon_goods_select);

                    tvAddress.setText(address.getProvince() + " " + address.getCity() + " " + address.getDistrict());
                    tvAddress.setTextColor(getResources().getColor(R.color.blackLight));
                }
                if (order.getState() == 2)
                    tvSubmit.setText("优惠买单");
                break;
            case 1://维修
                try {
                    // The top text is built by getFault from the content's "question" object; if
                    // content is not valid JSON, the previous top text stays.
                    tvTopDesc.setText(getFault(new JSONObject(order.getContent()).
                            optJSONObject("question")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // States 0 and 1 have no settlement yet, so the price is replaced by placeholder
                // text.
                if (order.getState() == 0
                        || order.getState() == 1) {
                    tvBottomPrice.setText("结算单未出");
                }
                tvSTime.setText(order.getaTime());
                // The actual-arrival row shows the start time, or a not-arrived text while that is
                // empty.
                if (StringUtils.isEmpty(order.getStartTime())) {
                    tvATime.setText("未到店");
                } else {
                    tvATime.setText(order.getStartTime());
                }
                break;
            case 2://事故订单
                tvTopDesc.setText("在线事故报修，尽享无忧理赔");

                // Two checks can set the placeholder: a zero price, and states 0 or 1. The state
                // check runs last, so its text wins when both apply.
                if (order.getPrice() == 0) {
                    tvBottomPrice.setText("结算未出单");
                }

                // For accidents the first time row shows the accident address, and the second
                // shows the creation time.
                tvSTime.setText(order.getAddress());
                tvATime.setText(order.getCreatetime());

                if (order.getState() == 0 ||
                        order.getState() == 1) {
                    tvBottomPrice.setText("结算单未出");
                }
                break;
            case 0://保养订单
                // Shows the elapsed months and distance since the last service next to the car
                // type's standard interval. Months run from lastTime to the creation date, which
                // is normalised to yyyy-MM-dd. The distance is the difference, for example 15000 −
                // 10000 = 5000 km. The standard values are 0 when the order has no car type.
                tvTopDesc.setText("已隔" + TimeUtils.duringMonth(order.getLastTime(),
                        TimeUtils.dateToTime(TimeUtils.timeToDate(order.getCreatetime()), "yyyy-MM-dd"), "yyyy-MM-dd") + "月" +
                        "/" + (order.getDistance() - order.getLastDistance()) + "公里" +
                        "（标准" + (order.getCarType() == null ? 0 : order.getCarType().getGuaranteePeriod()) + "月" +
                        "/" + (order.getCarType() != null ? order.getCarType().getGuaranteeDistance() : 0) + "公里）");
                tvSTime.setText(order.getaTime());
                if (StringUtils.isEmpty(order.getStartTime())) {
                    tvATime.setText("未到店");
                } else {
                    tvATime.setText(order.getStartTime());
                }
                break;
            // Types 10, 11 and 12 share the same time handling and set no top description.
            case 10://钣喷订单
            case 12://更换电瓶
            case 11://更换轮胎
                tvSTime.setText(order.getaTime());
                if (StringUtils.isEmpty(order.getStartTime())) {
                    tvATime.setText("未到店");
                } else {
                    tvATime.setText(order.getStartTime());
                }
                break;
            case 13://紧急救援订单
                try {
                    JSONObject contentObj = new JSONObject(order.getContent());
                    // emergencyType values 1 to 3 map to labels; a missing key reads as 0, and 0
                    // or any other value leaves the label empty.
                    int type = contentObj.optInt("emergencyType");
                    String typeStr = "";
                    switch (type) {
                        case 1:
                            typeStr = "搭电";
                            break;
                        case 2:
                            typeStr = "拖车";
                            break;
                        case 3:
                            typeStr = "换胎";
                            break;
                    }
                    tvSosType.setText(typeStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With no address text the row invites a tap instead, and onClick still opens the
                // map from the coordinates.
                if (TextUtils.isEmpty(order.getAddress())) {
                    tvSTime.setText("点击查看地图");
                } else {
                    tvSTime.setText(order.getAddress());
                }
                // sendType 0 means the rescue is wanted now; any other value shows the requested
                // time.
                if (order.getSendType() == 0) {
                    tvATime.setText("现在");
                } else {
                    tvATime.setText(order.getaTime());
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // The order is reloaded every time the screen becomes visible, so changes made on the
        // payment or comment screens show up on return.
        super.onResume();
        try {
            getlist(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Groups consecutive faults by name into "name:content|content;name:content", then appends the detail text
    public String getFault(JSONObject faultObj) {

        // Example: faults [A:x, A:y, B:z, A:w] with detail "d" give "A:x|y;B:z;A:w" followed by a
        // newline and "描述：d".
        String str = "";
        // With no "faults" array the result starts empty, so only the detail text (if any) is
        // returned.
        if (faultObj.optJSONArray("faults") != null) {
            List<List<Fault>> group = new ArrayList<>();
            List<Fault> dq = new ArrayList<>();

            String name = "";

            for (int i = 0; i < faultObj.optJSONArray("faults").length(); i++) {
                Gson gson = new Gson();
                // Each array element is turned back into JSON text and mapped to a Fault by Gson.
                Fault fault = gson.fromJson(faultObj.optJSONArray("faults").optJSONObject(i).toString(), Fault.class);
                // Only consecutive faults with the same name share a group; a name that reappears
                // later starts a new group, as with A in the example above.
                if (fault.getName().equals(name)) {
                    dq.add(fault);
                } else {
                    if (dq.size() > 0)
                        group.add(dq);
                    name = fault.getName();
                    dq = new ArrayList<>();
                    dq.add(fault);
                }
            }
            // Saves the last group, which the loop never gets to close.
            if (dq.size() > 0) {
                group.add(dq);
            }
            for (int i = 0; i < group.size(); i++) {
                List<Fault> list = group.get(i);
                if (list.size() > 0) {
                    // The first group's name is written without a leading ';'; each later group is
                    // separated by one.
                    if (StringUtils.isEmpty(str)) {
                        str = list.get(0).getName();
                    } else {
                        str += (";" + list.get(0).getName());
                    }
                }
                for (int j = 0; j < list.size(); j++) {
                    if (j == 0) {
                        // The first entry in a group follows the name after ':', and each further
                        // entry is joined with '|'.
                        str += (":" + list.get(j).getContent());
                    } else {
                        str += ("|" + list.get(j).getContent());
                    }
                }
            }
        }
        // A non-empty detail is appended on a new line with a label, or used alone when there are
        // no faults.
        if (!StringUtils.isEmpty(faultObj.optString("detail", ""))) {
            if (StringUtils.isEmpty(str)) {
                str = faultObj.optString("detail", "");
            } else {
                str += ("\n描述：" + faultObj.optString("detail", ""));
            }
        }

        return str;
    }
}
