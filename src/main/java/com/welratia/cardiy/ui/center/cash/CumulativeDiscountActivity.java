/*
 * Shows a paged list of cumulative discount records for the user's default car, fetched ten per
 * page, with a footer that shows the total passed in by the caller. initData builds the list,
 * adapter and footer, and bindListener wires the two toolbar buttons. getlist is called with a
 * page number; its callbacks replace the adapter contents for page 1 and append for later pages,
 * then show or hide the empty view based on the adapter's whole item count. Without a default car,
 * no request is sent and only the empty view appears.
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
import com.welratia.cardiy.adapter.center.cash.CumulativeDiscountAdapter;
import com.welratia.cardiy.model.list.CumulativeDiscountList;
import com.welratia.cardiy.ui.BaseListActivity;
import com.welratia.cardiy.ui.center.DiscountIntroduceActivity;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;

/**
 * 累积折Activity
 */

public class CumulativeDiscountActivity extends BaseListActivity {

    /**
     * The bound views are filled in by CumulativeDiscountActivity_ViewBinding, which looks each
     * one up by id and sets it back to null on unbind.
     */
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
     * This field is created in initData, and both getlist callbacks dereference it, so initData
     * must run before any response arrives.
     */
    private CumulativeDiscountAdapter adapter;

    @Override
    public void getlist(final int page) throws Exception {
        // The request needs the default car's QR code, so without a car this ends both refresh
        // states at once (the page does not matter) and returns with the empty view shown.
        if (AppApplication.getUserInfo().getDefaultCar() == null) {
            llEmpty.setVisibility(View.VISIBLE);
            finishRefresh();
            finishRefreshLoadMore();
            return;
        }
        String url = "https://shop.example/api2/cumulativeDiscount/getlist";
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", "" + AppApplication.getUserId());
        map.put("userguid", AppApplication.getUserGuid());
        map.put("sId", "" + AppApplication.getStoreId());
        map.put("carQRCode", AppApplication.getUserInfo().getDefaultCar().getCarQRCode());
        // The page size is fixed at ten, and pageNum is the page argument unchanged, so page 3
        // asks for rows 21 to 30.
        map.put("pageSize", "10");
        map.put("pageNum", "" + page);
        getDataFromServer(Request.Method.POST, url, map, CumulativeDiscountList.class, new Response.Listener<CumulativeDiscountList>() {
            @Override
            public void onResponse(CumulativeDiscountList discountList) {
                // Page 1 replaces whatever the adapter held, and any other page appends. For
                // example, loading pages 1 and 2 with ten rows each leaves 20 items, and a pull
                // back to page 1 drops them to that page's rows.
                if (page == 1) {
                    adapter.setList(discountList.getResults());
                    finishRefresh();
                } else {
                    adapter.addList(discountList.getResults());
                    finishRefreshLoadMore();
                }
                // The test uses the adapter's total count, not this page's size, so a later page
                // that returns nothing leaves the empty view hidden.
                if (adapter.getItemCount() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (page == 1) {
                    finishRefresh();
                } else {
                    finishRefreshLoadMore();
                }
                // A failure can show the empty view but never hides it, so rows already loaded
                // stay visible beside the error toast.
                if (adapter.getItemCount() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                }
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
        tvEmpty.setText("暂无累积折");
        toolbarTitle.setText("累积折");
        tvBottom.setVisibility(View.VISIBLE);
        // Both extras default to 0 when the caller does not supply them.
        double total = getIntent().getDoubleExtra("total", 0);
        double max = getIntent().getDoubleExtra("max", 0);
        String discount = "可用累积折合计";
        // The capped suffix needs a nonzero max. With total 30 and max 30 it is added; with total
        // 30 and max 0 it is not, because a missing max reads as 0.
        if (total >= max && max != 0) {
            discount = discount + "(已封顶)";
        }
        discount = discount + ":" + Utils.setInt(total) + "%";
        tvBottom.setText(discount);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(linearLayoutManager);
        adapter = new CumulativeDiscountAdapter(mContext);
        listView.setAdapter(adapter);
        toolbarRightText.setText("说明");
        toolbarRightText.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        // All three activities here share this layout and differ only in their texts, adapters and
        // requests.
        return R.layout.activity_base_list;
    }

}
