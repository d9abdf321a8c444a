/*
 * Shows one car-service order passed in the launching Intent, fills its details by order type, and
 * draws a four-step progress bar and action buttons by order status. onCreate reads the order and
 * the stored token, binds views in initView, fills text in initData, then draws progress in
 * initViewProgress. While the status is below 3, a Handler runnable fetches the order again every
 * 3 seconds through loadOrderDetail. When the server's latest time differs, the order is replaced,
 * initData and initViewProgress run again, and the new status is written to the local database.
 * Status 2 starts a one-second Timer that shows elapsed time on the wait button, and stopClick
 * ends both that timer task and the polling.
 */
package com.welratia.cardiy.activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.common.AppContext;
import com.welratia.cardiy.common.db.dao.OrderContentDao;
import com.welratia.cardiy.common.db.entity.OrderContent;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarShopWaiter;
import com.welratia.cardiy.common.model.DetailData;
import com.welratia.cardiy.common.model.GuzhangInfo;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.model.OrderInfo;
import com.welratia.cardiy.common.model.Toutiao;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.StringUtils;
import com.welratia.cardiy.common.utils.Utils;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CarOrderCommitActivity extends SwipeBackActivity {

    /**
     * Seconds elapsed since the server's start time. It is set when status 2 is first seen and
     * goes up by one on each timer tick. It is static, so every instance of this screen shares it.
     */
    private static long cnt = 0;
    private Button mBtnBack;
    private TextView mOrderCash;
    private TextView mOrderDetail;
    private TextView mOrderWait;
    private TextView textHeadTitle;
    private TextView orderCar;
    private TextView orderContact;
    private TextView orderPhone;
    private TextView orderServer;
    private TextView orderServerTip;
    private TextView orderTimeTip;
    private TextView orderTime;
    private TextView orderRequestTime;
    private TextView orderRequest;
    private TextView orderHelp;
    private TextView carBuyTypeTip;
    /**
     * Created at the end of onCreate. startClick schedules on it only from a network callback,
     * which comes after onResume, so the timer exists by then.
     */
    private Timer timer;

    private TextView orderSpecial;
    private TextView orderTip;
    public static final String KEY_ORDER = "key_order";
    private OrderDetail mOrder;

    /**
     * Runs the polling runnable on the main thread. The runnable is built in initData only while
     * the status is below 3, and it posts itself again every 3000 ms.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = null;
    private AppContext ac;
    private View view1_line;
    private View view2;
    private TextView order_server;
    private View view2_line_right;
    private View view2_line_left;
    private View view3;
    private TextView order_balance;
    private View view3_line_right;
    private View view3_line_left;
    private View view4;
    private TextView order_finish;
    private View view4_line;

    private TextView orderShop;
    private TextView mOrderProgress;
    private TextView mOrderCancel;

    private TimerTask timerTask = null;
    private OrderContentDao mOrderDao;
    private RelativeLayout specialSelect;
    private RelativeLayout helpSelect;
    private RelativeLayout requestDataSelect;
    private RelativeLayout serverSelect;
    private ImageView orderRequestImg;
    /**
     * True once the elapsed-time clock has started for status 2, so repeated polls that report
     * status 2 don't schedule more timer tasks. stopClick resets it so the clock can start again.
     */
    private boolean isStart = false;
    private RelativeLayout couponBuySelect;
    private Button couponBuy;
    private LinearLayout couponBuyTipSelect;
    private View helpSelectLine;
    private View rushSelectLine;
    private RelativeLayout rushSelect;
    /**
     * Filled by setWaiterInfo. Until that answer arrives, tapping the server row does nothing.
     */
    private CarShopWaiter mWaiter = null;
    /**
     * Gates the wait/cash button. initViewProgress sets it true only for statuses from 3 upward
     * other than 7, and cancelling sets it back to false.
     */
    private boolean canClick = false;
    /**
     * Sent with the cancel and detail requests. When it is empty, loadOrderDetail makes no
     * request.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_order);
        mOrderDao = new OrderContentDao(this);
        ac = (AppContext) getApplication();
        // The order is expected under KEY_ORDER. initViewProgress reads its status without
        // checking it for null.
        mOrder = getIntent().getParcelableExtra(KEY_ORDER);
        token = FacilitySharedPreferences.getInstance().getString("token", "");
        initView();
        initData();
        initViewProgress();
        timer = new Timer();
    }

    private void initView() {
        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        orderShop = (TextView) findViewById(R.id.order_shop);
        view1_line = findViewById(R.id.view1_line);
        view2 = findViewById(R.id.view2);
        order_server = (TextView) findViewById(R.id.order_server);
        view2_line_right = findViewById(R.id.view2_line_right);
        view2_line_left = findViewById(R.id.view2_line_left);
        view3 = findViewById(R.id.view3);
        order_balance = (TextView) findViewById(R.id.order_balance);
        view3_line_right = findViewById(R.id.view3_line_right);
        view3_line_left = findViewById(R.id.view3_line_left);
        view4 = findViewById(R.id.view4);
        order_finish = (TextView) findViewById(R.id.order_finish);
        view4_line = findViewById(R.id.view4_line);
        orderCar = (TextView) findViewById(R.id.order_car);
        orderContact = (TextView) findViewById(R.id.contact_text);
        orderPhone = (TextView) findViewById(R.id.phone_text);

        orderTimeTip = (TextView) findViewById(R.id.order_time);
        orderSpecial = (TextView) findViewById(R.id.special_text);
        orderTime = (TextView) findViewById(R.id.order_time_text);
        orderRequestTime = (TextView) findViewById(R.id.request_data_text);
        orderRequest = (TextView) findViewById(R.id.request_data);

        helpSelect = (RelativeLayout) findViewById(R.id.help_select);
        orderHelp = (TextView) findViewById(R.id.help_text);
        helpSelectLine = findViewById(R.id.help_select_line);

        carBuyTypeTip = (TextView) findViewById(R.id.help);

        orderServer = (TextView) findViewById(R.id.server_text);
        orderServerTip = (TextView) findViewById(R.id.server);
        serverSelect = (RelativeLayout) findViewById(R.id.server_select);

        serverSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWaiter != null)
                    UIHelper.showUserDetailActivity(CarOrderCommitActivity.this, mWaiter, false, false);
            }
        });

        specialSelect = (RelativeLayout) findViewById(R.id.special_select);
        specialSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The special-request screen opens only when the order carries request text.
                if (mOrder.getSpecialReq() != null) {
                    DetailData detailData = new DetailData();
                    detailData.setKeyDetail(mOrder.getSpecialReq());
                    UIHelper.showCarSpecialActivity(CarOrderCommitActivity.this, detailData, false);
                }
            }
        });

        requestDataSelect = (RelativeLayout) findViewById(R.id.request_data_select);
        orderTip = (TextView) findViewById(R.id.order_tip);

        rushSelect = (RelativeLayout) findViewById(R.id.rush_select);
        rushSelectLine = findViewById(R.id.rush_select_line);

        couponBuySelect = (RelativeLayout) findViewById(R.id.coupon_buy_select);
        couponBuy = (Button) findViewById(R.id.coupon_buy);

        couponBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 5 orders open the voucher screen with mode 3, and every other type opens it
                // with mode 0.
                if (mOrder.getType() == 5) {
                    UIHelper.showDaiJinQuanOrderActivity(CarOrderCommitActivity.this, 3, null);
                } else
                    UIHelper.showDaiJinQuanOrderActivity(CarOrderCommitActivity.this, 0, null);
            }
        });

        couponBuyTipSelect = (LinearLayout) findViewById(R.id.coupon_buy_tip_select);
        orderRequestImg = (ImageView) findViewById(R.id.request_data_img);
        mOrderCash = (TextView) findViewById(R.id.order_wait_cash);
        mOrderDetail = (TextView) findViewById(R.id.order_wait_detail);
        mOrderWait = (TextView) findViewById(R.id.order_wait_commit);

    }

    /**
     * Fills the header, tip, rows and buttons from mOrder by type: 1, 2, 3 and 5 each get their
     * own header and rows, while type 4 only changes how the server row is filled. loadOrderDetail
     * runs this again after each changed poll, so texts and listeners are set anew every time.
     */
    private void initData() {
        String shopName = FacilitySharedPreferences.getInstance().getString("shop_name", "");
        orderShop.setText(shopName);
        if (mOrder != null) {
            // Type 1: the tip shows the months and the distance since the last service, and the
            // request row shows the appointment time.
            if (mOrder.getType() == 1) {
                // This is the distance since the last service. For example, a current mileage of
                // 12000 and a last mileage of 9000 gives 3000, which is shown next to the month
                // count.
                int cur = mOrder.getCurMileage() - mOrder.getLastMiles();
                int month = mOrder.getBetweenMonth();
                String str = "说明： 已隔 <font color='#66ccff' size ='24'>" + month + "月/" + cur + "公里</font>（标准6月/5000公里）";
                orderTip.setText(Html.fromHtml(str));
                if (mOrder.getBianhao() != null && mOrder.getBianhao().length() > 0)
                    textHeadTitle.setText(getString(R.string.order_maintain) + mOrder.getBianhao());
                else
                    textHeadTitle.setText(getString(R.string.order_maintain));
                requestDataSelect.setVisibility(View.VISIBLE);
                helpSelect.setVisibility(View.GONE);
                helpSelectLine.setVisibility(View.GONE);

                orderRequestTime.setText(mOrder.getYuyuetime());
            } else if (mOrder.getType() == 2) {
                orderTip.setText(R.string.weixiu_tip);
                GuzhangInfo guzhangInfo = mOrder.getGuzhangInfo();
                // Builds a summary grouped by key. Consecutive entries with the same key are
                // joined with "|", and a new key starts a space-separated "key：detail" group. For
                // (A,x),(A,y),(B,z) the text is "A：x|y B：z". An entry with an empty detail adds
                // nothing, but it still becomes the previous entry for the next comparison.
                if (guzhangInfo != null && guzhangInfo.getDetailDataList() != null && guzhangInfo.getDetailDataList().size() > 0) {
                    List<DetailData> detailDataList = guzhangInfo.getDetailDataList();
                    String req = "";
                    DetailData dd = null;
                    for (DetailData data : detailDataList) {
                        if (data.getKeyDetail() != null && data.getKeyDetail().length() > 0) {
                            if (dd != null) {
                                if (dd.getKey().equalsIgnoreCase(data.getKey()))
                                    req += "|" + data.getKeyDetail();
                                else
                                    req += " " + data.getKey() + "：" + data.getKeyDetail();
                            } else {
                                req += data.getKey() + "：" + data.getKeyDetail();
                            }
                        }
                        dd = data;
                    }
                    // If no entry had any detail, the default repair tip set above stays.
                    if (req.length() > 0) {
                        orderTip.setText(req);
                    }
                }
                // Tapping the tip opens the full fault description for this order.
                orderTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.showCarRepairDesActivity(CarOrderCommitActivity.this, mOrder.getGuzhangInfo(), false);
                    }
                });
                if (mOrder.getBianhao() != null && mOrder.getBianhao().length() > 0)
                    textHeadTitle.setText(getString(R.string.order_repair) + mOrder.getBianhao());
                else
                    textHeadTitle.setText(getString(R.string.order_repair));
                requestDataSelect.setVisibility(View.VISIBLE);
                helpSelect.setVisibility(View.GONE);
                helpSelectLine.setVisibility(View.GONE);
                orderRequest.setText(R.string.appoint_data);
                orderRequestTime.setText(mOrder.getYuyuetime());

            } else if (mOrder.getType() == 3) {
                if (mOrder.getBianhao() != null && mOrder.getBianhao().length() > 0)
                    textHeadTitle.setText(getString(R.string.order_accident) + mOrder.getBianhao());
                else
                    textHeadTitle.setText(getString(R.string.order_accident));
                orderRequest.setText(R.string.car_accident);
                orderRequestImg.setVisibility(View.VISIBLE);
                if (mOrder.getLocation() != null) {
                    // The location is a JSON string. Only its "name" field is shown here, while
                    // the whole string is passed to the map screen when the row is tapped.
                    JSONObject jsonObject = JSON.parseObject(mOrder.getLocation());
                    String add = jsonObject.getString("name");
                    orderRequestTime.setText(add);
                }
                requestDataSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.showOrderPosMapActivity(CarOrderCommitActivity.this, mOrder.getLocation());
                    }
                });
                orderTip.setText(R.string.accident_order_case);
                orderTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toutiao obj = new Toutiao();
                        obj.setAddress("http://www.carservice.example:8080/Car_files/fuwu/shigu.html");
                        obj.setTitle("事故说明");
                        UIHelper.showHeadLineDetailActivity(CarOrderCommitActivity.this, obj, false);
                    }
                });
                if (mOrder.getHelp() != null) {
                    orderHelp.setText(mOrder.getHelp());
                }
                helpSelect.setVisibility(View.GONE);
                helpSelectLine.setVisibility(View.GONE);
                rushSelect.setVisibility(View.GONE);
                rushSelectLine.setVisibility(View.GONE);
            } else if (mOrder.getType() == 5) {
                // Type 5 shows the purchase time, the coupon purchase rows and the purchase-way
                // row, and hides the rush row.
                orderTip.setText(R.string.car_buy_tip);
                if (mOrder.getBianhao() != null && mOrder.getBianhao().length() > 0)
                    textHeadTitle.setText(getString(R.string.order_buycar) + mOrder.getBianhao());
                else
                    textHeadTitle.setText(getString(R.string.order_buycar));

                requestDataSelect.setVisibility(View.VISIBLE);
                orderRequest.setText(R.string.car_buy_time);
                orderRequestTime.setText(mOrder.getYuyuetime());
                rushSelect.setVisibility(View.GONE);
                rushSelectLine.setVisibility(View.GONE);
                couponBuySelect.setVisibility(View.VISIBLE);
                couponBuyTipSelect.setVisibility(View.VISIBLE);
                helpSelect.setVisibility(View.VISIBLE);
                carBuyTypeTip.setText(R.string.car_way);
            }
            // The total is cast to int, so the fraction is dropped: 199.9 shows as ￥199.
            mOrderCash.setText("￥" + (int) mOrder.getPriceTotal());
            mOrderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrder.getType() == 5)
                        UIHelper.showCarBuyOrderDetailActivity(CarOrderCommitActivity.this, mOrder.getCarBuyTaoCanInfo());
                    else
                        UIHelper.showCarOrderDetailActivity(CarOrderCommitActivity.this, mOrder);
                }
            });
            // Reset before the button is wired. initViewProgress, which runs after initData, turns
            // it on for status 3 and above.
            canClick = false;
            mOrderWait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canClick) {
                        // Status 3 or 4 opens the cash screen with false, and every other status
                        // opens it with true.
                        if (mOrder.getStatus() == 3 || mOrder.getStatus() == 4)
                            UIHelper.showCarOrderCashActivity(CarOrderCommitActivity.this, mOrder, false);
                        else
                            UIHelper.showCarOrderCashActivity(CarOrderCommitActivity.this, mOrder, true);
                    }
                }
            });

            orderCar.setText(mOrder.getCarDesc());
            if (mOrder.getUserCar() != null) {
                // When the order has a user car, the plate is shown with the description in
                // parentheses, replacing the plain description set just above.
                orderCar.setText(mOrder.getUserCar().getChepai() + "(" + mOrder.getCarDesc() + ")");
            }
            orderContact.setText(mOrder.getContact());
            orderPhone.setText(mOrder.getMobile());
            if (mOrder.getSpecialReq() != null && mOrder.getSpecialReq().length() > 0) {
                orderSpecial.setText(mOrder.getSpecialReq());
            }
            // Server row: a name already on the order is shown directly. Otherwise setWaiterInfo
            // fetches it by the matching id (baoxianId for type 4, waiterId for the rest) and
            // writes it back to the order.
            if (mOrder.getType() == 3) {
                orderTime.setText(mOrder.getCreateTime());
                orderServerTip.setText("理赔顾问：");
                if (mOrder.getAccident() != null) {
                    orderServer.setText(mOrder.getAccident());
                } else {
                    setWaiterInfo(mOrder.getWaiterId());
                }
            } else if (mOrder.getType() == 4) {
                if (mOrder.getBaoxian() != null) {
                    orderServer.setText(mOrder.getBaoxian());
                } else {
                    setWaiterInfo(mOrder.getBaoxianId());
                }
            } else {
                // Type 5 also goes through this branch, and the block below then overwrites the
                // time row.
                orderTimeTip.setText("实际到店：");
                if (mOrder.getStarttime() != null && mOrder.getStarttime().length() > 0) {
                    orderTime.setText(mOrder.getStarttime());
                } else {
                    orderTime.setText("未到店");
                }
                if (mOrder.getWaiter() != null) {
                    orderServer.setText(mOrder.getWaiter());
                } else {
                    setWaiterInfo(mOrder.getWaiterId());
                }

            }
            // These lines replace the arrival-time text set by the default branch with the car
            // color and set the purchase-way text.
            if (mOrder.getType() == 5) {
                orderTimeTip.setText(R.string.car_color);
                orderTime.setText(mOrder.getCarColor());
                if (mOrder.getCarBuyType() == 1)
                    orderHelp.setText(R.string.car_buy_type1);
                else
                    orderHelp.setText(R.string.car_buy_type2);
            }
            // Only one polling runnable is kept. Once the status reaches 3 no new one is built,
            // but an existing one keeps running until stopClick removes it.
            if (mOrder.getStatus() < 3 && mRunnable == null)
                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        loadOrderDetail();
                        mHandler.postDelayed(this, 3000);
                    }
                };
        }
    }

    /**
     * Asks the server to cancel the order. When the error field is "0", the order is marked status
     * 7 locally, the clock and polling stop, and the progress is redrawn. Any other error value or
     * a failed call shows a dialog, and a null body does nothing.
     */
    private void cancelOrder() {
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        // A null manager is treated as no connection: a toast is shown and no request is sent.
        if (carRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        carRetrofitManager.cancelOrder(token, mOrder.getOrderId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        String res = response.body().string();
                        JSONObject object = JSON.parseObject(res);
                        String error = object.getString("error");
                        if (error != null && error.equals("0")) {
                            mOrder.setStatus(7);
                            stopClick();
                            initViewProgress();
                        } else
                            Utils.showDailog(CarOrderCommitActivity.this, "无法取消");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.showDailog(CarOrderCommitActivity.this, "无法取消");
            }
        });
    }

    /**
     * Fetches the staff member by id so the server row and the order can show their name.
     */
    private void setWaiterInfo(int id) {
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if (carRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        // The request runs on the io scheduler and the result arrives on the main thread, so views
        // are set directly in the callback. Errors are ignored, which leaves the row unchanged.
        carRetrofitManager.getUserInfo(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CarShopWaiter>() {
            @Override
            public void call(CarShopWaiter carShopWaiter) {
                mWaiter = carShopWaiter;
                if (mOrder != null) {
                    // Name and mobile go into the field that matches the order type. This is the
                    // same split initData uses to choose which id to fetch.
                    if (mOrder.getType() == 3) {
                        mOrder.setAccident(carShopWaiter.getRealName());
                        mOrder.setAccidentMobile(carShopWaiter.getMobile());
                    } else if (mOrder.getType() == 4) {
                        mOrder.setBaoxian(carShopWaiter.getRealName());
                        mOrder.setBaoxianMobile(carShopWaiter.getMobile());
                    } else {
                        mOrder.setWaiter(carShopWaiter.getRealName());
                        mOrder.setWaiterMobile(carShopWaiter.getMobile());
                    }
                    orderServer.setText(carShopWaiter.getRealName());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Wires the progress link and sets the cancel button by status. It is hidden for 2 through 5
     * and for 7; status 6 gets a comment action and 8 a view-comment action. Any other status gets
     * a dialog that confirms cancelling.
     */
    private void initViewProgressHandle() {
        mOrderProgress = (TextView) findViewById(R.id.order_progress);
        mOrderProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showOrderProgressActivity(CarOrderCommitActivity.this, mOrder);
            }
        });
        mOrderCancel = (TextView) findViewById(R.id.order_cancel);
        // && binds tighter than ||, so this reads (2 ≤ status ≤ 5) or status 7.
        if (mOrder.getStatus() >= 2 && mOrder.getStatus() <= 5 || mOrder.getStatus() == 7)
            mOrderCancel.setVisibility(View.GONE);
        //6状态显示评论按钮 8状态显示查看评价按钮
        if (mOrder.getStatus() == 6) {
            mOrderCancel.setVisibility(View.VISIBLE);
            mOrderCancel.setText(R.string.order_go_comment);
            mOrderCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.showCommentActivity(CarOrderCommitActivity.this, mOrder.getOrderId());
                    // The screen closes after opening the comment screen.
                    finish();
                }
            });
        } else if (mOrder.getStatus() == 8) {
            mOrderCancel.setText(R.string.order_look_comment);
            mOrderCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.showCommentDetailActivity(CarOrderCommitActivity.this, mOrder.getCommentId(), false);
                }
            });
        } else if (mOrder.getStatus() == 7) {
            mOrderCancel.setText(R.string.order_status_cancel);
        } else {
            mOrderCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at tap time, because a cancel may have set status 7 after this
                    // listener was attached.
                    if (mOrder.getStatus() != 7) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CarOrderCommitActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        LayoutInflater inflater = LayoutInflater.from(CarOrderCommitActivity.this);
                        View view = inflater.inflate(R.layout.dialog_text, null);
                        builder.setView(view);
                        // The positive button only dismisses the dialog. The negative button is
                        // the one that calls cancelOrder.
                        builder.setPositiveButton(getString(R.string.cancel_order_left), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel_order_right), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelOrder();
                                dialog.dismiss();
                            }
                        });
                        Dialog dialog = builder.create();
                        // The title feature is removed before show, so only the custom view
                        // appears.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * Draws the step bar cumulatively: status 2 lights step two, status 3 and up lights step three
     * and enables the wait button, and 6 or 8 lights step four. Status 7 only shows the cancelled
     * text and turns off the button. For example, status 5 lights steps two and three and shows
     * the waiting text.
     */
    private void initViewProgress() {
        initViewProgressHandle();
        if (mOrder.getStatus() == 7) {
            mOrderWait.setText(R.string.order_status_cancel);
            canClick = false;
        } else {
            if (mOrder.getStatus() >= 2) {
                view1_line.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
                view2.setBackgroundResource(R.drawable.common_circle_blue);
                order_server.setTextColor(getResources().getColor(R.color.text_color_blue));
                view2_line_left.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
                if (mOrder.getStatus() >= 3) {
                    mOrderDetail.setVisibility(View.VISIBLE);
                    view2_line_right.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
                    view3.setBackgroundResource(R.drawable.common_circle_blue);
                    order_balance.setTextColor(getResources().getColor(R.color.text_color_blue));
                    view3_line_left.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
                    mOrderWait.setText(R.string.order_to_cash);
                    canClick = true;
                    // Status 5 shows the waiting text but leaves canClick true.
                    if (mOrder.getStatus() == 5) {
                        mOrderWait.setText(R.string.order_to_wait);
                    }
                    //只要付了款表示已完工状态 也显示相关按钮
                    if (mOrder.getStatus() > 5) {
                        if (mOrder.getStatus() == 6 || mOrder.getStatus() == 8) {
                            view3_line_right.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
                            view4.setBackgroundResource(R.drawable.common_circle_blue);
                            order_finish.setTextColor(getResources().getColor(R.color.text_color_blue));
                            view4_line.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
                        }
                        if (mOrder.getStatus() >= 6) {
                            mOrderWait.setText(R.string.order_to_payinfo);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming restarts polling when a runnable exists and also fetches once right away, so
        // the first refresh doesn't wait 3 seconds.
        if (mHandler != null && mRunnable != null)
            mHandler.post(mRunnable);
        loadOrderDetail();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the clock task and polling, then cancels the timer itself.
        stopClick();
        timer.cancel();
    }

    /**
     * Runs the DAO lookup on a new thread, off the main thread. It writes only when exactly one
     * local row has this order id and that row's status differs. Zero or several rows leave the
     * database untouched.
     */
    private void updateOrderToDB() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<OrderContent> orderList = mOrderDao.getOrderByOrderId(mOrder.getOrderId());
                if (orderList.isEmpty() || orderList.size() != 1) {
                    return;
                }
                OrderContent content = orderList.get(0);
                if (mOrder.getStatus() != content.getStatus()) {
                    content.setStatus(mOrder.getStatus());
                    mOrderDao.update(content);
                }
            }
        }).start();
    }

    /**
     * Fetches the current order from the server when a token exists. The result drives the clock:
     * status 2 starts it once and status 3 stops it. It also redraws the screen when the order has
     * changed.
     */
    private void loadOrderDetail() {
        if (token != null && !token.isEmpty()) {
            CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
            if (carRetrofitManager == null) {
                Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
                return;
            }
            carRetrofitManager.getOrderDetailbyId(token, mOrder.getOrderId()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<OrderInfo>() {
                @Override
                public void call(OrderInfo orderInfo) {
                    if (orderInfo != null) {
                        if (orderInfo.getStatus() == 2) {
                            if (!isStart) {
                                // The elapsed time counts from the server's start time, so a
                                // reopened screen resumes the count instead of starting at zero.
                                cnt = StringUtils.getSecondDifference(orderInfo.getStarttime());
                                isStart = true;
                                startClick();
                            }
                        } else if (orderInfo.getStatus() == 3) {
                            stopClick();
                        }
                        // The latest time acts as the change marker. Only when it differs is the
                        // order replaced with the object returned by the application context, the
                        // screen redrawn and the status saved.
                        if (!orderInfo.getLatesttime().equalsIgnoreCase(mOrder.getLatesttime())) {
                            mOrder = ac.setOrderInfo(orderInfo);
                            initData();
                            initViewProgress();
                            updateOrderToDB();
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Toast.makeText(CarOrderCommitActivity.this, "error", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Schedules a task at once and then every 1000 ms. Each tick moves to the UI thread and, while
     * the status is 2, shows the formatted cnt and then adds one: cnt 65 is shown and becomes 66.
     */
    public void startClick() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mOrder.getStatus() == 2) {
                            mOrderWait.setText(StringUtils.getStringTime(cnt++));
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Ends the clock task and clears isStart so a later status 2 can start it again. It also
     * removes any pending polling runnable. When cancel reports false, it cancels the task again
     * and also cancels the whole timer.
     */
    public void stopClick() {
        if (timerTask != null) {
            if (!timerTask.cancel()) {
                timerTask.cancel();
                timer.cancel();
            }
        }
        isStart = false;
        if (mHandler != null && mRunnable != null)
            mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when the cash screen returns its close code for the close request.
        if (requestCode == CarOrderCashActivity.CLOSE_REQUESTCODE && resultCode == CarOrderCashActivity.CLOSE_RETURNCODE) {
            finish();
        }
    }
}
