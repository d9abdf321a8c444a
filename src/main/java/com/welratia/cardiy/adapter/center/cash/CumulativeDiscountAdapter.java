package com.welratia.cardiy.adapter.center.cash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;
import com.welratia.cardiy.model.CumulativeDiscount;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 累积折明细列表的Adapter：每行是一条累积折记录（说明、时间、增减的折扣比例，如 +1%）。
 */
public class CumulativeDiscountAdapter extends BaseAdapter<CumulativeDiscountAdapter.ViewHolder> {
    private List<CumulativeDiscount> list = new ArrayList<>();

    public CumulativeDiscountAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<CumulativeDiscount> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addList(List<CumulativeDiscount> list) {
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cash_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CumulativeDiscount record = list.get(position);
        holder.tvContent.setText(StringUtils.getString(record.getContent()));
        holder.tvTime.setText(StringUtils.getString(record.getCreatetime()));
        // discount是比例（0.01即1%），和钱包页的累积折一样按百分比显示
        String discount = StringUtils.formatPercent(record.getDiscount());
        holder.tvNum.setText(record.getDiscount() > 0 ? "+" + discount : discount);
        holder.tvNum.setTextColor(mContext.getResources().getColor(record.getDiscount() > 0 ? R.color.textRed : R.color.black2));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        TextView tvTime;
        TextView tvNum;

        ViewHolder(View view) {
            super(view);
            tvContent = view.findViewById(R.id.tv_content);
            tvTime = view.findViewById(R.id.tv_time);
            tvNum = view.findViewById(R.id.tv_num);
        }
    }
}
