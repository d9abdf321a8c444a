/*
 * Shows a paged list of questions and answers for one goods type, given by the "gType" argument.
 * initData sets up the RecyclerView and its adapter. getlist then requests ten items per page and,
 * on each response, either replaces the list or appends to it, ends the matching refresh indicator
 * and toggles the empty view. getlist uses the adapter created in initData.
 */
package com.welratia.cardiy.ui.order.baoyang;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.goods.GoodsQAAdapter;
import com.welratia.cardiy.model.list.GoodsQAList;
import com.welratia.cardiy.ui.BaseListFragment;

import java.util.HashMap;

public class GoodsQAFragment extends BaseListFragment {

    @BindView(R.id.listView)
    RecyclerView listView;

    private GoodsQAAdapter adapter;

    @Override
    public void onClick(View view) {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void getlist(final int page) throws Exception {
        final HashMap<String, String> params = new HashMap<>();
        params.put("pageSize", "10");
        params.put("pageNum", page + "");
        params.put("gType", getArguments().getString("gType"));
        getDataFromServer(Request.Method.POST, "https://carshop.example/api2/goods/QA/getlist", params, GoodsQAList.class, new Response.Listener<GoodsQAList>() {
            @Override
            public void onResponse(GoodsQAList result) {
                if (page == 1) {
                    adapter.setList(result.getResults());
                    finishRefresh();
                } else {
                    adapter.addList(result.getResults());
                    finishRefreshLoadMore();
                }
                // Shows the empty view only when the adapter holds no items after this page is
                // applied.
                if (adapter.getItemCount() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the list is left as is; the indicator stops and the empty
                // view is re-evaluated.
                if (page == 1) {
                    finishRefresh();
                } else {
                    finishRefreshLoadMore();
                }
                if (adapter.getItemCount() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initData() {
        //创建默认的线性LayoutManager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(mLayoutManager);
        //创建并设置Adapter
        adapter = new GoodsQAAdapter(mContext);
        listView.setAdapter(adapter);
        // Sets the text shown in the empty view when a response leaves the list with no items.
        tvEmpty.setText("暂无数据");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

}
