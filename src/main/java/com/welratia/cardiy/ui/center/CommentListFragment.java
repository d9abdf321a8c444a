/*
 * Loads store order comments into a ListView, ten per request, through the base list fragment's
 * refresh and load-more flow. getlist sends the store id and the user's id and guid. For later
 * pages it also sends the id of the last item already shown, so the server continues after that
 * item. Replies replace the adapter's list on page 1 and are appended otherwise.
 */
package com.welratia.cardiy.ui.center;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.order.CommentAdapter;
import com.welratia.cardiy.model.list.OrderCommentList;
import com.welratia.cardiy.ui.BaseListFragment;

import java.util.HashMap;

public class CommentListFragment extends BaseListFragment{
    @BindView(R.id.listView)
    ListView listView;

    private CommentAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_listview;
    }

    @Override
    public void getlist(final int page) throws Exception{
        HashMap<String, String> map = new HashMap<>();
        map.put("pageSize", "10");
        // lastId is sent only when a later page is requested and the adapter already holds items;
        // a refresh (page 1) or an empty adapter sends no lastId.
        if (adapter != null&&adapter.getCount() > 0&&page!=1) {
            map.put("lastId", "" + adapter.getLastId());
        }
        map.put("sId", ""+ AppApplication.getStoreId());
        map.put("userid", "" + AppApplication.getUserId());
        map.put("userguid", AppApplication.getUserGuid());

        getDataFromServer(Request.Method.POST, "http://api.example/api2/order/comment/getlist", map, OrderCommentList.class, new Response.Listener<OrderCommentList>() {
            @Override
            public void onResponse(OrderCommentList response) {
                // Page 1 resets the list and ends refresh; later pages append and end load-more.
                if (page == 1) {
                    adapter.setList(response.getResults());
                    finishRefresh();
                } else {
                    adapter.addList(response.getResults());
                    finishRefreshLoadMore();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the same page check picks which indicator to stop, and the adapter is
                // left unchanged.
                if (page == 1) {
                    finishRefresh();
                } else {
                    finishRefreshLoadMore();
                }
            }
        });
    }

    @Override
    public void initData() {
        // The adapter must exist before a reply arrives, because both branches of onResponse call
        // it without a null check.
        adapter = new CommentAdapter(mContext);
        listView.setAdapter(adapter);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
