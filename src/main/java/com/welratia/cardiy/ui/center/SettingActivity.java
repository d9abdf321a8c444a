/*
 * Settings screen that sends each row tap to another screen and gates the account rows behind
 * login. onClick handles every row, and the phone, security-question and user-info rows open
 * LoginActivity when no one is logged in. initData fills in the title and version and hides the
 * logout entry for a logged-out user. onResume refreshes the phone number and shows logout
 * whenever a logged-in user comes back. Logging out goes through AppApplication and then closes
 * the screen.
 */
package com.welratia.cardiy.ui.center;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.main.LoginActivity;
import com.welratia.cardiy.utils.AppUtils;
import com.welratia.cardiy.utils.Utils;
import com.tencent.bugly.beta.Beta;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity {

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
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_sequrity_question_setting)
    TextView tvSequrityQuestionSetting;
    @BindView(R.id.ll_sequrity_question)
    LinearLayout llSequrityQuestion;
    @BindView(R.id.ll_userinfo)
    LinearLayout llUserinfo;
    @BindView(R.id.ll_yinsi)
    LinearLayout llYinsi;
    @BindView(R.id.ll_guanyu)
    LinearLayout llGuanyu;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ll_version)
    LinearLayout llVersion;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.ll_xieyi)
    LinearLayout llXieyi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void bindListener() {
        llPhone.setOnClickListener(this);
        llSequrityQuestion.setOnClickListener(this);
        llUserinfo.setOnClickListener(this);
        llYinsi.setOnClickListener(this);
        llGuanyu.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        toolbarLeft.setOnClickListener(this);
        llXieyi.setOnClickListener(this);
        llVersion.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_phone:
                // Only the phone row is debounced. A tap that Utils.isFastClick reports as too
                // quick is dropped before the login check.
                if(Utils.isFastClick()){
                    return;
                }
                if(AppApplication.isLogin()){
                    Intent intent = new Intent(mContext,UpdatePhoneActivity.class);
                    // This row always passes type 0 to UpdatePhoneActivity.
                    intent.putExtra("type",0);
                    startActivity(intent);
                }else {
                    startActivity(new Intent(mContext,LoginActivity.class));
                }
                break;
            case R.id.ll_sequrity_question:
                if(AppApplication.isLogin()){
                    startActivity(new Intent(mContext,SequrityQuestionSettingActivity.class));
                }else {
                    startActivity(new Intent(mContext,LoginActivity.class));
                }
                break;
            case R.id.ll_userinfo:
                if(AppApplication.isLogin()){
                    startActivity(new Intent(mContext,UserInfoActivity.class));
                }else {
                    startActivity(new Intent(mContext,LoginActivity.class));
                }
                break;
            case R.id.ll_yinsi:
                // The privacy and agreement rows open the same ContentActivity and differ only in
                // the type extra: 1 here and 0 for the agreement row.
                Intent yinsiIntent = new Intent(mContext,ContentActivity.class);
                yinsiIntent.putExtra("type",1);
                startActivity(yinsiIntent);
                break;
            case R.id.ll_guanyu:
                startActivity(new Intent(mContext,AboudActivity.class));
                break;
            case R.id.tv_logout:
                // The screen closes right after logout instead of refreshing, so the logged-out
                // state shows the next time it is opened.
                AppApplication.logout();
                showToast("退出成功");
                finish();
                break;
            case R.id.ll_xieyi:
                Intent intent = new Intent(mContext,ContentActivity.class);
                intent.putExtra("type",0);
                startActivity(intent);
                break;
            case R.id.ll_version:
                // Tapping the version row starts the upgrade check through Beta with fixed
                // arguments. No result is handled here.
                Beta.checkUpgrade(true,false);
                break;
            case R.id.toolbar_left:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        toolbarTitle.setText("设置");
        tvVersion.setText(AppUtils.getVersion());
        // Visibility is first set here, at startup. onResume shows the logout entry again after a
        // login from a sub-screen.
        if(!AppApplication.isLogin()){
            tvLogout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after initData on first display and again on every return. The phone label is
        // therefore current after UpdatePhoneActivity or SequrityQuestionVerifyActivity has
        // changed the cached user.
        if(AppApplication.isLogin()){
            tvPhone.setText(AppApplication.getUserInfo().getPhone());
            tvLogout.setVisibility(View.VISIBLE);
        }
    }
}
