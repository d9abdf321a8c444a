// Stand-in for com.bigkoo.pickerview.TimePickerView (Android-PickerView 3.x, not served by the
// registry): a bottom dialog with year, month and day wheels.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Built with a Builder, then setDate(Calendar) and show(). The submit button closes the dialog and
 * hands the picked day (at 00:00:00) to the OnTimeSelectListener; cancel just closes it. Years run
 * from 1900 to 2100.
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /**
     * The range is fixed in this stub; the library's Builder can narrow it with setRangDate.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final Builder builder;
    private final Dialog dialog;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;

    private TimePickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = barText(builder.cancelText, builder.cancelColor, 16);
        // The title is always empty here, because this stub's Builder has no setTitleText as the
        // library's Builder does.
        TextView title = barText("", builder.titleColor, builder.titleSize);
        title.setGravity(Gravity.CENTER);
        final TextView submit = barText(builder.submitText, builder.submitColor, 16);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER_VERTICAL);
        List<String> years = new ArrayList<>();
        for (int year = START_YEAR; year <= END_YEAR; year++) {
            years.add(year + label("年"));
        }
        List<String> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            months.add(String.format(Locale.CHINA, "%02d", month) + label("月"));
        }
        // The units 年, 月 and 日 are fixed in this stub; the library's Builder can change them with
        // setLabel.
        yearWheel = newWheel(wheels, years, "年");
        monthWheel = newWheel(wheels, months, "月");
        dayWheel = newWheel(wheels, new ArrayList<>(), "日");
        root.addView(wheels);

        yearWheel.setOnItemSelectedListener(index -> fillDays());
        monthWheel.setOnItemSelectedListener(index -> fillDays());
        setDate(Calendar.getInstance());

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(),
                    dayWheel.getCurrentItem() + 1);
            builder.listener.onTimeSelect(calendar.getTime(), submit);
        });
        dialog.setContentView(root);
    }

    public void setDate(Calendar date) {
        int year = Math.min(Math.max(date.get(Calendar.YEAR), START_YEAR), END_YEAR);
        yearWheel.setCurrentItem(year - START_YEAR);
        monthWheel.setCurrentItem(date.get(Calendar.MONTH));
        dayWheel.setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
        fillDays();
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Gives the day wheel as many days as the picked month has, keeping the day where it can. */
    private void fillDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        int dayCount = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> days = new ArrayList<>();
        for (int day = 1; day <= dayCount; day++) {
            days.add(String.format(Locale.CHINA, "%02d", day) + label("日"));
        }
        int current = Math.min(dayWheel.getCurrentItem(), dayCount - 1);
        dayWheel.setAdapter(new ArrayWheelAdapter<>(days));
        dayWheel.setCurrentItem(current);
    }

    /** Each item carries its unit unless the unit is shown once beside the wheel (isCenterLabel). */
    private String label(String unit) {
        return builder.centerLabel ? "" : unit;
    }

    private WheelView newWheel(LinearLayout parent, List<String> items, String unit) {
        Context context = builder.context;
        WheelView wheel = new WheelView(context);
        wheel.setCyclic(builder.cyclic);
        wheel.setTextSize(builder.contentSize);
        wheel.setTextColorCenter(builder.textColorCenter);
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (builder.centerLabel) {
            TextView label = new TextView(context);
            label.setText(unit);
            label.setTextSize(builder.contentSize);
            label.setTextColor(builder.textColorCenter);
            parent.addView(label);
        }
        return wheel;
    }

    private TextView barText(String text, int color, int size) {
        TextView view = new TextView(builder.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(size);
        int padding = Math.round(14 * builder.context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener listener;
        private String cancelText = "取消";
        private String submitText = "确定";
        private int contentSize = 18;
        private int titleSize = 18;
        private boolean outSideCancelable = true;
        private boolean cyclic;
        private int textColorCenter = 0xFF2A2A2A;
        private int titleColor = Color.BLACK;
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private boolean centerLabel = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** YEAR_MONTH_DAY is the only type: the picker always shows year, month and day. */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
