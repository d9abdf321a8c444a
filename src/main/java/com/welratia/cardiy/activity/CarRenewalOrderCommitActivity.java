/*
 * Shows one renewal order passed in the launching Intent, fills its car, contact and expiry
 * fields, and redraws a four-step progress bar and its action buttons from the order's numeric
 * status in initViewProgress, which onResume and each status change call. While the status starts
 * below 3, a Handler runnable polls the order detail once a second. A polled status of 2 starts a
 * one-second Timer countdown, and status 3 stops both the countdown and the poll. The order
 * mOrder, the loaded service person mWaiter and the canClick flag are shared by the click
 * handlers, the network callbacks and the redraw, and coupon totals fetched at start-up decide
 * whether a coupon offer is priced and shown.
 */
package com.welratia.cardiy.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.db.dao.MessageDao;
import com.welratia.cardiy.common.db.dao.OrderContentDao;
import com.welratia.cardiy.common.db.entity.Message;
import com.welratia.cardiy.common.db.entity.OrderContent;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarShopWaiter;
import com.welratia.cardiy.common.model.DaiJinQuan;
import com.welratia.cardiy.common.model.DaiJinQuanInfo;
import com.welratia.cardiy.common.model.DaiJinQuanInfoList;
import com.welratia.cardiy.common.model.DaiJinQuanList;
import com.welratia.cardiy.common.model.DaijinQuanValue;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.model.OrderInfo;
import com.welratia.cardiy.common.model.Renewal;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.StringUtils;
import com.welratia.cardiy.common.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Results from the renewal confirm screen are forwarded to this screen's own caller through
 * CLOSE_RETURNCODE in onActivityResult.
 */
public class CarRenewalOrderCommitActivity extends SwipeBackActivity {
    /**
     * Intent extra key for the Parcelable OrderDetail this screen shows; the extra is required,
     * since initView reads the order's fields straight away.
     */
    public static final String KEY_ORDER = "key_order";
    private TextView textHeadTitle;
    private Button mBtnBack;
    private TextView orderCar;
    private TextView orderCash;
    private TextView orderDetail;
    private TextView orderWait;
    /**
     * Poll task, created only when the order's status is below 3 at start; otherwise it stays
     * null, and the null checks in onResume, onPause, onDestroy and stopClick turn those calls
     * into no-ops.
     */
    private Runnable mRunnable;
    /**
     * Created during construction on the UI thread, so it is bound to the main looper and the poll
     * may touch views directly.
     */
    private Handler mHandler = new Handler();
    /**
     * The order being shown; loadOrderDetail and cancelOrder rewrite its status, which drives
     * every branch of initViewProgress and initViewProgressHandle.
     */
    private OrderDetail mOrder;
    private String token;
    private TextView renewalData;
    private TextView orderContact;
    private TextView orderPhone;
    private TextView orderServer;
    private TextView renewalOutData;
    private TextView orderProgress;
    private TextView orderCancel;
    private View mSuccessLine;
    private View mServer;
    private View mServerLineRight;
    private View mServerLineLeft;
    private View mBalance;
    private View mBalanceLineRight;
    private View mBalanceLineLeft;
    private View mfinish;
    private View mfinishLineLeft;
    private TextView mServerText;
    private TextView mBalanceText;
    private TextView mfinishText;
    private MessageDao mMessageDao;
    private OrderContentDao mOrderDao;
    /**
     * Current user's id from preferences, -1 when absent; saveToMessageDB uses it as both sender
     * and owner of stored messages.
     */
    private int id;
    private String icon;
    private String realName;
    private TextView orderShop;

    //等待时间
    private boolean isStart = false;
    /**
     * Countdown task built by startClick; it stays null until the first status-2 update, which is
     * why cancelOrder checks it before calling stopClick.
     */
    private TimerTask timerTask;
    /**
     * Remaining countdown seconds. Being static, it is shared by every instance of this screen, so
     * onCreate resets it to 0 and loadOrderDetail seeds it before the countdown starts.
     */
    private static long cnt = 0;
    /**
     * Gates the main action button: initViewProgress sets it true from status 3 on (false again
     * for 5 and 7), and stopClick sets it true.
     */
    private boolean canClick = false;
    /**
     * One Timer per activity instance, created in onCreate and cancelled in onDestroy.
     */
    private Timer timer;
    /**
     * Service person for this order, null until setWaiterInfo's request succeeds; until then the
     * server row click does nothing and sendMessage refuses to send.
     */
    private CarShopWaiter mWaiter = null;

