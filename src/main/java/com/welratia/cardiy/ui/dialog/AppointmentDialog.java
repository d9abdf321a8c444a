/*
 * Builds one date tab and one SelectAppointmentFragment page for each day offset from aStart up to
 * but not including aEnd, counted from the current date. It keeps the highlighted tab in step with
 * the pager. onCreateView inflates the layout itself instead of using BaseDialog's binding. It
 * then runs initData before bindListener, because bindListener uses the tvCancel and
 * pagerAppointment views that initData looks up. Tab clicks move the pager, and every page change
 * comes back through onPageSelected to selectDay, so the highlight is updated in one place.
 */
package com.welratia.cardiy.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.SectionsPagerAdapter;
import com.welratia.cardiy.ui.order.baoyang.SelectAppointmentFragment;
import com.welratia.cardiy.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择预约时间的底部弹窗：上面一排日期标签（从今天起第aStart天到第aEnd天之前，默认0到7即今天起7天，
 * 与门店store/getADate的minTime/maxTime对应），下面每个日期一页SelectAppointmentFragment列出当天可预约
 * 的时间段。点时间段由AppointmentAdapter发出AppointmentEvent，下单页收到后关闭本弹窗。
 */
public class AppointmentDialog extends BaseDialog implements ViewPager.OnPageChangeListener {
    private View contentView;
    private TextView tvCancel;
    private LinearLayout llDays;
    private ViewPager pagerAppointment;

    /**
     * Tabs are kept in page order, so entry i here belongs to pager page i, not to day offset i.
     */
    private final List<TextView> dayViews = new ArrayList<>();

    /**
     * The offsets are stored as arguments so they survive recreation. The window look (fade
     * animation, bottom placement, lighter dim, outside-touch cancel) is set on the instance and
     * read later by BaseDialog.onStart.
     */
    public static AppointmentDialog newInstance(int aStart, int aEnd) {
        AppointmentDialog dialog = new AppointmentDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("aStart", aStart);
        bundle.putInt("aEnd", aEnd);
        dialog.setArguments(bundle);
        dialog.setAnimStyle(R.style.AnimationFade2);
        dialog.setOutCancel(true);
        dialog.setShowBottom(true);
        dialog.setDimAmout(0.3f);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_appointment;
    }

    @Override
    public void initData() {
        // 控件从onCreateView刚填充的contentView里查找（此时getView()还是null）
        tvCancel = contentView.findViewById(R.id.tv_cancel);
        llDays = contentView.findViewById(R.id.ll_days);
        pagerAppointment = contentView.findViewById(R.id.pager_appointment);
        // initData can run again when the view is recreated while this instance keeps its list.
        // Old tabs are dropped first, otherwise selectDay would also color views that are no
        // longer on screen.
        dayViews.clear();

        // Without arguments the range is 0 to 7. A negative start is raised to 0 so the first tab
        // is never a past day.
        int aStart = getArguments() == null ? 0 : getArguments().getInt("aStart", 0);
        int aEnd = getArguments() == null ? 7 : getArguments().getInt("aEnd", 7);
        if (aStart < 0) {
            aStart = 0;
        }
        // 至少显示一天
        if (aEnd <= aStart) {
            // For example, newInstance(3, 3) becomes 3 to 4 and shows a single tab.
            aEnd = aStart + 1;
        }

        List<Fragment> fragmentList = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = aStart; i < aEnd; i++) {
            // Each day gets a fresh Calendar shifted by i days from now. Calendar.add rolls over
            // month and year ends, so offset 2 from the 30th of a 31-day month lands on the 1st.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, i);

            TextView tvDay = (TextView) inflater.inflate(R.layout.item_appointment_day, llDays, false);
            String label = TimeUtils.dateToTime(calendar.getTime(), "MM-dd");
            // The today and tomorrow labels test the absolute offset i. With aStart = 1 the first
            // tab reads tomorrow and no tab reads today. All other days show the weekday name.
            if (i == 0) {
                label = label + "\n今天";
            } else if (i == 1) {
                label = label + "\n明天";
            } else {
                label = label + "\n" + getWeekName(calendar.get(Calendar.DAY_OF_WEEK));
            }
            tvDay.setText(label);
            // The page index is taken before this day's fragment is added, so it counts from 0 at
            // aStart. With aStart = 2, the tab for day 2 opens page 0.
            final int index = fragmentList.size();
            tvDay.setOnClickListener(v -> pagerAppointment.setCurrentItem(index));
            llDays.addView(tvDay);
            dayViews.add(tvDay);

            SelectAppointmentFragment fragment = new SelectAppointmentFragment();
            Bundle bundle = new Bundle();
            // Each page receives its date as a yyyy-MM-dd string under the key dayNum.
            bundle.putString("dayNum", TimeUtils.dateToTime(calendar.getTime(), "yyyy-MM-dd"));
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        pagerAppointment.setAdapter(new SectionsPagerAdapter(getChildFragmentManager(), fragmentList));
        // This keeps every page alive. With 7 days the limit is 6, so all pages stay created while
        // swiping. A single day still gets the minimum limit of 1.
        pagerAppointment.setOffscreenPageLimit(Math.max(1, fragmentList.size() - 1));
        // The pager starts on page 0, so the first tab is highlighted here. Later highlights
        // arrive through onPageSelected.
        selectDay(0);
    }

    /**
     * 没有ButterKnife绑定类，填充布局后先记下根View，再依次调用initData、bindListener。
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This replaces BaseDialog.onCreateView without calling super, so no ButterKnife binding
        // happens. contentView must be assigned before initData, which reads it.
        contentView = inflater.inflate(getLayoutId(), container, false);
        initData();
        bindListener();
        return contentView;
    }

    /**
     * DAY_OF_WEEK runs from Calendar.SUNDAY = 1 to SATURDAY = 7, so subtracting 1 indexes the
     * array starting from Sunday.
     */
    private static String getWeekName(int dayOfWeek) {
        String[] names = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        return names[dayOfWeek - 1];
    }

    /**
     * 高亮第position个日期标签
     */
    private void selectDay(int position) {
        // Every tab is recolored. The tab at position gets white text on the primary color and all
        // others get the plain style. An out-of-range position leaves every tab plain.
        for (int i = 0; i < dayViews.size(); i++) {
            TextView tv = dayViews.get(i);
            if (i == position) {
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            } else {
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.black2));
                tv.setBackgroundColor(0xFFF5F5F5);
            }
        }
    }

    @Override
    public void bindListener() {
        // Must run after initData, which assigns both of these views.
        tvCancel.setOnClickListener(this);
        pagerAppointment.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel text uses this listener; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectDay(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
