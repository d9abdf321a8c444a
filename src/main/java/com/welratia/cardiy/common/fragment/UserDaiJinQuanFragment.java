/*
 * Shows the signed-in user's vouchers (代金券) in a pull-to-refresh list and opens a detail screen
 * when one is tapped. onActivityCreated reads the token and shop name from shared preferences,
 * then builds the adapter and listeners. onResume and a pull-down each clear the adapter, reset
 * isLoadAll and call getDaiJinQuanList. That method fetches the whole list in one request on an IO
 * thread and delivers it on the main thread. The running request is held in mSubscription: a new
 * request cancels the old one, and onPause cancels it and drops the reference.
 */
package com.welratia.cardiy.common.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.DaiJinQuan;
import com.welratia.cardiy.common.model.DaiJinQuanList;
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

@SuppressLint("ValidFragment")
public class UserDaiJinQuanFragment extends Fragment implements BaseFragmentPagerAdapter.UpdateAble {

    private PullToRefreshListView mListView;
    private Activity context;
    private QuickAdapter<DaiJinQuan> mDaijinqianAdapter;
    /**
     * Set true once a response has been handled; getDaiJinQuanList returns at once while it is
     * true, and only the refresh listener and onResume set it back to false.
     */
    private boolean isLoadAll;
    /**
     * Read once in onActivityCreated and sent with every list request; it is "" when no token is
     * stored, since that is the fallback passed to getString.
     */
    private String token;
    /**
     * Shown as the shop name on every row, whatever the voucher.
     */
    private String shopName;
    /**
     * The request in flight, if any; it is replaced on each fetch and cancelled and cleared in
     * onPause.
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
        // Kept as the Context for the adapter and for opening the detail activity from a click.
        context = getActivity();
        token = FacilitySharedPreferences.getInstance().getString("token", "");
        shopName = FacilitySharedPreferences.getInstance().getString("shop_name", "");
        // Must run after mListView is set in onCreateView, because initOrderView attaches the
        // adapter and listeners to it.
        initOrderView();
    }

    @SuppressWarnings("deprecation")
    private void initOrderView() {
        mDaijinqianAdapter = new QuickAdapter<DaiJinQuan>(context, R.layout.list_item_order) {

            @Override
            protected void convert(BaseAdapterHelper helper, DaiJinQuan daiJinQuan) {
                helper.setText(R.id.order_fours_name, shopName);
                //订单金额
                TextView priceView = helper.getView(R.id.order_price);
                // Casting to int drops the fraction, so a value of 49.9 shows as ￥49.
                priceView.setText("￥" + (int) daiJinQuan.getValue());
                //适用范围
                TextView orderSub = helper.getView(R.id.order_sub);
                String daijinquanType = null;
                // The type picks both the title text and the range string resource; for type 2 the
                // title is set from case 2 and daijinquan_type2 is wrapped into the 适用范围 line
                // below.
                switch (daiJinQuan.getType()) {
                    case 1:
                        helper.setText(R.id.order_id, "维保代金券");
                        daijinquanType = getString(R.string.daijinquan_type1);
                        break;
                    case 2:
                        helper.setText(R.id.order_id, "美装代金券");
                        daijinquanType = getString(R.string.daijinquan_type2);
                        break;
                    case 3:
                        helper.setText(R.id.order_id, "续保代金券");
                        daijinquanType = getString(R.string.daijinquan_type3);
                        break;
                    case 4:
                        helper.setText(R.id.order_id, "买车代金券");
                        daijinquanType = getString(R.string.daijinquan_type4);
                        break;
                }
                daijinquanType = "适用范围：不限车牌（" + daijinquanType + "）";
                orderSub.setText(daijinquanType);
                //订单状态
                TextView orderStatus = helper.getView(R.id.order_status);
                // A value of exactly zero marks the voucher as used and greys both the status and
                // the price; any other value shows it as usable with a blue status and a red
                // price.
                if (daiJinQuan.getValue() == 0) {
                    orderStatus.setText("已用");
                    orderStatus.setTextColor(getResources().getColor(R.color.text_color_gray));
                    priceView.setTextColor(getResources().getColor(R.color.text_color_gray));
                } else {
                    orderStatus.setText("可用");
                    orderStatus.setTextColor(getResources().getColor(R.color.text_color_blue));
                    priceView.setTextColor(getResources().getColor(R.color.text_color_red));
                }
                //订单日期
                helper.setText(R.id.order_date, "充值时间：" + daiJinQuan.getChongzhitime());
            }

        };

        // Starts unloaded so that the first fetch from onResume is not skipped.
        isLoadAll = false;
        // Adds the footer whose text the fetch switches between loading, no data, no more data and
        // error.
        mListView.withLoadMoreView();
        mListView.setAdapter(mDaijinqianAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadAll = false;
                // Clearing before the fetch leaves the list empty while the request runs, so the
                // response replaces the rows rather than adding to them.
                mDaijinqianAdapter.clear();
                getDaiJinQuanList();
            }
        });

        // Nothing is paged here: getDaiJinQuanList sends no page value and marks everything loaded
        // after one response.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0 || parent == null)
                    return;

                // The item is looked up through the parent's own adapter, and a null result is
                // ignored, so a tap that maps to no voucher opens nothing.
                DaiJinQuan daiJinQuan = (DaiJinQuan) parent.getItemAtPosition(position);
                if (daiJinQuan != null) {
                    UIHelper.showUserDaiJinQuanFlowActivity(context, daiJinQuan);
                }
            }
        });
    }

    private void getDaiJinQuanList() {
        if (isLoadAll) {
            return;
        }

        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        // When builder() returns null, no request is made and the list is left as it is; the
        // refresh header is stopped.
        if (carRetrofitManager == null) {
            mListView.onRefreshComplete();
        } else {
            // Cancelling the previous request first means a late response from it can no longer
            // add rows after the adapter was cleared.
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
            mSubscription = carRetrofitManager
                    .getDaiJinQuanList(token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            mListView.setLoadMoreViewTextLoading();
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
                            // Everything comes in one response, so the list is marked fully loaded
                            // before the rows are added.
                            isLoadAll = true;
                            mListView.onRefreshComplete();
                            // getDaiJinQuanlist is only tested for emptiness; the rows added are
                            // the ones returned by getAllDaiJinQuanByDate.
                            if (daiJinQuanList.getDaiJinQuanlist().isEmpty()) {
                                mListView.setLoadMoreViewTextNoData();
                            } else {
                                mListView.setLoadMoreViewTextNoMoreData();
                                mDaijinqianAdapter.addAll(daiJinQuanList.getAllDaiJinQuanByDate());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure isLoadAll stays false, so the next onResume or pull-down
                            // tries again.
                            mListView.onRefreshComplete();
                            mListView.setLoadMoreViewTextError();
                        }
                    });
        }
    }

    @Override
    public void update() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Guards against a resume before the view and adapter exist; once both are set, every
        // return to this screen reloads the whole list.
        if (mListView != null && mDaijinqianAdapter != null) {
            isLoadAll = false;
            mDaijinqianAdapter.clear();
            getDaiJinQuanList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops callbacks from touching the list while paused; the next onResume
        // starts a fresh request.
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
