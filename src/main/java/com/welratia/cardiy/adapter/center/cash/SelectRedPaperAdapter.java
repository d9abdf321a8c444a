/*
 * Single-choice list of red packets. Each bind shows the amount, a fixed title and a selected or
 * unselected icon taken from RedPaper.isSelect. A click on a row rewrites the select flag of every
 * RedPaper in the list and redraws all rows. Because setList keeps the caller's list, the caller
 * reads the choice back from the same objects.
 */
package com.welratia.cardiy.adapter.center.cash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;
import com.welratia.cardiy.model.RedPaper;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付时选择红包的列表：单选，点已选中的一行取消选择，点另一行改选它；
 * 选择记在每个RedPaper的select上，由SelectRedPaperDialog读取。
 */
public class SelectRedPaperAdapter extends BaseAdapter<SelectRedPaperAdapter.ViewHolder> {

    private List<RedPaper> list = new ArrayList<>();

    public SelectRedPaperAdapter(Context context) {
        super();
        mContext = context;
    }

    /**
     * 保留调用方的列表对象，选择直接改在其中的RedPaper上
     */
    public void setList(List<RedPaper> list) {
        // Null is stored as given, and getItemCount then reports zero rows.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_redpaper, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        RedPaper redPaper = list.get(position);
        holder.tvPrice.setText(StringUtils.formatRMB(redPaper.getPrice()));
        holder.tvName.setText("红包");
        holder.ivSelect.setImageResource(redPaper.isSelect() ? R.drawable.icon_goods_select
                : R.drawable.icon_goods_unselect);
        holder.itemView.setOnClickListener(v -> {
            // The holder's adapter position is read at click time instead of the bound position,
            // so the click acts on the row now shown. NO_POSITION means the row has left the
            // adapter, and the click is ignored.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // The new state is taken before clearing. With A selected, clicking B gives true,
            // clears A and B, then sets B. Clicking B again gives false, so nothing stays
            // selected.
            boolean select = !list.get(pos).isSelect();
            for (RedPaper temp : list) {
                temp.setSelect(false);
            }
            list.get(pos).setSelect(select);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPrice;
        TextView tvName;
        ImageView ivSelect;

        ViewHolder(View view) {
            super(view);
            tvPrice = view.findViewById(R.id.tv_price);
            tvName = view.findViewById(R.id.tv_name);
            ivSelect = view.findViewById(R.id.iv_select);
        }
    }
}
