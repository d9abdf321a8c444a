/*
 * Loads the store's service-facility pictures page by page. getlist(page) posts a page size of 10,
 * the page number and the current store id from AppApplication. The response stops whichever
 * indicator matches the page, then replaces the rows for page 1 or appends them for later pages.
 * initData must have created the adapter before any response arrives.
 */
package com.welratia.cardiy.ui.store;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.store.StoreServiceAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.list.StorePicList;
import com.welratia.cardiy.ui.BaseListFragment;

import java.util.HashMap;

/**
 * 4S店详情的“服务设施”页：分页列出当前门店store/service/getlist返回的服务设施图片。
 */
public class StoreServiceFragment extends BaseListFragment {

    private RecyclerView listView;
    private StoreServiceAdapter adapter;

    @Override
    public void getlist(final int page) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        // Ten rows are requested per page.
        map.put("pageSize", "" + 10);
        map.put("pageNum", "" + page);
        map.put("sId", AppApplication.getStoreId() + "");
        String url = "https://app-server.example/api2/store/service/getlist";
        getDataFromServer(Request.Method.POST, url, map, StorePicList.class, new Response.Listener<StorePicList>() {
            @Override
            public void onResponse(StorePicList storePicList) {
                // Page 1 is a pull-to-refresh, so it stops the refresh spinner. Later pages stop
                // the load-more spinner.
                if (page == 1) {
                    finishRefresh();
                } else {
                    finishRefreshLoadMore();
                }
                // The spinner is stopped before this status check, so a server-side error still
                // ends it and only shows the message.
                if (storePicList.getError() != ResponseStatus.STATUS_OK) {
                    showToast(storePicList.getMessage());
                    return;
                }
                // Page 1 replaces the list, and later pages append. For example, a refresh after
                // two loaded pages goes back to at most 10 rows.
                if (page == 1) {
                    adapter.setList(storePicList.getResults());
                } else {
                    adapter.addList(storePicList.getResults());
                }
                // The check uses the adapter's count after merging, so an empty later page does
                // not show the empty view while earlier rows remain.
                llEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure only ends the spinner. The rows already shown stay as they
                // were.
                if (page == 1) {
                    finishRefresh();
                } else {
                    finishRefreshLoadMore();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void initData() {
        // 列表在下拉刷新控件里，布局还没交给Fragment，从refresh中查找
        listView = refresh.findViewById(R.id.listView);
        tvEmpty.setText("暂无服务设施");
        adapter = new StoreServiceAdapter();
        // One item per row, scrolling vertically.
        listView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
