package com.welratia.cardiy.adapter.sellcar;

import android.content.Context;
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
 * ListView adapter for the parts chosen on the price quote screen: name, quantity, price and a
 * check mark. Tapping a row takes the part out of the selection (Goods.select) and tells the
 * listener, so the screen can move it to the unselected list and recount the total.
 */
public class CarPartsAdapter extends BaseAdapter {
    private List<Goods> list = new ArrayList<>();
    private Context mContext;
    private OnItemChangeListener onItemChangeListener;

    public CarPartsAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<Goods> list) {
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
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_car_parts, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Goods goods = list.get(position);
        holder.tvName.setText(goods.getName());
        // A part without a quantity counts as one.
        int num = goods.getBuyNum() > 1 ? goods.getBuyNum() : 1;
        holder.tvNum.setText("x" + num);
        holder.tvPrice.setText(StringUtils.formatRMB2D(getPrice(goods) * num));
        holder.ivSelect.setImageResource(goods.isSelect() ? R.drawable.icon_goods_select : R.drawable.icon_goods_unselect);
        view.setOnClickListener(v -> {
            goods.setSelect(!goods.isSelect());
            notifyDataSetChanged();
            if (onItemChangeListener != null) {
                onItemChangeListener.onItemChange();
            }
        });
        return view;
    }

    /**
     * Unit price of a part: the discount price unless it is a normal-price item (diff 2) or has
     * no discount price.
     */
    private double getPrice(Goods goods) {
        return goods.getDiff() != 2 && goods.getDiscountPrice() > 0 ? goods.getDiscountPrice() : goods.getNowPrice();
    }

    static class ViewHolder {
        ImageView ivSelect;
        TextView tvName;
        TextView tvNum;
        TextView tvPrice;

        ViewHolder(View view) {
            ivSelect = view.findViewById(R.id.iv_select);
            tvName = view.findViewById(R.id.tv_name);
            tvNum = view.findViewById(R.id.tv_num);
            tvPrice = view.findViewById(R.id.tv_price);
        }
    }
}
