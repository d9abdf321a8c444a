/*
 * Shared base for record-list adapters. It holds the rows of type T and inflates item_cash_record
 * into a ViewHolder of three text views. onBindViewHolder is left to subclasses, which pick the
 * fields of each T and pass them to show. setList replaces the rows and addList appends a page to
 * the current list.
 */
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

import java.util.ArrayList;
import java.util.List;

/**
 * 明细列表（金币、美豆、累积折）共用的Adapter：每行是一条记录的说明、时间和增减的数目，子类填写每一行。
 */
public abstract class RecordAdapter<T> extends BaseAdapter<RecordAdapter.ViewHolder> {
    /**
     * Never null after setList, which turns null into an empty list. addList appends into
     * whichever list object setList last stored, so a list the caller passed in grows too.
     */
    protected List<T> list = new ArrayList<>();

    public RecordAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addList(List<T> list) {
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
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * 填一行：收入红色带“+”号，支出本身为负数
     */
    protected void show(ViewHolder holder, String content, String time, String num, boolean income) {
        holder.tvContent.setText(content);
        holder.tvTime.setText(time);
        // Example: num "20" with income true shows "+20" in textRed. With income false, num is
        // shown unchanged in black2.
        holder.tvNum.setText(income ? "+" + num : num);
        holder.tvNum.setTextColor(mContext.getResources().getColor(income ? R.color.textRed : R.color.black2));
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
