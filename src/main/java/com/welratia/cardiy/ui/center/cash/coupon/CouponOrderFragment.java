/*
 * Shows the user's coupon top-up orders as a paged vertical list inside the shared list-fragment
 * layout. initData builds the adapter and attaches it to the RecyclerView. getlist posts the page
 * number, a page size of 10 and the store and user identifiers, then either replaces the rows
 * (page 1) or appends to them (later pages), and sets the empty view from the adapter's count. The
 * fragment registers on the default EventBus when its view is created, so a RefreshListEvent of
 * the coupon-order type reloads page 1, as CouponPayActivity posts after a successful order.
 */
package com.welratia.cardiy.ui.center.cash.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.cash.CouponOrderAdapter;
import com.welratia.cardiy.model.event.EventType;
import com.welratia.cardiy.model.event.RefreshListEvent;
import com.welratia.cardiy.model.list.CouponOrderList;
import com.welratia.cardiy.ui.BaseListFragment;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CouponOrderFragment extends BaseListFragment {

    /**
     * Created in initData and read by both getlist callbacks.
     */
    private CouponOrderAdapter adapter;

    @BindView(R.id.listView)
    RecyclerView listView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void bindListener() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this registration onRefreshList is never called; it pairs with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void getlist(int page) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        // Page size is fixed at 10, and page 1 is the value that selects the replace-and-refresh
        // branch in the callbacks below.
        map.put("pageSize", "" + 10);
        map.put("pageNum", "" + page);
        map.put("sId", "" + AppApplication.getStoreId());
        map.put("userid", "" + AppApplication.getUserId());
        map.put("userguid", AppApplication.getUserGuid());
        getDataFromServer(Request.Method.POST, "http://api.carservice.example/api2/coupon/order/getlist", map, CouponOrderList.class, new Response.Listener<CouponOrderList>() {
            @Override
            public void onResponse(CouponOrderList data) {
                // Page 1 replaces the adapter contents and stops the refresh indicator; any other
                // page appends and stops load-more, e.g. page 3 adds its rows after those already
                // shown.
                if (page == 1) {
                    adapter.setList(data.getResults());
                    finishRefresh();
                } else {
                    adapter.addList(data.getResults());
                    finishRefreshLoadMore();
                }
                // Checked after the merge, so an empty later page does not show the empty view
                // while earlier rows remain.
                if (adapter.getItemCount() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (page == 1) {
                    finishRefresh();
                } else {
                    finishRefreshLoadMore();
                }
                // On failure the empty view is only ever shown, never hidden, so rows already
                // loaded stay visible under the error toast.
                if (adapter.getItemCount() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                }
                showToast(Utils.getErrorMessage(error));
            }
        });
    }

    @Override
    public void initData() {
        tvEmpty.setText("暂无充值订单");
        adapter = new CouponOrderAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(RefreshListEvent event){
        if (event.getEventType() == EventType.REFRESH_COUPON_ORDER_LIST){
            try {
                // The inherited page counter is reset before the fetch so the reply takes the
                // replace branch and later load-more continues from the fresh first page.
                page = 1;
                getlist(page);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
