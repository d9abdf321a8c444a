/*
 * Shows a list of StorePic items in a RecyclerView, one image cell each, loaded through a
 * SimpleDraweeView from the item's URL or from a bundled default drawable. A tap collects the URLs
 * of all items and opens ImageDialog at the tapped index, shown with the fragment manager of
 * mContext when that context is a BaseActivity. setList replaces the list and addList appends to
 * it, and both redraw every cell.
 */
package com.welratia.cardiy.adapter.store;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;
import com.welratia.cardiy.model.StorePic;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.dialog.ImageDialog;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店图片（服务设施、技术力量、历史荣誉、门店相册）：每项一张图，点击全屏浏览这组图片。
 */
public class StoreServiceAdapter extends BaseAdapter<StoreServiceAdapter.ViewHolder> {

    private List<StorePic> list = new ArrayList<>();

    public void setList(List<StorePic> list) {
        // A null list becomes an empty one, so getItemCount and later addList calls never meet
        // null; otherwise the caller's own list object is kept.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addList(List<StorePic> list) {
        if (list != null) {
            // New items follow the current ones, so positions already shown stay the same.
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_pic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StorePic pic = list.get(position);
        if (StringUtils.notEmpty(pic.getUrl())) {
            holder.ivPic.setImageURI(Uri.parse(pic.getUrl()));
        } else {
            holder.ivPic.setImageURI(Uri.parse("res:///" + R.drawable.img_default));
        }
        // The position is read at click time, so a cell that moved after binding opens the right
        // image; it is -1 when the item has left the adapter, which showImages ignores.
        holder.itemView.setOnClickListener(v -> showImages(holder.getAdapterPosition()));
    }

    private void showImages(int position) {
        if (position < 0 || !(mContext instanceof BaseActivity)) {
            return;
        }
        // Every URL is added, empty ones too, so list indexes match cell positions: tapping the
        // third of five cells opens the dialog at index 2.
        List<String> urls = new ArrayList<>();
        for (StorePic pic : list) {
            urls.add(pic.getUrl());
        }
        ImageDialog.newInstance(urls, position).show(((BaseActivity) mContext).getSupportFragmentManager());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivPic;

        ViewHolder(View view) {
            super(view);
            ivPic = view.findViewById(R.id.iv_pic);
        }
    }
}
