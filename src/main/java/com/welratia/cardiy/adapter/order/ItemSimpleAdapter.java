/*
 * Shows a list of priced items with a select mark; tapping a row toggles its selection unless the
 * adapter was built with canSelect false. A toggle changes the item object itself and then calls
 * notifyDataSetChanged. This class extends that method to also call the registered
 * OnItemChangeListener, so a listener hears about setList and about every toggle. buyNum only
 * changes the label of the one item whose name matches a fixed literal.
 */
package com.welratia.cardiy.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welratia.cardiy.R;
import com.welratia.cardiy.listener.OnItemChangeListener;
import com.welratia.cardiy.model.ItemSimple;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemSimpleAdapter extends BaseAdapter {

    private List<ItemSimple> list = new ArrayList<>();
    private Context mContext;
    private OnItemChangeListener listener;
    /**
     * The count shown after the label of the item named by the literal in getView; setBuyNum does
     * not redraw, so set it before the list is drawn.
     */
    private int buyNum;
    /**
     * Stays true unless the two-argument constructor turns it off; when false, rows still show
     * their selection but ignore taps.
     */
    private boolean canSelect = true;

    public ItemSimpleAdapter(Context context) {
        this.mContext = context;
    }

    public ItemSimpleAdapter(Context context, boolean canSelect) {
        this.mContext = context;
        this.canSelect = canSelect;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    public void setList(List<ItemSimple> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_select_name_discount_price, viewGroup, false);
            vh = new ViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // A selected item gets the selected icon and a blue price, and any other item gets the
        // unselected icon and a dark grey price.
        if (list.get(position).isSelect()) {
            vh.ivSelect.setImageResource(R.drawable.icon_goods_select);
            vh.tvPrice.setTextColor(mContext.getResources().getColor(R.color.textBlue));
        } else {
            vh.ivSelect.setImageResource(R.drawable.icon_goods_unselect);
            vh.tvPrice.setTextColor(mContext.getResources().getColor(R.color.darkgrey));
        }
        // These resets run on every bind so a recycled row keeps no arrow and no old click
        // handlers; only llBase gets a handler again below.
        vh.ivRight.setVisibility(View.INVISIBLE);
        vh.llBase.setOnClickListener(null);
        vh.llChange.setOnClickListener(null);

        // For example, buyNum 4 gives the literal followed by " x 4"; any other name is shown as
        // it is.
        if (TextUtils.equals("动平衡", list.get(position).getName())) {
            vh.tvName.setText("动平衡 x " + buyNum);
        } else {
            vh.tvName.setText(list.get(position).getName());
        }
        vh.tvPrice.setText(StringUtils.formatRMB2D(list.get(position).getPrice()));
        vh.tvPriceOrigin.setVisibility(View.GONE);

        if (canSelect) {
            // A tap flips the item's own flag, and the redraw that follows also notifies the
            // listener.
            vh.llBase.setOnClickListener(v -> {
                if (list.get(position).isSelect()) {
                    list.get(position).setSelect(false);
                } else {
                    list.get(position).setSelect(true);
                }
                notifyDataSetChanged();
            });
        }

        return view;
    }

    /**
     * Calls the listener after the base redraw, so every call, including those from setList and
     * from row taps, reaches it; with no listener set, only the redraw happens.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listener != null) {
            listener.onItemChange();
        }
    }

    static class ViewHolder {
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price_origin)
        TextView tvPriceOrigin;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.iv_right)
        ImageView ivRight;
        @BindView(R.id.ll_change)
        LinearLayout llChange;
        @BindView(R.id.ll_base)
        LinearLayout llBase;
        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
