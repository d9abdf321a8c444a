/*
 * Signs a user in with a phone number and an SMS verification code. Clicks on the four bound views
 * all go to onClick, which checks the input and then posts form data through getDataFromServer.
 * After the server confirms a code was sent, mHandler messages drive a 30-step countdown. The
 * shared releaseTime field both labels the button and blocks repeat requests until it reaches 0
 * again. A successful login stores the user in AppApplication, opens TabbarActivity and closes
 * this screen, sending along the push registration id fetched in initData.
 */
package com.welratia.cardiy.ui.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.result.UserResult;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.center.ContentActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.mob.pushsdk.MobPush;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.bt_verify)
    Button btVerify;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;

    /**
     * Push registration id from MobPush, filled asynchronously by initData. It stays null until
     * that callback runs and is sent as the registId login parameter as it is.
     */
    private String registrationId;

    /**
     * Seconds left before another code may be requested; 0 means idle, and onClick refuses to send
     * while it is non-zero.
     */
    private int releaseTime;// 倒计时
    /**
     * A Handler built without a Looper uses the creating thread's looper, here the UI thread, so
     * its messages can update btVerify directly. Message 1 starts the countdown and message 2 is
     * one tick.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Restarts at 30 and greys the button. Any pending tick is removed first, so
                    // two tick chains never run at once and double the speed.
                    releaseTime = 30;
                    btVerify.setText("已发送（" + releaseTime + "）");
                    btVerify.setBackgroundResource(R.drawable.round20dp_gray);
                    btVerify.setTextColor(getResources().getColor(R.color.darkgrey2));
                    mHandler.removeMessages(2);
                    mHandler.sendEmptyMessageDelayed(2, 1000);
                    break;
                case 2:
                    Log.i("releaseTime:",""+releaseTime);
                    // Each tick lowers the count by one and reschedules itself a second later. For
                    // example, 30 becomes 29 on the first tick, and the thirtieth tick reaches 0,
                    // restores the orange send label and schedules nothing more.
                    releaseTime--;
                    if (releaseTime<=0) {
                        releaseTime = 0;
                        btVerify.setText("发送验证码");
                        btVerify.setBackgroundResource(R.drawable.round20dp_orange);
                        btVerify.setTextColor(getResources().getColor(R.color.white));
                    }else {
                        btVerify.setText("已发送（" + releaseTime + "）");
                        mHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.bt_verify:
                // Clicks for which Utils.isFastClick() returns true are dropped before any check
                // or request.
                if (Utils.isFastClick()) {
                    return;
                }
                if (StringUtils.isEmpty(etPhone.getText().toString().trim())) {
                    showToast("请先输入手机号");
                    return;
                }
                if (!Utils.isPhone(etPhone.getText().toString().trim())) {
                    showToast("手机号格式不正确");
                    return;
                }

                // Blocks a new request while the countdown from an earlier one is still running.
                if (releaseTime != 0) {
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", etPhone.getText().toString().trim());
                params.put("type", "0");
                getDataFromServer(Request.Method.POST, "https://api.example/api2/verify/send", params, JSONObject.class, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        try {
                            // getInt throws when the error key is missing. The catch below only
                            // prints the trace, so in that case the user sees no toast and no
                            // countdown starts.
                            if (result.getInt("error") == ResponseStatus.STATUS_OK) {
                                showToast("验证码发送成功");
                                // The countdown starts only after the server confirms the send,
                                // not when the button is pressed.
                                mHandler.sendEmptyMessage(1);
                            }else {
                                showToast(result.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(Utils.getErrorMessage(error));
                    }
                });
                break;
            case R.id.bt_login:
                if (Utils.isFastClick()) {
                    return;
                }
                if (StringUtils.isEmpty(etPhone.getText().toString().trim())) {
                    showToast("请先输入手机号");
                    return;
                }
                if (!Utils.isPhone(etPhone.getText().toString().trim())) {
                    showToast("手机号格式不正确");
                    return;
                }
                if (StringUtils.isEmpty(etPass.getText().toString().trim())) {
                    showToast("请先输入验证码");
                    return;
                }
                // The progress indicator shown here is hidden again in both the success and the
                // error callback below.
                showProgress();
                HashMap<String, String> params1 = new HashMap<>();
                params1.put("phone", etPhone.getText().toString().trim());
                params1.put("password", etPass.getText().toString().trim());
                params1.put("registId", registrationId);
                getDataFromServer(Request.Method.POST, "https://api.example/api2/user/login", params1, UserResult.class, new Response.Listener<UserResult>() {
                    @Override
                    public void onResponse(UserResult result) {
                        hideProgress();
                        if (result.getError() == ResponseStatus.STATUS_OK) {
                            // The user record and its guid are stored in AppApplication before
                            // TabbarActivity is started.
                            AppApplication.setUserInfo(result.getResults());
                            AppApplication.setUserGuid(result.getResults().getUserguid());
                            showToast("登录成功");
                            // Stops the pending countdown ticks before the screen is left for
                            // TabbarActivity.
                            mHandler.removeMessages(2);
                            Intent intent = new Intent(mContext, TabbarActivity.class);
                            startActivity(intent);
                            finish();
                        }else {
                            showToast(result.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        showToast(Utils.getErrorMessage(error));
                    }
                });
                break;
            case R.id.tv_agreement:
                Intent intent = new Intent(mContext, ContentActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void bindListener() {
        // Every bound clickable view routes to onClick, which tells them apart by view id.
        backImg.setOnClickListener(this);
        btVerify.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The id arrives asynchronously, so a login sent before this callback fires carries a null
        // registId.
        MobPush.getRegistrationId(id -> {
            registrationId = id;
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onDestroy() {
        // Drops every pending countdown message so that no tick runs against the views of a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
