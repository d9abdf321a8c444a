/*
 * Shows a paged list of bean records in a vertical RecyclerView, with a footer line that repeats a
 * total passed in by the caller. initData creates the adapter and reads the "total" extra,
 * bindListener wires the two toolbar controls, and getlist posts one page request whose callbacks
 * fill the adapter and switch the empty view. Page 1 replaces the adapter's contents and any later
 * page appends to them, so the adapter is the only state carried from one request to the next.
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
import com.welratia.cardiy.adapter.center.cash.BeanRecordAdapter;
import com.welratia.cardiy.model.list.BeanRecordList;
import com.welratia.cardiy.ui.BaseListActivity;
import com.welratia.cardiy.ui.center.DiscountIntroduceActivity;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;

public class BeanRecordActivity extends BaseListActivity {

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
     * Created in initData. Both getlist callbacks read it, so it must exist before any response is
     * handled.
     */
    private BeanRecordAdapter adapter;

    /**
     * Sends the page number as pageNum with a fixed pageSize of 10, together with the current user
     * and store taken from AppApplication.
     */
    @Override
    public void getlist(final int page) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", AppApplication.getUserId() + "");
        params.put("userguid", AppApplication.getUserGuid());
        params.put("sId", AppApplication.getStoreId() + "");
        params.put("pageSize", "10");
        params.put("pageNum", page + "");
        getDataFromServer(Request.Method.POST, "http://app.example/api2/beanRecord/getlist", params, BeanRecordList.class,
                new Response.Listener<BeanRecordList>() {
                    @Override
                    public void onResponse(BeanRecordList beanRecordList) {
                        // Page 1 counts as a refresh and replaces the list. Any other page
                        // appends, so page 3 adds its results after the rows already loaded from
                        // pages 1 and 2.
                        if (page == 1) {
                            adapter.setList(beanRecordList.getResults());
                            finishRefresh();
                        } else {
                            adapter.addList(beanRecordList.getResults());
                            finishRefreshLoadMore();
                        }
                        // The empty view follows the adapter's total count, not this page's size.
                        // An empty later page therefore keeps the existing rows visible and the
                        // empty view hidden.
                        if (adapter.getItemCount() == 0) {
                            llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The same page test chooses which finish call closes the pending state:
                        // finishRefresh for page 1, finishRefreshLoadMore otherwise.
                        if (page == 1) {
                            finishRefresh();
                        } else {
                            finishRefreshLoadMore();
                        }
                        // This path can only show the empty view. If rows are already loaded, a
                        // failed request leaves both the rows and the empty view as they were.
                        if (adapter.getItemCount() == 0) {
                            llEmpty.setVisibility(View.VISIBLE);
                        }
                        showToast(Utils.getErrorMessage(error));
                    }
                });
    }

    /**
     * The left toolbar icon closes the screen, and the right toolbar text opens
     * DiscountIntroduceActivity.
     */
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
        tvEmpty.setText("暂无美豆");
        toolbarTitle.setText("美豆");
        tvBottom.setVisibility(View.VISIBLE);
        // The total is the trimmed bean text that CashActivity puts in the "total" extra, and it
        // is shown exactly as received.
        tvBottom.setText("可用美豆合计：" + getIntent().getStringExtra("total"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,
                RecyclerView.VERTICAL, false);
        listView.setLayoutManager(linearLayoutManager);
        adapter = new BeanRecordAdapter(mContext);
        listView.setAdapter(adapter);
        // The right toolbar text is made visible here, and bindListener gives it its click
        // handler.
        toolbarRightText.setText("说明");
        toolbarRightText.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        // Uses the shared base list layout, whose ids the binding class looks up for every field
        // above.
        return R.layout.activity_base_list;
    }

}
