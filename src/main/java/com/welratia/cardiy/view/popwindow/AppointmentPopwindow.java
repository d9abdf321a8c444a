/*
 * Shows a full-screen popup for picking an appointment day among today and the next six days.
 * build inflates the layout, dims the parent view and the activity window, and the constructor
 * then runs initData and bindListener. initData adds one date tab per day to the ll_list row and
 * builds one SelectAppointmentFragment per day, each given that day's date as its dayNum argument,
 * then links the pager and the indicator. Tapping ll_base dismisses the popup, which also hides
 * the parent view.
 */
package com.welratia.cardiy.view.popwindow;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.SectionsPagerAdapter;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.order.baoyang.SelectAppointmentFragment;
import com.welratia.cardiy.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.panpf.pagerid.PagerIndicator;

/**
 * 预约日期选择弹窗（今天起7天）
 * 
 */
public class AppointmentPopwindow extends BasePopwindow implements View.OnClickListener {
    private PagerIndicator tabStrip;
    private LinearLayout llBase, listView;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager pagerAppointment;
    /**
     * Use this factory rather than the constructor alone, since only build dims the parent view
     * and sets FLAG_DIM_BEHIND on the activity window.
     */
    public static AppointmentPopwindow build(BaseActivity activity, View parentView) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_select_appointment, null);
        AppointmentPopwindow popwindow = new AppointmentPopwindow(view, activity, parentView);
        popwindow.parentView = parentView;
        popwindow.activity = activity;
        parentView.setAlpha(0.75f);
        parentView.setBackgroundColor(activity.getResources().getColor(R.color.black));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return popwindow;
    }
    public AppointmentPopwindow(View contentView, BaseActivity activity, View parentView) {
        super(contentView, WindowManager.LayoutParams.MATCH_PARENT, activity.getWindowManager().getDefaultDisplay().getHeight());
        // activity must be set before initData, which inflates the tabs and builds the fragment
        // adapter from it.
        this.activity = activity;
        this.parentView = parentView;
        initData();
        bindListener();
    }

    @Override
    public void bindListener() {
        llBase.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // 设置AddPopupWindow弹出窗体可点击
        this.setTouchable(true);
        this.setOutsideTouchable(false);
        this.setClippingEnabled(false);

        // A non-null background drawable makes PopupWindow wrap the content in its own container,
        // which dispatches key and touch events.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Consumes ACTION_OUTSIDE events and returns false for every other event, so those reach
        // the content views.
        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        this.setAnimationStyle(R.style.AnimationFade2);
        llBase = (LinearLayout) contentView.findViewById(R.id.ll_base);
        tabStrip = (PagerIndicator) contentView.findViewById(R.id.tab_strip);
        listView = (LinearLayout) contentView.findViewById(R.id.ll_list);
        pagerAppointment = (ViewPager) contentView.findViewById(R.id.pager_appointment);
        // The time is read once, so all seven tabs and fragment arguments count from the same
        // instant.
        long time = System.currentTimeMillis();
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < 7; i++){
            LinearLayout itemView = (LinearLayout) tabStrip.inflate(activity, R.layout.item_year, null);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_year);
            // The day offset is computed in int: 60*60*1000*24 = 86,400,000 ms, so i = 6 gives
            // 518,400,000, well below the int limit, before it is added to the long time. Tabs
            // show MM-dd while fragments get yyyy-MM-dd.
            textView.setText(TimeUtils.dateToTime(new Date(time + 60 * 60 * 1000 * 24 * i), "MM-dd"));
            // The tag holds the day index, 0 to 6, which matches the fragment's page position.
            textView.setTag(i);
            listView.addView(itemView);
            SelectAppointmentFragment appointmentFragment = new SelectAppointmentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("dayNum", TimeUtils.dateToTime(new Date(time + 60 * 60 * 1000 * 24 * i), "yyyy-MM-dd"));
            appointmentFragment.setArguments(bundle);
            fragmentList.add(appointmentFragment);
        }
        // reset runs after all tab views are added and before setViewPager binds the pager.
        tabStrip.reset();
        mSectionsPagerAdapter = new SectionsPagerAdapter(activity.getSupportFragmentManager(), fragmentList);
        pagerAppointment.setAdapter(mSectionsPagerAdapter);
        // With seven fragments the limit is 6, so every day's page stays loaded while swiping.
        pagerAppointment.setOffscreenPageLimit(fragmentList.size() - 1);
        tabStrip.setViewPager(pagerAppointment);
    }

    @Override
    public void dismiss() {
        // Hides the dimmed parent view before the window closes; parentView must be non-null here.
        parentView.setVisibility(View.GONE);
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_base:
                dismiss();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_appointment;
    }

}
