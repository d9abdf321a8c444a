/*
 * ListView adapter for unbind reasons. setList replaces the UnbindReason rows, and getView reuses
 * convertView through a ViewHolder stored as its tag. Each click flips the select flag of that
 * row's reason and redraws the list. Several reasons can be selected at once, and because the
 * flags live on the UnbindReason objects, the caller reads the choice from the list it passed in.
 */
package com.welratia.cardiy.adapter.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.model.UnbindReason;

import java.util.ArrayList;
import java.util.List;

/**
 * 解绑原因列表（可多选）：点击一行切换该原因的选中状态，选中状态记在UnbindReason上。
 */
public class UnbindAdapter extends BaseAdapter {

    private Context mContext;
    private List<UnbindReason> list = new ArrayList<>();

    public UnbindAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<UnbindReason> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No null check is needed, because setList and the initialiser never leave list null.
        return list.size();
    }

    @Override
    public UnbindReason getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_unbind_reason, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UnbindReason reason = list.get(position);
        holder.tvContent.setText(reason.getContent());
        holder.ivSelect.setImageResource(reason.isSelect() ? R.drawable.icon_select : R.drawable.icon_unselect);
        // The listener is set again on every call, so a recycled view toggles the reason it now
        // shows, not the one it was first built for.
        convertView.setOnClickListener(v -> {
            reason.setSelect(!reason.isSelect());
            notifyDataSetChanged();
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView ivSelect;
        TextView tvContent;

        ViewHolder(View view) {
            ivSelect = view.findViewById(R.id.iv_select);
            tvContent = view.findViewById(R.id.tv_content);
        }
    }
}
