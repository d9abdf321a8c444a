/*
 * Shows the signed-in user's LeiJiZhe entries as a pull-to-refresh list, with a footer line giving
 * their summed percentage capped by the WalletInfo passed in the Intent. onCreate reads the wallet
 * and the stored token, then builds the header and the list adapter. Each onResume and each
 * pull-to-refresh reloads the whole list through CarRetrofitManager: the request runs on an IO
 * thread and its result is handled on the main thread. Tapping an entry fetches its order and
 * opens one of two order screens, chosen by the order type. onDestroy cancels both request
 * subscriptions.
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
import com.welratia.cardiy.common.model.LeiJiZhe;
import com.welratia.cardiy.common.model.LeiJiZheList;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.model.OrderInfo;
import com.welratia.cardiy.common.model.Toutiao;
import com.welratia.cardiy.common.model.WalletInfo;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.StringUtils;

import java.text.DecimalFormat;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserLeiJiZheActivity extends SwipeBackActivity {
    private AppContext ac;
    private QuickAdapter<LeiJiZhe> mLeiJiZheAdapter;
    /**
     * Read once in onCreate and empty when nothing is stored; loadOrderDetail does nothing while
     * it is empty.
     */
    private String token;
    /**
     * Supplied by the caller under KEY_WALLETINFO; its getLeiJiZhe() caps the footer total, so the
     * list result handler reads it on every successful load.
     */
    private WalletInfo mWalletInfo;
    private PullToRefreshListView mListView;
    /**
     * getLeiJiZheList only runs while this is false, and a response sets it true, so onRefresh and
     * onResume clear it before each reload.
     */
    private boolean isLoadAll;
    private Button mBtnBack;
    private TextView textHeadTitle;
    private TextView textIns;
    private LinearLayout orderCommitBottom;
    private OrderDetail mOrderDetail;
    /**
     * Entry tapped most recently; loadOrderDetail takes the order id from it.
     */
    private LeiJiZhe mLeijizhe;
    private TextView textTotleLeijizhe;
    private Subscription mOrderSubscription;
    private Subscription mListSubscription;
    public final static String KEY_WALLETINFO = "key_walletinfo";
    /**
     * The value is cast to int before formatting, so the decimal is always .0; for example, 0.055
     * becomes (int)5.5 = 5 and shows as "5.0%".
     */
    private DecimalFormat decimalFormat=new DecimalFormat("#0.0");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ac = (AppContext) getApplication();
        mWalletInfo = getIntent().getParcelableExtra(KEY_WALLETINFO);
        // The layout must be set before initView, because initView looks up views; initOrderView
        // then relies on the mListView that initView found.
        setContentView(R.layout.activity_user_list);
        token = FacilitySharedPreferences.getInstance().getString("token", "");
        initView();
        initOrderView();
    }

    private void initView() {
        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(R.string.user_discount);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textIns = (TextView) findViewById(R.id.head_add);
        textIns.setText("说明");
        textIns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toutiao news = new Toutiao();
                // -1 is used when no shop id has been saved, and it is put into the page address
                // as is.
                int id=FacilitySharedPreferences.getInstance().getInt("shop_id",-1);
                news.setAddress("http://www.carservice.example:8080/Car/mobilepages/huiyuanlexiang/?fours_id="+id+"&type="+2);
                news.setTitle("会员乐享");
                UIHelper.showHeadLineDetailActivity(UserLeiJiZheActivity.this, news, false);
            }
        });
        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        orderCommitBottom = (LinearLayout) findViewById(R.id.order_commit_bottom);
        orderCommitBottom.setVisibility(View.VISIBLE);
        textTotleLeijizhe=(TextView)findViewById(R.id.order_total_cash);
        // Starts at zero and is replaced only when a load succeeds.
        textTotleLeijizhe.setText("可用累积折合计： 0%");
    }

    private void initOrderView() {
        // Binds one LeiJiZhe to each list_item_order row, rebuilding every field because rows are
        // recycled.
        mLeiJiZheAdapter = new QuickAdapter<LeiJiZhe>(this, R.layout.list_item_order) {
            @Override
            protected void convert(BaseAdapterHelper helper, LeiJiZhe leijizhe) {
                String s = "";
                // Type codes map to label strings; 6 and any other value leave the label empty, so
                // the row shows a space and the order number only.
                switch (leijizhe.getType()) {
                    case 1:
                        s = getString(R.string.order_maintain);
                        break;
                    case 2:
                        s = getString(R.string.order_repair);
                        break;
                    case 3:
                        s = getString(R.string.order_accident);
                        break;
                    case 4:
                        s = getString(R.string.order_xub);
                        break;
                    case 5:
                        s = getString(R.string.order_buycar);
                        break;
                    case 7:
                        s = getString(R.string.order_chongzhi);
                        break;
                }
                String no = leijizhe.getOrderBianhao();
                helper.setText(R.id.order_id, s + " " + no);

                TextView t = (TextView) helper.getView(R.id.order_status);

                String time = leijizhe.getValidTime();
                // Only a positive day difference counts as valid; zero or less shows as expired.
                if(StringUtils.getDayCompareNowTime(time) > 0){
                    t.setText("有效");
                }
                else{
                    t.setText("已过期");
                }

                // The shop name comes from preferences, so every row shows the same shop.
                String fours = FacilitySharedPreferences.getInstance().getString("shop_name", "");
                helper.setText(R.id.order_fours_name, fours);

                TextView price = (TextView) helper.getView(R.id.order_price);
                // For example, a value of 0.125 gives (int)12.5 = 12 and shows as "12.0%".
                price.setText(decimalFormat.format((int)(leijizhe.getValue()*100))+"%");
                price.setTextColor(getResources().getColor(R.color.text_color_red));
                TextView order_sub = (TextView) helper.getView(R.id.order_sub);
                // The sub-line is set only when the row layout contains that view.
                if (order_sub != null) {
                    order_sub.setText("适用范围：" + leijizhe.getChepai() + "（参照会员乐享规则）");
                }
                helper.setText(R.id.order_date, "有效期至：" + leijizhe.getValidTime());
            }
        };

        isLoadAll = false;
        // The load-more footer serves as the status line: loading, no more data, no data or error.
        mListView.withLoadMoreView();
        mListView.setAdapter(mLeiJiZheAdapter);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadAll = false;
                getLeiJiZheList();
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 never opens a detail; other positions are resolved through
                // parent.getItemAtPosition, not through the adapter directly.
                if (position == 0)
                    return;
                if (parent == null)
                    return;
                mLeijizhe = (LeiJiZhe) parent.getItemAtPosition(position);
                if (mLeijizhe == null)
                    return;
                loadOrderDetail();
            }
        });
    }

    /**
     * Needs a non-empty token and mLeijizhe set by the item click; a null builder is reported to
     * the user as no network.
     */
    private void loadOrderDetail() {
        if (token == null || token.isEmpty())
            return;
        CarRetrofitManager car = CarRetrofitManager.builder();
        if (car == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        Observable<OrderInfo> observable = car.getOrderDetailbyId(token, mLeijizhe.getOrderId());
        // The subscription is kept so that onDestroy can cancel a request still in flight.
        mOrderSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<OrderInfo>() {
                            @Override
                            public void call(OrderInfo resultInfo) {
                                if (resultInfo != null) {
                                    // ac.setOrderInfo turns the response into an OrderDetail; type
                                    // 4 opens the renewal order screen and every other type opens
                                    // the general order screen.
                                    mOrderDetail = ac.setOrderInfo(resultInfo);
                                    if (mOrderDetail.getType() == 4) {// 续保
                                        UIHelper.showCarRenewalOrderCommitActivity(
                                                UserLeiJiZheActivity.this,
                                                mOrderDetail);
                                    } else {
                                        UIHelper.showCarOrderCommitActivity(
                                                UserLeiJiZheActivity.this,
                                                mOrderDetail);
                                    }
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable error) {
                                // Failures only show a short toast, and the user stays on the
                                // list.
                                Toast.makeText(UserLeiJiZheActivity.this,
                                        "error", Toast.LENGTH_SHORT).show();
                            }
                        }
                );
    }

    @Override
    public void onResume() {
        // Both fields are set in onCreate, so this reloads on the first show and again on each
        // return to the screen.
        if (mListView != null && mLeiJiZheAdapter != null) {
            isLoadAll = false;
            getLeiJiZheList();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops callbacks that would otherwise touch views after the activity is
        // gone.
        if (mOrderSubscription != null) {
            mOrderSubscription.unsubscribe();
        }
        if (mListSubscription != null) {
            mListSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Clears the adapter before the request, so old rows disappear while the new list loads, and
     * an empty or failed response leaves the list blank.
     */
    private void getLeiJiZheList() {
        if (!isLoadAll) {
            mLeiJiZheAdapter.clear();
            CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
            if (carRetrofitManager == null) {
                // Ends the pull spinner even though no request is made.
                mListView.onRefreshComplete();
                Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
                return;
            }
            Observable<LeiJiZheList> ojectObservable = carRetrofitManager.getLeiJiZheList(token);
            mListSubscription = ojectObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            mListView.setLoadMoreViewTextLoading();
                        }
                    })
                    .map(new Func1<LeiJiZheList, LeiJiZheList>() {
                        @Override
                        public LeiJiZheList call(LeiJiZheList orderListInfo) {
                            return orderListInfo;
                        }
                    })
                    .subscribe(new Action1<LeiJiZheList>() {
                                   @Override
                                   public void call(LeiJiZheList orderListInfo) {
                                       // Set even when the response reports an error, so only a
                                       // refresh or onResume loads again.
                                       isLoadAll = true;
                                       mListView.onRefreshComplete();
                                       // An error code of "0" marks success; any other code shows
                                       // the no-data footer.
                                       if (orderListInfo.getError().equals("0")) {
                                           mListView.setLoadMoreViewTextNoMoreData();
                                           // Rows come from getAllLeiJiZheByDate, while the total
                                           // below sums getLeiJiZheList.
                                           mLeiJiZheAdapter.addAll(orderListInfo.getAllLeiJiZheByDate());
                                           double totalPercent = 0;
                                           for(LeiJiZhe ljz:orderListInfo.getLeiJiZheList()){
                                               totalPercent+=ljz.getValue();
                                           }
                                           // Turns fractions into percent; for example, values
                                           // 0.25 and 0.5 sum to 0.75, which becomes 75.
                                           totalPercent*=100;
                                           // Both sides are truncated to int before the
                                           // comparison. With a wallet value of 0.6 the cap is 60,
                                           // so 75 shows as "60%" marked capped, and a total equal
                                           // to the cap shows without the mark.
                                           if((int) totalPercent>(int)(mWalletInfo.getLeiJiZhe()*100)){
                                               totalPercent=(int)(mWalletInfo.getLeiJiZhe()*100);
                                               textTotleLeijizhe.setText("可用累积折合计（已封顶）： "+(int) totalPercent+"%");
                                           }else {
                                               textTotleLeijizhe.setText("可用累积折合计： "+(int) totalPercent+"%");
                                           }
                                       } else {
                                           mListView.setLoadMoreViewTextNoData();
                                       }
                                   }
                               }, new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {
                                       // Stops the spinner and shows the error footer; the cleared
                                       // list stays empty.
                                       mListView.onRefreshComplete();
                                       mListView.setLoadMoreViewTextError();
                                   }
                               }
                    );
        }
    }
}
