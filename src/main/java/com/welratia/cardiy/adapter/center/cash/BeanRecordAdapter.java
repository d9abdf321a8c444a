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
import com.welratia.cardiy.model.BeanRecord;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 美豆明细列表的Adapter：每行是一条美豆记录（说明、时间、增减的美豆数）。
 */
public class BeanRecordAdapter extends BaseAdapter<BeanRecordAdapter.ViewHolder> {
    private List<BeanRecord> list = new ArrayList<>();

    public BeanRecordAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<BeanRecord> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addList(List<BeanRecord> list) {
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
        BeanRecord record = list.get(position);
        holder.tvContent.setText(StringUtils.getString(record.getContent()));
        holder.tvTime.setText(StringUtils.getString(record.getCreatetime()));
        // 得到的美豆带“+”号，花掉的本身为负数
        holder.tvNum.setText(record.getBean() > 0 ? "+" + record.getBean() : "" + record.getBean());
        holder.tvNum.setTextColor(mContext.getResources().getColor(record.getBean() > 0 ? R.color.textRed : R.color.black2));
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
