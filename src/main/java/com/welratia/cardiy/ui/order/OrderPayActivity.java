/*
 * Shows the payment screen for an order that arrives as JSON in the "orderinfo" intent extra.
 * Orders in state 4 or 5 only display their stored payment breakdown. Other states fetch the
 * user's cash and coupon balances and the usable red papers. In state 2, dialogs let the user pick
 * a cash deduction, a coupon amount and a red paper, and each pick reruns calculateAndUpdateView,
 * which clamps the picks and updates the final price. Submitting reloads the order from the server
 * and pays only if the shown totals still match; otherwise it clears the picks and fetches again.
 */
package com.welratia.cardiy.ui.order;

import android.graphics.Color;
import android.text.TextUtils;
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
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.listener.InnerListener;
import com.welratia.cardiy.model.Cash;
import com.welratia.cardiy.model.Order;
import com.welratia.cardiy.model.RedPaper;
import com.welratia.cardiy.model.list.RedPaperList;
import com.welratia.cardiy.model.result.CashResult;
import com.welratia.cardiy.model.result.OrderResult;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.dialog.ChangeCashDialog;
import com.welratia.cardiy.ui.dialog.SelectCouponDialog;
import com.welratia.cardiy.ui.dialog.SelectRedPaperDialog;
import com.welratia.cardiy.utils.AlertUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.switchview.ShSwitchView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The fields order, cash, cashMoney, cPrice, redPaper and redPapersList are shared by the network
 * callbacks, the dialog callbacks and calculateAndUpdateView, all of which read and overwrite
 * them.
 */
public class OrderPayActivity extends BaseActivity {

