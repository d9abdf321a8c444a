/*
 * ListView adapter for one day's bookable time slots. setDayNum sets the day, setList replaces the
 * Appointment rows, and getView shows each slot's time, reusing convertView through a tagged
 * ViewHolder. A click wraps the day and the tapped Appointment in an AppointmentEvent and posts it
 * on the default EventBus, so the adapter holds no reference to its receiver.
 */
package com.welratia.cardiy.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.model.Appointment;
import com.welratia.cardiy.model.event.AppointmentEvent;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 某一天（dayNum，yyyy-MM-dd）门店可预约的时间段。点一个时间段发出AppointmentEvent（日期+时间段），
 * 下单页收到后关闭预约弹窗并填入预约时间。
 */
public class AppointmentAdapter extends BaseAdapter {

    private Context mContext;
    private List<Appointment> list = new ArrayList<>();
    /**
     * Read only when a slot is clicked, not at bind time. Calling setDayNum after the list is
     * shown still changes the day in later events.
     */
    private String dayNum;

    public AppointmentAdapter(Context context) {
        this.mContext = context;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public void setList(List<Appointment> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_appointment, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Appointment appointment = list.get(position);
        holder.tvTime.setText(StringUtils.getString(appointment.getTime()));
        // A new listener on each call keeps a recycled view tied to the slot it now shows.
        convertView.setOnClickListener(v -> {
            AppointmentEvent event = new AppointmentEvent();
            event.setDayNum(dayNum);
            event.setAppointment(appointment);
            // Each click posts a new event, and nothing here stops a second tap from posting
            // again.
            EventBus.getDefault().post(event);
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tvTime;

        ViewHolder(View view) {
            tvTime = view.findViewById(R.id.tv_time);
        }
    }
}
