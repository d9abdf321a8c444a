/*
 * Each bind reads the Goods at that position, sets the name, the price cells and the check icon,
 * and installs a tap handler that flips that Goods object's select flag in place. Because the flag
 * lives on the Goods objects, any other list holding the same objects sees the change. The adapter
 * redraws itself and then calls the listener, which handles moving items between lists and
 * recounting the total.
 */
package com.welratia.cardiy.adapter.sellcar;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.listener.OnItemChangeListener;
import com.welratia.cardiy.model.Goods;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter for the parts not chosen yet on the price quote screen: name, price (with the
 * struck-through original price when discounted) and a check box. Tapping a row toggles the part's
 * selection (Goods.select) and tells the listener, so the screen can move it to the chosen list
 * and recount the total.
 */
public class CarPartsSelectAdapter extends BaseAdapter {
    private List<Goods> list = new ArrayList<>();
    private Context mContext;
    private OnItemChangeListener onItemChangeListener;

    public CarPartsSelectAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<Goods> list) {
        // Stores the given list, not a copy; a null list gives zero rows.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
        this.onItemChangeListener = onItemChangeListener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_car_parts_select, viewGroup, false);
            holder = new ViewHolder(view);
            // The strike-through flag is set once, when the row view is created. Recycled views
            // keep it, so it is not set again on rebind.
            holder.tvOldPrice.getPaint().setFlags(holder.tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Goods goods = list.get(position);
        holder.tvName.setText(goods.getName());
        // Normal-price items (diff 2) and items without a discount show only the current price.
        if (goods.getDiff() != 2 && goods.getDiscountPrice() > 0 && goods.getDiscountPrice() < goods.getNowPrice()) {
            holder.tvPrice.setText(StringUtils.formatRMB2D(goods.getDiscountPrice()));
            holder.tvOldPrice.setText(StringUtils.formatRMB2D(goods.getNowPrice()));
            holder.tvOldPrice.setVisibility(View.VISIBLE);
        } else {
            holder.tvPrice.setText(StringUtils.formatRMB2D(goods.getNowPrice()));
            // The text is cleared and the view hidden, so a recycled row does not keep another
            // part's old price.
            holder.tvOldPrice.setText("");
            holder.tvOldPrice.setVisibility(View.GONE);
        }
        holder.ivSelect.setImageResource(goods.isSelect() ? R.drawable.icon_goods_select : R.drawable.icon_goods_unselect);
        view.setOnClickListener(v -> {
            // The flag is changed before notifyDataSetChanged and the listener run, so both see
            // the new value.
            goods.setSelect(!goods.isSelect());
            notifyDataSetChanged();
            if (onItemChangeListener != null) {
                onItemChangeListener.onItemChange();
            }
        });
        return view;
    }

    static class ViewHolder {
        ImageView ivSelect;
        TextView tvName;
        TextView tvPrice;
        TextView tvOldPrice;

        ViewHolder(View view) {
            ivSelect = view.findViewById(R.id.iv_select);
            tvName = view.findViewById(R.id.tv_name);
            tvPrice = view.findViewById(R.id.tv_price);
            tvOldPrice = view.findViewById(R.id.tv_old_price);
        }
    }
}
