/*
 * Lists the user's coupons page by page, with the page numbers driven by BaseListFragment. getlist
 * posts the page number, a page size of 10, the store id and the user credentials. It collects the
 * JSON objects in results and either replaces the adapter list (page 1) or appends to it. It then
 * ends the refresh spinner and toggles the empty view. CouponAdapter binds each raw JSONObject
 * directly and derives the usable or used-up state from the remaining balance.
 */
package com.welratia.cardiy.ui.center.cash.coupon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.ui.BaseListFragment;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的代金券（代金券页的第一页）：用户在本店的代金券，每张显示适用范围、面值、余额、
 * 是否可用和充值时间。请求coupon/getlist，回复的results是代金券数组
 * （字段type、money、num（余额）、createTime）。
 */
public class CouponFragment extends BaseListFragment {

    RecyclerView listView;

    private CouponAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void initData() {
        // 列表在SmartRefreshLayout里面
        listView = refresh.findViewById(R.id.listView);
        tvEmpty.setText("暂无代金券");
        adapter = new CouponAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void getlist(final int page) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        // The page size is fixed at 10, and pageNum uses the base class's numbering, which starts
        // at 1.
        map.put("pageSize", "10");
        map.put("pageNum", "" + page);
        map.put("sId", "" + AppApplication.getStoreId());
        map.put("userid", "" + AppApplication.getUserId());
        map.put("userguid", AppApplication.getUserGuid());
        getDataFromServer(Request.Method.POST, "http://api.carservice.example/api2/coupon/getlist", map, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {
                // On an error status the list is left unchanged. Both spinners are ended because
                // this callback does not track which gesture started the request.
                if (data.optInt("error") != ResponseStatus.STATUS_OK) {
                    finishRefresh();
                    finishRefreshLoadMore();
                    showToast(data.optString("message"));
                    return;
                }
                List<JSONObject> coupons = new ArrayList<>();
                JSONArray array = data.optJSONArray("results");
                // A missing results array counts as an empty page, and non-object entries are
                // skipped. An empty page 1 therefore clears the list.
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject coupon = array.optJSONObject(i);
                        if (coupon != null) {
                            coupons.add(coupon);
                        }
                    }
                }
                // Page 1 replaces the rows. For example, a pull-to-refresh after three loaded
                // pages drops the 30 rows and keeps only the new 10. Later pages are appended.
                if (page == 1) {
                    adapter.setList(coupons);
                    finishRefresh();
                } else {
                    adapter.addList(coupons);
                    finishRefreshLoadMore();
                }
                // The empty view depends on the total row count, not on this page. An empty page 2
                // therefore keeps it hidden.
                if (adapter.getItemCount() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors also end both spinners and keep the current rows.
                finishRefresh();
                finishRefreshLoadMore();
                showToast(Utils.getErrorMessage(error));
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 代金券行：适用范围、面值、余额、状态（余额为0时已用完）、充值时间
     */
    static class CouponAdapter extends BaseAdapter<CouponAdapter.ViewHolder> {
        /**
         * After setList the adapter holds the caller's list object itself, and addList appends
         * into that same list.
         */
        private List<JSONObject> list = new ArrayList<>();

        void setList(List<JSONObject> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        void addList(List<JSONObject> list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            JSONObject coupon = list.get(position);
            // A missing balance counts as 0, which shows as used up. Any positive value, such as
            // 0.01, shows as usable.
            double num = coupon.optDouble("num", 0);
            holder.tvRange.setText(getRangeText(coupon.optInt("type")) + "代金券");
            holder.tvMoney.setText("面值：" + StringUtils.formatRMB(coupon.optDouble("money", 0)));
            holder.tvNum.setText("余额：" + StringUtils.formatRMB2D(num));
            if (num > 0) {
                holder.tvState.setText("可用");
                holder.tvState.setTextColor(mContext.getResources().getColor(R.color.purple));
            } else {
                holder.tvState.setText("已用完");
                holder.tvState.setTextColor(mContext.getResources().getColor(R.color.gray1));
            }
            // org.json's optString turns a JSON null into the text "null". Checking isNull first
            // shows an empty time instead, and also covers a missing key.
            String time = coupon.isNull("createTime") ? "" : coupon.optString("createTime");
            holder.tvTime.setText("充值时间：" + time);
        }

        /**
         * 代金券类型：1维保，2续保，3新车，4美装
         */
        private String getRangeText(int type) {
            // Type 1 uses the short label here, while the detail screen spells it out as repair
            // and maintenance.
            switch (type) {
                case 1:
                    return "维保";
                case 2:
                    return "续保";
                case 3:
                    return "新车";
                case 4:
                    return "美装";
                default:
                    return "";
            }
        }

        @Override
        public int getItemCount() {
            // A null list passed to setList counts as zero rows.
            return list == null ? 0 : list.size();
        }

        /**
         * Holds the five text views of one row so that binding does not search the row again.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvRange;
            TextView tvState;
            TextView tvMoney;
            TextView tvNum;
            TextView tvTime;

            ViewHolder(View view) {
                super(view);
                tvRange = view.findViewById(R.id.tv_range);
                tvState = view.findViewById(R.id.tv_state);
                tvMoney = view.findViewById(R.id.tv_money);
                tvNum = view.findViewById(R.id.tv_num);
                tvTime = view.findViewById(R.id.tv_time);
            }
        }
    }
}
