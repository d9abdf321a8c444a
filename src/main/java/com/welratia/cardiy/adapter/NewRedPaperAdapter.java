/*
 * Backs a plain ListView with one row per red packet, each showing the packet's price as formatted
 * by StringUtils.formatRMB beside a fixed label. setList swaps in the backing list and asks the
 * view to redraw. getView inflates item_new_red_paper only when no row is recycled, and keeps the
 * row's two TextViews in a ViewHolder stored as the view's tag, so rebinding only sets text.
 */
package com.welratia.cardiy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.model.RedPaper;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新人红包界面里门店发放的红包列表，每行一个红包的金额。
 */
public class NewRedPaperAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 until setList is called.
     */
    private List<RedPaper> list = new ArrayList<>();

    public NewRedPaperAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<RedPaper> list) {
        // Keeps the caller's list itself rather than a copy; null becomes an empty list, so
        // getCount and getView never meet null.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RedPaper getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder as the tag, so findViewById runs only for
        // freshly inflated rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_red_paper, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvPrice.setText(StringUtils.formatRMB(list.get(position).getPrice()));
        // Every row gets the same label; only the price differs between rows.
        holder.tvName.setText("新人红包");
        return convertView;
    }

    static class ViewHolder {
        TextView tvPrice;
        TextView tvName;

        ViewHolder(View view) {
            tvPrice = view.findViewById(R.id.tv_price);
            tvName = view.findViewById(R.id.tv_name);
        }
    }
}
