/*
 * Shows the signed-in user's list of MeiDou entries with their summed total, and opens the related
 * order when an entry is tapped. onCreate reads the shop name and token from
 * FacilitySharedPreferences, then builds the header and the list. Pull-to-refresh and every
 * onResume clear isLoadAll and call getMeiDouList, which fetches the list off the main thread and
 * fills the adapter and the total on the main thread. A tap stores the entry in mCash and calls
 * loadOrderDetail, which fetches that order and opens one of two commit screens. onDestroy
 * unsubscribes both requests.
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
import com.welratia.cardiy.common.model.MeiDouList;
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

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserMeiDouActivity extends SwipeBackActivity {

    private Button                      mBtnBack;
    private TextView                    textHeadTitle;
    private TextView                    textIns;

    private AppContext                  ac;

    /**
     * Read once in onCreate with an empty default. An empty token makes loadOrderDetail return
     * without a request, but getMeiDouList still sends it.
     */
    private String                      token;
    private String                      shopName;

    private PullToRefreshListView       mListView;
    private QuickAdapter<CashInfo>      mCashInfoAdapter;

    /**
     * Gate for getMeiDouList: it is set true once a response arrives and cleared again by
     * pull-to-refresh and onResume, so only those two paths can trigger a new fetch.
     */
    private boolean                     isLoadAll;

    private LinearLayout                orderCommitBottom;
    private TextView                    textTotleCash;

    private OrderDetail                 mOrderDetail;
    /**
     * Set by the item click listener just before loadOrderDetail, which reads its order id.
     */
    private CashInfo                    mCash;

    /**
     * Both subscriptions are kept only so onDestroy can unsubscribe them and stop callbacks
     * reaching views after the screen is gone.
     */
    private Subscription                mOrderSubscription;
    private Subscription                mListSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        ac = (AppContext) getApplication();
        shopName = FacilitySharedPreferences.getInstance().getString("shop_name", "");
        token = FacilitySharedPreferences.getInstance().getString("token", "");
        initView();
        initOrderView();
    }

    private void initView() {
        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(R.string.user_meidou);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textIns = (TextView) findViewById(R.id.head_add);
        textIns.setText("\u8bf4\u660e");
        textIns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toutiao news = new Toutiao();
                // When no shop id is stored this is -1, and that value still goes into the page
                // query.
                int carShopId = FacilitySharedPreferences.getInstance().getInt("shop_id", -1);
                news.setAddress("http://www.appserver.example:8080/Car/mobilepages/huiyuanlexiang/?fours_id="
                        + carShopId + "&type=5");
                news.setTitle("\u4f1a\u5458\u4e50\u4eab");
                UIHelper.showHeadLineDetailActivity(UserMeiDouActivity.this, news, false);
            }
        });

        mListView = (PullToRefreshListView) findViewById(R.id.listView);

        orderCommitBottom = (LinearLayout) findViewById(R.id.order_commit_bottom);
        // The bottom bar holds the running total; this text is a placeholder until getMeiDouList
        // replaces it with the summed value.
        orderCommitBottom.setVisibility(View.VISIBLE);
        textTotleCash = (TextView) findViewById(R.id.order_total_cash);
        textTotleCash.setText("\u53ef\u7528\u7f8e\u8c46\u603b\u8ba1\uff1a\uffe50");
    }

    private void initOrderView() {
        mCashInfoAdapter = new QuickAdapter<CashInfo>(this, R.layout.list_item_order) {
            @Override
            protected void convert(BaseAdapterHelper helper, CashInfo item) {
                // 设置订单号，根据订单类型生成订单
                String orderType = "";
                // Types 1 to 5 and 7 map to a label. Type 6 and any other code leave the prefix
                // empty, so the row shows only the order number.
                switch (item.getType()) {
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
                }
                helper.setText(R.id.order_id, orderType + item.getOrderBianhao());
                TextView textState = (TextView) helper.getView(R.id.order_status);
                textState.setText("\u53ef\u7528");
                // 设置商城名称
                helper.setText(R.id.order_fours_name, shopName);
                // 设置订单额度
                TextView textCash = (TextView) helper.getView(R.id.order_price);
                // The cast truncates rather than rounds, so a value of 12.9 shows as 12.
                textCash.setText("\uffe5" + (int) item.getValue());
                textCash.setTextColor(getResources().getColor(R.color.text_color_red));
                // 设置适用范围
                TextView textMeidou = (TextView) helper.getView(R.id.order_sub);
                if (textMeidou != null) {
                    textMeidou.setText("\u9002\u7528\u8303\u56f4\uff1a\u4e0d\u9650\u8f66\u724c\uff08\u5546\u57ce\u901a\u7528\uff09");
                }
                // The list row layout is shared with order lists, so its MeiDou field is hidden on
                // every row here.
                helper.getView(R.id.order_meidou).setVisibility(View.GONE);
                // 设置赠送时间
                helper.setText(R.id.order_date,
                        "\u8d60\u9001\u65f6\u95f4\uff1a"
                                + StringUtils.friendly_time(item.getTime()));
            }
        };
        // Starts cleared so the first onResume after onCreate loads the list.
        isLoadAll = false;
        mListView.withLoadMoreView();
        mListView.setAdapter(mCashInfoAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the gate first is required; otherwise getMeiDouList would return at
                // once after any earlier load.
                isLoadAll = false;
                getMeiDouList();
            }
        });
        mListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {
                    }
                });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at position 0 are dropped. Other rows are resolved through
                // parent.getItemAtPosition, so the list view maps the position to the adapter
                // item.
                if (position == 0) {
                    return;
                }
                if (parent == null) {
                    return;
                }
                mCash = (CashInfo) parent.getItemAtPosition(position);
                if (mCash != null) {
                    loadOrderDetail();
                }
            }
        });
    }

    private void loadOrderDetail() {
        // Without a token the tap does nothing and no message is shown.
        if (token == null || token.isEmpty()) {
            return;
        }
        CarRetrofitManager carRetrofictManager = CarRetrofitManager.builder();
        // A null manager is treated as having no network: a toast is shown and no request is made.
        if (carRetrofictManager == null) {
            Toast.makeText(UserMeiDouActivity.this, getString(R.string.no_network_connection),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        mOrderSubscription = carRetrofictManager.getOrderDetailbyId(token, mCash.getOrderId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderInfo>() {
                    @Override
                    public void call(OrderInfo orderInfo) {
                        if (orderInfo != null) {
                            mOrderDetail = ac.setOrderInfo(orderInfo);
                            // Type 4 orders open the renewal commit screen; every other type opens
                            // the general order commit screen.
                            if (mOrderDetail.getType() == 4) {
                                UIHelper.showCarRenewalOrderCommitActivity(UserMeiDouActivity.this,
                                        mOrderDetail);
                            } else {
                                UIHelper.showCarOrderCommitActivity(UserMeiDouActivity.this,
                                        mOrderDetail);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(UserMeiDouActivity.this, "error", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first one after onCreate and each return from an
        // order screen, so the list is always rebuilt from a fresh fetch.
        if (mListView != null && mCashInfoAdapter != null) {
            isLoadAll = false;
            getMeiDouList();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mOrderSubscription != null) {
            mOrderSubscription.unsubscribe();
        }
        if (mListSubscription != null) {
            mListSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void getMeiDouList() {
        if (isLoadAll) {
            return;
        }
        // The adapter is cleared before the network check, so if no manager is available the list
        // stays empty instead of keeping stale rows.
        mCashInfoAdapter.clear();
        CarRetrofitManager carRetrofictManager = CarRetrofitManager.builder();
        if (carRetrofictManager == null) {
            mListView.onRefreshComplete();
            Toast.makeText(UserMeiDouActivity.this, getString(R.string.no_network_connection),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        mListSubscription = carRetrofictManager.getMeiDouList(token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Shows the loading text in the footer while the request is in flight.
                        mListView.setLoadMoreViewTextLoading();
                    }
                }).map(new Func1<MeiDouList, MeiDouList>() {
                    @Override
                    public MeiDouList call(MeiDouList info) {
                        return info;
                    }
                }).subscribe(new Action1<MeiDouList>() {
                    @Override
                    public void call(MeiDouList meidoulist) {
                        // Set before the error code is checked, so an error response also blocks
                        // further loads until the next refresh or resume.
                        isLoadAll = true;
                        mListView.onRefreshComplete();
                        // An error code of "0" means success. Any other code shows the no-data
                        // footer and leaves the previous total text unchanged.
                        if (meidoulist.getError().equals("0")) {
                            mListView.setLoadMoreViewTextNoMoreData();
                            mCashInfoAdapter.addAll(meidoulist.getAllMeidouByDate());
                            // The total sums getMeiDouList(), while the rows come from
                            // getAllMeidouByDate(). For values 10.5 and 20.7 the sum is 31.2,
                            // which the int cast shows as 31.
                            double total = 0.0;
                            for (CashInfo item : meidoulist.getMeiDouList()) {
                                total += item.getValue();
                            }
                            textTotleCash.setText("\u53ef\u7528\u7f8e\u8c46\u603b\u8ba1\uff1a"
                                    + (int) total);
                        } else {
                            mListView.setLoadMoreViewTextNoData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures leave isLoadAll false, so a later pull or resume can retry. The
                        // rows were already cleared when the fetch started.
                        mListView.onRefreshComplete();
                        mListView.setLoadMoreViewTextError();
                    }
                });
    }
}
