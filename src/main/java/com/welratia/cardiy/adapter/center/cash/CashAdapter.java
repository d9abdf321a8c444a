/*
 * Binds each cash record into RecordAdapter's shared row through show. It passes the description,
 * the time, the amount formatted by formatNumber2D, and whether the amount is above zero.
 */
package com.welratia.cardiy.adapter.center.cash;

import android.content.Context;

import androidx.annotation.NonNull;

import com.welratia.cardiy.model.CashRecord;
import com.welratia.cardiy.utils.StringUtils;

/**
 * 金币（现金）明细列表的Adapter：每行是一条金币记录（说明、时间、增减的金额）。
 */
public class CashAdapter extends RecordAdapter<CashRecord> {

    public CashAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CashRecord record = list.get(position);
        // Unlike the bean list, the amount goes through formatNumber2D, and a zero amount is
        // passed as not positive.
        show(holder, StringUtils.getString(record.getContent()), StringUtils.getString(record.getCreatetime()),
                StringUtils.formatNumber2D(record.getMoney()), record.getMoney() > 0);
    }
}
