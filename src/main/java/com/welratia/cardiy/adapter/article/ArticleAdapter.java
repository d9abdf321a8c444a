/*
 * Feeds article rows to an Android list view, each row showing one Article's logo, title, view
 * count and creation time. setList and addList change the data without calling
 * notifyDataSetChanged, so the caller must refresh the view afterwards. Row views are recycled,
 * and each keeps its ViewHolder in the view's tag.
 */
package com.welratia.cardiy.adapter.article;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.model.Article;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseAdapter {

    private Context mContext;

    private List<Article> list = new ArrayList<>();

    public ArticleAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so a later addList appends into that same
     * list.
     */
    public void setList(List<Article> list) {
        this.list = list;
    }

    public void addList(List<Article> addList) {
        this.list.addAll(addList);
    }

    /**
     * Gives -1 for an empty list and otherwise the last item's id; for example, ids 5, 9, 12 give
     * 12.
     */
    public int getLastId() {
        if (list.size() > 0)
            return list.get(list.size() - 1).getId();
        return -1;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Article getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its holder tagged only when no recycled view is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_article, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String logo = list.get(position).getLogo();
        if (StringUtils.notEmpty(logo)) {
            holder.logoImg.setImageURI(Uri.parse(logo));
        } else {
            holder.logoImg.setImageURI(Uri.parse("res:///" + R.drawable.img_default));
        }

        holder.titleText.setText(list.get(position).getTitle());
        // Concatenating with an empty string turns the count into a String for setText.
        holder.viewNumText.setText("" + list.get(position).getViewNum());
        holder.timeText.setText(list.get(position).getCreatetime());


        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.logo_img)
        SimpleDraweeView logoImg;
        @BindView(R.id.title_text)
        TextView titleText;
        @BindView(R.id.time_text)
        TextView timeText;
        @BindView(R.id.viewnum_text)
        TextView viewNumText;
        @BindView(R.id.line_view)
        View lineView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
