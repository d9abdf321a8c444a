/*
 * Shows one row per voucher order and opens CouponOrderDetailActivity when a row is tapped.
 * setList and addList keep the backing list, while onBindViewHolder fills six TextViews.
 * getStateText and getRangeText turn numeric codes into labels and return an empty string for
 * codes they don't know. The face value and the paid price go through two different StringUtils
 * formatters.
 */
package com.welratia.cardiy.adapter.center.cash;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;
import com.welratia.cardiy.model.CouponOrder;
import com.welratia.cardiy.ui.center.cash.coupon.CouponOrderDetailActivity;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券充值订单列表的Adapter：每行显示订单号、状态、适用范围、面值、实付金额和下单时间，
 * 点击打开CouponOrderDetailActivity（extra "id"为订单id）。
 */
public class CouponOrderAdapter extends BaseAdapter<CouponOrderAdapter.ViewHolder> {
    /**
     * Starts empty, and setList turns null into an empty list, so addList always has a list to
     * append to.
     */
    private List<CouponOrder> list = new ArrayList<>();

    public void setList(List<CouponOrder> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addList(List<CouponOrder> list) {
        if (list != null) {
            // Appends in place to the held list, which after setList is the caller's own list.
            this.list.addAll(list);
        }
        // Refreshes even when the argument was null.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CouponOrder order = list.get(position);
        holder.tvOrderCode.setText("订单号：" + StringUtils.getString(order.getCode()));
        holder.tvState.setText(getStateText(order.getState()));
        holder.tvRange.setText("适用范围：" + getRangeText(order.getType()));
        // The face value uses formatRMB while the paid price uses formatRMB2D, so the two amounts
        // are formatted differently.
        holder.tvMoney.setText(StringUtils.formatRMB(order.getMoney()) + "代金券");
        holder.tvPrice.setText("实付：" + StringUtils.formatRMB2D(order.getPrice()));
        holder.tvTime.setText(StringUtils.getString(order.getCreateTime()));
        // Set again on every bind, so a recycled holder opens the order it currently shows.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CouponOrderDetailActivity.class);
            intent.putExtra("id", order.getId());
            mContext.startActivity(intent);
        });
    }

    /**
     * 订单状态，和订单详情页一致：0待确认，1已确认，2已取消，3退订待确认，4已退订
     */
    private String getStateText(int state) {
        // A state outside 0–4 yields an empty string, which still overwrites the recycled
        // TextView, so no stale label survives.
        switch (state) {
            case 0:
                return "待确认";
            case 1:
                return "已确认";
            case 2:
                return "已取消";
            case 3:
                return "退订待确认";
            case 4:
                return "已退订";
            default:
                return "";
        }
    }

    /**
     * 代金券类型：1维保，2续保，3新车，4美装
     */
    private String getRangeText(int type) {
        // An unknown type yields an empty string, but the caller's prefix still shows; type 5, for
        // example, gives just "适用范围：".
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
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderCode;
        TextView tvState;
        TextView tvRange;
        TextView tvMoney;
        TextView tvPrice;
        TextView tvTime;

        /**
         * Looks up the six TextViews once per inflated item_coupon_order.
         */
        ViewHolder(View view) {
            super(view);
            tvOrderCode = view.findViewById(R.id.tv_order_code);
            tvState = view.findViewById(R.id.tv_state);
            tvRange = view.findViewById(R.id.tv_range);
            tvMoney = view.findViewById(R.id.tv_money);
            tvPrice = view.findViewById(R.id.tv_price);
            tvTime = view.findViewById(R.id.tv_time);
        }
    }
}
