/*
 * ListView adapter for maintenance items, where each Goods row is either a real product (id not 0)
 * or a synthetic summary row (id 0). getView sets the selection icon and price colour from
 * isSelect, and the marks and prices from getDiff. It also wires two click areas: llSelect toggles
 * isSelect, and llDetail opens GoodsInfoActivity with extras built from the row and from ctCode,
 * carQRCode and nowDistance. The overridden notifyDataSetChanged calls the OnItemChangeListener
 * after every refresh, so the caller hears of each toggle. The setters must run before a detail
 * click, because the click reads those fields then.
 */
package com.welratia.cardiy.adapter.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welratia.cardiy.R;
import com.welratia.cardiy.listener.OnItemChangeListener;
import com.welratia.cardiy.model.Goods;
import com.welratia.cardiy.ui.order.baoyang.GoodsInfoActivity;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 保养商品列表：每行一个保养项目（类型、名称、价格、数量、推荐/特价/秒杀标记）。
 * canSelect为true时点选择区切换该项是否加入购物车（可多选），每次刷新都会通知OnItemChangeListener
 * 重新计算购物车；点详情区打开GoodsInfoActivity（canSelect为false时只能查看，不能提交）。
 */
public class GoodsAdapter extends BaseAdapter {

    private Context mContext;
    private List<Goods> list = new ArrayList<>();
    private String ctCode;
    private String carQRCode;
    private int nowDistance;
    /**
     * When false, the select icon is hidden, llSelect gets no listener, and the detail screen
     * opens with isShow true.
     */
    private boolean canSelect = true;
    private OnItemChangeListener listener;

    public GoodsAdapter(Context context) {
        this.mContext = context;
    }

    public GoodsAdapter(Context context, boolean canSelect) {
        this.mContext = context;
        this.canSelect = canSelect;
    }

    public void setCtCode(String ctCode) {
        this.ctCode = ctCode;
    }

    public void setCarQRCode(String carQRCode) {
        this.carQRCode = carQRCode;
    }

