/*
 * Binds store Activity items to RecyclerView rows, and a tap starts StoreActivityActivity with the
 * item's id as the extra "id". The list is replaced by setList and extended page by page with
 * addList, and both redraw the whole list. The screen is started from the inherited mContext.
 */
package com.welratia.cardiy.adapter.store;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;
import com.welratia.cardiy.model.Activity;
import com.welratia.cardiy.ui.store.StoreActivityActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店活动列表：标题、发布时间、浏览数，点击打开活动详情。
 */
public class ActivityAdapter extends BaseAdapter<ActivityAdapter.ViewHolder> {

    private List<Activity> list = new ArrayList<>();

    public void setList(List<Activity> list) {
        // Null becomes an empty list, which getItemCount relies on, since it calls size without a
        // check.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addList(List<Activity> list) {
        // Adds to the stored list itself; a null page is ignored and causes no redraw.
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_activity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Activity activity = list.get(position);
        holder.tvTitle.setText(activity.getTitle());
        holder.tvTime.setText(activity.getCreatetime());
        // The view count follows the label, so 12 reads "浏览 12".
        holder.tvViewNum.setText("浏览 " + activity.getViewNum());
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, StoreActivityActivity.class);
            intent.putExtra("id", activity.getId());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvViewNum;

        ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvTime = view.findViewById(R.id.tv_time);
            tvViewNum = view.findViewById(R.id.tv_view_num);
        }
    }
}
