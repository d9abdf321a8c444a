/*
 * Binds CarTypeIndex items to compare rows: leftTop as the title, leftDown and rightDown merged
 * into one description line, then storePrice and recPrice as labeled prices. The list given to
 * setList is stored as is and redrawn at once. A null list yields zero rows.
 */
package com.welratia.cardiy.adapter.sellcar;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;
import com.welratia.cardiy.model.CarTypeIndex;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's car type compare list: for each model its name, its two extra labels, the store
 * price and the struck-through market price (both in 万).
 */
public class CarTypeCompareAdapter extends BaseAdapter<CarTypeCompareAdapter.ViewHolder> {
    private List<CarTypeIndex> list = new ArrayList<>();

    public void setList(List<CarTypeIndex> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_type_compare, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CarTypeIndex item = list.get(position);
        holder.tvName.setText(item.getLeftTop());
        // The two labels are joined; an empty one is left out and the row hides when both are.
        StringBuilder desc = new StringBuilder();
        if (StringUtils.notEmpty(item.getLeftDown())) {
            desc.append(item.getLeftDown());
        }
        if (StringUtils.notEmpty(item.getRightDown())) {
            // The two-space gap is added only when leftDown was appended. For example, "A" and "B"
            // give "A  B", while "" and "B" give "B".
            if (desc.length() > 0) {
                desc.append("  ");
            }
            desc.append(item.getRightDown());
        }
        holder.tvDesc.setText(desc);
        holder.tvDesc.setVisibility(desc.length() > 0 ? View.VISIBLE : View.GONE);
        // A price of zero or less shows empty text but leaves the view visible. A positive value
        // is formatted by StringUtils.formatNumber and followed by 万.
        holder.tvPrice.setText(item.getStorePrice() > 0 ? "门店价 " + StringUtils.formatNumber(item.getStorePrice()) + "万" : "");
        // The guide price follows the same rule; its strike-through is set in the ViewHolder.
        holder.tvOldPrice.setText(item.getRecPrice() > 0 ? "指导价 " + StringUtils.formatNumber(item.getRecPrice()) + "万" : "");
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvDesc;
        TextView tvPrice;
        TextView tvOldPrice;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvDesc = view.findViewById(R.id.tv_desc);
            tvPrice = view.findViewById(R.id.tv_price);
            tvOldPrice = view.findViewById(R.id.tv_old_price);
            // Set once per ViewHolder at creation, so the old price is struck through whatever
            // item is bound later.
            tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