    /**
     * 当前里程（公里），打开商品详情时作为“已隔公里数”传过去
     */
    public void setNowDistance(int nowDistance) {
        this.nowDistance = nowDistance;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 保存调用者的列表本身（不复制），这里改动的选中状态调用者同样可见。
     */
    public void setList(List<Goods> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Goods goods = list.get(position);

        // Selected rows show the price in textBlue and others in darkgrey. Both branches run, so a
        // recycled view loses its old colour.
        if (goods.isSelect()) {
            holder.ivSelect.setImageResource(R.drawable.icon_goods_select);
            holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.textBlue));
        } else {
            holder.ivSelect.setImageResource(R.drawable.icon_goods_unselect);
            holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.darkgrey));
        }
        holder.ivSelect.setVisibility(canSelect ? View.VISIBLE : View.GONE);

        // Glide loads the logo into the view. An empty logo sets the default image, so a recycled
        // row does not keep another item's picture.
        if (StringUtils.notEmpty(goods.getLogo())) {
            Glide.with(mContext).load(goods.getLogo()).into(holder.ivLogo);
        } else {
            holder.ivLogo.setImageResource(R.drawable.img_default);
        }
        holder.tvType.setText(StringUtils.getString(goods.getType()));
        holder.tvName.setText(StringUtils.getString(goods.getName()));
        // id为0的是工时等合成行：不显示标记和数量
        boolean isGoods = goods.getId() != 0;
        holder.tvCommend.setVisibility(isGoods && goods.isCommend() ? View.VISIBLE : View.GONE);
        // getDiff 0 shows the special tag and 1 the seckill tag. Any other value, including 2,
        // shows neither.
        holder.tvIsSpecial.setVisibility(isGoods && goods.getDiff() == 0 ? View.VISIBLE : View.GONE);
        holder.tvIsSeckill.setVisibility(isGoods && goods.getDiff() == 1 ? View.VISIBLE : View.GONE);

        // 特价/秒杀显示优惠价并划掉原价，原价商品只显示原价
        holder.tvPriceOrigin.getPaint().setFlags(holder.tvPriceOrigin.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Example: diff 0 with discountPrice 80 and nowPrice 100 shows 80 and a struck-through
        // 100. Diff 2 or a summary row shows only nowPrice.
        if (isGoods && goods.getDiff() != 2) {
            holder.tvPrice.setText(StringUtils.formatRMB2D(goods.getDiscountPrice()));
            holder.tvPriceOrigin.setText(StringUtils.formatRMB2D(goods.getNowPrice()));
            holder.tvPriceOrigin.setVisibility(View.VISIBLE);
        } else {
            holder.tvPrice.setText(StringUtils.formatRMB2D(goods.getNowPrice()));
            holder.tvPriceOrigin.setVisibility(View.GONE);
        }
        // buyNum 0 or 1 both show x1, and 3 shows x3. Summary rows get an empty string, so a
        // recycled view clears its old count.
        holder.tvNum.setText(isGoods ? "x" + (goods.getBuyNum() > 1 ? goods.getBuyNum() : 1) : "");

        if (canSelect) {
            // 选中/取消选中，刷新后由监听者重算购物车
            holder.llSelect.setOnClickListener(v -> {
                goods.setSelect(!goods.isSelect());
                notifyDataSetChanged();
            });
        } else {
            // Clearing the listener matters for recycled views, which would otherwise keep a
            // toggle bound to an earlier row.
            holder.llSelect.setOnClickListener(null);
        }
        if (isGoods) {
            holder.llDetail.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, GoodsInfoActivity.class);
                // The discount price, remaining counts and diff are sent only for special or
                // seckill items. For diff 2 the detail screen gets none of them.
                if (goods.getDiff() != 2) {
                    intent.putExtra("discountPrice", goods.getDiscountPrice());
                    intent.putExtra("surplusOneNum", goods.getSurplusOneNum());
                    intent.putExtra("surplusAllNum", goods.getSurplusAllNum());
                    intent.putExtra("diff", goods.getDiff());
                }
                intent.putExtra("id", goods.getId());
                intent.putExtra("ctCode", ctCode);
                intent.putExtra("carQRCode", carQRCode);
                intent.putExtra("gType", goods.getType());
                // The detail screen is view-only exactly when this list is not selectable.
                intent.putExtra("isShow", !canSelect);
                intent.putExtra("projectLastDistance", nowDistance);
                // buyNum is sent only above 1, so a count of 0 or 1 leaves the extra absent.
                if (goods.getBuyNum() > 1) {
                    intent.putExtra("buyNum", goods.getBuyNum());
                }
                mContext.startActivity(intent);
            });
        } else {
            // Summary rows have no detail screen, and the null listener keeps a recycled view from
            // opening a previous item.
            holder.llDetail.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * 每次刷新（包括setList和点选）都通知监听者
     */
    @Override
    public void notifyDataSetChanged() {
        // The base refresh runs first. A listener registered after setList misses that first call
        // and is told only of later refreshes.
        super.notifyDataSetChanged();
        if (listener != null) {
            listener.onItemChange();
        }
    }

    static class ViewHolder {
        LinearLayout llSelect;
        ImageView ivSelect;
        LinearLayout llDetail;
        ImageView ivLogo;
        TextView tvType;
        TextView tvName;
        TextView tvCommend;
        TextView tvIsSpecial;
        TextView tvIsSeckill;
        TextView tvPrice;
        TextView tvPriceOrigin;
        TextView tvNum;

        ViewHolder(View view) {
            llSelect = view.findViewById(R.id.ll_select);
            ivSelect = view.findViewById(R.id.iv_select);
            llDetail = view.findViewById(R.id.ll_detail);
            ivLogo = view.findViewById(R.id.iv_logo);
            tvType = view.findViewById(R.id.tv_type);
            tvName = view.findViewById(R.id.tv_name);
            tvCommend = view.findViewById(R.id.tv_commend);
            tvIsSpecial = view.findViewById(R.id.tv_is_special);
            tvIsSeckill = view.findViewById(R.id.tv_is_seckill);
            tvPrice = view.findViewById(R.id.tv_price);
            tvPriceOrigin = view.findViewById(R.id.tv_price_origin);
            tvNum = view.findViewById(R.id.tv_num);
        }
    }
}
