/*
 * Feeds an AdapterView such as a ListView with rows built from a list of ItemSimple, each showing
 * a selection icon, logo, name, tag chips, price and quantity. getView reuses rows through a
 * ViewHolder stored as the row's tag, then rebinds every field from the item at that position.
 * When canSelect is true, tapping the select area makes that item the selected one. Tapping the
 * detail area opens ItemGoodsInfoActivity with the item's fields plus ctCode, carQRCode and oType,
 * which must be set beforehand through the setters or constructor. Every refresh, including
 * setList and each selection tap, also calls the OnItemChangeListener if one is set.
 */
package com.welratia.cardiy.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.welratia.cardiy.R;
import com.welratia.cardiy.listener.OnItemChangeListener;
import com.welratia.cardiy.model.ItemSimple;
import com.welratia.cardiy.ui.order.tire.ItemGoodsInfoActivity;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, load images with Glide, resolve colors and start the detail activity.
     */
    private Context mContext;
    /**
     * Starts empty so getCount is 0 before setList. setList replaces it with the caller's list
     * itself, not a copy, and selection taps change the items in it.
     */
    private List<ItemSimple> list = new ArrayList<>();
    /**
     * ctCode and carQRCode are only passed on as extras to the detail activity; they are null
     * unless set before a tap.
     */
    private String ctCode;
    private String carQRCode;
    /**
     * When false, getView never attaches the select or detail click listeners.
     */
    private boolean canSelect = true;
    private OnItemChangeListener listener;
    /**
     * Stays 0 with the constructors that omit it; it is forwarded unchanged as the "oType" extra.
     */
    private int oType;

    public ItemAdapter(Context context) {
        this.mContext = context;
    }

    public ItemAdapter(Context context, int oType) {
        this.mContext = context;
        this.oType = oType;
    }

    public ItemAdapter(Context context, boolean canSelect) {
        this.mContext = context;
        this.canSelect = canSelect;
    }

    public ItemAdapter(Context context, boolean canSelect, int oType) {
        this.mContext = context;
        this.canSelect = canSelect;
        this.oType = oType;
    }

    public void setCtCode(String ctCode) {
        this.ctCode = ctCode;
    }

    public void setCarQRCode(String carQRCode) {
        this.carQRCode = carQRCode;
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
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row, so row ids do not tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated with the parent for layout params but not attached, since the
        // AdapterView adds the returned row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tire, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The else branch must reset both the icon and the price color, because a recycled row may
        // still show another item's selected state.
        if (list.get(position).isSelect()) {
            holder.ivSelect.setImageResource(R.drawable.icon_goods_select);
            holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.textBlue));
        } else {
            holder.ivSelect.setImageResource(R.drawable.icon_goods_unselect);
            holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.darkgrey));
        }
        // Clearing Glide when the logo is empty cancels any pending load and removes the previous
        // item's image from a reused row.
        if (StringUtils.notEmpty(list.get(position).getLogo())) {
            Glide.with(mContext).load(list.get(position).getLogo()).into(holder.ivTire);
        } else {
            Glide.with(mContext).clear(holder.ivTire);
        }
        holder.tvName.setText(list.get(position).getContent());
        // diff 0 shows only tvIsSpecial, diff 1 shows only tvIsSeckill, and any other value hides
        // both.
        holder.tvIsSpecial.setVisibility(list.get(position).getDiff() == 0 ? View.VISIBLE : View.GONE);
        holder.tvIsSeckill.setVisibility(list.get(position).getDiff() == 1 ? View.VISIBLE : View.GONE);
        holder.tvPrice.setText(StringUtils.formatRMB2D(list.get(position).getPrice()));
        // ORing the strike-through flag into the existing flags keeps the other paint flags, and
        // repeating it on a reused row changes nothing.
        holder.tvPriceOrigin.getPaint().setFlags(holder.tvPriceOrigin.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvNum.setText("x" + list.get(position).getBuyNum());
        // Old chips are removed first; otherwise a recycled row would keep the previous item's
        // tags and add the new ones after them.
        holder.flTag.removeAllViews();
        // Strips brackets and double quotes, then splits on commas. For example, the label
        // ["fast","new"] becomes "fast","new", then fast,new, and yields two chips. An empty label
        // yields an empty array and no chips.
        String label = TextUtils.replace(list.get(position).getLabel(), new String[] {"[", "]"}, new CharSequence[] {"", ""}).toString();
        label = label.replaceAll("\"", "");
        String[] labelArr = TextUtils.split(label, ",");
        for (String aLabel : labelArr) {
            // Each chip is inflated with flTag as parent for layout params, then added explicitly.
            TextView tvFlag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_tag_text, holder.flTag, false);
            tvFlag.setText(aLabel);
            holder.flTag.addView(tvFlag);
        }
        if (canSelect) {
            // Clears every item's flag and then sets this one, so after the tap exactly this item
            // is selected. notifyDataSetChanged then redraws all rows and fires the listener.
            holder.llSelect.setOnClickListener(v -> {
                for (ItemSimple item : list) {
                    item.setSelect(false);
                }
                list.get(position).setSelect(true);
                notifyDataSetChanged();
            });
            holder.llDetail.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, ItemGoodsInfoActivity.class);
                // The discount price, remaining counts and diff are sent for every diff other than
                // 2. For diff 2 those extras are left out.
                if (list.get(position).getDiff() != 2) {
                    intent.putExtra("discountPrice", list.get(position).getDiscountPrice());
                    intent.putExtra("surplusOneNum", list.get(position).getSurplusOneNum());
                    intent.putExtra("surplusAllNum", list.get(position).getSurplusAllNum());
                    intent.putExtra("diff", list.get(position).getDiff());
                }
                intent.putExtra("ctCode", ctCode);
                intent.putExtra("carQRCode", carQRCode);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("gType", list.get(position).getType());
                intent.putExtra("isShow", !canSelect);
                intent.putExtra("oType", oType);
                // buyNum is added only when it is above 1, so a quantity of 1 or less reaches the
                // activity as an absent extra.
                if (list.get(position).getBuyNum() > 1) {
                    intent.putExtra("buyNum", list.get(position).getBuyNum());
                }
                mContext.startActivity(intent);
            });
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listener != null)
            listener.onItemChange();
    }

    /**
     * Holds a row's views. The constructor fills them through ButterKnife.bind, and the holder is
     * kept as the row tag so getView skips repeated lookups.
     */
    static class ViewHolder {
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.iv_tire)
        ImageView ivTire;
        @BindView(R.id.ll_select)
        LinearLayout llSelect;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.fl_tag)
        FlexboxLayout flTag;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_price_origin)
        TextView tvPriceOrigin;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.ll_detail)
        LinearLayout llDetail;
        @BindView(R.id.iv_right)
        ImageView ivRight;
        @BindView(R.id.ll_base)
        LinearLayout llBase;
        @BindView(R.id.tv_is_special)
        TextView tvIsSpecial;
        @BindView(R.id.tv_is_seckill)
        TextView tvIsSeckill;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
