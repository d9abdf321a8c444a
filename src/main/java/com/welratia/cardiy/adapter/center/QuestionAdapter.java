/*
 * Shows each question's title, with its answer hidden or shown depending on whether the question
 * id is in openIds. The expanded state is kept by id in the adapter, not in the holders. A tap
 * toggles the id and asks RecyclerView to rebind only that row. setList resets the expanded set,
 * while addList leaves it alone, so appending a page keeps open rows open.
 */
package com.welratia.cardiy.adapter.center;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;
import com.welratia.cardiy.model.Question;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 常见问题列表：每行显示问题标题，点一下展开或收起答案。
 */
public class QuestionAdapter extends BaseAdapter<QuestionAdapter.ViewHolder> {

    /**
     * Starts empty; setList replaces it and addList appends to it in place.
     */
    private List<Question> list = new ArrayList<>();
    /** 已展开答案的问题id */
    private final Set<Integer> openIds = new HashSet<>();

    /**
     * 保存调用者的列表（不复制），null按空列表处理
     */
    public void setList(List<Question> list) {
        this.list = list == null ? new ArrayList<>() : list;
        // Clears the old expansion state, so ids from the previous list don't open rows in the new
        // one.
        openIds.clear();
        notifyDataSetChanged();
    }

    public void addList(List<Question> list) {
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Question question = list.get(position);
        holder.tvTitle.setText(question.getTitle());
        holder.tvContent.setText(question.getContent());
        // Looked up by id on every bind, so a recycled holder never inherits another row's
        // expanded state or arrow.
        boolean open = openIds.contains(question.getId());
        holder.tvContent.setVisibility(open ? View.VISIBLE : View.GONE);
        holder.ivArrow.setImageResource(open ? R.drawable.icon_arrow_purple_top : R.drawable.icon_arrow_purple_down);
        holder.itemView.setOnClickListener(v -> {
            // remove returns false when the id was not open, and only then is it added, so one tap
            // opens a row and the next tap closes it.
            if (!openIds.remove(question.getId())) {
                openIds.add(question.getId());
            }
            // Uses the holder's current adapter position instead of the bound position, because
            // the list may have shifted since this row was bound.
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // The null check is defensive; setList never stores null here.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivArrow;
        TextView tvContent;

        ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            ivArrow = view.findViewById(R.id.iv_arrow);
            tvContent = view.findViewById(R.id.tv_content);
        }
    }
}
