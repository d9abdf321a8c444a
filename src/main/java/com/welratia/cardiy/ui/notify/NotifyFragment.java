/*
 * Lists notifications of one type in a paged vertical list. BaseListFragment calls initData to
 * build the layout manager and adapter, then getlist with a page number. Page 1 replaces the
 * adapter contents and ends the refresh, while later pages append and end load-more. The base
 * class's empty view is shown whenever the adapter holds no items after a request.
 */
package com.welratia.cardiy.ui.notify;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.notify.NotifyAdapter;
import com.welratia.cardiy.model.list.NotifyList;
import com.welratia.cardiy.ui.BaseListFragment;

import java.util.HashMap;

public class NotifyFragment extends BaseListFragment {
    @BindView(R.id.listView)
    RecyclerView listView;
    /**
     * The adapter is created in initData, and both getlist callbacks use it, so initData must run
     * before any response arrives.
     */
    private NotifyAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void getlist(final int page) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        // Each request asks for 10 items. The page argument is sent as pageNum after conversion to
        // a string.
        map.put("pageSize", "10");
        map.put("pageNum", page + "");
        // The type comes from the fragment's arguments, so arguments must be set when the fragment
        // is created. Bundle.getInt returns 0 if the key is absent.
        map.put("type", getArguments().getInt("type") + "");
        map.put("userid", AppApplication.getUserId() + "");
        map.put("userguid", AppApplication.getUserGuid());
        getDataFromServer(Request.Method.POST, "http://api.carservice.example/api2/notify/getlist", map, NotifyList.class, new Response.Listener<NotifyList>() {
            @Override
            public void onResponse(NotifyList notifyList) {
                // Page 1 counts as a refresh and replaces the list. Any other page is treated as
                // load-more and appends, e.g. page 2 adds its results after the page 1 items.
                if (page == 1) {
                    adapter.setList(notifyList.getResults());
                    finishRefresh();
                } else {
                    adapter.addList(notifyList.getResults());
                    finishRefreshLoadMore();
                }
                // This check runs after the list update, so it reflects the combined contents: an
                // empty page 2 still hides the empty view if page 1 had items.
                if (adapter.getItemCount() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The matching spinner is ended even on failure so the list leaves its loading
                // state. Items already loaded stay in place.
                if (page == 1) {
                    finishRefresh();
                } else {
                    finishRefreshLoadMore();
                }
                // Only an empty adapter shows the placeholder here. A failure never hides it, so
                // its state from the last success stays.
                if (adapter.getItemCount() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initData() {
        // This sets the placeholder text shown by the base class's empty view.
        tvEmpty.setText("暂无内容");
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        adapter = new NotifyAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void bindListener() {

    }
}
