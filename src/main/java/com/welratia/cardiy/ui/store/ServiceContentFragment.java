/*
 * Lists a store's pictures of one type page by page in a RecyclerView. The type is set through
 * setType before loading and is sent with the store id and page. Page 1 replaces the adapter's
 * items and later pages append, each finishing its matching indicator. After a successful page,
 * llEmpty follows the adapter's item count.
 */
package com.welratia.cardiy.ui.store;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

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

public class ServiceContentFragment extends BaseListFragment {
    /**
     * Sent as the "type" parameter; stays 0 if setType is never called before getlist.
     */
    private int type;
    @BindView(R.id.listView)
    RecyclerView listView;
    private StoreServiceAdapter storeServiceAdapter;


    /**
     * Only affects requests made after this call.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void getlist(final int page) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        // Ten items per page.
        map.put("pageSize", "" + 10);
        map.put("pageNum", "" + page);
        map.put("sId", AppApplication.getStoreId() + "");
        map.put("type", "" + type);
        String url = "https://app-server.example/api2/store/pic/getlist";
        getDataFromServer(Request.Method.POST,url,map,StorePicList.class, new Response.Listener<StorePicList>() {
            @Override
            public void onResponse(StorePicList storePicList) {
                // Only error code 0 updates the list and llEmpty. Any other code only finishes the
                // refresh indicators.
                if (storePicList.getError() == ResponseStatus.STATUS_OK){
                    // Page 1 replaces whatever the adapter held; any later page adds to it.
                    if (page == 1){
                        storeServiceAdapter.setList(storePicList.getResults());
                        finishRefresh();
                    }else {
                        storeServiceAdapter.addList(storePicList.getResults());
                        finishRefreshLoadMore();
                    }

                    // Checked after the update, so a page appended to an empty list hides the
                    // empty view.
                    if (storeServiceAdapter.getItemCount() == 0){
                        llEmpty.setVisibility(View.VISIBLE);
                    }else {
                        llEmpty.setVisibility(View.GONE);
                    }
                }else if (page == 1){
                    finishRefresh();
                }else {
                    finishRefreshLoadMore();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network failure only the matching indicator stops; the list and llEmpty
                // keep their state.
                if (page == 1){
                    finishRefresh();
                }else {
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
        // Text for the empty view inherited from BaseListFragment.
        tvEmpty.setText("暂无内容");
        storeServiceAdapter = new StoreServiceAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(storeServiceAdapter);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
