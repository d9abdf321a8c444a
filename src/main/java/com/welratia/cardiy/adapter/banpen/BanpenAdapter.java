/*
 * Lists Paint items for selection; each row shows a select icon, a name, a price, a struck-through
 * old price, special and seckill badges, and two type buttons. Clicks change the Paint objects in
 * the list in place. Selecting an item reports to OnSelectWhole whether the item named 整车喷漆 was
 * picked, and deselecting calls notifyDataSetChanged, which this class extends to also tell
 * OnItemChangeListener. canSelect is fixed at construction and decides whether getView installs
 * click handlers. getSelectCount lets the owner count the selected items.
 */
package com.welratia.cardiy.adapter.banpen;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welratia.cardiy.R;
import com.welratia.cardiy.listener.OnItemChangeListener;
import com.welratia.cardiy.model.Paint;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BanpenAdapter extends BaseAdapter {

    private Context mContext;

    private List<Paint> list = new ArrayList<>();

    /**
     * When false, no click handlers are set, so rows only display state.
     */
    private boolean canSelect = true;

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }


    /**
     * Told on each selection made by a click; the flag is true only when a row tap selects the
     * item named 整车喷漆.
     */
    private OnSelectWhole wholeListener;

    public interface OnSelectWhole {
        void onSelectWhole(boolean selectWhole);
    }

    private OnItemChangeListener listener;

    public BanpenAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public BanpenAdapter(Context mContext, boolean canSelect) {
        this.mContext = mContext;
        this.canSelect = canSelect;
    }

    /**
     * Stores the reference and refreshes at once, which also reaches listener.
     */
    public void setList(List<Paint> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setWholeListener(OnSelectWhole wholeListener) {
        this.wholeListener = wholeListener;
    }

    /**
     * A null or empty list gives 0; otherwise each selected item adds one, so three items with one
     * selected give 1.
     */
    public int getSelectCount() {
        int selectCount = 0;
        if (list != null && list.size() > 0) {
            for (Paint paint :
                    list) {
                if (paint.isSelect()) {
                    selectCount++;
                }
            }
        }
        return selectCount;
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
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate only when there is no recycled row; otherwise reuse its tagged holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_banpen, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 选择状态
        if (list.get(position).isSelect()) {
            // Set on every bind so a recycled row never keeps the previous item's look.
            holder.ivSelect.setImageResource(R.drawable.icon_goods_select);
            holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.textBlue));
        } else {
            holder.ivSelect.setImageResource(R.drawable.icon_goods_unselect);
            holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.darkgrey));
        }

        // ORing the strike-through flag into the existing paint flags keeps the other flags, and
        // repeating it on each bind changes nothing.
        holder.tvOldPrice.getPaint().setFlags(holder.tvOldPrice.getPaint().getFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvName.setText(list.get(position).getName());


        // Items named 工时 or with id 0 are fixed rows. Both containers lose any listener a recycled
        // row carried, and the type buttons are hidden but keep their space. The badges are
        // removed, and the plain price and old price are shown.
        if (TextUtils.equals("工时", list.get(position).getName()) || list.get(position).getId() == 0) {
            holder.llBase.setOnClickListener(null);
            holder.llChange.setOnClickListener(null);

            holder.llType.setVisibility(View.INVISIBLE);
            holder.tvIsSpecial.setVisibility(View.GONE);
            holder.tvIsSeckill.setVisibility(View.GONE);
            holder.tvPrice.setText(StringUtils.formatRMB2D(list.get(position).getPrice()));
            holder.tvOldPrice.setText(StringUtils.formatRMB2D(list.get(position).getOldPrice()));
        } else {

            // 专享和秒杀标志
            if (list.get(position).getType() == 0) {
                // Type 0 reads diff and other types read metalDiff: 0 shows the special badge, 1
                // the seckill badge, and any other value shows neither.
                holder.tvIsSpecial.setVisibility(list.get(position).getDiff() == 0 ? View.VISIBLE : View.GONE);
                holder.tvIsSeckill.setVisibility(list.get(position).getDiff() == 1 ? View.VISIBLE : View.GONE);
            } else {
                holder.tvIsSpecial.setVisibility(list.get(position).getMetalDiff() == 0 ? View.VISIBLE : View.GONE);
                holder.tvIsSeckill.setVisibility(list.get(position).getMetalDiff() == 1 ? View.VISIBLE : View.GONE);
            }

            // The item named 整車喷漆 has no type choice; both price labels show the same old price,
            // the metal one when type is 1.
            if (TextUtils.equals("整车喷漆", list.get(position).getName())) {
                holder.llType.setVisibility(View.INVISIBLE);

                if (list.get(position).getType() == 1) {
                    holder.tvPrice.setText(StringUtils.formatRMB2D(list.get(position).getMetalOldPrice()));
                    holder.tvOldPrice.setText(StringUtils.formatRMB2D(list.get(position).getMetalOldPrice()));
                } else {
                    holder.tvPrice.setText(StringUtils.formatRMB2D(list.get(position).getOldPrice()));
                    holder.tvOldPrice.setText(StringUtils.formatRMB2D(list.get(position).getOldPrice()));
                }
            } else {
                // Only the button for the current type gets the round background, blue when
                // selected and white otherwise. The other button is reset to plain, so a recycled
                // row keeps no stale styling.
                holder.llType.setVisibility(View.VISIBLE);
                if (list.get(position).getType() == 0) {
                    // Type 0 shows getOldPrice in both labels; other types show getMetalOldPrice.
                    holder.tvPrice.setText(StringUtils.formatRMB2D(list.get(position).getOldPrice()));
                    holder.tvOldPrice.setText(StringUtils.formatRMB2D(list.get(position).getOldPrice()));
                    // 喷漆
                    if (list.get(position).isSelect()) {
                        holder.tvLeft.setBackgroundResource(R.drawable.round20dp_blue);
                        holder.tvLeft.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    } else {
                        holder.tvLeft.setBackgroundResource(R.drawable.round20dp_white_big);
                        holder.tvLeft.setTextColor(ContextCompat.getColor(mContext, R.color.textDarkGray));
                    }
                    holder.tvRight.setBackgroundResource(R.color.noneColor);
                    holder.tvRight.setTextColor(ContextCompat.getColor(mContext, R.color.textDarkGray));
                } else {
                    holder.tvPrice.setText(StringUtils.formatRMB2D(list.get(position).getMetalOldPrice()));
                    holder.tvOldPrice.setText(StringUtils.formatRMB2D(list.get(position).getMetalOldPrice()));
                    if (list.get(position).isSelect()) {
                        holder.tvRight.setBackgroundResource(R.drawable.round20dp_blue);
                        holder.tvRight.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    } else {
                        holder.tvRight.setBackgroundResource(R.drawable.round20dp_white_big);
                        holder.tvRight.setTextColor(ContextCompat.getColor(mContext, R.color.textDarkGray));
                    }
                    holder.tvLeft.setBackgroundResource(R.color.noneColor);
                    holder.tvLeft.setTextColor(ContextCompat.getColor(mContext, R.color.textDarkGray));
                }
            }
            // Handlers are set on every bind, replacing those left from the row's previous
            // position; each one reads the list item at click time.
            if (canSelect) {
                holder.llBase.setOnClickListener(view -> {
                    // Deselecting refreshes at once, which also fires listener; selecting calls no
                    // refresh here and reports to wholeListener instead.
                    if (list.get(position).isSelect()) {
                        list.get(position).setSelect(false);
                        BanpenAdapter.this.notifyDataSetChanged();
                    } else {
                        list.get(position).setSelect(true);
                        if (wholeListener != null)
                            wholeListener.onSelectWhole(TextUtils.equals("整车喷漆", list.get(position).getName()));
                    }
                });

                // 喷漆
                holder.tvLeft.setOnClickListener(view -> {
                    // The left button sets type 0 and the right one type 1. Both also select the
                    // item and report false, since llType is invisible for 整车喷漆 and these buttons
                    // then get no taps.
                    list.get(position).setType(0);
                    list.get(position).setSelect(true);
                    if (wholeListener != null)
                        wholeListener.onSelectWhole(false);
                });
                // 钣喷
                holder.tvRight.setOnClickListener(view -> {
                    list.get(position).setType(1);
                    list.get(position).setSelect(true);
                    if (wholeListener != null)
                        wholeListener.onSelectWhole(false);
                });
            }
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
     * Holds one row's views; ButterKnife fills them when the holder is constructed, and the holder
     * is kept in the row's tag for reuse.
     */
    static class ViewHolder {
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_left)
        TextView tvLeft;
        @BindView(R.id.tv_right)
        TextView tvRight;
        @BindView(R.id.ll_type)
        LinearLayout llType;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_old_price)
        TextView tvOldPrice;
        @BindView(R.id.ll_change)
        LinearLayout llChange;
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
