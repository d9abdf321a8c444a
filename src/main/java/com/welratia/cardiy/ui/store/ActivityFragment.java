/*
 * Lists a store's activities page by page in a RecyclerView. getlist posts one page request with
 * the store and user ids. Page 1 replaces the adapter's items and finishes the refresh indicator;
 * later pages append and finish the load-more indicator. llEmpty follows the adapter's item count.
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
import com.welratia.cardiy.adapter.store.ActivityAdapter;
import com.welratia.cardiy.model.list.ActivityList;
import com.welratia.cardiy.ui.BaseListFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityFragment extends BaseListFragment {
    @BindView(R.id.listView)
    RecyclerView listView;
    /**
     * Created in initData; getlist's callbacks use it, so initData must run before any response
     * arrives.
     */
    private ActivityAdapter adapter;

    @Override
    public void getlist(final int page) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        // Ten items per page; the page number comes in through getlist.
        map.put("pageSize", "" + 10);
        map.put("pageNum", "" + page);
        map.put("store_id", AppApplication.getStoreId() + "");
        // Identifies the signed-in user along with the store.
        map.put("userid", AppApplication.getUserId() + "");
        map.put("userguid", AppApplication.getUserGuid());
        String url = "https://app-server.example/api2/store/activity/getlist";
        getDataFromServer(Request.Method.POST, url, map, ActivityList.class, new Response.Listener<ActivityList>() {
            @Override
            public void onResponse(ActivityList activityList) {
                // A null or empty page stops both the refresh and load-more indicators. An empty
                // first page also clears the adapter and shows llEmpty.
                if(activityList.getResults() == null ||activityList.getResults().size() == 0){
                    if(page == 1){
                        adapter.setList(new ArrayList<>());
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                    finishRefresh();
                    finishRefreshLoadMore();
                    return;
                }
                if(page == 1) {
                    adapter.setList(activityList.getResults());
                    finishRefresh();
                }else{
                    adapter.addList(activityList.getResults());
                    finishRefreshLoadMore();
                }

                // Checked after the update, so a page appended to a list that was empty still
                // hides the empty view.
                if(adapter.getItemCount() == 0){
                    llEmpty.setVisibility(View.VISIBLE);
                }else{
                    llEmpty.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Both indicators are finished because either may be running; items already loaded
                // stay visible.
                finishRefresh();
                finishRefreshLoadMore();
                // Here the empty view is only ever shown, never hidden, so a failed load-more
                // keeps the list as it was.
                if(adapter.getItemCount() == 0){
                    llEmpty.setVisibility(View.VISIBLE);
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        adapter = new ActivityAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
