/*
 * Binds each cumulative-discount record into RecordAdapter's shared row through show. It passes
 * the description, the time, the discount ratio formatted by StringUtils.formatPercent, and
 * whether the ratio is above zero.
 */
package com.welratia.cardiy.adapter.center.cash;

import android.content.Context;

import androidx.annotation.NonNull;

import com.welratia.cardiy.model.CumulativeDiscount;
import com.welratia.cardiy.utils.StringUtils;

/**
 * 累积折明细列表的Adapter：每行是一条累积折记录（说明、时间、增减的折扣比例，如 +1%）。
 */
public class CumulativeDiscountAdapter extends RecordAdapter<CumulativeDiscount> {

    public CumulativeDiscountAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Read by position from RecordAdapter's list field; a zero discount is passed as not
        // positive.
        CumulativeDiscount record = list.get(position);
        // discount是比例（0.01即1%），和钱包页的累积折一样按百分比显示
        show(holder, StringUtils.getString(record.getContent()), StringUtils.getString(record.getCreatetime()),
                StringUtils.formatPercent(record.getDiscount()), record.getDiscount() > 0);
    }
}
