/*
 * Shows one DaiJinQuanOrder passed in the launching Intent and lets the user confirm a counter
 * payment, cancel the order or open its gift list. onCreate reads the order and token, then
 * initView fills the fixed fields, computes the payable amount and builds the Hongbao list.
 * initViewProgress then colours the four-step progress bar and sets the status button from
 * getStatus. Status changes made here are written into mDaiJinQuanOrder and followed by another
 * initViewProgress call: 1 after the pay dialog is confirmed, 7 after a successful cancel request.
 */
package com.welratia.cardiy.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.DaiJinQuanInfo;
import com.welratia.cardiy.common.model.DaiJinQuanOrder;
import com.welratia.cardiy.common.model.Hongbao;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.StringUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDaiJinQuandetailActivity extends SwipeBackActivity {
    /**
     * Intent extra key under which the caller puts the Parcelable DaiJinQuanOrder.
     */
    public final static String KEY_ORDER = "key_order";
    /**
     * Read once in onCreate and changed in place by the dialogs and the cancel callback; initView
     * checks it for null, while initViewProgress and initViewProgressHandle use it directly.
     */
    private DaiJinQuanOrder mDaiJinQuanOrder;
    /**
     * Step circles, labels and connector lines of the progress bar; initViewProgress turns them
     * blue as the status rises.
     */
    private View mSuccessLine;
    private View mServer;
    private TextView mServerText;
    private View mServerLineRight;
    private View mServerLineLeft;
    private View mBalance;
    private TextView mBalanceText;
    private View mBalanceLineRight;
    private View mBalanceLineLeft;
    private View mfinish;
    private TextView mfinishText;
    private View mfinishLineLeft;

    private TextView mOrderCancel;
    private TextView mOrderCash;
    private TextView mOrderWait;
    private TextView cashWay;
    private TextView mOrderDetail;

    private TextView orderShop;
    private TextView orderServer;
    private TextView orderPhone;
    private TextView orderFanwei;
    private TextView orderCash;
    private TextView orderCreateTime;
    private TextView orderZhekoulv;

    private Button mBtnBack;
    private TextView textHeadTitle;
    private String token;
    /**
     * Payable amount with the currency sign, for example ￥90; computed in initView and reused in
     * the pay dialog text.
     */
    private String zhifuCash;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daijinquan_detail);
        mDaiJinQuanOrder = getIntent().getParcelableExtra(KEY_ORDER);
        token = FacilitySharedPreferences.getInstance().getString("token", "");
        // initView has to run first because initViewProgress uses the views it looks up, including
        // mOrderWait.
        initView();
        initViewProgress();
    }

    private void initView() {
        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        orderShop = (TextView) findViewById(R.id.order_shop);
        // The shop name comes from preferences rather than from the order.
        String shopName = FacilitySharedPreferences.getInstance().getString("shop_name", "");
        orderShop.setText(shopName);
        mSuccessLine = findViewById(R.id.view1_line);
        mServer = findViewById(R.id.view2);
        mServerText = (TextView) findViewById(R.id.order_server);
        mServerLineRight = findViewById(R.id.view2_line_right);
        mServerLineLeft = findViewById(R.id.view2_line_left);
        mBalance = findViewById(R.id.view3);
        mBalanceText = (TextView) findViewById(R.id.order_balance);
        mBalanceLineRight = findViewById(R.id.view3_line_right);
        mBalanceLineLeft = findViewById(R.id.view3_line_left);
        mfinish = findViewById(R.id.view4);
        mfinishText = (TextView) findViewById(R.id.order_finish);
        mfinishLineLeft = findViewById(R.id.view4_line);

        orderServer = (TextView) findViewById(R.id.contact_text);
        orderServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing without a mobile number. ACTION_CALL dials immediately and needs
                // the CALL_PHONE permission to start.
                if (mDaiJinQuanOrder.getMobile() == null || mDaiJinQuanOrder.getMobile().length() <= 0) {
                    return;
                }
                Intent mIntent = new Intent(Intent.ACTION_CALL);
                String telUri = "tel:" + mDaiJinQuanOrder.getMobile();
                mIntent.setData(Uri.parse(telUri));
                startActivity(mIntent);
            }
        });
        orderPhone = (TextView) findViewById(R.id.phone_text);
        orderFanwei = (TextView) findViewById(R.id.fanwei_text);
        orderCash = (TextView) findViewById(R.id.cash_text);
        orderZhekoulv = (TextView) findViewById(R.id.zhekoulv_text);
        orderCreateTime = (TextView) findViewById(R.id.order_time_text);
        mOrderCash = (TextView) findViewById(R.id.order_wait_cash);
        mOrderWait = (TextView) findViewById(R.id.order_wait_commit);
        cashWay = (TextView) findViewById(R.id.cash_way);
        mOrderDetail = (TextView) findViewById(R.id.order_wait_detail);

        if (mDaiJinQuanOrder != null) {
            if (mDaiJinQuanOrder.getBianHao() != null && mDaiJinQuanOrder.getBianHao().length() > 0) {
                textHeadTitle.setText("代金券" + mDaiJinQuanOrder.getBianHao());
            } else {
                textHeadTitle.setText("代金券");
            }

            orderServer.setText(mDaiJinQuanOrder.getName());
            orderPhone.setText(mDaiJinQuanOrder.getMobile());
            String daijinquanType = "";
            // Types outside 1 to 4 leave the range text empty.
            switch (mDaiJinQuanOrder.getDaijinquanType()) {
                case 1:
                    daijinquanType = "维保专用代金券";
                    break;
                case 2:
                    daijinquanType = "美装专用代金券";
                    break;
                case 3:
                    daijinquanType = "续保专用代金券";
                    break;
                case 4:
                    daijinquanType = "新车专用代金券";
                    break;
            }
            orderFanwei.setText(daijinquanType);
            orderCash.setText("￥" + mDaiJinQuanOrder.getDaijinquanValue());
            orderCreateTime.setText(mDaiJinQuanOrder.getTime());
            // The discount is (1 − zhekoulv) × value, with the value cut to int and intValue
            // dropping any fraction; zhifuCash is value minus discount. For example, value 100 and
            // zhekoulv 0.9 give (1 − 0.9) × 100 = 10, so zhifuCash is ￥90. Building the BigDecimal
            // from the string form makes 1 − 0.9 exactly 0.1.
            int zhekouValue = BigDecimal.ONE.subtract(new BigDecimal(String.valueOf(mDaiJinQuanOrder.getZhekoulv())))
                    .multiply(BigDecimal.valueOf((int)mDaiJinQuanOrder.getDaijinquanValue())).intValue();
            zhifuCash = "￥" + String.valueOf((int)mDaiJinQuanOrder.getDaijinquanValue() - zhekouValue);
            orderZhekoulv.setText(zhifuCash + " (" + mDaiJinQuanOrder.getZhekoulv() * 100.0  + "%)");
            mOrderCash.setText("￥" + mDaiJinQuanOrder.getDaijinquanValue());
            // The pay listener is attached only when the order arrives with status 0.
            if (mDaiJinQuanOrder.getStatus() == 0) {
                mOrderWait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        askDailog("请至收银台支付" + zhifuCash);
                    }
                });
            }
            int zengsongValue = 0;
            // The list starts with one Hongbao for the order itself, marked with
            // setDaijinquan(true) and given the current time as its get time. One more entry
            // follows for each gift in getZengsong.
            List<Hongbao> pList = new ArrayList<>();
            Hongbao daijinquanHongbao = new Hongbao();
            daijinquanHongbao.setFours_id(mDaiJinQuanOrder.getFoursId());
            daijinquanHongbao.setValue((int)mDaiJinQuanOrder.getDaijinquanValue());
            daijinquanHongbao.setType(mDaiJinQuanOrder.getDaijinquanType());
            // SimpleDateFormat uses the device's default locale and time zone here.
            SimpleDateFormat myFmt2= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String create_time = myFmt2.format(new Date());
            daijinquanHongbao.setGet_time(create_time);
            daijinquanHongbao.setDaijinquan(true);
            pList.add(daijinquanHongbao);
            if (mDaiJinQuanOrder.getZengsong() != null && mDaiJinQuanOrder.getZengsong().length() > 0) {
                // getZengsong holds a JSON array. Each object's condition, days, type and value
                // are read as strings and parsed with Integer.parseInt, which throws
                // NumberFormatException if a field is missing or not an integer. days also sets
                // the valid time through getCurDateString.
                JSONArray array = JSON.parseArray(mDaiJinQuanOrder.getZengsong());
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object;
                    int temValue;
                    object = array.getJSONObject(i);
                    Hongbao hongbao = new Hongbao();
                    temValue = Integer.parseInt(object.getString("condition"));
                    hongbao.setCondition(temValue);
                    temValue = Integer.parseInt(object.getString("days"));
                    String valid_time = StringUtils.getCurDateString(temValue);
                    hongbao.setValid_time(valid_time);
                    hongbao.setDays(temValue);
                    temValue = Integer.parseInt(object.getString("type"));
                    hongbao.setType(temValue);
                    temValue = Integer.parseInt(object.getString("value"));
                    hongbao.setValue(temValue);
                    zengsongValue += temValue;
                    pList.add(hongbao);
                }
            }
            mDaiJinQuanOrder.setDaijinquanHongbaolist(pList);
            // pList holds at least the order's own entry by now, so the detail listener is set for
            // every non-null order.
            if (pList.size() > 0) {
                mOrderDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DaiJinQuanInfo daiJinQuanInfo = new DaiJinQuanInfo();
                        daiJinQuanInfo.setDaijinquanHongbaolist(mDaiJinQuanOrder.getDaijinquanHongbaolist());
                        UIHelper.showUserDaiJinQuanZengSongActivity(OrderDaiJinQuandetailActivity.this, daiJinQuanInfo);
                    }
                });
            }
            // The payment method shows only for statuses above 0; pay types 1, 2 and 3 map to
            // labels, and any other value leaves the text as it is.
            if (mDaiJinQuanOrder.getStatus() > 0) {
                if (mDaiJinQuanOrder.getPayType() == 1) {
                    cashWay.setText("收银台支付");
                } else if (mDaiJinQuanOrder.getPayType() == 2) {
                    cashWay.setText("支付宝");
                } else if (mDaiJinQuanOrder.getPayType() == 3) {
                    cashWay.setText("微信");
                }
            }
        }
    }

    /**
     * Sends the cancel request asynchronously and treats a null manager as no network. Retrofit
     * delivers enqueue callbacks on the Android main thread, so the views can be updated directly.
     */
    private void cancelChongzhiOrder() {
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if (carRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            carRetrofitManager.cancelChongzhiOrder(token, mDaiJinQuanOrder.getId()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.body() != null) {
                            // string() reads the whole body and closes it, so it can be called
                            // only once per response.
                            String string = response.body().string();
                            JSONObject object = JSON.parseObject(string);
                            String error = object.getString("error");
                            // An error of "0" marks the order cancelled (7) and redraws the
                            // progress; any other value shows the server's message. A missing body
                            // or missing error field does nothing.
                            if (error != null) {
                                if (error.equals("0")) {
                                    mDaiJinQuanOrder.setStatus(7);
                                    initViewProgress();
                                } else {
                                    String message = object.getString("message");
                                    Toast.makeText(OrderDaiJinQuandetailActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (IOException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(OrderDaiJinQuandetailActivity.this, "cancel pay error", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Hides the cancel link once the status is above 0. Because initViewProgress calls this again
     * after a successful cancel sets status 7, the link disappears at that point. Otherwise a
     * listener shows a confirm dialog unless the order is already cancelled.
     */
    private void initViewProgressHandle() {
        mOrderCancel = ((TextView) findViewById(R.id.order_cancel));
        if (mDaiJinQuanOrder.getStatus() > 0) {
            mOrderCancel.setVisibility(View.GONE);
        } else {
            mOrderCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (mDaiJinQuanOrder.getStatus() != 7) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(OrderDaiJinQuandetailActivity.this,
                                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        View v = LayoutInflater.from(OrderDaiJinQuandetailActivity.this).inflate(R.layout.dialog_text, null);
                        builder.setView(v);
                        // The positive button only closes the dialog; the negative button sends
                        // the cancel request.
                        builder.setPositiveButton(getString(R.string.cancel_order_left), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel_order_right), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                cancelChongzhiOrder();
                                dialogInterface.dismiss();
                            }
                        });
                        Dialog dialog = builder.create();
                        // Window features must be requested before the dialog's content is shown,
                        // so this comes before show.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * Maps the status to the button text and bar colours. 7 means cancelled and 0 shows the pay
     * text. 1 and above turn the first stages blue with 待确认, and 2 and above also the final stage
     * with 已确认. 3, 4 and 5 replace only the text, so status 3 leaves the whole bar blue and shows
     * order_tuikuan.
     */
    private void initViewProgress() {
        initViewProgressHandle();
        if (mDaiJinQuanOrder.getStatus() == 7) {
            mOrderWait.setText(R.string.order_status_cancel);
            // Making the view unclickable stops the pay listener attached for status 0 from
            // firing.
            mOrderWait.setClickable(false);
            mOrderWait.setFocusable(false);
        } else if (mDaiJinQuanOrder.getStatus() == 0) {
            mOrderWait.setText("支付");
        } else if (mDaiJinQuanOrder.getStatus() >= 1) {
            mSuccessLine.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
            mServer.setBackgroundResource(R.drawable.common_circle_blue);
            mServerText.setTextColor(getResources().getColor(R.color.text_color_blue));
            mServerLineLeft.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
            mServerLineRight.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
            mBalance.setBackgroundResource(R.drawable.common_circle_blue);
            mBalanceText.setTextColor(getResources().getColor(R.color.text_color_blue));
            mBalanceLineLeft.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
            mOrderWait.setText("待确认");

            if (mDaiJinQuanOrder.getStatus() >= 2) {
                mBalanceLineRight.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
                mfinish.setBackgroundResource(R.drawable.common_circle_blue);
                mfinishText.setTextColor(getResources().getColor(R.color.text_color_blue));
                mfinishLineLeft.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
                mOrderWait.setText("已确认");
            }

            if (mDaiJinQuanOrder.getStatus() == 3) {
                mOrderWait.setText(R.string.order_tuikuan);
            }

            if (mDaiJinQuanOrder.getStatus() == 4) {
                mOrderWait.setText(R.string.order_tuikuan);
            }

            if (mDaiJinQuanOrder.getStatus() == 5) {
                mOrderWait.setText(R.string.order_tuikuan_confirm);
            }

        }
    }

    /**
     * Shows the counter-payment prompt with the given text. The negative button confirms the
     * payment: it labels the method as counter payment, sets status 1 locally with no network call
     * and redraws the progress. The positive button only closes the dialog.
     */
    private void askDailog(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(OrderDaiJinQuandetailActivity.this,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        View v = LayoutInflater.from(OrderDaiJinQuandetailActivity.this).inflate(R.layout.dialog_text, null);
        TextView textView = (TextView)v.findViewById(R.id.text);
        textView.setText(text);
        builder.setView(v);
        builder.setPositiveButton("未支付", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("已支付", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                cashWay.setText("收银台支付");
                mDaiJinQuanOrder.setStatus(1);
                initViewProgress();
                dialogInterface.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setTitle("收银台支付");
        dialog.show();
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