    /**
     * CLOSE_RETURNCODE is the result this screen hands back when the confirm screen tells it to
     * close.
     */
    public static final int CLOSE_REQUESTCODE = Utils.setCodeId();
    public static final int CLOSE_RETURNCODE = Utils.setCodeId();
    private RelativeLayout serverSelect;
    private RelativeLayout couponBuySelect;
    private LinearLayout couponBuyTipSelect;
    private TextView textRenewalCoupon;
    private TextView textRenewalTip;
    private Button couponBuy;
    /**
     * Per-type coupon totals built by getDaiJinQuanList and passed to the coupon purchase screen;
     * stays null when the user holds no coupons.
     */
    DaijinQuanValue daijinQuanValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_renewal_order);

        mMessageDao = new MessageDao(this);
        mOrderDao = new OrderContentDao(this);

        // Read before initView, which uses the order at once.
        mOrder = getIntent().getParcelableExtra(KEY_ORDER);
        // An empty token means no login: sendMessage then only shows a toast and loadOrderDetail
        // returns without a request.
        token = FacilitySharedPreferences.getInstance().getString("token", "");
        id = FacilitySharedPreferences.getInstance().getInt("id", -1);
        icon = FacilitySharedPreferences.getInstance().getString("icon", "");
        realName = FacilitySharedPreferences.getInstance().getString("name", "");

        initView();
        // Resets the static countdown that an earlier instance may have left behind.
        cnt = 0;
        timer = new Timer();
    }

    /**
     * Binds the views, fills the fields from mOrder, starts the service-person and coupon requests
     * and builds the poll task; the progress bar itself is drawn later by initViewProgress from
     * onResume.
     */
    private void initView() {
        mBtnBack = (Button)findViewById(R.id.btnBack);
        textHeadTitle = (TextView)findViewById(R.id.textHeadTitle);
        // The order number is appended to the title only when it is non-null and non-empty;
        // otherwise the plain title is shown.
        if (mOrder.getBianhao() != null && mOrder.getBianhao().length() > 0)
            textHeadTitle.setText(getString(R.string.renewal_order_title)+mOrder.getBianhao());
        else
            textHeadTitle.setText(getString(R.string.renewal_order_title));
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        textRenewalTip = (TextView) findViewById(R.id.renewal_sub);
        orderShop = (TextView) findViewById(R.id.order_shop);
        // The shop name comes from preferences, not from the order, and is empty when none is
        // stored.
        String shopName = FacilitySharedPreferences.getInstance().getString("shop_name", "");
        orderShop.setText(shopName);

        //进度条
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
        orderCar = (TextView) findViewById(R.id.order_car);
        orderContact = (TextView) findViewById(R.id.contact_text);
        orderPhone = (TextView) findViewById(R.id.phone_text);
        renewalData = (TextView) findViewById(R.id.renewal_data_text);
        renewalOutData = (TextView) findViewById(R.id.renewal_out_data_text);
        orderServer = (TextView)findViewById(R.id.renewal_sever_text);
        serverSelect = (RelativeLayout) findViewById(R.id.server_select);
        serverSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile opens only after setWaiterInfo has loaded mWaiter; earlier clicks do
                // nothing.
                if (mWaiter != null) {
                    UIHelper.showUserDetailActivity(CarRenewalOrderCommitActivity.this, mWaiter, false, false);
                }
            }
        });
        couponBuySelect = (RelativeLayout) findViewById(R.id.coupon_buy_select);
        couponBuyTipSelect = (LinearLayout) findViewById(R.id.coupon_buy_tip_select);
        textRenewalCoupon = (TextView) findViewById(R.id.renewal_coupon_detail);
        couponBuy = (Button) findViewById(R.id.renewal_coupon_buy);

        // Until the status reaches 2, the cash text shows a tip and the detail link stays hidden;
        // initViewProgress later swaps in the total price and shows the link.
        orderCash = (TextView) findViewById(R.id.order_wait_cash);
        orderCash.setText(R.string.renewal_order_commit_tip);
        orderDetail = (TextView) findViewById(R.id.order_wait_detail);
        orderDetail.setVisibility(View.GONE);
        orderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.showCarRenewalDetailActivity(CarRenewalOrderCommitActivity.this, mOrder);
            }
        });
        orderWait = (TextView)findViewById(R.id.order_wait_commit);
        // Starts disabled; initViewProgress enables it once the status is at least 3.
        canClick = false;
        orderWait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canClick) {
                    // Status 3 or 4 leads to confirmation, unless isExpireStartDay reports the
                    // latest time as passed; then the user is asked to request a new quote
                    // instead. The status < 5 test always holds inside this branch. Any other
                    // status that gets past canClick opens the cash screen.
                    if (mOrder.getStatus() == 3 || mOrder.getStatus() == 4) {
                        int day = StringUtils.isExpireStartDay(mOrder.getLatesttime());//大于0是过期
                        if (day > 0 && mOrder.getStatus() < 5) askDailog(getString(R.string.ask_content));
                        else
                            UIHelper.showCarRenewalOrderConfirmActivity(CarRenewalOrderCommitActivity.this, mOrder);
                    } else {
                        UIHelper.showCarOrderCashActivity(CarRenewalOrderCommitActivity.this, mOrder, true);
                    }
                }
            }
        });
        if (mOrder != null) {
            // Shows the description alone by default; with a user car it becomes the plate
            // followed by the description in parentheses.
            orderCar.setText(mOrder.getCarDesc());
            if (mOrder.getUserCar() != null)
                orderCar.setText(mOrder.getUserCar().getChepai()+"("+mOrder.getCarDesc()+")");
            // The tip line joins a fixed prefix, getBaoxiangongsi() and the date part of
            // getJiaoqiang().
            textRenewalTip.setText("提醒：" + mOrder.getBaoxiangongsi() + " | "+
                    StringUtils.getDate(mOrder.getJiaoqiang()));
            orderContact.setText(mOrder.getContact());
            orderPhone.setText(mOrder.getMobile());
            Date mShangyeDate = null;
            Date mJiaoqiangDate = null;
            // The value 1971-01-01 00:00:00 is treated like null, so that date is left out of the
            // comparison below.
            if (mOrder.getShangye() != null && !mOrder.getShangye().equals("1971-01-01 00:00:00")) {
                mShangyeDate = StringUtils.toDateTime(mOrder.getShangye());
            }
            if (mOrder.getJiaoqiang() != null && !mOrder.getJiaoqiang().equals("1971-01-01 00:00:00")) {
                mJiaoqiangDate = StringUtils.toDateTime(mOrder.getJiaoqiang());
            }
            // With both dates, the earlier one is shown: if jiaoqiang falls after shangye, shangye
            // is shown, and on a tie jiaoqiang is shown, which is the same day. With one date,
            // that date is shown. With neither, the field keeps its layout text.
            if (mShangyeDate != null && mJiaoqiangDate != null) {
                if (mJiaoqiangDate.after(mShangyeDate)) {
                    renewalOutData.setText(StringUtils.getDate(mOrder.getShangye()));
                } else {
                    renewalOutData.setText(StringUtils.getDate(mOrder.getJiaoqiang()));
                }
            } else if (mShangyeDate != null){
                renewalOutData.setText(StringUtils.getDate(mOrder.getShangye()));
            } else if (mJiaoqiangDate != null) {
                renewalOutData.setText(StringUtils.getDate(mOrder.getJiaoqiang()));
            }
            // The request runs asynchronously; the server text is filled in its callback.
            setWaiterInfo();

            renewalData.setText(mOrder.getCreateTime());
            // Drops the maintenance item list from the order object that is later handed to the
            // detail, confirm and cash screens; setOrderInfo clears it again on each update.
            mOrder.setMaintainItem(null);
        }

        // The runnable is built only here, so an order opened at status 3 or above is never
        // polled.
        if (mOrder.getStatus() < 3) {//下单流程
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    loadOrderDetail();
                    // Reposts itself, so one post in onResume polls every 1000 ms until the
                    // callbacks are removed in stopClick, onPause or onDestroy.
                    mHandler.postDelayed(this, 1000);
                }
            };
        }

        // The coupon lookup runs once per creation, whatever the order status.
        getDaiJinQuanList();

    }

    /**
     * Offers to request a new quote for an expired order. The positive button, labelled cancel,
     * only closes the dialog; the negative one sends a message carrying the order number to the
     * service person through sendMessage.
     */
    private void askDailog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        View cancelView = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
        TextView textMessage = (TextView) cancelView.findViewById(R.id.text);
        textMessage.setText(content);
        builder.setView(cancelView);
        builder.setPositiveButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("通知客服", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Embedding the order number lets the service person tell which order to quote
                // again.
                String content = "请重新报价，订单号：" + mOrder.getBianhao();
                sendMessage(content);
                dialog.dismiss();
            }
        });

        Dialog cancelDialog = builder.create();
        cancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancelDialog.show();
    }

    /**
     * Sends content to the loaded service person. The checks run in order: no login, service
     * person not loaded, no network manager. Each failed check shows a toast and sends nothing.
     */
    private void sendMessage(final String content) {
        if (token.isEmpty()) {
            Toast.makeText(this, getString(R.string.unlogin), Toast.LENGTH_SHORT).show();
        } else if (mWaiter == null) {
            // the service person has not loaded: there is no one to send to
            Toast.makeText(this, getString(R.string.send_error), Toast.LENGTH_SHORT).show();
        } else {
            // The recipient list is a JSON array of one object, e.g. [{"toid":42}] for service
            // person id 42.
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("toid", mWaiter.getId());
            array.add(object);
            String sendto = array.toString();

            CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
            if (carRetrofitManager == null) {
                Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            } else {
                Call<ResponseBody> call = carRetrofitManager.sendMessage(token, content, sendto);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A body whose error field is the string "0" counts as sent, and only
                            // then is the message stored locally. Any other error value is ignored
                            // without notice, while a missing body shows the send error.
                            if (response.body() != null) {
                                String result = response.body().string();
                                JSONObject jsonObject = JSON.parseObject(result);
                                String errorCode = jsonObject.getString("error");
                                if(errorCode != null && errorCode.equals("0")) {
                                    saveToMessageDB(content);
                                }
                            } else {
                                Toast.makeText(CarRenewalOrderCommitActivity.this, getString(R.string.send_error), Toast.LENGTH_SHORT).show();
                            }

                        } catch (IOException e) {
                            // An IOException while reading the body is only printed, with no
                            // toast.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(CarRenewalOrderCommitActivity.this, getString(R.string.send_error), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
    /**
     * Stores the sent message on a new thread so the DAO call stays off the UI thread. The record
     * has message id 0, is marked read, has the current user as both sender and owner, and has the
     * service person as recipient when mWaiter is loaded.
     */
    private void saveToMessageDB(final String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message_db = new Message();
                message_db.setMessageId(0);
                message_db.setFromId(id);
                message_db.setFromIcon(icon);
                message_db.setFromName(realName);
                message_db.setUserId(id);
                if (mWaiter != null) {
                    message_db.setToId(mWaiter.getId());
                    message_db.setToIcon(mWaiter.getIcon());
                    message_db.setToName(mWaiter.getRealName());
                }
                message_db.setContent(content);
                message_db.setRead(true);
                // The send time is the device's current time formatted by StringUtils, not a
                // server time.
                message_db.setSendTime(StringUtils.toDateString(new Date()));
                mMessageDao.add(message_db);
            }
        }).start();
    }

    /**
     * Loads the service person by the order's baoxianId on the io scheduler and delivers on the
     * main thread so the callback can set views. On success it stores mWaiter and copies the name
     * and mobile into mOrder so later screens receive them. Errors are dropped and leave mWaiter
     * null.
     */
    private void setWaiterInfo() {
        int baoxianId = mOrder.getBaoxianId();
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if (carRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            carRetrofitManager.getUserInfo(baoxianId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<CarShopWaiter>() {
                        @Override
                        public void call(CarShopWaiter mCarShopWaiter) {
                            mWaiter = mCarShopWaiter;
                            if (mOrder != null) {
                                mOrder.setBaoxian(mCarShopWaiter.getRealName());
                                mOrder.setBaoxianMobile(mCarShopWaiter.getMobile());
                                orderServer.setText(mOrder.getBaoxian());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        }
    }

    /**
     * Sets up the progress link and the cancel/comment button from the status. 4 and 5 hide the
     * button; 6 shows it as a comment link that also closes this screen; 8 opens the existing
     * comment; 7 only changes its text. Every other status asks for confirmation before
     * cancelOrder. Runs on each redraw, replacing the listener.
     */
    private void initViewProgressHandle() {
        orderProgress = (TextView) findViewById(R.id.order_progress);
        orderProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.showOrderProgressActivity(CarRenewalOrderCommitActivity.this, mOrder);
            }
        });
        orderCancel = (TextView) findViewById(R.id.order_cancel);
        if (mOrder.getStatus() == 4 || mOrder.getStatus() == 5) {
            orderCancel.setVisibility(View.GONE);
        }
        if (mOrder.getStatus() == 6) {
            orderCancel.setVisibility(View.VISIBLE);
            orderCancel.setText(R.string.order_go_comment);
            orderCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIHelper.showCommentActivity(CarRenewalOrderCommitActivity.this, mOrder.getOrderId());
                    finish();
                }
            });
        } else if(mOrder.getStatus() == 8) {
            orderCancel.setText(R.string.order_look_comment);
            orderCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIHelper.showCommentDetailActivity(CarRenewalOrderCommitActivity.this, mOrder.getCommentId(), false);
                }
            });

        } else if (mOrder.getStatus() == 7) {
            orderCancel.setText(R.string.order_status_cancel);
        } else {
            orderCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CarRenewalOrderCommitActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    @SuppressLint("InflateParams") View cancelView = LayoutInflater.from(CarRenewalOrderCommitActivity.this).inflate(R.layout.dialog_text, null);
                    builder.setView(cancelView);
                    // The positive button keeps the order; only the negative one calls
                    // cancelOrder, after dismissing the dialog.
                    builder.setPositiveButton(getString(R.string.cancel_order_left),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton(getString(R.string.cancel_order_right), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            cancelOrder();
                        }
                    });

                    Dialog cancelDialog = builder.create();
                    cancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    cancelDialog.show();
                }
            });
        }
    }

    /**
     * Progress colours are only ever set to blue here, never reset. Statuses 0 and 1 leave the
     * layout defaults. For example, status 4 colours the first two steps, shows the price and
     * makes the button a clickable confirm, while status 6 also colours the final step and the
     * button reads pay info.
     */
    private void initViewProgress() {
        initViewProgressHandle();

        if (mOrder.getStatus() == 7) {//订单取消
            orderWait.setText(R.string.order_status_cancel);
            canClick = false;
        } else if (mOrder.getStatus() >= 2) {
            mSuccessLine.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
            mServer.setBackgroundResource(R.drawable.common_circle_blue);
            mServerText.setTextColor(getResources().getColor(R.color.text_color_blue));
            mServerLineLeft.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
            // The price is truncated to whole units, e.g. a total of 150.9 shows as ￥150.
            orderCash.setText("￥"+(int)mOrder.getPriceTotal());
            orderDetail.setVisibility(View.VISIBLE);
            orderDetail.setText(R.string.order_to_look);
            if (mOrder.getStatus() >= 3) {
                mServerLineRight.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
                mBalance.setBackgroundResource(R.drawable.common_circle_blue);
                mBalanceText.setTextColor(getResources().getColor(R.color.text_color_blue));
                mBalanceLineLeft.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
                orderWait.setText(R.string.renewal_order_confirm);
                // Enabled from status 3 on; the status-5 branch below disables it again.
                canClick = true;
                if (mOrder.getStatus() > 4) {//去结算
                    // The final step turns blue only for 6 and 8; status 7 never gets here because
                    // it is handled first.
                    if (mOrder.getStatus() == 6 || mOrder.getStatus() == 8) {
                        mBalanceLineRight.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
                        mfinish.setBackgroundResource(R.drawable.common_circle_blue);
                        mfinishText.setTextColor(getResources().getColor(R.color.text_color_blue));
                        mfinishLineLeft.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
                    }
                    if (mOrder.getStatus() >= 6) {
                        orderWait.setText(R.string.order_to_payinfo);
                    }

                    if (mOrder.getStatus() == 5) {
                        orderWait.setText(R.string.order_to_wait);
                        canClick = false;
                    }
                }
            }
        }
    }

    /**
     * Asks the server to cancel the order. When the error field is "0", the local status becomes
     * 7, any countdown and the poll stop, and the screen is redrawn as cancelled. Another error
     * value or a failed call shows a cannot-cancel dialog, and a null body does nothing.
     */
    private void cancelOrder() {
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if (carRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            Call<ResponseBody> call = carRetrofitManager.cancelOrder(token, mOrder.getOrderId());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.body() != null) {
                            String result = response.body().string();
                            JSONObject jsonObject = JSON.parseObject(result);
                            String errorCode = jsonObject.getString("error");
                            if(errorCode != null && errorCode.equals("0")) {
                                mOrder.setStatus(7);
                                // stopClick rewrites the button text and canClick, so
                                // initViewProgress must run after it to set the cancelled text and
                                // disable the button.
                                if (timerTask != null) stopClick();
                                initViewProgress();
                            } else {
                                Utils.showDailog(CarRenewalOrderCommitActivity.this, "无法取消");
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Utils.showDailog(CarRenewalOrderCommitActivity.this, "无法取消");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CarRenewalOrderConfirmActivity.CLOSE_REQUESTCODE) {
            if(resultCode == CarRenewalOrderConfirmActivity.CLOSE_RETURNCODE) {
                Intent intent = new Intent();
                setResult(CLOSE_RETURNCODE,intent);
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHandler != null && mRunnable != null) mHandler.post(mRunnable);
        initViewProgress();
    }

    @Override
    public void onPause() {
        super.onPause();
        // the next resume posts the poll again
        if (mHandler != null && mRunnable != null) mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onDestroy() {
        // Stops polling and cancels the Timer, which also ends any countdown task still scheduled
        // on it.
        super.onDestroy();
        if (mHandler != null && mRunnable != null) mHandler.removeCallbacks(mRunnable);
        timer.cancel();
    }

    /**
     * Copies mOrder's status into the local order row on a background thread. It writes only when
     * exactly one row matches the order id and the status differs; zero or several matches leave
     * the database unchanged.
     */
    private void updateOrderToDB() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<OrderContent> ordersDB = mOrderDao.getOrderByOrderId(mOrder.getOrderId());
                if (!ordersDB.isEmpty() && ordersDB.size() == 1) {
                    OrderContent orderDB = ordersDB.get(0);
                    if (mOrder.getStatus() != orderDB.getStatus()) {
                        orderDB.setStatus(mOrder.getStatus());
                        mOrderDao.update(orderDB);
                    }
                }
            }
        }).start();
    }

    /**
     * One poll step. Without a token it returns silently, and with no network manager it shows a
     * toast. A response is applied only when its latesttime differs from mOrder's.
     */
    private void loadOrderDetail() {
        if (token == null || token.isEmpty()) return;
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if (carRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            carRetrofitManager.getOrderDetailbyId(token, mOrder.getOrderId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<OrderInfo>() {
                        @Override
                        public void call(OrderInfo orderInfo) {
                            if (orderInfo != null && !orderInfo.getLatesttime().
                                    equalsIgnoreCase(mOrder.getLatesttime())) {
                                mOrder.setStatus(orderInfo.getStatus());
                                // Status 2 seeds cnt from getSecondDifference of the server's
                                // current time and starts the countdown once, and isStart blocks
                                // restarts on later polls. Status 3 stops the countdown and the
                                // poll. Both write the new status to the local database, while
                                // other statuses update only memory and the screen.
                                if (orderInfo.getStatus() == 2) {
                                    if (!isStart) {
                                        cnt = StringUtils.getSecondDifference(orderInfo.getCurTime());
                                        isStart = true;
                                        startClick();
                                        updateOrderToDB();
                                    }
                                } else if (orderInfo.getStatus() == 3) {
                                    stopClick();
                                    updateOrderToDB();
                                }
                                setOrderInfo(orderInfo);
                                initViewProgress();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failing request shows this toast on each poll, so once a second
                            // while failures continue.
                            Toast.makeText(CarRenewalOrderCommitActivity.this, "error", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Replaces the order's items and total from the response's order item JSON. For example, two
     * entries with price_now 100.5 and 50 give two Renewal items and a total of 150.5. A null item
     * string keeps the previous items and total, though the date text is still updated.
     */
    private void setOrderInfo(final OrderInfo orderInfo) {

        renewalData.setText(orderInfo.getCurTime());
        mOrder.setMaintainItem(null);
        String orderItems = orderInfo.getOrderItem();
        if (orderItems != null) {
            List<Renewal> mRenewal = new ArrayList<>();
            double price = 0.0;
            JSONArray obj = JSON.parseArray(orderItems);
            for (int i = 0; i < obj.size(); i++) {
                JSONObject order = obj.getJSONObject(i);
                Renewal item = new Renewal();
                item.setId(order.getInteger("item_id"));
                item.setName(order.getString("title"));
                item.setValue(order.getString("desc"));
                item.setPrice(order.getDouble("price_now"));
                mRenewal.add(item);
                price += order.getDouble("price_now");
            }
            mOrder.setRenewalItem(mRenewal);
            mOrder.setPriceTotal(price);
        }
    }


    /**
     * Schedules a tick every 1000 ms, starting now. Each tick moves to the UI thread and, only
     * while the status is still 2, decrements the shared cnt and shows it through getStringTime.
     */
    public void startClick() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mOrder.getStatus() == 2) {
                            cnt--;
                            orderWait.setText(StringUtils.getStringTime(cnt));
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Ends the countdown phase: clears isStart so a later status 2 can start again, restores the
     * confirm text, enables the button and removes the poll until the next onResume posts it
     * again.
     */
    public void stopClick() {
        if (timerTask != null && !timerTask.cancel()) {
            timerTask.cancel();
            timer.cancel();
        }

        isStart = false;
        orderWait.setText(R.string.renewal_order_confirm);
        canClick = true;
        if (mHandler != null && mRunnable != null) mHandler.removeCallbacks(mRunnable);

    }

    /**
     * Fetches the user's coupons. Only a non-empty list builds daijinQuanValue and goes on to
     * getDaiJinQuanInfoList, and errors are dropped, so with no coupons the offer views keep their
     * layout state.
     */
    private void getDaiJinQuanList() {
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if (carRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            carRetrofitManager.getDaiJinQuanList(token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {

                        }
                    })
                    .map(new Func1<DaiJinQuanList, DaiJinQuanList>() {
                        @Override
                        public DaiJinQuanList call(DaiJinQuanList daiJinQuanList) {
                            return daiJinQuanList;
                        }
                    })
                    .subscribe(new Action1<DaiJinQuanList>() {
                        @Override
                        public void call(DaiJinQuanList daiJinQuanList) {
                            if (!daiJinQuanList.getDaiJinQuanlist().isEmpty()) {
                                double weibaoValue = 0;
                                double maicheValue = 0;
                                double xubaoValue = 0;
                                double meizhuangValue = 0;
                                for (DaiJinQuan daiJinQuan : daiJinQuanList.getDaiJinQuanlist()) {
                                    // Sums values per type: 1 into weibaoValue, 2 into
                                    // meizhuangValue, 3 into xubaoValue, 4 into maicheValue; other
                                    // types are skipped. For example, two type-3 coupons of 20 and
                                    // 30 give xubaoValue 50.
                                    switch (daiJinQuan.getType()) {
                                        case 1:
                                            weibaoValue += daiJinQuan.getValue();
                                            break;
                                        case 2:
                                            meizhuangValue += daiJinQuan.getValue();
                                            break;
                                        case 3:
                                            xubaoValue += daiJinQuan.getValue();
                                            break;
                                        case 4:
                                            maicheValue += daiJinQuan.getValue();
                                            break;
                                    }
                                }

                                daijinQuanValue = new DaijinQuanValue();
                                daijinQuanValue.setMaicheValue(maicheValue);
                                daijinQuanValue.setMeizhuangValue(meizhuangValue);
                                daijinQuanValue.setWeibaoValue(weibaoValue);
                                daijinQuanValue.setXubaoValue(xubaoValue);
                                getDaiJinQuanInfoList();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        }
    }

    /**
     * Loads the coupons offered by the shop stored in preferences (-1 if none) and shows the first
     * on-sale one as an offer: the price after discount next to the full value, with a button to
     * the purchase screen. When none is on sale, both coupon rows are hidden; a null or empty
     * response leaves them as laid out.
     */
    private void getDaiJinQuanInfoList() {
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if (carRetrofitManager == null) return;
        int shopId = FacilitySharedPreferences.getInstance().getInt("shop_id", -1);
        carRetrofitManager.getDaiJinQuanInsale(shopId, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Action1<DaiJinQuanInfoList>() {
                    @Override
                    public void call(DaiJinQuanInfoList daiJinQuanInfoList) {
                        if(daiJinQuanInfoList == null)return;
                        if (daiJinQuanInfoList.getDaiJinQuanInfoList().size() > 0) {
                            List<DaiJinQuanInfo> mDaiJinQuanInfoList = daiJinQuanInfoList.getDaiJinQuanInfoListByValue();
                            // keep only coupons that are on sale
                            Iterator<DaiJinQuanInfo> iterator = mDaiJinQuanInfoList.iterator();
                            while (iterator.hasNext()) {
                                // Keeps only entries whose getInsale() is exactly 1.
                                if(iterator.next().getInsale() != 1) iterator.remove();
                            }

                            if (mDaiJinQuanInfoList.size() > 0) {
                                DaiJinQuanInfo mGift = mDaiJinQuanInfoList.get(0);
                                int value = 0;
                                // The full value is the coupon's own value plus each gift's
                                // numeric value string from the zengsong JSON array; for example,
                                // value 100 with gifts "20" and "30" gives 150.
                                if (mGift.getZengsong() != null && mGift.getZengsong().length() > 0) {
                                    JSONArray obj = JSON.parseArray(mGift.getZengsong());
                                    for (int i = 0; i < obj.size(); i++) {
                                        JSONObject order = obj.getJSONObject(i);
                                        int temValue = Integer.parseInt(order.getString("value"));
                                        value += temValue;
                                    }
                                }
                                value += mGift.getValue();
                                // The amount off is computed in tenths and truncated. For example,
                                // value 150 with getZhekoulv() 0.8 gives (int)(150*2) = 300, then
                                // 300/10 = 30 off, so cash is 120.
                                int zhekouValue = (int) (value*(10- mGift.getZhekoulv()*10));
                                zhekouValue = zhekouValue/10;

                                int cash = value - zhekouValue;
                                String buyCoupon = "<font color='#66ccff' size ='28'>\uffe5" +
                                        cash +
                                        "</font><font color='#666666' size ='24'>\uffe5"+ value +
                                        "</font>";
                                textRenewalCoupon.setText(Html.fromHtml(buyCoupon));
                                couponBuy.setText("去购买");
                                couponBuy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // daijinQuanValue is non-null here, because this method
                                        // runs only after getDaiJinQuanList has built it.
                                        UIHelper.showDaiJinQuanOrderActivity(CarRenewalOrderCommitActivity.this,2,daijinQuanValue);
                                    }
                                });
                            } else {
                               couponBuySelect.setVisibility(View.GONE);
                               couponBuyTipSelect.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
