/*
 * Binds each article to a row with a SimpleDraweeView image set by URI and three TextViews. A tap
 * on the row starts ArticleActivity from the inherited mContext. setList stores whatever reference
 * it is given, including null, and getItemCount turns a null list into zero rows.
 */
package com.welratia.cardiy.adapter.center;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;
import com.welratia.cardiy.model.Article;
import com.welratia.cardiy.ui.article.ArticleActivity;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：收藏的文章，每行显示图片、标题、时间和浏览数，点一行打开文章详情（ArticleActivity，extra "id"）。
 */
public class CollectAdapter extends BaseAdapter<CollectAdapter.ViewHolder> {

    /**
     * Starts empty, but setList(null) can make it null, which is why getItemCount checks for null.
     */
    private List<Article> list = new ArrayList<>();

    /**
     * 保存调用者的列表（不复制）并刷新
     */
    public void setList(List<Article> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Article article = list.get(position);
        if (StringUtils.notEmpty(article.getLogo())) {
            holder.ivLogo.setImageURI(Uri.parse(article.getLogo()));
        } else {
            holder.ivLogo.setImageURI(Uri.parse("res:///" + R.drawable.img_default));
        }
        holder.tvTitle.setText(article.getTitle());
        holder.tvTime.setText(article.getCreatetime());
        // Prefixes the view count, so a count of 12 is shown as "浏览 12".
        holder.tvViewNum.setText("浏览 " + article.getViewNum());
        // Set again on every bind, so the tap always opens the article this holder currently
        // shows.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ArticleActivity.class);
            intent.putExtra("id", article.getId());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // Guards against the null list that setList(null) leaves behind.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivLogo;
        TextView tvTitle;
        TextView tvTime;
        TextView tvViewNum;

        ViewHolder(View view) {
            super(view);
            ivLogo = view.findViewById(R.id.iv_logo);
            tvTitle = view.findViewById(R.id.tv_title);
            tvTime = view.findViewById(R.id.tv_time);
            tvViewNum = view.findViewById(R.id.tv_view_num);
        }
    }
}
