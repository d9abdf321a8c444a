/*
 * Runs a two-step phone-number change. Launched with a "type" extra of 0 (or none), the screen
 * verifies a code sent to the cached user's current phone. On success it starts another instance
 * of itself with type 1 and that code as "oldVerify". The second instance takes a new number and
 * its code, posts both codes, and stores the new number in the cached user. The Handler drives a
 * 30-second countdown on the send-code button, and releaseTime is shared between the Handler and
 * onClick so that no resend happens while it is non-zero.
 */
package com.welratia.cardiy.ui.center;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.User;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePhoneActivity extends BaseActivity {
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
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.bt_verify)
    Button btVerify;
    @BindView(R.id.tv_sequrity_question_setting)
    TextView tvSequrityQuestionSetting;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;

    /**
     * Seconds left in the resend countdown. It starts at the int default 0, which means the
     * send-code button is idle.
     */
    private int releaseTime;
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 1 starts or restarts the countdown and message 2 is one tick. The chain of
            // ticks stops itself once releaseTime reaches 0.
            switch (msg.what) {
                case 1:
                    // Example: a successful send sets 30. The first tick, one second later, shows
                    // 29. The 30th tick, about 30 seconds in, hits 0 and restores the idle look.
                    releaseTime = 30;
                    btVerify.setText("已发送（" + releaseTime + "）");
                    btVerify.setBackgroundResource(R.drawable.round20dp_gray);
                    btVerify.setTextColor(getResources().getColor(R.color.darkgrey2));
                    // Dropping pending ticks before scheduling a new one keeps only one chain
                    // alive. With two chains, releaseTime would drop twice per second.
                    removeMessages(2);
                    sendEmptyMessageDelayed(2, 1000);
                    break;
                case 2:
                    Log.i("releaseTime:", releaseTime + "");
                    releaseTime--;
                    // Clamping to exactly 0 matters because the send-code handler only proceeds
                    // when releaseTime equals 0.
                    if (releaseTime <= 0) {
                        releaseTime = 0;
                        btVerify.setText("发送验证码");
                        btVerify.setBackgroundResource(R.drawable.round20dp_orange);
                        btVerify.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        btVerify.setText("已发送（" + releaseTime + "）");
                        // Only this branch reschedules, so no further message 2 is queued after
                        // the count reaches 0.
                        mHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        btVerify.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        tvSequrityQuestionSetting.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A missing extra reads as 0, so a plain launch is step one. The phone input is hidden
        // because step one uses the number already cached in AppApplication.
        if (getIntent().getIntExtra("type", 0) == 0) {
            toolbarTitle.setText("原手机号");
            tvSequrityQuestionSetting.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.GONE);
            btSubmit.setText("下一步");
        } else {
            toolbarTitle.setText("新手机号");
            tvSequrityQuestionSetting.setVisibility(View.GONE);
            btSubmit.setText("提交");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_phone;
    }

    @Override
    protected void onDestroy() {
        // Clears the pending tick so the Handler does not touch the button after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.bt_submit:
                if (Utils.isFastClick()) return;
                // Phone checks run only while llPhone is shown, which is step two. In step one
                // llPhone is GONE, so only the code is checked.
                if (llPhone.getVisibility()==View.VISIBLE && StringUtils.isEmpty(etPhone.getText().toString().trim())) {
                    showToast("请先输入手机号");
                    break;
                }
                if (llPhone.getVisibility()==View.VISIBLE && !Utils.isPhone(etPhone.getText().toString().trim())) {
                    showToast("手机号格式不正确");
                    break;
                }
                if (StringUtils.isEmpty(etVerify.getText().toString().trim())) {
                    showToast("请输入正确的验证码");
                    break;
                }
                // The response and error listeners of both requests below each call hideProgress.
                showSubmit();
                if (getIntent().getIntExtra("type", 0) == 0) {
                    HashMap<String, String> params = new HashMap<>();
                    // Code type "2" matches the type that the send-code request uses in step one.
                    params.put("phone", AppApplication.getUserInfo().getPhone());
                    params.put("type", "2");
                    params.put("verify", etVerify.getText().toString().trim());
                    getDataFromServer(Request.Method.POST, "https://server.example/api2/verify/check", params, JSONObject.class, new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    hideProgress();
                                    if (response.optInt("error") == ResponseStatus.STATUS_OK) {
                                        Intent intent = new Intent(mContext, UpdatePhoneActivity.class);
                                        intent.putExtra("type", 1);
                                        // The verified code is passed on because the step-two
                                        // update request must send it as oldVerify. This step-one
                                        // screen is not finished here.
                                        intent.putExtra("oldVerify", etVerify.getText().toString().trim());
                                        startActivity(intent);
                                    } else {
                                        showToast(response.optString("message"));
                                    }
                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    hideProgress();
                                    showToast(Utils.getErrorMessage(error));
                                }
                            }
                    );
                }else{
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userid", "" + AppApplication.getUserId());
                    params.put("userguid", AppApplication.getUserGuid());
                    params.put("phone", etPhone.getText().toString().trim());
                    // This is the code from step one, carried in the intent extra set when step
                    // one started this screen.
                    params.put("oldVerify", getIntent().getStringExtra("oldVerify"));
                    params.put("newVerify", etVerify.getText().toString().trim());
                    getDataFromServer(Request.Method.POST, "https://server.example/api2/user/updatePhone", params, JSONObject.class, new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    hideProgress();
                                    if (response.optInt("error") == ResponseStatus.STATUS_OK) {
                                        showToast("修改成功");
                                        // Updates the cached user so that later reads of
                                        // getUserInfo().getPhone() give the new number.
                                        User user = AppApplication.getUserInfo();
                                        user.setPhone(etPhone.getText().toString().trim());
                                        AppApplication.setUserInfo(user);
                                        // Asks the application to finish its last tracked
                                        // activity, then finishes this one. The step-one screen
                                        // was left open when it started this step.
                                        AppApplication.getInstance().finishLastActivity();
                                        finish();
                                    } else {
                                        showToast(response.optString("message"));
                                    }
                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    hideProgress();
                                    showToast(Utils.getErrorMessage(error));
                                }
                            }
                    );
                }
                break;
            case R.id.bt_verify:
                if (Utils.isFastClick()) return;
                // Step two needs a typed number before sending. Unlike submit, no format check is
                // done here.
                if (getIntent().getIntExtra("type", 0) != 0 && StringUtils.isEmpty(etPhone.getText().toString().trim())) {
                    showToast("请先输入手机号");
                    return;
                }
                // Blocks resends while the countdown runs. The countdown starts only after a
                // successful response, so taps made before the response arrives are filtered only
                // by isFastClick.
                if(releaseTime != 0){
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                // Step one sends to the cached number with type "2", and step two sends to the
                // typed number with type "3".
                params.put("phone", getIntent().getIntExtra("type", 0) == 0 ? AppApplication.getUserInfo().getPhone() : etPhone.getText().toString().trim());
                params.put("type", getIntent().getIntExtra("type", 0) == 0 ? "2" : "3");
                getDataFromServer(Request.Method.POST, "https://server.example/api2/verify/send", params, JSONObject.class, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // getInt and getString throw JSONException when a key is
                                    // missing. The exception is only printed, so no toast appears
                                    // and no countdown starts.
                                    if (response.getInt("error") == ResponseStatus.STATUS_OK) {
                                        showToast("验证码发送成功");
                                        // Message 1 starts the 30-second lockout described at the
                                        // Handler.
                                        mHandler.sendEmptyMessage(1);
                                    } else {
                                        showToast(response.getString("message"));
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
                        }
                );
                break;

            case R.id.tv_sequrity_question_setting:
                startActivity(new Intent(mContext, SequrityQuestionVerifyActivity.class));
                break;
        }
    }
}
