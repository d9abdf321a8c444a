/*
 * Shows a paged, vertical list of coupons for the current store, fetched from a server endpoint.
 * initData sets the title and attaches a StoreCouponAdapter to the RecyclerView, and bindListener
 * wires the back icon. getlist fetches one page: page 1 replaces the list and ends the refresh
 * indicator, while later pages append and end the load-more indicator. Networking, the indicators
 * and toasts come from the base list activity.
 */
package com.welratia.cardiy.ui.center.cash.coupon;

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
import com.welratia.cardiy.adapter.center.cash.StoreCouponAdapter;
import com.welratia.cardiy.model.list.StoreCouponList;
import com.welratia.cardiy.ui.BaseListActivity;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 门店代金券选择页面
 */

public class StoreCouponActivity extends BaseListActivity {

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
    /**
     * The baoyang, weixiu, shigu and xubao groups are bound from the layout but get no listeners
     * or data in this class.
     */
    @BindView(R.id.iv_baoyang)
    ImageView ivBaoyang;
    @BindView(R.id.tv_baoyang)
    TextView tvBaoyang;
    @BindView(R.id.ll_baoyang)
    LinearLayout llBaoyang;
    @BindView(R.id.iv_weixiu)
    ImageView ivWeixiu;
    @BindView(R.id.tv_weixiu)
    TextView tvWeixiu;
    @BindView(R.id.ll_weixiu)
    LinearLayout llWeixiu;
    @BindView(R.id.iv_shigu)
    ImageView ivShigu;
    @BindView(R.id.tv_shigu)
    TextView tvShigu;
    @BindView(R.id.ll_shigu)
    LinearLayout llShigu;
    @BindView(R.id.iv_xubao)
    ImageView ivXubao;
    @BindView(R.id.tv_xubao)
    TextView tvXubao;
    @BindView(R.id.ll_xubao)
    LinearLayout llXubao;
    @BindView(R.id.listView)
    RecyclerView listView;


    /**
     * Created in initData and used by both network callbacks, so initData must run before any
     * response arrives.
     */
    private StoreCouponAdapter adapter;

    @Override
    public void getlist(final int page) throws Exception {
        // Request body holds the store id, a fixed page size of 10 and the requested page, all as
        // strings; page 2 sends pageNum "2" and pageSize "10".
        Map<String, String> params = new HashMap<>();
        params.put("sId", AppApplication.getStoreId() + "");
        params.put("pageSize", "10");
        params.put("pageNum", page + "");
        getDataFromServer(Request.Method.POST, "http://api.example/api2/store/coupon/getlist", params, StoreCouponList.class, new Response.Listener<StoreCouponList>() {
            @Override
            public void onResponse(StoreCouponList response) {
                // Page 1 is a fresh load, so its results replace the list; any other page is a
                // continuation, so its results are appended.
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
                // The same page split is kept on failure, so the indicator that was started is the
                // one stopped. The adapter is left unchanged and the error text is shown.
                if (page == 1) {
                    finishRefresh();
                } else {
                    finishRefreshLoadMore();
                }
                showToast(Utils.getErrorMessage(error));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's left icon is handled, matching the single listener set in
        // bindListener; it closes the screen.
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("选择代金券");
        adapter = new StoreCouponAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_coupon;
    }
}
