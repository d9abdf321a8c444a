/*
 * Adapter for the coupons a store sells. setList replaces and addList appends StoreCoupon rows,
 * and each bind fills item_store_coupon with the face value, the range text from getRangeText, the
 * gift total from getGiftPrice, the discount and the price. The gift total comes from parsing the
 * coupon's content JSON. The buy click serialises the whole coupon with Gson and passes it as the
 * intent extra.
 */
package com.welratia.cardiy.adapter.center.cash;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;
import com.welratia.cardiy.model.RedPaperInCoupon;
import com.welratia.cardiy.model.StoreCoupon;
import com.welratia.cardiy.ui.center.cash.coupon.CouponPayActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店在售代金券列表的Adapter：每行显示面值、适用范围、附赠红包、折扣和售价；
 * 点“购买”（或整行）打开CouponPayActivity，extra "storeCoupon"为该代金券的JSON。
 */
public class StoreCouponAdapter extends BaseAdapter<StoreCouponAdapter.ViewHolder> {
    private List<StoreCoupon> list = new ArrayList<>();

    public void setList(List<StoreCoupon> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /**
     * Null adds nothing, and rows are appended into the list object setList stored.
     */
    public void addList(List<StoreCoupon> list) {
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_coupon, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final StoreCoupon coupon = list.get(position);
        holder.tvMoney.setText(StringUtils.formatRMB(coupon.getMoney()) + "代金券");
        holder.tvRange.setText("适用范围：" + getRangeText(coupon.getType()));
        double gift = getGiftPrice(coupon.getContent());
        // Both branches set visibility because holders are recycled: a row without gifts must hide
        // a gift text that a previous coupon made visible.
        if (gift > 0) {
            holder.tvGift.setVisibility(View.VISIBLE);
            holder.tvGift.setText("附赠红包" + StringUtils.formatRMB(gift));
        } else {
            holder.tvGift.setVisibility(View.GONE);
        }
        holder.tvDiscount.setText("折扣：" + StringUtils.formatPercent2(coupon.getDiscount()));
        holder.tvPrice.setText("售价：" + StringUtils.formatRMB2D(coupon.getPrice()));
        // One listener serves both the buy text and the whole row. It captures this row's coupon,
        // so the JSON extra is built from that coupon at click time.
        View.OnClickListener buy = v -> {
            Intent intent = new Intent(mContext, CouponPayActivity.class);
            intent.putExtra("storeCoupon", new Gson().toJson(coupon));
            mContext.startActivity(intent);
        };
        holder.tvBuy.setOnClickListener(buy);
        holder.itemView.setOnClickListener(buy);
    }

    /**
     * 附赠红包合计：content是红包（RedPaperInCoupon）的JSON数组，为空时为0
     */
    private double getGiftPrice(String content) {
        // Empty content skips parsing. Malformed JSON is caught below, so a bad content string
        // only hides the gift line instead of failing the bind.
        if (StringUtils.isEmpty(content)) {
            return 0;
        }
        List<RedPaperInCoupon> redPapers;
        try {
            redPapers = new Gson().fromJson(content, new TypeToken<List<RedPaperInCoupon>>() {
            }.getType());
        } catch (Exception e) {
            return 0;
        }
        double total = 0;
        // Gson returns null for JSON such as the literal null, hence the check. Example: two red
        // packets priced "5" and "10" add up to 15, which is shown as the gift.
        if (redPapers != null) {
            for (RedPaperInCoupon redPaper : redPapers) {
                total += Utils.parseDouble(redPaper.getPrice());
            }
        }
        return total;
    }

    /**
     * 代金券类型：1维保，2续保，3新车，4美装
     */
    private String getRangeText(int type) {
        switch (type) {
            case 1:
                return "维修、保养";
            case 2:
                return "续保";
            case 3:
                return "新车";
            case 4:
                return "美装";
            // Unknown types give an empty string, leaving the range label with nothing after its
            // colon.
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        // list is never null here, since setList replaces null with an empty list.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvMoney;
        TextView tvRange;
        TextView tvGift;
        TextView tvDiscount;
        TextView tvPrice;
        TextView tvBuy;

        ViewHolder(View view) {
            super(view);
            tvMoney = view.findViewById(R.id.tv_money);
            tvRange = view.findViewById(R.id.tv_range);
            tvGift = view.findViewById(R.id.tv_gift);
            tvDiscount = view.findViewById(R.id.tv_discount);
            tvPrice = view.findViewById(R.id.tv_price);
            tvBuy = view.findViewById(R.id.tv_buy);
        }
    }
}
