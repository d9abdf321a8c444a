/*
 * Shows the user's gold-coin records ten per page, with a footer that shows the remaining total
 * passed in by the caller as a string. getlist sends a POST request without needing a default car;
 * its success callback replaces the adapter contents for page 1 and appends for later pages, then
 * sets the empty view from the adapter's whole count. The toolbar's back button closes the screen,
 * and its right text opens the explanation screen.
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
import com.welratia.cardiy.adapter.center.cash.CashAdapter;
import com.welratia.cardiy.model.list.CashRecordList;
import com.welratia.cardiy.ui.BaseListActivity;
import com.welratia.cardiy.ui.center.DiscountIntroduceActivity;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;

/**
 * 金币Activity
 */

public class XianjinListActivity extends BaseListActivity {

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
    @BindView(R.id.tv_bottom)
    TextView tvBottom;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * This adapter is created in initData and used by getlist's success callback, so initData has
     * to run before a response comes in.
     */
    private CashAdapter adapter;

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
        tvEmpty.setText("暂无金币");
        toolbarTitle.setText("金币");
        tvBottom.setVisibility(View.VISIBLE);
        // The footer shows the string extra exactly as given, with no number formatting, unlike
        // the cumulative discount screen's footer.
        String total = getIntent().getStringExtra("total");
        tvBottom.setText("剩余金币总计：" + total);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(linearLayoutManager);
        adapter = new CashAdapter(mContext);
        listView.setAdapter(adapter);
        toolbarRightText.setText("说明");
        toolbarRightText.setVisibility(View.VISIBLE);
    }

    @Override
    public void getlist(final int page) throws Exception {
        String url = "https://shop.example/api2/cash/record/getlist";
        HashMap<String, String> map = new HashMap<>();
        // The page size is fixed at ten, and pageNum passes the requested page through unchanged.
        map.put("pageSize", "10");
        map.put("pageNum", "" + page);
        map.put("userid", "" + AppApplication.getUserId());
        map.put("userguid", AppApplication.getUserGuid());
        map.put("sId", "" + AppApplication.getStoreId());
        getDataFromServer(Request.Method.POST, url, map, CashRecordList.class, new Response.Listener<CashRecordList>() {
            @Override
            public void onResponse(CashRecordList list) {
                // Page 1 replaces the list and later pages append. For example, pages 1, 2 and 3
                // of ten rows each leave 30 items, and a new page 1 drops back to ten.
                if (page == 1) {
                    adapter.setList(list.getResults());
                    finishRefresh();
                } else {
                    adapter.addList(list.getResults());
                    finishRefreshLoadMore();
                }
                // The adapter's total count decides the empty view, so an empty later page leaves
                // it hidden.
                if (adapter.getItemCount() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only the refresh state that matches the failed page is ended, and the empty view
                // is left unchanged.
                if (page == 1) {
                    finishRefresh();
                } else {
                    finishRefreshLoadMore();
                }
                showToast(Utils.getErrorMessage(volleyError));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_list;
    }
}
