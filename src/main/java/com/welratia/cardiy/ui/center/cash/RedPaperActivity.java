/*
 * Lists the user's red packets for the default car page by page and opens an explanation screen
 * from the toolbar. getlist builds the POST parameters, returns early with a toast when no default
 * car is set, and otherwise sends the request. A successful response that carries a non-OK status
 * only ends refreshing and shows the server message. An OK response replaces the list for page 1
 * or appends for later pages, then shows the empty view when the adapter holds nothing.
 */
package com.welratia.cardiy.ui.center.cash;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.cash.RedPaperAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.list.RedPaperList;
import com.welratia.cardiy.ui.BaseListActivity;
import com.welratia.cardiy.ui.center.DiscountIntroduceActivity;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;

/**
 * 红包Activity
 */

public class RedPaperActivity extends BaseListActivity {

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
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * This field is created in initData and used in the response callback, so initData must run
     * before any data arrives.
     */
    private RedPaperAdapter adapter;

    @Override
    public void getlist(final int page) throws Exception {
        String url = "https://shop.example/api2/redPaper/getlist";
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", "" + AppApplication.getUserId());
        map.put("userguid", AppApplication.getUserGuid());
        map.put("sId", "" + AppApplication.getStoreId());
        map.put("pageSize", "10");
        map.put("pageNum", "" + page);
        // The car check comes after the map is built but before any request is sent. Both refresh
        // states end together, so neither a refresh nor a load-more stays pending when no car is
        // bound.
        if (AppApplication.getUserInfo().getDefaultCar() != null) {
            map.put("carQRCode", AppApplication.getUserInfo().getDefaultCar().getCarQRCode());
        } else {
            showToast("请绑定默认车辆");
            finishRefresh();
            finishRefreshLoadMore();
            return;
        }
        getDataFromServer(Request.Method.POST, url, map, RedPaperList.class, new Response.Listener<RedPaperList>() {
            @Override
            public void onResponse(RedPaperList response) {
                // A response that parsed can still report failure through its error field. In that
                // case the adapter and the empty view are left as they were, and only the server's
                // message is shown.
                if (response.getError() != ResponseStatus.STATUS_OK) {
                    finishRefresh();
                    finishRefreshLoadMore();
                    showToast(response.getMessage());
                    return;
                }
                // Page 1 replaces the rows and any other page appends them. For example, pages 1
                // and 2 with ten rows each leave 20 items.
                if (page == 1) {
                    adapter.setList(response.getResults());
                    finishRefresh();
                } else {
                    adapter.addList(response.getResults());
                    finishRefreshLoadMore();
                }
                // Visibility follows the adapter's total count, so an empty later page keeps the
                // already loaded rows on screen.
                if (adapter.getItemCount() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Both refresh states end whichever page failed, and the empty view is not touched
                // here.
                finishRefresh();
                finishRefreshLoadMore();
                showToast(Utils.getErrorMessage(volleyError));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.toolbar_right_text:
                startActivity(new Intent(mContext, DiscountIntroduceActivity.class));
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        toolbarRightText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvEmpty.setText("暂无红包");
        toolbarTitle.setText("红包");
        // The empty view starts visible and is hidden only once a successful response leaves the
        // adapter with at least one item.
        llEmpty.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(linearLayoutManager);
        // All three screens share the same activity_base_list layout but use different adapters.
        adapter = new RedPaperAdapter(mContext);
        listView.setAdapter(adapter);
        toolbarRightText.setText("说明");
        toolbarRightText.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_list;
    }

}
