/*
 * Shows the user's DaiJinQuanOrder list, loaded from the server with the token and shop name that
 * onActivityCreated reads from shared preferences. onActivityCreated builds the adapter and list
 * listeners, and both onResume and pull-to-refresh clear the rows and call getMyChongzhiOrders.
 * That method runs one RxJava request off the main thread, adds the rows on the main thread and
 * uses isLoadAll to block repeat loads once data has arrived. mSubscription holds the request in
 * flight, so a new load cancels the old one and onPause cancels it too.
 */
package com.welratia.cardiy.common.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.DaiJinQuanOrder;
import com.welratia.cardiy.common.model.DaiJinQuanOrderList;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.view.BaseFragmentPagerAdapter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DaiJinQuanOrderFragment extends Fragment implements BaseFragmentPagerAdapter.UpdateAble {
    private Activity context;
    private String token;
    private String shopName;
    /**
     * Holds the most recently tapped order, which is passed to the detail screen.
     */
    private DaiJinQuanOrder mDaiJinQuanOrder;
    private PullToRefreshListView mListView;
    private QuickAdapter<DaiJinQuanOrder> mDaiJinQuanOrderAdapter;
    /**
     * Becomes true after a non-empty response, and while true getMyChongzhiOrders does nothing;
     * only pull-to-refresh and onResume set it back to false.
     */
    private boolean isLoadAll;
    /**
     * At most one order request is kept: each load replaces it and onPause cancels it.
     */
    private Subscription mSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.order_list, container, false);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();

        // Both values are read once per activity creation, with empty defaults when absent, and
        // every later request and row uses these copies.
        token = FacilitySharedPreferences.getInstance().getString("token", "");
        shopName = FacilitySharedPreferences.getInstance().getString("shop_name", "");
        initDaiJinQuanOrderView();
    }

    /**
     * Runs from onActivityCreated, which comes before onResume, so mListView and the adapter exist
     * when onResume checks them.
     */
    private void initDaiJinQuanOrderView() {
        mDaiJinQuanOrderAdapter = new QuickAdapter<DaiJinQuanOrder>(
                context, R.layout.list_item_daijinquan_order) {
            @Override
            protected void convert(BaseAdapterHelper helper, DaiJinQuanOrder daiJinQuanOrder) {
                TextView orderStatus = helper.getView(R.id.order_status);
                // Status codes 0 to 6 each map to one label: codes 0 to 2 use literal text and
                // codes 3 to 6 use string resources.
                switch (daiJinQuanOrder.getStatus()) {
                    case 0:
                        orderStatus.setText("待支付");
                        break;
                    case 1:
                        orderStatus.setText("待确认");
                        break;
                    case 2:
                        orderStatus.setText("已确认");
                        break;
                    case 3:
                        orderStatus.setText(R.string.order_tuikuan);
                        break;
                    case 4:
                        orderStatus.setText(R.string.order_tuikuaned);
                        break;
                    case 5:
                        orderStatus.setText(R.string.order_tuikuan_confirm);
                        break;
                    case 6:
                        orderStatus.setText(R.string.order_status_cancel);
                        break;
                }

                // Every row shows the same shop name from preferences, not a value from the order.
                helper.setText(R.id.order_fours_name, shopName);
                helper.setText(R.id.order_price, "￥" + daiJinQuanOrder.getDaijinquanValue());
                TextView orderSub = helper.getView(R.id.order_chepai);
                String daijinquanType = null;
                // The type code picks two things at once: the prefix put before the order number
                // in order_id and the scope label used in order_chepai below.
                switch (daiJinQuanOrder.getDaijinquanType()) {
                    case 1:
                        helper.setText(R.id.order_id, "维保代金券" + daiJinQuanOrder.getBianHao());
                        daijinquanType = getString(R.string.daijinquan_type1);
                        break;
                    case 2:
                        helper.setText(R.id.order_id, "美装代金券" + daiJinQuanOrder.getBianHao());
                        daijinquanType = getString(R.string.daijinquan_type2);
                        break;
                    case 3:
                        helper.setText(R.id.order_id, "续保代金券" + daiJinQuanOrder.getBianHao());
                        daijinquanType = getString(R.string.daijinquan_type3);
                        break;
                    case 4:
                        helper.setText(R.id.order_id, "新车代金券" + daiJinQuanOrder.getBianHao());
                        daijinquanType = getString(R.string.daijinquan_type4);
                        break;
                }
                // The scope label is wrapped in a fixed prefix and full-width parentheses, so type
                // 1 shows the prefix followed by the daijinquan_type1 string in brackets.
                daijinquanType = "适用范围：不限车牌（" + daijinquanType + "）";
                orderSub.setText(daijinquanType);

                helper.setText(R.id.order_date, "充值时间： " + daiJinQuanOrder.getTime());
            }
        };

        isLoadAll = false;
        // Adds the footer whose text later tracks the loading, no data, no more data and error
        // states.
        mListView.withLoadMoreView();
        mListView.setAdapter(mDaiJinQuanOrderAdapter);
        // Set a listener to be invoked when the list should be refreshed.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadAll = false;
                // The old rows must be cleared here because the success handler only appends.
                mDaiJinQuanOrderAdapter.clear();
                getMyChongzhiOrders();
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
                // Position 0 is the list header, so only taps at 1 or above reach
                // getItemAtPosition.
                if (position == 0 || (parent == null)) { // 点击headview
                    return;
                }

                mDaiJinQuanOrder = (DaiJinQuanOrder) parent.getItemAtPosition(position);
                if (mDaiJinQuanOrder != null) {
                    UIHelper.showOrderDaiJinQuandetailActivity(context, mDaiJinQuanOrder);
                }
            }
        });
    }

    /**
     * 获取我的充值订单列表
     */
    private void getMyChongzhiOrders() {
        // Skips the request entirely once a non-empty list has been loaded and isLoadAll has not
        // been reset.
        if (!isLoadAll) {
            CarRetrofitManager manager = CarRetrofitManager.builder();
            // A null manager is treated as having no network connection; onRefreshComplete is
            // still needed so the pull-to-refresh indicator stops.
            if (manager == null) {
                Toast.makeText(context, getString(R.string.no_network_connection),
                        Toast.LENGTH_SHORT).show();
                mListView.onRefreshComplete();
            } else {
                // Cancels an earlier request still running so that two responses can't both append
                // rows.
                if (mSubscription != null) {
                    mSubscription.unsubscribe();
                }
                // The request runs on the io scheduler and its result is delivered on the main
                // thread, where the list views may be touched.
                mSubscription = manager.getMyChongzhiOrders(token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // This comes after subscribeOn, so it runs on the thread that
                                // subscribes, here the main thread of the UI callbacks and
                                // onResume.
                                mListView.setLoadMoreViewTextLoading();
                            }
                        })
                        .map(new Func1<DaiJinQuanOrderList, DaiJinQuanOrderList>() {
                            @Override
                            public DaiJinQuanOrderList call(DaiJinQuanOrderList orderList) {
                                // Identity step: the list passes through unchanged.
                                return orderList;
                            }
                        }).subscribe(new Action1<DaiJinQuanOrderList>() {
                    @Override
                    public void call(DaiJinQuanOrderList daiJinQuanOrderList) {
                        mListView.onRefreshComplete();
                        // An empty list leaves isLoadAll false, so the next resume or pull sends
                        // the request again.
                        if (daiJinQuanOrderList.getDaiJinQuanOrderList().isEmpty()) {
                            mListView.setLoadMoreViewTextNoData();
                        } else {
                            // All orders arrive in one response, so loading counts as finished;
                            // rows are added in the order given by getDaiJinQuanOrderListByDate.
                            isLoadAll = true;
                            mListView.setLoadMoreViewTextNoMoreData();
                            mDaiJinQuanOrderAdapter.addAll(daiJinQuanOrderList.getDaiJinQuanOrderListByDate());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure isLoadAll stays false, so the next refresh or resume retries.
                        mListView.onRefreshComplete();
                        mListView.setLoadMoreViewTextError();
                    }
                });
            }
        }
    }

    /**
     * Left empty, so a pager update call neither reloads nor changes the list.
     */
    @Override
    public void update() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment reloads from scratch; the null checks skip the reload if
        // the list or adapter has not been built.
        if ((mListView != null) && (mDaiJinQuanOrderAdapter != null)) {
            isLoadAll = false;
            mDaiJinQuanOrderAdapter.clear();
            getMyChongzhiOrders();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the callbacks from touching the list after pause; setting the field to null means
        // the next load has nothing to cancel.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
