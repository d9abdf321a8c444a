/*
 * Loads the order list for one state from the server page by page and shows it in an OrderAdapter
 * inside the refresh layout from BaseListFragment. onResume always resets to page 1 and calls
 * getlist. getlist treats page 1 as a refresh and any other page as a load-more, and either
 * replaces or appends to the adapter's rows. The page field, refresh control and empty views
 * belong to BaseListFragment.
 */
package com.welratia.cardiy.ui.order;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.order.OrderAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.list.OrderList;
import com.welratia.cardiy.net.ServerUrl;
import com.welratia.cardiy.ui.BaseListFragment;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;

/**
 * 一种状态的订单列表（order/getlist），每页10条。参数"state"为订单状态，-1（或没有）为全部；
 * "isComment"为true时用于我的点评，行点击打开评价界面而不是订单详情（由OrderAdapter决定）。
 * 每次回到界面都重新加载第1页，订单在详情中取消、支付或评价后列表随之更新。
 */
public class OrderListFragment extends BaseListFragment {

    private RecyclerView listView;
    private OrderAdapter adapter;
    /**
     * Stays -1 until initData reads the arguments. A negative state is not sent, so the server is
     * asked for every state.
     */
    private int state = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void initData() {
        // 列表在BaseListFragment绑定的SmartRefreshLayout里
        listView = refresh.findViewById(R.id.listView);
        boolean isComment = false;
        if (getArguments() != null) {
            state = getArguments().getInt("state", -1);
            isComment = getArguments().getBoolean("isComment", false);
        }
        tvEmpty.setText("暂无订单");
        adapter = new OrderAdapter();
        adapter.setListType(state);
        adapter.setComment(isComment);
        listView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        listView.setAdapter(adapter);
        // 列表在onResume中加载
        setLoadPre(false);
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting page before the request makes every return to the screen a full reload,
        // replacing whatever was loaded earlier.
        page = 1;
        // getlist declares Exception. It is caught and printed here so onResume never fails
        // because of it.
        try {
            getlist(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getlist(final int page) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageSize", "10");
        // pageNum is 1-based, matching the reset in onResume.
        map.put("pageNum", "" + page);
        if (state >= 0) {
            map.put("state", "" + state);
        }
        // Every request also carries the user id and guid held by AppApplication.
        map.put("userid", "" + AppApplication.getUserId());
        map.put("userguid", AppApplication.getUserGuid());
        getDataFromServer(Request.Method.POST, ServerUrl.GET_ORDER_LIST, map, OrderList.class, new Response.Listener<OrderList>() {
            @Override
            public void onResponse(OrderList response) {
                // The matching spinner is stopped first, on success and failure alike.
                if (page == 1) {
                    finishRefresh();
                } else {
                    finishRefreshLoadMore();
                }
                // An error status shows the server message. An OK reply with null results returns
                // quietly and leaves the list unchanged.
                if (response.getError() != ResponseStatus.STATUS_OK || response.getResults() == null) {
                    if (response.getError() != ResponseStatus.STATUS_OK) {
                        showToast(response.getMessage());
                    }
                    return;
                }
                if (page == 1) {
                    adapter.setList(response.getResults());
                } else {
                    adapter.addList(response.getResults());
                }
                // Checks the adapter's total count, so a later empty page after a filled first
                // page keeps the empty view hidden.
                llEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures stop the spinner the same way and show the message from
                // Utils.getErrorMessage. The list is left unchanged.
                if (page == 1) {
                    finishRefresh();
                } else {
                    finishRefreshLoadMore();
                }
                showToast(Utils.getErrorMessage(error));
            }
        });
    }
}
