/*
 * Lists orders in a RecyclerView, one item_order row each, showing the type and code, customer,
 * car, employee, price, creation time and a state label with a duration. The adapter holds a
 * mutable list: setList replaces it, while addList, setOrder and remove change it, and each is
 * followed by a notify call so the rows redraw. A tap opens a screen that depends on whether
 * setComment turned on comment mode and on the order's state.
 */
package com.welratia.cardiy.adapter.order;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;
import com.welratia.cardiy.model.Order;
import com.welratia.cardiy.ui.order.AddOrderComment2Activity;
import com.welratia.cardiy.ui.order.OrderCommentDetailActivity;
import com.welratia.cardiy.ui.order.OrderDetailActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.TimeUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter<OrderAdapter.ViewHolder> {
    private List<Order> list = new ArrayList<>();
    private int listType = -1;
    private boolean isComment = false;

    public void setComment(boolean comment) {
        isComment = comment;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setList(List<Order> list) {
        // Keeps the caller's list object rather than a copy, so later addList calls append to that
        // same list.
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<Order> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public Order getOrder(int position) {
        // Out-of-range positions return null instead of throwing; with three orders, position 3 or
        // -1 gives null.
        if (position>=list.size() || position <0 ) {
            return null;
        }
        return list.get(position);
    }

    public void setOrder(int position, Order order) {
        if (position>=list.size() || position <0 ) {
            return ;
        }
        list.set(position, order);
        // Passing the order as a payload marks only this row as changed.
        notifyItemChanged(position, order);
    }

    public void remove(int position) {
        // Unlike getOrder and setOrder there is no range check, so position must lie within the
        // list. Redrawing everything also rebinds the click listeners with their shifted
        // positions.
        list.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvCarCode.setText(list.get(position).getCarCode());
        holder.tvCustomInfo.setText(list.get(position).getName());
        if (list.get(position).getEmployee()!=null) {
            holder.tvEmployeeName.setText(list.get(position).getEmployee().getName());
        } else {
            // Rows are recycled, so clearing the text keeps a row from showing the previous
            // order's employee.
            holder.tvEmployeeName.setText("");
        }
        holder.tvPrice.setText(StringUtils.formatRMB2D(list.get(position).getPrice()));
        holder.tvTime.setText(TimeUtils.dateToTime(TimeUtils.timeToDate(list.get(position).getCreatetime()), "yyyy-MM-dd HH:mm"));
        // Hidden first so a recycled row does not keep an appointment time; only types 0 and 1
        // show it again below.
        holder.llATime.setVisibility(View.GONE);
        holder.tvOrderId.setText(Utils.getOrderType(list.get(position).getoType()) + " " + list.get(position).getCode());
        // Types 0 to 3 overwrite this icon in the switch, and any other type keeps the one from
        // Utils.getOTypeRes.
        holder.ivType.setImageResource(Utils.getOTypeRes(list.get(position).getoType()));
        switch (list.get(position).getoType()) {
            case 0:
                holder.ivType.setImageResource(R.drawable.icon_baoyang);
                holder.llATime.setVisibility(View.VISIBLE);
                holder.tvATime.setText(list.get(position).getaTime());
                break;
            case 1:
                holder.ivType.setImageResource(R.drawable.icon_weixiu);
                holder.llATime.setVisibility(View.VISIBLE);
                holder.tvATime.setText(list.get(position).getaTime());
                break;
            case 2:
                holder.ivType.setImageResource(R.drawable.icon_shigu);
                break;
            case 3:
                holder.ivType.setImageResource(R.drawable.icon_xubao);
                break;
            default:
                break;
        }
        switch (list.get(position).getState()) {
            case 0:
                // State 0 reads "not yet at the store" and adds a duration from the appointment
                // time only when one is set.
                if (StringUtils.notEmpty(list.get(position).getaTime())) {
                    holder.tvState.setText("未到店（" + TimeUtils.duringToStoreTime(list.get(position).getaTime()) + "）");
                } else {
                    holder.tvState.setText("未到店");
                }
                break;
            case 1:
                // State 1 reads "in service" with the elapsed time up to now. States 2 to 5
                // (awaiting payment, confirmation, review, and reviewed) show the time between
                // start and end. State 6 reads "cancelled" with no duration.
                holder.tvState.setText("服务中（" + TimeUtils.serviceUseTimeToNow(list.get(position).getStartTime()) + "）");
                break;
            case 2:
                holder.tvState.setText("待支付（" + TimeUtils.serviceUseTime(list.get(position).getStartTime(), list.get(position).getEndTime()) + "）");
                break;
            case 3:
                holder.tvState.setText("待确认（" + TimeUtils.serviceUseTime(list.get(position).getStartTime(), list.get(position).getEndTime()) + "）");
                break;
            case 4:
                holder.tvState.setText("待评价（" + TimeUtils.serviceUseTime(list.get(position).getStartTime(), list.get(position).getEndTime()) + "）");
                break;
            case 5:
                holder.tvState.setText("已评价（" + TimeUtils.serviceUseTime(list.get(position).getStartTime(), list.get(position).getEndTime()) + "）");
                break;
            case 6:
                holder.tvState.setText("已取消");
                break;
            default:
                break;
        }
        holder.itemView.setOnClickListener(v -> {
            if (isComment) {
                // In comment mode, state 4 (awaiting review) opens the screen for writing a
                // comment, passed as extra "id"; any other state opens the comment detail, passed
                // as "oId". The list is read at tap time, so the order used is whichever one now
                // sits at the bound position.
                if (list.get(position).getState()==4) {
                    Intent intent = new Intent(mContext, AddOrderComment2Activity.class);
                    intent.putExtra("id", list.get(position).getId());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, OrderCommentDetailActivity.class);
                    intent.putExtra("oId", list.get(position).getId());
                    mContext.startActivity(intent);
                }
            } else {
                // Outside comment mode, the detail screen receives both the order type and the id.
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("oType", list.get(position).getoType());
                intent.putExtra("orderId", list.get(position).getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_order_id)
        TextView tvOrderId;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.iv_type)
        ImageView ivType;
        @BindView(R.id.tv_custom_info)
        TextView tvCustomInfo;
        @BindView(R.id.ll_a_time)
        LinearLayout llATime;
        @BindView(R.id.tv_a_time)
        TextView tvATime;
        @BindView(R.id.tv_car_code)
        TextView tvCarCode;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_employee_name)
        TextView tvEmployeeName;
        @BindView(R.id.tv_price)
        TextView tvPrice;


        ViewHolder(View view) {
            super(view);
            // Fills the annotated fields through OrderAdapter$ViewHolder_ViewBinding, so a view
            // missing from item_order fails here, when the row is created.
            ButterKnife.bind(this, view);
        }
    }
}
