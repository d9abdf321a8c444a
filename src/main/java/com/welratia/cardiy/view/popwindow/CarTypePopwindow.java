/*
 * Full-screen popup that lists car types grouped by section and, when one is picked, opens
 * CarTypeSelectActivity for it. build dims the parent view and window. The constructor stores the
 * list and runs initData, which sorts the list, sets up the RecyclerView with section and divider
 * decorations, and gives the adapter this popup as its InnerListener. The adapter reports a pick
 * through dismiss(int, CarType), which starts the activity and then closes the popup; ll_back
 * closes it without a pick.
 */
package com.welratia.cardiy.view.popwindow;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.cartype.CarTypeListAdapter;
import com.welratia.cardiy.adapter.center.cartype.decoration.SectionItemDecoration;
import com.welratia.cardiy.adapter.city.decoration.DividerItemDecoration;
import com.welratia.cardiy.listener.InnerListener;
import com.welratia.cardiy.model.CarType;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.center.usercar.CarTypeSelectActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 车型品牌选择滑动条
 * 
 */
public class CarTypePopwindow extends BasePopwindow implements View.OnClickListener
        , InnerListener<CarType> {
    private RecyclerView listView;
    private LinearLayoutManager mLayoutManager;
    private CarTypeListAdapter adapter;
    private List<CarType> list;
    public static CarTypePopwindow build(BaseActivity activity, List<CarType> list, View parentView) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_cartype, null);
        CarTypePopwindow popwindow = new CarTypePopwindow(view, list, activity, parentView);
        popwindow.parentView = parentView;
        popwindow.activity = activity;
        popwindow.list = list;
        parentView.setAlpha(0.75f);
        parentView.setBackgroundColor(activity.getResources().getColor(R.color.black));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return popwindow;
    }
    /**
     * list is assigned before initData, which sorts and displays it; build assigns it again
     * afterwards.
     */
    public CarTypePopwindow(View contentView, List<CarType> list, BaseActivity activity, View parentView) {
        super(contentView, WindowManager.LayoutParams.MATCH_PARENT, activity.getWindowManager().getDefaultDisplay().getHeight());
        this.activity = activity;
        this.list = list;
        this.parentView = parentView;
        initData();
        bindListener();
    }

    public void showAtRight(View view){
    }

    @Override
    public void bindListener() {
        contentView.findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // 设置AddPopupWindow弹出窗体可点击
        this.setTouchable(true);
        this.setOutsideTouchable(false);
        this.setClippingEnabled(false);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        // 设置AddPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationRight);

        listView = (RecyclerView) contentView.findViewById(R.id.list_view);
        // For a null or empty list nothing is set on the RecyclerView, so the popup opens with a
        // blank list.
        if (list != null && list.size() > 0) {
            // Sorts the caller's list in place by getSection, so items of one section sit next to
            // each other. The section decoration and the adapter both receive this same sorted
            // list.
            Collections.sort(list, new Comparator<CarType>() {
                @Override
                public int compare(CarType arg0, CarType arg1) {
                    return arg0.getSection().compareTo(arg1.getSection());
                }
            });
            mLayoutManager = new LinearLayoutManager(activity,
                    LinearLayoutManager.VERTICAL, false);
            listView.setLayoutManager(mLayoutManager);
            listView.setHasFixedSize(true);
            // The section decoration is inserted at index 0 and the divider at index 1, which
            // fixes the order they are applied in.
            listView.addItemDecoration(new SectionItemDecoration(activity, list), 0);
            listView.addItemDecoration(new DividerItemDecoration(activity), 1);

            adapter = new CarTypeListAdapter(activity, list, null);
            adapter.setInnerListener(this);
            // The adapter receives the same layout manager that the RecyclerView uses.
            adapter.setLayoutManager(mLayoutManager);
            listView.setAdapter(adapter);

            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // refreshLocationItem runs only when scrolling settles to idle, not on each
                    // scrolled frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        adapter.refreshLocationItem();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }
            });
        }
    }

    @Override
    public void dismiss() {
        parentView.setBackgroundColor(R.color.noneColor);
        // Alpha 0 makes the dimmed parent overlay invisible again before the window closes.
        parentView.setAlpha(0);
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_back:
                dismiss();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_cartype;
    }

    @Override
    public void locate() {

    }

    @Override
    public void dismiss(int position, CarType source) {
        Intent intent = new Intent(activity, CarTypeSelectActivity.class);
        Log.i("carType select:", new Gson().toJson(source));
        intent.putExtra("carType", source.getCarType());
        intent.putExtra("fId", source.getCarFirm().getId());
        intent.putExtra("bId", source.getCarBrand().getId());
        activity.startActivity(intent);
        // Calls the no-argument dismiss, which resets the parent view before closing.
        dismiss();
    }
}
