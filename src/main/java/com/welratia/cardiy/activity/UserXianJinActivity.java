/*
 * Lists the user's cash records, newest first, with a total in a bottom bar, and opens the
 * matching order when a record is tapped. onCreate reads the shop name and token from shared
 * preferences. onResume then calls getCashList, which clears the adapter and fetches a CashList on
 * an IO thread. On the main thread it merges the two lists in the response, sorts them by time and
 * fills the adapter. The isLoadAll flag is set once a response arrives and blocks later calls, so
 * onResume and pull-to-refresh both reset it first. Both network subscriptions are cancelled in
 * onDestroy.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.common.AppContext;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CashInfo;
import com.welratia.cardiy.common.model.CashList;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.model.OrderInfo;
import com.welratia.cardiy.common.model.Toutiao;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserXianJinActivity extends SwipeBackActivity {

    private Button mBtnBack;
    private TextView textHeadTitle;
    private PullToRefreshListView mListView;
    private QuickAdapter<CashInfo> mCashInfoAdapter;
    private List<CashInfo> mCashInfoList = new ArrayList<CashInfo>();
    /**
     * True once a response has been handled; getCashList returns at once while it is true, so
     * every caller clears it before calling.
     */
    private boolean isLoadAll;
    /**
     * The pattern has no minimum integer digits, so 0.5 formats as ".50" and 12 as "12.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(".00");
    private LinearLayout orderCommitBottom;
    private TextView textTotleCash;
    private TextView textIns;
    /**
     * The record tapped last; loadOrderDetail reads its order id.
     */
    private CashInfo mCash;
    private String shopName;
    private String token;
    private OrderDetail mOrderDetail;
    private AppContext ac;
    private Subscription mOrderSubscription;
    private Subscription mListSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);

        ac = (AppContext) getApplication();
        // Both default to empty strings, and loadOrderDetail makes no request while the token is
        // empty.
        shopName = FacilitySharedPreferences.getInstance().getString("shop_name", "");
        token = FacilitySharedPreferences.getInstance().getString("token", "");
        initView();
        initOrderView();
    }

    private void initView() {
        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(R.string.user_cash);
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                finish();
            }

        });

        textIns = (TextView)findViewById(R.id.head_add) ;
        textIns.setText("说明");
        // Builds a page address from the shop id stored in preferences, or -1 when none is stored,
        // and opens it in the headline detail screen.
        textIns.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Toutiao news = new Toutiao();
                int shop_id = FacilitySharedPreferences.getInstance().getInt("shop_id", -1);
                news.setAddress("http://www.app.example:8080/Car/mobilepages/huiyuanlexiang/?fours_id="+shop_id+"&type=1");
                news.setTitle("会员乐享");
                UIHelper.showHeadLineDetailActivity(UserXianJinActivity.this, news, false);
            }
        });

        mListView = (PullToRefreshListView) findViewById(R.id.listView);

        orderCommitBottom = (LinearLayout) findViewById(R.id.order_commit_bottom);
        // The bottom bar starts at a zero total until the first successful response replaces it.
        orderCommitBottom.setVisibility(View.VISIBLE);
        textTotleCash = (TextView)findViewById(R.id.order_total_cash);
        textTotleCash.setText("可用现金总计：￥0");
    }

    private void initOrderView(){
        mCashInfoAdapter = new QuickAdapter<CashInfo>(UserXianJinActivity.this, R.layout.list_item_order) {
            @Override
            protected void convert(BaseAdapterHelper helper, CashInfo item) {
                String orderType = "";
                // The type code picks a label that is put before the order number. Type 6 and any
                // unknown code leave the prefix empty.
                switch (item.getType()){
                    case 1:
                        orderType = getString(R.string.order_maintain);
                        break;
                    case 2:
                        orderType = getString(R.string.order_repair);
                        break;
                    case 3:
                        orderType = getString(R.string.order_accident);
                        break;
                    case 4:
                        orderType = getString(R.string.order_xub);
                        break;
                    case 5:
                        orderType = getString(R.string.order_buycar);
                        break;
                    case 7:
                        orderType = getString(R.string.order_chongzhi);
                        break;
                    default:
                        break;
                }
                helper.setText(R.id.order_id, orderType + item.getOrderBianhao());
                helper.setText(R.id.order_fours_name, shopName);
                TextView orderSub = (TextView) helper.getView(R.id.order_sub);
                // The layout may lack this view, so it is set only when it is found.
                if(orderSub!=null){
                    orderSub.setText("金额说明："+item.getAction());
                }
                TextView orderStatus = (TextView) helper.getView(R.id.order_status);
                TextView orderPrice = (TextView) helper.getView(R.id.order_price);
                TextView orderDate = (TextView) helper.getView(R.id.order_date);
                // A negative value is a payment: the sign is removed and "-￥" put in front, so
                // -12.5 shows "-￥12.50" in gray. Zero and positive values show as cashback in red
                // and blue.
                if (item.getValue() < 0) {
                    orderStatus.setText("支付");
                    String temp = decimalFormat.format(-item.getValue());
                    orderPrice.setText("-￥"+temp);
                    orderDate.setText("支付时间："+item.getTime());
                    orderStatus.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                    orderPrice.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                } else {
                    orderStatus.setText("返现");
                    orderPrice.setText("￥"+decimalFormat.format(item.getValue()));
                    orderDate.setText("返现时间："+item.getTime());
                    orderStatus.setTextColor(getResources().getColor(R.color.text_color_blue));
                    orderPrice.setTextColor(getResources().getColor(R.color.text_color_red));
                }
            }
        };
        isLoadAll = false;
        // The load-more footer serves as the status line for the loading, no-more-data, no-data
        // and error states below.
        mListView.withLoadMoreView();
        mListView.setAdapter(mCashInfoAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadAll = false;
                getCashList();
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            public void onLastItemVisible() {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored. Other positions are resolved through the parent instead
                // of mCashInfoList, so the lookup follows the list's own adapter.
                if(position!=0&&parent!=null) {
                    mCash = (CashInfo) parent.getItemAtPosition(position);
                    if(mCash!=null){
                        loadOrderDetail();
                    }
                }
            }
        });
    }

    /**
     * 获取订单详情并打开订单页面
     */
    private void loadOrderDetail() {
        if(token==null||token.isEmpty()){
            return;
        }
        // A null manager is treated as no network connection and only shows a toast.
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if (carRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            // The request runs on an IO thread and its result arrives on the main thread. The
            // subscription is kept so onDestroy can cancel it.
            mOrderSubscription = carRetrofitManager.getOrderDetailbyId(token, mCash.getOrderId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<OrderInfo>() {
                        @Override
                        public void call(OrderInfo order) {
                            if (order != null) {
                                // The result of setOrderInfo is the detail that is passed on. Type
                                // 4 goes to the renewal order screen and every other type goes to
                                // the general one.
                                mOrderDetail = ac.setOrderInfo(order);
                                if (mOrderDetail.getType() == 4) {//续保
                                    UIHelper.showCarRenewalOrderCommitActivity(UserXianJinActivity.this, mOrderDetail);
                                } else {
                                    UIHelper.showCarOrderCommitActivity(UserXianJinActivity.this, mOrderDetail);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable o) {
                            // Any failure only shows a short toast; nothing is retried.
                            Toast.makeText(UserXianJinActivity.this, "error", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        // Reloads each time the screen comes back, resetting isLoadAll so the fetch is not
        // skipped.
        if (mListView != null) {
            if (mCashInfoAdapter != null) {
                isLoadAll = false;
                getCashList();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops callbacks from touching views after the activity is destroyed.
        if (mOrderSubscription != null) {
            mOrderSubscription.unsubscribe();
        }
        if (mListSubscription != null) {
            mListSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void getCashList(){
        // The adapter is emptied before the request, so the list shows nothing until a response
        // arrives.
        if(!isLoadAll){
            mCashInfoAdapter.clear();
        }else{
            return;
        }
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if (carRetrofitManager == null) {
            // Ends the refresh indicator even though no request is made.
            mListView.onRefreshComplete();
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            mListSubscription = carRetrofitManager.getCashList(token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            mListView.setLoadMoreViewTextLoading();
                        }
                    })
                    .map(new Func1<CashList, CashList>() {

                        @Override
                        public CashList call(CashList CashIn) {
                            return CashIn;
                        }
                    })
                    .subscribe(new Action1<CashList>() {
                        @Override
                        public void call(CashList cashIn) {
                            // The flag is set before the error code is checked, so a response with
                            // an error also blocks further loads until a caller resets it.
                            isLoadAll = true;
                            mListView.onRefreshComplete();
                            if (cashIn.getError().equals("0")) {
                                // Clearing first keeps repeated loads from piling up. Both lists
                                // in the response are appended and then sorted together.
                                mCashInfoList.clear();
                                mListView.setLoadMoreViewTextNoMoreData();
                                mCashInfoList.addAll(cashIn.getCashList());
                                mCashInfoList.addAll(cashIn.getListKetixian());
                                // getCashByTime sorts the field in place and returns a copy, which
                                // then replaces the field.
                                mCashInfoList = getCashByTime();
                                mCashInfoAdapter.addAll(mCashInfoList);
                                // The total adds every record, payments included: records of 30
                                // and -12.5 give 17.5, shown as "17.50".
                                double totalCash = 0;
                                for (CashInfo item : mCashInfoList
                                        ) {
                                    totalCash += item.getValue();
                                }
                                textTotleCash.setText("可用现金总计：￥"+decimalFormat.format(totalCash));
                            } else {
                                mListView.setLoadMoreViewTextNoData();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable o) {
                            // On failure isLoadAll stays false, so the next resume or pull tries
                            // the request again.
                            mListView.onRefreshComplete();
                            mListView.setLoadMoreViewTextError();
                        }
                    });
        }
    }

    /**
     * 按照时间降序排序
     */
    public List<CashInfo> getCashByTime() {
        // Sorts the shared list in place, then returns a new list holding the same records in that
        // order.
        List<CashInfo> pushList = new ArrayList<CashInfo>();
        Collections.sort(mCashInfoList, new DateComparator());
        pushList.addAll(mCashInfoList);
        return pushList;
    }

    /**
     * Orders records newest first. Records whose time does not parse, where toDateTime gives null,
     * go to the end. Two such records count as equal.
     */
    static class DateComparator implements Comparator<Object> {

        @Override
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            CashInfo p1 = (CashInfo) object1; // 强制转换
            CashInfo p2 = (CashInfo) object2;
            Date data1 = StringUtils.toDateTime(p1.getTime());
            Date data2 = StringUtils.toDateTime(p2.getTime());
            if (data1 == null && data2 == null) {
                return 0;
            } else if (data1 == null) {
                return 1;
            } else if (data2 == null) {
                return -1;
            } else {
                // The arguments are swapped to sort in descending order: a record from the 5th
                // comes before one from the 3rd.
                return data2.compareTo(data1);
            }

        }

    }
}
