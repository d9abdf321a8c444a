/*
 * Shows one coupon order's detail screen: it loads the order from the server by the "id" extra,
 * draws its fields and a two-step progress line, and lets the user cancel, unsubscribe or withdraw
 * an unsubscribe. initData fills the store header from AppApplication's cached store. onResume
 * calls getlist, which stores the result in couponOrder and calls initCouponOrder to redraw. Each
 * cancel-type action posts to the server, changes couponOrder's state locally, redraws with the
 * same method, and broadcasts a RefreshListEvent so order lists can reload. The view fields are
 * filled and cleared by CouponOrderDetailActivity_ViewBinding.
 */
package com.welratia.cardiy.ui.center.cash.coupon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.google.gson.reflect.TypeToken;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.CouponOrder;
import com.welratia.cardiy.model.RedPaperInCoupon;
import com.welratia.cardiy.model.Store;
import com.welratia.cardiy.model.event.EventType;
import com.welratia.cardiy.model.event.RefreshListEvent;
import com.welratia.cardiy.model.result.CouponOrderResult;
import com.welratia.cardiy.ui.BaseListActivity;
import com.welratia.cardiy.ui.store.StoreLocationActivity;
import com.welratia.cardiy.utils.AlertUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CouponOrderDetailActivity extends BaseListActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.line0)
    View line0;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.circle1)
    View circle1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.circle2)
    View circle2;
    @BindView(R.id.line4)
    View line4;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_status)
    TextView tvStatus;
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
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_employee_title)
    TextView tvEmployeeTitle;
    @BindView(R.id.tv_employee)
    TextView tvEmployee;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.ll_a_time)
    LinearLayout llATime;
    @BindView(R.id.tv_top_up_time)
    TextView tvTopUpTime;
    @BindView(R.id.tv_order_code)
    TextView tvOrderCode;
    @BindView(R.id.tv_bottom_price)
    TextView tvBottomPrice;
    @BindView(R.id.tv_bottom_detail)
    TextView tvBottomDetail;
    @BindView(R.id.ll_bottom_detail)
    LinearLayout llBottomDetail;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_text)
    TextView toolbarRightText;

    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;

    /**
     * The order on screen. It is null until the first successful getinfo response and is replaced
     * on every reload. Between reloads, the cancel-type actions change its state in place. The
     * progress, submit and bottom-detail clicks return early while it is null.
     */
    CouponOrder couponOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base-class flag is set before super.onCreate, so the value is already in place while
        // the base class's creation code runs.
        setLoadPre(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_order_detail;
    }

    @Override
    public boolean isLoadMore() {
        // The screen shows a single record, so there is nothing to page and getlist ignores its
        // pageIndex.
        return false;
    }

    @Override
    public void initData() {

        toolbarTitle.setText("代金券订单");
        //加载门店信息
        Store store = AppApplication.getStoreInfo();
        if (store != null) {
            llStore.setVisibility(View.VISIBLE);
            if (StringUtils.notEmpty(store.getLogo())) {
                logoImg.setImageURI(Uri.parse(store.getLogo()));
            }
            tvStoreName.setText(store.getName());

            addressText.setText(store.getAddress());
            // Defaults to "0" so that a store with no reviews does not divide by zero into
            // Infinity or NaN. For example, rNum 3 and cNum 4 give 3 / 4.0 * 100 = 75.0, which is
            // handed to getIntStr.
            String rateStr = "0";
            if (store.getcNum() != 0) {
                rateStr = com.welratia.cardiy.utils.Utils.getIntStr(store.getrNum() / (double) store.getcNum() * 100);
            }
            contentText.setText(store.getcNum() + "条点评 | " + rateStr + "%推荐");
        }
    }


    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        toolbarRightImg.setOnClickListener(this);
        llBottomDetail.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvProgress.setOnClickListener(this);
        llStore.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Routes every listener registered in bindListener. Most branches first return on
        // isFastClick, so quick double taps do not open two screens or send two requests.
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.ll_store:
                if (com.welratia.cardiy.utils.Utils.isFastClick()) return;
                startActivity(new Intent(mContext, StoreLocationActivity.class));
                break;
            case R.id.tv_progress:
                if (com.welratia.cardiy.utils.Utils.isFastClick()) return;
                if (couponOrder == null)
                    return;
                Intent intent = new Intent(mContext, CouponOrderProgressActivity.class);
                // Passes the order's raw time content through unchanged;
                // CouponOrderProgressActivity reads it under the key "content".
                intent.putExtra("content",couponOrder.getTimeContent());
                startActivity(intent);
                break;
            case R.id.tv_cancel:
                if (com.welratia.cardiy.utils.Utils.isFastClick()) return;

                // Only one of the three ifs below can fire per tap. Each changes the state only
                // inside the server callback, after the dialog is confirmed, so the later checks
                // still see the state from the moment of the tap. States 2 and 4 match none of
                // them and the tap does nothing.
                if (couponOrder.getState() == 0) {//待确认 取消
                    AlertUtils.showConfirmAlert("确定要取消订单吗？", view1 -> {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("userid", "" + AppApplication.getUserId());
                        params.put("userguid", AppApplication.getUserGuid());
                        params.put("coId", couponOrder.getId() + "");
                        // Every action sends the same three params: user id, user guid and the
                        // order id as coId. A non-OK "error" value shows the server's message and
                        // leaves the local state untouched.
                        getDataFromServer(Request.Method.POST, "https://coupon-api.example/api2/coupon/order/cancel", params, JSONObject.class, yuyue -> {
                            if (yuyue.optInt("error") != ResponseStatus.STATUS_OK) {
                                showToast(yuyue.optString("message"));
                                return;
                            }
                            showToast("取消成功");
                            // Moves the order locally from 0 to 2 without refetching, redraws with
                            // the cancelled layout, then notifies list screens through EventBus.
                            couponOrder.setState(2);
                            initCouponOrder();
                            EventBus.getDefault().post(new RefreshListEvent(EventType.REFRESH_COUPON_ORDER_LIST));
                        }, error -> showToast(com.welratia.cardiy.utils.Utils.getErrorMessage(error)));
                    });
                }
                if (couponOrder.getState() == 1) {//已确认 退订
                    AlertUtils.showConfirmAlert("确定要退订订单吗？", view1 -> {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("userid", "" + AppApplication.getUserId());
                        params.put("userguid", AppApplication.getUserGuid());
                        params.put("coId", couponOrder.getId() + "");
                        getDataFromServer(Request.Method.POST, "https://coupon-api.example/api2/coupon/order/unsubscribe", params, JSONObject.class, yuyue -> {
                            if (yuyue.optInt("error") != ResponseStatus.STATUS_OK) {
                                showToast(yuyue.optString("message"));
                                return;
                            }
                            showToast("提交成功");
                            // Moves the order from 1 to 3 locally, so the redraw offers the
                            // withdraw-unsubscribe action on the same tvCancel button.
                            couponOrder.setState(3);
                            initCouponOrder();
                            EventBus.getDefault().post(new RefreshListEvent(EventType.REFRESH_COUPON_ORDER_LIST));
                        }, error -> showToast(com.welratia.cardiy.utils.Utils.getErrorMessage(error)));
                    });
                }
                if (couponOrder.getState() == 3) {//退订待确认 取消退订
                    AlertUtils.showConfirmAlert("确定要取消退订吗？", view1 -> {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("userid", "" + AppApplication.getUserId());
                        params.put("userguid", AppApplication.getUserGuid());
                        params.put("coId", couponOrder.getId() + "");
                        getDataFromServer(Request.Method.POST, "https://coupon-api.example/api2/coupon/order/unsubscribeCancel", params, JSONObject.class, yuyue -> {
                            if (yuyue.optInt("error") != ResponseStatus.STATUS_OK) {
                                showToast(yuyue.optString("message"));
                                return;
                            }
                            showToast("提交成功");
                            // Withdrawing returns the order from 3 to 1, so the redraw shows the
                            // confirmed layout with the unsubscribe button again.
                            couponOrder.setState(1);
                            initCouponOrder();
                            EventBus.getDefault().post(new RefreshListEvent(EventType.REFRESH_COUPON_ORDER_LIST));
                        }, error -> showToast(com.welratia.cardiy.utils.Utils.getErrorMessage(error)));
                    });
                }
                break;

            case R.id.tv_submit:
                if (com.welratia.cardiy.utils.Utils.isFastClick()) return;
                if (couponOrder == null) return;

                break;
            case R.id.ll_bottom_detail:
                if (com.welratia.cardiy.utils.Utils.isFastClick() || couponOrder == null)
                    return;
                // Opens the coupon detail with the order's type, money and raw content JSON; desc
                // is always passed as an empty string.
                Intent intent1 = new Intent(mContext, CouponDetailsActivity.class);
                intent1.putExtra("type",couponOrder.getType());
                intent1.putExtra("price",couponOrder.getMoney());
                intent1.putExtra("desc","");
                intent1.putExtra("content",couponOrder.getContent());
                startActivity(intent1);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            getlist(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void getlist(int pageIndex) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("coId", getIntent().getIntExtra("id", 0) + "");
        getDataFromServer(Request.Method.POST, "https://coupon-api.example/api2/coupon/order/getinfo", params, CouponOrderResult.class, new Response.Listener<CouponOrderResult>() {
            @Override
            public void onResponse(CouponOrderResult response) {
                finishRefresh();
                if (response.getError() != ResponseStatus.STATUS_OK) {
                    showToast(response.getMessage());
                    finish();
                    return;
                }
                couponOrder = response.getResults();
                initCouponOrder();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finishRefresh();
                hideProgress();
                showToast(com.welratia.cardiy.utils.Utils.getErrorMessage(error));
            }
        });
    }

    /**
     * Redraws every order-dependent view from couponOrder. It is called after each fetch and after
     * each local state change, so it expects couponOrder, its employee and the cached store to be
     * non-null.
     */
    private void initCouponOrder() {
        tvStoreName.setText(AppApplication.getStoreInfo().getName());
        String topDesc = "适用范围：";
        // Appends a scope label for types 1–4; type 0 or any other value leaves only the prefix.
        switch (couponOrder.getType()) {
            case 0:
                break;
            case 1:
                topDesc = topDesc + "维保";
                break;
            case 2:
                topDesc = topDesc + "续保";
                break;
            case 3:
                topDesc = topDesc + "新车";
                break;
            case 4:
                topDesc = topDesc + "美装";
                break;
        }
        tvTopDesc.setText(topDesc);
        tvUserName.setText(couponOrder.getcName());
        tvUserPhone.setText(couponOrder.getcPhone());
        tvTopUpTime.setText(couponOrder.getCreateTime());
        tvEmployee.setText(couponOrder.getEmployee().getName());

        // The order content is a JSON array of RedPaperInCoupon whose price strings are summed. A
        // null or empty parse adds 0, and a price that is not numeric makes parseDouble throw
        // NumberFormatException.
        Gson gson2 = new Gson();
        List<RedPaperInCoupon> redPaperInCoupons = gson2.fromJson(couponOrder.getContent(), new TypeToken<List<RedPaperInCoupon>>() {
        }.getType());
        double price = 0;
        if (redPaperInCoupons != null && redPaperInCoupons.size() > 0) {
            for (RedPaperInCoupon couponGift : redPaperInCoupons) {
                price += Double.parseDouble(couponGift.getPrice());
            }
        }
        // The displayed money is the order money plus the content prices. For example, money 100
        // with prices "20" and "5.5" gives 125.5, formatted by formatRMB2D.
        tvMoney.setText(StringUtils.formatRMB2D(couponOrder.getMoney()+price));
        tvDiscount.setText(StringUtils.formatPercent2(couponOrder.getDiscount()));
        tvTopUpTime.setText(couponOrder.getCreateTime());
        tvOrderCode.setText(StringUtils.getString(couponOrder.getCode()));
        tvBottomPrice.setText(StringUtils.formatRMB2D(couponOrder.getPrice()));

        // Resets every state-dependent view to its default before the switch. Without this reset,
        // a redraw after 1 → 3 would keep the purple step colours from state 1, because case 3
        // does not recolour them.
        tvStatus.setVisibility(View.GONE);
        tvCancel.setVisibility(View.GONE);
        llTop.setVisibility(View.VISIBLE);
        tvSubmit.setBackgroundResource(R.drawable.round10dp_right_gray);
        tvCancel.setText("取消订单");

        tv2.setText("已完成");
        line2.setBackgroundColor(getResources().getColor(R.color.gray1));
        line3.setBackgroundColor(getResources().getColor(R.color.gray1));
        tv2.setTextColor(getResources().getColor(R.color.gray1));
        circle2.setBackgroundResource(R.drawable.round12dp_darkgrey);
        // State 0 offers cancel, and state 1 turns the second step purple and offers unsubscribe.
        // State 2 hides the progress block and shows tvStatus instead. State 3 offers withdrawing
        // the unsubscribe but keeps the step gray, and state 4 turns the step purple with no
        // action. Any other value keeps the defaults.
        switch (couponOrder.getState()) {
            case 0:
                tvCancel.setVisibility(View.VISIBLE);
                tvSubmit.setText("待确认");
                break;
            case 1:
                line2.setBackgroundColor(getResources().getColor(R.color.purple));
                line3.setBackgroundColor(getResources().getColor(R.color.purple));
                tv2.setTextColor(getResources().getColor(R.color.purple));
                circle2.setBackgroundResource(R.drawable.round12dp_purple);
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setText("订单退订");
                tvSubmit.setText("已确认");
                break;
            case 2:
                llTop.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("订单已取消");
                tvSubmit.setText("已取消");
                break;
            case 3:
                tvSubmit.setText("退订待确认");
                tvCancel.setVisibility(View.VISIBLE);
                tv2.setText("退订成功");
                tvCancel.setText("取消退订");
                break;
            case 4:
                line2.setBackgroundColor(getResources().getColor(R.color.purple));
                line3.setBackgroundColor(getResources().getColor(R.color.purple));
                circle2.setBackgroundResource(R.drawable.round12dp_purple);
                tv2.setTextColor(getResources().getColor(R.color.purple));
                tv2.setText("退订成功");
                tvSubmit.setText("已退订");
                break;
        }

    }
}
