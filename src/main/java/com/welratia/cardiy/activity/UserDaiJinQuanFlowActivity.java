/*
 * Shows the flow records of the single item passed in the intent as a pull-to-refresh list that is
 * fetched from the server. onCreate reads the intent extra and the stored shop name and token,
 * then builds the views and the row adapter. Both onResume and pull-to-refresh reset isLoadAll and
 * call getCashList. getCashList empties the adapter and requests the records with the token and
 * the item id. On success it replaces the whole list, and on failure it shows an error footer. The
 * pending request is kept in mListSubscription so onDestroy can cancel it.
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
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CashInfo;
import com.welratia.cardiy.common.model.DaiJinQuan;
import com.welratia.cardiy.common.model.DaiJinQuanFlowList;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserDaiJinQuanFlowActivity extends SwipeBackActivity {

    /**
     * Intent extra key under which the caller passes the parcelable whose id selects which flow
     * records to load.
     */
    public static final String KEY_DAIJINQUANINFO = "key_daijinquanInfo";

    private Button mBtnBack;
    private TextView textHeadTitle;
    private TextView textIns;
    private LinearLayout orderCommitBottom;

    private PullToRefreshListView mListView;

    private QuickAdapter<CashInfo> mCashInfoAdapter;
    private CashInfo mCash;

    /**
     * Guard for getCashList. It is set true after any server response, cleared by onResume and
     * pull-to-refresh before each call, and left false when the request fails.
     */
    private boolean isLoadAll;

    private DaiJinQuan mDaiJinQuan;
    private String token;
    private String shopName;
    /**
     * Handle to the in-flight request, kept so onDestroy can unsubscribe it.
     */
    private Subscription mListSubscription;

    /**
     * Holds the last successful result. It is cleared and refilled on each success before being
     * copied into the adapter.
     */
    private List<CashInfo> mCashInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        // The extra must be present, because getCashList reads its id with no null check.
        mDaiJinQuan = getIntent().getParcelableExtra(KEY_DAIJINQUANINFO);
        // The shop name is printed on every row and the token authenticates the flow request. Both
        // fall back to an empty string when missing.
        shopName = FacilitySharedPreferences.getInstance().getString(
                "shop_name", "");
        token = FacilitySharedPreferences.getInstance().getString(
                "token", "");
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
        // The header add button and the bottom commit bar of the shared layout are hidden, because
        // this screen only displays records.
        textIns = (TextView) findViewById(R.id.head_add);
        textIns.setVisibility(View.GONE);
        orderCommitBottom = (LinearLayout) findViewById(R.id.order_commit_bottom);
        orderCommitBottom.setVisibility(View.GONE);

        mListView = (PullToRefreshListView) findViewById(R.id.listView);
    }

    private void initOrderView() {
        mCashInfoAdapter = new QuickAdapter<CashInfo>(this, R.layout.list_item_order) {

            @Override
            protected void convert(BaseAdapterHelper helper, CashInfo cash) {
                // Type codes 1 to 5 and 7 pick a string resource that is prefixed to the order
                // number. Any other code, 6 included, leaves the prefix empty, so only the number
                // shows. For example, type 2 gives the repair label followed by getOrderBianhao().
                String orderType = "";
                switch (cash.getType()) {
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
                helper.setText(R.id.order_id, orderType + cash.getOrderBianhao());
                helper.setText(R.id.order_fours_name, shopName);

                TextView orderSub = helper.getView(R.id.order_sub);
                if (orderSub != null) {
                    orderSub.setText("\u9002\u7528\u8303\u56f4\uff1a\u4e0d\u9650\u8f66\u724c\uff08\u5168\u573a\u901a\u7528\uff09");
                }

                TextView orderStatus = helper.getView(R.id.order_status);
                TextView orderPrice = helper.getView(R.id.order_price);
                TextView orderDate = helper.getView(R.id.order_date);

                // getAction() must be non-null, since equalsIgnoreCase is called on it. Rows whose
                // action matches the fixed literal are shown as spending: the value is negated
                // after a minus sign, so -30 prints as the minus sign, the currency prefix and 30.
                // These rows also get the payment-time label and gray colors.
                String action = cash.getAction();
                if (action.equalsIgnoreCase("\u6d88\u8d39")) {
                    orderStatus.setText(action);
                    if (cash.getValue() != 0) {
                        orderPrice.setText("-\uffe5" + -cash.getValue());
                    } else {
                        orderPrice.setText("-\uffe50");
                    }
                    orderDate.setText("\u652f\u4ed8\u65f6\u95f4\uff1a" + cash.getTime());
                    orderStatus.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                    orderPrice.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                } else {
                    // Any other action is shown as a credit: raw value, a different date label,
                    // blue status text and red price.
                    orderStatus.setText(action);
                    orderPrice.setText("\uffe5" + cash.getValue());
                    orderDate.setText("\u8fd4\u73b0\u65f6\u95f4\uff1a" + cash.getTime());
                    orderStatus.setTextColor(getResources().getColor(R.color.text_color_blue));
                    orderPrice.setTextColor(getResources().getColor(R.color.text_color_red));
                }
            }
        };

        isLoadAll = false;

        // The load-more footer must exist before getCashList calls the setLoadMoreViewText
        // methods.
        mListView.withLoadMoreView();
        mListView.setAdapter(mCashInfoAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the guard makes every pull refetch the whole list. Each request
                // replaces all rows; there is no paging.
                isLoadAll = false;
                getCashList();
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Position 0 and a null parent are ignored. Otherwise the tapped row is kept in
                // mCash.
                if (pos == 0 || parent == null) {
                    return;
                }
                mCash = (CashInfo) parent.getItemAtPosition(pos);
                if (mCash == null) {
                    return;
                }
            }
        });
    }

    public void onResume() {
        // Reloads every time the screen becomes visible, including right after onCreate, since
        // both objects exist by then.
        if (mListView != null && mCashInfoAdapter != null) {
            isLoadAll = false;
            getCashList();
        }
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        // Cancels the pending request so its callbacks don't update the views of a destroyed
        // activity.
        if (mListSubscription != null) {
            mListSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void getCashList() {
        // Returns at once when the flag is still true. Both callers reset it first, so on those
        // paths the request always runs.
        if (isLoadAll) { // 没有订单了
            return;
        }
        // The adapter is cleared before the network check, so a missing connection leaves the list
        // empty and only shows a toast.
        mCashInfoAdapter.clear();
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        // A null builder is treated as no network. The refresh indicator is stopped so it doesn't
        // keep spinning.
        if (carRetrofitManager == null) {
            mListView.onRefreshComplete();
            Toast.makeText(
                    this,
                    getString(R.string.no_network_connection),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        mListSubscription = carRetrofitManager
                .getdaijinquanflow(token, mDaiJinQuan.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The footer switches to its loading text as the request is subscribed.
                        mListView.setLoadMoreViewTextLoading();
                    }
                })
                .map(new Func1<DaiJinQuanFlowList, DaiJinQuanFlowList>() {

                    @Override
                    public DaiJinQuanFlowList call(
                            DaiJinQuanFlowList DaiJinQuanFlowList) {
                        return DaiJinQuanFlowList;
                    }
                })
                .subscribe(new Action1<DaiJinQuanFlowList>() {

                    @Override
                    public void call(DaiJinQuanFlowList daiJinQuanFlowList) {
                        // Any response, success or not, marks the list loaded and stops the
                        // refresh indicator.
                        isLoadAll = true;
                        mListView.onRefreshComplete();
                        // An error field of "0" means success: the result replaces the list and
                        // the footer reads no-more-data. Any other value shows the no-data footer,
                        // and the list stays empty from the earlier clear.
                        if (daiJinQuanFlowList.getError().equals("0")) {

                            mCashInfoList.clear();
                            mListView.setLoadMoreViewTextNoMoreData();
                            mCashInfoList.addAll(daiJinQuanFlowList.getDaiJinQuanFlowList());
                            mCashInfoAdapter.addAll(mCashInfoList);

                        } else {
                            mListView.setLoadMoreViewTextNoData();
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        // On failure the flag stays false, so the next resume or pull retries. The
                        // footer shows its error text.
                        mListView.onRefreshComplete();
                        mListView.setLoadMoreViewTextError();
                    }
                });

        return;
    }
}
