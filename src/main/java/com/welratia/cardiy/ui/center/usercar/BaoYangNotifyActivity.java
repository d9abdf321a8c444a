/*
 * Gives BaseActivity a layout to show and leaves click handling, listener binding and data loading
 * empty, so the screen does nothing beyond displaying that layout.
 */
package com.welratia.cardiy.ui.center.usercar;

import android.view.View;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseActivity;

/**
 * 保养提醒
 */
public class BaoYangNotifyActivity extends BaseActivity {
    @Override
    public void onClick(View view) {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_baoyang_notify;
    }
}