    @BindView(R.id.ll_redpaper)
    LinearLayout llRedpaper;
    @BindView(R.id.tv_final_price)
    TextView tvFinalPrice;
    @BindView(R.id.tv_daijinquan)
    TextView tvDaijinquan;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.sv_counter)
    ShSwitchView svCounter;
    /**
     * Parsed from the intent in initData and replaced by the server copy when submit succeeds, so
     * every later calculation uses the latest prices.
     */
    Order order;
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
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_no_discount_price)
    TextView tvNoDiscountPrice;
    @BindView(R.id.ll_no_discount_price)
    LinearLayout llNoDiscountPrice;
    @BindView(R.id.tv_dikou_money)
    TextView tvDikouMoney;
    @BindView(R.id.tv_redpaper)
    TextView tvRedpaper;
    @BindView(R.id.tv_leijizhe)
    TextView tvLeijizhe;
    @BindView(R.id.tv_fanxian)
    TextView tvFanxian;
    @BindView(R.id.tv_bean)
    TextView tvBean;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.ll_cash)
    LinearLayout llCash;
    @BindView(R.id.ll_daijinquan)
    LinearLayout llDaijinquan;
    /**
     * Starts as an empty object rather than null, so the cash and coupon handlers and
     * updatePartView can dereference it before getCashInfo has answered.
     */
    private Cash cash = new Cash();
    /**
     * Coupon amount the user picked; calculateAndUpdateView lowers it when it exceeds what is left
     * to pay.
     */
    private double cPrice;
    /**
     * Cash deduction the user picked; it is clamped the same way and sent as "cash" on payment.
     */
    private double cashMoney;
    /**
     * Selected red paper, or null when none is chosen; null also makes the payment request omit
     * "rpId".
     */
    private RedPaper redPaper;
    /**
     * Red papers returned by the server; null until getRedPaper succeeds.
     */
    private List<RedPaper> redPapersList;

    @Override
    public void initData() {
        // If the extra is missing, order stays null and every later access to it fails.
        order = new Gson().fromJson(getIntent().getStringExtra("orderinfo"), Order.class);
        tvTotalPrice.setText(StringUtils.formatRMB(order.getPrice()));
        if (order.getNoDiscountPrice() == 0) {
            llNoDiscountPrice.setVisibility(View.GONE);
        } else {
            llNoDiscountPrice.setVisibility(View.VISIBLE);
            tvNoDiscountPrice.setText(StringUtils.formatRMB(order.getNoDiscountPrice()));
        }
        // The switch is forced on and disabled, so it only displays a state and the user cannot
        // toggle it.
        svCounter.setOn(true);
        svCounter.setEnabled(false);
        // States 4 and 5 take every figure from the order itself and hide the bottom bar, so
        // nothing can be edited or resubmitted.
        if (4 == order.getState() || 5 == order.getState()) {
            toolbarTitle.setText("支付信息");
            llBottom.setVisibility(View.GONE);
            svCounter.setVisibility(View.VISIBLE);
            tvDikouMoney.setText(StringUtils.formatRMB(order.getCash()));
            tvDaijinquan.setText(StringUtils.formatRMB(order.getcPrice()));
            if (order.getRedPaper() != null) {
                tvRedpaper.setText(StringUtils.formatRMB(order.getRedPaper().getPrice()));
            } else {
                tvRedpaper.setText("¥ 0");
            }
            tvFinalPrice.setText(StringUtils.formatRMB(order.getFinalPrice()));
            tvLeijizhe.setText(StringUtils.formatPercent(order.getGiveDiscount()));
            tvFanxian.setText(order.getFanxian() + "");
            tvBean.setText(order.getBean() + "豆");
        } else {
            toolbarTitle.setText("支付");
            getCashInfo();
            getRedPaper();
        }
    }

    private void getCashInfo() {
        HashMap<String, String> commonParams = new HashMap<>();
        commonParams.put("orderid", order.getId() + "");
        commonParams.put("userid", AppApplication.getUserId() + "");
        commonParams.put("userguid", AppApplication.getUserGuid());
        commonParams.put("sId", AppApplication.getStoreId() + "");
        commonParams.put("carQRCode", order.getCarQRCode());
        commonParams.put("oType", order.getoType() + "");
        getDataFromServer(Request.Method.POST, "https://api.example/api2/cash/getinfoNum", commonParams, CashResult.class, new Response.Listener<CashResult>() {
            @Override
            public void onResponse(CashResult response) {
                if (response.getError() != ResponseStatus.STATUS_OK) {
                    OrderPayActivity.this.showToast(response.getMessage());
                    return;
                }
                cash = response.getResults();
                // Stores the smaller of the cash balance and the order price as the order's cash;
                // for example, a balance of 150 on a price of 100 stores 100.
                order.setCash(response.getResults().getMoney() > order.getPrice() ? order.getPrice() : response.getResults().getMoney());
                // The display restarts with no deduction and the full price, because no pick has
                // been applied yet.
                tvDikouMoney.setText("¥ 0");
                tvFinalPrice.setText(StringUtils.formatRMB(order.getPrice()));
                tvPrice.setText(StringUtils.formatRMB(order.getPrice()));

                // Final price is rounded to two decimals before updatePartView derives cashback
                // and beans from it.
                order.setFinalPrice(Utils.setDecimal(order.getPrice(), 2));

                updatePartView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                OrderPayActivity.this.showToast(Utils.getErrorMessage(error));
            }
        });
    }

    private void getRedPaper() {
        HashMap<String, String> commonParams = new HashMap<>();
        // Integer.MAX_VALUE as page size with page 1 asks for every red paper in one response.
        commonParams.put("pageSize", Integer.MAX_VALUE + "");
        commonParams.put("pageNum", "1");
        commonParams.put("sId", AppApplication.getStoreId() + "");
        commonParams.put("userid", AppApplication.getUserId() + "");
        commonParams.put("userguid", AppApplication.getUserGuid());
        commonParams.put("type", order.getoType() + "");
        commonParams.put("carQRCode", order.getCarQRCode());
        // Only the discountable part of the price (price minus no-discount price) is sent as the
        // amount a red paper must reach.
        commonParams.put("reachPrice", (order.getPrice() - order.getNoDiscountPrice()) + "");
        getDataFromServer(Request.Method.POST, "https://api.example/api2/redPaper/getlist", commonParams, RedPaperList.class, new Response.Listener<RedPaperList>() {
            @Override
            public void onResponse(RedPaperList response) {
                redPapersList = response.getResults();
                if (redPapersList != null && redPapersList.size() > 0) {
                    tvRedpaper.setText(redPapersList.size() + "张可用");
                    // Red text marks that red papers are available; the ll_redpaper click handler
                    // reads this colour to decide whether to open the picker.
                    tvRedpaper.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvRedpaper.setText("无红包可用");
                    tvRedpaper.setTextColor(Color.parseColor("#535353"));
                }
            }
        }, new Response.ErrorListener() {
            // A failed request leaves redPapersList and the label unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        // Only state 2 gets the submit and picker listeners; in every other state only the back
        // button responds.
        if (2 == order.getState()) {
            tvSubmit.setOnClickListener(this);
            llCash.setOnClickListener(this);
            llDaijinquan.setOnClickListener(this);
            llRedpaper.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.ll_cash:
                // The cap is the smaller of the cash balance and the discountable amount; with
                // price 100, no-discount 20 and balance 50 it is min(80, 50) = 50.
                double cash_real = (order.getPrice() - order.getNoDiscountPrice()) > cash.getMoney() ? cash.getMoney() : (order.getPrice() - order.getNoDiscountPrice());
                // A chosen red paper lowers the cap further; with a red paper of 40 the remaining
                // 100 - 20 - 40 = 40 is below 50, so the cap becomes 40.
                cash_real = redPaper != null ? ((order.getPrice() - order.getNoDiscountPrice() - redPaper.getPrice()) < cash_real ? (order.getPrice() - order.getNoDiscountPrice() - redPaper.getPrice()) : cash_real) : cash_real;
                // The dialog gets the current deduction, the cap and the full balance, and its
                // result replaces cashMoney before the totals are recomputed.
                ChangeCashDialog.newInstance(cashMoney, cash_real, cash.getMoney(), new InnerListener<Double>() {
                    @Override
                    public void dismiss(int result, Double data) {
                        cashMoney = data;
                        tvDikouMoney.setText(StringUtils.formatRMB(cashMoney));
                        calculateAndUpdateView();
                    }

                    @Override
                    public void locate() {

                    }
                }).show(getSupportFragmentManager());
                break;
            case R.id.ll_daijinquan:
                // Coupon cap works like the cash cap, using the coupon balance instead of the cash
                // balance.
                double coupon_real = (order.getPrice() - order.getNoDiscountPrice()) > cash.getCoupon() ? cash.getCoupon() : (order.getPrice() - order.getNoDiscountPrice());
                coupon_real = redPaper != null ? ((order.getPrice() - order.getNoDiscountPrice() - redPaper.getPrice()) < coupon_real ? (order.getPrice() - order.getNoDiscountPrice() - redPaper.getPrice()) : coupon_real) : coupon_real;
                // Cash already deducted is taken off the coupon cap, with 0 as the floor; a cap of
                // 30 with 10 of cash leaves 20 for the coupon.
                double res = coupon_real - cashMoney > 0 ? coupon_real - cashMoney : 0;
                SelectCouponDialog.newInstance(cPrice, Utils.setDecimal(res, 2), cash.getCoupon(), new SelectCouponDialog.InnerListener() {
                    @Override
                    public void dismiss(double data) {
                        cPrice = data;
                        calculateAndUpdateView();
                    }
                }).show(getSupportFragmentManager());
                break;
            case R.id.ll_redpaper:
                // The text colour serves as the availability flag: unless it is red, as set when
                // red papers exist, the tap is ignored.
                if (tvRedpaper.getCurrentTextColor() != getResources().getColor(R.color.red)) return;
                SelectRedPaperDialog.newInstance(redPaper, redPapersList, new SelectRedPaperDialog.InnerListener() {
                    @Override
                    public void dismiss(RedPaper obj) {
                        redPaper = obj;
                        calculateAndUpdateView();
                    }
                }).show(getSupportFragmentManager());
                break;
            case R.id.tv_submit:
                HashMap<String, String> commonParamsInfo = new HashMap<>();
                commonParamsInfo.put("orderId", order.getId() + "");
                commonParamsInfo.put("userid", AppApplication.getUserId() + "");
                commonParamsInfo.put("userguid", AppApplication.getUserGuid());
                // The order is fetched again before paying so that prices changed on the server
                // since the screen opened are caught.
                getDataFromServer(Request.Method.POST, "https://api.example/api2/order/getinfo", commonParamsInfo, OrderResult.class, new Response.Listener<OrderResult>() {
                    @Override
                    public void onResponse(OrderResult response) {
                        if (response.getError() != ResponseStatus.STATUS_OK) {
                            OrderPayActivity.this.showToast(response.getMessage());
                            return;
                        }
                        order = response.getResults();
                        // Compares the server's formatted total and no-discount price with the
                        // text on screen; only an exact match leads to the confirmation dialog.
                        if (TextUtils.equals(tvTotalPrice.getText().toString().trim(), StringUtils.formatRMB(order.getPrice())) && TextUtils.equals(tvNoDiscountPrice.getText().toString().trim(), StringUtils.formatRMB(order.getNoDiscountPrice()))) {
                            AlertUtils.showConfirmAlert("提示", "确认买单吗？确认后该订单信息将不可更改！", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HashMap<String, String> commonParams = new HashMap<>();
                                    commonParams.put("orderid", order.getId() + "");
                                    // The payment sends the user's picks, not the computed final
                                    // price, leaving the server to apply them.
                                    commonParams.put("cPrice", cPrice + "");
                                    commonParams.put("totalPrice", order.getPrice() + "");
                                    commonParams.put("noDiscountPrice", order.getNoDiscountPrice() + "");
                                    if (redPaper != null)
                                        commonParams.put("rpId", redPaper.getId() + "");
                                    commonParams.put("cash", cashMoney + "");
                                    commonParams.put("userid", AppApplication.getUserId() + "");
                                    commonParams.put("userguid", AppApplication.getUserGuid());
                                    getDataFromServer(Request.Method.POST, "https://api.example/api2/order/pay", commonParams, JSONObject.class, new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            if (response.optInt("error") != ResponseStatus.STATUS_OK) {
                                                OrderPayActivity.this.showToast(response.optString("message"));
                                                return;
                                            }
                                            OrderPayActivity.this.showToast("提交成功");
                                            finish();
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            OrderPayActivity.this.showToast(Utils.getErrorMessage(error));
                                        }
                                    });
                                }
                            });
                        } else {
                            // 支付信息已被顾问修改，请确认！
                            OrderPayActivity.this.showToast("支付信息已被顾问修改，请确认！");
                            // On a mismatch the new prices are shown, every pick is cleared, and
                            // both lookups rerun so the caps and the red paper list match the new
                            // order.
                            tvTotalPrice.setText(StringUtils.formatRMB(order.getPrice()));
                            if (order.getNoDiscountPrice() == 0) {
                                llNoDiscountPrice.setVisibility(View.GONE);
                            } else {
                                llNoDiscountPrice.setVisibility(View.VISIBLE);
                                tvNoDiscountPrice.setText(StringUtils.formatRMB(order.getNoDiscountPrice()));
                            }

                            // These resets must happen before getCashInfo and getRedPaper, because
                            // their responses rebuild the display from the cleared values.
                            cashMoney = 0;
                            cPrice = 0;
                            tvDaijinquan.setText("¥ 0");
                            redPaper = null;
                            getCashInfo();
                            getRedPaper();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        OrderPayActivity.this.showToast(Utils.getErrorMessage(error));
                    }
                });
                break;
        }
    }

    /**
     * Applies the picks in a fixed order: red paper, then cash, then coupon. With price 100,
     * no-discount 20, red paper 10, cash 50 and coupon 30, the discountable 80 becomes 70, then 20
     * after cash; the coupon is cut to 20, leaving 0, so the final price is 0 + 20 = 20.
     */
    private void calculateAndUpdateView() {
        double pricet = order.getPrice() - order.getNoDiscountPrice();
        double pricet0 = order.getNoDiscountPrice();
        double priced = 0;
        if (redPaper != null) {
            // The red paper cannot push the discountable amount below zero.
            pricet = pricet - redPaper.getPrice() > 0 ? pricet - redPaper.getPrice() : 0;
        }
        // Cash is clamped to what remains after the red paper, so a larger red paper can silently
        // shrink an earlier cash pick.
        if (cashMoney > pricet) {
            cashMoney = pricet;
        }
        pricet = pricet - cashMoney;
        // The coupon is clamped likewise, and the discounted part then costs nothing.
        if (pricet < cPrice) {
            cPrice = pricet;
            priced = 0;
        } else {
            priced = pricet - cPrice;
        }

        tvDikouMoney.setText(StringUtils.formatRMB(cashMoney));
        tvDaijinquan.setText(StringUtils.formatRMB(cPrice));
        if (redPaper != null) {
            tvRedpaper.setText(StringUtils.formatRMB(redPaper.getPrice()));
        } else {
            // With no red paper chosen, the label goes back to the available count; the text
            // colour is only set here when red papers exist.
            if (redPapersList != null && redPapersList.size() > 0) {
                tvRedpaper.setText(redPapersList.size() + "张可用");
                tvRedpaper.setTextColor(getResources().getColor(R.color.red));
            }
        }
        // The no-discount part is always paid in full and added after all deductions.
        tvFinalPrice.setText(StringUtils.formatRMB(priced + pricet0));
        tvPrice.setText(StringUtils.formatRMB(priced + pricet0));
        order.setFinalPrice(priced + pricet0);
        updatePartView();
    }

    private void updatePartView() {
        if (cash.getStoreDiscount() != null) {
            // The store discount percentage is shown only when the order price reaches its
            // minimum; otherwise 0% is shown.
            if (cash.getStoreDiscount().getMinPrice() <= order.getPrice()) {
                tvLeijizhe.setText(StringUtils.formatPercent(cash.getStoreDiscount().getDiscount()));
            } else {
                tvLeijizhe.setText("0%");
            }
            // Cashback is computed even when the minimum is not reached: cumulative discount ×
            // final price × ratio, rounded to two decimals, so 0.1 × 200 × 0.5 = 10.
            double fanxian = Utils.setDecimal(cash.getCumulativeDiscount() * order.getFinalPrice() * cash.getStoreDiscount().getBili(), 2);
            tvFanxian.setText(StringUtils.formatNumber(fanxian));
            if (cash.getStoreBean() != null) {
                // Beans are the bean rate times the final price minus cashback, truncated to an
                // int; a rate of 1 with 200 and 10 gives 190.
                tvBean.setText((int) (cash.getStoreBean().getDiscount() * (order.getFinalPrice() - fanxian)) + "豆");
            } else {
                tvBean.setText("0豆");
            }
        } else {
            tvLeijizhe.setText("0%");
            tvFanxian.setText("0");
            tvBean.setText("0豆");
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay;
    }
}
