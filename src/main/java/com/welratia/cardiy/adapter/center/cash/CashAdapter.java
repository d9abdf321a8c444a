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
import com.welratia.cardiy.model.CashRecord;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币（现金）明细列表的Adapter：每行是一条金币记录（说明、时间、增减的金额）。
 */
public class CashAdapter extends BaseAdapter<CashAdapter.ViewHolder> {
    private List<CashRecord> list = new ArrayList<>();

    public CashAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<CashRecord> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addList(List<CashRecord> list) {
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
        CashRecord record = list.get(position);
        holder.tvContent.setText(StringUtils.getString(record.getContent()));
        holder.tvTime.setText(StringUtils.getString(record.getCreatetime()));
        // 收入带“+”号，支出本身为负数
        String money = StringUtils.formatNumber2D(record.getMoney());
        holder.tvNum.setText(record.getMoney() > 0 ? "+" + money : money);
        holder.tvNum.setTextColor(mContext.getResources().getColor(record.getMoney() > 0 ? R.color.textRed : R.color.black2));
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
