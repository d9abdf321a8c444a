/*
 * Lists the user's orders that have status 6 or 8 in a pull-to-refresh list. onActivityCreated
 * reads the token, builds the adapter and listeners, and starts the first load. Pull-to-refresh
 * and the pager's update() call the same getAllOrderList. That method fetches all orders on an IO
 * thread; on the main thread, getAllOrderByStatus keeps the status 6 and 8 orders and appends them
 * to the adapter. Clicking a status 6 order opens the comment form, and clicking any other opens
 * the comment detail. isLoadAll and mSubscription are shared between these paths.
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
import com.welratia.cardiy.common.model.Order;
import com.welratia.cardiy.common.model.OrderAllList;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.StringUtils;
import com.welratia.cardiy.common.view.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CommentSeverFragment extends Fragment implements BaseFragmentPagerAdapter.UpdateAble{

    private Activity context;

    private QuickAdapter<Order> mOrderAdapter;
    private List<Order> mOrderList;
    private PullToRefreshListView mListView;
    /**
     * Becomes true once a load leaves at least one order in the adapter; until pull-to-refresh
     * resets it, getAllOrderList, and so update(), return without sending a request.
     */
    private boolean isLoadAll;
    private String token;
    /**
     * The order last clicked in the list.
     */
    private Order mOrder;
    /**
     * The running order request, kept so that a new request or onDestroy can unsubscribe it.
     */
    private Subscription mSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_list, container, false);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // The token is read once the activity is ready and reused by every later request of this
        // instance.
        token = FacilitySharedPreferences.getInstance().getString("token","");
        initOrderView();
        getAllOrderList();
    }


    private void initOrderView() {
        mOrderAdapter = new QuickAdapter<Order>(context, R.layout.list_item_order) {
            @Override
            protected void convert(BaseAdapterHelper helper, Order order) {
                String subTitle = "";
                // Types 1 to 5 and 7 get a label before the order number; any other type, such as
                // 6, keeps the empty prefix, so only the number shows. For type 3 and number A12,
                // the text is the accident label followed by A12.
                switch (order.getType()){
                    case 1:
                        subTitle = getString(R.string.order_maintain);
                        break;
                    case 2:
                        subTitle = getString(R.string.order_repair);
                        break;
                    case 3:
                        subTitle = getString(R.string.order_accident);
                        break;
                    case 4:
                        subTitle = getString(R.string.order_xub);
                        break;
                    case 5:
                        subTitle = getString(R.string.order_buycar);
                        break;
                    case 7:
                        subTitle = getString(R.string.order_chongzhi);
                        break;
                }
                helper.setText(R.id.order_id,subTitle + order.getBianHao());

                TextView meidou = (TextView) helper.getView(R.id.order_meidou);
                TextView orderStatus = (TextView) helper.getView(R.id.order_status);
                // Only status 6 and 8 orders reach the adapter, through getAllOrderByStatus, so
                // for each row one of the two branches below sets the texts and colour.
                meidou.setVisibility(View.VISIBLE);
                if (order.getStatus() == 6) {
                    meidou.setText("点评可获赠" + order.getMeidou() + "美豆");
                    orderStatus.setTextColor(getResources().getColor(R.color.text_color_red));
                    orderStatus.setText(getString(R.string.order_comment_title));
                } else if (order.getStatus() == 8) {
                    meidou.setText("点评可获赠" + order.getMeidou() + "美豆");
                    orderStatus.setTextColor(getResources().getColor(R.color.text_color_black));
                    orderStatus.setText(getString(R.string.order_look_comment));
                }
                helper.setText(R.id.order_fours_name, order.getFoursName());
                // The price is cast to int, which drops the fraction, so 199.9 shows as ￥199.
                helper.setText(R.id.order_price,"￥"+(int)order.getPrice());
                TextView orderSub = (TextView) helper.getView(R.id.order_sub);
                // The null check lets the row layout work without an order_sub view.
                if (null != orderSub)
                    orderSub.setText(order.getChepai());
                helper.setText(R.id.order_date, StringUtils.friendly_time(order.getTime()));
            }
        };

        isLoadAll = false;
        mListView.withLoadMoreView();
        mListView.setAdapter(mOrderAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadAll = false;
                mOrderAdapter.clear();
                getAllOrderList();
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Position 0 and a missing adapter view are ignored.
                if (pos == 0 || adapterView == null)
                    return;
                mOrder = (Order) adapterView.getItemAtPosition(pos);
                if (mOrder != null) {
                    // Status 6 opens the comment form for the order id; any other status opens the
                    // existing comment by comment_id with the flag false.
                    if (mOrder.getStatus() == 6)
                        UIHelper.showCommentActivity(context, mOrder.getId());
                    else
                        UIHelper.showCommentDetailActivity(context, mOrder.getComment_id(),false);
                }
            }
        });
    }

    // Keeps only orders with status 6 or 8, the ones shown in the comment list.
    private void getAllOrderByStatus() {
        // Reads mOrderList, which the success callback sets just before calling this; for orders
        // with statuses 6, 3 and 8, two orders are added.
        List<Order> temps = new ArrayList<Order>();
        for (Order order : mOrderList) {
            if (order.getStatus() == 6 || order.getStatus() == 8) {
                temps.add(order);
            }
        }
        // The adapter is appended to, not replaced. It holds no rows at this point, because a load
        // only gets this far while isLoadAll is false, which means either nothing has been added
        // yet or a pull-to-refresh has just cleared the rows.
        mOrderAdapter.addAll(temps);

    }

    private void getAllOrderList() {
        if (isLoadAll) {
            return;
        }
        CarRetrofitManager mRetrofitManager = CarRetrofitManager.builder();
        if (mRetrofitManager == null) {
            Toast.makeText(context, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            // The refresh indicator is stopped here because no request will complete it.
            mListView.onRefreshComplete();
            return;
        }

        // Dropping the previous subscription first means only the newest request can add rows to
        // the adapter.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // All orders are requested, and the filtering by status happens on the client.
        mSubscription = mRetrofitManager.getAllOrderList(token, -1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs when the subscription starts, so the load-more view shows loading
                        // while the request is pending.
                        mListView.setLoadMoreViewTextLoading();
                    }
                })
                .map(new Func1<OrderAllList, OrderAllList>() {
                    @Override
                    public OrderAllList call(OrderAllList orderAllList) {
                        return orderAllList;
                    }
                })
                .subscribe(new Action1<OrderAllList>() {
                    @Override
                    public void call(final OrderAllList orderAllList) {
                        mListView.onRefreshComplete();
                        // Emptiness is checked on the unfiltered list and again after filtering.
                        if (orderAllList.getOrder().isEmpty()) {
                            mListView.setLoadMoreViewTextNoData();
                        } else {
                            mOrderList = orderAllList.getAllOrderByDate();
                            getAllOrderByStatus();
                            // The adapter is counted after filtering. If every order had another
                            // status, the list shows no data and isLoadAll stays false, so a later
                            // update() or refresh asks again.
                            if (mOrderAdapter.getCount() == 0) {
                                mListView.setLoadMoreViewTextNoData();
                            } else {
                                isLoadAll = true;
                                mListView.setLoadMoreViewTextNoMoreData();
                            }
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the refresh indicator is stopped and isLoadAll keeps its
                        // value, so a later update() or pull-to-refresh can retry.
                        mListView.onRefreshComplete();
                        mListView.setLoadMoreViewTextError();
                    }
                });


    }

    @Override
    public void update() {
        // Does nothing after a successful non-empty load, because isLoadAll is then true; it does
        // not clear the adapter itself.
        getAllOrderList();
    }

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
        // Ending the subscription keeps a late response from touching the list after the fragment
        // is destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
