/*
 * Binds each bean record into RecordAdapter's shared row through show. It passes the description,
 * the time, the bean count as plain text, and whether that count is above zero.
 */
package com.welratia.cardiy.adapter.center.cash;

import android.content.Context;

import androidx.annotation.NonNull;

import com.welratia.cardiy.model.BeanRecord;
import com.welratia.cardiy.utils.StringUtils;

/**
 * 美豆明细列表的Adapter：每行是一条美豆记录（说明、时间、增减的美豆数）。
 */
public class BeanRecordAdapter extends RecordAdapter<BeanRecord> {

    public BeanRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BeanRecord record = list.get(position);
        // A zero count, like a negative one, is passed as not positive.
        show(holder, StringUtils.getString(record.getContent()), StringUtils.getString(record.getCreatetime()),
                "" + record.getBean(), record.getBean() > 0);
    }
}
