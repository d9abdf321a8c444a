/*
 * Adapter for a red-packet list. setList replaces the RedPaper rows (null becomes an empty list),
 * addList appends a further page into the same list, and each bind inflates item_red_paper and
 * fills one row. Every row carries the same fixed title, so only the amount, formatted by
 * StringUtils.formatRMB from getPrice, tells rows apart.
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
import com.welratia.cardiy.model.RedPaper;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包列表的Adapter：每行是默认车辆在本店的一个红包及其金额。
 */
public class RedPaperAdapter extends BaseAdapter<RedPaperAdapter.ViewHolder> {
    private List<RedPaper> list = new ArrayList<>();

    public RedPaperAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<RedPaper> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /**
     * Null adds nothing but still refreshes. The pages go into the list object stored by setList,
     * so a list the caller passed there grows as well.
     */
    public void addList(List<RedPaper> list) {
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_paper, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RedPaper redPaper = list.get(position);
        holder.tvName.setText("红包");
        holder.tvPrice.setText(StringUtils.formatRMB(redPaper.getPrice()));
    }

    @Override
    public int getItemCount() {
        // The null check is only a guard, since setList and the field initialiser both keep list
        // non-null.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvPrice;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvPrice = view.findViewById(R.id.tv_price);
        }
    }
}
