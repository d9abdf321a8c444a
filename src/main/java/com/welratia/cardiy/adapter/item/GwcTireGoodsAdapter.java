/*
 * Shows a cart list in which each ItemSimple row is either a goods line or a summary line, told
 * apart by an id of 0. Goods lines show a name with quantity and an amount from getAmount; summary
 * lines show their own price. Deleting is not done here: a tap hands the row's item to the
 * GwcGoodsListener, and the rows change only when setList is called again.
 */
package com.welratia.cardiy.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welratia.cardiy.R;
import com.welratia.cardiy.model.ItemSimple;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮胎/电瓶购物车：列出已选的商品（单价 x 数量）和工时、优惠等合计行。
 * 商品行（id 不为0）带删除按钮，删除交给监听者处理；合计行（id 为0）直接显示金额，
 * 除“工时”外显示为红色（优惠为负数）。
 */
public class GwcTireGoodsAdapter extends BaseAdapter {
    private List<ItemSimple> list = new ArrayList<>();

    private Context mContext;

    private GwcGoodsListener listener;

    public interface GwcGoodsListener {
        void onGoodsDelete(ItemSimple itemSimple);
    }

    public GwcTireGoodsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setListener(GwcGoodsListener listener) {
        this.listener = listener;
    }

    public void setList(List<ItemSimple> list) {
        // Null becomes an empty list, so the list field is never null after this call.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they do not follow an item across setList calls.
        return i;
    }

    /**
     * 商品行的金额：单价(price) x 数量，数量不足1时按1件计，与结算页的计价一致。
     */
    private double getAmount(ItemSimple item) {
        int num = item.getBuyNum() > 1 ? item.getBuyNum() : 1;
        // For example, price 350.0 with buyNum 4 gives 1400.0, while buyNum 0 gives 350.0.
        return item.getPrice() * num;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_gwc_goods, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ItemSimple item = list.get(i);
        // Reset to blue on every bind, because a recycled view may still carry red from a summary
        // row.
        holder.tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.textBlue));
        if (item.getId() == 0) {
            // 工时、特价优惠、秒杀优惠等合计行
            holder.ivDelete.setVisibility(View.INVISIBLE);
            // INVISIBLE rather than GONE, so the delete icon keeps its space in the layout.
            holder.tvName.setText(item.getContent());
            holder.tvPrice.setText(StringUtils.formatRMB2D(item.getPrice()));
            // Only content equal to exactly 工时 stays blue; every other summary line turns red.
            if (!"工时".equals(item.getContent())) {
                holder.tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.textRed));
            }
        } else {
            int num = item.getBuyNum() > 1 ? item.getBuyNum() : 1;
            // Content is preferred as the label and the name is used when it is empty, so a row
            // reads, for example, "name x2".
            String name = StringUtils.notEmpty(item.getContent()) ? item.getContent() : item.getName();
            holder.tvName.setText(name + " x" + num);
            holder.tvPrice.setText(StringUtils.formatRMB2D(getAmount(item)));
            holder.ivDelete.setVisibility(View.VISIBLE);
        }

        // Set for both row kinds, but an invisible icon takes no taps. The listener is read at tap
        // time, so one set after binding still works.
        holder.ivDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGoodsDelete(item);
            }
        });
        return view;
    }

    static class ViewHolder {
        TextView tvName;
        ImageView ivDelete;
        TextView tvPrice;

        ViewHolder(View view) {
            tvName = view.findViewById(R.id.tv_name);
            ivDelete = view.findViewById(R.id.iv_delete);
            tvPrice = view.findViewById(R.id.tv_price);
        }
    }
}
