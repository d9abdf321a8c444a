/*
 * RecyclerView adapter for the home page's daily-special strip. setList replaces the DailySpecial
 * rows (null becomes empty). Each bind fills item_home_special with the logo, the title, the
 * current price and the old price struck through. No click listeners are set here, so taps are
 * left to views outside this adapter.
 */
package com.welratia.cardiy.adapter.discount;

import android.graphics.Paint;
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
import com.welratia.cardiy.model.DailySpecial;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页横向的每日特价/秒杀商品：图片、名称、现价和划线原价。
 * 点击由首页整块区域处理，进入对应的列表。
 */
public class HomeSpecialAdapter extends BaseAdapter<HomeSpecialAdapter.ViewHolder> {

    private List<DailySpecial> list = new ArrayList<>();

    public void setList(List<DailySpecial> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_special, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DailySpecial special = list.get(position);
        if (StringUtils.notEmpty(special.getLogo())) {
            holder.ivLogo.setImageURI(Uri.parse(special.getLogo()));
        } else {
            holder.ivLogo.setImageURI(Uri.parse("res:///" + R.drawable.img_default));
        }
        holder.tvName.setText(special.getTitle());
        // Both prices go through formatRMB2D, so they share one format.
        holder.tvPrice.setText(StringUtils.formatRMB2D(special.getNowPrice()));
        // The strike-through flag is ORed into the existing paint flags. Setting it on every bind
        // is therefore harmless and keeps the other flags.
        holder.tvPriceOrigin.getPaint().setFlags(holder.tvPriceOrigin.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvPriceOrigin.setText(StringUtils.formatRMB2D(special.getOldPrice()));
    }

    @Override
    public int getItemCount() {
        // list cannot be null, because the initialiser and setList both provide a list.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivLogo;
        TextView tvName;
        TextView tvPrice;
        TextView tvPriceOrigin;

        ViewHolder(View view) {
            super(view);
            ivLogo = view.findViewById(R.id.iv_logo);
            tvName = view.findViewById(R.id.tv_name);
            tvPrice = view.findViewById(R.id.tv_price);
            tvPriceOrigin = view.findViewById(R.id.tv_price_origin);
        }
    }
}
