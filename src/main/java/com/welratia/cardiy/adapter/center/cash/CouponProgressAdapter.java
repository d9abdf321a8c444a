/*
 * Shows each progress step as a dot plus content and time text, read from a JSONObject with
 * optString. The first row gets purple text and a purple dot, and every other row gets dark grey.
 * Both branches set the colour and dot on every bind, so a holder recycled from the top row loses
 * its highlight when reused lower down.
 */
package com.welratia.cardiy.adapter.center.cash;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 代金券订单进度的Adapter：每行是订单timeContent里的一步（content：做了什么，time：何时），
 * 列表按调用方给的顺序（最新的在上）显示，第一行高亮。
 */
public class CouponProgressAdapter extends BaseAdapter<CouponProgressAdapter.ViewHolder> {
    /**
     * Starts empty, and setList turns null into an empty list.
     */
    private List<JSONObject> list = new ArrayList<>();

    public void setList(List<JSONObject> list) {
        // Keeps the caller's list itself rather than a copy.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_progress, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JSONObject step = list.get(position);
        // 数组里可能有null元素（optJSONObject取不到对象时），显示为空行
        holder.tvContent.setText(step == null ? "" : step.optString("content"));
        // optString gives an empty string when the key is missing, so a step without "time" shows
        // a blank time rather than failing.
        holder.tvTime.setText(step == null ? "" : step.optString("time"));
        // The highlight depends only on position 0, not on the step's content, so whichever step
        // the caller puts first is the one highlighted.
        int color = mContext.getResources().getColor(position == 0 ? R.color.purple : R.color.darkgrey);
        holder.tvContent.setTextColor(color);
        // The dot follows the same position-0 rule as the text colour.
        holder.vDot.setBackgroundResource(position == 0 ? R.drawable.round12dp_purple : R.drawable.round12dp_darkgrey);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View vDot;
        TextView tvContent;
        TextView tvTime;

        ViewHolder(View view) {
            super(view);
            vDot = view.findViewById(R.id.v_dot);
            tvContent = view.findViewById(R.id.tv_content);
            tvTime = view.findViewById(R.id.tv_time);
        }
    }
}
