/*
 * Shows a maintenance-reminder screen that sets its toolbar title and closes when the left toolbar
 * icon is tapped. The toolbar fields must be filled by BaoyangNoticActivity_ViewBinding before
 * bindListener or initData runs, or they are still null when used.
 */
package com.welratia.cardiy.ui.center.usercar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseActivity;

public class BaoyangNoticActivity extends BaseActivity {
    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;
    @BindView(R.id.toolbar_right_text)
    TextView toolbarRightText;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public void onClick(View view) {
        // Only the left toolbar icon is registered as a click source, so every other id falls
        // through without effect.
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("保养提醒");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_baoyang_notic;
    }
}
