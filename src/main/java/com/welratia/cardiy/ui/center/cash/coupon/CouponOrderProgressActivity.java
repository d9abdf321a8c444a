/*
 * Displays an order's progress steps, taken from a JSON array string in the "content" intent
 * extra, as a static list with pull-to-refresh and load-more turned off. initData parses the array
 * and gives the adapter its objects in reverse order, so the last element appears first. getlist
 * is empty because no server request is made.
 */
package com.welratia.cardiy.ui.center.cash.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.cash.CouponProgressAdapter;
import com.welratia.cardiy.ui.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponOrderProgressActivity extends BaseListActivity {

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

    CouponProgressAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_progress_list;
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
    }

    @Override
    public void getlist(int page) throws Exception {

    }

    @Override
    public void initData() {
        // Both gestures are off because getlist does nothing and the list comes only from the
        // intent.
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadMore(false);
        toolbarTitle.setText("订单进度");

        adapter = new CouponProgressAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        String content = getIntent().getStringExtra("content");
        try {
            JSONArray array = new JSONArray(content);
            List<JSONObject> list = new ArrayList<>();
            // Walks from the last index down, e.g. a three-element array is listed as elements 2,
            // 1, 0.
            for (int i = array.length() - 1; i >= 0; i--) {
                list.add(array.optJSONObject(i));
            }
            adapter.setList(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
        }
    }
}
