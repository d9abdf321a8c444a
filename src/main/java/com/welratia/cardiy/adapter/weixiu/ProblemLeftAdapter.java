/*
 * Feeds a ListView with groups of Fault, one row per group, showing the name of the group's first
 * fault and how many of its faults are selected, and highlighting the row whose index equals
 * position. Because setList keeps the caller's lists, a change of selection made in them shows
 * once setList, setPosition or notifyDataSetChanged redraws the rows.
 */
package com.welratia.cardiy.adapter.weixiu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.model.Fault;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障现象左侧的分类列表：每行是一组同名故障，显示组名和组内已选的个数；
 * setPosition标出正在查看的一组。
 */
public class ProblemLeftAdapter extends BaseAdapter {
    private Context mContext;
    private List<List<Fault>> list = new ArrayList<>();
    /**
     * Index of the highlighted row: 0 until setPosition is called, so the first row starts
     * highlighted; an index outside the list highlights no row.
     */
    private int position;

    public ProblemLeftAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 保留调用方的列表对象，组内故障的选择变化在notifyDataSetChanged后显示
     */
    public void setList(List<List<Fault>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 正在查看的一组
     */
    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list from setList gives zero rows, so getView and getItem are not reached.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_problem_left, parent, false);
            holder = new ViewHolder(convertView);
            // The holder is kept in the row's tag, so a recycled row skips findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        List<Fault> group = list.get(position);
        // An empty group shows a blank name instead of failing on get(0).
        holder.tvName.setText(group.isEmpty() ? "" : group.get(0).getName());
        // For a group of 4 faults with 2 selected the badge shows "2"; with none selected the
        // badge is hidden.
        int selectNum = 0;
        for (Fault fault : group) {
            if (fault.isSelect()) {
                selectNum++;
            }
        }
        if (selectNum > 0) {
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.tvNum.setText(String.valueOf(selectNum));
        } else {
            holder.tvNum.setVisibility(View.GONE);
        }
        // Both branches set the background and text colour, because a recycled row keeps the
        // colours of the row it last showed.
        if (position == this.position) {
            convertView.setBackgroundColor(Color.WHITE);
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.purple));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.black2));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvNum;

        ViewHolder(View view) {
            tvName = view.findViewById(R.id.tv_name);
            tvNum = view.findViewById(R.id.tv_num);
        }
    }
}
