/*
 * Turns the time list passed in the intent into one row per step in llProgress, newest first,
 * pairing each time with a step text from STEPS. Only as many steps as there are times are shown,
 * up to the five in STEPS. The first row is the highlighted one. A null or empty list shows the
 * empty text instead.
 */
package com.welratia.cardiy.ui.order;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 订单进度：OrderDetailActivity传来的"time"是订单已走过各步骤的时间，最新的在前
 * （确认收款、支付、完工、到店、下单），一行一步，最新的一步突出显示。
 */
public class OrderProgressActivity extends BaseActivity {

    /**
     * 各步骤的说明，按下单起的先后顺序，与"time"倒过来的顺序一一对应
     */
    private static final String[] STEPS = {
            "订单已提交",
            "订单服务中",
            "服务已完成，等待买单",
            "已支付，等待门店确认",
            "门店已确认收款，订单完成"
    };

    private ImageView toolbarLeft;
    private TextView toolbarTitle;
    private LinearLayout llProgress;
    private TextView tvEmpty;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_steps;
    }

    @Override
    public void initData() {
        toolbarLeft = findViewById(R.id.toolbar_left);
        toolbarTitle = findViewById(R.id.toolbar_title);
        llProgress = findViewById(R.id.ll_progress);
        tvEmpty = findViewById(R.id.tv_empty);
        toolbarTitle.setText("订单进度");

        ArrayList<String> times = getIntent().getStringArrayListExtra("time");
        if (times == null || times.isEmpty()) {
            // 已取消的订单没有进度
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        tvEmpty.setVisibility(View.GONE);
        // Times beyond the five steps are dropped. With 6 times, count is 5 and the sixth, oldest,
        // time is not shown.
        int count = Math.min(times.size(), STEPS.length);
        // Example: 3 times give rows for STEPS[2], STEPS[1] and STEPS[0]. The newest time is
        // labelled as service completed and the oldest as order submitted.
        for (int i = 0; i < count; i++) {
            // 第i行（最新在前）对应的是第(count - 1 - i)步
            addItem(STEPS[count - 1 - i], times.get(i), i == 0);
        }
    }

    private void addItem(String action, String time, boolean newest) {
        // Inflated with llProgress as parent but not attached, so it takes the parent's layout
        // params. It is then added at the end.
        View child = LayoutInflater.from(this).inflate(R.layout.item_order_progress, llProgress, false);
        TextView tvAction = child.findViewById(R.id.tv_action);
        TextView tvTime = child.findViewById(R.id.tv_time);
        View circle = child.findViewById(R.id.circle);
        tvAction.setText(action);
        // A null or empty time shows as blank text.
        tvTime.setText(TextUtils.isEmpty(time) ? "" : time);
        // Only the newest row gets purple text and a purple dot; the other rows use the grey
        // style.
        if (newest) {
            tvAction.setTextColor(getResources().getColor(R.color.purple));
            circle.setBackgroundResource(R.drawable.round12dp_purple);
        } else {
            tvAction.setTextColor(getResources().getColor(R.color.blackLight));
            circle.setBackgroundResource(R.drawable.round12dp_darkgrey);
        }
        llProgress.addView(child);
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }
}
