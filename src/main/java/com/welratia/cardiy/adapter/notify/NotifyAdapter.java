/*
 * Binds Notify items to RecyclerView rows and opens the detail screen with the item's id when a
 * row is tapped. setList replaces the backing list and addList appends a page to it, and both are
 * followed by a full redraw. The Context used to start the screen is mContext, inherited from the
 * project's BaseAdapter.
 */
package com.welratia.cardiy.adapter.notify;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;
import com.welratia.cardiy.model.Notify;
import com.welratia.cardiy.ui.notify.NotifyDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知列表：每行显示标题、时间和内容摘要，点一行打开通知详情（NotifyDetailActivity，extra "id"）。
 */
public class NotifyAdapter extends BaseAdapter<NotifyAdapter.ViewHolder> {

    private List<Notify> list = new ArrayList<>();

    /**
     * 保存调用者的列表（不复制），null按空列表处理
     */
    public void setList(List<Notify> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addList(List<Notify> list) {
        if (list != null) {
            // Appends in place, so if setList was given a caller's list, that list grows too.
            this.list.addAll(list);
        }
        // The redraw runs even when the page was null and nothing was added.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notify, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Notify notify = list.get(position);
        holder.tvTitle.setText(notify.getTitle());
        holder.tvTime.setText(notify.getCreatetime());
        holder.tvContent.setText(notify.getContent());
        // The item is captured per bind, so each row opens the notice it currently shows.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, NotifyDetailActivity.class);
            intent.putExtra("id", notify.getId());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;

        ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvTime = view.findViewById(R.id.tv_time);
            tvContent = view.findViewById(R.id.tv_content);
        }
    }
}
