/*
 * Shows a paged list of stores near a location passed in by the launching Intent. initData builds
 * the adapter from the "first" extra and attaches it to the RecyclerView. getlist then runs once
 * per page: it posts the page request through getDataFromServer and either replaces or appends the
 * adapter's rows, closing the matching refresh or load-more state. After each response the empty
 * view is set from the adapter's item count.
 */
package com.welratia.cardiy.ui.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.store.StoreAdapter;
import com.welratia.cardiy.model.list.StoreList;
import com.welratia.cardiy.ui.BaseListActivity;

import java.util.HashMap;

public class StoreListActivity extends BaseListActivity {

    /**
     * Created in initData and used by both getlist callbacks, so initData must run before any page
     * is requested.
     */
    private StoreAdapter adapter;

    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_text)
    TextView toolbarRightText;
    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.listView)
    RecyclerView listView;

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvEmpty.setText("暂无4S店");
        toolbarTitle.setText("选择4S店");
        // Only handed on to the adapter; it is false when the launching Intent has no such extra.
        boolean first = getIntent().getBooleanExtra("first", false);
        adapter = new StoreAdapter();
        adapter.setFirst(first);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
    }

    @Override
    public void getlist(final int page) throws Exception {
        HashMap<String, String> hashMap = new HashMap<>();
        // The page size is fixed at 10, and the page number comes from the caller; the server
        // request runs with these string values only.
        hashMap.put("pageSize", "10");
        hashMap.put("pageNum", "" + page);
        hashMap.put("city", getIntent().getStringExtra("city"));
        // Missing coordinate extras fall back to 0 and are sent as "0.0", because a double
        // concatenated to "" keeps its decimal form.
        hashMap.put("latitude", "" + getIntent().getDoubleExtra("latitude", 0));
        hashMap.put("longitude", "" + getIntent().getDoubleExtra("longitude", 0));
        getDataFromServer(Request.Method.POST, "http://api.example/api2/store/getlist", hashMap, StoreList.class, new Response.Listener<StoreList>() {
            @Override
            public void onResponse(StoreList response) {
                // Page 1 replaces all rows and ends pull-to-refresh, and any other page appends
                // and ends load-more. For example, page 2 returning 10 stores after 10 already
                // loaded leaves 20 rows.
                if (page == 1) {
                    adapter.setList(response.getResults());
                    adapter.notifyDataSetChanged();
                    finishRefresh();
                } else {
                    adapter.addList(response.getResults());
                    adapter.notifyDataSetChanged();
                    finishRefreshLoadMore();
                }
                // This is checked after merging, so an empty later page keeps the earlier rows and
                // the empty view stays hidden.
                if (adapter.getItemCount() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves the current rows in place and only ends whichever
                // loading state this page started.
                if (page == 1) {
                    finishRefresh();
                } else {
                    finishRefreshLoadMore();
                }
                // The empty view is shown only when nothing has loaded yet, and this branch never
                // hides it.
                if (adapter.getItemCount() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_storelist;
    }
}
