/*
 * Lets the user view or edit a free-text note and return it to the screen that opened this one.
 * initData fills the field from the incoming "content" extra. The right toolbar text sends the
 * trimmed text back as the "content" extra with result code 101. When the launching intent has
 * "type" equal to 1, the screen is read-only: the confirm text is hidden and the field cannot take
 * focus.
 */
package com.welratia.cardiy.ui.order.baoyang;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseActivity;

/**
 * 特殊要求界面
 */

public class OrderRequireActivity extends BaseActivity {
    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_text)
    TextView toolbarRightText;
    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_content)
    EditText etContent;


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_require;
    }

    /**
     * Back finishes without calling setResult, so the caller gets no "content" extra; only the
     * confirm path returns text.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.toolbar_right_text:
                Intent intent = new Intent();
                intent.putExtra("content", etContent.getText().toString().trim());
                setResult(101, intent);
                finish();
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        toolbarRightText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("特殊要求");
        toolbarRightText.setText("确定");
        // Without the extra the field is left as it is.
        if (getIntent().getStringExtra("content") != null) {
            etContent.setText(getIntent().getStringExtra("content"));
        }
        // A missing "type" reads as 0, so the editable mode is the default.
        if (getIntent().getIntExtra("type", 0) == 1) {
            toolbarRightText.setVisibility(View.GONE);
            etContent.setFocusable(false);
        }
    }
}
