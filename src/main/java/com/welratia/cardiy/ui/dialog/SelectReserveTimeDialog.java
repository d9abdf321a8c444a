/*
 * Offers a booking time on three wheels: today or tomorrow, an hour and a five-minute step, and
 * passes the chosen time to InnerListener as a string. initData builds the day, hour and minute
 * lists. The wheel listeners set in bindListener keep three index fields in step with the wheels,
 * and on submit onClick turns those indexes back into the lists' labels. Today's hour wheel lists
 * only hours after the current one, so the hour list behind wheelView2 changes with the day
 * selection.
 */
package com.welratia.cardiy.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.utils.DateUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectReserveTimeDialog extends BaseDialog {
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.wheelView1)
    WheelView wheelView1;
    @BindView(R.id.wheelView2)
    WheelView wheelView2;
    @BindView(R.id.wheelView3)
    WheelView wheelView3;

    private InnerListener innerListener;
    /**
     * 0 is today and 1 is tomorrow, in the order of dayList in initData.
     */
    private int selectDayIndex;
    /**
     * Indexes hourList while today is chosen and allHourList for tomorrow. It is reset to 0 on
     * each day change, so an index from the 24-entry list never overruns today's shorter list.
     */
    private int selectHourIndex;
    private int selectMinIndex;
    private List<String> hourList;
    private List<String> minList;
    private List<String> allHourList;

    public void setInnerListener(InnerListener innerListener) {
        this.innerListener = innerListener;
    }

    public static <T> SelectReserveTimeDialog newInstance(InnerListener listener) {
        SelectReserveTimeDialog dataDialog = new SelectReserveTimeDialog();
        dataDialog.setAnimStyle(R.style.AnimationFade2);
        dataDialog.setOutCancel(true);
        dataDialog.setShowBottom(true);
        dataDialog.setDimAmout(0.3f);
        dataDialog.setInnerListener(listener);
        return dataDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_submit:
                // Late in the day today has no later hours, so nothing can be submitted for it.
                if (selectDayIndex == 0 && hourList.isEmpty()) {
                    break;
                }
                if (innerListener != null) {
                    StringBuilder sb = new StringBuilder();
                    if (selectDayIndex == 0) {
                        // Takes the first two characters of the chosen hour label, and below of
                        // the minute label, and joins them with a colon after the date and a
                        // space.
                        sb.append(DateUtils.getNowDate()).append(" ").append(hourList.get(selectHourIndex).substring(0, 2));
                    } else {
                        // For example, with tomorrow chosen, hour index 9 picks the label for hour
                        // 9, and minute index 6 picks the label for minute 30 (6 × 5).
                        sb.append(DateUtils.dateToString(DateUtils.addDay2(new Date(), 1), "yyyy-MM-dd"))
                                .append(" ").append(allHourList.get(selectHourIndex).substring(0, 2));
                    }
                    sb.append(":").append(minList.get(selectMinIndex).substring(0, 2));
                    innerListener.dismiss(sb.toString());
                }
                // The dialog closes even without a listener, but then no time is reported.
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface InnerListener {
        void dismiss(String time);
    }

    @Override
    public void bindListener() {
        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        wheelView1.setOnItemSelectedListener(index -> {
            selectDayIndex = index;
            switch (index) {
                case 0:
                    // Puts back today's list of later hours when the user returns from tomorrow.
                    ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter(hourList);
                    wheelView2.setAdapter(adapter);
                    wheelView2.setCurrentItem(0);
                    // setCurrentItem does not notify the listener, so keep the index in step
                    selectHourIndex = 0;
                    break;
                case 1:
                    ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter(allHourList);
                    wheelView2.setAdapter(adapter2);
                    wheelView2.setCurrentItem(0);
                    selectHourIndex = 0;
                    break;
            }
        });
        wheelView2.setOnItemSelectedListener(index -> {
            selectHourIndex = index;
        });
        wheelView3.setOnItemSelectedListener(index -> {
            // The minute list is the same for both days, so this index is kept across day changes.
            selectMinIndex = index;
        });
    }

    @Override
    public void initData() {
        wheelView1.setCyclic(false);
        wheelView2.setCyclic(false);
        wheelView3.setCyclic(false);

        List<String> dayList = new ArrayList<>();
        dayList.add(DateUtils.dateToString(new Date(), "MM-dd") + "(今天)");
        dayList.add(DateUtils.dateToString(DateUtils.addDay2(new Date(), 1), "MM-dd") + "(明天)");

        hourList = new ArrayList<>();
        allHourList = new ArrayList<>();
        int hour = TimeUtils.getHour();
        // With the current hour at 14, hourList gets hours 15 to 23 (nine labels), and allHourList
        // always gets 0 to 23. At hour 23 hourList is empty, and the check in onClick covers that
        // case.
        for (int i = 0; i < 24; i++) {
            String temp = StringUtils.formatHour(i);
            if (hour < i) hourList.add(temp);
            allHourList.add(temp);
        }

        minList = new ArrayList<>();
        // Twelve labels, for minutes 0, 5, and so on up to 55.
        for (int i = 0; i < 12; i++) {
            minList.add(StringUtils.formatMinute(i * 5));
        }

        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter(dayList);
        ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter(hourList);
        ArrayWheelAdapter<String> adapter3 = new ArrayWheelAdapter(minList);
        wheelView1.setAdapter(adapter);
        // The hour wheel starts on today's list, which matches the initial selectDayIndex of 0.
        wheelView2.setAdapter(adapter2);
        wheelView3.setAdapter(adapter3);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_3wheel_select;
    }
}
