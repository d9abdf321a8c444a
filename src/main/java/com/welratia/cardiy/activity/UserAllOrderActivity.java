/*
 * Shows the signed-in user's orders in a pull-to-refresh list and lets the user narrow it by
 * service type, status and shop. On resume and on pull-down, the full order list is fetched
 * through CarRetrofitManager on an IO thread. The result is delivered on the main thread and kept
 * in mOrderList. Each filter change clears the adapter and refills it from that cached list, with
 * no new request. The filter fields mType, mStatus and mShop use -1 for "no filter", and the
 * starting status filter can come from the ORDER_STATUS intent extra. Tapping a row fetches that
 * order's detail, stores it in the application context and opens a commit screen chosen by the
 * order's type.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.common.AppContext;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.Order;
import com.welratia.cardiy.common.model.OrderAllList;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.model.OrderInfo;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.LogUtils;
import com.welratia.cardiy.common.utils.StringUtils;
import com.welratia.cardiy.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserAllOrderActivity extends SwipeBackActivity {

    /**
     * Intent extra key for the initial status filter. Its value is a filter code from 1 to 5 as
     * used by getAllOrderByStatusOrType, not a raw order status.
     */
    public static final String ORDER_STATUS = "order_status";

    private LinearLayout allSelectedView;
    private Button btnType, btnStatus, mBtnBack;
    private TextView textHeadTitle;
    private Spinner mOrderTypeSpinner, mOrderStatusSpinner, mOrderShopSpinner;

    private AppContext ac;
    private String token;
    /**
     * Active filters, where -1 means the filter is off. mType holds a service type from 1 to 5 and
     * mStatus a status filter code from 1 to 5. mShop is 1 for the current shop and 2 for another
     * shop.
     */
    private int mType = -1, mStatus = -1, mShop = -1;

    /**
     * mOrderList is the cached full list that every filter pass reads from. mOtherOrderList is
     * only filled by getMyOrdersinOtherShop.
     */
    private List<Order> mOrderList = null, mOtherOrderList = null;

    private PullToRefreshListView mListView;
    private QuickAdapter<Order> mOrderAdapter;
    private Order mOrder;
    private OrderDetail mOrderInfo;

    /**
     * Gates getAllOrderList: once a non-empty list has loaded, further calls do nothing until
     * pull-to-refresh or onResume reset the flag to false.
     */
    private boolean isLoadAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_order_list);

        // Preselects the status filter, for example 3 to show only orders waiting for a review
        // (raw status 6). The status button label is left at its layout default.
        mStatus = getIntent().getIntExtra(ORDER_STATUS, -1);

        ac = (AppContext) getApplication();
        // Falls back to an empty token. loadOrderDetail then returns without a request, but the
        // list requests still send the token as it is.
        token = FacilitySharedPreferences.getInstance().getString("token", "");

        initView();

        // The filter pickers and the shop spinner are wired before initOrderView creates
        // mOrderAdapter. Their callbacks use the adapter only when a selection happens.
        initOrderTypeData();
        initOrderStatusData();
        initOrderShop();

        initOrderView();

    }

    private void initView() {
        allSelectedView = (LinearLayout) findViewById(R.id.spn_line);
        btnType = (Button) findViewById(R.id.btn_type);
        btnStatus = (Button) findViewById(R.id.btn_status);
        mOrderTypeSpinner = (Spinner) findViewById(R.id.spn_order_type);
        mOrderStatusSpinner = (Spinner) findViewById(R.id.spn_order_status);
        mOrderShopSpinner = (Spinner) findViewById(R.id.spn_order_shop);

        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(R.string.user_order);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mListView = (PullToRefreshListView) findViewById(R.id.listView);
    }

    /**
     * The picker index maps directly to the service type code. Index 0 is the "all types" entry
     * and turns the filter off.
     */
    private void initOrderTypeData() {
        final ArrayList<String> data_list = new ArrayList<>();
        data_list.add(getString(R.string.order_type));
        data_list.add(getString(R.string.order_maintain));
        data_list.add(getString(R.string.order_repair));
        data_list.add(getString(R.string.order_accident));
        data_list.add(getString(R.string.order_xub));
        data_list.add(getString(R.string.order_buycar));
        btnType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.alertBottomWheelOption(UserAllOrderActivity.this, data_list, new Utils.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        btnType.setText(data_list.get(postion));
                        // Indexes 1 to 5 become the type codes 1 to 5, and index 0 falls to
                        // default and clears the filter.
                        switch (postion) {
                            case 1:
                                mType = 1;
                                break;
                            case 2:
                                mType = 2;
                                break;
                            case 3:
                                mType = 3;
                                break;
                            case 4:
                                mType = 4;
                                break;
                            case 5:
                                mType = 5;
                                break;
                            default:
                                mType = -1;
                                break;
                        }
                        // Clearing first matters because getAllOrderByStatusOrType only appends
                        // rows. Without the clear, the filtered rows would be added after the old
                        // ones.
                        mOrderAdapter.clear();
                        getAllOrderByStatusOrType();
                    }
                });
            }
        });
    }

    /**
     * Picker index 1 to 5 becomes a status filter code, and each code covers one or more raw order
     * statuses. For example, code 2 ("in service") matches raw statuses 2 through 5.
     */
    private void initOrderStatusData() {
        final ArrayList<String> data_list = new ArrayList<>();
        data_list.add(getString(R.string.order_all_status));
        data_list.add(getString(R.string.order_no_shop));
        data_list.add(getString(R.string.order_server));
        data_list.add(getString(R.string.order_comment));
        data_list.add(getString(R.string.order_commented));
        data_list.add(getString(R.string.order_status_cancel));
        btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.alertBottomWheelOption(UserAllOrderActivity.this, data_list, new Utils.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        btnStatus.setText(data_list.get(postion));
                        // Index 0, "all statuses", reaches default and sets -1, so status is not
                        // checked.
                        switch (postion) {
                            case 1:
                                mStatus = 1;
                                break;
                            case 2:
                                mStatus = 2;
                                break;
                            case 3:
                                mStatus = 3;
                                break;
                            case 4:
                                mStatus = 4;
                                break;
                            case 5:
                                mStatus = 5;
                                break;
                            default:
                                mStatus = -1;
                                break;
                        }
                        mOrderAdapter.clear();
                        getAllOrderByStatusOrType();
                    }
                });
            }
        });
    }

    /**
     * The spinner is given one entry, the current shop, so any selection through it maps to mShop
     * = 1.
     */
    private void initOrderShop() {
        List<String> data_list = new ArrayList<>();
        data_list.add(getString(R.string.order_cur_shop));
        ArrayAdapter<String> arrAdapter = new ArrayAdapter<>(UserAllOrderActivity.this,
                R.layout.simple_spinner_item, data_list);
        mOrderShopSpinner.setAdapter(arrAdapter);
        // The selection is set before the listener is attached below.
        mOrderShopSpinner.setSelection(0, true);
        mOrderShopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent != null) {
                    String type = ((TextView) view).getText().toString();
                    // The row's shown text is matched against the string resources, ignoring case,
                    // to choose the shop filter value.
                    if (type.equalsIgnoreCase(getString(R.string.order_cur_shop))) {
                        mShop = 1;
                    } else if (type.equalsIgnoreCase(getString(R.string.order_other_shop))) {
                        mShop = 2;
                    } else {
                        mStatus = -1;
                    }
                    // The filter is rerun on any selection. With mShop = 2,
                    // getAllOrderByStatusOrType adds nothing, so the list ends up empty.
                    mOrderAdapter.clear();
                    getAllOrderByStatusOrType();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initOrderView() {
        // Binds one Order to one list row. It fills the type plus number heading, a status label,
        // shop, price, waiter, plate, time, and a timing or reward line.
        mOrderAdapter = new QuickAdapter<Order>(this, R.layout.list_item_order) {
            @Override
            protected void convert(BaseAdapterHelper helper, Order order) {
                String orderType = "";
                // Type codes 1 to 5 match the picker entries, and 7 has its own label. Any other
                // type, such as 6, leaves the prefix empty, so only the order number is shown.
                switch (order.getType()) {
                    case 1: {
                        orderType = getString(R.string.order_maintain);
                        break;
                    }
                    case 2: {
                        orderType = getString(R.string.order_repair);
                        break;
                    }
                    case 3: {
                        orderType = getString(R.string.order_accident);
                        break;
                    }
                    case 4: {
                        orderType = getString(R.string.order_xub);
                        break;
                    }
                    case 5: {
                        orderType = getString(R.string.order_buycar);
                        break;
                    }
                    case 7: {
                        orderType = getString(R.string.order_chongzhi);
                        break;
                    }
                    default:
                        break;
                }
                // The heading is the type label joined directly to the order number, with no
                // separator.
                helper.setText(R.id.order_id, orderType + order.getBianHao());
                TextView orderStatus = (TextView) helper.getView(R.id.order_status);
                // Raw statuses 1 to 8 each get a label. A value outside that range does not set
                // the text.
                switch (order.getStatus()) {
                    case 1: {
                        orderStatus.setText("未到店");
                        break;
                    }
                    case 2:
                        orderStatus.setText(R.string.order_server);
                        break;
                    case 3:
                        orderStatus.setText(R.string.order_served);
                        break;
                    case 4:
                        orderStatus.setText(R.string.order_balance);
                        break;
                    case 5:
                        orderStatus.setText(R.string.order_paid);
                        break;
                    case 6:
                        orderStatus.setText("待点评");
                        break;
                    case 7:
                        orderStatus.setText(R.string.order_status_cancel);
                        break;
                    case 8:
                        orderStatus.setText(R.string.order_commented);
                        break;
                    default:
                        break;
                }
                helper.setText(R.id.order_fours_name, order.getFoursName());
                // The price is cast to int before ".0" is added, so the fraction is dropped. For
                // example, 129.99 shows as "￥129.0".
                helper.setText(R.id.order_price, "￥" + (int) order.getPrice() + ".0");
                helper.setText(R.id.kf, order.getWaiterName());
                TextView orderSub = (TextView) helper.getView(R.id.order_sub);
                // Only the plate field is null-checked, so the row layout may omit it.
                if (orderSub != null) {
                    orderSub.setText(order.getChepai());
                }
                helper.setText(R.id.order_date, order.getTime());
                TextView orderExpire = (TextView) helper.getView(R.id.order_meidou);
                // The timing line is only considered when a start time exists. Every path sets
                // visibility explicitly because ListView can reuse a row view that another order
                // made visible or hid.
                if (order.getStarttime() != null && order.getStarttime().length() > 0) {
                    LogUtils.LOGD("shidai order1:" + order.toString());
                    orderExpire.setVisibility(View.VISIBLE);
                    orderExpire.setTextColor(getResources().getColor(R.color.text_color_red));
                    // Orders not yet paid (status below 5) show timing. Types 3 and 4 show whole
                    // days past the start time, and hide the line when that is 0 or less.
                    // Other types show the time elapsed since the start. Paid and later orders
                    // show the earned amount, and cancelled ones (7) hide the line.
                    if (order.getStatus() < 5) {
                        LogUtils.LOGD("shidai order2:");
                        if (order.getType() == 4 || order.getType() == 3) {
                            LogUtils.LOGD("shidai order3:");
                            int day = StringUtils.isExpireStartDay(order.getStarttime());
                            if (day > 0) {
                                LogUtils.LOGD("shidai order4:");
                                orderExpire.setText("已过期 " + day + "天");
                            } else {
                                orderExpire.setVisibility(View.GONE);
                            }
                        } else {
                            LogUtils.LOGD("shidai order5:");
                            orderExpire.setText("服务用时 " + StringUtils.getDateDiff(order.getStarttime()));
                        }
                    } else {
                        LogUtils.LOGD("shidai order6:");
                        if (order.getStatus() == 7) {
                            LogUtils.LOGD("shidai order8:");
                            orderExpire.setVisibility(View.GONE);
                        } else {
                            LogUtils.LOGD("shidai order7:");
                            orderExpire.setText("已获取 " + order.getMeidou() + "美豆");
                        }
                    }

                } else {
                    LogUtils.LOGD("shidai order9:");
                    orderExpire.setVisibility(View.GONE);
                }
            }
        };
        // Starts unloaded so the first getAllOrderList call, from onResume, makes the request.
        isLoadAll = false;
        // Adds the footer whose text the load callbacks switch between loading, no data, no more
        // data and error.
        mListView.withLoadMoreView();
        mListView.setAdapter(mOrderAdapter);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down forces a fresh fetch: the flag reset lets getAllOrderList send the
                // request, and the clear empties the rows before the reply arrives.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 never opens a detail. The positions passed here are checked before
                // getItemAtPosition is used.
                if (position == 0) {
                    return;
                }
                if (parent != null) {
                    // The tapped order is kept in a field because loadOrderDetail reads its id
                    // from mOrder instead of taking a parameter.
                    mOrder = (Order) parent.getItemAtPosition(position);
                    if (mOrder != null) {
                        loadOrderDetail();
                    }
                }
            }
        });
    }

    /**
     * Needs mOrder set by the item click. It fetches the full order by id, off the main thread,
     * and hands the result to the next screen on the main thread.
     */
    private void loadOrderDetail() {
        // With no saved token, the tap is ignored silently and no message is shown.
        if (token == null || token.isEmpty()) {
            return;
        }

        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if (carRetrofitManager != null) {
            carRetrofitManager.getOrderDetailbyId(token, mOrder.getId()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<OrderInfo>() {
                        @Override
                        public void call(OrderInfo orderInfo) {
                            if (orderInfo != null) {
                                // The application context converts and keeps the fetched info, and
                                // the returned OrderDetail is what the next screen receives.
                                mOrderInfo = ac.setOrderInfo(orderInfo);
                                // Type 4 orders open the renewal commit screen, and every other
                                // type opens the general commit screen.
                                if (mOrderInfo.getType() == 4) {
                                    UIHelper.showCarRenewalOrderCommitActivity(UserAllOrderActivity.this, mOrderInfo);
                                } else {
                                    UIHelper.showCarOrderCommitActivity(UserAllOrderActivity.this, mOrderInfo);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Any request failure only shows a short generic toast, and the tap
                            // can simply be repeated.
                            Toast.makeText(UserAllOrderActivity.this, "error", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(UserAllOrderActivity.this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        // The guard only passes once onCreate has built the list and adapter.
        if (mListView != null && mOrderAdapter != null) {
            isLoadAll = false;
            // Resetting the flag first makes every return to this screen reload the list, so
            // changes made on the detail screens show up.
            getAllOrderList();
            // This request is independent of the main list, and its result only updates
            // mOtherOrderList.
            getMyOrdersinOtherShop();
        }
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

    /**
     * Builds the visible rows from mOrderList using the three filters and appends them to the
     * adapter. Callers clear the adapter first.
     */
    private void getAllOrderByStatusOrType() {
        List<Order> tempList = new ArrayList<>();
        // No rows are added if nothing has loaded yet or the other-shop filter (2) is active.
        if (mOrderList != null && mShop != 2) { // 1 全部订单、当前店
            for (Order item : mOrderList) {
                // When both filters are on, an order must match the type exactly and fall into the
                // status group. For example, mType = 2 and mStatus = 2 keep type 2 orders with raw
                // status 2, 3, 4 or 5.
                if (mStatus > -1 && mType > -1) {
                    // 服务类型 orderType:1保养，2维修，3事故，4续保，5购车
                    if (item.getType() == mType) {
                        //订单状态 status:1未到店,2已接车,3已维修,4已结帐，5已付款 ,6完工待点评 7已取消 8已完成
                        if (mStatus == 1 && item.getStatus() == 1) {
                            tempList.add(item);
                        } else if (mStatus == 2 && (item.getStatus() >= 2 && item.getStatus() <= 5)) {
                            tempList.add(item);
                        } else if (mStatus == 3 && item.getStatus() == 6) {
                            tempList.add(item);
                        } else if (mStatus == 4 && item.getStatus() == 8) {
                            tempList.add(item);
                        } else if (mStatus == 5 && item.getStatus() == 7) {
                            tempList.add(item);
                        }
                    }
                } else if (mStatus > -1) {
                    if (mStatus == 1 && item.getStatus() == 1) {
                        tempList.add(item);
                    } else if (mStatus == 2 && (item.getStatus() >= 2 && item.getStatus() <= 5)) {
                        tempList.add(item);
                    } else if (mStatus == 3 && item.getStatus() == 6) {
                        tempList.add(item);
                    } else if (mStatus == 4 && item.getStatus() == 8) {
                        tempList.add(item);
                    } else if (mStatus == 5 && item.getStatus() == 7) {
                        tempList.add(item);
                    }
                } else if (mType > -1) {
                    // 服务类型 orderType:1保养，2维修，3事故，4续保，5购车
                    if (item.getType() == mType) {
                        tempList.add(item);
                    }
                } else {
                    // With both filters off, every cached order is kept in the cached order.
                    tempList.add(item);
                }
            }
        }

        // An empty result still calls addAll, which leaves the list with no rows.
        mOrderAdapter.addAll(tempList);
    }

    /**
     * Fetches the full order list once per load cycle. The -1 argument is passed to the request
     * for every call. A non-empty reply replaces mOrderList and refilters it.
     */
    private void getAllOrderList() {
        // Skipped once a load has succeeded, so repeated calls without a reset send no request.
        if (!isLoadAll) {
            CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
            if (carRetrofitManager != null) {
                carRetrofitManager.getAllOrderList(token, -1).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // Runs when the request is subscribed, before any reply, to show
                                // the loading footer.
                                mListView.setLoadMoreViewTextLoading();
                            }
                        })
                        .map(new Func1<OrderAllList, OrderAllList>() {
                            @Override
                            public OrderAllList call(OrderAllList OrderAllList) {
                                return OrderAllList;
                            }
                        })
                        .subscribe(new Action1<OrderAllList>() {
                            @Override
                            public void call(OrderAllList orderAllList) {
                                mListView.onRefreshComplete();
                                // On an empty reply, isLoadAll stays false, so the next onResume
                                // or refresh tries again.
                                if (orderAllList.getOrder().isEmpty()) {
                                    mListView.setLoadMoreViewTextNoData();
                                } else {
                                    // A non-empty reply blocks further loads until a refresh or
                                    // onResume resets the flag.
                                    isLoadAll = true;
                                    mListView.setLoadMoreViewTextNoMoreData();
                                    // The cache holds the server's list in date order, as returned
                                    // by getAllOrderByDate. Filters are applied later, so this
                                    // cache always holds every order.
                                    mOrderList = orderAllList.getAllOrderByDate();
                                    // The adapter is cleared again here because onResume does not
                                    // clear it before loading, and without this the rows would be
                                    // doubled.
                                    mOrderAdapter.clear();
                                    getAllOrderByStatusOrType();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The pull-down spinner is stopped on failure too, so the list
                                // does not stay in its refreshing state.
                                mListView.onRefreshComplete();
                                mListView.setLoadMoreViewTextError();
                            }
                        });
            } else {
                Toast.makeText(UserAllOrderActivity.this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the user's orders from other shops into mOtherOrderList. It has no load flag, so each
     * call sends a request, and failures are ignored.
     */
    private void getMyOrdersinOtherShop() {
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if (carRetrofitManager != null) {
            carRetrofitManager.getMyOrdersinOtherShop(token).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                        }
                    })
                    .map(new Func1<OrderAllList, OrderAllList>() {
                        @Override
                        public OrderAllList call(OrderAllList OrderAllList) {
                            return OrderAllList;
                        }
                    })
                    .subscribe(new Action1<OrderAllList>() {
                        @Override
                        public void call(OrderAllList orderAllList) {
                            // An empty reply leaves any earlier mOtherOrderList in place.
                            if (!orderAllList.getOrder().isEmpty()) {
                                mOtherOrderList = orderAllList.getAllOrderByDate();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        } else {
            Toast.makeText(UserAllOrderActivity.this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        }

    }

}
