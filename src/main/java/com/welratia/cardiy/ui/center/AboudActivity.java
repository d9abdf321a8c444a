/*
 * An about screen that plugs into BaseActivity through its overrides: it supplies the
 * activity_about layout, sends taps on the toolbar's left image to onClick, and fills the logo, a
 * fixed title and a version label taken from AppUtils.getVersion().
 */
package com.welratia.cardiy.ui.center;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.AppUtils;

public class AboudActivity extends BaseActivity {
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
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.sd_logo)
    SimpleDraweeView sdLogo;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        sdLogo.setImageURI(Uri.parse("res:///" + R.mipmap.ic_launcher));
        toolbarTitle.setText("关于我们");
        tvVersion.setText("版本号：" + AppUtils.getVersion());
    }
}
